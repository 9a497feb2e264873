// Stand-in for the graph library's layout data: extra information a layout run gets.
package com.yworks.yfiles.b;

public interface aX {
}
