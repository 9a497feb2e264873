// Stand-in for the graph library's visibility test service key (a type looked up through styles).
package com.yworks.yfiles.view.input;

public interface cV {
}
