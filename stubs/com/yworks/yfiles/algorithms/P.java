// Stand-in for the graph library's data provider: a value for a key (get).
package com.yworks.yfiles.algorithms;

public interface P {

    Object get(Object key);
}
