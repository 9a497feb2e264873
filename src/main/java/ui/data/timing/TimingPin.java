/*
 * Wraps the engine's record of a pin under a pulse width or period check and reads every property
 * through timingi on each call, so nothing is cached on the Java side. Two groups of methods share
 * the one handle. The column methods serve a tree table: they ask the engine whether a column has
 * a value before reading it as a float. The selection methods report the pin's name and the PIN
 * object type.
 */
package ui.data.timing;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.HierFactory;
import ui.data.common.OwnedWrapper;

/**
 * A pin with a pulse width or period check: its limit, value and slack.
 */
public class TimingPin extends OwnedWrapper implements TimingItem {

    public TimingPin(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getName() {
        return timingi.TimingPin_getName(handle);
    }

    public String getClockNetworkName() {
        return timingi.TimingPin_getClockNetworkName(handle);
    }

    public String getConstraint() {
        return timingi.TimingPin_getConstraint(handle);
    }

    public String getConstraintName() {
        return timingi.TimingPin_getConstraintName(handle);
    }

    public String getLogicalPinName() {
        return timingi.TimingPin_getLogicalPinName(handle);
    }

    public String getSitePinName() {
        return timingi.TimingPin_getSitePinName(handle);
    }

    public String getLimitName() {
        return timingi.TimingPin_getLimitName(handle);
    }

    public String getLimitSource() {
        return timingi.TimingPin_getLimitSource(handle);
    }

    public String getValueName() {
        return timingi.TimingPin_getValueName(handle);
    }

    public double getLimit() {
        return timingi.TimingPin_getLimit(handle);
    }

    public double getPeriod() {
        return timingi.TimingPin_getPeriod(handle);
    }

    public double getValue() {
        return timingi.TimingPin_getValue(handle);
    }

    /**
     * Slack is optional. When the engine reports none, the result is null rather than a number, so
     * callers must check before unboxing. A slack that is present is boxed from the engine's
     * float.
     */
    public Float getSlack() {
        return timingi.TimingPin_hasSlack(handle) ? Float.valueOf(timingi.TimingPin_getSlack(handle)) : null;
    }

    /**
     * A pin fails only when it has a slack and that slack is negative, so a pin with no slack
     * counts as passing. For example, -0.2 gives true and 0 gives false. getSlack is called twice,
     * so each check makes up to four engine calls.
     */
    public boolean isFailing() {
        return getSlack() != null && getSlack().floatValue() < 0;
    }

    public AHInstTerm getInstTerm() {
        return HierFactory.createInstTerm(timingi.TimingPin_getInstTermHandle(handle));
    }

    public String getSelectableName(Object context) {
        return getName();
    }

    public ObjectType2 getObjectType() {
        return ObjectType.PIN;
    }

    public String getTypeName() {
        return getObjectType().getName();
    }

    public String getInfo(boolean details) {
        return getName();
    }

    public boolean hasValue(int column) {
        return timingi.TimingPin_hasValue(handle, column);
    }

    public float getFloatValue(int column) {
        return timingi.TimingPin_getFloatValue(handle, column);
    }

    /**
     * Null marks an empty cell. hasValue is checked first so that a column without data shows
     * blank instead of whatever float the engine would return.
     */
    public Object getValue(int column) {
        return hasValue(column) ? Float.valueOf(getFloatValue(column)) : null;
    }

    public Object getColumnValue(int column) {
        return getValue(column);
    }

    /**
     * The raw flag is ignored, so raw and formatted requests give the same boxed number.
     * Formatting happens only in getColumnText.
     */
    public Object getColumnValue(int column, boolean raw) {
        return getValue(column);
    }

    public String getColumnText(int column, boolean raw) {
        return timingi.TimingPin_getColumnText(handle, column, raw);
    }

    /**
     * The display value is the engine's text for the cell, with raw passed through. getColumnValue
     * gives the number instead.
     */
    public Object getDisplayValue(int column, boolean raw) {
        return getColumnText(column, raw);
    }

    public boolean isMatched() {
        return timingi.TimingPin_isMatched(handle);
    }
}
