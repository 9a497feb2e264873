/*
 * Wraps a constrained net from the engine as one row of a timing table: name, constraint,
 * requirement, skew, slack and a walk over its connections. Optional numbers come back as null
 * when the engine reports them absent, and column values follow the same has-then-get pattern. It
 * also serves as a selectable object of type NETPATH.
 */
package ui.data.timing;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.HierFactory;
import ui.data.common.OwnedWrapper;
import ui.data.ahier.Net;

/**
 * A net with a max delay or max skew constraint: its requirement, slack and connections.
 */
public class TimingNet extends OwnedWrapper implements TimingItem {

    public TimingNet(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getName() {
        return getNetName();
    }

    public String getNetName() {
        return timingi.TimingNet_getNetName(handle);
    }

    public String getConstraint() {
        return timingi.TimingNet_getConstraint(handle);
    }

    public String getConstraintName() {
        return timingi.TimingNet_getConstraintName(handle);
    }

    /**
     * Each optional number first asks the engine whether it exists, so an absent value is null and
     * never zero.
     */
    public Float getRequirement() {
        return timingi.TimingNet_hasRequirement(handle) ? Float.valueOf(timingi.TimingNet_getRequirement(handle)) : null;
    }

    public Float getSkew() {
        return timingi.TimingNet_hasSkew(handle) ? Float.valueOf(timingi.TimingNet_getSkew(handle)) : null;
    }

    public Float getSlack() {
        return timingi.TimingNet_hasSlack(handle) ? Float.valueOf(timingi.TimingNet_getSlack(handle)) : null;
    }

    public boolean isMaxSkew() {
        return timingi.TimingNet_isMaxSkew(handle);
    }

    /**
     * Failing means a slack that exists and is below zero: -0.12 fails, while 0.0 or a missing
     * slack does not. The slack is read from the engine twice.
     */
    public boolean isFailing() {
        return getSlack() != null && getSlack().floatValue() < 0;
    }

    /**
     * The net comes from HierFactory.createNet on the engine's net handle.
     */
    public Net getNet() {
        return HierFactory.createNet(timingi.TimingNet_getNetHandle(handle));
    }

    /**
     * Returns null when the engine gives no iterator handle.
     */
    public TimingConnectionIterator getConnections() {
        long h = timingi.TimingNet_getConnections(handle);
        return h == 0 ? null : new TimingConnectionIterator(h);
    }

    public String getSelectableName(Object context) {
        return getName();
    }

    public ObjectType2 getObjectType() {
        return ObjectType.NETPATH;
    }

    public String getTypeName() {
        return getObjectType().getName();
    }

    public String getInfo(boolean details) {
        return getName();
    }

    public boolean hasValue(int column) {
        return timingi.TimingNet_hasValue(handle, column);
    }

    public float getFloatValue(int column) {
        return timingi.TimingNet_getFloatValue(handle, column);
    }

    /**
     * Returns null for a column without a value, otherwise the engine's float boxed; both
     * getColumnValue forms give the same result.
     */
    public Object getValue(int column) {
        return hasValue(column) ? Float.valueOf(getFloatValue(column)) : null;
    }

    public Object getColumnValue(int column) {
        return getValue(column);
    }

    public Object getColumnValue(int column, boolean raw) {
        return getValue(column);
    }

    public String getColumnText(int column, boolean raw) {
        return timingi.TimingNet_getColumnText(handle, column, raw);
    }

    /**
     * The display value is the engine's column text, not the number from getValue.
     */
    public Object getDisplayValue(int column, boolean raw) {
        return getColumnText(column, raw);
    }

    public boolean isMatched() {
        return timingi.TimingNet_isMatched(handle);
    }
}
