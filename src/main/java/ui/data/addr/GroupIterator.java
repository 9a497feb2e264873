package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks ConnectionGroup objects the engine lists.
 */
public class GroupIterator extends NativeCursor<ConnectionGroup>
{
    public GroupIterator(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public GroupIterator(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBGroupIterator(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBGroupIterator_hasNext(handle);
    }

    @Override
    public ConnectionGroup next()
    {
        long ptr = rsbi.RSBGroupIterator_next(handle);
        return ptr != 0 ? new ConnectionGroup(ptr) : null;
    }

    /** The groups as the query lists them: this cursor, from where it stands. */
    public GroupIterator iterator()
    {
        return this;
    }

    /** The number of groups the query lists. */
    public int size()
    {
        return rsbi.RSBGroupIterator_size(handle);
    }
}
