// Stand-in for the vendor's rounded balloon outline: a small working replacement on Swing.
package com.jidesoft.tooltip.shapes;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.SwingConstants;

import com.jidesoft.tooltip.BalloonShape;

/**
 * A rounded rectangle with a triangular arrow. The position (a SwingConstants side) says where
 * the balloon lies relative to the spot it points at: BOTTOM puts the balloon below the spot with
 * the arrow on its top edge. The arrow's base starts {@code arrowLeftRatio} of the edge from one
 * end and stops {@code arrowRightRatio} from the other; its tip lies at {@code vertexPosition}
 * along the edge. The body takes {@code balloonSizeRatio} of the extent across the arrow's edge.
 */
public class RoundedRectangularBalloonShape implements BalloonShape {

    private int position = SwingConstants.BOTTOM;
    private int cornerSize = 6;
    private double arrowLeftRatio = 0.45;
    private double arrowRightRatio = 0.45;
    private double vertexPosition = 0.5;
    private double balloonSizeRatio = 0.75;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setArrowLeftRatio(double arrowLeftRatio) {
        this.arrowLeftRatio = arrowLeftRatio;
    }

    public void setArrowRightRatio(double arrowRightRatio) {
        this.arrowRightRatio = arrowRightRatio;
    }

    public void setVertexPosition(double vertexPosition) {
        this.vertexPosition = vertexPosition;
    }

    public void setBalloonSizeRatio(double balloonSizeRatio) {
        this.balloonSizeRatio = Math.max(0.1, Math.min(1.0, balloonSizeRatio));
    }

    private boolean vertical() {
        return position == SwingConstants.TOP || position == SwingConstants.BOTTOM;
    }

    public Shape createShape(Dimension size) {
        double w = size.width;
        double h = size.height;
        double across = vertical() ? h : w;
        double along = vertical() ? w : h;
        double body = across * balloonSizeRatio;
        double arrow = across - body;
        double b0 = along * arrowLeftRatio;
        double b1 = along * (1 - arrowRightRatio);
        double tip = along * vertexPosition;
        RoundRectangle2D rect;
        Path2D.Double tri = new Path2D.Double();
        switch (position) {
            case SwingConstants.TOP:
                rect = new RoundRectangle2D.Double(0, 0, w, body, cornerSize, cornerSize);
                tri.moveTo(b0, body - 1);
                tri.lineTo(tip, h);
                tri.lineTo(b1, body - 1);
                break;
            case SwingConstants.LEFT:
                rect = new RoundRectangle2D.Double(0, 0, body, h, cornerSize, cornerSize);
                tri.moveTo(body - 1, b0);
                tri.lineTo(w, tip);
                tri.lineTo(body - 1, b1);
                break;
            case SwingConstants.RIGHT:
                rect = new RoundRectangle2D.Double(arrow, 0, body, h, cornerSize, cornerSize);
                tri.moveTo(arrow + 1, b0);
                tri.lineTo(0, tip);
                tri.lineTo(arrow + 1, b1);
                break;
            default:
                rect = new RoundRectangle2D.Double(0, arrow, w, body, cornerSize, cornerSize);
                tri.moveTo(b0, arrow + 1);
                tri.lineTo(tip, 0);
                tri.lineTo(b1, arrow + 1);
                break;
        }
        tri.closePath();
        Area area = new Area(rect);
        area.add(new Area(tri));
        return area;
    }

    public Insets getInsets(Dimension contentSize) {
        int pad = Math.max(3, cornerSize / 2 + 2);
        double across = vertical() ? contentSize.height + 2 * pad : contentSize.width + 2 * pad;
        int arrow = (int) Math.ceil(across / balloonSizeRatio - across);
        switch (position) {
            case SwingConstants.TOP: return new Insets(pad, pad, pad + arrow, pad);
            case SwingConstants.LEFT: return new Insets(pad, pad, pad, pad + arrow);
            case SwingConstants.RIGHT: return new Insets(pad, pad + arrow, pad, pad);
            default: return new Insets(pad + arrow, pad, pad, pad);
        }
    }

    public Point getVertex(Dimension size) {
        switch (position) {
            case SwingConstants.TOP: return new Point((int) (size.width * vertexPosition), size.height);
            case SwingConstants.LEFT: return new Point(size.width, (int) (size.height * vertexPosition));
            case SwingConstants.RIGHT: return new Point(0, (int) (size.height * vertexPosition));
            default: return new Point((int) (size.width * vertexPosition), 0);
        }
    }
}
