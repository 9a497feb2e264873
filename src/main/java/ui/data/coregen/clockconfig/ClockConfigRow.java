/*
 * Adapts a folder or a clock entry into a row of the expandable clock table, deciding which cells
 * return the row object itself and limiting editing to the COMP, CLKSRC and REQFREQ columns.
 */
package ui.data.coregen.clockconfig;

import ui.data.coregen.clockconfig.ClockTableModel2.ClockColumn;
import ui.utils.table.ExpandableTableModel;

/**
 * Tree table row of the clock configuration table, holding either a folder
 * or a clock entry.
 */
public class ClockConfigRow extends ParamRow2 {

    public ClockConfigRow(MioFolder mioBaseItem, ExpandableTableModel model) {
        super(mioBaseItem, model);
    }

    public ClockConfigRow(BaseRow mioGroupNode, ExpandableTableModel model) {
        super(mioGroupNode, model);
    }

    @Override
    public Object getRawValue(int columnIndex) {
        Object ret = null;

        // Out-of-range column indexes yield null instead of throwing.
        if (columnIndex < 0 || columnIndex >= ClockColumn.getAllColumns().size()) {
            return ret;
        }
        ClockColumn col = ClockColumn.getAllColumns().get(columnIndex);
        // Rows with a param node return themselves for every column, and so does the COMP column
        // of any row; the other columns of a group node read that node's cell value.
        if (hasParamNode()) {
            ret = this;
        } else {
            if (col == ClockColumn.COMP) {
                ret = this;
            } else {
                ret = groupNode.getCellValue(columnIndex);
            }
        }
        return ret;
    }

    public boolean isCellEditable(int column) {
        // The cast requires the row's model to be a ClockTableModel2, and the column list comes
        // from that model rather than from getAllColumns.
        ClockTableModel2 model = (ClockTableModel2) this.model;
        ClockColumn columnEntry = model.getColumns().get(column);
        switch (columnEntry) {
            case COMP:
                return true;
            case CLKSRC:
                return true;
            case REQFREQ:
                return true;
            default:
                return false;
        }
    }
}
