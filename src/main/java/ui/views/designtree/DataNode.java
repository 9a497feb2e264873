package ui.views.designtree;

import ui.data.common.NoneObject;

/**
 * A plain TreeNode in the design tree.
 */
public class DataNode extends BaseDesignNode {

    /**
     * Constructor.
     *
     * @param none the NoneObject to create the node for.
     */
    public DataNode(NoneObject none) {
        // Holds only the NoneObject; its count uses the BaseDesignNode default.
        super(none);
    }
}
