/*
 * Abstract table model with a fixed header scheme: index 0 is "Name", index 1 is "Used", and every
 * column reports String as its class. Subclasses decide how many columns there are through
 * getMaxColumns.
 */
package ui.views.utilization;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

public abstract class BaseColumnModel extends ExpandableTableModel
{
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_USED = 1;
    public static final int COLUMN_RESERVED = 2;

    public BaseColumnModel(List rows)
    {
        super(rows);
    }

    public int getColumnCount()
    {
        return getMaxColumns();
    }

    protected abstract int getMaxColumns();

    public String getColumnName(int column)
    {
        switch (column)
        {
            case COLUMN_NAME:
                return "Name";
            case COLUMN_USED:
                return "Used";
            // COLUMN_RESERVED and any other index fall through to an empty header.
            default:
                return "";
        }
    }

    public Class getColumnClass(int column)
    {
        return String.class;
    }
}
