// Stand-in for the graph library's data map: a value for a key (get) that can be set (a).
package com.yworks.yfiles.algorithms;

public interface Y extends P {

    /** Sets the value for the key. */
    void a(Object key, Object value);
}
