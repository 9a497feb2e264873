/*
 * Holds one table cell's state as plain mutable fields: value data (an array of values, a current
 * value, a minimum and a maximum), the row index and column span, a timestamp, left and right
 * insets, tooltip and summary text, and visible and resizable flags. Both constructors fill every
 * field through the setters, so the values array is copied on construction too. The column index
 * has no field of its own: it is read and written through the column span.
 */
package ui.utils.swing.table.model;

public class CellState {

    private int rowIndex;

    private int colSpan;

    private long timestamp;

    private int leftInset;

    private int rightInset;

    private String toolTipText;

    private String summary;

    private boolean visible;

    private boolean resizable;

    private Object[] values;

    private Object value;

    private Object minValue;

    private Object maxValue;

    public CellState() {
        // Defaults every int field and the timestamp to -1, the objects and strings to null and
        // both flags to false.
        this((Object[]) null, null, null, null, -1, -1, -1, -1, -1, null, null, false, false);
    }


    public CellState(Object[] values, Object value, Object minValue, Object maxValue, int rowIndex, int colSpan,
                     long timestamp, int leftInset, int rightInset, String toolTipText, String summary,
                     boolean visible, boolean resizable) {
        // Goes through the setters rather than assigning fields, so the array is copied here just
        // as a later setValues call would copy it.
        setValues(values);
        setValue(value);
        setMinValue(minValue);
        setMaxValue(maxValue);
        setRowIndex(rowIndex);
        setColSpan(colSpan);
        setTimestamp(timestamp);
        setLeftInset(leftInset);
        setRightInset(rightInset);
        setToolTipText(toolTipText);
        setSummary(summary);
        setVisible(visible);
        setResizable(resizable);
    }


    public int getRowIndex() {
        return rowIndex;
    }


    public int getColSpan() {
        return colSpan;
    }


    public long getTimestamp() {
        return timestamp;
    }


    public int getRightInset() {
        return rightInset;
    }


    public int getLeftInset() {
        return leftInset;
    }


    public Object[] getValues() {
        // Returns the stored copy itself, not a new one, so a caller that writes into the array
        // changes this state.
        return values;
    }


    public Object getValue() {
        return value;
    }


    public Object getMinValue() {
        return minValue;
    }


    public Object getMaxValue() {
        return maxValue;
    }


    public String getToolTipText() {
        return toolTipText;
    }


    public String getSummary() {
        return summary;
    }


    public boolean isResizable() {
        return resizable;
    }


    public boolean isVisible() {
        return visible;
    }


    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }


    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setRightInset(int rightInset) {
        this.rightInset = rightInset;
    }


    public void setLeftInset(int leftInset) {
        this.leftInset = leftInset;
    }


    // Stores a copy of the given array.
    public void setValues(Object[] values) {
        // A null array stays null; otherwise the copy is shallow, so the element objects are
        // shared with the caller's array.
        if (values == null) {
            this.values = null;
        } else {
            this.values = new Object[values.length];
            System.arraycopy(values, 0, this.values, 0, values.length);
        }
    }


    public void setValue(Object value) {
        this.value = value;
    }


    public void setMinValue(Object minValue) {
        this.minValue = minValue;
    }


    public void setMaxValue(Object maxValue) {
        this.maxValue = maxValue;
    }


    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }


    /** The model column of the cell: an edited cell keeps its column as its column span. */
    public int getColumnIndex() {
        // Reads the same field as getColSpan, so a cell's column index and column span always hold
        // the same number.
        return colSpan;
    }

    public void setColumnIndex(int columnIndex) {
        // Writes the column span field, so this replaces any span set through setColSpan, and the
        // reverse.
        this.colSpan = columnIndex;
    }
}
