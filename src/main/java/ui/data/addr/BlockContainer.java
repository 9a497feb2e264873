package ui.data.addr;

/**
 * A module of a block design: the blocks, ports and nets inside the design or a hierarchical block.
 */
public class BlockContainer extends DesignItem
{
    public BlockContainer(long aHandle)
    {
        super(aHandle);
    }
}
