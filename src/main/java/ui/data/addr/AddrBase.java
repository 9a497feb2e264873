package ui.data.addr;

import ui.data.SelectableObject;

/**
 * Base of the address objects of a block design: address spaces, segments and blocks.
 */
public abstract class AddrBase extends DesignItem implements SelectableObject
{
    protected AddrBase(long aHandle)
    {
        super(aHandle);
    }
}
