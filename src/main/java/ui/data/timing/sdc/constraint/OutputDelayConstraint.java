package ui.data.timing.sdc.constraint;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A set_output_delay made in the I/O delay dialog.
 */
public class OutputDelayConstraint extends IODelayConstraint implements OutputDelay {


    public OutputDelayConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_OUTPUT_DELAY.getId();
    }
}
