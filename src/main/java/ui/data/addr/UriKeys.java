/*
 * Wraps a node of a board pin group. Its full name and pin paths come straight from the engine,
 * and its pin names are copied into a Java list.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * A node of a board pin group.
 */
public class UriKeys extends NativeWrapper
{
    public UriKeys(long handle)
    {
        super(handle);
    }

    public String getFullName()
    {
        return rsbi.UriKeys_getFullName(handle);
    }

    public ArrayList<String> getPinNames()
    {
        // The engine string list is wrapped in a StringList and turned into an ArrayList on each
        // call.
        return new StringList(rsbi.UriKeys_getPinNames(handle)).toArrayList();
    }

    public String getPinPath(String name)
    {
        // The path is looked up by pin name, one of the names getPinNames returns.
        return rsbi.UriKeys_getPinPath(handle, name);
    }
}
