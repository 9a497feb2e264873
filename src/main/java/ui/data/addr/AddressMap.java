package ui.data.addr;

import java.util.Collection;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * The address map of a block design: the address spaces of its masters and what they see.
 */
public class AddressMap extends NativeWrapper
{
    public AddressMap(long handle)
    {
        super(handle);
    }

    public Collection<AddressNode> getNodes(boolean flag)
    {
        return NativeHandles.list(rsbi.AddressMap_getNodes(handle, flag), AddressNode::new);
    }

    public boolean isPopulated()
    {
        return rsbi.AddressMap_isPopulated(handle);
    }

    public void collectEndpoints(AddressBlock addressBlock, EndpointCollection endpointCollection)
    {
        rsbi.AddressMap_collectEndpoints(handle, NativeHandles.of(addressBlock), NativeHandles.of(endpointCollection));
    }
}
