package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A link of an address path: the interface connection the path crosses and the remapping it applies.
 */
public class AddrLink extends NativeWrapper
{
    public AddrLink(long handle)
    {
        super(handle);
    }

    public Endpoint getFirstEndpoint()
    {
        return AddrBase.designItemFor(rsbi.AddrLink_getFirstEndpoint(handle), Endpoint.class);
    }

    public Endpoint getSecondEndpoint()
    {
        return AddrBase.designItemFor(rsbi.AddrLink_getSecondEndpoint(handle), Endpoint.class);
    }
}
