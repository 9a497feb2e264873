/*
 * Exposes a native board interface port. Its name getters forward to rsbi, and its pin names come
 * back as a native string list that is copied into a Java ArrayList.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 * A port of a board interface, with the board pins it is made of.
 */
public class BoardPort extends NativeWrapper
{
    public BoardPort(long handle)
    {
        super(handle);
    }

    public String getCoreName()
    {
        return rsbi.BoardPort_getCoreName(handle);
    }

    public String getDefaultName()
    {
        return rsbi.BoardPort_getDefaultName(handle);
    }

    public String getFullName()
    {
        return rsbi.BoardPort_getFullName(handle);
    }

    public ArrayList<String> getPinNames()
    {
        // Each call produces a new ArrayList by wrapping the native string list in StringList and
        // converting it.
        return new StringList(rsbi.BoardPort_getPinNames(handle)).toArrayList();
    }

    public String resolvePinName(String name)
    {
        // The given name goes straight to the native side, and the string it returns for this port
        // is handed back unchanged.
        return rsbi.BoardPort_resolvePinName(handle, name);
    }
}
