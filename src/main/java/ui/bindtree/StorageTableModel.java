package ui.bindtree;

import java.util.ArrayList;

import ui.utils.table.ExpandableTableModel;

public class StorageTableModel extends ExpandableTableModel {

    //-------------------------------------------------------------------------------------------------
    // Column constant(s)...
    //-------------------------------------------------------------------------------------------------

    public static final int COL_NAME = 0;           // FIRST COLUMN MUST BE 0
    public static final int COL_BRAM = 1;
    public static final int COL_URAM = 2;
    public static final int COL_PRAGMA = 3;
    public static final int COL_VARIABLE = 4;
    public static final int COL_STORAGE = 5;
    public static final int COL_IMPL = 6;
    public static final int COL_LATENCY = 7;

    /**
     * This gives 8. It only stays right while COL_LATENCY is the highest constant.
     */
    public static final int COLUMN_COUNT = COL_LATENCY + 1;       // UPDATE ME!!


    //-------------------------------------------------------------------------------------------------
    // Constructor...
    //-------------------------------------------------------------------------------------------------

    public StorageTableModel(ArrayList<BindTreeRow> treeList) {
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
        // An index outside 0..7 gets an empty header.
        String colName = "";
        switch (column) {
            case COL_NAME:
                colName = "Name";
                break;
            case COL_BRAM:
                colName = "BRAM";
                break;
            case COL_URAM:
                colName = "URAM";
                break;
            case COL_PRAGMA:
                colName = "Pragma";
                break;
            case COL_VARIABLE:
                colName = "Variable";
                break;
            case COL_STORAGE:
                colName = "Storage";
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
            case COL_BRAM:
            case COL_URAM:
            case COL_STORAGE:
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
