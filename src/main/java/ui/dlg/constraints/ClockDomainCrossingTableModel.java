/*
 * Table model for the clock domain crossing rows of the constraints wizard, one
 * ClockDomainCrossing per row. Model columns 1 to 8 map to the crossing's getters, and column 0
 * holds its selected flag; any other column, and any row that is not a crossing, is left to
 * ConstraintTableModel. setValueAt acts only on column 0, and a reported change fires a cell
 * update followed by rule and constraint change notices. acceptConstraint lets a crossing's own
 * isAccepted flag decide whether it is kept. The HeaderLineWrapModel methods let headers wrap onto
 * two lines.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.ArrayList;

import ui.data.timing.xdc.constraint.wizard.ClockDomainCrossing;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

public class ClockDomainCrossingTableModel extends ConstraintTableModel implements HeaderLineWrapModel {

    /**
     * Model column numbers. They must match the ColumnInfo indices added in initColumns, the cases
     * in getValueAt and the renderer and editor switches in ClockDomainCrossingTable; 0 is left
     * for the selected flag.
     */
    public static final int sourceClockColumn = 1;
    public static final int destinationClockColumn = 2;
    public static final int constraintColumn = 3;
    public static final int endpointsColumn = 4;
    public static final int safeColumn = 5;
    public static final int unsafeColumn = 6;
    public static final int asyncRegColumn = 7;
    public static final int maxDelayDatapathColumn = 8;
    /**
     * Header texts used in initColumns; getColumnName returns them through columns.
     */
    public static final String SOURCE_CLOCK_NAME = "Source Clock";
    public static final String DESTINATION_CLOCK_NAME = "Destination Clock";
    public static final String CONSTRAINT_NAME = "Constraint";
    public static final String ENDPOINTS_NAME = "Endpoints";
    public static final String SAFE_NAME = "Safe";
    public static final String UNSAFE_NAME = "Unsafe/Unknown";
    public static final String NO_ASYNC_REG_NAME = "No ASYNC_REG";
    public static final String MAX_DELAY_DATAPATH_NAME = "Max Delay Datapath Only";

    public ClockDomainCrossingTableModel(ConstraintSet constraintSet) {
        super(constraintSet);
    }

    @Override
    public int getMaximumRows(int column) {
        // Column 0 gets a maximum of 0 header rows; every other column may wrap to at most 2, the
        // same as getPreferredRows.
        return (column == 0) ? 0 : 2;
    }

    public int getMinimumRows(int column) {
        return -1;
    }

    public int getPreferredRows(int column) {
        return 2;
    }

    public int getPreferredWidth(int column) {
        return -1;
    }
    
    @Override
    protected boolean acceptConstraint(Constraint constraint) {
    	// The base check still runs, but for a crossing its answer is replaced: isAccepted alone
    	// decides, in both directions. Constraints of other kinds keep the base answer.
    	boolean accepted = super.acceptConstraint(constraint);
    	
    	if (constraint instanceof ClockDomainCrossing) {
    		ClockDomainCrossing cdc = (ClockDomainCrossing) constraint;
    		
    		accepted = cdc.isAccepted();
    	}
    	
    	return accepted;
    }

    @Override
    public ArrayList<ConstraintType> getConstraintTypes() {
        // Clock groups and false paths are the two constraint kinds this model lists.
        ArrayList<ConstraintType> list = new ArrayList<>(2);
        list.add(ConstraintType2.SET_CLOCK_GROUPS);
        list.add(ConstraintType2.SET_FALSE_PATH);
        return list;
    }

    @Override
    public String getHeaderTooltip(int column) {
        String tooltip;

        // A non-empty tooltip from the superclass is returned unchanged, and the switch below is
        // skipped.
        tooltip = super.getHeaderTooltip(column);
        if (StringUtils2.isNotEmpty(tooltip)) {
            return tooltip;
        }

        // Only the resource id feeds the returned text. For a column that matches no case it stays
        // null and is passed to localize as is.
        PaResource tooltipResId = null;
        switch (column) {
            case sourceClockColumn: {
                tooltip = "The clock used to launch clock domain crossing path.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_CLOCK_USED_TO_LAUNCH_CLOCK_DOMAIN;
                break;
            }
            case destinationClockColumn: {
                tooltip = "The clock used to capture clock domain crossing path.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_CLOCK_USED_TO_CAPTURE_CLOCK_DOMAIN;
                break;
            }
            case constraintColumn: {
                tooltip = "The recommended constraint between the two clock domains.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_RECOMMENDED_CONSTRAINT_BETWEEN;
                break;
            }
            case endpointsColumn: {
                tooltip = "The number of path endpoints between the clock domains.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_NUMBER_OF_PATH_ENDPOINTS_BETWEEN;
                break;
            }
            case safeColumn: {
                tooltip = "The number of safe clock domain crossings.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_NUMBER_OF_SAFE_CLOCK_DOMAIN_CROSSINGS;
                break;
            }
            case unsafeColumn: {
                tooltip = "The ASYNC_REG property should be added to these registers.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_ASYNC_REG_PROPERTY_SHOULD_BE_ADDED;
                break;
            }
            case asyncRegColumn: {
                tooltip = "A synchronizer was not detected between the two clock domains.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_SYNCHRONIZER_WAS_NOT_DETECTED_BETWEEN;
                break;
            }
            case maxDelayDatapathColumn: {
                tooltip = "The clock domain crossing is already constrained with max delay data path only. Will not override.";
                tooltipResId = PaResource.ClockDomainCrossingsTableModel_CLOCK_DOMAIN_CROSSING_ALREADY;
                break;
            }
        }

        return localize(tooltipResId);
    }

    @Override
    protected void initColumns() {
        super.initColumns();

        // Added in model-number order after the base columns from super.initColumns. Each column
        // is String typed and passes false as the last argument, and each tooltip is looked up
        // while the column is built. onColumnsReady runs only once all eight exist.
        int col = sourceClockColumn;
        columns.addColumn(new ColumnInfo(col, String.class, SOURCE_CLOCK_NAME, getHeaderTooltip(col), false));

        col = destinationClockColumn;
        columns.addColumn(new ColumnInfo(col, String.class, DESTINATION_CLOCK_NAME, getHeaderTooltip(col), false));

        col = constraintColumn;
        columns.addColumn(new ColumnInfo(col, String.class, CONSTRAINT_NAME, getHeaderTooltip(col), false));

        col = endpointsColumn;
        columns.addColumn(new ColumnInfo(col, String.class, ENDPOINTS_NAME, getHeaderTooltip(col), false));

        col = safeColumn;
        columns.addColumn(new ColumnInfo(col, String.class, SAFE_NAME, getHeaderTooltip(col), false));

        col = unsafeColumn;
        columns.addColumn(new ColumnInfo(col, String.class, UNSAFE_NAME, getHeaderTooltip(col), false));

        col = asyncRegColumn;
        columns.addColumn(new ColumnInfo(col, String.class, NO_ASYNC_REG_NAME, getHeaderTooltip(col), false));

        col = maxDelayDatapathColumn;
        columns.addColumn(new ColumnInfo(col, String.class, MAX_DELAY_DATAPATH_NAME, getHeaderTooltip(col), false));

        super.onColumnsReady();
    }

    @Override
    public String getColumnName(int index) {
        return columns.getColumnName(index);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = null;

        // A null row or one that is not a crossing falls to the superclass for every column; for a
        // crossing, only column numbers outside 0 to 8 do.
        Constraint constraint = getConstraintAt(rowIndex);
        if (constraint != null && constraint instanceof ClockDomainCrossing) {
            ClockDomainCrossing cdc = (ClockDomainCrossing) constraint;
            // Converts the visible index to the model number, so the cases stay right when the
            // visible order differs from the model order.
            switch (columns.getModelColumn(columnIndex)) {
                case 0:
                    value = cdc.getSelected();
                    break;
                case sourceClockColumn:
                    value = cdc.getSourceClock();
                    break;
                case destinationClockColumn:
                    value = cdc.getDestinationClock();
                    break;
                case constraintColumn:
                    value = cdc.getRecommendedConstraint();
                    break;
                case endpointsColumn:
                    value = cdc.getEndpoints();
                    break;
                case safeColumn:
                    value = cdc.getSafe();
                    break;
                case unsafeColumn:
                    value = cdc.getUnsafe();
                    break;
                case asyncRegColumn:
                    value = cdc.getNoAsyncReg();
                    break;
                case maxDelayDatapathColumn:
                    value = cdc.getMaxDelayDatapathOnly();
                    break;
                default:
                    value = super.getValueAt(rowIndex, columnIndex);
                    break;
            }
        } else {
            value = super.getValueAt(rowIndex, columnIndex);
        }

        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        Constraint constraint = getConstraintAt(rowIndex);

        if (constraint != null && constraint instanceof ClockDomainCrossing) {
            boolean changed = false;
            // Read before the setter runs and passed to notifyRuleChanged together with the
            // changed constraint.
            ConstraintChange edit = constraint.getEditState();
            ClockDomainCrossing cdc = (ClockDomainCrossing) constraint;
            // Only column 0 has a case; edits to any other column leave changed false, so nothing
            // is written or fired.
            switch (columns.getModelColumn(columnIndex)) {
                case 0:
                    changed = cdc.setSelected(aValue);
                    break;
            }
            // Notices go out only when setSelected returns true: the cell update first, then the
            // rule change, then the constraint change.
            if (changed) {
                fireTableCellUpdated(rowIndex, columnIndex);
                notifyRuleChanged(constraint, edit);
                notifyConstraintChanged(constraint);
            }
        }
    }

}
