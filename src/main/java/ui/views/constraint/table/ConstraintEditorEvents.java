package ui.views.constraint.table;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.data.SelectableObject;
import ui.data.timing.constraint.Constraint;

/**
 * Events of a timing constraints editor: requests to apply the edited type, commands added,
 * objects changed, the selection cleared and the editor becoming dirty or clean. Listeners also
 * hear of command edits, as table model listeners.
 */
public class ConstraintEditorEvents {

    /**
     * Receives the editor events.
     */
    public interface Listener extends CommandTableModel.Listener {

        /** The Apply action was asked to commit the edited constraint type. */
        void onApplyRequested();

        /** A command was added to the constraints. */
        void onCommandAdded(Constraint command);

        /** An object a constraint refers to changed. */
        void onObjectChanged(SelectableObject object);

        /** The constraints selection was cleared. */
        void onSelectionCleared();

        /** The editor gained or lost uncommitted edits. */
        void onDirtyChanged(boolean dirty);

        /** A commit of the edits began. */
        void onCommitStarted();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean dirty;

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void fireApplyRequested() {
        for (Listener listener : listeners) {
            listener.onApplyRequested();
        }
    }

    public void fireCommandAdded(Constraint command) {
        for (Listener listener : listeners) {
            listener.onCommandAdded(command);
        }
    }

    public void fireObjectChanged(SelectableObject object) {
        for (Listener listener : listeners) {
            listener.onObjectChanged(object);
        }
    }

    public void fireSelectionCleared() {
        for (Listener listener : listeners) {
            listener.onSelectionCleared();
        }
    }

    /** Tells the listeners only when the dirty state really changes. */
    public void setDirty(boolean newDirty) {
        if (dirty == newDirty) {
            return;
        }
        dirty = newDirty;
        for (Listener listener : listeners) {
            listener.onDirtyChanged(newDirty);
        }
    }

    public void fireCommitStarted() {
        for (Listener listener : listeners) {
            listener.onCommitStarted();
        }
    }
}
