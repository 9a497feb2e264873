package ui.analyzer.navigator.base;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreePath;

import ui.analysis.outline.base.FileNode;
import ui.utils.swing.tree.FilterableTree;

/**
 * Context menu action of a navigator node. The node is the one under the mouse when the menu was
 * opened, or the selected node when there is none under it. The action is disabled when there is
 * no node.
 */
public abstract class TreeNodeAction extends AbstractAction {

    protected final FilterableTree tree;
    private final FileNode node;

    protected TreeNodeAction(MouseEvent mouseEvent, FilterableTree tree) {
        this.tree = tree;
        this.node = nodeFor(mouseEvent, tree);
    }

    /** Text of the menu item. */
    public abstract String getMenuText();

    /** Tool tip of the menu item for the given node. */
    public abstract String getDescription(FileNode selectedNode);

    /** Carries out the action on the node. */
    public abstract void execute(FileNode selectedNode);

    /** The node the action works on, or null. */
    protected FileNode getNode() {
        return node;
    }

    @Override
    public Object getValue(String key) {
        if (Action.NAME.equals(key)) {
            return getMenuText();
        }
        if (Action.SHORT_DESCRIPTION.equals(key)) {
            return node != null ? getDescription(node) : null;
        }
        return super.getValue(key);
    }

    @Override
    public boolean isEnabled() {
        return node != null && super.isEnabled();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (node != null) {
            execute(node);
        }
    }

    private static FileNode nodeFor(MouseEvent event, FilterableTree tree) {
        if (tree == null) {
            return null;
        }
        TreePath path = event != null ? tree.getPathForLocation(event.getX(), event.getY()) : null;
        if (path == null) {
            path = tree.getSelectionPath();
        }
        Object last = path != null ? path.getLastPathComponent() : null;
        return last instanceof FileNode ? (FileNode) last : null;
    }
}
