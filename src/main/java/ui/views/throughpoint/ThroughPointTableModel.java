/*
 * Table model base class that adds optional from/through/to columns to a SpannedTableModel and
 * maps them onto timing constraints. Subclasses decide through abstract hooks which point columns
 * exist. initBaseColumns then appends them in a fixed order, with a transition column after each
 * start or end column it has. Reads go through TimingConstraint getters, and writes go through
 * TimingRowEditor setters followed by updateCell. Every column lookup goes through
 * columnModel.toModelColumn, so the COLUMN_ constants identify a column wherever it sits.
 */
package ui.views.throughpoint;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.model.TimingConstraint;
import ui.data.timing.constraint.TimingRowEditor;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;
import ui.views.constraint.table.SpannedTableModel;
import ui.views.timing.points.model.ThroughPoint;

public abstract class ThroughPointTableModel extends SpannedTableModel
{
    /**
     * It is called with true before the point columns are added and with false after them.
     */
    protected abstract void setBuildingColumns(boolean b);
    protected abstract boolean hasStartPoints();
    protected abstract boolean hasThroughPoints();
    protected abstract boolean hasEndPoints();
    
    /**
     * By default a transition column exists exactly when its point column does. Subclasses may
     * override this to drop it.
     */
    protected boolean hasStartTransition()
    {
        return hasStartPoints();
    }

    protected boolean hasEndTransition()
    {
        return hasEndPoints();
    }

    protected String getStartPointsTitle()
    {
        return "      Start Points      ";
    }
    protected String getStartTransitionTitle()
    {
        return "Transition (Start)";
    }
    protected String getThroughPointsTitle()
    {
        return "       Through Points and Transition       ";
    }
    protected String getEndPointsTitle()
    {
        return "       End Points       ";
    }
    protected String getEndTransitionTitle()
    {
        return "Transition (End)";
    }

    protected String getStartPointsTooltip()
    {
        String tip = "(Optional) List of path origins or clocks.";
        tip = getDescriptionHtml(PAResource.EditFromThruToTableModel_OPTIONAL_LIST_OF_PATH_ORIGINS_OR_CLOCKS);
        return tip;
    }
    protected String getThroughPointsTooltip()
    {
        String tip = "(Optional) List of through pins, cells or nets.";
        tip = getDescriptionHtml(PAResource.EditFromThruToTableModel_OPTIONAL_LIST_OF_THROUGH_PINS_CELLS);
        return tip;
    }
    protected String getEndPointsTooltip()
    {
        String tip = "(Optional) List of path endpoints or clocks.";
        tip = getDescriptionHtml(PAResource.EditFromThruToTableModel_OPTIONAL_LIST_OF_PATH_ENDPOINTS);
        return tip;
    }

    /**
     * Only the start and end transition columns have a resource. Any other index passes null to
     * getDescriptionHtml.
     */
    public static String getTransitionTooltip(int columnIndex)
    {
        PAResource res = null;

        switch(columnIndex)
        {
            case ThroughPointTableModel.COLUMN_START_TRANSITION:
                String tip = "(Optional) Apply to paths rising/falling from the list of startpoints or clocks.";
                res = PAResource.EditFromThruToTableModel_OPTIONAL_APPLY_TO_PATHS_RISING_FALLING;
                break;
            case ThroughPointTableModel.COLUMN_END_TRANSITION:
                tip = "(Optional) Apply to paths with rise/fall transition at the list of endpoints or clocks.";
                res = PAResource.EditFromThruToTableModel_OPTIONAL_APPLY_TO_PATHS_WITH_RISE_FALL;
                break;
        }
        return getDescriptionHtml(res);
    }

    public ThroughPointTableModel(ConstraintManager manager)
    {
        super(manager);
    }

    @Override
    protected void initBaseColumns()
    {
        // The base columns are added first, so the point columns always follow them.
        super.initBaseColumns();

        setBuildingColumns(true);
        
        // Add only if they exist for that object.
        if (hasStartPoints()) 
        {
            // Column order is start points, start transition, through points, end points, end
            // transition. If only through points and end points exist, with an end transition, the
            // columns after the base ones are THROUGH, END_POINTS, END_TRANSITION. A transition
            // column is never added without its point column.
            columnModel.addColumn(new ColumnInfo(COLUMN_START_POINTS, String.class, 
                    getStartPointsTitle(), getStartPointsTooltip(), true));
            if (hasStartTransition()) 
            {
                columnModel.addColumn(new ColumnInfo(COLUMN_START_TRANSITION, Edge.class,
                       getStartTransitionTitle(), getTransitionTooltip(COLUMN_START_TRANSITION), true));
            }
        }
            
        if (hasThroughPoints()) 
        {
            columnModel.addColumn(new ColumnInfo(COLUMN_THROUGH_POINTS, ThroughPoint[].class, 
                    getThroughPointsTitle(), getThroughPointsTooltip(), true));
        }
        
        if (hasEndPoints())
        {
            columnModel.addColumn(new ColumnInfo(COLUMN_END_POINTS, String.class, 
                    getEndPointsTitle(), getEndPointsTooltip(), true));
            if (hasEndTransition()) 
            {
                columnModel.addColumn(new ColumnInfo(COLUMN_END_TRANSITION, Edge.class,
                       getEndTransitionTitle(), getTransitionTooltip(COLUMN_END_TRANSITION), true));
            }
        }
        setBuildingColumns(false);
    }
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Only TimingConstraint rows supply point values. Other rows and other columns fall
        // through to the super model.
        Constraint rule = getCommandAt(rowIndex);
        if (rule != null && rule instanceof TimingConstraint)
        {
            TimingConstraint c = (TimingConstraint)rule;
            switch(columnModel.toModelColumn(columnIndex))
            {
                case COLUMN_START_POINTS:
                    return c.getStartPoints();
                case COLUMN_START_TRANSITION:
                    return c.getStartTransition();
                case COLUMN_THROUGH_POINTS:
                    return c.getThroughPoints();
                case COLUMN_END_POINTS:
                    return c.getEndPoints();
                case COLUMN_END_TRANSITION:
                    return c.getEndTransition();
            }
        }

        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // Writes need a TimingRowEditor. Any other row is left unchanged, and the super model is
        // not called.
        Constraint rule = getCommandAt(rowIndex);
        if (rule != null && rule instanceof TimingRowEditor)
        {
            boolean changed = false;

            // The edit state is captured before the setter runs so that updateCell can compare it
            // with the state after the change.
            ConstraintChange lastChange = rule.getEditState();

            TimingRowEditor c = (TimingRowEditor)rule;
            switch(columnModel.toModelColumn(columnIndex))
            {
                case COLUMN_START_POINTS:
                    changed = c.setStartPoints(aValue, true);
                    break;
                case COLUMN_START_TRANSITION:
                    changed = c.setStartTransition(aValue, true);
                    break;
                case COLUMN_THROUGH_POINTS:
                    changed = c.setThroughPoints(aValue, true);
                    break;
                case COLUMN_END_POINTS:
                    changed = c.setEndPoints(aValue, true);
                    break;
                case COLUMN_END_TRANSITION:
                    changed = c.setEndTransition(aValue, true);
                    break;
            }

            // updateCell runs even when no setter matched the column. In that case it gets changed
            // set to false.
            updateCell(rowIndex, columnIndex, rule, lastChange, changed);
        }        
    }

    @Override
    public void fillRow(int rowIndex, BaseConstraint rule)
    {
        if (rule instanceof TimingRowEditor)
        {
            TimingRowEditor row = (TimingRowEditor)rule;
            // Each field is copied through setValueAt, so every write goes through the same setter
            // and updateCell path as a user edit.
            setValueAt(row.getStartPoints(), rowIndex, toViewColumn(COLUMN_START_POINTS));
            setValueAt(row.getStartTransition(), rowIndex, toViewColumn(COLUMN_START_TRANSITION));
            setValueAt(row.getThroughPoints(), rowIndex, toViewColumn(COLUMN_THROUGH_POINTS));
            setValueAt(row.getEndPoints(), rowIndex, toViewColumn(COLUMN_END_POINTS));
            setValueAt(row.getEndTransition(), rowIndex, toViewColumn(COLUMN_END_TRANSITION));
        }
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
    {
        switch(columnModel.toModelColumn(columnIndex))
        {
            case COLUMN_START_TRANSITION:
            case COLUMN_END_TRANSITION:
                // Both transition columns use a dynamic-value editor context and offer every Edge
                // constant as a choice (see getPossibleValues).
                return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;
        }
        return super.getEditorContextAt(rowIndex, columnIndex);
    }

    @Override
    public Object[] getPossibleValues(int rowIndex, int columnIndex)
    {
        switch(columnModel.toModelColumn(columnIndex))
        {
            case COLUMN_START_TRANSITION:
            case COLUMN_END_TRANSITION:
                return Edge.values();
        }
        
        return super.getPossibleValues(rowIndex, columnIndex);
    }

    public boolean isThroughPointsColumn(int columnIndex)
    {
        boolean result;
        // Any exception from the column lookup, such as an index the column model does not know,
        // is reported as false.
        try
        {
            result = columnModel.toModelColumn(columnIndex) == ThroughPointTableModel.COLUMN_THROUGH_POINTS;
        } catch (Exception e)
        {
            result = false;
        }

        return result;
    }

    /**
     * These are model-column identifiers resolved through toModelColumn, not positions in the
     * view. COLUMN_LAST is one past COLUMN_END_TRANSITION.
     */
    public static final int COLUMN_START_POINTS = 2;
    public static final int COLUMN_START_TRANSITION = 3;
    public static final int COLUMN_THROUGH_POINTS = 4;
    public static final int COLUMN_END_POINTS = 5;
    public static final int COLUMN_END_TRANSITION = 6;
    public static final int COLUMN_LAST = 7;

}
