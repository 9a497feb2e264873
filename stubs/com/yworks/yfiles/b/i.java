// Stand-in for the graph library's composite layout data: several layout data at once.
package com.yworks.yfiles.b;

public class i implements aX {

    private final aX[] items;

    public i(aX[] items) {
        this.items = items.clone();
    }
}
