package ui.views.labtools.monitor.hbm.charts;

import com.jidesoft.chart.model.ChartPoint;

import java.util.Collection;

import ui.data.labtools.hbm.SampleListener;
import ui.data.labtools.hbm.ValueListener;
import ui.utils.hints.chart.ChartAxis;

/**
 * A live chart of the HBM activity monitor. It hears the samples and values of the monitor, plots
 * the selected channels over time, and can be paused, resumed and zoomed by the dashboard.
 */
public interface HbmChart extends SampleListener, ValueListener {

	/**
	 * @param samplePeriod the time between two samples of the monitor
	 */
	void setSamplePeriod(double samplePeriod);

	/**
	 * Shows the given channels; the axis pane is the component the chart is shown in.
	 */
	void setData(Collection<?> channels, ChartAxis pane);

	/** Starts plotting the samples that arrive. */
	void startRender();

	/** Stops plotting; samples that arrive are kept. */
	void pause();

	/** Plots again from the point the monitor was moved to. */
	void resume();

	/**
	 * @return the plotted point at the given time, or null
	 */
	ChartPoint getPointAt(double time);

	void zoomIn();

	void zoomOut();

	void zoomFit();

	void zoomReset();
}
