package ui.views.listitems;

import com.jidesoft.chart.model.DefaultChartModel;

import java.awt.Color;

import ui.data.labtools.chart.Parameter;

/**
 * The plotted line of one system monitor sensor: its samples over time, and the color it is drawn
 * with. The sample cache of the device adds the points as they arrive.
 */
public class SensorPlot extends DefaultChartModel {

	private final Parameter parameter;
	private Color color;

	public SensorPlot(Parameter parameter, Color color) {
		super(parameter.getName());
		this.parameter = parameter;
		this.color = color;
	}

	public Parameter getParameter() {
		return parameter;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
