/*
 * Renders a plot set as a chart and keeps three things in step: the PlotData entries in the
 * container's PlotSet, the PlotSeries built for each of them (held in seriesByPlot), and the
 * models registered with the PlotModel chart. Adding, reapplying, replacing or removing a plot
 * edits the PlotData, creates or drops the matching series, and then updates the axes and
 * refreshes the chart. The enclosing PlotPanel supplies the plot set and host and receives
 * removals, and the legend is reached through it for labels and list updates.
 */
package ui.views.plot;

import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ui.data.labtools.plot.PlotData;
import ui.data.labtools.plot.PlotSet;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.ProjectDesignWindow;

public class PlotChartPanel extends TextPanel {
	
	private PlotPanel container;
	private ChartAxis chartView;
	/**
	 * Keyed by PlotData, giving the series currently installed in the chart for that plot.
	 */
	protected Map<PlotData, PlotSeries> seriesByPlot;
	
	protected ProjectDesignWindow owner;
	protected PlotModel chart;

	private static final int DEFAULT_WIDTH = 600;
	private static final int DEFAULT_HEIGHT = 500;

	/**
	 * owner and container are assigned before buildChart because building reads the container's
	 * plot set and the owner's host.
	 */
	public PlotChartPanel(ProjectDesignWindow packageFrame, PlotPanel parent) {
		super(new BorderLayout());
		setOpaque(false);
		this.owner = packageFrame;
	    this.container = parent;
	    this.seriesByPlot = new HashMap<PlotData, PlotSeries>();
	    buildChart();
	}
	
	
	private void buildChart() {
		setBorder(ComponentUtils.createEmptyInsetsBorder(4,4,4,4));
		PlotSet set = container.getPlotSet();
		chart = new PlotModel(this, owner.getHost2(), set.getKey(), (Resource2) null);
		chartView = new ChartAxis(chart, AxisPlacement.LEADING);
		add(chartView, BorderLayout.CENTER);
		setPreferredSize(ComponentUtils.scaledDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));		
	}
	
	public LinkState getHost() {
		if (container != null)
			return container.getHost();
		else
			return null;
	}
	
	/**
	 * Reports whether the plot at index can still be drawn: false when its x or y label is not
	 * found in the host's plot set, true otherwise, including when no plot exists at index. For a
	 * drawable plot it writes back its current width or size and has the chart update it;
	 * PlotPanel.removeUnavailable removes the plots that get false.
	 */
	public boolean toggleLineStyle(int index) {
		boolean b = true;
		PlotSet plotSet = this.container.getHost().getPlotSet();
		PlotData plotData = plotSet.getPlot(index);
		if (plotData != null) {
			String xKey = plotData.getX();
			String yKey = plotData.getY();
			int xk = plotSet.indexOfLabel(xKey);
			int yk = plotSet.indexOfLabel(yKey);
			boolean isLine = plotData.isLine();

			if ((xk < 0) || (yk < 0))
				b = false;
			else {				
				// HOLD existing style
				if (isLine) {
					plotData.setLineWidth(plotData.getLineWidth());
					
				} else {
					plotData.setPointSize(plotData.getPointSize());
				}
				chart.updatePlot(plotData);
			}
		}
		return b;
	}
	

	public void putSeries(PlotData plotData, PlotSeries series) {
		if (seriesByPlot == null)
			seriesByPlot = new HashMap();
		seriesByPlot.put(plotData, series);
	}
	
	public PlotSeries getSeries(PlotData data) {
		if ((seriesByPlot != null) && (seriesByPlot.size() > 0))
			return seriesByPlot.get(data);
		else
			return null;
	}
	
	public ProjectDesignWindow getOwner() {
		return owner;
	}
	
	public PlotSet getPlotSet() {
		if (container != null)
			return container.getPlotSet();
		else
			return null;
	}
	
	public ArrayList<PlotData> getPlots() {
		ArrayList<PlotData> plots = null;
		PlotSet set = this.container.getPlotSet();
		if (set != null)
			plots = set.getPlots();
		return plots;
	}


	/**
	 * Takes effect only when the plot already has a series and a color is given; otherwise the
	 * plot is returned unchanged. width is written to both the chart style and the plot, as line
	 * width when useLine is true and as point size otherwise.
	 */
	public PlotData updateStyle(int index, Color color, boolean useLine, int width) {
		PlotSet set = container.getPlotSet();
		PlotData plotData = set.getPlot(index);
		PlotSeries series = this.getSeries(plotData);
		if ((series != null) && (color != null)) {
			// The two flags are complementary, so the style draws either points or a line.
			ChartStyle style = new ChartStyle(color, !useLine, useLine);
			if (useLine) {
				plotData.setLineWidth(width);
				style.setLineWidth(width);					
			} else {
				plotData.setPointSize(width);
				style.setPointSize(width);
			}		
			chart.setStyle(series, style);
			
			plotData.setColor(color);
			plotData.setPlotStyle(!useLine ? PlotData.PlotStyle.POINT : PlotData.PlotStyle.LINE);
		}
		
		return plotData;
	}

	@Override
	public void cleanup() {
		if (this.chartView != null)
			this.chartView.release();
		this.owner = null;
		super.cleanup();
	}
	
	private void removeSeriesNamed(String name) {
		if (StringUtils2.isNotEmpty(name)) {
			Iterator entries = seriesByPlot.entrySet().iterator();
			boolean done = false;
			// The loop stops right after the first match, so the iterator is not advanced again
			// once the map has been changed.
			while((!done) && entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();  
				  PlotData key = (PlotData) entry.getKey();  
				  String s = key.getName();
				  if (StringUtils2.isNotEmpty(s) && (s.compareTo(name) == 0)) {
					  seriesByPlot.remove(key, entry.getValue());
					  ArrayList rejects = new ArrayList();
					  rejects.add(key);
					  container.getLegend().removePlots(rejects);
					  container.removePlot(key);
					  done = true;
				  }
			}
		}
		return;
	}
	
	/**
	 * Removes the first chart model whose name equals the series' name, together with the plot of
	 * that name from map, legend and host; addPlot calls this so a same-named model is replaced
	 * rather than kept beside the new one.
	 */
	private void removeModelFor(PlotSeries found) {
		boolean done = false;
    			
		if (found != null) {
	    	Iterator it = chart.getModels().iterator();
	    	while(!done && it.hasNext()) {
	    		ChartModel model = (ChartModel) it.next();
	    		if (model.getName().compareTo(found.getName()) == 0) {
	    			removeSeriesNamed(model.getName());
	    			chart.removeModel(model);
	    			done = true;
	            }
	    	}
	    }
	}
	
	

	/**
	 * The plot is returned even when no series could be created, so a non-null result does not
	 * mean it is on the chart.
	 */
	public PlotData addPlot(boolean aSigned, boolean bSigned, 
			     String labelA, String labelB, 
			     Color color, boolean point, int width) {

		 PlotSet set = container.getPlotSet();
		PlotData data = set.addPlot(aSigned, bSigned, labelA, labelB, color, point, width);
		if (data != null) {
  	        PlotSeries series = this.getSeries(data);
  	        if (series == null) {
  	        	series = this.chart.createSeries(data);
  	        	if (series != null) {
  	        		removeModelFor(series);
  	        		this.putSeries(data, series);
  	        		chart.addModel(series);    	        		
  	        		if (chart.getStyle(series) == null)
  	        			chart.applyDefaultStyle(data, series);  	
  	        		chart.updateAxes();
  	        		chart.refresh();
  	        	}
  	        }
		}
		
		return data;
		
	}
	
	
	public PlotData updatePlot(int index,
			            boolean aSigned, boolean bSigned, 
			     String lab_A, String lab_B,
			     Color color, boolean point, int width) {
		
		return applyPlot(index, aSigned, bSigned, lab_A, lab_B, color, point, width, true);
	}
	

	/**
	 * Rewrites an existing plot in place and returns it, or null when index has no plot. point
	 * true gives LINE style with width as line width; point false gives POINT style with width as
	 * point size. With remapXY false the chart is not told, which replacePlot relies on because it
	 * installs a new series afterwards.
	 */
	public PlotData applyPlot(int index,
		            boolean aSigned, boolean bSigned, 
		     String lab_A, String lab_B,
		     Color color, boolean point, int width, boolean remapXY) {
		
	      PlotSet set = container.getPlotSet();
	      PlotData data = set.getPlot(index);
	      if (data == null)
	    	  return null;
	      
	      // first remap the plot source indices to new axis labels.
	      int x = set.indexOfLabel(lab_A);
	      int y = set.indexOfLabel(lab_B);
	      data.setX(x, lab_A);
	      data.setY(y, lab_B);
	      
	      // now reset parameters ..
	      data.setXSignMode(aSigned ? PlotData.SignMode.SIGNED : PlotData.SignMode.UNSIGNED); 
	      data.setYSignMode(bSigned ? PlotData.SignMode.SIGNED : PlotData.SignMode.UNSIGNED); 
	      data.setColor(color);
	      data.setPlotStyle(point ? PlotData.PlotStyle.LINE : PlotData.PlotStyle.POINT);
	      if (point)
	    	  data.setLineWidth(width);
	      else
	    	  data.setPointSize(width);
	      if (remapXY)
	        chart.updatePlot(data);
	      return data;
	}
	
	/**
	 * Unlike updatePlot, which keeps the series and has the chart update it, this drops the old
	 * series from chart and map and installs a freshly created one.
	 */
	public PlotData replacePlot(int index, boolean aSigned, boolean bSigned, 
		     String labelA, String labelB, 
		     Color color, boolean point, int width) {
		
						
			 PlotSet set = container.getPlotSet();
			 PlotData data = set.getPlot(index);
			 PlotSeries series = seriesByPlot.get(data);
			 if (series != null) {
				 // remove the old series from the chart
				 chart.removeModel(series);
			 }
			 // Map the new plot parameters onto existing set
			 seriesByPlot.remove(data);
			 // The map entry was removed before applyPlot changes the plot and is put back below
			 // with the new series.
			 data = applyPlot(index, aSigned, bSigned, labelA, labelB, color, point, width, false);
			 // The applied plot has itself changed
			 PlotSeries newSeries = chart.createSeries(data);
			 if (newSeries != null) {
				 this.putSeries(data, newSeries);
				 chart.addModel(newSeries);
				 if (chart.getStyle(newSeries) == null)
		        			chart.applyDefaultStyle(data, newSeries);    	
				 chart.updateAxes();
				 chart.refresh();
			 }
			 return data;		
	
		}

	public boolean hasChart() {
		PlotSeries ps = this.chart.getCurrentSeries();
		return (ps != null);
	}

	/**
	 * Does nothing when the chart has no current series; otherwise the container's clear also
	 * clears the host's plots.
	 */
	public void clearChart() {
		PlotSeries ps = this.chart.getCurrentSeries();
		if (ps != null) {
			chart.removeModel(ps);
			this.seriesByPlot.clear();
			this.container.clear();
			chart.reset();
		}
	}

	/**
	 * Axes update and refresh run once after the loop rather than per plot; a null or empty list
	 * does nothing.
	 */
	public void removePlots(ArrayList<PlotData> rejects) {
		// remove every element
		if ((rejects != null) && (rejects.size() > 0)) {
			Iterator<PlotData> iter = rejects.iterator();
			while(iter.hasNext()) {
				PlotData data = iter.next();
				PlotSeries series = seriesByPlot.get(data);
				// break the plot data model link too!
				chart.removeModel(series);
				seriesByPlot.remove(data);
				this.container.removePlot(data);
			}
			chart.updateAxes();
			chart.refresh();
		}
		
	}
	
	/**
	 * Re-adds the same series object, leaving its style and the map entry untouched; the legend
	 * calls this for selected plots.
	 */
	public void refreshPlot(PlotData data) {
		if (data != null) {
	       PlotSeries series = this.seriesByPlot.get(data);
	       chart.removeModel(series);
	       chart.addModel(series);
		}
	}
	
	public String getPlotLabel(PlotData plot) {
		if (this.container != null)
			return this.container.getPlotLabel(plot);
		else
			return null;
	}

}
