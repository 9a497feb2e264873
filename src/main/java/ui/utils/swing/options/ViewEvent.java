package ui.utils.swing.options;

import java.util.Collections;
import java.util.EventObject;
import java.util.Set;

/**
 * A change made in an options tree: what kind of setting changed, its old and new value, and the
 * nodes it applies to.
 */
public class ViewEvent extends EventObject {

    /** The kind of setting that changed. */
    public enum Kind {
        /** Whether the elements of the nodes are shown. */
        Viewable
    }

    private final Kind kind;
    private final Object oldValue;
    private final Object newValue;
    private final Set<?> nodes;

    public ViewEvent(Object source, Kind kind, Object oldValue, Object newValue, Set<?> nodes) {
        super(source);
        this.kind = kind;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.nodes = nodes != null ? nodes : Collections.emptySet();
    }

    public Kind getKind() {
        return kind;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    /** The nodes whose state changed. */
    public Set<?> getNodes() {
        return nodes;
    }
}
