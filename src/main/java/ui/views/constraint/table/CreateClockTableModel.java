/*
 * Adapts clock constraints from the constraint store into table rows with clock name, period, rise
 * and fall times, the Add Clock flag and source objects. getValueAt reads these fields from the
 * row's constraint, setValueAt writes edits back through the constraint's update methods, and
 * fillRow pushes a whole constraint into a row by calling setValueAt once per column.
 * initBaseColumns builds the column layout with each header's help text taken from getHelpText.
 * Any column or row this class does not handle falls through to the parent model.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockConstraint;
import ui.data.timing.constraint.ClockConstraintImpl;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

/**
 * Table model for the "create clock" table
 */
public class CreateClockTableModel extends SpannedTableModel {

    /**
     * Model column indices. Index 0 is the base Position column and 98 to 100 are the extra
     * columns, so these six fill the range between them. Callers that hold view indices must
     * convert them through toViewColumn or toModelIndex.
     */
    public static final int COLUMN_CLOCK_NAME = 2;
    public static final int COLUMN_PERIOD = 3;
    public static final int COLUMN_RISE_AT = 4;
    public static final int COLUMN_FALL_AT = 5;
    public static final int COLUMN_ADD_CLOCK = 6;
    public static final int COLUMN_SOURCE_OBJECTS = 7;

    public CreateClockTableModel(ConstraintManager objectStore) {
        super(objectStore);
    }

    /**
     * Only ClockConstraintImpl rows are filled; any other constraint leaves the row untouched.
     * Each model index is turned into a view index because setValueAt maps it back with
     * toModelIndex.
     */
    @Override
    public void fillRow(int row, BaseConstraint command) {
        if (command instanceof ClockConstraintImpl) {
            ClockConstraintImpl cmd = (ClockConstraintImpl) command;
            setValueAt(cmd.getClockName(), row, toViewColumn(COLUMN_CLOCK_NAME));
            setValueAt(cmd.getPeriod(), row, toViewColumn(COLUMN_PERIOD));
            setValueAt(cmd.getWaveformRise(), row, toViewColumn(COLUMN_RISE_AT));
            setValueAt(cmd.getWaveformFall(), row, toViewColumn(COLUMN_FALL_AT));
            setValueAt(cmd.getSourceText(), row, toViewColumn(COLUMN_SOURCE_OBJECTS));
            // The Add Clock column is fed from isInverted, matching getValueAt and setValueAt.
            setValueAt(cmd.isInverted(), row, toViewColumn(COLUMN_ADD_CLOCK));
        }
    }

    public ConstraintType getCommandType() {
        return ConstraintType2.CREATE_CLOCK;
    }

    /**
     * Returns the string to use for helpers
     *
     * @param col column to get the help for
     * @return a string
     */
    public static String getHelpText(int col) {
        // The tooltip comes only from the resource chosen here. A column outside the six cases
        // leaves resource null, and that null is passed to getDescriptionHtml unchanged.
        String hint;
        PAResource resource = null;
        switch (col) {
            default:
                break;

            case COLUMN_CLOCK_NAME:
                hint = "(Optional) The name of the clock object to be created. If the name is omitted, a system-generated name will be used based on the specified source objects. You can also use the -name option without source objects to create a virtual clock for the design that is not associated with a physical source on the design";
                resource = PAResource.EditCreateClockTableModel_OPTIONAL_NAME_OF_CLOCK_OBJECT;
                break;

            case COLUMN_PERIOD:
                hint = "(Required) The period of the clock object to be created. The value must be greater than zero. The default value is 10.0 time units";
                resource = PAResource.EditCreateClockTableModel_REQUIRED_PERIOD_OF_CLOCK_OBJECT;
                break;

            case COLUMN_RISE_AT:
                hint = "(Optional) The rise edge time of the waveform of the defined clock over one full clock cycle. The default is time 0.";
                resource = PAResource.EditCreateClockTableModel_OPTIONAL_RISE_EDGE_TIME;
                break;

            case COLUMN_FALL_AT:
                hint = "(Optional) The fall edge time of the waveform of the defined clock over one full clock cycle. The default is one half of the specified period.";
                resource = PAResource.EditCreateClockTableModel_OPTIONAL_FALL_EDGE_TIME;
                break;

            case COLUMN_ADD_CLOCK:
                hint = "(Optional) Define multiple clocks on the same source for simultaneous analysis with different clock waveforms. Use -name to specify the new clock to add. If you do not specify this option, the create_clock command will automatically assign a name and will overwrite any existing clock of the same name.";
                resource = PAResource.EditCreateClockTableModel_OPTIONAL_DEFINE_MULTIPLE_CLOCKS_ON;
                break;

            case COLUMN_SOURCE_OBJECTS:
                hint = "(Optional) Objects used as sources of the clock. If objects are not specified, -name must be used and the clock will be created as a virtual clock. If the object already has a clock attached to it, the new clock will overwrite the original clock unless you also specify the -add option. ";
                resource = PAResource.EditCreateClockTableModel_OPTIONAL_OBJECTS_USED_AS_SOURCES;
                break;
        }

        return getDescriptionHtml(resource);
    }


    @Override
    protected void initBaseColumns() {
        // The parent runs first so that Position is added before the clock columns.
        // addExtraColumns runs last, so source file, scoped cell and current instance follow them.
        super.initBaseColumns();

        // add clock columns
        columnModel.addColumn(new ColumnInfo(COLUMN_CLOCK_NAME, String.class, "Clock Name", getHelpText(COLUMN_CLOCK_NAME), true));
        // Period and the two edge times are declared Float, which sets the cell class used by
        // getCellClassAt and getConverter.
        columnModel.addColumn(new ColumnInfo(COLUMN_PERIOD, Float.class, "Period (ns)", getHelpText(COLUMN_PERIOD), true));
        columnModel.addColumn(new ColumnInfo(COLUMN_RISE_AT, Float.class, "Rise At (ns)", getHelpText(COLUMN_RISE_AT), true));
        columnModel.addColumn(new ColumnInfo(COLUMN_FALL_AT, Float.class, "Fall At (ns)", getHelpText(COLUMN_FALL_AT), true));
        columnModel.addColumn(new ColumnInfo(COLUMN_ADD_CLOCK, Boolean.class, "Add Clock", getHelpText(COLUMN_ADD_CLOCK), true));
        columnModel.addColumn(new ColumnInfo(COLUMN_SOURCE_OBJECTS, String.class, "Source Objects", getHelpText(COLUMN_SOURCE_OBJECTS), true));
        super.addExtraColumns();
    }

    @Override
    public Object getValueAt(int row, int col) {
        Constraint c = getCommandAt(row);
        // This read path only needs the ClockConstraint interface, while setValueAt needs the
        // ClockConstraintImpl class. A row whose constraint has only the interface can therefore
        // be shown but not edited here.
        if (c != null && c instanceof ClockConstraint) {
            ClockConstraint cc = (ClockConstraint) c;

            switch (columnModel.toModelIndex(col)) {
                default:
                    break;

                case COLUMN_CLOCK_NAME:
                    return cc.getClockName();

                case COLUMN_PERIOD:
                    return cc.getPeriod();

                case COLUMN_RISE_AT:
                    return cc.getWaveformRise();

                case COLUMN_FALL_AT:
                    return cc.getWaveformFall();

                case COLUMN_ADD_CLOCK:
                    return cc.isInverted();

                case COLUMN_SOURCE_OBJECTS:
                    return cc.getSourceText();
            }
        }

        // Non-clock rows and unmatched columns, such as Position or the extra columns, are
        // answered by the parent's getValueAt.
        return super.getValueAt(row, col);
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        Constraint c = getCommandAt(row);
        if (c != null && c instanceof ClockConstraintImpl) {
            boolean valueChanged = false;
            // The edit state is captured before any update so that updateCell receives the state
            // from before this edit.
            ConstraintChange oldState = c.getEditState();

            ClockConstraintImpl cc = (ClockConstraintImpl) c;
            switch (columnModel.toModelIndex(col)) {
                default:
                    break;

                case COLUMN_CLOCK_NAME:
                    // Every update method gets true as its second argument and returns whether the
                    // stored value changed.
                    valueChanged = cc.updateClockName(aValue, true);
                    break;

                case COLUMN_PERIOD:
                    valueChanged = cc.updatePeriod(aValue, true);
                    break;

                case COLUMN_RISE_AT:
                    valueChanged = cc.updateWaveformRise(aValue, true);
                    break;

                case COLUMN_FALL_AT:
                    valueChanged = cc.updateWaveformFall(aValue, true);
                    break;

                case COLUMN_ADD_CLOCK:
                    valueChanged = cc.updateInverted(aValue, true);
                    break;

                case COLUMN_SOURCE_OBJECTS:
                    valueChanged = cc.updateSourceText(aValue, true);
                    break;
            }

            // This is reached even for a column with no case here; valueChanged then stays false.
            updateCell(row, col, c, oldState, valueChanged);
        }
    }
}
