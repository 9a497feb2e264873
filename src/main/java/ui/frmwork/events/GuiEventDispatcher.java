package ui.frmwork.events;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import ui.utils.AppEnvironment;

public class GuiEventDispatcher {

	/**
	 * The list keeps delivery order and the set gives fast membership checks; every change must
	 * update both.
	 */
	private ArrayList<GuiEventListener> listeners = new ArrayList<GuiEventListener>();
	private HashSet<GuiEventListener> listenerSet = new HashSet<GuiEventListener>();

	// for looking up event names.
	private Map<Integer, String> nameMap;

	public GuiEventDispatcher() {
	}

	public void addListener(GuiEventListener listener){
		if (listenerSet==null){
			return;
		}
		if (!listenerSet.contains(listener)){
			listeners.add(listener);
			listenerSet.add(listener);
		}
	}

	public void removeListener(GuiEventListener listener) {
		if (listeners != null ){
			listeners.remove(listener);
			listenerSet.remove(listener);
		}
	}

	public void clearListeners() {
		if (listeners != null ){
			listeners.clear();
			listenerSet.clear();
		}
	}

	/** Returns a list of current listeners.
	 *
	 * @return immutable list.
	 */
	public List<GuiEventListener> getListeners() {
		// After cleanup this is an empty list rather than null.
		return listeners == null ? Collections.emptyList() :
			Collections.unmodifiableList(listeners);
	}

	/** Fires Gui Event so that all listeners respond to them.
	 *
	 * @param event the event to dispatch
	 */

	public void dispatch(final GuiEvent event) {
		assert (event.getSource()!=null):"source should never be null";

		// Listeners always run on the event thread. Callers on other threads block until every
		// listener has finished.
		if (SwingUtilities.isEventDispatchThread()) {
			dispatchToListeners(event);

		} else {
			try {
				SwingUtilities.invokeAndWait(() -> {
					dispatchToListeners(event);
				});
			} catch (InvocationTargetException e) {
				// Exceptions thrown by listeners are printed and not rethrown. An interrupt
				// abandons the wait without an error.
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private String eventName(GuiEvent event) {
		if(nameMap == null) {
			// Built lazily on first use. Unknown codes give null.
			nameMap = new HashMap<Integer, String>(500);
			for (Field field: GuiEvent.class.getDeclaredFields()) {
				try {
					nameMap.put(field.getInt(null), field.getName());
				} catch (IllegalAccessException e) {
					// ignore
				}
			}
		}
		return nameMap.get(event.getType());
	}

	// Run on EDT only.
	private void dispatchToListeners(GuiEvent event) {
		if (listeners != null) {
			// iterate over a COPY of the list, since some listeners
			// may respond to events by adding/removing listeners,
			// so iterating over the same list will trip a
			// co-modification exception.
			for (GuiEventListener listener : new ArrayList<GuiEventListener>(listeners)) {
				// A listener that an earlier listener removed during this pass is skipped. One
				// that was added waits for the next dispatch.
				if (listeners == null || !listenerSet.contains(listener)) {
					continue;
				}
				listener.handleGuiEvent(event);
			}
		}        
		if(AppEnvironment.isLicensed() && AppEnvironment.getRobot() != null ){
			AppEnvironment.getRobot().handleGuiEvent(event);
		}
	}

	/**
	 * After this, adding, dispatching and hasListener quietly do nothing.
	 */
	public void cleanup() {
		listeners.clear();
		listenerSet.clear();
		listeners = null;
		listenerSet = null;
	}
	public boolean hasListener(GuiEventListener listener) {
		return (listeners != null && listenerSet.contains(listener));
	}
}
