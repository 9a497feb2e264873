package ui.frmwork.interaction;

/**
 * A click on a chart made with the mouse.
 */
public class ChartMouseEvent extends ChartClickEvent {

	private static final long serialVersionUID = 1L;

	public ChartMouseEvent(Object source, Object payload, boolean additive) {
		super(source, payload, additive);
	}
}
