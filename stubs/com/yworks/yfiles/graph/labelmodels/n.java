// Stand-in for the graph library's label layout parameter: it places a label of a size at its
// owner.
package com.yworks.yfiles.graph.labelmodels;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.graph.dR;

public interface n {

    /** The layout of a label of the given size at the owner. */
    i place(dR owner, SizeD size);
}
