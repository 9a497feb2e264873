// Stand-in for the graph library's selection event arguments: the context and the selection model.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.utils.z;
import com.yworks.yfiles.view.bq;

public class gj<T> extends z {

    private final cP context;
    private final bq selection;

    public gj(cP context, bq selection) {
        this.context = context;
        this.selection = selection;
    }
}
