package ui.views.designtree;

import ui.data.ObjectType;
import ui.data.common.NoneObject;
import ui.data.labtools.LabSource;

/**
 * A tree node for displaying lab tools in the design tree.
 */
public class LabToolNode extends BaseDesignNode {
    
    /** The LabSource object being tracked. */
    private LabSource labTool;

    /**
     * Constructor.
     * 
     * @param labTool the LabSource object being tracked.
     */
    public LabToolNode(LabSource labTool) {
        // The user object is a new NoneObject built from the lab tool's file path, so labTool must
        // not be null.
        super(new NoneObject(ObjectType.NONE, labTool.getFilePath()));
        this.labTool = labTool;
    }
    
    /**
     * Get the number of things the node represents, which is the number of
     * child nodes.
     * 
     * @return the number of child nodes.
     * @see BaseDesignNode#getCount()
     */
    @Override
    public int getCount() {
        // Counts direct children only, not items nested below them.
        return getChildCount();
    }
}
