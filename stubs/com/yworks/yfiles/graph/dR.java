// Stand-in for the graph library's label owner: an item that has labels.
package com.yworks.yfiles.graph;

import com.yworks.yfiles.utils.IListEnumerable;

public interface dR extends dY {

    IListEnumerable<dP> getLabels();
}
