package ui.data.addr;

import ui.data.common.NativeWrapper;

/**
 * A block connected to a board interface.
 */
public class ConnectedBlock extends NativeWrapper
{
    public ConnectedBlock(long handle)
    {
        super(handle);
    }
}
