/*
 * Stand-in for the vendor's filter interface: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.filter;

/**
 * Decides whether a value is filtered out. A filtered value is hidden by the models that use the
 * filter.
 *
 * @param <T> the type of the values the filter is meant for
 */
public interface Filter<T> {

    /**
     * @return true if the value must be hidden
     */
    boolean isValueFiltered(Object value);

    String getName();

    void setName(String name);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
