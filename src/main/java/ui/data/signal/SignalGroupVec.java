/*
 * Wraps a native vector of signal groups, owned or not as the constructor flag says; it can be
 * walked many times because each iterator call opens a new native cursor.
 */
package ui.data.signal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.grip.grip;

public class SignalGroupVec extends OwnedWrapper implements Iterable<SignalGroup>
{

    public SignalGroupVec(long pointer, boolean owner)
    {
        super(pointer, owner);
    }

    @Override
    public Iterator<SignalGroup> iterator()
    {
        return createIter();
    }

    public SignalGroupIter createIter()
    {
        long handle = grip.GripNgroupVec_createIter(getPointer());
        return new SignalGroupIter(handle, this);
    }

    public List<SignalGroup> toList()
    {
        // Presizes the list from the native size, then drains a fresh cursor; each element arrives
        // as Object from the raw iterator and is cast back to SignalGroup.
        List<SignalGroup> out = new ArrayList<>(size());
        for(Object group : createIter())
            out.add((SignalGroup) group);
        return out;
    }

    public int size()
    {
        return grip.GripNgroupVec_size(getPointer());
    }

    @Override
    public void releaseNative()
    {
        grip.delete_GripNgroupVec(getPointer());
    }
}
