/*
 * Describes one mode of a native board component: its board option, default port, names, interface
 * lists and ports. String lists arrive as native string lists and are copied into new ArrayLists
 * through StringList. The port list is built with BoardPort::new for each native handle, and
 * single objects become null when their pointer is zero.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * A mode of a board component: the interfaces it offers in that mode.
 */
public class ComponentMode extends NativeWrapper
{
    public ComponentMode(long handle)
    {
        super(handle);
    }

    public BoardOption getBoardOption()
    {
        long ptr = rsbi.ComponentMode_getBoardOption(handle);
        return ptr != 0 ? new BoardOption(ptr) : null;
    }

    public ArrayList<String> getConnectNames()
    {
        return new StringList(rsbi.ComponentMode_getConnectNames(handle)).toArrayList();
    }

    public BoardPort getDefaultPort()
    {
        long ptr = rsbi.ComponentMode_getDefaultPort(handle);
        return ptr != 0 ? new BoardPort(ptr) : null;
    }

    public String getDisplayName()
    {
        return rsbi.ComponentMode_getDisplayName(handle);
    }

    public ArrayList<String> getInterfaceNames()
    {
        return new StringList(rsbi.ComponentMode_getInterfaceNames(handle)).toArrayList();
    }

    /**
     * Calls ComponentMode_getInterfaces, a different native list from the one behind
     * getInterfaceNames, and each call returns a fresh ArrayList.
     */
    public ArrayList<String> getInterfaces()
    {
        return new StringList(rsbi.ComponentMode_getInterfaces(handle)).toArrayList();
    }

    public String getName()
    {
        return rsbi.ComponentMode_getName(handle);
    }

    public ArrayList<BoardPort> getPorts()
    {
        return NativeHandles.list(rsbi.ComponentMode_getPorts(handle), BoardPort::new);
    }

    /** Whether the mode can be chosen for its component. */
    public boolean isEnabled()
    {
        return rsbi.ComponentMode_isEnabled(handle);
    }
}
