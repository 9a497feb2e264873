/*
 * Wraps an engine connection group by its handle; the full name, a pin name looked up by name, and
 * the list of pin names each come from one engine call.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * A group of connections a board interface can make.
 */
public class ConnectionGroup extends NativeWrapper
{
    public ConnectionGroup(long handle)
    {
        super(handle);
    }

    public String getFullName()
    {
        return rsbi.ConnectionGroup_getFullName(handle);
    }

    public String getPinName(String name)
    {
        return rsbi.ConnectionGroup_getPinName(handle, name);
    }

    public ArrayList<String> getPinNames()
    {
        // The engine's string list is wrapped in a StringList and copied out as an ArrayList of
        // names.
        return new StringList(rsbi.ConnectionGroup_getPinNames(handle)).toArrayList();
    }
}
