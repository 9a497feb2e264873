// Stand-in for the graph library's out-parameter holder: the field csa carries a result back.
package com.yworks.yfiles.utils;

public class Z<T> {

    public T csa;

    public Z() {
    }
}
