/*
 * Checkbox tree for the bank picker that also serves as the search panel's FilterController. One
 * lazily created QuickTreeFilterField matches nodes by their rendered text and holds the display
 * model that the filter methods add to or clear. The selection model can be told to ignore
 * clearSelection through setClearSuppressed. expandAll, collapseAll and getMatchCount walk the
 * model depth-first from its root paths. The static node tests are shared with the cell renderer,
 * and collectBanks splits the bank nodes under a node into checked and unchecked.
 */
package ui.dlg.bankselect;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.tree.FilterableCheckBoxTreeSelectionModel;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeUtils;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.beans.BeanProperty;
import java.beans.PropertyChangeEvent;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.device.chip.Chip;
import ui.data.device.iobank.IOBank;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.utils.swing.textfield.HtmlTextPane;

public class BankSelectTree extends ResourceCheckTree implements FilterController {

    private QuickTreeFilterField filterField;

    /**
     * Read by the selection model's clearSelection override; false by default, so clearing works
     * until setClearSuppressed(true) is called.
     */
    private boolean clearSuppressed;

    public BankSelectTree(Resource2 resource) {
        super(resource);
    }

    protected ClickHandler newClickHandler() {
        return new ClickHandler(this);
    }

    /**
     * Creates the selection model for the tree.
     * Override to create a different type of selection model.
     */
    protected CheckBoxTreeSelectionModel createCheckBoxTreeSelectionModel(TreeModel treeModel) {
        return new FilterableCheckBoxTreeSelectionModel(treeModel) {

            // Clearing is skipped while it is suppressed.
            @Override
            public void clearSelection() {
                if (!clearSuppressed) {
                    super.clearSelection();
                }
            }
        };
    }

    /**
     * When set, clearSelection() calls on the selection model are ignored.
     *
     * @param clearSuppressed whether clearing the selection is suppressed
     */
    public void setClearSuppressed(boolean clearSuppressed) {
        this.clearSuppressed = clearSuppressed;
    }

    /**
     * Created on first use and then reused, so every filter method and getFilterField act on the
     * same field and display model.
     */
    public QuickTreeFilterField getQuickFilterField() {
        if (filterField == null) {
            filterField = new QuickTreeFilterField() {

                @Override
                protected String convertElementToString(Object object) {
                    assert object == null  ||  object instanceof DefaultMutableTreeNode;
                    if (object == null) {
                        return "";
                    }
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) object;

                    Component c = getActualCellRenderer().getTreeCellRendererComponent(BankSelectTree.this, node, false, false, false, 0, false);

                    if (c instanceof StyledLabel) {
                        String text = ((StyledLabel) c).getText();
                        return text;
                    } else if (c instanceof HtmlTextPane) {
                        String text = ((HtmlTextPane) c).getText();
                        return text;
                    }

                    return c.toString();
                }
            };
        }
        return filterField;
    }

    @Override
    public void addFilter2(Filter filter) {
        // Filters are applied only once the field has a display tree model; before that the call
        // does nothing.
        if (getQuickFilterField().getDisplayTreeModel() != null) {
            getQuickFilterField().getDisplayTreeModel().addFilter(filter);
        }
    }

    @Override
    public void removeFilter2(Filter filter) {
        if (getQuickFilterField().getDisplayTreeModel() != null) {
            getQuickFilterField().getDisplayTreeModel().removeFilter(filter);
        }
    }

    @Override
    public void clearFilters2() {
        if (getQuickFilterField().getDisplayTreeModel() != null) {
            getQuickFilterField().getDisplayTreeModel().clearFilters();
        }
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        // Any open edit ends first: it is committed if possible, otherwise cancelled.
        if (isEditing() && !getCellEditor().stopCellEditing()) {
            getCellEditor().cancelCellEditing();
        }

        TreeModel model = getModel();

        // Filters are switched only when the tree's model is filterable; with any other model the
        // call has no effect.
        if (model instanceof FilterableTreeModel) {
            ((FilterableTreeModel) model).setFiltersApplied(enabled);
        }
    }

    /**
     * Gives the model's root path, or, when the root is null, one path {null, child} for each
     * top-level child. The result is empty when there is no model.
     */
    private Collection<TreePath> collectRootPaths() {
        Set<TreePath> rootPaths = new HashSet<TreePath>();

        if (treeModel != null) {
            if (treeModel.getRoot() != null) {
                rootPaths.add(new TreePath(treeModel.getRoot()));
            } else {
                for (int i = 0; i < treeModel.getChildCount(null); i++) {
                    rootPaths.add(new TreePath(new Object[]{null, treeModel.getChild(null, i)}));
                }
            }
        }

        return rootPaths;
    }

    /**
     * Walks depth-first with the list used as a stack and calls expandPath on every node,
     * including leaves, where JTree's expandPath has no effect.
     */
    @Override
    public void expandAll() {
        Collection<TreePath> rootPaths = collectRootPaths();
        if (!rootPaths.isEmpty()) {
            LinkedList<TreePath> paths = new LinkedList<TreePath>(rootPaths);

            while (!paths.isEmpty()) {
                TreePath current = paths.pop();

                Object currentNode = current.getLastPathComponent();

                int childCount = treeModel.getChildCount(currentNode);

                for (int i = 0; i < childCount; i++) {
                    paths.push(current.pathByAddingChild(treeModel.getChild(currentNode, i)));
                }

                expandPath(current);
            }
        }
    }

    /**
     * Each root path is collapsed with its whole subtree by JIDE's TreeUtils.expandAll with false.
     */
    @Override
    public void collapseAll() {
        Collection<TreePath> rootPaths = collectRootPaths();
        if (!rootPaths.isEmpty()) {
            LinkedList<TreePath> paths = new LinkedList<TreePath>(rootPaths);

            while (!paths.isEmpty()) {
                TreePath current = paths.pop();

                TreeUtils.expandAll(this, current, false);
            }
        }
    }

    @Override
    public void onPropertyChange(PropertyChangeEvent event) {
        // Expand all nodes when a new value is set.
        if (StringUtils2.isValueSet(event.getNewValue())) {
            expandAll();
        }
    }

    /**
     * Counts every node in the model whose text matches the current search text, including the
     * root, walking depth-first from getModel's root.
     */
    @Override
    public int getMatchCount() {
        QuickTreeFilterField filterField = getQuickFilterField();

        int count = 0;

        TreeModel model = getModel();
        TreePath rootPath = new TreePath(model.getRoot());

        LinkedList<TreePath> paths = new LinkedList<TreePath>();
        paths.push(rootPath);

        while (!paths.isEmpty()) {
            TreePath current = paths.pop();
            Object node = current.getLastPathComponent();

            if (filterField.matches(node, filterField.getSearchingText())) {
                count++;
            }

            int childCount = model.getChildCount(node);

            for (int i = 0; i < childCount; i++) {
                paths.push(current.pathByAddingChild(model.getChild(node, i)));
            }
        }
        
        return count;
    }

    @Override
    public Collection<SelectableObject> findMatches(SelectableObject nodeObject) {
        return null;
    }

    @SuppressWarnings("unused")
    private String wrapInBrackets(String name) {
        return TextFormatter.format("&lt;" + name + "&gt;");
    }

    /**
     * Bank and chip nodes are recognised by their user object, while column nodes are recognised
     * by their node class.
     */
    protected static boolean isIoBankNode(DefaultMutableTreeNode node) {
        return node.getUserObject() instanceof IOBank;
    }

    protected static boolean isChipNode(DefaultMutableTreeNode node) {
        return node.getUserObject() instanceof Chip;
    }

    /*
     * Column nodes group the bank nodes by their column index
     */

    protected static boolean isColumnNode(DefaultMutableTreeNode node) {
        return node instanceof ColumnNode;
    }

    /**
     * Clears both output collections, then walks down from rootNode, or from the model root when
     * rootNode is null. Bank nodes end the walk along their branch. isPathSelected is called with
     * dig-in true, so a bank also counts as checked when an ancestor path is checked. Every bank
     * reached lands in exactly one of the two collections.
     */
    protected void collectBanks(DefaultMutableTreeNode rootNode, Collection<IOBank> selectedBanks, Collection<IOBank> notSelectedBanks) {
        selectedBanks.clear();
        notSelectedBanks.clear();

        TreeModel tm = getModel();

        ArrayDeque<TreePath> paths = new ArrayDeque<TreePath>();
        paths.push((rootNode != null) ? new TreePath(rootNode.getPath()) : new TreePath(tm.getRoot()));

        while (!paths.isEmpty()) {
            TreePath currentPath = paths.pop();
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentPath.getLastPathComponent();

            if (isIoBankNode(currentNode)) {
                boolean selected = getCheckBoxTreeSelectionModel().isPathSelected(currentPath, true);

                IOBank bank = (IOBank) currentNode.getUserObject();

                if (selected) {
                    selectedBanks.add(bank);

                } else {
                    notSelectedBanks.add(bank);
                }

            } else {
                int count = tm.getChildCount(currentNode);

                for (int i = 0; i < count; i++) {
                    paths.push(currentPath.pathByAddingChild(tm.getChild(currentNode, i)));
                }
            }
        }
    }

    /**
     * Makes the tree use ClickHandler as its CheckBoxTree handler.
     */
    protected CheckBoxTree.Handler createHandler() {
        return newClickHandler();
    }

    @Override
    @BeanProperty(description = "The TreeModel that will provide the data.")
    public void setModel2(Object newModel) {
        super.setModel((TreeModel) newModel);
    }

    @Override
    public QuickFilterField getFilterField() {
        return getQuickFilterField();
    }

    /**
     * Overrides mouseClicked to act on left clicks only. Each path through it returns without
     * further action, and the base handler's mouseClicked is never called from it.
     */
    class ClickHandler extends CheckBoxTree.Handler {

        public ClickHandler(BankSelectTree tree) {
            super(tree);
        }

        @Override
        public void mouseClicked(MouseEvent event) {
            if (!SwingUtilities.isLeftMouseButton(event)) {
                return;
            }

            // Ignore clicks outside any row and clicks on a checkbox.
            TreePath path = _tree.getPathForLocation(event.getX(), event.getY());
            if (path == null) {
                return;
            }
            if (clicksInCheckBox(event, path)) {
                return;
            }

            @SuppressWarnings("unused")
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

            // Ignore the event if it's already consumed.
            if (event.isConsumed()) {
                return;
            }
        }
    }
}
