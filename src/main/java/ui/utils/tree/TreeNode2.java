/*
 * Generic tree node holding a value and a lazily created list of child nodes.
 */
package ui.utils.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode2<T> {

    public T value;
    public List<TreeNode2<T>> children;

    public TreeNode2() {
        super();
    }

    public TreeNode2(T value) {
        this();
        setValue(value);
    }

    public List<TreeNode2<T>> getChildren() {
        if (children == null) {
            // Without a list this returns a fresh empty one, so adding to it does not attach
            // children; use addChild instead.
            return new ArrayList<TreeNode2<T>>();
        }
        return children;
    }

    public void setChildren(List<TreeNode2<T>> children) {
        this.children = children;
    }

    public int getChildCount() {
        if (children == null) {
            return 0;
        }
        return children.size();
    }
    
    public void addChild(TreeNode2<T> node) {
        if (children == null) {
            children = new ArrayList<TreeNode2<T>>();
        }
        children.add(node);
    }
    
    public void insertChild(int index, TreeNode2<T> node) {
        // An index equal to the child count appends, which also covers the first child; otherwise
        // get(index) throws for an out-of-range index before anything is inserted.
        if (index == getChildCount()) {
            addChild(node);
        } else {
            // index check
            children.get(index);
            children.add(index, node);
        }
    }
    
    public void removeChild(int index) {
        // Needs an existing child list and a valid index.
        children.remove(index);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        if ( value == null ) return "";
        StringBuilder sb = new StringBuilder();
        // Prints the value and the values of direct children only, e.g. a node A with children B
        // and C gives {A,[B,C]}.
        sb.append("{").append(getValue().toString()).append(",[");
        int i = 0;
        for (TreeNode2<T> e : getChildren()) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(e.getValue().toString());
            i++;
        }
        sb.append("]").append("}");
        return sb.toString();
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }
}
