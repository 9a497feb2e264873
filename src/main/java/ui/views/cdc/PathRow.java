/*
 * Wraps one TimingItem as a row of a PathTableModel tree table and answers each cell by asking the
 * model for that column's type. The type-1 column returns the row itself, other columns read text
 * or values from the item, and this class reports no cell span.
 */
package ui.views.cdc;

import ui.data.SelectableObject;
import ui.data.timing.TimingItem;
import ui.utils.table.TreeRow;

public class PathRow extends TreeRow {
    protected TimingItem timingItem;

    public PathRow(TimingItem item, PathTableModel model) {
        super(model);
        setTimingItem(item);
    }

    public TimingItem getTimingItem() {
        return timingItem;
    }

    public void setTimingItem(TimingItem timingItem) {
        this.timingItem = timingItem;
    }

    /**
     * A row without an item counts as not failing.
     */
    public boolean isFailing() {
        TimingItem item = getTimingItem();
        return (item != null) && item.isFailing();
    }

    public boolean hasSpan() {
        return false;
    }

    public int getSpanLength() {
        return -1;
    }

    @Override
    public SelectableObject getValue2() {
        return timingItem;
    }

    @Override
    public Object getValueAt(int column) {
        // A null value becomes an empty string in String-typed columns, so such cells never show
        // null; other column classes keep null.
        Object value = getRawValue(column);
        if (value != null)
            return value;
        else if (getTreeTableModel() != null &&
                getTreeTableModel().getColumnClass(column).equals(String.class))
            return "";
        else
            return null;
    }

    @Override
    public Object getRawValue(int index) {
        PathTableModel ptModel = (PathTableModel) model;
        int columnType = ptModel.getColumnType(index);
        if (columnType == 1) {
            return this;
        } else if (isFullSpan()) {
            // Rows for which isFullSpan is true return null for every column except the type-1
            // column.
            return null;
        } else if (columnType == 15 || columnType == 16) {
            return getTimingItem().getColumnText(columnType, false);
        } else {
            return getTimingItem().getColumnValue(columnType);
        }
    }

    @Override
    public String getLabel(boolean plural) {
        return timingItem == null ? null: timingItem.toString();
    }
}
