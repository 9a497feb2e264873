// Stand-in for the vendor's chart cross hair: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

/**
 * Lines through the mouse position across a chart's plot, optionally snapped to the nearest
 * point, with a small circle at that point.
 */
public class ChartCrossHair extends MouseAdapter implements Drawable {

    private final Chart chart;
    private Point position;
    private Chartable snapped;
    private boolean snapToPoints;
    private Color color = Color.GRAY;
    private Stroke stroke = new BasicStroke(1f);
    private int circleDiameter = 6;
    private boolean horizontalLineVisible = true;
    private boolean verticalLineVisible = true;
    private final List<Runnable> moveListeners = new ArrayList<>();
    private boolean updateFromModel = true;
    private Chartable userPosition;

    /**
     * @param chart the chart to draw on
     * @param active whether to follow the mouse over the chart right away (replacing any cross
     *            hair already on it)
     */
    public ChartCrossHair(Chart chart, boolean active) {
        this.chart = chart;
        if (active) {
            chart.removeDrawables();
            chart.addDrawable(this);
            chart.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    if (updateFromModel) {
                        setPosition(e.getPoint());
                    }
                }
            });
            chart.addMouseListener(this);
        }
    }

    /** The mouse left the chart: the cross hair is hidden until the mouse comes back. */
    @Override
    public void mouseExited(MouseEvent e) {
        if (updateFromModel) {
            position = null;
            snapped = null;
            chart.repaint();
        }
    }

    /** Puts the cross hair at a point in user (axis) values; {@link #update()} places it. */
    public void setPosition(Chartable point) {
        userPosition = point;
    }

    /** Whether the cross hair follows the mouse (true) or stays at its user position. */
    public void setUpdateFromModel(boolean updateFromModel) {
        this.updateFromModel = updateFromModel;
    }

    /** Places the cross hair at its user position again (after the axes changed). */
    public void update() {
        if (userPosition != null && userPosition.getX() != null && userPosition.getY() != null) {
            position = chart.calculatePixelPoint(userPosition);
            for (Runnable r : new ArrayList<>(moveListeners)) {
                r.run();
            }
        }
        chart.repaint();
    }

    /** Moves the cross hair to a pixel. */
    public void setPosition(Point point) {
        position = point;
        snapped = null;
        if (snapToPoints && point != null) {
            double best = Double.MAX_VALUE;
            for (ChartModel m : chart.getModels()) {
                for (Chartable c : m) {
                    if (c == null || c.getX() == null || c.getY() == null) {
                        continue;
                    }
                    Point p = chart.calculatePixelPoint(c);
                    double d = p.distanceSq(point);
                    if (d < best) {
                        best = d;
                        snapped = c;
                    }
                }
            }
            if (snapped != null) {
                position = chart.calculatePixelPoint(snapped);
            }
        }
        for (Runnable r : new ArrayList<>(moveListeners)) {
            r.run();
        }
        chart.repaint();
    }

    public Point getPosition() {
        return position;
    }

    /** The user values at the cross hair. */
    public Point2D getUserPosition() {
        return position == null ? null : chart.calculateUserPoint(position);
    }

    /** The point the cross hair snapped to, or null. */
    public Chartable getSnappedPoint() {
        return snapped;
    }

    void addMoveListener(Runnable r) {
        moveListeners.add(r);
    }

    public Chart getChart() {
        return chart;
    }

    public void setSnapToPoints(boolean snapToPoints) {
        this.snapToPoints = snapToPoints;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public void setCircleDiameter(int circleDiameter) {
        this.circleDiameter = circleDiameter;
    }

    public void setHorizontalLineVisible(boolean horizontalLineVisible) {
        this.horizontalLineVisible = horizontalLineVisible;
    }

    public void setVerticalLineVisible(boolean verticalLineVisible) {
        this.verticalLineVisible = verticalLineVisible;
    }

    public void draw(Graphics g) {
        if (position == null) {
            return;
        }
        Rectangle plot = chart.getPlotArea();
        if (!plot.contains(position)) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(color);
        g2.setStroke(stroke);
        if (horizontalLineVisible) {
            g2.draw(new Line2D.Double(plot.x, position.y, plot.x + plot.width, position.y));
        }
        if (verticalLineVisible) {
            g2.draw(new Line2D.Double(position.x, plot.y, position.x, plot.y + plot.height));
        }
        if (circleDiameter > 0) {
            double r = circleDiameter / 2.0;
            g2.draw(new Ellipse2D.Double(position.x - r, position.y - r, circleDiameter, circleDiameter));
        }
        g2.dispose();
    }
}
