/*
 * Keeps the source pin, destination pin and object list of one set_disable_timing row as text and
 * turns them back into the command. The Object setters used for edits do nothing while the row is
 * locked or when the converted text equals the current one. Otherwise they store the text and call
 * markEdited with the caller's flag. The String setters store without checks. copyFrom takes all
 * three fields from any DisableTiming2.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;

/**
 * Editable set_disable_timing: disables the timing arcs of cells or ports, optionally only those
 * from one pin to another.
 */
public class DisableTiming extends BaseConstraint implements DisableTiming2 {

    /**
     * All three fields start as empty text rather than null.
     */
    private String sourcePin = "";
    private String destinationPin = "";
    private String objects = "";

    public DisableTiming() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_DISABLE_TIMING.getId();
    }

    public String getSourcePin() {
        return sourcePin;
    }

    /**
     * Returns true only when the stored pin changed; false covers both a locked row and an equal
     * value.
     */
    public boolean setSourcePin(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(sourcePin, value)) {
            return false;
        }
        sourcePin = value;
        markEdited(edit);
        return true;
    }

    public void setSourcePin(String value) {
        sourcePin = value;
    }

    public String getDestinationPin() {
        return destinationPin;
    }

    public boolean setDestinationPin(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(destinationPin, value)) {
            return false;
        }
        destinationPin = value;
        markEdited(edit);
        return true;
    }

    public void setDestinationPin(String value) {
        destinationPin = value;
    }

    public String getObjects() {
        return objects;
    }

    public boolean setObjects(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(objects, value)) {
            return false;
        }
        objects = value;
        markEdited(edit);
        return true;
    }

    public void setObjects(String value) {
        objects = value;
    }

    /**
     * The DisableTiming2 getters return these same fields, so copyFrom between two DisableTiming
     * rows carries all three across.
     */
    @Override
    public String getFromString() {
        return sourcePin;
    }

    @Override
    public String getToString() {
        return destinationPin;
    }

    @Override
    public String getObjectListString() {
        return objects;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof DisableTiming2) {
            DisableTiming2 c = (DisableTiming2) src;
            sourcePin = c.getFromString();
            destinationPin = c.getToString();
            objects = c.getObjectListString();
        }
    }

    /**
     * set_disable_timing [-from pin] [-to pin] objects
     */
    @Override
    public String getCmdStr() {
        // The -from and -to options come before the object list, which is appended last as a plain
        // argument.
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-from", sourcePin);
        appendOption(cmd, "-to", destinationPin);
        appendArg(cmd, objects);
        return cmd.toString();
    }
}
