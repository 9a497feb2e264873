package ui.data.addr;

/**
 * An interface pin of a block of a block design.
 */
public class BifPort extends Endpoint
{
    public BifPort(long aHandle)
    {
        super(aHandle);
    }
}
