package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;
import ui.project.ProjectManager;

/**
 * The address data of the block designs of a project: the connection rules of their blocks.
 */
public class AddrData extends NativeWrapper
{
    public AddrData(long handle)
    {
        super(handle);
    }

    public ArrayList<BlockDesign> getBlockDesigns(ProjectManager projectManager)
    {
        return projectManager.getDiagramList();
    }

    public BoardData getConnectionMap()
    {
        long ptr = rsbi.AddrData_getConnectionMap(handle);
        return ptr != 0 ? new BoardData(ptr) : null;
    }
}
