// Stand-in for the graph library's vertical text alignment.
package com.yworks.yfiles.view;

public enum VerticalAlignment {
    TOP, CENTER, BOTTOM
}
