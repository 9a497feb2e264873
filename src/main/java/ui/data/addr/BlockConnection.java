package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A connection of a block design between two blocks, with the properties set on it.
 */
public class BlockConnection extends NativeWrapper
{
    public BlockConnection(long handle)
    {
        super(handle);
    }

    public String getBorderColor()
    {
        return rsbi.BlockConnection_getBorderColor(handle);
    }

    public String getFillColor()
    {
        return rsbi.BlockConnection_getFillColor(handle);
    }

    public BlockContainer getParent()
    {
        long ptr = rsbi.BlockConnection_getParent(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public String getPropertyName()
    {
        return rsbi.BlockConnection_getPropertyName(handle);
    }

    public DesignItem getTarget()
    {
        return AddrBase.designItemFor(rsbi.BlockConnection_getTarget(handle), DesignItem.class);
    }

    public String getText()
    {
        return rsbi.BlockConnection_getText(handle);
    }

    public String getTextColor()
    {
        return rsbi.BlockConnection_getTextColor(handle);
    }
}
