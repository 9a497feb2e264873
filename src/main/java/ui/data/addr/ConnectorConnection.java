package ui.data.addr;

import ui.data.common.NativeWrapper;

/**
 * A connection of a board connector.
 */
public class ConnectorConnection extends NativeWrapper
{
    public ConnectorConnection(long handle)
    {
        super(handle);
    }
}
