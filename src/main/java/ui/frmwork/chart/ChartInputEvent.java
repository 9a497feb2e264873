package ui.frmwork.chart;

/**
 * A pick on a chart: the point or area picked, and whether it replaces the selection.
 */
public class ChartInputEvent extends ChartEvent {

	private static final long serialVersionUID = 1L;

	private final Object payload;
	private final boolean replaceSelection;

	public ChartInputEvent(Object source, Object payload, boolean replaceSelection) {
		super(source);
		this.payload = payload;
		this.replaceSelection = replaceSelection;
	}

	/**
	 * @return the point or rectangle picked
	 */
	public Object getPayload() {
		return payload;
	}

	public boolean isReplaceSelection() {
		return replaceSelection;
	}
}
