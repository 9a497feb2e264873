/*
 * Wraps a native connection between the masters and slaves of an address block. The anchor and the
 * endpoints are resolved through AddrBase.designItemFor, the start and end apertures become
 * AddressPair objects built from each native handle, and getTarget returns the end endpoint.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * The masters and slaves of an address block connected through a bus.
 */
public class Connection extends OwnedWrapper
{
    /** An empty connection for the native library to fill; owned and deleted with this object. */
    public Connection()
    {
        super(rsbi.new_RSBConnection(), true);
    }

    public Connection(long handle)
    {
        // Wraps a handle the native side already holds, and the false flag marks it as not owned
        // by this wrapper, unlike the no-argument constructor.
        super(handle, false);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBConnection(handle);
    }

    public AnchorNode getAnchor()
    {
        return AddrBase.designItemFor(rsbi.Connection_getAnchor(handle), AnchorNode.class);
    }

    public List<AddressPair> getEndApertures()
    {
        return NativeHandles.list(rsbi.Connection_getEndApertures(handle), AddressPair::new);
    }

    public Endpoint getEndEndpoint()
    {
        return AddrBase.designItemFor(rsbi.Connection_getEndEndpoint(handle), Endpoint.class);
    }

    public ArrayList<Endpoint> getEndpoints()
    {
        // Each handle is resolved through designItemFor as an Endpoint, whereas the aperture lists
        // use the AddressPair constructor directly.
        return NativeHandles.list(rsbi.Connection_getEndpoints(handle), p -> AddrBase.designItemFor(p, Endpoint.class));
    }

    public List<AddressPair> getStartApertures()
    {
        return NativeHandles.list(rsbi.Connection_getStartApertures(handle), AddressPair::new);
    }

    public Endpoint getStartEndpoint()
    {
        return AddrBase.designItemFor(rsbi.Connection_getStartEndpoint(handle), Endpoint.class);
    }

    public Endpoint getTarget()
    {
        return getEndEndpoint();
    }
}
