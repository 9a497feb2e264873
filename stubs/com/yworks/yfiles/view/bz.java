// Stand-in for the graph library's visual creator: it makes a visual (a) and updates an earlier one (a with the old visual).
package com.yworks.yfiles.view;

public interface bz {

    by a(bt context);

    default by a(bt context, by oldVisual) {
        return a(context);
    }
}
