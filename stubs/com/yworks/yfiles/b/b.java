// Stand-in for the graph library's layout stage: it wraps a core layout algorithm, run with a().
package com.yworks.yfiles.b;

public abstract class b implements au {

    private final au core;

    protected b(au core) {
        this.core = core;
    }

    /** Runs the core algorithm on the graph. */
    protected void a(bj graph) {
        if (core != null) {
            core.b(graph);
        }
    }
}
