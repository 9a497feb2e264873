/*
 * Shows selectable objects as rows of a hierarchical, filterable table and keeps a map from each
 * row's detail object to its row, so lookups do not scan the model. createTable builds the table
 * with a component factory supplied by the subclass. setModel must run after createTable because
 * it installs the model on that table, and it rebuilds the map from the model's rows. addRow,
 * insertRow and removeRow change the model and the map together, and rowOf, containsItem,
 * isMatched and getObjectIndex all answer from the map. onCleanup empties both.
 */
package ui.dlg.selectable;

import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import ui.AppWindow;
import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable;
import ui.utils.table.RowTableModel;
import ui.utils.table.TableRow;

public abstract class HierarchicalTablePanel extends SelectableTablePanel {

    protected FilterableTable table10;
    protected RowTableModel model;

    /**
     * Keyed by each row's detail object, and rows whose detail is null are never entered. Equal
     * detail objects share one key, and the row stored last replaces the earlier one.
     */
    protected HashMap<SelectableObject, TableRow> rowByItem = new HashMap<>();

    public HierarchicalTablePanel(AppWindow appWindow, Resource2 resource2) {
        super(appWindow, resource2);
    }

    @Override
    public void reloadRows() {
        table10.resetView();
    }

    protected void setModel(RowTableModel tableRowModel) {
        // The model is installed on the table before the index is rebuilt. Columns are then set up
        // from the model the table reports back, not from the argument.
        model = tableRowModel;
        table10.setModel(model);
        if (rowByItem != null) {
            rebuildIndex();
        }
        setupSortableColumns(table10.getModel());
        addFilterableModelListener();
    }

    /**
     * Clears the map and re-enters every row with a non-null detail in model order. If two rows
     * hold equal details, the later row is the one found afterwards.
     */
    private void rebuildIndex() {
        clearIndex();
        // Unchecked cast, because the model's row list is treated as TableRow entries.
        for (TableRow row : (List<TableRow>) model.getRows()) {
            SelectableObject lineRecord = row.getDetail();
            if (lineRecord != null) {
                rowByItem.put(lineRecord, row);
            }
        }
    }

    protected void clearIndex() {
        rowByItem.clear();
    }

    protected void addRow(TableRow tableRow) {
        // Passes -1 as the position, so where the row lands is decided by RowTableModel.insertRow.
        insertRow(tableRow, -1);
    }

    protected void insertRow(TableRow tableRow, Integer rowIndex) {
        // The model is changed first and then the index. A row with a null detail is still
        // inserted, but rowFor cannot find it.
        model.insertRow(rowIndex, tableRow);
        if (tableRow.getDetail() != null) {
            rowByItem.put(tableRow.getDetail(), tableRow);
        }
    }

    protected void removeRow(TableRow tableRow) {
        // The entry is removed by key, so an equal detail that maps to a different row also loses
        // its entry. The model row is removed after that.
        if (tableRow.getDetail() != null) {
            rowByItem.remove(tableRow.getDetail());
        }
        model.removeRowInternal(tableRow);
    }

    @Override
    public Integer rowOf(SelectableObject lineRecord) {
        // Returns -1 when the object has no indexed row. Otherwise the table turns the row object
        // into its index in the filtered view.
        TableRow row = rowFor(lineRecord);
        if (row == null) {
            return -1;
        }
        return table10.getFilteredRowIndex(row);
    }

    @Override
    public boolean containsItem(SelectableObject lineRecord) {
        // Only the index is consulted, so a row that is hidden by the filter still counts as
        // contained.
        return rowByItem.get(lineRecord) != null;
    }

    /**
     * Every row of this table is a top-level row, so each one is already reachable: nothing needs
     * expanding, and selection and scroll position stay as they are.
     */
    @Override
    public void selectObject(SelectableObject lineRecord) {
    }

    @Override
    public ArrayList<SelectableObject> getAllObjects() {
        // Despite the name, this returns the selected objects that have a row here (see
        // listItems), not every row.
        return listItems();
    }

    @Override
    public Integer getObjectIndex(SelectableObject lineRecord) {
        return rowOf(lineRecord);
    }

    @Override
    public boolean isMatched(SelectableObject lineRecord) {
        return containsItem(lineRecord);
    }

    protected TableRow rowFor(SelectableObject lineRecord) {
        return rowByItem.get(lineRecord);
    }

    public void scrollToItem(SelectableObject lineRecord) {
        // Both null and -1 are skipped, so scrolling never runs for objects this table does not
        // hold.
        Integer row = rowOf(lineRecord);
        if (row != null && row >= 0) {
            scrollToRow(row);
        }
    }

    @Override
    public void scrollToRow(int i) {
        super.scrollToRow(i);
    }

    public void expandAll() {
        table10.expandAllRows();
    }

    public void collapseAll() {
        table10.collapseAllRows();
    }

    @Override
    public SelectableObject getObjectAt(int rowIndex) {
        // rowIndex is treated as a model position, not a view position. A missing row gives null
        // instead of a detail.
        TableRow tableRow = model.getTypedRow(rowIndex);
        if (tableRow == null) {
            return null;
        }
        return tableRow.getDetail();
    }

    @Override
    public ArrayList<SelectableObject> listItems() {
        ArrayList<SelectableObject> items = new ArrayList<>();
        // Walks the shared selection in its own order and keeps only the objects that are indexed
        // here. Example: selection [a, b, c] with only b indexed gives [b].
        for (SelectableObject item : getSelectionState().getSelection()) {
            if (rowFor(item) != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    protected abstract void addMenuItems(JPopupMenu popupMenu);

    @Override
    public abstract Icon iconOf(SelectableObject lineRecord);

    @Override
    protected SortableTable createTable() {
        // Anonymous subclass, so the table takes its row components from the subclass's
        // createRowFactory. The field is assigned here as well as returned.
        table10 = new FilterableTable(getResource()) {
            protected HierarchicalTableComponentFactory createComponentFactory() {
                return createRowFactory();
            }
        };
        return table10;
    }

    protected abstract HierarchicalTableComponentFactory createRowFactory();

    @Override
    public void onCleanup() {
        // Both checks keep cleanup harmless when it runs before any model was set.
        if (model != null) {
            model.clear();
        }
        if (rowByItem != null) {
            rowByItem.clear();
        }
    }

    @Override
    public FilterController getFilterController() {
        return table10;
    }

    public FilterableTable getTable9() {
        return table10;
    }

    @Override
    public IFilterableTableModel getFilterableModel() {
        // Filtering is exposed through the table's display model, not through the RowTableModel
        // held in model.
        return table10.getDisplayModel();
    }

    @Override
    protected void onItemVisible(SelectableObject lineRecord) {
    }
}
