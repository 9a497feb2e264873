package ui.frmwork.events;

import java.util.EventObject;

/**
 * An action on a chart that can be undone; it carries the data needed to undo it.
 */
public class ChartActionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Object data;

	public ChartActionEvent(Object source, Object data) {
		super(source);
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
