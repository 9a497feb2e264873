/*
 * Base tree-table model that fixes the names and classes of the first two columns and leaves the
 * column count to subclasses through getMaxColumns. Column 0 holds Float utilization values and
 * every other column is typed String; any column other than 0 and 1 gets an empty header name
 * here.
 */
package ui.views.powertree;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

public abstract class PowerTreeColumnModel extends ExpandableTableModel
{
    /**
     * The panel places its bar renderer on this column, and that renderer casts each value to
     * Float.
     */
    public static final int COLUMN_UTILIZATION = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_RESERVED = 2;
    
    public PowerTreeColumnModel(List rows) {
        super(rows);
    }

    @Override
    public int getColumnCount()
    {
        return getMaxColumns();
    }
    
    /**
     * Subclasses must return at least two, since the panel looks up columns 0 and 1.
     */
    protected abstract int getMaxColumns();
    
    @Override
    public String getColumnName(int column)
    {
        switch (column)
        {
        case COLUMN_UTILIZATION:        return "Utilization";
        case COLUMN_NAME:               return "Name";
        default:                        return "";
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case COLUMN_UTILIZATION:   return Float.class;
        default:                return String.class;
        }
    }
}
