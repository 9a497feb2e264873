package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A port vector: a port with the range of bits a net connects.
 */
public class PortVec extends NativeWrapper
{
    public PortVec(long handle)
    {
        super(handle);
    }

    public Port getPort()
    {
        return AddrBase.designItemFor(rsbi.PortVec_getPort(handle), Port.class);
    }
}
