/*
 * Table model over a two-dimensional array whose cells are either ParamInfo parameters or plain
 * values, with columns supplied by a subclass through initColumns. Reads unwrap a ParamInfo to its
 * value, or to the matching PairItem choice for a combobox, and writes go back into the ParamInfo.
 * getRawValue hands out the cell itself for ValueTable's choice of renderer, editor and tooltip.
 */
package ui.data.coregen.sysmon.table;

import javax.swing.table.AbstractTableModel;

import ui.data.coregen.editors.PairItem;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.utils.columns.ColumnModel;

public abstract class ValueTableModel extends AbstractTableModel {
    /**
     * Filled by the subclass's initColumns; column count, names and classes all come from here,
     * not from the data array.
     */
    protected ColumnModel columnModel = new ColumnModel();

    private Object[][] data;

    public ValueTableModel(Object[][] initialData) {
        // Called from the constructor before data is set and before subclass field initializers
        // run, so an initColumns override must not rely on either.
        initColumns();
        data = initialData;
    }

    abstract protected void initColumns();

    @Override
    public int getRowCount() {
        return data.length;
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return columnModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return columnModel.getColumnClass(columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Out-of-range indexes read as an empty string; the column bound is taken from row 0, so
        // rows are expected to share its width.
        if (data.length <= rowIndex || data[0].length <= columnIndex)
            return "";
        Object cell = data[rowIndex][columnIndex];
        if (cell instanceof ParamInfo) {
            ParamInfo pi = (ParamInfo) cell;
            // For a combobox, the choice whose pair's first element equals the value, ignoring
            // case, is returned; a value "abc" matches a choice whose first is "ABC", and with no
            // match the plain value is returned.
            if (pi.getWidgetType() == WidgetType.COMBOBOX) {
                for (PairItem p : pi.getChoices()) {
                    if (p.getPair().getFirst().equalsIgnoreCase(pi.getValue().toString()))
                        return p;
                }
            }

            return pi.getValue();
        } else
            return cell==null?"":cell.toString();
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        Object cell = data[rowIndex][columnIndex];
        // Only ParamInfo cells take edits, and plain cells ignore them; a PairItem stores its
        // pair's first element, any other value its toString.
        if (cell instanceof ParamInfo) {
            ParamInfo pi = (ParamInfo) cell;
            if (aValue instanceof PairItem)
                pi.setValue(((PairItem) aValue).getPair().getFirst());
            else
                pi.setValue(aValue.toString());
        }
    }

    /**
     * Replaces the rows shown by this model.
     */
    public void setData(Object[][] metrics) {
        this.data = metrics;
    }

    /**
     * Returns the cell unconverted, ParamInfo included; unlike getValueAt it has no bounds check,
     * so a bad index throws ArrayIndexOutOfBoundsException.
     */
    public Object getRawValue(int row, int col) {
        return data[row][col];
    }
}
