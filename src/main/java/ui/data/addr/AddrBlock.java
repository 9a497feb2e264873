package ui.data.addr;

/**
 * An address block of a slave interface.
 */
public class AddrBlock extends AddrBase
{
    public AddrBlock(long aHandle)
    {
        super(aHandle);
    }
}
