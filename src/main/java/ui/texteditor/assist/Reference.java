/*
 * Reads a native reference record's file id, line and column. Line and column come back one lower
 * than the native values, so a native column 1 is returned as 0.
 */
package ui.texteditor.assist;

import ui.data.common.NativeWrapper;
import ui.data.srcscan.srcscani;

public class Reference extends NativeWrapper {

    public Reference(long handle) {
        super(handle);
    }

    public long getFileId()
    {
        return srcscani.get_Cache_Reference_m_fileId(this.getPointer());
    }

    public long getLine()
    {
        return srcscani.get_Cache_Reference_m_line(this.getPointer()) - 1L;
    }

    public long getColumn()
    {
        return srcscani.get_Cache_Reference_m_column(this.getPointer()) - 1L;
    }
}
