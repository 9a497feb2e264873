/*
 * Base model for single-command constraint tables whose last row is an unset entry row.
 * getRowCount adds one row after the command rows, and getUnsetRow and isRowEditable both point at
 * that row. Cell spans merge the unset row across the full width while its individual cells stay
 * non-editable. Subclasses supply the command type and fillRow, and call updateCell to refresh
 * views and notify listeners after a successful edit.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.CellSpan;

import java.util.ArrayList;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.utils.text.TextFormatter;

public abstract class SpannedTableModel extends CommandTableModel {
    public SpannedTableModel(ConstraintManager cm) {
        super(cm);
    }

    @Override
    public ArrayList<ConstraintType2> getCommands() {
        ConstraintType ct = getCommandType();
        // The assert runs only when assertions are enabled. Otherwise, a type that is not
        // ConstraintType2 fails at the cast with ClassCastException.
        assert ct instanceof ConstraintType2;
        ArrayList<ConstraintType2> a = new ArrayList<ConstraintType2>(1);
        a.add((ConstraintType2)ct);
        return a;
    }

    public abstract void fillRow(int r,BaseConstraint bc);

    @Override
    public int getRowCount() {
        // With rowIds null the table still has one row, the unset row. For example, three ids give
        // four rows, with row 3 as the unset row.
        return rowIds==null ? 1 : rowIds.size()+1;
    }

    @Override
    public int getCommandCount() {
        // Counts command rows only, excluding the unset row.
        return getRowCount()-1;
    }

    @Override
    public boolean isCellSpanOn() {return true;}

    @Override
    public CellSpan getCellSpanAt(int row,int col) {
        // Only the unset row gets a span, covering columns 0 through getColumnCount()-1 as one
        // cell.
        return isRowEditable(row) ? new CellSpan(row,0,1,getColumnCount()) : null;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // The unset row's cells are never editable, even though isRowEditable is true for that
        // row. Other rows defer to the base check.
        return !isRowEditable(row) && super.isCellEditable(row,col);
    }

    @Override
    public boolean isRowEditable(int row) {
        // getRowCount is at least 1, so the unset row index is never negative. The row>=0 test
        // rejects negative indices passed in.
        return row>=0 && row==getUnsetRow();
    }

    @Override
    public int getUnsetRow() {
        return getRowCount()-1;
    }

    public static String getDescriptionHtml(Resource2 entry) {
        // A null entry gives an empty string, which subclasses rely on for unknown column types.
        if (entry==null)
            return "";
        String help = entry.getDescription();
        // Wraps the text to the tooltip width before the line-break check.
        help = StringUtils2.wrap(help,ToolTipUtils.wrapWidthUS);
        // descriptions with explicit line breaks are formatted differently
        if (help.contains("<br>") || help.contains("<BR>"))
            return TextFormatter.formatHtml(help);
        else
            return TextFormatter.formatText(help);
    }

    protected void updateCell(int row,int col,Constraint command,ConstraintChange oldCse,boolean b) {
        // Only a successful edit refreshes anything. The edited cell and columns 1 and 0 of that
        // row are repainted, then mode and command listeners are notified, with the pre-edit state
        // passed for the mode change.
        if (b) {
            //refresh view
            fireTableCellUpdated(row,col);
            fireTableCellUpdated(row, 1);
            fireTableCellUpdated(row, 0);
            notifyModeChanged(command,oldCse);
            notifyCommandChanged(command);
        }
    }
}
