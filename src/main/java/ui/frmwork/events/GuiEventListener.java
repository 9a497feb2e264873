package ui.frmwork.events;

/**
 * GuiEventDispatcher calls these on the Swing event thread, one listener after another.
 */
public interface GuiEventListener {

	/**
	 * Method called for dispatched event.
	 * Listener should check the event src for filtering (i.e. if not the src
	 * they care about, then return immediately).
	 * If listeners do not find the src interesting then return immediately.
	 */
	void handleGuiEvent(GuiEvent evt);

}
