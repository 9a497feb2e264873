// Stand-in for the graph library's port style renderer: for a port and style it gives the visual creator and the bounds.
package com.yworks.yfiles.graph.styles;

import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.view.IBoundsProvider;
import com.yworks.yfiles.view.bz;

public interface J {

    bz getVisualCreator(eb port, I style);

    IBoundsProvider getBoundsProvider(eb port, I style);
}
