package ui.data.addr;

import ui.data.SelectableObject;

/**
 * A block of a block design: an IP instance or a hierarchical block.
 */
public abstract class AnchorNode extends DesignItem implements SelectableObject
{
    protected AnchorNode(long aHandle)
    {
        super(aHandle);
    }
}
