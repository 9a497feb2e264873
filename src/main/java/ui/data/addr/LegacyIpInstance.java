package ui.data.addr;

import ui.data.coregen.IpCore;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.data.rsbi;

/**
 * An IP instance of a block design, as the IP customization views see it: the block it is and
 * the core it was made from.
 */
public class LegacyIpInstance extends IpInstance
{
    private final long handle;

    public LegacyIpInstance(long aHandle)
    {
        super(aHandle, false);
        handle = aHandle;
    }

    public DesignItem getDesignItem()
    {
        return AddrBase.designItemFor(rsbi.LegacyIpInstance_getDesignItem(handle), DesignItem.class);
    }

    public IpCore getIpCore()
    {
        long ptr = rsbi.LegacyIpInstance_getIpCore(handle);
        return ptr != 0 ? new IpCore(ptr, false) : null;
    }

    public SrcFile getSourceFile()
    {
        long ptr = rsbi.LegacyIpInstance_getSourceFile(handle);
        return ptr != 0 ? new SrcFile(ptr) : null;
    }

    public boolean isAvailableHere()
    {
        return rsbi.LegacyIpInstance_isAvailableHere(handle);
    }
}
