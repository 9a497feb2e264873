/*
 * A tree-table row holding one selectable item and a fixed text label. Column 0 yields the row
 * itself, so the renderer receives the row and reads the item from it.
 */
package ui.dlg.portmapping;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

public class InterfaceTreeRow extends TreeRow {

    protected SelectableObject item;
    private ProjectDesignWindow view;
    private String label;
  

    public InterfaceTreeRow(ProjectDesignWindow view, ExpandableTableModel m, SelectableObject item, String label) {
        super(m);
        this.item = item;
        this.view = view;
        this.label = label;
    }

  

    /**
     * The rows from the top of the tree down to this row.
     */
    public javax.swing.tree.TreePath getPath() {
        java.util.LinkedList<Object> rows = new java.util.LinkedList<>();
        for (com.jidesoft.grid.Expandable node = this; node != null; node = node.getParent()) {
            rows.addFirst(node);
        }
        return new javax.swing.tree.TreePath(rows.toArray());
    }

    @Override
    public SelectableObject getValue2() {
        return item;
    }

    @Override
    public String getLabel(boolean extra) {
        // A row with no item shows an empty label instead of failing.
        return item == null ? "" : getValue2().getName();
    }

    @Override
    public Object getRawValue(int col) {
        switch (col) {
        case 0:
            // Returning the row lets cell renderers reach the item through getValue2.
            return this;
        default:
            return label;
        }
    }
}
