/*
 * Wraps one lane of an address path and reads from the engine its aperture, the address pair at a
 * given endpoint and its address width.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A lane of an address path: one of the parallel routes the path takes.
 */
public class AddressPathEntry extends NativeWrapper
{
    public AddressPathEntry(long handle)
    {
        super(handle);
    }

    public Aperture getAperture()
    {
        long ptr = rsbi.AddressPathEntry_getAperture(handle);
        return ptr != 0 ? new Aperture(ptr) : null;
    }

    public AddressPair getAddressPair(Endpoint endpoint)
    {
        long ptr = rsbi.AddressPathEntry_getAddressPair(handle, NativeHandles.of(endpoint));
        // The endpoint goes to the engine as its native handle; a zero result gives null.
        return ptr != 0 ? new AddressPair(ptr) : null;
    }

    public Long getAddressWidth()
    {
        // A boxed Long; unboxing it without a check throws if the call returns null.
        return rsbi.AddressPathEntry_getAddressWidth(handle);
    }
}
