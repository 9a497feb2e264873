package ui.utils.swing.tree.selection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.utils.swing.tree.FilterTree;

/**
 * Selection model of a filter tree. It keeps only a weak reference to its tree, and gives
 * subclasses that mirror a shared selection the means to turn paths into design objects and to
 * report a change as one event. When the tree is bound to a shared selection (its click handler),
 * the rows the user selects or adds are selected there too, as a right click does (a
 * {@link ui.utils.BrowserTree} only follows the shared selection).
 */
public class ComponentSelectionModel extends DefaultTreeSelectionModel {

    /** The tree whose rows this model selects; cleared when the tree goes away. */
    protected final WeakReference<FilterTree> treeRef;

    /**
     * One path of a selection change, marked as newly selected or as no longer selected.
     */
    public static class Entry {
        private final TreePath path;
        private final boolean isNew;

        public Entry(TreePath path, boolean isNew) {
            this.path = path;
            this.isNew = isNew;
        }

        public TreePath getItemPath() {
            return path;
        }

        public boolean isNew() {
            return isNew;
        }
    }

    public ComponentSelectionModel(FilterTree tree) {
        this.treeRef = new WeakReference<FilterTree>(tree);
    }

    /**
     * The rows the tree shows as selected, as entries marked new or old.
     */
    protected List<Entry> selectedItems(boolean isNew) {
        List<Entry> list = new ArrayList<Entry>();
        FilterTree tree = treeRef.get();
        if (tree != null) {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (isRowSelected(row)) {
                    list.add(new Entry(tree.getPathForRow(row), isNew));
                }
            }
        }
        return list;
    }

    @Override
    public void setSelectionPaths(TreePath[] paths) {
        SelectionModel2 shared = shared();
        if (shared != null) {
            shared.clear(treeRef.get().getUserData());
            shared.addAll(toItems(paths).iterator(), treeRef.get().getUserData());
        }
        super.setSelectionPaths(paths);
    }

    @Override
    public void addSelectionPaths(TreePath[] paths) {
        SelectionModel2 shared = shared();
        if (shared != null) {
            shared.addAll(toItems(paths).iterator(), treeRef.get().getUserData());
        }
        super.addSelectionPaths(paths);
    }

    /** The shared selection the tree is bound to, which this model changes; null when there is none. */
    private SelectionModel2 shared() {
        FilterTree tree = treeRef.get();
        return tree == null || this instanceof ui.utils.BrowserTree ? null : tree.getClickHandler();
    }

    /** The design objects of the paths, skipping paths that hold none. */
    protected List<SelectableObject> toItems(TreePath[] paths) {
        List<SelectableObject> items = new ArrayList<SelectableObject>();
        FilterTree tree = treeRef.get();
        if (tree != null && paths != null) {
            for (TreePath p : paths) {
                SelectableObject item = tree.getItemForPath(p);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Tells the listeners about the changed paths in one event.
     *
     * @param oldLeadPath the lead path before the change
     * @param entries the changed paths, each marked new or old
     */
    protected void fireSelection(TreePath oldLeadPath, Vector<Entry> entries) {
        if (entries.isEmpty()) {
            return;
        }
        TreePath[] paths = new TreePath[entries.size()];
        boolean[] areNew = new boolean[entries.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = entries.get(i).getItemPath();
            areNew[i] = entries.get(i).isNew();
        }
        fireValueChanged(new TreeSelectionEvent(this, paths, areNew, oldLeadPath, leadPath));
    }
}
