package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.BusSkew;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.model.EditableBusSkew;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;
import ui.views.throughpoint.ThroughPointTableModel;

/**
 * This class is the actual data model that wraps the data model objects and provides an interface
 * though a TableModel to display the data model objects.
 */
public class EditSetBusSkewTableModel extends ThroughPointTableModel {

  /**
   * Model index 7 is also ResetPathTableModel.RESET_PATH_COLUMN. This class extends
   * ThroughPointTableModel directly, not ResetPathTableModel.
   */
  public static final int BUS_SKEW_COLUMN = 7;


  public EditSetBusSkewTableModel(ConstraintManager constraintManager) {
    super(constraintManager);
  }

  @Override
  public ConstraintType getCommandType() {
    return ConstraintType2.SET_BUS_SKEW;
  }



  @Override
  public void fillRow(final int row, final BaseConstraint bc) {
    // The superclass fills the through-point cells first. Only the bus skew cell is added here.
    super.fillRow(row, bc);
    if (bc instanceof EditableBusSkew) {
      final EditableBusSkew command = (EditableBusSkew)bc;
      setValueAt(command.getBusSkew(), row, toViewColumn(BUS_SKEW_COLUMN));
    }
  }

  // returns the localized tooltip of the given column
  public static String getTransitionTooltip(final int column) {
    // Columns other than BUS_SKEW_COLUMN pass a null resource on.
    PAResource tooltip = null;
    switch (column) {
      case BUS_SKEW_COLUMN: {
        tooltip = PAResource.EditSetBusSkewTableModel_REQUIRED_SPECIFIES_MINIMUM_DELAY;
        break;
      }
    }

    return getDescriptionHtml(tooltip);
  }

  @Override
  protected void setBuildingColumns(final boolean b) {
    // When building, only Bus Skew is added. The other branch calls super.addExtraColumns, not
    // super.setBuildingColumns.
    if (b) {
// do not fiddle with the whitespace in the column names
      columnModel.addColumn(new ColumnInfo(BUS_SKEW_COLUMN, Float.class, "Bus Skew",
          getTransitionTooltip(BUS_SKEW_COLUMN), true));
    } else super.addExtraColumns();
  }

  @Override
  protected boolean hasStartPoints() {
    return true;
  }

  @Override
  protected boolean hasThroughPoints() {
    return true;
  }

  @Override
  protected boolean hasEndPoints() {
    return true;
  }


  /**
   * @see javax.swing.table.TableModel#getValueAt
   */
  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    final Constraint command = getCommandAt(rowIndex);
    // Reading needs only a BusSkew, while editing below needs an EditableBusSkew.
    if (command != null && command instanceof BusSkew) {
      final BusSkew sdcCommand = (BusSkew)command;
      switch (columnModel.toModelColumn(columnIndex)) {
        case BUS_SKEW_COLUMN:
          return sdcCommand.getBusSkew();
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
    // Edits on rows without an EditableBusSkew command are dropped, not delegated.
    if (cmd != null && cmd instanceof EditableBusSkew) {
      final EditableBusSkew pds = (EditableBusSkew)cmd;
      boolean changed = false;
      final ConstraintChange editState = cmd.getEditState();

      boolean doCellUpdate = true;
      switch (columnModel.toModelColumn(viewColumn)) {
        case BUS_SKEW_COLUMN:
          changed = pds.setBusSkew(oValue, true);
          break;
        default:
          doCellUpdate = false;
          break;
      }

      // Only the bus skew column reports through updateCell. All other columns are handed to
      // ThroughPointTableModel.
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
    // No column is special-cased, so every column takes the superclass editor context.
    switch (columnModel.toModelColumn(column)) {
      default:
        return super.getEditorContextAt(row, column);
    }
  }

  /**
   * Returns an optional list of valid values for the cell specified by row and column
   */
  @Override
  public Object[] getPossibleValues(final int row, final int column) {
    // No column is special-cased, so every column takes the superclass list of values.
    switch (columnModel.toModelColumn(column)) {
      default:
        return super.getPossibleValues(row, column);
    }
  }
}
