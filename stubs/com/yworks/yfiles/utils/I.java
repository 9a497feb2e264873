// Stand-in for the graph library's item event arguments: the item the event is about.
package com.yworks.yfiles.utils;

public class I<T> extends z {

    private final T item;

    public I(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
