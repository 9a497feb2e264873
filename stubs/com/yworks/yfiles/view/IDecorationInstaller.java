// Stand-in for the graph library's decoration installer: it gives the visual creator that draws
// the decoration (highlight, focus or selection) of an item.
package com.yworks.yfiles.view;

import com.yworks.yfiles.graph.dY;

public interface IDecorationInstaller {

    /** The creator of the decoration for the item, or null if it has none. */
    bz decorationFor(dY item);
}
