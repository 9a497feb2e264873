/*
 * Table model for set_max_fanout constraints. It has a fanout-limit column (model id 2, Float) and
 * a ports column (model id 3, String) placed between the base and extra columns. Reads go to
 * MaxFanout getters and writes to EditableMaxFanout setters, each after translating the view
 * column to a model column. A write that the setter reports as a change triggers updateCell's
 * refresh and notifications. fillRow does nothing, so no row is prefilled from a constraint.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.command.EditableMaxFanout;
import ui.data.timing.constraint.MaxFanout;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class MaxFanoutTableModel extends SpannedTableModel {
    /**
     * Model column ids, matched by the fanout panel's editor and validator switches.
     */
    public static final int FANOUT_COLUMN = 2;
    public static final int PORTS_COLUMN = 3;

    public MaxFanoutTableModel(ConstraintManager cm) {
        super(cm);
    }

    @Override
    public void fillRow(int r,BaseConstraint bc) {
    }

    @Override
    public ConstraintType getCommandType() {
        return ConstraintType2.SET_MAX_FANOUT;
    }

    /**
     * Any type other than the two column ids leaves the entry null, which yields an empty string.
     */
    public static String getColumnHelp(int type) {
        String help = null;
        PAResource base = null;
        switch (type) {
            case FANOUT_COLUMN:
                help = "(Optional) The number of clock cycles required for the specified path. The default value is 1.";
                base = PAResource.EditSetMaxFanoutTableModel_OPTIONAL_NUMBER_OF_CLOCK_CYCLES;
                break;
            case PORTS_COLUMN:
                help = "(Optional) Apply the multiplier to setup/hold time calculations.";
                base = PAResource.EditSetMaxFanoutTableModel_OPTIONAL_APPLY_MULTIPLIER_TO_SETUP_HOLD;
                break;
            default:
                break;
        }
        return getDescriptionHtml(base);
    }

    @Override
    protected void initBaseColumns() {
        super.initBaseColumns();
        // Header tooltips are passed as plain strings here, not as HTML from getColumnHelp.
        columnModel.addColumn(new ColumnInfo(FANOUT_COLUMN, Float.class, "Fanout Limit", "(Optional, Default Value of 0.0) Specifies" + " that" + " maximum fanout allowed on the port or ports specified by <ports>.", true));
        columnModel.addColumn(new ColumnInfo(PORTS_COLUMN, String.class, "              Ports                ","Specifies a list of port objects that the maximum fanout specification should be applied to.",true));
        super.addExtraColumns();
    }

    @Override
    public Object getValueAt(int row,int col) {
        Object value;
        Constraint cmd = getCommandAt(row);
        // instanceof is false for null, so rows without a command also go to the base model.
        if (cmd instanceof MaxFanout) {
            MaxFanout fanout = (MaxFanout)cmd;
            switch (columnModel.toModelColumn(col)) {
                case FANOUT_COLUMN:
                    value = fanout.getFanout();
                    break;
                case PORTS_COLUMN:
                    value = fanout.getPorts();
                    break;
                default:
                    value = super.getValueAt(row,col);
            }
        }
        else {
            value = super.getValueAt(row,col);
        }
        return value;
    }

    @Override
    public void setValueAt(Object value,int row,int col) {
        Constraint cmd = getCommandAt(row);
        // Writes to rows that do not hold an EditableMaxFanout are discarded.
        if (cmd!=null && cmd instanceof EditableMaxFanout) {
            boolean b = false;
            // The pre-edit state is kept so that updateCell can pass it to the mode-change
            // notification.
            ConstraintChange oldCse = cmd.getEditState();
            EditableMaxFanout fanout = (EditableMaxFanout)cmd;
            switch (columnModel.toModelColumn(col)) {
                case FANOUT_COLUMN:
                    b = fanout.setFanout(value,true);
                    break;
                case PORTS_COLUMN:
                    b = fanout.setPorts(value,true);
                    break;
                default:
                    break;
            }
            // Nothing is fired unless a setter reported a change; an unknown column leaves the
            // flag false.
            updateCell(row,col,cmd,oldCse,b);
        }
    }
}
