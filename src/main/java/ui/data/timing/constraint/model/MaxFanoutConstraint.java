/*
 * Gives the fanout dialog one-argument setters that call the inherited two-argument setters with
 * edit set to false.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A max fanout made in the fanout dialog.
 */
public class MaxFanoutConstraint extends ui.data.timing.constraint.command.EditableMaxFanout {


    public MaxFanoutConstraint() {
    }

    /**
     * A null value is passed through unchanged to setFanout.
     */
    public void setFanoutLimit(Float value) {
        setFanout(value, false);
    }

    /**
     * Overloads the inherited setPorts and delegates to its two-argument form with edit false.
     */
    public void setPorts(String value) {
        setPorts(value, false);
    }
}
