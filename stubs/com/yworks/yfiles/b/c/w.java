// Stand-in for the graph library's node placement constants (aQc).
package com.yworks.yfiles.b.c;

public final class w {

    public static final w aQc = new w();

    private w() {
    }
}
