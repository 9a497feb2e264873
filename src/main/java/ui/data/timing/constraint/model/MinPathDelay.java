package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A minimum delay made in the path delay dialog.
 */
public class MinPathDelay extends PathDelayConstraint {


    public MinPathDelay() {
    }

    @Override
    public boolean isMax() {
        return false;
    }
}
