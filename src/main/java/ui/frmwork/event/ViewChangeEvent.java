package ui.frmwork.event;

import java.util.EventObject;

/**
 * A change of what a view shows.
 */
public class ViewChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ViewChangeEvent(Object source) {
		super(source);
	}
}
