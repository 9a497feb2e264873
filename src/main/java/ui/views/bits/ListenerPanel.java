/*
 * Border-layout content panel that keeps a content object of type T and receives Tcl events, whose
 * handler here does nothing. cleanup unregisters it from the event bus, removes its listeners and
 * drops the content, so it belongs at the end of the panel's use.
 */
package ui.views.bits;

import java.awt.BorderLayout;

import ui.frmwork.EventBus;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.ContentPanel;

public class ListenerPanel<T> extends ContentPanel implements TclEventListener {

	protected T content;

	public ListenerPanel(T content) {
		super(new BorderLayout());
		this.content = content;
	}

	public void cleanup() {
		EventBus.getInstance().unregister(this);
		ComponentUtils.removeAllListeners(this);
		content = null;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// important: otherwise text panel will scroll horizontally if text is
		// longer than viewport
		return true;
	}

	@Override
	public void handleTclEvent(TclEvent event) {

	}

}
