package ui.views.plot;

import com.jidesoft.chart.model.DefaultChartModel;

import ui.data.labtools.plot.PlotData;

/**
 * The chart series of one bus plot: the samples of the plot's y column against its x column.
 */
public class PlotSeries extends DefaultChartModel {

	private final PlotData plot;

	public PlotSeries(PlotData plot) {
		super(plot.getName());
		this.plot = plot;
	}

	/** @return the plot the series shows */
	public PlotData getPlot() {
		return plot;
	}
}
