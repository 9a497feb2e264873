package ui.data.addr;

import ui.data.common.NativeWrapper;

/**
 * A net of a block design.
 */
public class BlockNet extends NativeWrapper
{
    public BlockNet(long handle)
    {
        super(handle);
    }
}
