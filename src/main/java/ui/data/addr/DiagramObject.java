package ui.data.addr;

import ui.data.common.NativeWrapper;

/**
 * An object drawn in the block design diagram.
 */
public class DiagramObject extends NativeWrapper
{
    public DiagramObject(long handle)
    {
        super(handle);
    }
}
