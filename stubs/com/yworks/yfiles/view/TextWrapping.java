// Stand-in for the graph library's text wrapping.
package com.yworks.yfiles.view;

public enum TextWrapping {
    NONE, WRAP
}
