package ui.data.addr;

import ui.data.common.NativeWrapper;

/**
 * A slave segment an address can be copied to the masters of.
 */
public class AddressTarget extends NativeWrapper
{
    public AddressTarget(long handle)
    {
        super(handle);
    }
}
