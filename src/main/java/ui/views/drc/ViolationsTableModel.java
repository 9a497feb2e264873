/*
 * A table model over ViolationTreeNode rows with three String columns: Name, Severity and Details.
 */
package ui.views.drc;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

public class ViolationsTableModel extends ExpandableTableModel {

    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_SEVERITY = 1;
    public static final int COLUMN_DETAILS = 2;
    /**
     * Equals 3, one past the last column, so getColumnCount leaves it out and getColumnName
     * returns "" for it.
     */
    public static final int COLUMN_EXTRA = COLUMN_DETAILS + 1;


    public ViolationsTableModel(List<ViolationTreeNode> nodes) {
        super(nodes);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case COLUMN_NAME: {
                return "Name";
            }
            case COLUMN_SEVERITY: {
                return "Severity";
            }
            case COLUMN_DETAILS: {
                return "Details";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * The switch has only a default branch, so every index reports String.
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            default: {
                return String.class;
            }
        }
    }
}
