// Stand-in for the graph library's list collection, readable as a read-only list.
package com.yworks.yfiles.utils;

import java.util.ArrayList;

public class O<T> extends ArrayList<T> implements IListEnumerable<T> {

    private static final long serialVersionUID = 1L;

    public O() {
    }

    @Override
    public T getItem(int index) {
        return get(index);
    }

    @Override
    public java.util.stream.Stream<T> stream() {
        return super.stream();
    }
}
