package ui.utils.swing.options;

import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import ui.utils.data.state.CheckState;

/**
 * Node of an options tree: a label with a check state, and optionally an icon and the paint its
 * elements are drawn with. A parent's state follows its children: checked when all are, unchecked
 * when none is, partial otherwise. Nodes registered as equal in the model share their state.
 *
 * @param <T> the kind of element the node stands for
 */
public class CheckTreeNode<T> extends DefaultMutableTreeNode {

    /** The node's state; new nodes start checked. */
    protected CheckState checkState = CheckState.True;

    private Icon icon;
    private Paint paint;
    private Set<CheckTreeNode> relatedNodes;

    public CheckTreeNode(String label) {
        this(label, null);
    }

    public CheckTreeNode(String label, Icon icon) {
        super(label);
        this.icon = icon;
    }

    public CheckState getCheckState() {
        return checkState;
    }

    /**
     * Checks or unchecks the node and everything below it and brings the ancestors in line,
     * without telling any listener.
     */
    public void setChecked(boolean checked) {
        check(checked, new LinkedHashSet<CheckTreeNode>());
    }

    /**
     * Checks or unchecks the node and everything below it, brings the ancestors in line, and adds
     * every node whose state changed to the set.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void check(boolean checked, Set out) {
        CheckState target = checked ? CheckState.True : CheckState.False;
        applyToSubtree(this, target, out);
        updateState(getParentNode(), out);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void applyToSubtree(CheckTreeNode node, CheckState target, Set out) {
        if (node.checkState != target) {
            node.checkState = target;
            out.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            if (child instanceof CheckTreeNode) {
                applyToSubtree((CheckTreeNode) child, target, out);
            }
        }
    }

    /**
     * Recomputes the state of the node from its children and goes on with its parent; the related
     * nodes of every node that changes are added to the set.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void updateState(CheckTreeNode start, Set endSet) {
        if (start == null) {
            return;
        }
        CheckState state = computeState(start);
        if (state != null && start.checkState != state) {
            endSet.addAll(start.getRelatedNodes());
            start.checkState = state;
        }
        updateState(start.getParentNode(), endSet);
    }

    /**
     * The state the node's children give it: checked when all are, unchecked when none is,
     * partial otherwise. A leaf keeps its own state.
     */
    protected CheckState computeState(CheckTreeNode<?> node) {
        if (node.getChildCount() == 0) {
            return node.checkState;
        }
        boolean anyChecked = false;
        boolean anyUnchecked = false;
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            if (!(child instanceof CheckTreeNode)) {
                continue;
            }
            CheckState s = ((CheckTreeNode<?>) child).checkState;
            if (s == CheckState.Partial) {
                return CheckState.Partial;
            }
            if (s == CheckState.True) {
                anyChecked = true;
            } else {
                anyUnchecked = true;
            }
        }
        if (anyChecked && anyUnchecked) {
            return CheckState.Partial;
        }
        return anyChecked ? CheckState.True : (anyUnchecked ? CheckState.False : node.checkState);
    }

    /**
     * Adds to the set this node, when its state is not the one asked for, and likewise the nodes
     * below it.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void collectMatching(boolean state, Set set) {
        if (state ? checkState != CheckState.True : checkState != CheckState.False) {
            set.add(this);
        }
        for (int i = 0; i < getChildCount(); i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof CheckTreeNode) {
                ((CheckTreeNode) child).collectMatching(state, set);
            }
        }
    }

    /** This node and the nodes registered as equal to it in the model. */
    public Set<CheckTreeNode> getRelatedNodes() {
        if (relatedNodes == null) {
            return Collections.<CheckTreeNode>singleton(this);
        }
        return relatedNodes;
    }

    /** Called by the model: the set of the nodes that share this node's state. */
    void setRelatedNodes(Set<CheckTreeNode> related) {
        this.relatedNodes = related;
    }

    public CheckTreeNode getParentNode() {
        TreeNode parent = getParent();
        return parent instanceof CheckTreeNode ? (CheckTreeNode) parent : null;
    }

    public CheckTreeNode getChildNode(int index) {
        return (CheckTreeNode) getChildAt(index);
    }

    /** Sorts the children by label, ignoring case. */
    @SuppressWarnings("unchecked")
    public void sortChildren() {
        if (children == null) {
            return;
        }
        List<TreeNode> list = new ArrayList<TreeNode>(children);
        Collections.sort(list, new Comparator<TreeNode>() {
            @Override
            public int compare(TreeNode a, TreeNode b) {
                return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
            }
        });
        children.clear();
        children.addAll(list);
    }

    public Icon getIcon() {
        return icon;
    }

    /** The paint the node's elements are drawn with, shown as its swatch; may be null. */
    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
