package ui.data.addr;

import ui.data.BoardComponent;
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

    public boolean isConnected(BoardComponent boardComponent)
    {
        return rsbi.BoardData_isConnected(handle, NativeHandles.of(boardComponent));
    }

    public boolean isMaster(BoardComponent boardComponent)
    {
        return rsbi.BoardData_isMaster(handle, NativeHandles.of(boardComponent));
    }

    /** The connection rules of the board for the design. */
    public ConnectionRules rulesFor(BlockDesign blockDesign)
    {
        return snapshotFor(blockDesign);
    }

    public ConnectionRules inDesign(BlockDesign blockDesign)
    {
        return snapshotFor(blockDesign);
    }
}
