package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;

/**
 * An address block of a slave interface.
 */
public class AddrBlock extends AddrBase
{
    public AddrBlock(long aHandle)
    {
        super(aHandle);
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_ADDR_BLOCK;
    }
}
