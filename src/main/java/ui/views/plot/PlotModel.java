package ui.views.plot;

import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;

import ui.AppWindow;
import ui.data.labtools.plot.PlotData;
import ui.data.labtools.plot.PlotSet;
import ui.frmwork.resource.Resource2;
import ui.utils.hints.chart.ChartBase;

/**
 * The chart of a bus plot view: one series per plot of the plot set, each the samples of the
 * plot's y column against its x column, drawn as points or lines in the plot's color.
 */
@SuppressWarnings("serial")
public class PlotModel extends ChartBase {

	private final PlotChartPanel panel;

	/**
	 * @param panel    the panel that shows the chart
	 * @param window   the application window
	 * @param key      the key of the plot set
	 * @param resource the resource of the chart, or null
	 */
	public PlotModel(PlotChartPanel panel, AppWindow window, String key, Resource2 resource) {
		super(window, key, resource);
		this.panel = panel;
		setXAxis(new NumericAxis());
		setYAxis(new NumericAxis());
	}

	/**
	 * @return a series with the samples of the plot, or null when the plot set has no samples for
	 *         its columns
	 */
	public PlotSeries createSeries(PlotData plot) {
		PlotSet set = panel.getPlotSet();
		if (plot == null || set == null) {
			return null;
		}
		int x = set.indexOfLabel(plot.getX());
		int y = set.indexOfLabel(plot.getY());
		if (x < 0 || y < 0) {
			return null;
		}
		PlotSeries series = new PlotSeries(plot);
		fillSeries(series, set, x, y);
		return series;
	}

	private static void fillSeries(PlotSeries series, PlotSet set, int x, int y) {
		double[] xs = set.getColumnValues(x);
		double[] ys = set.getColumnValues(y);
		int count = Math.min(xs.length, ys.length);
		for (int i = 0; i < count; i++) {
			series.addPoint(xs[i], ys[i]);
		}
	}

	/**
	 * Reads the samples of the plot again, for its current columns and style.
	 */
	public void updatePlot(PlotData plot) {
		PlotSeries series = panel.getSeries(plot);
		PlotSet set = panel.getPlotSet();
		if (series == null || set == null) {
			return;
		}
		series.clearPoints();
		int x = set.indexOfLabel(plot.getX());
		int y = set.indexOfLabel(plot.getY());
		if (x >= 0 && y >= 0) {
			fillSeries(series, set, x, y);
		}
		applyDefaultStyle(plot, series);
		updateAxes();
		refresh();
	}

	/**
	 * Draws the series in the color of the plot, as a line of its width or as points of its
	 * size.
	 */
	public void applyDefaultStyle(PlotData plot, PlotSeries series) {
		boolean line = plot.isLine();
		ChartStyle style = new ChartStyle(plot.getColor(), !line, line);
		if (line) {
			style.setLineWidth(plot.getLineWidth());
		} else {
			style.setPointSize(plot.getPointSize());
		}
		setStyle(series, style);
	}

	/** @return the series added last, or null when the chart shows none */
	public PlotSeries getCurrentSeries() {
		PlotSeries current = null;
		for (ChartModel model : getModels()) {
			if (model instanceof PlotSeries) {
				current = (PlotSeries) model;
			}
		}
		return current;
	}

	/** Fits the axes to the samples of every series. */
	public void updateAxes() {
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
		double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for (ChartModel model : getModels()) {
			for (int i = 0; i < model.getPointCount(); i++) {
				Chartable point = model.getPoint(i);
				xMin = Math.min(xMin, point.getX().position());
				xMax = Math.max(xMax, point.getX().position());
				yMin = Math.min(yMin, point.getY().position());
				yMax = Math.max(yMax, point.getY().position());
			}
		}
		if (xMin <= xMax) {
			getXAxis().setRange(xMin, xMax == xMin ? xMin + 1 : xMax);
			double margin = Math.max((yMax - yMin) * 0.05, 0.5);
			getYAxis().setRange(yMin - margin, yMax + margin);
		}
	}

	/** Repaints the chart. */
	public void refresh() {
		revalidate();
		repaint();
	}

	/** Removes every series. */
	public void reset() {
		removeModels();
		refresh();
	}
}
