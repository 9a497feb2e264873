package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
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
}
