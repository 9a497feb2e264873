package ui.views.listitems;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import ui.data.labtools.chart.ChartDataCache;
import ui.data.labtools.chart.ChartDevice;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.frmwork.undo.UndoState;
import ui.views.ProjectDesignWindow;
import ui.views.sysmon.SysMonPlotPanel;
import ui.views.sysmon.SysMonView;

/**
 * Chart of the system monitor sensors of one device over time. Each plotted sensor is a
 * {@link SensorPlot} fed by the sample cache of the view; the time axis shows the last minutes of
 * samples (the track time), and can be zoomed and panned back in time.
 * <p>
 * The chart that the system monitor options and menus act on is the one last attached with
 * {@link #attach(ChartView)}, for the device last given to {@link #prepare(Device)}.
 */
@SuppressWarnings("serial")
public class ChartView extends Chart {

	private static final double MILLIS_PER_MINUTE = 60000.0;

	private static Device currentDevice;
	private static ChartView instance;

	private SysMonView source;
	private SysMonPlotPanel panel;
	private Device device;
	private final Map<Parameter, SensorPlot> plots = new LinkedHashMap<Parameter, SensorPlot>();
	/** Minutes of samples the chart tracks. */
	private int trackTime = 1;
	/** Minutes of samples shown at zoom 1. */
	private int visibleMinutes = 1;
	private double zoom = 1.0;
	/** How far the view is moved back from the latest sample, in milliseconds. */
	private double pan = 0.0;

	/** The visible ranges of the chart, kept by the undo history. */
	private static final class ChartState implements UndoState {
		private final double zoom;
		private final double pan;

		ChartState(double zoom, double pan) {
			this.zoom = zoom;
			this.pan = pan;
		}

		@Override
		public int getSize() {
			return 1;
		}
	}

	/**
	 * @param context the window the chart is shown in
	 * @param source  the view whose device and sample cache the chart shows
	 * @param panel   the plot panel that holds the chart
	 */
	public ChartView(ProjectDesignWindow context, SysMonView source, SysMonPlotPanel panel) {
		this.source = source;
		this.panel = panel;
		this.device = source != null ? source.getDevice() : null;
		setXAxis(new NumericAxis());
		setYAxis(new NumericAxis());
		getXAxis().setLabel(ChartDataCache.TIME_LABEL_HMS);
		getXAxis().setTickCalculator(timeTicks());
		ChartDataCache data = getSensorData();
		getYAxis().setLabel(data != null ? data.getChartTitle() : ChartDataCache.TEMP_LABEL_CELSIUS);
	}

	/** Ticks of the time axis, whose values are sample times in milliseconds, labelled as its label says (HH:MM:SS). */
	private static DefaultNumericTickCalculator timeTicks() {
		DefaultNumericTickCalculator ticks = new DefaultNumericTickCalculator();
		ticks.setNumberFormat(new NumberFormat() {
			@Override
			public StringBuffer format(double millis, StringBuffer to, FieldPosition pos) {
				return to.append(new SimpleDateFormat("HH:mm:ss").format(new Date((long) millis)));
			}

			@Override
			public StringBuffer format(long millis, StringBuffer to, FieldPosition pos) {
				return format((double) millis, to, pos);
			}

			@Override
			public Number parse(String source, ParsePosition pos) {
				return null;
			}
		});
		return ticks;
	}

	// ---- the chart the system monitor commands act on

	/** Makes the device the one the system monitor commands act on. */
	public static void prepare(Device device) {
		currentDevice = device;
	}

	/** Makes the chart the one the system monitor commands act on. */
	public static void attach(ChartView chart) {
		instance = chart;
	}

	/** Makes the system monitor of the hardware tree the one the commands act on. */
	public static void setChartDevice(ChartDevice device) {
		currentDevice = device;
	}

	public static Device getCurrentDevice() {
		return currentDevice;
	}

	public static ChartView getInstance() {
		return instance;
	}

	/** Forgets the current device when it is the given one, or whatever it is for null. */
	public static void clearChartData(Device device) {
		if (device == null || device.equals(currentDevice)) {
			currentDevice = null;
		}
	}

	/** Forgets the current chart when it is the given one, or whatever it is for null. */
	public static void clearChart(ChartView chart) {
		if (chart == null || chart == instance) {
			instance = null;
		}
	}

	// ---- sensors

	private ChartDataCache getSensorData() {
		return source != null ? source.getSensorData() : null;
	}

	/** @return the plot panel that holds the chart */
	public SysMonPlotPanel getChartPanel() {
		return panel;
	}

	public void setDevice(Device device) {
		this.device = device;
		if (device == null) {
			removeModels();
		}
		refreshView();
	}

	/** @return the sensors plotted, in the order they were added */
	public Collection<Parameter> getSensors() {
		return new ArrayList<Parameter>(plots.keySet());
	}

	public SensorPlot getSensorPlot(Parameter parameter) {
		return parameter != null ? plots.get(parameter) : null;
	}

	private SensorPlot createPlot(Parameter parameter, Color color) {
		if (color == null) {
			color = SensorColors.getColor(plots.size());
		}
		SensorPlot plot = new SensorPlot(parameter, color);
		addModel(plot, new ChartStyle(color, false, true));
		plots.put(parameter, plot);
		if (panel != null) {
			panel.putSensorPlot(parameter, plot);
			if (panel.getSensorListPanel() != null) {
				panel.getSensorListPanel().addSensor(parameter, color);
			}
		}
		return plot;
	}

	/**
	 * Plots the sensor with the next free color; a sensor already plotted keeps its plot.
	 *
	 * @return the plot of the sensor
	 */
	public SensorPlot plotSensor(Parameter parameter) {
		SensorPlot plot = plots.get(parameter);
		if (plot == null) {
			plot = createPlot(parameter, null);
			ChartDataCache data = getSensorData();
			if (data != null) {
				data.addSensorPlot(parameter, plot);
			}
			refreshView();
		}
		return plot;
	}

	/**
	 * Plots the sensor again with the given color.
	 *
	 * @param save true to save the sensors of the panel afterwards
	 */
	public void addSensor(Parameter parameter, Color color, boolean save) {
		SensorPlot plot = plots.get(parameter);
		if (plot != null) {
			removeModel(plot);
		}
		plot = createPlot(parameter, color);
		ChartDataCache data = getSensorData();
		if (data != null) {
			data.addSensorPlot(parameter, plot);
		}
		refreshView();
		if (save && panel != null) {
			panel.saveSettings();
		}
	}

	/**
	 * Plots the sensor of the device with the given name or key; the caller connects the plot to
	 * the sample cache.
	 *
	 * @return the plot, or null when the device has no such sensor
	 */
	public SensorPlot addSensorPlot(String sensorName, Color color) {
		if (device == null || sensorName == null) {
			return null;
		}
		for (Parameter parameter : device.getParameters()) {
			if (sensorName.equals(parameter.getName()) || sensorName.equals(parameter.getKey())) {
				SensorPlot plot = plots.get(parameter);
				return plot != null ? plot : createPlot(parameter, color);
			}
		}
		return null;
	}

	@Override
	public void removeModel(ChartModel model) {
		super.removeModel(model);
		plots.values().remove(model);
	}

	@Override
	public void removeModels() {
		super.removeModels();
		plots.clear();
	}

	/** Drops the samples of every plot; new samples are plotted as they arrive. */
	public void clearPlots() {
		for (SensorPlot plot : plots.values()) {
			plot.clearPoints();
		}
	}

	/** Updates the values of the legend and the ranges of the chart. */
	public void refreshSensors() {
		if (panel != null && panel.getSensorListPanel() != null) {
			panel.getSensorListPanel().refreshSensors();
		}
		refreshView();
	}

	// ---- time range

	public int getTrackTime() {
		return trackTime;
	}

	/** @param minutes the minutes of samples tracked and shown */
	public void setTrackTime(int minutes) {
		trackTime = Math.max(minutes, 1);
		visibleMinutes = trackTime;
		refreshView();
	}

	/** @param minutes the minutes of samples tracked */
	public void setTrackerTime(int minutes) {
		trackTime = Math.max(minutes, 1);
	}

	/** @param minutes the minutes of samples shown at zoom 1 */
	public void setVisibleRange(int minutes) {
		visibleMinutes = Math.max(minutes, 1);
	}

	public void zoomIn() {
		zoom *= 2.0;
		refreshView();
	}

	public void zoomOut() {
		zoom = Math.max(zoom / 2.0, 1.0);
		refreshView();
	}

	public void zoomFit() {
		zoom = 1.0;
		pan = 0.0;
		refreshView();
	}

	/** Same as {@link #zoomFit()}. */
	public void fitToView() {
		zoomFit();
	}

	/** Moves the view back to the latest samples. */
	public void resetPan() {
		pan = 0.0;
		refreshView();
	}

	/** Shows the whole track time from the latest samples. */
	public void resetChart() {
		zoom = 1.0;
		pan = 0.0;
		visibleMinutes = trackTime;
		refreshView();
	}

	public UndoState getState() {
		return new ChartState(zoom, pan);
	}

	public void setState(UndoState state) {
		if (state instanceof ChartState) {
			zoom = ((ChartState) state).zoom;
			pan = ((ChartState) state).pan;
			refreshView();
		}
	}

	/**
	 * Sets the axis ranges for the samples plotted: the time axis ends at the latest sample, and
	 * the value axis spans the values shown, with a margin.
	 */
	public void refreshView() {
		double end = 0;
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (SensorPlot plot : plots.values()) {
			for (int i = 0; i < plot.getPointCount(); i++) {
				Chartable point = plot.getPoint(i);
				end = Math.max(end, point.getX().position());
			}
		}
		if (end == 0) {
			end = System.currentTimeMillis();
		}
		end -= pan;
		double start = end - visibleMinutes * MILLIS_PER_MINUTE / zoom;
		for (SensorPlot plot : plots.values()) {
			for (int i = 0; i < plot.getPointCount(); i++) {
				Chartable point = plot.getPoint(i);
				double x = point.getX().position();
				if (x >= start && x <= end) {
					min = Math.min(min, point.getY().position());
					max = Math.max(max, point.getY().position());
				}
			}
		}
		getXAxis().setRange(start, end);
		if (min <= max) {
			double margin = Math.max((max - min) * 0.1, 1.0);
			getYAxis().setRange(min - margin, max + margin);
		}
		repaint();
	}

	public void cleanup() {
		ChartDataCache data = getSensorData();
		for (Map.Entry<Parameter, SensorPlot> entry : new ArrayList<Map.Entry<Parameter, SensorPlot>>(plots.entrySet())) {
			if (data != null) {
				data.removeSensorPlot(entry.getKey(), entry.getValue(), false);
			}
		}
		removeModels();
		clearChart(this);
		source = null;
		panel = null;
	}
}
