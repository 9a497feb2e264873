package ui.views.designtree;

import ui.data.SelectableObject;
import ui.utils.swing.tree.model.CheckBoxTreeNode;

/**
 * Base class for all tree nodes in the design tree.
 */
public class BaseDesignNode extends CheckBoxTreeNode {

    /**
     * Constructor.
     * 
     * @param selectable the associated selectable object.
     */
    public BaseDesignNode(SelectableObject selectable) {
        super(selectable);
    }

    /**
     * Get the selectable object this node represents.
     * 
     * @return the associated selectable object, or null if there is none.
     */
    public SelectableObject getSelectable() {
        return getObject();
    }

    /**
     * Get the data object this node represents.
     * 
     * @return the associated selectable object, or null if there is none.
     */
    public SelectableObject getDataObject() {
        return getObject();
    }

    /**
     * Get the number of things the node represents, which by default is the
     * count of items below this node.
     * 
     * @return the number of items below this node.
     */
    public int getCount() {
        return countLeaves();
    }
    
    /**
     * Count the items contained in this node.  If a child node is a
     * FileNameNode or a FolderNode, count the item as 1 even if it isn't a leaf;
     * otherwise add the child's own count.
     * 
     * @return the number of items contained in this node.
     */
    protected int countLeaves() {
        int count = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            // Every child must be a BaseDesignNode, or this cast throws ClassCastException.
            BaseDesignNode node = (BaseDesignNode)this.getChildAt(i);
            if (node instanceof FileNameNode) {
                count++;
            } else if (node instanceof FolderNode) {
                // Files and folders count as one each, so their contents are not added. Other
                // children add their own count: two FileNameNodes plus a ConfigNode counting 3
                // give 5.
                count++;
            } else {
                count += node.getCount();
            }
        }
        return count;
    }
}
