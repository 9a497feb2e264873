/*
 * Table model for multicycle path constraints. It adds four columns to the reset-path columns of
 * its parent: path multiplier, setup/hold, rise/fall and start/end, at fixed model indices 8
 * through 11. setBuildingColumns registers them ahead of the parent's columns while initializing.
 * getValueAt and setValueAt route those indices to the row's MulticyclePath or
 * EditableMulticyclePath object and hand every other column to the parent. The editor context and
 * possible-value overrides give the three enum columns a choice editor. Tooltip and label text
 * comes from resource entries rendered by getDescriptionHtml.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.model.EditableMulticyclePath;
import ui.data.timing.constraint.MulticyclePath;
import ui.data.timing.constraint.SetupHoldType;
import ui.data.timing.constraint.model.StartEndType;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class MulticyclePathTableModel extends ResetPathTableModel {
  /**
   * These are model column indices. Every method below converts view columns with toModelColumn
   * before comparing, or model to view with toViewColumn before writing.
   */
  public static final int PATH_MULTIPLIER_COLUMN = 8;
  public static final int SETUP_HOLD_COLUMN = 9;
  public static final int RISE_FALL_COLUMN4 = 10;
  public static final int START_END_COLUMN = 11;

  /**
   * constructor.
   *
   * @param manager ConstraintManager
   */
  public MulticyclePathTableModel(ConstraintManager manager) {
    super(manager);
  }

  @Override
  public ConstraintType getCommandType() {
    return ConstraintType2.SET_MULTICYCLE_PATH;
  }

  @Override
  public void fillRow(int row, BaseConstraint c) {
    // The parent fills the shared columns first. The four multiplier fields are then copied only
    // for editable rows.
    super.fillRow(row, c);

    if (c instanceof EditableMulticyclePath) {
      EditableMulticyclePath multicyclePath = (EditableMulticyclePath) c;
      // setValueAt takes a view column, so each model index is mapped with toViewColumn here and
      // mapped back with toModelColumn inside setValueAt.
      setValueAt(multicyclePath.getPathMultiplier(), row, toViewColumn(PATH_MULTIPLIER_COLUMN));
      setValueAt(multicyclePath.getSetupHold(), row, toViewColumn(SETUP_HOLD_COLUMN));
      setValueAt(multicyclePath.getRiseFall(), row, toViewColumn(RISE_FALL_COLUMN4));
      setValueAt(multicyclePath.getStartEnd(), row, toViewColumn(START_END_COLUMN));
    }
  }

  @Override
  protected String getResetPathLabel() {
    String note =
        "(Optional) Reset the specified path before applying the multicycle path multiplier.";
    PAResource resource = PAResource.EditSetMulticyclePathTableModel_OPTIONAL_RESET_SPECIFIED_PATH;
    // The label comes from the resource entry, turned into an HTML description; the other tooltip
    // overrides below follow the same pattern.
    return getDescriptionHtml(resource);
  }

  @Override
  protected String getStartPointsTooltip() {
    String note =
        "(Optional) A list of the origin objects for the path that will be affected by "
            + "the multicycle path multiplier.";
    PAResource resource =
        PAResource.EditSetMulticyclePathTableModel_OPTIONAL_LIST_OF_ORIGIN_OBJECTS;
    return getDescriptionHtml(resource);
  }

  @Override
  protected String getThroughPointsTooltip() {
    String note =
        "(Optional) A list of pins, cell, or nets through which the path affected by "
            + "the multicycle path multiplier travels.";
    PAResource resource = PAResource.EditSetMulticyclePathTableModel_OPTIONAL_LIST_OF_PINS_CELL;
    return getDescriptionHtml(resource);
  }

  @Override
  protected String getEndPointsTooltip() {
    String note =
        "(Optional) A list of the destination objects for the path that will be affected by "
            + "the multicycle path multiplier.";
    PAResource resource = PAResource.EditSetMulticyclePathTableModel_OPTIONAL_LIST_OF_DESTINATION;
    return getDescriptionHtml(resource);
  }

  /**
   * getTransitionTooltip.
   *
   * @param column int
   * @return tooltip
   */
  public static String getTransitionTooltip(int column) {
    // For any column outside the four cases, resource stays null and is passed as it is to
    // getDescriptionHtml.
    PAResource resource = null;

    switch (column) {
      case PATH_MULTIPLIER_COLUMN:
        // note is declared in this case, and because all switch cases share one scope, the later
        // cases assign to the same variable.
        String note =
            "(Optional) The number of clock cycles required for the specified path. The default "
                + "value is 1.";
        resource =
            PAResource.EditSetMulticyclePathTableModel_OPTIONAL_NUMBER_OF_CLOCK_CYCLES;
        break;

      case SETUP_HOLD_COLUMN:
        note = "(Optional) Apply the multiplier to setup/hold time calculations.";
        resource =
            PAResource.EditSetMulticyclePathTableModel_OPTIONAL_APPLY_MULTIPLIER_TO_SETUP_HOLD;
        break;

      case RISE_FALL_COLUMN4:
        note = "(Optional) Apply the multiplier to rising/falling edge delays on the path endpoint.";
        resource = PAResource
            .EditSetMulticyclePathTableModel_OPTIONAL_APPLY_MULTIPLIER_TO_RISING_FALLING;
        break;

      case START_END_COLUMN:
        note = "(Optional) Measure the multiplier against the path origin/endpoint.";
        resource =
            PAResource.EditSetMulticyclePathTableModel_OPTIONAL_MEASURE_MULTIPLIER_AGAINST;
        break;

      default:
        break;
    }

    return getDescriptionHtml(resource);
  }

  @Override
  protected void setBuildingColumns(boolean inInitializing) {
    // The four columns are added only on the initializing pass, and before the parent's call. With
    // inInitializing false, only the parent's column work runs.
    if (inInitializing) {
      columnModel.addColumn(
          new ColumnInfo(PATH_MULTIPLIER_COLUMN, Integer.class, "Path Multiplier",
              getTransitionTooltip(PATH_MULTIPLIER_COLUMN), true));

      columnModel.addColumn(
          new ColumnInfo(SETUP_HOLD_COLUMN, SetupHoldType.class, "Setup/Hold",
              getTransitionTooltip(SETUP_HOLD_COLUMN), true));

      columnModel.addColumn(
          new ColumnInfo(RISE_FALL_COLUMN4, Edge.class, "Rise/Fall",
              getTransitionTooltip(RISE_FALL_COLUMN4), true));

      columnModel.addColumn(
          new ColumnInfo(START_END_COLUMN, StartEndType.class, "Start/End",
              getTransitionTooltip(START_END_COLUMN), true));
    }

    super.setBuildingColumns(inInitializing);
  }

  @Override
  public Object getValueAt(int row, int column) {
    Constraint command = getCommandAt(row);

    // Rows that are not MulticyclePath, and columns other than the four, fall through to the
    // parent. Reads need only MulticyclePath, while writes below need EditableMulticyclePath.
    if ((command != null) && (command instanceof MulticyclePath)) {
      MulticyclePath c = (MulticyclePath) command;

      switch (columnModel.toModelColumn(column)) {
        case PATH_MULTIPLIER_COLUMN:
          return c.getPathMultiplier();

        case SETUP_HOLD_COLUMN:
          return c.getSetupHold();

        case RISE_FALL_COLUMN4:
          return c.getRiseFall();

        case START_END_COLUMN:
          return c.getStartEnd();

        default:
          break;
      }
    }

    return super.getValueAt(row, column);
  }

  @Override
  public void setValueAt(Object aValue, int row, int column) {
    Constraint command = getCommandAt(row);

    // Rows that are not EditableMulticyclePath are ignored for every column, including the columns
    // the parent would otherwise handle.
    if ((command == null) || !(command instanceof EditableMulticyclePath)) {
      return;
    }

    EditableMulticyclePath c = (EditableMulticyclePath) command;
    // The edit state is read before any setter runs, so updateCell receives the state from before
    // this edit, together with the setter's changed flag.
    ConstraintChange state = command.getEditState();
    boolean isChanged = false;
    // handled is cleared only by the default branch. That branch sends the value to the parent's
    // setValueAt instead of calling updateCell.
    boolean handled = true;

    switch (columnModel.toModelColumn(column)) {
      case PATH_MULTIPLIER_COLUMN:
        isChanged = c.setPathMultiplier(aValue, true);
        break;

      case SETUP_HOLD_COLUMN:
        isChanged = c.setSetupHold(aValue, true);
        break;

      case RISE_FALL_COLUMN4:
        isChanged = c.setRiseFall(aValue, true);
        break;

      case START_END_COLUMN:
        isChanged = c.setStartEnd(aValue, true);
        break;

      default:
        handled = false;
        break;
    }

    if (handled) {
      updateCell(row, column, command, state, isChanged);
    } else {
      super.setValueAt(aValue, row, column);
    }
  }

  @Override
  public EditorContext getEditorContextAt(int row, int column) {
    // The three enum columns use the dynamic-value editor context, whose choices come from
    // getPossibleValues below. The multiplier column keeps the parent's editor.
    switch (columnModel.toModelColumn(column)) {
      case SETUP_HOLD_COLUMN:
      case RISE_FALL_COLUMN4:
      case START_END_COLUMN:
        return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;

      default:
        break;
    }

    return super.getEditorContextAt(row, column);
  }

  @Override
  public Object[] getPossibleValues(int row, int column) {
    switch (columnModel.toModelColumn(column)) {
      case SETUP_HOLD_COLUMN:
        // Setup/hold choices come from SetupHoldType.options(), while rise/fall takes every Edge
        // constant from values().
        return SetupHoldType.options();

      case RISE_FALL_COLUMN4:
        return Edge.values();

      case START_END_COLUMN:
        // Start/End offers exactly three choices, DEFAULT, START and END, listed explicitly here
        // rather than taken from values().
        return new StartEndType[] {
            StartEndType.DEFAULT, StartEndType.START, StartEndType.END};

      default:
        break;
    }

    return super.getPossibleValues(row, column);
  }
}
