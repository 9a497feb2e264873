/*
 * Wraps a fresh ColumnModel and shows only the columns whose names are not hidden, while rows pass
 * through unchanged. visibleColumns maps each view column index to an underlying column index, and
 * every cell call goes through it. Hiding takes two steps: setColumnsHidden edits the set of
 * hidden names, then fireTableStructureChanged rebuilds the mapping and notifies listeners.
 */
package ui.flexml.columns;

import com.jidesoft.grid.TableModelWrapperImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

public class ColumnVisibilityModel extends TableModelWrapperImpl {
    /**
     * Example: underlying names [Name, A, B, C] with B hidden give [0, 1, 3], so view column 2
     * reads underlying column 3 (C).
     */
    private List<Integer> visibleColumns;
    private Set<String> hiddenColumns = new HashSet<>();

    public ColumnVisibilityModel() {
        super(new ColumnModel());
        visibleColumns = new ArrayList<>();
        // Builds the first mapping; for a new ColumnModel this is just [0], the Name column.
        fireTableStructureChanged();
    }

    public ColumnModel getColumnModel() {
         return (ColumnModel) super.getActualModel();
    }

    @Override
    public int getRowCount() {
       return getColumnModel().getRowCount();
    }

    @Override
    public int getColumnCount() {
        return visibleColumns.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return getColumnModel().getColumnName(visibleColumns.get(columnIndex));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return getColumnModel().isCellEditable(rowIndex, visibleColumns.get(columnIndex));
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getColumnModel().getValueAt(rowIndex, visibleColumns.get(columnIndex));
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        getColumnModel().setValueAt(aValue, rowIndex, visibleColumns.get(columnIndex));
    }

    @Override
    public void fireTableStructureChanged() {
        ArrayList<String> allColumns = getColumnModel().getColumnNames();
        int allColSize = allColumns.size();

        visibleColumns = new ArrayList<>(allColSize);
        for (int i = 0; i < allColSize; ++i) {
            if (!hiddenColumns.contains(allColumns.get(i)))
                visibleColumns.add(i);
        }

        // Removes hidden names that no longer exist as columns, so they don't persist into later
        // rebuilds.
        hiddenColumns.retainAll(allColumns);
        super.fireTableStructureChanged();
    }

    /**
     * Changes only the name set; the view stays the same until fireTableStructureChanged runs.
     * Name is removed last, so it can never stay hidden, even if it was passed in with hidden
     * true.
     */
    public void setColumnsHidden(Collection<String> columns, boolean hidden) {
        if (hidden) {
            hiddenColumns.addAll(columns);
        } else {
            hiddenColumns.removeAll(columns);
        }
        hiddenColumns.remove(ColumnModel.NAME_COLUMN);
    }

    /**
     * Reports the pending set, which can differ from what the view shows until the next rebuild.
     */
    public boolean isColumnHidden(String column) {
        return hiddenColumns.contains(column);
    }

    @Override
    public TableModel getActualModel() {
        return getColumnModel();
    }



}
