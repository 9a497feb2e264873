package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.model.EditableMaxMinDelay;
import ui.data.timing.constraint.MaxMinDelay;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

/**
 * This class is the actual data model that wraps the data model objects and provides an interface
 * though a TableModel to display the data model objects.
 */
public abstract class EditMinMaxDelayTableModel extends ResetPathTableModel {

  /**
   * Model index 8 is also ResetPathTableModel.RISE_FALL_COLUMN. This class answers for it in its
   * own switches before delegating.
   */
  public static final int RISE_FALL_COLUMN3 = 8;
  public static final int DATA_PATH_ONLY_COLUMN = 9;
  public static final int PATH_DELAY_COLUMN = 10;

  public EditMinMaxDelayTableModel(ConstraintManager constraintManager) {
    super(constraintManager);
  }

  @Override
  public void fillRow(final int row, final BaseConstraint bc) {
    // The superclass fills the reset-path and through-point cells first. Only the delay-specific
    // cells are added here.
    super.fillRow(row, bc);
    if (bc instanceof EditableMaxMinDelay) {
      final EditableMaxMinDelay sdcCommand = (EditableMaxMinDelay)bc;
      setValueAt(sdcCommand.getRiseFall(), row, toViewColumn(RISE_FALL_COLUMN3));
      setValueAt(sdcCommand.isDataPathOnly(), row, toViewColumn(DATA_PATH_ONLY_COLUMN));
      setValueAt(sdcCommand.getPathDelay(), row, toViewColumn(PATH_DELAY_COLUMN));
    }
  }

  // returns the localized tooltip of the given column
  public static String getTransitionTooltip(final int column) {
    PAResource tooltip = null;
    switch (column) {
      case RISE_FALL_COLUMN3: {
        tooltip = PAResource.EditMinMaxDelayTableModel_OPTIONAL_APPLY_DELAY_VALUE;
        break;
      }

      case DATA_PATH_ONLY_COLUMN: {
        tooltip = PAResource.EditMinMaxDelayTableModel_OPTIONAL_EXCLUDE_CLOCK_SKEW_AND_JITTER;
        break;
      }

      case PATH_DELAY_COLUMN: {
        tooltip = PAResource.EditMinMaxDelayTableModel_REQUIRED_SPECIFIES_MINIMUM_DELAY;
        break;
      }
    }

    return getDescriptionHtml(tooltip);
  }

  @Override
  protected void setBuildingColumns(final boolean b) {
    // These columns are added before the superclass adds Reset Path, so they come earlier in the
    // column model.
    if (b) {
// do not fiddle with the whitespace in the column names
      columnModel.addColumn(new ColumnInfo(PATH_DELAY_COLUMN, Float.class, "Path Delay",
          getTransitionTooltip(PATH_DELAY_COLUMN), true));
      columnModel.addColumn(new ColumnInfo(RISE_FALL_COLUMN3, Edge.class, "Rise/Fall",
          getTransitionTooltip(RISE_FALL_COLUMN3), true));

      // Data Path Only exists only for SET_MAX_DELAY tables. For other command types the column is
      // never added.
      if (getCommandType() == ConstraintType2.SET_MAX_DELAY) {
        columnModel.addColumn(new ColumnInfo(DATA_PATH_ONLY_COLUMN, Boolean.class, "Data Path Only",
          getTransitionTooltip(DATA_PATH_ONLY_COLUMN), true));
      }
    }

    super.setBuildingColumns(b);
  }




  /**
   * @see javax.swing.table.TableModel#getValueAt
   */
  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    final Constraint command = getCommandAt(rowIndex);
    // Reading needs only a MaxMinDelay, while editing below needs an EditableMaxMinDelay.
    if (command != null && command instanceof MaxMinDelay) {
      final MaxMinDelay sdcCommand = (MaxMinDelay)command;
      switch (columnModel.toModelColumn(columnIndex)) {
        case RISE_FALL_COLUMN3:
          return sdcCommand.getRiseFall();
        case DATA_PATH_ONLY_COLUMN:
          return sdcCommand.isDataPathOnly();
        case PATH_DELAY_COLUMN:
          return sdcCommand.getPathDelay();
        default:
          break;
      }
    }
    return super.getValueAt(rowIndex, columnIndex);
  }

  /**
   * Sets the value of the cell at the given row and view column on the command of the row.
   *
   * @param oValue The new value of the cell
   * @param row The command row being changed
   * @param viewColumn The column of the cell being changed
   */
  @Override
  public void setValueAt(final Object oValue, final int row, final int viewColumn) {
    final Constraint cmd = getCommandAt(row);
    // Rows whose command is not an EditableMaxMinDelay ignore the edit completely and do not
    // delegate to the superclass.
    if (cmd != null && cmd instanceof EditableMaxMinDelay) {
      final EditableMaxMinDelay pds = (EditableMaxMinDelay)cmd;
      boolean changed = false;
      final ConstraintChange editState = cmd.getEditState();

      boolean doCellUpdate = true;
      switch (columnModel.toModelColumn(viewColumn)) {
        case RISE_FALL_COLUMN3:
          changed = pds.setRiseFall(oValue, true);
          break;
        case DATA_PATH_ONLY_COLUMN:
          changed = pds.setDataPathOnly(oValue, true);
          break;
        case PATH_DELAY_COLUMN:
          changed = pds.setPathDelay(oValue, true);
          break;
        default:
          doCellUpdate = false;
          break;
      }

      // Only the three delay columns report through updateCell. All other columns are handed to
      // ResetPathTableModel.
      if (doCellUpdate) {
        updateCell(row, viewColumn, cmd, editState, changed);
      } else {
        super.setValueAt(oValue, row, viewColumn);
      }
    }
  }

  /**
   * Returns the EditorContext for the cell specified by row and column
   */
  @Override
  public EditorContext getEditorContextAt(final int row, final int column) {
    // The dynamic-value context works with getPossibleValues, so the Rise/Fall cell offers the
    // Edge constants as its choices.
    switch (columnModel.toModelColumn(column)) {
      case RISE_FALL_COLUMN3:
        return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;

      default:
        return super.getEditorContextAt(row, column);
    }
  }

  /**
   * Returns an optional list of valid values for the cell specified by row and column
   */
  @Override
  public Object[] getPossibleValues(final int row, final int column) {
    switch (columnModel.toModelColumn(column)) {
      case RISE_FALL_COLUMN3:
        return Edge.values();

      default:
        return super.getPossibleValues(row, column);
    }
  }
}
