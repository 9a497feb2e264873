package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A bundle of pins of a block shown as one connection.
 */
public class PinBundle extends NativeWrapper
{
    public PinBundle(long handle)
    {
        super(handle);
    }

    public ArrayList<Pin> getPins()
    {
        return NativeHandles.list(rsbi.PinBundle_getPins(handle), Pin::new);
    }
}
