package ui.frmwork.chart;

import java.awt.Point;

/**
 * A pick of one point on a chart.
 */
public class ChartPointEvent extends ChartInputEvent {

	private static final long serialVersionUID = 1L;

	public ChartPointEvent(Object source, Point point, boolean replaceSelection) {
		super(source, point, replaceSelection);
	}
}
