package ui.views.designtree;

import ui.data.design.SrcFile;
import ui.data.labtools.LabSourceFinder;

/**
 * A tree node for displaying a lab tool item in the design tree.
 */
public class LabToolItemNode extends ToggleNode {
    
    /** The associated LabSourceFinder object. */
    private LabSourceFinder labToolItem;

    /**
     * Constructor.
     * 
     * @param source the associated source file.
     */
    public LabToolItemNode(SrcFile source) {
        super(source);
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
        // Direct children only, replacing ToggleNode's fixed 1; a parent's countLeaves adds this
        // value because this is not a FileNameNode.
        return getChildCount();
    }
}
