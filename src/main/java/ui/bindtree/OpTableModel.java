/*
 * Column model for the operation-binding tree: seven columns, Name first, with header text from
 * getColumnName and String as every column's class. BindTreeRow.getRawValue uses these same
 * constants to choose each cell's value in op mode, so a column added here needs a matching case
 * there.
 */
package ui.bindtree;

import java.util.ArrayList;

import ui.utils.table.ExpandableTableModel;

public class OpTableModel extends ExpandableTableModel {

    //-------------------------------------------------------------------------------------------------
    // Column constant(s)...
    //-------------------------------------------------------------------------------------------------

    public static final int COL_NAME = 0;           // FIRST COLUMN MUST BE 0
    public static final int COL_DSP = 1;
    public static final int COL_PRAGMA = 2;
    public static final int COL_VARIABLE = 3;
    public static final int COL_OP = 4;
    public static final int COL_IMPL = 5;
    public static final int COL_LATENCY = 6;

    /**
     * This gives 7. It only stays right while COL_LATENCY is the highest constant.
     */
    public static final int COLUMN_COUNT = COL_LATENCY + 1;       // UPDATE ME!!


    //-------------------------------------------------------------------------------------------------
    // Constructor...
    //-------------------------------------------------------------------------------------------------

    public OpTableModel(ArrayList<BindTreeRow> treeList) {
        // The row list is handed to the base model unchanged.
        super(treeList);
    }

    //-------------------------------------------------------------------------------------------------
    // Override(s)...
    //-------------------------------------------------------------------------------------------------

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public String getColumnName(int column) {
        // An index outside 0..6 gets an empty header.
        String colName = "";
        switch (column) {
            case COL_NAME:
                colName = "Name";
                break;
            case COL_DSP:
                colName = "DSP";
                break;
            // The order of the cases has no effect; the constants set the column order, so "Op" is
            // column 4.
            case COL_OP:
                colName = "Op";
                break;
            case COL_PRAGMA:
                colName = "Pragma";
                break;
            case COL_VARIABLE:
                colName = "Variable";
                break;
            case COL_IMPL:
                colName = "Impl";
                break;
            case COL_LATENCY:
                colName = "Latency";
                break;
            default:
                break;
        }
        return colName;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every index, known or not, reports String, because the cases assign nothing.
        Class colClass = String.class;  // DEFAULT COLUMN CLASS
        switch (columnIndex) {
            case COL_NAME:
            case COL_DSP:
            case COL_OP:
            case COL_PRAGMA:
            case COL_VARIABLE:
            case COL_IMPL:
            case COL_LATENCY:
            default:
                break;
        }
        return colClass;
    }

}
