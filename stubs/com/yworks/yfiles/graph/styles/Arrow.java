// Stand-in for the graph library's arrow: a type, a paint, a thickness and a scale.
package com.yworks.yfiles.graph.styles;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Path2D;

import com.yworks.yfiles.geometry.PointD;

/**
 * Thickness is stored but never used when painting in this stub. Any non-null type fills the same
 * triangle, 8 long by 7 wide, times scale.
 */
public class Arrow implements IArrow {

    /** No arrow. */
    public static final Arrow NONE = new Arrow(null, Color.black);

    private final ArrowType type;
    private final Paint paint;
    private final double thickness;
    private final double scale;

    public Arrow(ArrowType type, Paint paint) {
        this(type, paint, 1.0, 1.0);
    }

    public Arrow(ArrowType type, Paint paint, double thickness, double scale) {
        this.type = type;
        this.paint = paint;
        this.thickness = thickness;
        this.scale = scale;
    }

    @Override
    public void paint(Graphics2D g, PointD tip, PointD direction) {
        if (type == null) {
            return;
        }
        double len = 8 * scale;
        double half = 3.5 * scale;
        double bx = tip.x - direction.x * len;
        double by = tip.y - direction.y * len;
        Path2D.Double head = new Path2D.Double();
        head.moveTo(tip.x, tip.y);
        head.lineTo(bx - direction.y * half, by + direction.x * half);
        head.lineTo(bx + direction.y * half, by - direction.x * half);
        head.closePath();
        g.setPaint(paint);
        g.fill(head);
    }
}
