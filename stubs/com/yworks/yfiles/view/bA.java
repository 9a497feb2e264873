// Stand-in for the graph library's visual template: something that paints a rectangle (used for the overview viewport).
package com.yworks.yfiles.view;

import java.awt.Graphics2D;

import com.yworks.yfiles.geometry.RectD;

public interface bA {

    void paint(bt context, Graphics2D graphics, RectD bounds);
}
