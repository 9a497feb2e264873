/*
 * Stand-in for the vendor's list filter base: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.list;

import com.jidesoft.filter.AbstractFilter;

/**
 * A filter for the elements of a list model.
 *
 * @param <T> the type of the elements
 */
public abstract class AbstractListFilter<T> extends AbstractFilter<T> {

    public AbstractListFilter() {
    }

    public AbstractListFilter(String name) {
        super(name);
    }
}
