/*
 * Wraps an engine snapshot of design objects. The no-argument constructor creates and owns it, the
 * handle constructor lets the caller choose ownership, and releaseNative deletes it. Objects go in
 * through engine add calls and are read back as new lists of fresh wrappers.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A snapshot of the block design objects of a selection or highlight event.
 */
public class ObjectSnapshot extends OwnedWrapper
{
    public ObjectSnapshot()
    {
        super(rsbi.new_RSBObjectSnapshot(), true);
    }

    public ObjectSnapshot(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBObjectSnapshot(handle);
    }

    public void add(DesignItem designItem)
    {
        rsbi.ObjectSnapshot_add(handle, NativeHandles.of(designItem));
    }

    /**
     * Nets go through a separate engine entry from design items.
     */
    public void add(Net net)
    {
        rsbi.ObjectSnapshot_add__2(handle, NativeHandles.of(net));
    }

    /** Adds the block design objects of a selection; other objects are left out. */
    public void addAll(Collection<SelectableObject> collection)
    {
        // Only DesignItem entries reach the engine. A null collection throws when the loop starts.
        for (SelectableObject obj : collection) {
            if (obj instanceof DesignItem) {
                add((DesignItem) obj);
            }
        }
    }

    /** Whether the snapshot holds the object. */
    public boolean contains(SelectableObject obj)
    {
        // Objects that are not DesignItems return false without asking the engine. Otherwise the
        // whole item list is rebuilt on every call, and the match rests on the equals of newly
        // made wrappers.
        return obj instanceof DesignItem && getItems().contains(obj);
    }

    public ArrayList<DesignItem> getItems()
    {
        return NativeHandles.list(rsbi.ObjectSnapshot_getItems(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }

    public int size()
    {
        return rsbi.ObjectSnapshot_size(handle);
    }

    public ArrayList<DesignItem> toList()
    {
        // This reads through a different engine call from getItems. Both skip 0 handles.
        return NativeHandles.list(rsbi.ObjectSnapshot_toList(handle), p -> AddrBase.designItemFor(p, DesignItem.class));
    }
}
