package ui.views.designtree;

import ui.data.partition.PartitionDefinition;

/**
 * A TreeNode for a single, top-level Partition Definition in the design tree.
 */
public class PartitionNode extends BaseDesignNode {
    
    /**
     * Constructor.
     * 
     * @param partitionDef the partition def to create the node for.
     */
    public PartitionNode(PartitionDefinition partitionDef) {
        // The partition definition is the user object; populateTree adds these directly under the
        // root.
        super(partitionDef);
    }
}
