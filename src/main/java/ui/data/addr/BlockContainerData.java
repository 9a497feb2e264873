package ui.data.addr;

/**
 * A hierarchical block of a block design: a block that holds a module of blocks of its own.
 */
public class BlockContainerData extends AnchorNode
{
    public BlockContainerData(long aHandle)
    {
        super(aHandle);
    }
}
