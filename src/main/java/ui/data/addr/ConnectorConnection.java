package ui.data.addr;

/**
 * A connection made through a board connector.
 */
public class ConnectorConnection extends Connection
{
    public ConnectorConnection(long handle)
    {
        super(handle);
    }
}
