package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A slave segment an address can be copied to the masters of.
 */
public class AddressTarget extends NativeWrapper
{
    public AddressTarget(long handle)
    {
        super(handle);
    }

    public DesignItem getSlaveItem()
    {
        return AddrBase.designItemFor(rsbi.AddressTarget_getSlaveItem(handle), DesignItem.class);
    }
}
