package ui.data.addr;

/**
 * An external interface of a block design or of a module.
 */
public class BusEndpoint extends Endpoint
{
    public BusEndpoint(long aHandle)
    {
        super(aHandle);
    }
}
