/*
 * Table model for group-path constraints that extends the through-point model with group name,
 * default-group flag and weight columns at model indexes 7 to 9. getValueAt and setValueAt handle
 * those three columns directly on GroupPath rows and pass every other column to the through-point
 * superclass. fillRow lets the superclass fill its columns first and then writes the three group
 * fields through setValueAt. The has* overrides turn on start, through and end points and turn off
 * transitions, and setBuildingColumns decides which group columns are added.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.GroupPath;
import ui.data.timing.constraint.model.GroupPathBase;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;
import ui.views.throughpoint.ThroughPointTableModel;

/**
 * Provides table model for defining Group Path constraints.
 */
public class GroupPathTableModel extends ThroughPointTableModel
{
    /**
     * Creates the Group Path constraint table model backed by the given constraint manager.
     *
     * @param constraintDb manager containing the constraints to be displayed and edited
     */
    public GroupPathTableModel(ConstraintManager constraintDb)
    {
        super(constraintDb);
    }

    /** {@inheritDoc} */
    @Override
    public ConstraintType getCommandType()
    {
        // Identifies the rows of this model as GROUP_PATH constraints.
        return ConstraintType2.GROUP_PATH;
    }

    /** Fills all table columns for given table row from given command database entry. */
    @Override
    public void fillRow(final int rowIndex, final BaseConstraint command)
    {
        // The superclass fills the through-point columns first. The group fields are written only
        // for GroupPathBase entries, and other entries keep just the superclass values.
        super.fillRow(rowIndex, command);
        if (command instanceof GroupPathBase)
        {
            final GroupPathBase groupPath = (GroupPathBase)command;
            // Each value goes through setValueAt with the model index converted to a view index,
            // because setValueAt converts it back with toModelColumn before choosing the setter.
            setValueAt(groupPath.getGroupName(), rowIndex, toViewColumn(GROUP_NAME_COLUMN));
            setValueAt(groupPath.getDefaultGroup(), rowIndex, toViewColumn(DEFAULT_GROUP_COLUMN));
            setValueAt(groupPath.getWeight(), rowIndex, toViewColumn(WEIGHT_COLUMN));
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean hasStartPoints()
    {
        // Start, through and end points are all enabled for group paths, while the two transition
        // hooks below return false.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean hasThroughPoints()
    {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean hasEndPoints()
    {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean hasStartTransition()
    {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean hasEndTransition()
    {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected String getThroughPointsTitle()
    {
        // The title is returned with its surrounding spaces intact.
        return "                   Through Points                  ";
    }

    /**
     * Returns descriptive text to help a user understand options and values for the given column.
     *
     * @param column model column index
     * @return Help tip for column cell values
     */
    public static String getTransitionTooltip(int column)
    {
        // r selects the resource key for the column, and the result comes from
        // getDescriptionHtml(r). For any column other than the three group columns, r stays null
        // and that null is what gets passed.
        PAResource r = null;
        String ret = null;
        switch (column)
        {
            case GROUP_NAME_COLUMN:
                r = PAResource.EditGroupPathTableModel_OPTIONAL_SPECIFIES_NAME;
                ret = "(Optional) Specifies the name of the path group. If the path group name "
                        + "already exists, the specified paths will be added to the existing group.";
                break;
            case DEFAULT_GROUP_COLUMN:
                r = PAResource.EditGroupPathTableModel_OPTIONAL_MOVES_SPECIFIED_PATHS;
                ret = "(Optional) Moves the specified paths into " + "the default group. The default group contains "
                        + "all paths not assigned to other groups. Use " + "the -default argument to remove paths from "
                        + "a previously assigned path group.";
                break;
            case WEIGHT_COLUMN:
                r = PAResource.EditGroupPathTableModel_OPTIONAL_COST_FUNCTION_WEIGHTING;
                ret = "(Optional) Cost function weighting. " + "Valid values range from 0 to 100, with 1.0 being "
                        + "the default value. The cost weighting is used " + "raise the priority of the path group in "
                        + "cost function analysis.";
                break;
        }
        return getDescriptionHtml(r);
    }

    /** {@inheritDoc} */
    @Override
    protected void setBuildingColumns(boolean isBuilding)
    {
        // When building, the group name column (String) and weight column (Float) are added; the
        // default-group column is not added here, although getValueAt and setValueAt handle it.
        // Otherwise the superclass extra columns are added instead.
        if (isBuilding)
        {
            columnModel.addColumn(new ColumnInfo(GROUP_NAME_COLUMN, String.class, "Group Name",
                    getTransitionTooltip(GROUP_NAME_COLUMN), true));
            columnModel.addColumn(new ColumnInfo(WEIGHT_COLUMN, Float.class, "Weight",
                    getTransitionTooltip(WEIGHT_COLUMN), true));
        }
        else
        {
            super.addExtraColumns();
        }
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(int nRow, int nViewColumn)
    {
        // Only rows whose command is a GroupPath answer the three group columns here. Null
        // commands, other command types and every other column go to the superclass.
        Constraint command = getCommandAt(nRow);
        if (command != null)
        {
            if (command instanceof GroupPath)
            {
                GroupPath groupPathCommand = (GroupPath)command;
                // Switching on the model index keeps the lookup correct when the view shows the
                // columns in a different order.
                switch(columnModel.toModelColumn(nViewColumn))
                {
                    case GROUP_NAME_COLUMN:
                        return groupPathCommand.getGroupName();
                    case DEFAULT_GROUP_COLUMN:
                        return groupPathCommand.getDefaultGroup();
                    case WEIGHT_COLUMN:
                        return groupPathCommand.getWeight();
                }
            }
        }
        return super.getValueAt(nRow, nViewColumn);
    }

    /** {@inheritDoc} */
    @Override
    public void setValueAt(Object oValue, int nRow, int column)
    {
        // A null command, or one that is not a GroupPath, is left untouched, and the superclass is
        // not called for it.
        Constraint command = getCommandAt(nRow);
        if (command != null)
        {
            if (command instanceof GroupPath)
            {
                GroupPathBase modifier = (GroupPathBase)command;
                // The edit state is read before any setter runs and is handed to updateCell
                // together with whether the setter reported a change.
                ConstraintChange change = command.getEditState();
                boolean isChanged = false;
                boolean isSetValue = true;
                switch(columnModel.toModelColumn(column))
                {
                    case GROUP_NAME_COLUMN:
                        isChanged = modifier.setGroupName(oValue, true);
                        break;
                    case DEFAULT_GROUP_COLUMN:
                        isChanged = modifier.setDefaultGroup(oValue, true);
                        break;
                    case WEIGHT_COLUMN:
                        isChanged = modifier.setWeight(oValue, true);
                        break;
                    // Any other column clears isSetValue, so the value is passed to the
                    // through-point superclass instead of to updateCell.
                    default:
                        isSetValue = false;
                        break;
                }

                if (isSetValue)
                {
                    updateCell(nRow, column, command, change, isChanged);
                }
                else
                {
                    super.setValueAt(oValue, nRow, column);
                }
            }
        }
    }

    /** Column coordinate of group name in model. */
    public static final int GROUP_NAME_COLUMN = 7;
    /** Column coordinate of default group flag in model. */
    public static final int DEFAULT_GROUP_COLUMN = 8;
    /** Column coordinate of weight value in model. */
    public static final int WEIGHT_COLUMN = 9;
}
