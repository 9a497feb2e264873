/*
 * Table model whose columns come from a map of ColumnInfo keyed by column index; every column is
 * reported as String, and widths come from the map through JIDE's ColumnWidthTableModel.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.grid.ColumnWidthTableModel;

import java.util.HashMap;
import java.util.List;

import ui.utils.table.ExpandableTableModel;

public class ColumnWidthModel extends ExpandableTableModel implements ColumnWidthTableModel {

    private HashMap<Integer, ColumnInfo> columnInfos;

    public ColumnWidthModel(List<ConfigTreeNode> rows, HashMap<Integer, ColumnInfo> columnInfos) {
        super(rows);
        this.columnInfos = columnInfos;

    }

    public HashMap<Integer, ColumnInfo> getColumnInfos() {
        return columnInfos;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnInfos.get(columnIndex) != null) {
            return columnInfos.get(columnIndex).getName();
        }
        // An index with no entry in the map gets an empty header.
        return "";
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public int getColumnCount() {
        return columnInfos.size();
    }

    public int getMinimumWidth(int column) {
        return -1; // No restriction
    }

    public int getPreferredWidth(int column) {
        for (int i : columnInfos.keySet()) {
            // Returns the column's stored size when it is nonzero. A size of 0, or an empty map
            // where the loop body never runs, falls through to -1, meaning no preferred width.
            if (columnInfos.get(column).getSize() != 0) {
                return columnInfos.get(column).getSize();
            }
        }
        return -1;
    }

    public int getMaximumWidth(int column) {
        return -1; // No restriction
    }
    
}
