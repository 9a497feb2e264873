package ui.views.panels;

import java.util.EventObject;

/**
 * Tells that an item of a design panel (an open editor or view) changed; the source is the item.
 */
@SuppressWarnings("serial")
public class PanelEvent extends EventObject {

	public PanelEvent(Object item) {
		super(item);
	}
}
