package ui.frmwork.event;

import java.util.EventObject;

/**
 * A selection made on a chart.
 */
public class SelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public SelectionEvent(Object source) {
		super(source);
	}
}
