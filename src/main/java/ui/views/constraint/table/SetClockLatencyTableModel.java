/*
 * Table model for set_clock_latency rows, adding seven columns for relative clocks, clock
 * transition, min/max condition, source latency, early/late condition, latency value and objects
 * to the SpannedTableModel base. getValueAt and setValueAt both convert the view column to a model
 * column id and dispatch on it, reading from or writing to the row's clock latency command.
 * setValueAt captures the old edit state first and passes it with the setter's reset flag to
 * updateCell, and fillRow loads a row by pushing each field through setValueAt. getEditorContextAt
 * and getPossibleValues together give three columns fixed choice lists and the source latency
 * column a check box, while getColumnHelp supplies the header help from resource keys.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockLatencyCommand;
import ui.data.timing.constraint.model.ClockLatencyRow;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.EarlyLateCondition;
import ui.data.timing.constraint.Edge;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class SetClockLatencyTableModel extends SpannedTableModel {
    /**
     * Model column ids from 2 to 8; the table converts each to and from view positions, so moving
     * columns does not change them.
     */
    public static final int RELATIVE_CLOCKS_COLUMN = 2;
    public static final int CLOCK_TRANSITION_COLUMN = 3;
    public static final int MIN_MAX_COLUMN = 4;
    public static final int SOURCE_LATENCY_COLUMN = 5;
    public static final int EARLY_LATE_COLUMN = 6;
    public static final int DELAY_VALUE_COLUMN = 7;
    public static final int OBJECTS_COLUMN = 8;

    public SetClockLatencyTableModel(ConstraintManager timing) {
        super(timing);
    }

    @Override
    public void fillRow(int modelRow, BaseConstraint row) {
        // Rows of any other type are left as they are.
        if (row instanceof ClockLatencyCommand) {
            ClockLatencyCommand command = (ClockLatencyCommand) row;
            // Every field goes through setValueAt with its view column, so a filled row takes the
            // same path and the same updateCell handling as an edit.
            setValueAt(command.getRelativeClocks(), modelRow, toViewColumn(RELATIVE_CLOCKS_COLUMN));
            setValueAt(command.getClockTransition(), modelRow, toViewColumn(CLOCK_TRANSITION_COLUMN));
            setValueAt(command.getMinMaxCondition(), modelRow, toViewColumn(MIN_MAX_COLUMN));
            setValueAt(command.getSourceLatency(), modelRow, toViewColumn(SOURCE_LATENCY_COLUMN));
            setValueAt(command.getEarlyLateCondition(), modelRow, toViewColumn(EARLY_LATE_COLUMN));
            setValueAt(command.getLatency(), modelRow, toViewColumn(DELAY_VALUE_COLUMN));
            setValueAt(command.getObjects(), modelRow, toViewColumn(OBJECTS_COLUMN));

        }
    }

    @Override
    public ConstraintType getCommandType() {
        return ConstraintType2.SET_CLOCK_LATENCY;
    }

    // Header help
    public static String getColumnHelp(int column) {
        String help = null;
        // Only the key reaches getDescriptionHtml; an id not listed below leaves it null.
        PAResource key = null;
        switch (column) {
            case RELATIVE_CLOCKS_COLUMN:
            {
                help = "(Optional) Specifies a list of clocks associated with the latency assigned to " +
                        "the specified objects. If the -clock argument is not used, the clock latency will " +
                        "be applied to all clocks passing through the specified pins and ports.";
                key = PAResource.EditSetClockLatencyTableModel_OPTIONAL_SPECIFIES_LIST_OF_CLOCKS;
                break;
            }
            case CLOCK_TRANSITION_COLUMN:
            {
                help = "(Optional) Defines the latency for the rising/falling clock edge.";
                key = PAResource.EditSetClockLatencyTableModel_OPTIONAL_DEFINES_LATENCY;
                break;
            }
            case MIN_MAX_COLUMN:
            {
                help = "(Optional) Defines the minimum/maximum latency for the specified clocks for " +
                        "multi-corner analysis.";
                key = PAResource.EditSetClockLatencyTableModel_OPTIONAL_DEFINES_MINIMUM_MAXIMUM;
                break;
            }
            case SOURCE_LATENCY_COLUMN:
            {
                help = "(Optional) Defines the specified latency as a source latency. Clock source " +
                        "latencies can only be specified for clock objects and clock source pins.";
                key = PAResource.EditSetClockLatencyTableModel_OPTIONAL_DEFINES_SPECIFIED_LATENCY;
                break;
            }
            case EARLY_LATE_COLUMN:
            {
                help = "(Optional) The time delay specified by -latency is how early/late the clock edge arrives.";
                key = PAResource.EditSetClockLatencyTableModel_OPTIONAL_TIME_DELAY_SPECIFIED;
                break;
            }
            case DELAY_VALUE_COLUMN:
            {
                help = "(Optional) The amount of clock latency to apply.";
                key = PAResource.EditSetClockLatencyTableModel_OPTIONAL_AMOUNT_OF_CLOCK_LATENCY;
                break;
            }
            case OBJECTS_COLUMN:
            {
                help = "(Required) The clock, port, or pin objects on which to apply the latency. Specifying " +
                        "pin or port objects assigns the latency to all register clock pins in the transitive " +
                        "fanout of the pins or ports. If -clock is used, the latency is applied to all " +
                        "register clock pins of the specified clocks.";
                key = PAResource.EditSetClockLatencyTableModel_REQUIRED_CLOCK_PORT_OR_PIN_OBJECTS;
                break;
            }
        }
        return getDescriptionHtml(key);
    }

    @Override
    protected void initBaseColumns() {
        super.initBaseColumns();
        // Added in id order from 2 to 8, after the base columns and before the extra columns.
        columnModel.addColumn(new ColumnInfo(RELATIVE_CLOCKS_COLUMN, String.class, "Relative Clocks",
                getColumnHelp(RELATIVE_CLOCKS_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(CLOCK_TRANSITION_COLUMN, EdgeType.class, "Clock Transition",
                getColumnHelp(CLOCK_TRANSITION_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(MIN_MAX_COLUMN, DelayType.class, "Min/Max Condition",
                getColumnHelp(MIN_MAX_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(SOURCE_LATENCY_COLUMN, Boolean.class, "Source Latency",
                getColumnHelp(SOURCE_LATENCY_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(EARLY_LATE_COLUMN, EarlyLateCondition.class, "Early/Late Condition",
                getColumnHelp(EARLY_LATE_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(DELAY_VALUE_COLUMN, Float.class, "Delay/Latency Value",
                getColumnHelp(DELAY_VALUE_COLUMN), true));
        // The padded header text widens the Objects column header.
        columnModel.addColumn(new ColumnInfo(OBJECTS_COLUMN, String.class, "    Objects    ",
                getColumnHelp(OBJECTS_COLUMN), true));
        super.addExtraColumns();
    }

    @Override
    public Object getValueAt(int row, int col) {
        Constraint constraint = getCommandAt(row);
        if ((constraint != null) && (constraint instanceof ClockLatencyRow)) {
            ClockLatencyRow command = (ClockLatencyRow) constraint;
            // For example a view column that maps to model id 4 returns the min/max condition; ids
            // without a case fall through to the base model.
            switch (columnModel.toModelColumn(col)) {
                case RELATIVE_CLOCKS_COLUMN:
                    return command.getRelativeClocks();
                case CLOCK_TRANSITION_COLUMN:
                    return command.getClockTransition();
                case MIN_MAX_COLUMN:
                    return command.getMinMaxCondition();
                case SOURCE_LATENCY_COLUMN:
                    return command.getSourceLatency();
                case EARLY_LATE_COLUMN:
                    return command.getEarlyLateCondition();
                case DELAY_VALUE_COLUMN:
                    return command.getLatency();
                case OBJECTS_COLUMN:
                    return command.getObjects();
                default:
                    break;
            }
        }
        return super.getValueAt(row, col);
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        Constraint constraint = getCommandAt(row);
        if ((constraint != null) && (constraint instanceof ClockLatencyCommand)) {
            boolean wasReset = false;
            // Read before the setter so updateCell can compare the row's edit state from before
            // and after this change.
            ConstraintChange oldBase = constraint.getEditState();
            ClockLatencyCommand command = (ClockLatencyCommand) constraint;

            // Each setter is called with true and returns whether the edit reset the row; for
            // example model id 7 calls setLatency with the raw cell value. Unmatched ids leave
            // wasReset false but still reach updateCell.
            switch (columnModel.toModelColumn(col)) {
                case RELATIVE_CLOCKS_COLUMN:
                    wasReset = command.setRelativeClocks(aValue, true);
                    break;
                case CLOCK_TRANSITION_COLUMN:
                    wasReset = command.setClockTransition(aValue, true);
                    break;
                case MIN_MAX_COLUMN:
                    wasReset = command.setMinMaxCondition(aValue, true);
                    break;
                case SOURCE_LATENCY_COLUMN:
                    wasReset = command.setSourceLatency(aValue, true);
                    break;
                case EARLY_LATE_COLUMN:
                    wasReset = command.setEarlyLateCondition(aValue, true);
                    break;
                case DELAY_VALUE_COLUMN:
                    wasReset = command.setLatency(aValue, true);
                    break;
                case OBJECTS_COLUMN:
                    wasReset = command.setObjects(aValue, true);
                    break;
                default:
                    break;
            }

            updateCell(row, col, constraint, oldBase, wasReset);
        }
    }

    @Override
    public EditorContext getEditorContextAt(int row, int col) {
        switch (columnModel.toModelColumn(col)) {
            case CLOCK_TRANSITION_COLUMN:
            case MIN_MAX_COLUMN:
            case EARLY_LATE_COLUMN:
                // These three enum columns share the dynamic-value context and take their entries
                // from getPossibleValues.
                return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;
            case SOURCE_LATENCY_COLUMN:
                // Source latency is a Boolean column shown and edited through the check-box
                // context.
                return BooleanCheckBoxCellRenderer.CONTEXT;
            default:
                break;
        }
        return super.getEditorContextAt(row, col);
    }

    @Override
    public Object[] getPossibleValues(int row, int col) {
        // Null for any column without a list here, including the relative clocks, latency and
        // objects columns.
        Object[] values = null;
        switch (columnModel.toModelColumn(col)) {
            case CLOCK_TRANSITION_COLUMN:
                // Transition offers every Edge constant, while the next two lists are written out,
                // each with its default or unspecified entry first.
                values = Edge.values();
                break;
            case MIN_MAX_COLUMN:
                values = new DelayType[] {
                        DelayType.DEFAULT,
                        DelayType.MIN,
                        DelayType.MAX
                };
                break;
            case EARLY_LATE_COLUMN:
                values = new EarlyLateCondition[] {
                        EarlyLateCondition.UNSPECIFIED,
                        EarlyLateCondition.EARLY,
                        EarlyLateCondition.LATE
                };
                break;
            default:
                break;
        }
        return values;
    }
}
