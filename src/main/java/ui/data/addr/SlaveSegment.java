package ui.data.addr;

/**
 * The segment of a slave an address path ends in.
 */
public class SlaveSegment extends AddrBase
{
    public SlaveSegment(long aHandle)
    {
        super(aHandle);
    }
}
