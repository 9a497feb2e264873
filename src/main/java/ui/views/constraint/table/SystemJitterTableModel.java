/*
 * Table model for the system-wide jitter value. One Double column at model index 2 sits after the
 * spanned base columns and before the extra columns. getValueAt reads the jitter from a
 * SystemJitter row. setValueAt writes it through EditableSystemJitter, and when the value changes
 * it refreshes the edited cell and columns 0 and 1, then raises mode and command notifications.
 * Help text for the column comes from a resource entry rendered as HTML.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.model.EditableSystemJitter;
import ui.data.timing.constraint.SystemJitter;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class SystemJitterTableModel extends SpannedTableModel {
  public static final int JITTER_COLUMN = 2;

  /**
   * constructor.
   *
   * @param manager ConstraintManager
   */
  public SystemJitterTableModel(ConstraintManager manager) {
    super(manager);
  }

  @Override
  public void fillRow(int row, BaseConstraint c) {
    // Only the jitter column is filled, and only for editable rows. The model index is mapped to
    // its view column because setValueAt maps it back.
    if (c instanceof EditableSystemJitter) {
      EditableSystemJitter systemJitter = (EditableSystemJitter) c;
      Object v = systemJitter.getJitter();
      int column = toViewColumn(JITTER_COLUMN);
      setValueAt(v, row, column);
    }
  }

  @Override
  public ConstraintType getCommandType() {
    return ConstraintType2.SET_SYSTEM_JITTER;
  }

  public static String getColumnHelpText(int columnIndex) {
    PAResource resource = null;

    // Any column other than JITTER_COLUMN leaves resource null, and that null is passed as it is
    // to getDescriptionHtml.
    switch (columnIndex) {
      case JITTER_COLUMN:
        String note =
            "(Required) The system jitter (in time units) to be applied system-wide. The "
                + "default value is 0. Jitter should be zero or positive.";
        resource = PAResource.EditSetSystemJitterTableModel_REQUIRED_SYSTEM_JITTER_IN_TIME;
        break;

      default:
        break;
    }

    return getDescriptionHtml(resource);
  }

  @Override
  protected void initBaseColumns() {
    super.initBaseColumns();
    columnModel.addColumn(new ColumnInfo(
        JITTER_COLUMN, Double.class, "System Jitter", getColumnHelpText(JITTER_COLUMN), true));
    // The call order fixes column positions: base columns first, then jitter, then the extra
    // columns.
    super.addExtraColumns();
  }

  @Override
  public Object getValueAt(int row, int column) {
    Constraint command = getCommandAt(row);

    if ((command != null) && (command instanceof SystemJitter)) {
      SystemJitter c = (SystemJitter) command;

      switch (columnModel.toModelColumn(column)) {
        case JITTER_COLUMN:
          return c.getJitter();
        default:
          break;
      }
    }

    return super.getValueAt(row, column);
  }

  @Override
  public void setValueAt(Object aValue, int row, int column) {
    Constraint command = getCommandAt(row);

    // Rows that are not EditableSystemJitter are skipped entirely, for every column.
    if ((command == null) || !(command instanceof EditableSystemJitter)) {
      return;
    }

    boolean isChanged = false;
    // The edit state is read before setJitter runs, so notifyModeChanged receives the state from
    // before this edit.
    ConstraintChange state = command.getEditState();

    EditableSystemJitter c = (EditableSystemJitter) command;

    switch (columnModel.toModelColumn(column)) {
      case JITTER_COLUMN:
        isChanged = c.setJitter(aValue, true);
        break;
      default:
        break;
    }

    // Nothing fires or notifies when the setter reports no change. On a change, columns 1 and 0 of
    // the row are refreshed along with the edited cell.
    if (isChanged) {
      fireTableCellUpdated(row, column);
      fireTableCellUpdated(row, 1);
      fireTableCellUpdated(row, 0);

      notifyModeChanged(command, state);
      notifyCommandChanged(command);
    }
  }
}
