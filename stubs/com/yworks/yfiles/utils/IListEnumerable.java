// Stand-in for the graph library's read-only list: size, item by index, iteration and stream.
package com.yworks.yfiles.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface IListEnumerable<T> extends Iterable<T> {

    int size();

    T getItem(int index);

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    /** The items as a list. */
    default List<T> dG() {
        List<T> out = new ArrayList<T>();
        forEach(out::add);
        return out;
    }
}
