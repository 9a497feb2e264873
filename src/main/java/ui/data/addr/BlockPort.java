package ui.data.addr;

/**
 * An external port of a block design or of a module.
 */
public class BlockPort extends Port
{
    public BlockPort(long aHandle)
    {
        super(aHandle);
    }
}
