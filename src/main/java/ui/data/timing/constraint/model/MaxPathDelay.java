package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A maximum delay made in the path delay dialog.
 */
public class MaxPathDelay extends PathDelayConstraint {


    public MaxPathDelay() {
    }

    @Override
    public boolean isMax() {
        return true;
    }
}
