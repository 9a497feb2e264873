/*
 * Table panel over a sortable, filterable table that converts between rows of the actual model and
 * view rows with the wrapper utilities. createTable builds the table and sets the panel's transfer
 * handler, and setModel turns on the sorting wrapper before installing a model. getObjectIndex
 * searches the actual rows and returns the view index, and isMatched depends on that.
 * onRowsSelected keeps only the given rows by passing every other object to the subclass's
 * doRemove and then resetting the view.
 */
package ui.dlg.selectable;

import com.google.common.primitives.Ints;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import ui.LayoutHolderPanel;
import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;

public abstract class SortableTablePanel extends SelectableTablePanel {

    protected FilterableTable2 table2;

    public SortableTablePanel(LayoutHolderPanel layoutHolderPanel, Resource2 resource2) {
        super(layoutHolderPanel, resource2);
    }

    protected abstract void doRemove(Iterator<? extends Object> objects);

    @Override
    public void onRowsSelected(int[] array) {
        // The indices are taken as rows of the actual model. Example: 5 rows and {0, 2} give the
        // objects at rows 1, 3 and 4 for removal.
        Set<Integer> selectedSet = new HashSet<>(Ints.asList(array));
        List<SelectableObject> unselectedList;
        unselectedList = new ArrayList<>(selectedSet.size());
        TableModel activeModel = TableModelWrapperUtils.getActualTableModel(table2.getModel());
        // With no model, nothing is collected, but onCleanup and removeRows still run.
        int rowCount = activeModel != null ? activeModel.getRowCount() : 0;
        for (int i = 0; i < rowCount; i++) {
            if (!selectedSet.contains(i)) {
                unselectedList.add(getObjectAt(i));
            }
        }
        // Cleanup runs after the objects to remove are collected and before they are removed.
        onCleanup();
        removeRows(unselectedList.iterator());
    }

    @Override
    public void reloadRows() {
        table2.resetView();
    }

    protected FilterableTable2 initTable2() {
        // Both builders assign table2 and set this panel's transfer handler, so the panel's
        // drag-and-drop follows whichever table was built last.
        table2 = new FilterableTable2(getResource());
        setTransferHandler(createTransferHandler());
        return table2;
    }

    protected FilterableTable2 createTableFor(Resource2 resource) {
        table2 = new FilterableTable2(resource);
        setTransferHandler(createTransferHandler());
        return table2;
    }

    @Override
    public FilterController getFilterController() {
        return table2;
    }

    @Override
    public IFilterableTableModel getFilterableModel() {
        return table2.getFilterTableModel();
    }

    public FilterableTable2 getTable2() {
        return table2;
    }

    @Override
    protected void selectObject(SelectableObject lineRecord) {
    }

    @Deprecated
    public TableModel getActualModel() {
        TableModel model = table2 != null ? table2.getModel() : null;
        return model != null ? TableModelWrapperUtils.getActualTableModel(model) : null;
    }

    @Override
    public Integer getObjectIndex(SelectableObject selectableObject) {
        // Scans actual rows in order. The first row whose object equals the argument, or the first
        // null row for a null argument, is mapped out through the wrappers and then to a view
        // index. No match gives null.
        TableModel tableModel = table2 != null ? table2.getModel() : null;
        if (tableModel != null) {
            tableModel = TableModelWrapperUtils.getActualTableModel(tableModel);
        }
        if (tableModel != null) {
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                SelectableObject rowItem = getObjectAt(i);
                if (selectableObject != null ? selectableObject.equals(rowItem) : rowItem == null) {
                    int rowIndex = TableModelWrapperUtils.getRowAt(table2.getModel(), i);
                    return table2.convertRowIndexToView(rowIndex);
                }
            }
        }
        return null;
    }

    protected void setModel(TableModel model) {
        // The sorting wrapper is enabled before the model is set, and columns are configured from
        // the table's resulting model.
        table2.enableSortableWrapper();
        table2.setModel(model);
        setupSortableColumns(table2.getModel());
        addFilterableModelListener();
    }

    public void removeRows(Iterator iterator) {
        doRemove(iterator);
        // The view is reset after the subclass removes the objects.
        table2.resetView();
    }

    public int getRowCount3() {
        return table2.getRowCount();
    }

    @Override
    public boolean isMatched(SelectableObject lineRecord) {
        // Returns true only when getObjectIndex yields a non-negative view index.
        Integer objectIndex = getObjectIndex(lineRecord);
        return objectIndex != null && objectIndex >= 0;
    }

    protected String labelOf(SelectableObject lineRecord) {
        return null;
    }

    @Override
    public ArrayList<SelectableObject> getAllObjects() {
        // Returns the selected objects rather than every row.
        return getSelectedObjects();
    }

    @Override
    public SortableTable getTable10() {
        return getTable2();
    }

    @Override
    protected SortableTable createTable() {
        // Delegates so that table2 is assigned whenever the base class creates its table.
        return initTable2();
    }
}
