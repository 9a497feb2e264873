// Stand-in for the graph library's arrow at an edge end; DEFAULT is a filled triangle.
package com.yworks.yfiles.graph.styles;

import java.awt.Color;
import java.awt.Graphics2D;

import com.yworks.yfiles.geometry.PointD;

public interface IArrow {

    IArrow DEFAULT = new Arrow(ArrowType.DEFAULT, Color.black);

    /** Paints the arrow with its tip at the point, pointing along the unit direction. */
    void paint(Graphics2D g, PointD tip, PointD direction);
}
