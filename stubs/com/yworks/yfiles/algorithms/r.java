// Stand-in for the graph library's data provider base for subclasses that compute values (get).
package com.yworks.yfiles.algorithms;

public abstract class r implements P {

    protected r() {
    }

    @Override
    public abstract Object get(Object key);
}
