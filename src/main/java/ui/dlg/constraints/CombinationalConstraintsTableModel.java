/*
 * Table model for combinational delay constraints, one CombinationalConstraint per row. The input
 * and output port names are read-only, and the four delay values are editable. Model column 0
 * holds the selected flag and columns 1 to 6 map to the constraint's getters. Other columns, and
 * rows that are not combinational, are left to ConstraintTableModel. setValueAt passes the raw
 * edited value to the matching setter and fires a cell update only when that setter reports a
 * change.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.data.timing.xdc.constraint.wizard.CombinationalConstraint;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

public class CombinationalConstraintsTableModel extends ConstraintTableModel {

    // column indices for subclass-specific items
    public static final int inputPortColumn = 1;
    /**
     * These numbers must match the ColumnInfo indices in initColumns and the cases in getValueAt
     * and setValueAt.
     */
    public static final int outputPortColumn = 2;
    public static final int inputMinDelayColumn = 3;
    public static final int inputMaxDelayColumn = 4;
    public static final int outputMinDelayColumn = 5;
    public static final int outputMaxDelayColumn = 6;

    public CombinationalConstraintsTableModel(ConstraintSet ruleModel) {
        super(ruleModel);
    }

    @Override
    public ArrayList<ConstraintType> getConstraintTypes() {
        // Only input and output delays are listed for this model.
        ArrayList<ConstraintType> list = new ArrayList<>(2);
        list.add(ConstraintType2.SET_INPUT_DELAY);
        list.add(ConstraintType2.SET_OUTPUT_DELAY);
        return list;
    }

    @Override
    public String getHeaderTooltip(int column) {
        String tooltip;

        // A non-empty tooltip from the superclass wins, and the switch below is skipped.
        tooltip = super.getHeaderTooltip(column);
        if (StringUtils2.isNotEmpty(tooltip)) {
            return tooltip;
        }

        // The returned text comes from localize with this resource id. A column with no case
        // leaves it null.
        PaResource tooltipResId = null;
        switch (column) {
            case inputPortColumn: {
                tooltip = "(Read Only) The input port to constrain.";
                tooltipResId = PaResource.CombinationalConstraintsTableModel_READ_ONLY_INPUT_PORT_TO_CONSTRAIN;
                break;
            }
            case outputPortColumn: {
                tooltip = "(Read Only) The output port to constrain.";
                tooltipResId = PaResource.CombinationalConstraintsTableModel_READ_ONLY_OUTPUT_PORT_TO_CONSTRAIN;
                break;
            }
            case inputMinDelayColumn: {
                tooltip = "(Required) The minimum input delay relative to the virtual clock.";
                tooltipResId = PaResource.CombinationalConstraintsTableModel_REQUIRED_MINIMUM_INPUT_DELAY_RELATIVE;
                break;
            }
            case inputMaxDelayColumn: {
                tooltip = "(Required) The maximum input delay relative to the virtual clock.";
                tooltipResId = PaResource.CombinationalConstraintsTableModel_REQUIRED_MAXIMUM_INPUT_DELAY_RELATIVE;
                break;
            }
            case outputMinDelayColumn: {
                tooltip = "(Required) The minimum output delay relative to the virtual clock.";
                tooltipResId = PaResource.CombinationalConstraintsTableModel_REQUIRED_MINIMUM_OUTPUT_DELAY;
                break;
            }
            case outputMaxDelayColumn: {
                tooltip = "(Required) The maximum output delay relative to the virtual clock.";
                tooltipResId = PaResource.CombinationalConstraintsTableModel_REQUIRED_MAXIMUM_OUTPUT_DELAY;
                break;
            }
        }

        return localize(tooltipResId);
    }

    @Override
    protected void initColumns() {

        // Base columns come first, then the six below in model-number order; onColumnsReady runs
        // only after all are added.
        super.initColumns();

        int col;

        col = inputPortColumn;
        // Both port columns are String typed and pass false as the last ColumnInfo argument. The
        // four delay columns are Float typed and pass true, in line with their "(Read Only)" and
        // "(Required)" tooltips.
        columns.addColumn(new ColumnInfo(col, String.class, "Input Port", getHeaderTooltip(col), false));

        col = outputPortColumn;
        columns.addColumn(new ColumnInfo(col, String.class, "Output Port", getHeaderTooltip(col), false));
        
        col = inputMinDelayColumn;
        columns.addColumn(new ColumnInfo(col, Float.class, "Input Min Delay (ns)", getHeaderTooltip(col), true));

        col = inputMaxDelayColumn;
        columns.addColumn(new ColumnInfo(col, Float.class, "Input Max Delay (ns)", getHeaderTooltip(col), true));

        col = outputMinDelayColumn;
        columns.addColumn(new ColumnInfo(col, Float.class, "Output Min Delay (ns)", getHeaderTooltip(col), true));

        col = outputMaxDelayColumn;
        columns.addColumn(new ColumnInfo(col, Float.class, "Output Max Delay (ns)", getHeaderTooltip(col), true));

        super.onColumnsReady();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = null;

        // A null row or one that is not combinational falls to the superclass for every column.
        Constraint constraint = getConstraintAt(rowIndex);
        if (constraint != null && constraint instanceof CombinationalConstraint) {
            CombinationalConstraint combConstraint = (CombinationalConstraint)constraint;
            // Converts the visible index to the model number before choosing the getter.
            switch (columns.getModelColumn(columnIndex)) {
                case 0:
                    value = combConstraint.getSelected();
                    break;
                case inputPortColumn:
                    value = combConstraint.getInputPort();
                    break;
                case outputPortColumn:
                    value = combConstraint.getOutputPort();
                    break;
                case inputMinDelayColumn:
                    value = combConstraint.getInputMinDelay();
                    break;
                case inputMaxDelayColumn:
                    value = combConstraint.getInputMaxDelay();
                    break;
                case outputMinDelayColumn:
                    value = combConstraint.getOutputMinDelay();
                    break;
                case outputMaxDelayColumn:
                    value = combConstraint.getOutputMaxDelay();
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
        if (constraint != null && constraint instanceof CombinationalConstraint) {

            boolean changed = false;

            CombinationalConstraint combConstraint = (CombinationalConstraint)constraint;

            // The port columns have no case here, so edits to them leave changed false and are
            // dropped.
            switch (columns.getModelColumn(columnIndex)) {

                case 0:
                    changed = combConstraint.setSelected(aValue);
                    break;
                case inputMinDelayColumn:
                    // The raw Object is handed over unconverted; each setter decides how to read
                    // it and whether anything changed.
                    changed = combConstraint.setInputMinDelay(aValue);
                    break;
                case inputMaxDelayColumn:
                    changed = combConstraint.setInputMaxDelay(aValue);
                    break;
                case outputMinDelayColumn:
                    changed = combConstraint.setOutputMinDelay(aValue);
                    break;
                case outputMaxDelayColumn:
                    changed = combConstraint.setOutputMaxDelay(aValue);
                    break;
            }

            // Only table listeners hear of the edit. Unlike ClockDomainCrossingTableModel, no rule
            // or constraint change notice follows.
            if (changed) {
                fireTableCellUpdated(rowIndex, columnIndex);
            }
        }
    }
}
