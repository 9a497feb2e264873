/*
 * Shows SET_MAX_TIME_BORROW constraints as a two-column table of objects and delay value.
 * getValueAt and setValueAt turn the view column into a model column through columnModel before
 * switching, while fillRow goes the other way with toViewColumn and loads each row by calling
 * setValueAt. Edits go straight into the MaxTimeBorrow command and are reported through
 * updateCell.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.MaxTimeBorrow;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class EditMaxTimeBorrowTableModel extends SpannedTableModel {

  public static final int OBJECTS_COLUMN = 1;
  public static final int DELAY_VALUE_COLUMN = 2;

  public EditMaxTimeBorrowTableModel(final ConstraintManager cm) {
    super(cm);
  }

  @Override
  // not calling super
  public void fillRow(final int row, final BaseConstraint bc) {
    // Other constraint kinds leave the row untouched, and the base fillRow is not run for any row.
    if (bc instanceof MaxTimeBorrow) {
      final MaxTimeBorrow command = (MaxTimeBorrow)bc;
      setValueAt(command.getDelay(), row, toViewColumn(DELAY_VALUE_COLUMN));
      setValueAt(command.getObjects(), row, toViewColumn(OBJECTS_COLUMN));
    }
  }

  @Override
  public ConstraintType getCommandType() {
    return ConstraintType2.SET_MAX_TIME_BORROW;
  }


  public static String getColumnHelp(final int aColumn) {
    PAResource tooltip = null;

    switch (aColumn) {
      case OBJECTS_COLUMN: {
        tooltip = PAResource.EditMaxTimeBorrowTableModel_REQUIRED_LIST_OF_OBJECTS;
        break;
      }

      case DELAY_VALUE_COLUMN: {
        tooltip = PAResource.EditMaxTimeBorrowTableModel_OPTIONAL_SPECIFY_DELAY_TO_APPLY;
        break;
      }
    }

    return getDescriptionHtml(tooltip);
  }


  @Override
  protected void initBaseColumns() {
    // The base columns are set up first, then the objects column as String and the delay column as
    // Float; the Float type matches the cast in setValueAt.
    super.initBaseColumns();
// do not fiddle with the whitespace in the column names
    columnModel.addColumn(new ColumnInfo(OBJECTS_COLUMN, String.class, "    Objects    ",
        getColumnHelp(OBJECTS_COLUMN), true));

    columnModel.addColumn(new ColumnInfo(DELAY_VALUE_COLUMN, Float.class, "Delay Value",
        getColumnHelp(DELAY_VALUE_COLUMN), true));
  }


  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    final Constraint command = getCommandAt(rowIndex);
    // Null rows, other constraint kinds and unmatched columns fall through to the base getValueAt.
    if (command != null && command instanceof MaxTimeBorrow) {
      final MaxTimeBorrow sdcCommand = (MaxTimeBorrow)command;
      switch (columnModel.toModelColumn(columnIndex)) {
        case OBJECTS_COLUMN:
          return sdcCommand.getObjects();
        case DELAY_VALUE_COLUMN:
          return sdcCommand.getDelay();
        default:
          break;
      }
    }
    return super.getValueAt(rowIndex, columnIndex);
  }


  @Override
  public void setValueAt(final Object oValue, final int row, final int viewColumn) {
    final Constraint cmd = getCommandAt(row);
    if (cmd != null && cmd instanceof MaxTimeBorrow) {
      boolean set = false;
      // The edit state is read before the setter runs, so updateCell receives the state from
      // before this edit.
      final ConstraintChange editState = cmd.getEditState();

      final MaxTimeBorrow command = (MaxTimeBorrow)cmd;

      switch (columnModel.toModelColumn(viewColumn)) {
        case OBJECTS_COLUMN:
          // The objects column needs a non-null value because toString is called on it, and the
          // delay column expects a Float.
          set = command.setObjects(oValue.toString(), true);
          break;

        case DELAY_VALUE_COLUMN:
          set = command.setDelay(((Float)oValue).floatValue(), true);
          break;
      }

      // updateCell runs whether or not the setter reported a change; a column outside the two
      // keeps set false and is not forwarded to the base setValueAt.
      updateCell(row, viewColumn, cmd, editState, set);
    }
  }
}
