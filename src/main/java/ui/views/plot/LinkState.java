package ui.views.plot;

import java.awt.BorderLayout;
import java.util.ArrayList;

import ui.data.labtools.plot.PlotData;
import ui.data.labtools.plot.PlotSet;
import ui.utils.StringUtils2;
import ui.views.DockableView;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.hardware.HwUtils;

/**
 * View of the bus plots of an ILA: the plots of a plot set, read from the bus data exported for
 * the ILA, drawn on one chart with a legend. The view is found by the key of its plot set, which
 * is the file the data was read from.
 */
@SuppressWarnings("serial")
public class LinkState extends DockableView {

	private final UnconnectedHardwareView frame;
	private final String key;
	private PlotSet plotSet;
	private PlotPanel plotPanel;
	private boolean refreshEnabled = true;

	/**
	 * Opens the bus plots of the data file.
	 */
	public LinkState(UnconnectedHardwareView host, String key) {
		this(host, key, HwUtils.loadPlotSet(key));
	}

	/**
	 * Opens the given bus plots.
	 */
	public LinkState(UnconnectedHardwareView host, PlotSet set) {
		this(host, set.getKey(), set);
	}

	private LinkState(UnconnectedHardwareView host, String key, PlotSet set) {
		super(ViewType2.ILA_BUS_PLOTS, host);
		this.frame = host;
		this.key = key;
		this.plotSet = set;
		setTitle(ViewType2.ILA_BUS_PLOTS.getName() + " - " + key);
		setLayout(new BorderLayout());
		if (isValid()) {
			buildPlots();
		}
	}

	private void buildPlots() {
		removeAll();
		plotPanel = new PlotPanel(frame, this, plotSet);
		PlotChartPanel chartPanel = plotPanel.getChartPanel();
		for (PlotData plot : new ArrayList<PlotData>(plotSet.getPlots())) {
			PlotSeries series = chartPanel.chart.createSeries(plot);
			if (series != null) {
				chartPanel.putSeries(plot, series);
				chartPanel.chart.addModel(series);
				chartPanel.chart.applyDefaultStyle(plot, series);
				plotPanel.getLegend().installKeyHandlers(plot);
			}
		}
		chartPanel.chart.updateAxes();
		chartPanel.chart.refresh();
		add(plotPanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** @return the key of the plot set: the file its data was read from */
	public String getKey() {
		return key;
	}

	/** @return true when the plot set was read and holds data */
	public boolean isValid() {
		return plotSet != null && plotSet.isValid();
	}

	public PlotSet getPlotSet() {
		return plotSet;
	}

	public void setPlotSet(PlotSet plotSet) {
		this.plotSet = plotSet;
	}

	/**
	 * Shows the plots of a plot set read again from the same data.
	 */
	public void updatePlotSet(PlotSet set) {
		if (set == null || !refreshEnabled) {
			return;
		}
		this.plotSet = set;
		if (plotPanel != null) {
			plotPanel.cleanup();
		}
		buildPlots();
	}

	/**
	 * Reads the plot set from its data file again and shows it.
	 */
	public void reset() {
		PlotSet set = StringUtils2.hasText(key) ? HwUtils.loadPlotSet(key) : null;
		if (set != null && set.isValid()) {
			updatePlotSet(set);
		} else {
			refreshPlots(true);
		}
	}

	/**
	 * @param enabled false while the view is being closed, so that no reload runs
	 */
	public void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}

	/**
	 * Redraws the chart of the plots.
	 *
	 * @param fitAxes true to fit the axes to the samples first
	 */
	public void refreshPlots(boolean fitAxes) {
		if (plotPanel != null && refreshEnabled) {
			if (fitAxes) {
				plotPanel.getChartPanel().chart.updateAxes();
			}
			plotPanel.getChartPanel().chart.refresh();
		}
	}

	/** Removes a plot from the plot set. */
	public void removePlot(PlotData plot) {
		if (plotSet != null) {
			plotSet.removePlot(plot);
		}
	}

	/** Removes every plot from the plot set. */
	public void clearPlots() {
		if (plotSet != null) {
			for (PlotData plot : new ArrayList<PlotData>(plotSet.getPlots())) {
				plotSet.removePlot(plot);
			}
		}
	}

	/** Removes every plot from the chart, the legend and the plot set. */
	public void clearPlot() {
		if (plotPanel != null) {
			plotPanel.clearPlots();
		}
	}

	/** Shows the legend of the plots beside the chart. */
	public void updateLegend(PlotLegend legend) {
		if (legend != null && legend.getParent() != this) {
			add(legend, BorderLayout.EAST);
			revalidate();
		}
		repaint();
	}

	@Override
	public void cleanup() {
		if (plotPanel != null) {
			plotPanel.cleanup();
			plotPanel = null;
		}
		plotSet = null;
		super.cleanup();
	}
}
