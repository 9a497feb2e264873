/*
 * Wraps a platform interface handle, and each getter forwards to a PlatformInterface_ engine call.
 */
package ui.data.addr;

import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * An interface of a platform, as the platform setup shows it.
 */
public class PlatformInterface extends NativeWrapper
{
    public PlatformInterface(long handle)
    {
        super(handle);
    }

    public SelectableObject getBusRef()
    {
        // The engine object is cast to SelectableObject, and a null result stays null.
        return (SelectableObject) AddrBase.fromPointer(rsbi.PlatformInterface_getBusRef(handle));
    }

    public String getName()
    {
        return rsbi.PlatformInterface_getName(handle);
    }

    public AnchorNode getOwner()
    {
        // The owner is wrapped through AddrBase.designItemFor as an AnchorNode.
        return AddrBase.designItemFor(rsbi.PlatformInterface_getOwner(handle), AnchorNode.class);
    }

    public boolean isVisible()
    {
        return rsbi.PlatformInterface_isVisible(handle);
    }
}
