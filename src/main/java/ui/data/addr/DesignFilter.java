package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.design.SrcFile;
import ui.data.rsbi;

/**
 * The filter of the block designs a project view shows.
 */
public class DesignFilter extends NativeWrapper
{
    public DesignFilter(long handle)
    {
        super(handle);
    }

    public boolean excludes(SrcFile srcFile)
    {
        return rsbi.DesignFilter_excludes(handle, NativeHandles.of(srcFile));
    }
}
