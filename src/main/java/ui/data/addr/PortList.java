/*
 * Owns an engine port list: the no-argument constructor creates it as owned, releaseNative deletes
 * it, and add pushes each port's handle.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of Port objects handed to the engine.
 */
public class PortList extends OwnedWrapper
{
    public PortList()
    {
        super(rsbi.new_RSBPortList(), true);
    }

    public PortList(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBPortList(handle);
    }

    public int size()
    {
        return rsbi.RSBPortList_size(handle);
    }

    public void add(Port item)
    {
        // getPointer is called directly, so a null port throws NullPointerException.
        rsbi.RSBPortList_push_back(handle, item.getPointer());
    }
}
