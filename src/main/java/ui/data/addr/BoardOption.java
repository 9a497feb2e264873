/*
 * Reads the names and VLNV of a native board interface option, each getter making one rsbi call on
 * the held handle.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A board interface a block pin can be connected to.
 */
public class BoardOption extends NativeWrapper
{
    public BoardOption(long handle)
    {
        super(handle);
    }

    public String getFullName()
    {
        return rsbi.BoardOption_getFullName(handle);
    }

    public String getPinName()
    {
        return rsbi.BoardOption_getPinName(handle);
    }

    public String getVlnv()
    {
        return rsbi.BoardOption_getVlnv(handle);
    }

    public boolean matches(BoardOption boardOption)
    {
        // The comparison is made natively against the other option's handle from NativeHandles.of,
        // not by comparing names in Java.
        return rsbi.BoardOption_matches(handle, NativeHandles.of(boardOption));
    }

    public String getName()
    {
        return rsbi.BoardOption_getName(handle);
    }
}
