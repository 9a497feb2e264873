// Stand-in for the graph library's port owner: an item that has ports (jD).
package com.yworks.yfiles.graph;

import com.yworks.yfiles.utils.IListEnumerable;

public interface ed extends dY {

    IListEnumerable<eb> jD();
}
