package ui.views.designtree;

import ui.data.partition.PartitionModule;

/**
 * A TreeNode for a module of a Partition Definition in the design tree.
 */
public class PartitionItemNode extends BaseDesignNode {
    
    /**
     * Wraps one partition module; populateTree adds it under its PartitionNode.
     */
    public PartitionItemNode(PartitionModule module) {
        super(module);
    }

}
