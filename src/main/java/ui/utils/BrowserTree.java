package ui.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.selection.ComponentSelectionModel;

/**
 * Selection model of a filter tree that is bound to a shared selection. Clicks on the tree change
 * the shared selection (the tree handles them); when the shared selection changes, the tree rows
 * of its objects are selected through {@link #syncFromSelection()}.
 */
public class BrowserTree extends ComponentSelectionModel {

    private static final long serialVersionUID = 1L;

    private final SelectionModel2 selection;

    public BrowserTree(FilterTree tree, SelectionModel2 selection) {
        super(tree);
        this.selection = selection;
    }

    /** The shared selection this model mirrors. */
    public SelectionModel2 getSelection() {
        return selection;
    }

    public FilterTree getTree() {
        return treeRef.get();
    }

    /**
     * Selects the shown rows whose objects the shared selection holds, and only those.
     */
    public void syncFromSelection() {
        FilterTree tree = treeRef.get();
        if (tree == null || selection == null) {
            return;
        }
        List<TreePath> paths = new ArrayList<TreePath>();
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow(row);
            SelectableObject item = path == null ? null : tree.getItemForPath(path);
            if (item != null && selection.isSelected(item)) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            clearSelection();
        } else {
            setSelectionPaths(paths.toArray(new TreePath[0]));
        }
    }
}
