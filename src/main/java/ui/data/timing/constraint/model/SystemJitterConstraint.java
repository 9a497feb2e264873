package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A system jitter made in the system jitter dialog.
 */
public class SystemJitterConstraint extends EditableSystemJitter {


    public SystemJitterConstraint() {
    }

    public void setJitter(Float value) {
        setJitter(value, false);
    }
}
