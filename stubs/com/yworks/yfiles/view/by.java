// Stand-in for the graph library's visual: something that paints itself into a graphics context.
package com.yworks.yfiles.view;

import java.awt.Graphics2D;

public interface by {

    void a(bt context, Graphics2D graphics);
}
