/*
 * Abstract table model shared by input and output delay constraints. initBaseColumns lays out
 * eight delay columns after the superclass base columns. getValueAt and setValueAt map model
 * column indexes to IoDelay getters and IoDelayBase setters, and fillRow pushes a constraint's
 * values into a row through setValueAt. All of these methods use the same pairing of index to
 * field, and the javadoc on each constant names the field stored there. Four enum-valued columns
 * get a dynamic editor context and take their choice lists from getPossibleValues.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.IoDelay;
import ui.data.timing.constraint.model.IoDelayBase;
import ui.data.timing.constraint.LatencyType;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

/**
 * Provides base functionality of the table model for defining Input and Output Delay constraints.
 */
public abstract class IODelayTableModel extends SpannedTableModel
{
    /**
     * Creates the table model backed by the given constraint manager.
     *
     * @param constraintDb storage of the constraints shown in the table
     */
    public IODelayTableModel(ConstraintManager constraintDb)
    {
        super(constraintDb);
    }

    /** {@inheritDoc} */
    @Override
    public void fillRow(final int rowIndex, final BaseConstraint database)
    {
        // Only IoDelayBase entries are copied, and other entries leave the row as it is. The
        // reference-pin and min/max indexes are not written here.
        if (database instanceof IoDelayBase)
        {
            IoDelayBase constraint = (IoDelayBase)database;
            // Values go through setValueAt with view indexes, which setValueAt maps back with
            // toModelColumn. Filling a row therefore runs the same setters and updateCell calls as
            // a user edit.
            setValueAt(constraint.getClock(), rowIndex, toViewColumn(CLOCK_COLUMN));
            setValueAt(constraint.getClockEdge(), rowIndex, toViewColumn(DELAY_TRANSITION_COLUMN));
            setValueAt(constraint.getDelayTransition(), rowIndex, toViewColumn(ADD_DELAY_COLUMN));
            setValueAt(constraint.getDelayPathType(), rowIndex, toViewColumn(LATENCY_COLUMN));
            setValueAt(constraint.getAddDelay(), rowIndex, toViewColumn(DELAY_VALUE_COLUMN));
            setValueAt(constraint.getLatencyType(), rowIndex, toViewColumn(OBJECTS_COLUMN));
            setValueAt(constraint.getDelayValue(), rowIndex, toViewColumn(EXTRA_COLUMN));
            setValueAt(constraint.getObjects(), rowIndex, toViewColumn(LAST_COLUMN));
        }
    }

    /**
     * Returns descriptive text to help a user understand options and values for the given column.
     *
     * @param nColumn model column index
     * @return Help tip for column cell values
     */
    public static String getColumnHelp(int nColumn)
    {
        // r selects the resource key for the column, and the result comes from
        // getDescriptionHtml(r). CLOCK_EDGE_COLUMN, MIN_MAX_COLUMN and any other unlisted column
        // leave r null, and that null is what gets passed.
        PAResource r = null;
        String ret = null;
        switch (nColumn)
        {
            case CLOCK_COLUMN:
                r = PAResource.EditIODelayTableModel_OPTIONAL_INDICATE_THAT_DELAY;
                ret = "(Optional) Indicate that the delay is relative to the rising edge of the specified clock.";
                break;

            // Each help entry describes the field stored at that index; for example,
            // DELAY_TRANSITION_COLUMN holds the clock edge, so its help text is about the clock
            // edge.
            case DELAY_TRANSITION_COLUMN:
                r = PAResource.EditIODelayTableModel_OPTIONAL_SPECIFY_THAT_DELAY;
                ret = "(Optional) Specify that the delay is relative to a rising or falling edge of the clock.";
                break;

            case ADD_DELAY_COLUMN:
                r = PAResource.EditIODelayTableModel_OPTIONAL_SPECIFY_THAT_DELAY_FOR_RISING;
                ret = "(Optional) Specify that the delay is for a rising or falling edge.";
                break;

            case LATENCY_COLUMN:
                r = PAResource.EditIODelayTableModel_OPTIONAL_SPECIFY_THAT_DELAY_SPECIFIED;
                ret = "(Optional) Specify that the delay specified should be treated as a minimum or maximum " +
                        "threshold.";
                break;

            case DELAY_VALUE_COLUMN:
                r = PAResource.EditIODelayTableModel_OPTIONAL_SPECIFY_THAT_DELAY_SPECIFIED_SHOULD;
                ret = "(Optional) Specify that the delay specified should be added to any existing " +
                        "delay on the path rather than replacing the existing delay.";
                break;

            case OBJECTS_COLUMN:
                r = PAResource.EditIODelayTableModel_OPTIONAL_SPECIFY_THAT_SOURCE_LATENCY;
                ret = "(Optional) Specify that the source latency of the reference clock is included in the " +
                        "specified delay value.";
                break;

            case EXTRA_COLUMN:
                r = PAResource.EditIODelayTableModel_OPTIONAL_SPECIFY_DELAY_TO_APPLY;
                ret = "(Optional) Specify the delay to apply to the specified ports. Valid " +
                        "values are floating point numbers >= 0, with a default value of 1.0.";
                break;

            case LAST_COLUMN:
                r = PAResource.EditIODelayTableModel_REQUIRED_LIST_OF_PORTS;
                ret = "(Required) A list of ports to which the delay applies.";
                break;
        }
        return getDescriptionHtml(r);
    }

    /** {@inheritDoc} */
    @Override
    protected void initBaseColumns()
    {
        // Superclass base columns come first, then the eight delay columns in index order, then
        // the superclass extra columns. CLOCK_EDGE_COLUMN and MIN_MAX_COLUMN are not added to the
        // column model here.
        super.initBaseColumns();
        // Each column is given its value class, its header text (padding spaces kept as written)
        // and a tooltip from getColumnHelp.
        columnModel.addColumn(new ColumnInfo(CLOCK_COLUMN, String.class, "   Clock   ", getColumnHelp(CLOCK_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(DELAY_TRANSITION_COLUMN, Edge.class, "Clock Edge", getColumnHelp(DELAY_TRANSITION_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(ADD_DELAY_COLUMN, Edge.class, "Delay Transition", getColumnHelp(ADD_DELAY_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(LATENCY_COLUMN, DelayType.class, "Min/Max Delay Path", getColumnHelp(LATENCY_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(DELAY_VALUE_COLUMN, Boolean.class, "Add Delay", getColumnHelp(DELAY_VALUE_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(OBJECTS_COLUMN, LatencyType.class, "Latencies Included", getColumnHelp(OBJECTS_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(EXTRA_COLUMN, Float.class, "Delay Value", getColumnHelp(EXTRA_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(LAST_COLUMN, String.class, "    Objects    ", getColumnHelp(LAST_COLUMN), true));
        super.addExtraColumns();
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int nRow, int nViewColumn)
    {
        // A null command, a command that is not an IoDelay, or a column not listed here falls
        // through to the superclass.
        final Constraint constraint = getCommandAt(nRow);
        if (constraint != null)
        {
            if (constraint instanceof IoDelay)
            {
                IoDelay command = (IoDelay)constraint;
                // Switching on the model index keeps the right field even when the view reorders
                // columns; for example, the model index 4 returns the clock edge wherever that
                // column is shown.
                switch(columnModel.toModelColumn(nViewColumn))
                {
                    case CLOCK_COLUMN:
                        return command.getClock();
                    case CLOCK_EDGE_COLUMN:
                        return command.getReferencePin();
                    case DELAY_TRANSITION_COLUMN:
                        return command.getClockEdge();
                    case MIN_MAX_COLUMN:
                        return command.getMinMax();
                    case ADD_DELAY_COLUMN:
                        return command.getDelayTransition();
                    case LATENCY_COLUMN:
                        return command.getDelayPathType();
                    case DELAY_VALUE_COLUMN:
                        return command.getAddDelay();
                    case OBJECTS_COLUMN:
                        return command.getLatencyType();
                    case EXTRA_COLUMN:
                        return command.getDelayValue();
                    case LAST_COLUMN:
                        return command.getObjects();
                }
            }
        }
        return super.getValueAt(nRow, nViewColumn);
    }

    /** {@inheritDoc} */
    @Override
    public void setValueAt(final Object oValue, final int nRow, final int column)
    {
        final Constraint commandData = getCommandAt(nRow);
        if (commandData != null)
        {
            // Rows whose command is null or is not an IoDelayBase are ignored, and nothing is
            // passed to the superclass.
            if (commandData instanceof IoDelayBase)
            {
                boolean isChanged = false;
                // The edit state is read before the setter runs and is passed to updateCell along
                // with the changed flag each setter returns.
                final ConstraintChange change = commandData.getEditState();
                final IoDelayBase command = (IoDelayBase)commandData;
                // There is no superclass fallback here: an unlisted column leaves isChanged false
                // and still reaches updateCell.
                switch(columnModel.toModelColumn(column))
                {
                    case CLOCK_COLUMN:
                        isChanged = command.setClock(oValue, true);
                        break;
                    case CLOCK_EDGE_COLUMN:
                        isChanged = command.setReferencePin(oValue, true);
                        break;
                    case DELAY_TRANSITION_COLUMN:
                        isChanged = command.setClockEdge(oValue, true);
                        break;
                    case MIN_MAX_COLUMN:
                        isChanged = command.setMinMax(oValue, true);
                        break;
                    case ADD_DELAY_COLUMN:
                        isChanged = command.setDelayTransition(oValue, true);
                        break;
                    case LATENCY_COLUMN:
                        isChanged = command.setDelayPathType(oValue, true);
                        break;
                    case DELAY_VALUE_COLUMN:
                        isChanged = command.setAddDelay(oValue, true);
                        break;
                    case OBJECTS_COLUMN:
                        isChanged = command.setLatencyType(oValue, true);
                        break;
                    case EXTRA_COLUMN:
                        isChanged = command.setDelayValue(oValue, true);
                        break;
                    case LAST_COLUMN:
                        isChanged = command.setObjects(oValue, true);
                        break;
                }
                updateCell(nRow, column, commandData, change, isChanged);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public EditorContext getEditorContextAt(int row, int nViewColumn)
    {
        // The four enum columns get the dynamic-value context, and they are exactly the columns
        // for which getPossibleValues returns a list. Every other column uses the superclass
        // context.
        switch (columnModel.toModelColumn(nViewColumn))
        {
            case DELAY_TRANSITION_COLUMN:
            case ADD_DELAY_COLUMN:
            case LATENCY_COLUMN:
            case OBJECTS_COLUMN:
                return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;
            default:
                break;
        }
        return super.getEditorContextAt(row, nViewColumn);
    }

    /** Returns an array of the valid values for a given object and column. */
    @Override
    public Object[] getPossibleValues(int nRow, int nViewColumn)
    {
        switch (columnModel.toModelColumn(nViewColumn))
        {
            case DELAY_TRANSITION_COLUMN:
                // The clock edge column offers only RISE and FALL, while the delay transition
                // column offers every Edge constant.
                return new Edge[] {Edge.RISE, Edge.FALL};
            case ADD_DELAY_COLUMN:
                return Edge.values();
            case LATENCY_COLUMN:
                // DEFAULT is listed first, ahead of MIN and MAX, for the min/max delay path
                // column.
                return new DelayType[] {DelayType.DEFAULT, DelayType.MIN, DelayType.MAX};
            case OBJECTS_COLUMN:
                // The latencies column offers every LatencyType constant in declaration order.
                return LatencyType.values();
            default:
                break;
        }
        // Any other column has no fixed list and gets null.
        return null;
    }

    /** Model column of the reference clock. */
    public static final int CLOCK_COLUMN = 2;
    /** Model column of the reference pin. */
    public static final int CLOCK_EDGE_COLUMN = 3;
    /** Model column of the clock edge. */
    public static final int DELAY_TRANSITION_COLUMN = 4;
    /** Model column 5, read and written but not added to the column model here. */
    public static final int MIN_MAX_COLUMN = 5;
    /** Model column of the delay transition. */
    public static final int ADD_DELAY_COLUMN = 6;
    /** Model column of the min/max delay path. */
    public static final int LATENCY_COLUMN = 7;
    /** Model column of the add delay flag. */
    public static final int DELAY_VALUE_COLUMN = 8;
    /** Model column of the included latencies. */
    public static final int OBJECTS_COLUMN = 9;
    /** Model column of the delay value. */
    public static final int EXTRA_COLUMN = 10;
    /** Model column of the objects the delay applies to. */
    public static final int LAST_COLUMN = 11;
}
