/*
 * Holds a rename of an auto-derived clock as editable fields and renders them as
 * create_generated_clock text. The (Object, boolean) setters refuse changes while the constraint
 * is locked or when the text is unchanged, and otherwise mark the edit. The plain setters write
 * directly. copyFrom fills the fields from any AutoDerivedClock, and getCmdStr builds the command
 * from them.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;

/**
 * Editable rename of an auto-derived clock: a create_generated_clock that only gives the derived
 * clock on the source objects a new name.
 */
public class ClockRenameConstraint extends BaseConstraint implements AutoDerivedClock {

    private String clockName = "";
    private String masterClock = "";
    private String masterPin = "";
    private String sourceObjects = "";
    private String sourcePin = "";
    /**
     * Has only a getter and a plain setter; neither copyFrom nor getCmdStr reads it.
     */
    private String constraintFile = "";

    public ClockRenameConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.RENAME_AUTO_DERIVED_CLOCK.getId();
    }

    public String getClockName() {
        return clockName;
    }

    public boolean setClockName(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(clockName, value)) {
            return false;
        }
        clockName = value;
        markEdited(edit);
        return true;
    }

    public void setClockName(String value) {
        clockName = value;
    }

    public String getMasterClock() {
        return masterClock;
    }

    public boolean setMasterClock(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(masterClock, value)) {
            return false;
        }
        masterClock = value;
        markEdited(edit);
        return true;
    }

    /**
     * Converts with toText but, unlike setMasterClock(Object, boolean), skips the lock check and
     * edit marking.
     */
    public void setMasterClock(Object value) {
        masterClock = toText(value);
    }

    public void setMasterClock(String value) {
        masterClock = value;
    }

    public String getMasterPin() {
        return masterPin;
    }

    public boolean setMasterPin(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(masterPin, value)) {
            return false;
        }
        masterPin = value;
        markEdited(edit);
        return true;
    }

    public String getSourceObjects() {
        return sourceObjects;
    }

    public boolean setSourceObjects(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(sourceObjects, value)) {
            return false;
        }
        sourceObjects = value;
        markEdited(edit);
        return true;
    }

    public void setSourceObjects(Object value) {
        sourceObjects = toText(value);
    }

    public void setSourceObjects(String value) {
        sourceObjects = value;
    }

    public String getSourcePin() {
        return sourcePin;
    }

    /**
     * The source pin has no edit-tracked setter; it changes only through these plain setters or
     * copyFrom.
     */
    public void setSourcePin(Object value) {
        sourcePin = toText(value);
    }

    public void setSourcePin(String value) {
        sourcePin = value;
    }

    public String getConstraintFile() {
        return constraintFile;
    }

    public void setConstraintFile(String value) {
        constraintFile = value;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof AutoDerivedClock) {
            AutoDerivedClock c = (AutoDerivedClock) src;
            // constraintFile is not copied, so the target keeps its own value.
            clockName = c.getClockName();
            masterClock = c.getMasterClock();
            masterPin = c.getMasterPin();
            sourcePin = c.getSourcePin();
            sourceObjects = c.getSourceObjects();
        }
    }

    /**
     * create_generated_clock -name name [-source pin] [-master_clock clock] objects; the source
     * objects fall back to the source pin.
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-name", clockName);
        // The -source option carries masterPin, not sourcePin; sourcePin appears only as the
        // positional fallback below.
        appendOption(cmd, "-source", masterPin);
        appendOption(cmd, "-master_clock", masterClock);
        // For example, sourceObjects "" with sourcePin "p1" gives p1 as the object. Any
        // sourceObjects that has text wins over the pin.
        appendArg(cmd, StringUtils2.hasText(sourceObjects) ? sourceObjects : sourcePin);
        return cmd.toString();
    }
}
