/*
 * Maps ExternalDelayConstraint rows to five columns: the enable check box, the read-only output
 * and input port names, and the editable min and max delays in nanoseconds as Float. Reads and
 * writes turn the view column into a model index through the column model, so dragging columns
 * does not change which field a cell touches. A write that changes a constraint fires a cell
 * update and then notifies listeners of the rule-state change and the field change.
 */
package ui.dlg.constraints;

import java.util.ArrayList;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.xdc.constraint.wizard.ExternalDelayConstraint;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

/**
 * Table model for the set external delay constraints, one {@link ExternalDelayConstraint} per row.
 */
public class ExternalDelayTableModel extends ConstraintTableModel {
    /**
     * The output port column index, read-only
     */
    public static final int OUTPUT_PORT_COLUMN = 1;
    /**
     * The input port column index, read-only
     */
    public static final int INPUT_PORT_COLUMN = 2;
    /**
     * The min delay column index
     */
    public static final int MIN_DELAY_COLUMN = 3;
    /**
     * The max delay column index
     */
    public static final int MAX_DELAY_COLUMN = 4;


    public ExternalDelayTableModel(ConstraintSet dataModel) {
        super(dataModel);
    }


    @Override
    public ArrayList<ConstraintType> getConstraintTypes() {
        // Holds the single set external delay type the model accepts.
        ArrayList types = new ArrayList<>(1);
        types.add(ConstraintType2.SET_EXTERNAL_DELAY);
        return types;
    }


    public String getHeaderTooltip(int col) {
        // A tooltip from the parent, such as the one for the check column, takes precedence; the
        // switch below applies only when the parent returns no text.
        String hdrMsg = super.getHeaderTooltip(col);
        if (StringUtils2.hasText(hdrMsg))
            return hdrMsg;

        PAResource resource = null;
        switch (col) {
            case OUTPUT_PORT_COLUMN: {
                String resText = "(Required) The output port name.";
                resource = PAResource.ExternalFeedbackDelayTableModel_REQUIRED_OUTPUT_PORT_NAME;
                break;
            }
            case INPUT_PORT_COLUMN: {
                String resText = "(Required) The input port name.";
                resource = PAResource.ExternalFeedbackDelayTableModel_REQUIRED_INPUT_PORT_NAME;
                break;
            }
            case MIN_DELAY_COLUMN: {
                String resText = "(Required) The min delay of the external delay to be created.";
                resource = PAResource.ExternalFeedbackDelayTableModel_REQUIRED_MIN_DELAY_OF_EXTERNAL;
                break;
            }
            case MAX_DELAY_COLUMN: {
                String resText = "(Required) The max delay of the external delay to be created.";
                resource = PAResource.ExternalFeedbackDelayTableModel_REQUIRED_MAX_DELAY_OF_EXTERNAL;
                break;
            }
            default:
                break;
        }

        return localize(resource);
    }


    /**
     * Columns are appended after the parent's, with the port columns marked not editable and the
     * delay columns editable; each tooltip is built here through getHeaderTooltip.
     */
    protected void initColumns() {
        super.initColumns();
        columns.add(new ColumnInfo(OUTPUT_PORT_COLUMN, String.class, "Output Port", getHeaderTooltip(OUTPUT_PORT_COLUMN), false));
        columns.add(new ColumnInfo(INPUT_PORT_COLUMN, String.class, "Input Port", getHeaderTooltip(INPUT_PORT_COLUMN), false));
        columns.add(new ColumnInfo(MIN_DELAY_COLUMN, Float.class, "Min Delay (ns)", getHeaderTooltip(MIN_DELAY_COLUMN), true));
        columns.add(new ColumnInfo(MAX_DELAY_COLUMN, Float.class, "Max Delay (ns)", getHeaderTooltip(MAX_DELAY_COLUMN), true));
        // Called only once all four columns are in place.
        super.onColumnsReady();
    }


    public Object getValueAt(int row, int col) {
        Constraint rule = getConstraintAt(row);
        if (rule != null) {
            if (rule instanceof ExternalDelayConstraint) {
                ExternalDelayConstraint edelay = (ExternalDelayConstraint) rule;
                // The view index is mapped to a model index first, so a dragged column still
                // returns its own field.
                switch (columns.getModelIndex(col)) {
                    case ConstraintTableModel.CHECK_COLUMN:
                        return edelay.isEnabled();
                    case OUTPUT_PORT_COLUMN:
                        return edelay.getOutputPort().getName();
                    case INPUT_PORT_COLUMN:
                        return edelay.getInputPort().getName();
                    case MIN_DELAY_COLUMN:
                        return ((ExternalDelayConstraint) rule).getMinDelay();
                    case MAX_DELAY_COLUMN:
                        return ((ExternalDelayConstraint) rule).getMaxDelay();
                }
            }
        }
        // Rows that are not ExternalDelayConstraint, and unmatched columns, fall back to the
        // parent.
        return super.getValueAt(row, col);
    }


    public void setValueAt(Object value, int row, int col) {
        Constraint rule = getConstraintAt(row);
        if (rule != null) {
            if (rule instanceof ExternalDelayConstraint) {
                boolean modified = false;
                // Captured before any setter runs so notifyRuleChanged can compare the edit state
                // before and after the change.
                ConstraintChange oldState = rule.getEditState();
                ExternalDelayConstraint edelay = (ExternalDelayConstraint) rule;

                // Writes to the port columns reach the default case and change nothing, matching
                // their read-only column flags.
                switch (columns.getModelIndex(col)) {
                    case ConstraintTableModel.CHECK_COLUMN:
                        // Each setter takes the raw cell value and returns whether it changed the
                        // constraint; only a true result leads to events.
                        modified = ((ExternalDelayConstraint) rule).setEnabled(value);
                        break;
                    case MIN_DELAY_COLUMN:
                        modified = ((ExternalDelayConstraint) rule).setMinDelay(value, true);
                        break;
                    case MAX_DELAY_COLUMN:
                        modified = ((ExternalDelayConstraint) rule).setMaxDelay(value, true);
                        break;
                    default:
                        break;
                }
                // Raise an event to the table model
                if (modified) {
                    fireTableCellUpdated(row, col);
                    notifyRuleChanged(rule, oldState);
                    notifyConstraintChanged(rule);
                }
            }
        }
    }


}
