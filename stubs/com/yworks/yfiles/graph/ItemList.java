// Part of the stand-in for the graph library's graph: a read-only list view over a list of items.
package com.yworks.yfiles.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.yworks.yfiles.utils.IListEnumerable;

final class ItemList<T> implements IListEnumerable<T> {

    private final List<T> items;

    ItemList(List<T> items) {
        this.items = items;
    }

    static <T> ItemList<T> copyOf(List<? extends T> items) {
        return new ItemList<T>(new ArrayList<T>(items));
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(new ArrayList<T>(items)).iterator();
    }
}
