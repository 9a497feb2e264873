package ui.data.timing.sdc.constraint;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A set_input_delay made in the I/O delay dialog.
 */
public class InputDelayConstraint extends IODelayConstraint {


    public InputDelayConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_INPUT_DELAY.getId();
    }
}
