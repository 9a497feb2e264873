/*
 * Gives the input jitter dialog a plain value getter and setters over the inherited jitter, and
 * calls the setter with edit set to false.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * An input jitter made in the input jitter dialog.
 */
public class InputJitterConstraint extends ui.data.timing.constraint.command.EditableInputJitter {


    public InputJitterConstraint() {
    }

    public Float getValue() {
        return getJitter();
    }

    /**
     * The double is narrowed to float before boxing, so any precision beyond float is lost.
     */
    public void setValue(double value) {
        setJitter(Float.valueOf((float) value), false);
    }

    /**
     * A null Float is passed straight through to setJitter.
     */
    public void setValue(Float value) {
        setJitter(value, false);
    }
}
