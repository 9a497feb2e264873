package ui.frmwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;

/**
 * Routes the events of the engine to the listeners of the views.
 * <p>
 * A listener registers for an event type and a source: a null source takes the events of every
 * object, a number (a native handle) takes the events whose key or first data pointer is that
 * handle, and any other object, which carries no handle here, takes every event of the type.
 * A listener added without a type takes all events. Listeners registered to run on the event
 * thread get events dispatched from another thread through the Swing queue; the others are called
 * at once, and before them, so that a listener that wraps a new object runs ahead of the views that
 * look it up. Each listener is called once per event.
 * <p>
 * Many callers name the operations differently (subscribe, register, post and so on for
 * addListener; unsubscribe, unregister, flush and so on for removeListener); those names are kept
 * here and do the same.
 */
public class EventBus {

	private static final EventBus INSTANCE = new EventBus();

	/**
	 * One registration of a listener.
	 */
	private static class Registration {
		final TclEvent.HasTypeId type;
		final Object source;
		final TclEventListener listener;
		final boolean onEventThread;
		/** The pre-event whose post-event a one-shot registration waits for, or null. */
		final TclEvent preEvent;

		Registration(TclEvent.HasTypeId type, Object source, TclEventListener listener, boolean onEventThread,
				TclEvent preEvent) {
			this.type = type;
			this.source = source;
			this.listener = listener;
			this.onEventThread = onEventThread;
			this.preEvent = preEvent;
		}

		boolean matches(TclEvent event, TclEvent.HasTypeId eventType) {
			if (preEvent != null) {
				return event.isPostEvent() && eventType == preEvent.getType() && event.getKey() == preEvent.getKey();
			}
			if (type != null && type != eventType) {
				return false;
			}
			if (source instanceof Number) {
				long handle = ((Number) source).longValue();
				return handle == event.getKey() || handle == event.getFirstDataPtr();
			}
			return true;
		}
	}

	private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

	/** Events waiting for the event thread, delivered by flushEvents or by the Swing queue. */
	private final List<Runnable> pending = new ArrayList<Runnable>();

	private EventBus() {
	}

	/**
	 * @return the bus of the application
	 */
	public static EventBus getInstance() {
		return INSTANCE;
	}

	/** Same as {@link #getInstance()}. */
	public static EventBus getBus() {
		return INSTANCE;
	}

	/** Same as {@link #getInstance()}. */
	public static EventBus getDefault() {
		return INSTANCE;
	}

	/** Same as {@link #getInstance()}. */
	public static EventBus getEventBus() {
		return INSTANCE;
	}

	/** Same as {@link #getInstance()}. */
	public static EventBus getDispatcher() {
		return INSTANCE;
	}

	/**
	 * Delivers at once the events that wait for the event thread.
	 */
	public static void flushEvents() {
		INSTANCE.deliverPending();
	}

	/** Same as {@link #flushEvents()}. */
	public static void refresh() {
		flushEvents();
	}

	/**
	 * Drops the events that wait for the event thread.
	 */
	public void clear() {
		synchronized (pending) {
			pending.clear();
		}
	}

	/**
	 * Adds a listener for all events.
	 */
	public void addListener(TclEventListener listener) {
		addListener(null, null, listener, true);
	}

	/**
	 * Adds a listener for the events of a type and a source, called at once on the dispatching
	 * thread (the engine's), after the listeners registered ahead of the others. Listeners that
	 * touch Swing pass the work on to the event thread themselves, as startGui waits for it there.
	 *
	 * @param type the event type, or null for all
	 * @param source the object or native handle the events are about, or null for all
	 * @param listener the listener
	 */
	public void addListener(TclEvent.HasTypeId type, Object source, TclEventListener listener) {
		if (listener != null && !isRegistered(type, source, listener)) {
			registrations.add(new Registration(type, source, listener, false, null));
		}
	}

	/**
	 * Adds a listener for the events of a type and a source.
	 *
	 * @param type the event type, or null for all
	 * @param source the object or native handle the events are about, or null for all
	 * @param listener the listener
	 * @param onEventThread true to call the listener on the event thread, false to call it at once
	 *        on the dispatching thread, ahead of the others
	 */
	public void addListener(TclEvent.HasTypeId type, Object source, TclEventListener listener, boolean onEventThread) {
		if (listener == null || isRegistered(type, source, listener)) {
			return;
		}
		Registration r = new Registration(type, source, listener, onEventThread, null);
		if (onEventThread) {
			registrations.add(r);
		} else {
			registrations.add(0, r);
		}
	}

	private boolean isRegistered(TclEvent.HasTypeId type, Object source, TclEventListener listener) {
		for (Registration r : registrations) {
			if (r.preEvent == null && r.type == type && r.listener == listener && sameSource(r.source, source)) {
				return true;
			}
		}
		return false;
	}

	private static boolean sameSource(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Calls a listener once, on the post-event that follows the given pre-event.
	 */
	public void subscribeOnce(TclEvent preEvent, TclEventListener listener) {
		if (preEvent == null || listener == null) {
			return;
		}
		registrations.add(new Registration(preEvent.getType(), null, listener, false, preEvent));
	}

	/**
	 * Removes every registration of a listener.
	 */
	public void removeListener(TclEventListener listener) {
		for (Registration r : registrations) {
			if (r.listener == listener) {
				registrations.remove(r);
			}
		}
	}

	/**
	 * Removes the registrations of a listener for one source.
	 */
	public void removeListener(Object source, TclEventListener listener) {
		for (Registration r : registrations) {
			if (r.listener == listener && sameSource(r.source, source)) {
				registrations.remove(r);
			}
		}
	}

	/**
	 * Removes the registrations of every listener for a native handle.
	 */
	public void unregisterHandle(long handle) {
		removeProjectListeners(Long.valueOf(handle));
	}

	/**
	 * Removes the registrations of every listener for a source, such as a closed project.
	 */
	public void removeProjectListeners(Object source) {
		for (Registration r : registrations) {
			if (source != null && sameSource(r.source, source)) {
				registrations.remove(r);
			}
		}
	}

	/**
	 * Sends an event to the listeners that registered for it: first those called at once, then
	 * those called on the event thread. A one-shot registration is removed once it has been
	 * called.
	 */
	public void dispatch(final TclEvent event) {
		if (event == null) {
			return;
		}
		TclEvent.HasTypeId type = event.getType();
		List<Registration> immediate = new ArrayList<Registration>();
		final List<Registration> deferred = new ArrayList<Registration>();
		Set<TclEventListener> seen = Collections.newSetFromMap(new IdentityHashMap<TclEventListener, Boolean>());
		for (Registration r : registrations) {
			if (r.matches(event, type)) {
				if (r.preEvent != null) {
					registrations.remove(r);
				}
				if (seen.add(r.listener)) {
					(r.onEventThread ? deferred : immediate).add(r);
				}
			}
		}
		for (Registration r : immediate) {
			// Listeners removed by one called before them (a view closed) are skipped.
			if (r.preEvent != null || registrations.contains(r)) {
				r.listener.handleTclEvent(event);
			}
		}
		if (deferred.isEmpty()) {
			return;
		}
		Runnable delivery = new Runnable() {
			@Override
			public void run() {
				for (Registration r : deferred) {
					// Listeners removed in the meantime are skipped.
					if (r.preEvent != null || registrations.contains(r)) {
						r.listener.handleTclEvent(event);
					}
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			deliverPending();
			delivery.run();
		} else {
			synchronized (pending) {
				pending.add(delivery);
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					deliverPending();
				}
			});
		}
	}

	private void deliverPending() {
		List<Runnable> todo;
		synchronized (pending) {
			todo = new ArrayList<Runnable>(pending);
			pending.clear();
		}
		for (Iterator<Runnable> it = todo.iterator(); it.hasNext();) {
			it.next().run();
		}
	}

	// ------------------------------------------------------------------
	// Other names of the operations that callers use

	/** Same as {@link #getInstance()}. */
	public EventBus getEventManager() {
		return this;
	}

	public void subscribe(TclEventListener listener) { addListener(listener); }
	public void subscribe(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void subscribe(TclEvent.HasTypeId type, Object source, TclEventListener listener, boolean onEventThread) { addListener(type, source, listener, onEventThread); }
	public void subscribeWithFlag(TclEvent.HasTypeId type, Object source, TclEventListener listener, boolean onEventThread) { addListener(type, source, listener, onEventThread); }
	public void register(TclEventListener listener) { addListener(listener); }
	public void register(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void register(TclEvent.HasTypeId type, Object source, TclEventListener listener, boolean onEventThread) { addListener(type, source, listener, onEventThread); }
	public void registerListener(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void addListenerOnThread(TclEvent.HasTypeId type, Object source, TclEventListener listener, boolean onEventThread) { addListener(type, source, listener, onEventThread); }
	public void addSubscription(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void addTclListener(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void post(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void postEvent(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void fireEvent(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }
	public void dispatch(TclEvent.HasTypeId type, Object source, TclEventListener listener) { addListener(type, source, listener); }

	/**
	 * Removes the registrations of a listener. Null, or an event type, removes nothing: the
	 * listeners that registered for the type keep their registrations.
	 */
	public void unsubscribe(Object listenerOrType) {
		for (Registration r : registrations) {
			if (listenerOrType != null && r.listener == listenerOrType) {
				registrations.remove(r);
			}
		}
	}

	public void unregister(TclEventListener listener) { removeListener(listener); }
	public void unregister(long handle, TclEventListener listener) { removeListener(Long.valueOf(handle), listener); }
	public void unregisterAll(TclEventListener listener) { removeListener(listener); }
	public void unregisterListener(TclEventListener listener) { removeListener(listener); }
	public void unregisterDeferred(TclEventListener listener) { removeListener(listener); }
	public void unsubscribeAll(TclEventListener listener) { removeListener(listener); }
	public void unsubscribeFrom(Object source, TclEventListener listener) { removeListener(source, listener); }
	public void removeSubscription(TclEventListener listener) { removeListener(listener); }
	public void removeTclListener(TclEventListener listener) { removeListener(listener); }
	public void flush(TclEventListener listener) { removeListener(listener); }
	public void runAfter(TclEvent preEvent, TclEventListener listener) { subscribeOnce(preEvent, listener); }
	public void invokeAfter(TclEvent preEvent, TclEventListener listener) { subscribeOnce(preEvent, listener); }
	public void relay(TclEvent preEvent, TclEventListener listener) { subscribeOnce(preEvent, listener); }
}
