/*
 * Owns an engine pin list: the no-argument constructor creates it as owned, releaseNative deletes
 * it, and add pushes each pin's handle.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of Pin objects handed to the engine.
 */
public class PinVec extends OwnedWrapper
{
    public PinVec()
    {
        super(rsbi.new_RSBPinVec(), true);
    }

    public PinVec(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBPinVec(handle);
    }

    public int size()
    {
        return rsbi.RSBPinVec_size(handle);
    }

    public void add(Pin item)
    {
        // getPointer is called directly, so a null pin throws NullPointerException.
        rsbi.RSBPinVec_push_back(handle, item.getPointer());
    }
}
