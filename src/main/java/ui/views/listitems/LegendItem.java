package ui.views.listitems;

import java.awt.Color;

import ui.data.labtools.chart.Parameter;

/**
 * Legend entry of a plotted sensor: the sensor's label and latest value shown with the color of
 * its plot line.
 */
public class LegendItem extends ValueItem {

	public LegendItem(Parameter source, Color color) {
		super(source, color);
	}
}
