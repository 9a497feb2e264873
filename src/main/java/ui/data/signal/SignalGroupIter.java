/*
 * Cursor over a native group vector that yields SignalGroup objects, advancing the native iterator
 * through grip on each next.
 */
package ui.data.signal;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.grip.grip;

public class SignalGroupIter extends NativeCursor implements Iterable
{
    protected SignalGroupIter(long handle, OwnedWrapper parent)
    {
        super(handle, parent);
    }

    @Override
    public boolean hasNext()
    {
        return grip.GripNgroupIter_hasNext(getPointer());
    }


    public SignalGroup nextGroup()
    {
        return new SignalGroup(grip.GripNgroupIter_next(getPointer()));
    }

    @Override
    public void releaseNative()
    {
        grip.delete_GripNgroupIter(getPointer());
    }

    @Override
    public Object next()
    {
        return nextGroup();
    }

    /** The iterator itself, so that a for-each loop walks it once. */
    @Override
    public java.util.Iterator iterator()
    {
        return this;
    }
}
