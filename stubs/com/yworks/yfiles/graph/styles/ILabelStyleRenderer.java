// Stand-in for the graph library's label style renderer: for a label and style it gives the visual creator, the hit test and the preferred size.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.view.bz;
import com.yworks.yfiles.view.input.cM;

public interface ILabelStyleRenderer {

    bz getVisualCreator(dP label, D style);

    cM getHitTestable(dP label, D style);

    SizeD getPreferredSize(dP label, D style);
}
