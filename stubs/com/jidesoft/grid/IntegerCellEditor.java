/*
 * Stand-in for the vendor's integer cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.validation.ValidationResult;

/**
 * Edits an Integer, within optional inclusive bounds.
 */
public class IntegerCellEditor extends NumberCellEditor {
    private Integer minInclusive;
    private Integer maxInclusive;

    public IntegerCellEditor() {
        super(Integer.class);
    }

    public Integer getMinInclusive() {
        return minInclusive;
    }

    public void setMinInclusive(Integer min) {
        minInclusive = min;
    }

    public Integer getMaxInclusive() {
        return maxInclusive;
    }

    public void setMaxInclusive(Integer max) {
        maxInclusive = max;
    }

    @Override
    public ValidationResult validate(Object oldValue, Object newValue) {
        if (newValue instanceof Integer) {
            int v = (Integer) newValue;
            if ((minInclusive != null && v < minInclusive) || (maxInclusive != null && v > maxInclusive)) {
                return new ValidationResult(0, false, "The value must be between "
                        + (minInclusive == null ? "" : minInclusive) + " and " + (maxInclusive == null ? "" : maxInclusive) + ".");
            }
        }
        return super.validate(oldValue, newValue);
    }
}
