package ui.frmwork.events;

/**
 * TclEventDispatcher calls listeners directly on the dispatching thread, with no thread switch.
 */
public interface TclEventListener {

	/**
	 * Method called for dispatched event.
	 * Listener should check the event src for filtering (i.e. if not the src
	 * they care about, then return immediately).
	 */
	void handleTclEvent(TclEvent evt);

}
