/*
 * Stand-in for the vendor's "less than" filter: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.filter;

/**
 * Keeps the values that are less than a limit and hides the others (null included).
 *
 * @param <T> the type of the values the filter tests
 */
public class LessThanFilter<T> extends AbstractFilter<T> {
    private T value;

    public LessThanFilter() {
    }

    public LessThanFilter(T value) {
        this.value = value;
    }

    public LessThanFilter(String name, T value) {
        super(name);
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean isValueFiltered(Object v) {
        if (value == null) {
            return false;
        }
        if (v == null) {
            return true;
        }
        if (v instanceof Number && value instanceof Number) {
            return Double.compare(((Number) v).doubleValue(), ((Number) value).doubleValue()) >= 0;
        }
        if (v instanceof Comparable) {
            try {
                return ((Comparable) v).compareTo(value) >= 0;
            } catch (ClassCastException e) {
                return true;
            }
        }
        return true;
    }
}
