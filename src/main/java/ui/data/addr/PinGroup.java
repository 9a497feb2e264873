/*
 * Wraps a board pin group handle. iterator and portIterator each ask the engine for a new cursor
 * and return null for a 0 handle, and size comes straight from the engine.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A group of board pins of a board interface.
 */
public class PinGroup extends NativeWrapper
{
    public PinGroup(long handle)
    {
        super(handle);
    }

    public BrowserTree iterator()
    {
        long ptr = rsbi.PinGroup_iterator(handle);
        return ptr != 0 ? new BrowserTree(ptr) : null;
    }

    /**
     * The count comes from the engine, not from walking either iterator.
     */
    public int size()
    {
        return rsbi.PinGroup_size(handle);
    }

    public BoardPortIterator portIterator()
    {
        long ptr = rsbi.PinGroup_portIterator(handle);
        return ptr != 0 ? new BoardPortIterator(ptr) : null;
    }
}
