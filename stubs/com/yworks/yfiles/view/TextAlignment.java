// Stand-in for the graph library's horizontal text alignment.
package com.yworks.yfiles.view;

public enum TextAlignment {
    LEFT, CENTER, RIGHT
}
