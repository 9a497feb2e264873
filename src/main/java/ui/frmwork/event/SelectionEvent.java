package ui.frmwork.event;

import ui.frmwork.charts.ChartSelectionEvent;

/**
 * A selection made on a chart; linked charts follow it as a {@link ChartSelectionEvent}.
 */
public class SelectionEvent extends ChartSelectionEvent {

	private static final long serialVersionUID = 1L;

	public SelectionEvent(Object source) {
		this(source, 0, null, null);
	}

	public SelectionEvent(Object source, int type, Object selection, Object data) {
		super(source, type, selection, data);
	}
}
