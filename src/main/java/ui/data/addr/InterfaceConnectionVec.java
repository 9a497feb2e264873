/*
 * A native list of interface connections for the engine: the no-argument constructor creates it
 * and marks it owned, and releaseNative deletes it. size reads the engine's count, and add pushes
 * the getPointer handle of each connection.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of InterfaceConnection objects handed to the engine.
 */
public class InterfaceConnectionVec extends OwnedWrapper
{
    public InterfaceConnectionVec()
    {
        super(rsbi.new_RSBInterfaceConnectionVec(), true);
    }

    public InterfaceConnectionVec(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBInterfaceConnectionVec(handle);
    }

    public int size()
    {
        return rsbi.RSBInterfaceConnectionVec_size(handle);
    }

    public void add(InterfaceConnection item)
    {
        rsbi.RSBInterfaceConnectionVec_push_back(handle, item.getPointer());
    }
}
