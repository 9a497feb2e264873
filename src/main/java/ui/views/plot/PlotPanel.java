/*
 * Combines a PlotChartPanel and its PlotLegend over a LinkState host that owns the plot set,
 * routing plot edits so chart, legend and host stay in step. Additions go to the chart panel first
 * and the resulting plot is appended to the legend; edits at an index rewrite the chart, then
 * replace the legend entry and have the host update its legend.
 */
package ui.views.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import ui.data.labtools.plot.PlotData;
import ui.data.labtools.plot.PlotSet;
import ui.utils.swing.components.TextPanel;
import ui.views.UnconnectedHardwareView;

public class PlotPanel extends TextPanel {
	private PlotChartPanel chartPanel;
	private LinkState plotHost;
	private PlotLegend legend;

	protected UnconnectedHardwareView frame;
	
	/**
	 * plotHost is set before the chart panel is built because its constructor reads the plot set
	 * through getPlotSet; the legend is built last from the chart panel.
	 */
	public PlotPanel(UnconnectedHardwareView parent, LinkState host, PlotSet plots) {
		super(new BorderLayout());
		this.frame = parent;
		this.plotHost = host;
        chartPanel = new PlotChartPanel(this.frame, this);
        legend = new PlotLegend(chartPanel);
		add(chartPanel, BorderLayout.CENTER);
	}
	
	public PlotLegend getLegend() {
		return legend;
	}
	
	public LinkState getHost() {
		return plotHost;
	}
	
	public PlotChartPanel getChartPanel() {
		return chartPanel;
	}
	
	public void addPlot(boolean aSigned, boolean bSigned, 
		     String labelA, String labelB, 
		     Color color, boolean point, int width) {

	    PlotData data = chartPanel.addPlot(aSigned, bSigned, labelA, labelB, color, point, width);
	    if (data != null)
	    	legend.installKeyHandlers(data);
		
    }
	
	
	/**
	 * Keeps the plot's series and updates it in place through the chart panel's updatePlot.
	 */
	public void replacePlotAt(int index, 
			         boolean aSigned, boolean bSigned, 
			         String labelA, String labelB,
			         Color color, boolean point, int width) {
		
		
	      PlotData data = chartPanel.updatePlot(index, aSigned, bSigned, labelA, labelB, color, point, width);
		  setPlotAt(index, data);
	}
	

		/**
		 * Drops and rebuilds the plot's series through the chart panel's replacePlot.
		 */
		public void updatePlotAt(int index, 
		                       boolean aSigned, boolean bSigned, 
		                       String labelA, String labelB,
		                       Color color, boolean point, int width) {
			
		 PlotData data = chartPanel.replacePlot(index, aSigned, bSigned, labelA, labelB, color, point, width);
		
		 setPlotAt(index, data);
	}
	

	private void setPlotAt(int index, PlotData data) {
		legend.replacePlot(index, data);
		if (plotHost != null)
		   plotHost.updateLegend(legend);
	}
	
	
	public void setPlotData(PlotSet plots, boolean broadcast) {
		if (plotHost != null) {
			plotHost.setPlotSet(plots);
			if (broadcast)
			   plotHost.updateLegend(legend);
		}
	}


	/**
	 * A plot is rejected when toggleLineStyle finds its axis labels missing; this takes legend
	 * position j to hold the plot-set plot at index j.
	 */
	public void removeUnavailable() {
		ArrayList rejects = new ArrayList();
		int n = legend.getCount();
		for(int j = 0; j < n; j++) {
			if (!chartPanel.toggleLineStyle(j))
			     rejects.add((PlotData) legend.getItemAt(j));
		}
		// remove every element
		if (rejects.size() > 0)
		    this.removePlots(rejects);
		plotHost.refreshPlots(true);
	}


	/**
	 * The chart panel also removes each plot from the host, through removePlot.
	 */
	public void removePlots(ArrayList<PlotData> rejects) {
		chartPanel.removePlots(rejects);
		legend.removePlots(rejects);
	}

	/**
	 * Chart and legend are left as they are when the chart has no current series.
	 */
	public void clearPlots() {
		if (this.chartPanel.hasChart()) {
			this.chartPanel.clearChart();
			this.legend.clear();
		}
		
	}

	public boolean hasPlots() {
		return this.chartPanel.hasChart();
	}


	public void setStyleAt(int index, Color color, boolean useLine, int thick) {
		
		PlotData data = this.chartPanel.updateStyle(index, color, useLine, thick);
		if (data != null)
			this.legend.replacePlot(index, data);
		
	}

	public void removePlot(PlotData data) {
		if (plotHost != null)
			plotHost.removePlot(data);
		
	}

	public void clear() {
		if (plotHost != null)
			plotHost.clearPlots();
		
	}

	public PlotSet getPlotSet() {
		if (plotHost != null)
			return plotHost.getPlotSet();
		else
			return null;
	}

	@Override
	public void cleanup() {
		chartPanel.cleanup();
		legend.cleanup();
		plotHost = null;
	}
	
	public String getPlotLabel(PlotData plot) {
		if (this.legend != null)
			return this.legend.getPlotLabel(plot);
		else
			return null;
	}


}
