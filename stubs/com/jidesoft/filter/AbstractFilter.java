/*
 * Stand-in for the vendor's base filter class: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.filter;

/**
 * A named filter that is enabled until told otherwise. Subclasses decide which values they hide.
 *
 * @param <T> the type of the values the filter tests
 */
public abstract class AbstractFilter<T> implements Filter<T> {
    private String name;
    private boolean enabled = true;

    public AbstractFilter() {
    }

    public AbstractFilter(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }
}
