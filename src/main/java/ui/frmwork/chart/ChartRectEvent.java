package ui.frmwork.chart;

import java.awt.Rectangle;

/**
 * A pick of an area of a chart.
 */
public class ChartRectEvent extends ChartInputEvent {

	private static final long serialVersionUID = 1L;

	public ChartRectEvent(Object source, Rectangle rectangle, boolean replaceSelection) {
		super(source, rectangle, replaceSelection);
	}
}
