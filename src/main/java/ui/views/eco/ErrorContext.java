package ui.views.eco;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.views.FloorplanView;

/**
 * The errors found while making design changes in one floorplan view: messages, each with the
 * objects it is about. A view has at most one context; it is made on first use and dropped when
 * the view is cleaned up.
 */
public final class ErrorContext {

    private static final Map<FloorplanView, ErrorContext> CONTEXTS = new WeakHashMap<>();

    /** One error: its message and the objects it names. */
    public static final class Entry {
        private final String message;
        private final List<Object> objects;

        public Entry(String message, List<?> objects) {
            this.message = message;
            this.objects = objects == null ? Collections.emptyList() : new ArrayList<Object>(objects);
        }

        public String getMessage() {
            return message;
        }

        public List<Object> getObjects() {
            return Collections.unmodifiableList(objects);
        }

        @Override
        public String toString() {
            return message;
        }
    }

    /** Told when the errors of a context change. */
    public interface Listener {
        void errorsChanged(ErrorContext context);
    }

    private final WeakReference<FloorplanView> view;
    private final List<Entry> entries = new ArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private ErrorContext(FloorplanView view) {
        this.view = new WeakReference<>(view);
    }

    /** The context of the view, or null when the view has none yet. */
    public static synchronized ErrorContext get(FloorplanView view) {
        return CONTEXTS.get(view);
    }

    /** The context of the view, made when it has none. */
    public static synchronized ErrorContext getOrCreate(FloorplanView view) {
        return CONTEXTS.computeIfAbsent(view, ErrorContext::new);
    }

    public FloorplanView getView() {
        return view.get();
    }

    public synchronized void addError(String message, List<?> objects) {
        entries.add(new Entry(message, objects));
        fireChanged();
    }

    public synchronized List<Entry> getErrors() {
        return new ArrayList<>(entries);
    }

    public synchronized boolean hasErrors() {
        return !entries.isEmpty();
    }

    public synchronized void clear() {
        if (!entries.isEmpty()) {
            entries.clear();
            fireChanged();
        }
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Listener listener : listeners) {
            listener.errorsChanged(this);
        }
    }

    /** Forgets the errors and the listeners and detaches the context from its view. */
    public void cleanup() {
        synchronized (this) {
            entries.clear();
        }
        listeners.clear();
        synchronized (ErrorContext.class) {
            CONTEXTS.remove(view.get());
        }
    }
}
