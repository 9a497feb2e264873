/*
 * Base class for one row of a results table. It holds the row's selectable object, which may be
 * null, and the report model, and it converts raw text into the value type of a column. Subclasses
 * supply the cell values, because getCellValue returns null here.
 */
package ui.views.analysis;

import ui.data.SelectableObject;

public abstract class TableRow {

    protected RdaReportModel helper;

    protected SelectableObject rowObject; // corresponding object (may be null)

    /**
     * @param rowObject may be null.
     */
    public TableRow(ResultsTableModel model, SelectableObject rowObject, RdaReportModel helper) {
        this.rowObject = rowObject;
        this.helper = helper;
    }

    public SelectableObject getRowObject() {
        return rowObject;
    }

    /**
     * Gives empty text when the row has no object.
     */
    public String getDisplayText(boolean forSelectionMap) {
        return (rowObject == null) ? "" : getRowObject().toString();
    }

    public Object getCellValue(int modelCol) {
        return null;
    }

    /**
     * For Float columns, percent signs are removed before parsing: "45.5%" gives 45.5F, and "abc"
     * gives null. Columns of any other type keep the text unchanged.
     */
    protected Object convertValue(int modelCol, ResultsTableModel model, String info) {
        Object infoObject;
        if (model.getColumnClass(modelCol) == Float.class) {
            info = info.replace("%", "");
            try {
                infoObject = Float.parseFloat(info);
            } catch (NumberFormatException n) {
                infoObject = null;
            }
        } else {
            infoObject = info;
        }
        return infoObject;
    }


    /**
     * Drops both references, so getRowObject returns null afterward.
     */
    public void cleanup() {
        helper = null;
        rowObject = null;
    }
}
