package ui.data.addr;

/**
 * A block of a block design made from an IP of the repository.
 */
public class ReposBlock extends AnchorNode
{
    public ReposBlock(long aHandle)
    {
        super(aHandle);
    }
}
