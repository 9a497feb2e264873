package ui.frmwork.interaction;

import java.util.EventObject;

/**
 * A click on a chart: what was clicked, and whether it adds to the selection.
 */
public class ChartClickEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Object payload;
	private final boolean additive;

	public ChartClickEvent(Object source, Object payload, boolean additive) {
		super(source);
		this.payload = payload;
		this.additive = additive;
	}

	public Object getPayload() {
		return payload;
	}

	public boolean isAdditive() {
		return additive;
	}
}
