/*
 * Table model for input-jitter constraints. It places a clock-name column (model id 2) and a
 * jitter column (model id 3) between the base and extra columns. Reads go to InputJitter getters
 * and writes to EditableInputJitter setters, each after translating the view column to a model
 * column. A write that the setter reports as a change goes through updateCell for refresh and
 * notifications. Row layout comes from SpannedTableModel, so the last row is the unset row.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.command.EditableInputJitter;
import ui.data.timing.constraint.InputJitter;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class InputJitterTableModel extends SpannedTableModel {
    /**
     * Model column ids, also used as column types by the panel's editor and validator switches.
     */
    public static final int CLOCK_NAME_COLUMN = 2;
    public static final int JITTER_COLUMN = 3;

    public InputJitterTableModel(ConstraintManager cm) {
        super(cm);
    }

    @Override
    public void fillRow(int r,BaseConstraint bc) {
        if (bc instanceof EditableInputJitter) {
            EditableInputJitter sij = (EditableInputJitter)bc;
            setValueAt(sij.getJitter(),r,toViewColumn(JITTER_COLUMN));
            setValueAt(sij.getClockName(),r,toViewColumn(CLOCK_NAME_COLUMN));
        }
    }

    @Override
    public ConstraintType getCommandType() {
        return ConstraintType2.SET_INPUT_JITTER;
    }

    /**
     * Builds HTML help from the column's resource entry. Any other type leaves the entry null,
     * which getDescriptionHtml turns into an empty string.
     */
    public static String getColumnHelp(int type) {
        String help = null;
        PAResource base = null;
        switch (type) {
            case CLOCK_NAME_COLUMN:
                help = "(Required) The clock name.";
                base = PAResource.EditSetInputJitterTableModel_REQUIRED_CLOCK_NAME;
                break;
            case JITTER_COLUMN:
                help = "(Required) The input jitter for the specified clock object. The default value is 0. Jitter should be zero or positive.";
                base = PAResource.EditSetInputJitterTableModel_REQUIRED_INPUT_JITTER;
                break;
            default:
                break;
        }
        return getDescriptionHtml(base);
    }

    @Override
    protected void initBaseColumns() {
        // The base columns come first and the extra columns last, so these two sit between them.
        super.initBaseColumns();
        columnModel.addColumn(new ColumnInfo(CLOCK_NAME_COLUMN, String.class, "     Clock Name     ", getColumnHelp(CLOCK_NAME_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(JITTER_COLUMN, Double.class, "Input Jitter", getColumnHelp(JITTER_COLUMN), true));
        super.addExtraColumns();
    }

    @Override
    public Object getValueAt(int row,int col) {
        Object value = null;
        Constraint cmd = getCommandAt(row);
        // Rows without an InputJitter, and columns other than the two jitter columns, fall back to
        // the base model.
        if (cmd!=null && cmd instanceof InputJitter) {
            InputJitter command = (InputJitter)cmd;
            switch (columnModel.toModelColumn(col)) {
                case CLOCK_NAME_COLUMN:
                    value = command.getClockName();
                    break;
                case JITTER_COLUMN:
                    value = command.getJitter();
                    break;
                default:
                    value = super.getValueAt(row,col);
            }
        } else
            value = super.getValueAt(row,col);
        return value;
    }

    @Override
    public void setValueAt(Object value,int row,int col) {
        Constraint cmd = getCommandAt(row);
        // Values for rows that do not hold an EditableInputJitter are discarded.
        if (cmd!=null && cmd instanceof EditableInputJitter) {
            boolean b = false;
            // The edit state is captured before the change so updateCell can report the mode
            // change against it.
            ConstraintChange oldCse = cmd.getEditState();
            EditableInputJitter command = (EditableInputJitter)cmd;
            switch (columnModel.toModelColumn(col)) {
                case CLOCK_NAME_COLUMN:
                    b = command.setClockName(value,true);
                    break;
                case JITTER_COLUMN:
                    b = command.setJitter(value,true);
                    break;
                default:
                    break;
            }
            // The setter's boolean result decides whether anything is fired. An unknown column
            // leaves it false, so no refresh happens.
            updateCell(row,col,cmd,oldCse,b);
        }
    }
}
