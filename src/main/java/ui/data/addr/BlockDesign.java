package ui.data.addr;

import ui.project.ProjectManager;

/**
 * A block design of a project: its top module of blocks, ports and nets, and its address map.
 */
public class BlockDesign extends DesignItem
{
    /** Told when a block design changes. */
    public interface BlockDesignListener
    {
    }

    /** Picks the objects of a selection snapshot that belong to a block design. */
    public static class SelectionFilter
    {
        private final ObjectSnapshot snapshot;

        public SelectionFilter(ObjectSnapshot snapshot)
        {
            this.snapshot = snapshot;
        }
    }

    private final ProjectManager project;

    public BlockDesign(long aHandle, ProjectManager project)
    {
        super(aHandle);
        this.project = project;
    }
}
