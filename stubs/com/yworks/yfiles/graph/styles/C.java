// Stand-in for the graph library's edge style renderer: for an edge and style it gives the visual creator, the hit test and the bounds.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.view.IBoundsProvider;
import com.yworks.yfiles.view.bz;
import com.yworks.yfiles.view.input.cM;

public interface C {

    bz getVisualCreator(dF edge, B style);

    cM getHitTestable(dF edge, B style);

    IBoundsProvider getBoundsProvider(dF edge, B style);
}
