/*
 * Table model for generated-clock constraints with fixed model columns: 0 is the active flag, then
 * source, name, master and divide-by (1 to 4). The model offers only CREATE_GENERATED_CLOCK
 * constraints. getValueAt reads each cell from the row's ClockConstraint, and setValueAt writes
 * through the clock's setters. A cell update and change notifications are sent only when a setter
 * accepts the value.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.PlanAhead;
import ui.data.ahier.HierItem;
import ui.data.timing.constraint.ClockConstraint;
import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

public class GeneratedClockTableModel extends ConstraintTableModel
{
    /** Column containing the source. */
    public static final int COLUMN_SOURCE = 1;

    /** Column containing the clock name. */
    public static final int COLUMN_NAME = 2;

    /** Column containing the master clock. */
    public static final int COLUMN_MASTER = 3;

    /** Column containing the period divide-by values. */
    public static final int COLUMN_DIVIDE = 4;

    /**
     * Constructor.
     * 
     * @param constraints the db of all constraints
     */
    public GeneratedClockTableModel(ConstraintSet constraints)
    {
        super(constraints);
    }

    @Override
    public ArrayList<ConstraintType> getConstraintTypes()
    {
        ArrayList<ConstraintType> list = new ArrayList<ConstraintType>(1);
        list.add(ConstraintType2.CREATE_GENERATED_CLOCK);
        return list;
    }

    @Override
    public String getHeaderTooltip(int modelColumn)
    {
        // A tooltip supplied by the base class takes priority. The column-specific resource below
        // is used only when that text is empty.
        String headerTooltip = super.getHeaderTooltip(modelColumn);
        if (StringUtils2.hasText(headerTooltip))
        {
            return headerTooltip;
        }

        PAResource tooltip = null;
        switch (modelColumn)
        {
        case COLUMN_SOURCE:
        {
            String defaultText = "(Optional) Object used as the source of the clock.";
            tooltip = PAResource.GeneratedClockTableModel_OPTIONAL_OBJECT_USED_AS_SOURCE;
            break;
        }
        case COLUMN_NAME:
        {
            String defaultText = "(Optional) The name of the clock to be created.";
            tooltip = PAResource.GeneratedClockTableModel_OPTIONAL_NAME_OF_CLOCK;
            break;
        }
        case COLUMN_MASTER:
        {
            String defaultText = "(Required) The master for the generated clock object";
            tooltip = PAResource.GeneratedClockTableModel_REQUIRED_MASTER_FOR_GENERATED;
            break;
        }
        case COLUMN_DIVIDE:
        {
            String defaultText = "(Required) The period division factor of the clock to be created";
            tooltip = PAResource.GeneratedClockTableModel_REQUIRED_PERIOD_DIVISION_FACTOR;
            break;
        }
        }
        return localize(tooltip);
    }

    /** {@inheritDoc} */
    @Override
    protected void initColumns()
    {
        // The base columns are set up first, then the four clock columns are added under their
        // fixed indices. onColumnsReady is called only after all of them exist.
        super.initColumns();
        columns.addColumn(new ColumnInfo(COLUMN_SOURCE, String.class, "Port/Pin", //$NON-NLS-1$
                getHeaderTooltip(COLUMN_SOURCE), false));
        columns.addColumn(new ColumnInfo(COLUMN_NAME, String.class, "Generated Clock Name", //$NON-NLS-1$
                getHeaderTooltip(COLUMN_NAME), true));
        columns.addColumn(new ColumnInfo(COLUMN_MASTER, String.class, "Source Clock", //$NON-NLS-1$
                getHeaderTooltip(COLUMN_MASTER), false));
        columns.addColumn(new ColumnInfo(COLUMN_DIVIDE, Integer.class, "Divide By", //$NON-NLS-1$
                getHeaderTooltip(COLUMN_DIVIDE), true));
        super.onColumnsReady();
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int row, int column)
    {
        Constraint constraint = getConstraintAt(row);

        // Rows that are not clock edge formatters, and columns not listed below, are answered by
        // the base model.
        if (constraint != null && constraint instanceof ClockEdgeFormatter)
        {
            ClockConstraint clock = (ClockConstraint) constraint;
            // Incoming column numbers are view columns. They are mapped to model columns so the
            // switch matches the COLUMN_ constants.
            int modelColumn = columns.getModelColumn(column);
            switch (modelColumn)
            {
            case 0:
                return clock.isActive();
            case COLUMN_SOURCE:
                // Source and master are stored as objects. They are shown by display name from the
                // hierarchy of the last opened project, which requires each to be a HierItem.
                return PlanAhead.getInstance().getLastOpenedProject().getHierarchy((HierItem) clock.getSource()).getDisplayName((HierItem) clock.getSource());
            case COLUMN_NAME:
                return clock.getClockName();
            case COLUMN_MASTER:
                return PlanAhead.getInstance().getLastOpenedProject().getHierarchy((HierItem) clock.getMaster()).getDisplayName((HierItem) clock.getMaster());
            case COLUMN_DIVIDE:
                return clock.getDivideBy();
            }
        }

        return super.getValueAt(row, column);
    }

    /** {@inheritDoc} */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        Constraint constraint = getConstraintAt(row);
        // Non-clock rows are ignored: no value is written and no event is fired.
        if (constraint != null && constraint instanceof ClockConstraint)
        {
            boolean valueOK = false;
            // The edit state is read before any setter runs and is then passed to
            // notifyRuleChanged.
            ConstraintChange editState = constraint.getEditState();
            ClockConstraint clock = (ClockConstraint) constraint;
            int modelColumn = columns.getModelColumn(column);
            switch (modelColumn)
            {
            case 0:
                valueOK = clock.setActive(value);
                break;
            case COLUMN_SOURCE:
                valueOK = clock.setSource(value, true);
                break;
            case COLUMN_NAME:
                valueOK = clock.setClockName(value, true);
                break;
            case COLUMN_MASTER:
                valueOK = clock.setMaster(value, true);
                break;
            case COLUMN_DIVIDE:
                valueOK = clock.setDivideBy(value, true);
                break;
            }

            // Each setter reports whether it accepted the value. A rejected value, or a column not
            // listed above, leaves valueOK false, so nothing is fired or notified.
            if (valueOK)
            {
                fireTableCellUpdated(row, column);
                notifyRuleChanged(constraint, editState);
                notifyConstraintChanged(constraint);
            }
        }
    }
}
