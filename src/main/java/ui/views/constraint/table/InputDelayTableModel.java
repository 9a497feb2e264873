/*
 * Specializes the IO delay table model for set_input_delay by reporting
 * ConstraintType2.SET_INPUT_DELAY as its command type. All other behavior comes from
 * IODelayTableModel.
 */
package ui.views.constraint.table;

import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;

public class InputDelayTableModel extends IODelayTableModel {
    public InputDelayTableModel(ConstraintManager cm) {
        super(cm);
    }

    @Override
    public ConstraintType getCommandType() {
        return ConstraintType2.SET_INPUT_DELAY;
    }
}
