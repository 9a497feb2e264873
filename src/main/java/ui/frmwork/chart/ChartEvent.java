package ui.frmwork.chart;

import java.util.EventObject;

/**
 * An event of a chart interaction, such as the start, progress or end of a drag.
 */
public class ChartEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ChartEvent(Object source) {
		super(source);
	}
}
