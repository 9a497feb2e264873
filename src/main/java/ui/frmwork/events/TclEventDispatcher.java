package ui.frmwork.events;

import java.util.ArrayList;

public class TclEventDispatcher {

	private ArrayList<TclEventListener> listeners =
			new ArrayList<TclEventListener>();
	
	public TclEventDispatcher() {
	}

	public int listenerCount() {
		return listeners.size();
	}
	
	/**
	 * Duplicates, judged by equals, are ignored.
	 */
	public void addListener(TclEventListener listener){
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public boolean removeListener(TclEventListener listener) {
		return listeners.remove(listener);
	}
	
	/** Fires a Tcl event so that all listeners respond to it.
	 * 
	 * @param event the event to dispatch
	 */

	public void dispatch(final TclEvent event){
		// iterate over a COPY of the list, since some listeners
		// may respond to events by adding/removing listeners, 
		// so iterating over the same list will trip a 
		// co-modification exception.
		for (TclEventListener listener:
			new ArrayList<TclEventListener>(listeners))
			{
			// Listeners removed during this pass are skipped.
			if (listeners.contains(listener)) {
				listener.handleTclEvent(event);
			}
		}
	}
	
	/**
	 * The dispatcher must not be used after cleanup.
	 */
	public void cleanup() {
		listeners.clear();
		listeners = null;
	}

	public String describe() {
		StringBuilder sb = new StringBuilder();
		String comma = "";
		for (TclEventListener listener: listeners) {
			sb.append(listener.toString()).append(" ");
		}
		return sb.toString();
	}
}
