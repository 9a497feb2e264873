/*
 * Adds a Reset Path boolean column to through-point constraint tables and leaves its tooltip text
 * to subclasses through getResetPathLabel. Start, through and end points are all switched on.
 * Editing that column updates the EditablePathException, refreshes cells of the row and sends mode
 * and command change notices, and other columns go to the base model.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.model.EditablePathException;
import ui.data.timing.constraint.PathException;
import ui.utils.columns.ColumnInfo;
import ui.views.throughpoint.ThroughPointTableModel;

public abstract class ResetPathTableModel extends ThroughPointTableModel {

  public static final int RESET_PATH_COLUMN = 7;
  public static final int RISE_FALL_COLUMN = 8;

  public ResetPathTableModel(final ConstraintManager cm) {
    super(cm);
  }

  protected abstract String getResetPathLabel();

  @Override
  protected void setBuildingColumns(final boolean b) {
    // When building, the column is added; otherwise the base addExtraColumns runs in place of the
    // base setBuildingColumns.
    if (b) {
// do not fiddle with the whitespace in the column names
      columnModel.addColumn(new ColumnInfo(RESET_PATH_COLUMN, Boolean.class, "Reset Path",
          getResetPathLabel(), true));
    } else super.addExtraColumns();
  }

  @Override
  protected boolean hasStartPoints() {
    return true;
  }

  @Override
  public boolean hasThroughPoints() {
    return true;
  }

  @Override
  public boolean hasEndPoints() {
    return true;
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    final Constraint command = getCommandAt(rowIndex);
    // Reads accept any PathException, while setValueAt below requires an EditablePathException.
    if (command != null && command instanceof PathException) {
      final PathException sdcCommand = (PathException)command;
      switch (columnModel.toModelColumn(columnIndex)) {
        case RESET_PATH_COLUMN:
          return sdcCommand.isResetPath();
      }
    }
    return super.getValueAt(rowIndex, columnIndex);
  }

  @Override
  public void setValueAt(final Object oValue, final int row, final int viewColumn) {
    final Constraint cmd = getCommandAt(row);
    // A row without an EditablePathException ignores the edit, even for columns the base model
    // owns.
    if (cmd != null && cmd instanceof EditablePathException) {
      final ConstraintChange editState = cmd.getEditState();

      final EditablePathException mdr = (EditablePathException)cmd;
      switch (columnModel.toModelColumn(viewColumn)) {
        case RESET_PATH_COLUMN:
          // Nothing is fired when setResetPath reports no change; otherwise the edited cell and
          // view columns 1 and 0 of the row are refreshed, and the mode change is reported with
          // the edit state read before the setter.
          if (mdr.setResetPath(oValue, true)) {
            fireTableCellUpdated(row, viewColumn);
            fireTableCellUpdated(row, 1);
            fireTableCellUpdated(row, 0);
            notifyModeChanged(cmd, editState);
            notifyCommandChanged(cmd);
          }
          break;
        default:
          super.setValueAt(oValue, row, viewColumn);
      }
    }
  }

  @Override
  public void fillRow(final int row, final BaseConstraint bc) {
    // The reset flag is loaded through setValueAt after the base fill, so it takes the same
    // notification path as a user edit.
    super.fillRow(row, bc);
    if (bc instanceof EditablePathException) {
      final EditablePathException command = (EditablePathException)bc;
      setValueAt(command.isResetPath(), row, toViewColumn(RESET_PATH_COLUMN));
    }
  }
}
