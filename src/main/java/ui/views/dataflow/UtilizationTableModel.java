/*
 * Table model for the utilization tree. Column 0 is the instance name, and column i (for i of 1 or
 * more) shows the count for columnKeys[i-1]. Its title comes from columnTitles when the key is
 * there, so "RAMB" shows as "Block RAM" while "DSP" shows as itself. The rows index the same key
 * list, so the two must stay identical for counts to line up with titles.
 */
package ui.views.dataflow;

import java.util.ArrayList;
import java.util.Map;

import ui.utils.table.ExpandableTableModel;

public class UtilizationTableModel extends ExpandableTableModel<UtilizationTreeRow> {

    private ArrayList<String> columnKeys;
    private Map<String, String> columnTitles;

    public UtilizationTableModel(ArrayList<String> columnKeys,
                                 Map<String, String> columnTitles)
    {
        super();
        this.columnKeys = columnKeys;
        this.columnTitles = columnTitles;
    }

    @Override
    public String getColumnName(int column) {
        if(column == 0) {
            return "Name";
        }
        String columnKey = columnKeys.get(column - 1);
        final String title = columnTitles.containsKey(columnKey) ?
            columnTitles.get(columnKey) : columnKey;
        return title;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        if(column == 0) {
            return String.class;
        }
        return Integer.class;
    }

    @Override
    public int getColumnCount() {
        return columnKeys.size() + 1;
    }

}
