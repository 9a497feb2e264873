// Stand-in for the graph library's canvas object: something added to a canvas group; it can be hidden.
package com.yworks.yfiles.view;

public interface bk {

    void setVisible(boolean visible);

    boolean isVisible();
}
