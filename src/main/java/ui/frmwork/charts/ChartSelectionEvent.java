package ui.frmwork.charts;

import java.util.EventObject;

/**
 * A change of the selection or view of a chart that linked charts follow: 0 and 1 set the
 * selection, 2 fits the charts and 3 pans them to the area given as data.
 */
public class ChartSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int type;
	private final Object selection;
	private final Object data;

	public ChartSelectionEvent(Object source, int type, Object selection, Object data) {
		super(source);
		this.type = type;
		this.selection = selection;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public Object getSelection() {
		return selection;
	}

	public Object getData() {
		return data;
	}
}
