// Stand-in for the graph library's invisible port style.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

public final class VoidPortStyle extends h {

    public static final VoidPortStyle INSTANCE = new VoidPortStyle();

    private VoidPortStyle() {
    }

    @Override
    protected by c(bt context, eb port) {
        return null;
    }
}
