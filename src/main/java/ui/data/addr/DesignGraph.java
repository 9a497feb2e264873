/*
 * Looks up connections and nets of a block design's graph by name; each lookup wraps the engine's
 * result, or returns null when that result is a zero pointer.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * The design graph of a block design.
 */
public class DesignGraph extends NativeWrapper
{
    public DesignGraph(long handle)
    {
        super(handle);
    }

    public InterfaceConnection findConnection(String name)
    {
        long ptr = rsbi.DesignGraph_findConnection(handle, name);
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }

    public Net findNet(String name)
    {
        long ptr = rsbi.DesignGraph_findNet(handle, name);
        return ptr != 0 ? new Net(ptr) : null;
    }
}
