/*
 * Table model for forwarded clock constraints that creates only generated-clock constraints. After
 * the base columns it adds four more: Pin/Port, Generated Clock Name, Source Clock and Invert.
 * Reads and writes go through the model column index and act only on rows whose constraint is a
 * ClockEdgeFormatter, which is then cast to ForwardedClockConstraint. Other rows fall back to the
 * base model on read and are ignored on write. A write that changes a value fires a cell update,
 * then a rule change and then a constraint change.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.PlanAhead;
import ui.data.ahier.HierItem;
import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.ForwardedClockConstraint;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

public class ForwardedClockTablePanel extends ConstraintTableModel {
    /**
     * Model column indexes; column 0 is the check column handled in getValueAt and setValueAt.
     */
    public static final int COLUMN_CLOCK_NAME = 2;
    public static final int COLUMN_INVERT = 4;
    public static final int COLUMN_PIN_PORT = 1;
    public static final int COLUMN_SOURCE_CLOCK = 3;

    public ForwardedClockTablePanel(ConstraintSet constraintSet) {
        super(constraintSet);
    }

    @Override
    public ArrayList<ConstraintType> getConstraintTypes() {
        // The list holds exactly one type, so this model only offers generated-clock constraints.
        ArrayList<ConstraintType> arrayList = new ArrayList<>(1);
        arrayList.add(ConstraintType2.CREATE_GENERATED_CLOCK);
        return arrayList;
    }

    @Override
    public String getHeaderTooltip(int column) {
        // A tooltip from the base class takes precedence; the localized per-column text below is
        // used only when the base returns none.
        String headerTooltip = super.getHeaderTooltip(column);
        if (StringUtils2.hasText(headerTooltip)) {
            return headerTooltip;
        }
        PAResource resource = null;
        switch (column) {
            case 1: {
                String description = "(Optional) Master clock source object pin/port.";
                resource = PAResource.ForwardedClockTableModel_OPTIONAL_MASTER_CLOCK_SOURCE_OBJECT;
                break;
            }
            case 2: {
                String description = "(Optional) The name of the generated clock to be created.";
                resource = PAResource.ForwardedClockTableModel_OPTIONAL_NAME_OF_GENERATED;
                break;
            }
            case 3: {
                String description = "(Required) The clock to use, if multiple clocks are present at the master pin/port";
                resource = PAResource.ForwardedClockTableModel_REQUIRED_CLOCK_TO_USE_IF_MULTIPLE;
                break;
            }
            case 4: {
                String description = "(Optional) Invert the signal.";
                resource = PAResource.ForwardedClockTableModel_OPTIONAL_INVERT_SIGNAL;
                break;
            }
            default:
                break;
        }
        return localize(resource);
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        // The four columns are added after the base ones, and onColumnsReady is called only
        // afterwards, so the column set is complete when it runs; the last flag is true only for
        // the name and invert columns.
        this.columns.addColumn(new ColumnInfo(1, String.class, "Pin/Port", getHeaderTooltip(1), false));
        this.columns.addColumn(new ColumnInfo(2, String.class, "Generated Clock Name", getHeaderTooltip(2), true));
        this.columns.addColumn(new ColumnInfo(3, String.class, "Source Clock", getHeaderTooltip(3), false));
        this.columns.addColumn(new ColumnInfo(4, Boolean.class, "Invert", getHeaderTooltip(4), true));
        super.onColumnsReady();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Constraint constraintAt = getConstraintAt(row);
        // Empty rows and other constraint types are answered by the base model.
        if (constraintAt == null || !(constraintAt instanceof ClockEdgeFormatter)) {
            return super.getValueAt(row, column);
        }
        ForwardedClockConstraint forwardedClockConstraint = (ForwardedClockConstraint) constraintAt;
        switch (this.columns.getModelColumn(column)) {
            case 0:
                return forwardedClockConstraint.isChecked();
            case 1:
                // The pin/port column shows the source item's hierarchical name, resolved through
                // the last opened project; the source clock column below does the same for the
                // master item.
                return PlanAhead.getInstance().getLastOpenedProject().findHierObject((HierItem) forwardedClockConstraint.getSourceItem()).getHierName((HierItem) forwardedClockConstraint.getSourceItem());
            case 2:
                return forwardedClockConstraint.getClockName();
            case 3:
                return PlanAhead.getInstance().getLastOpenedProject().findHierObject((HierItem) forwardedClockConstraint.getMasterItem()).getHierName((HierItem) forwardedClockConstraint.getMasterItem());
            case 4:
                return forwardedClockConstraint.getInvert();
            default:
                return super.getValueAt(row, column);
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Constraint constraintAt = getConstraintAt(row);
        if (constraintAt != null && (constraintAt instanceof ClockEdgeFormatter)) {
            boolean changed = false;
            // The edit state is captured before the setter runs, so notifyRuleChanged receives the
            // state from before this edit.
            ConstraintChange editState = constraintAt.getEditState();
            ForwardedClockConstraint forwardedClockConstraint = (ForwardedClockConstraint) constraintAt;
            switch (this.columns.getModelColumn(column)) {
                case 0:
                    changed = forwardedClockConstraint.setChecked(value);
                    break;
                case 1:
                    changed = forwardedClockConstraint.setSourceItem(value, true);
                    break;
                case 2:
                    changed = forwardedClockConstraint.setClockName(value, true);
                    break;
                case 3:
                    changed = forwardedClockConstraint.setMasterItem(value, true);
                    break;
                case 4:
                    changed = forwardedClockConstraint.setInvert(value, true);
                    break;
                default:
                    break;
            }
            // Events fire only when the setter reports a change, in the order cell update, rule
            // change, constraint change; a write to any other column changes nothing and fires
            // nothing.
            if (changed) {
                fireTableCellUpdated(row, column);
                notifyRuleChanged(constraintAt, editState);
                notifyConstraintChanged(constraintAt);
            }
        }
    }
}
