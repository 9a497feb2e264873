package ui.views.designtree;

import ui.data.design.SrcFile;

/**
 * A tree node for a source file in the design tree that always counts as a
 * single item.
 */
public class SingleCountNode extends BaseDesignNode {

    /**
     * Constructor.
     * 
     * @param source the associated source file.
     */
    public SingleCountNode(SrcFile source) {
        super(source);
    }

    /**
     * Get the number of things the node represents, which is always 1.
     * 
     * @return 1
     */
    @Override
    public int getCount() {
        // Fixed at 1 whatever the children, so a parent's countLeaves adds exactly one for this
        // node.
        return 1;
    }
}
