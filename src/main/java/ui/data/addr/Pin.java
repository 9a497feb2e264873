package ui.data.addr;

/**
 * A pin of a block of a block design.
 */
public class Pin extends Port
{
    public Pin(long aHandle)
    {
        super(aHandle);
    }
}
