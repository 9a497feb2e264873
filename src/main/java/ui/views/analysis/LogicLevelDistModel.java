/*
 * Table model over PathTableRow objects: column 0 returns the row object from getRowObject, and
 * every other column is answered by the row's getColumnValue, given this model.
 */
package ui.views.analysis;

import java.util.ArrayList;

/**
 * Provides a table model for the path table information.
 *
 */
public class LogicLevelDistModel extends ResultsTableModel {

    public LogicLevelDistModel(ArrayList<PathTableRow> rows) {
        super(rows);
    }

    @Override
    public Object getValueAt(int row, int col) {
    	
    	// The cast throws ClassCastException if any row in the list is not a PathTableRow.
    	PathTableRow pathRow = (PathTableRow) rows.get(row);

        switch(col) {
            case 0:
            	return(getRowObject(row));
            	
            default:
            	return(pathRow.getColumnValue(col, this));
        }
    }
}
