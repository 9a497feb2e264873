package ui.data.addr;

import ui.data.common.NativeWrapper;

/**
 * A link of an external port to the pins it connects, as the diagram draws it.
 */
public class PortLink extends NativeWrapper
{
    public PortLink(long handle)
    {
        super(handle);
    }
}
