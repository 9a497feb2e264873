package ui.data.addr;

import java.util.ArrayList;

/**
 * Collects the pins and ports a pin can be connected to, as a block design finds them.
 */
public class ConnectionCollector
{
    private final ArrayList<Port> results = new ArrayList<>();

    public void add(Port port)
    {
        if (port != null && !results.contains(port)) {
            results.add(port);
        }
    }

    public ArrayList<Port> getResults()
    {
        return results;
    }

    public void clear()
    {
        results.clear();
    }
}
