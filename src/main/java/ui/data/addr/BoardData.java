package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * The board of a block design: its components and the interfaces they offer.
 */
public class BoardData extends NativeWrapper
{
    public BoardData(long handle)
    {
        super(handle);
    }

    public ConnectionRules snapshotFor(BlockDesign blockDesign)
    {
        long ptr = rsbi.BoardData_snapshotFor(handle, NativeHandles.of(blockDesign));
        return ptr != 0 ? new ConnectionRules(ptr) : null;
    }
}
