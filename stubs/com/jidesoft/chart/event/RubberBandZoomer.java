// Stand-in for the vendor's rubber band zoomer: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;

/**
 * Draws the rectangle the user drags out on a chart and, when the mouse is released, tells its
 * zoom listeners about the rectangle.
 */
public class RubberBandZoomer implements Drawable, MouseListener, MouseMotionListener {

    private final Chart chart;
    private Color outlineColor = Color.GRAY;
    private Stroke outlineStroke = new BasicStroke(1f);
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private Point start;
    private Point end;
    private final List<ZoomListener> listeners = new ArrayList<>();

    public RubberBandZoomer(Chart chart) {
        this.chart = chart;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineStroke(Stroke outlineStroke) {
        this.outlineStroke = outlineStroke;
    }

    public void setZoomXEnabled(boolean zoomXEnabled) {
        this.zoomXEnabled = zoomXEnabled;
    }

    public void setZoomYEnabled(boolean zoomYEnabled) {
        this.zoomYEnabled = zoomYEnabled;
    }

    public void addZoomListener(ZoomListener listener) {
        listeners.add(listener);
    }

    private Rectangle rectangle() {
        if (start == null || end == null) {
            return null;
        }
        Rectangle plot = chart.getPlotArea();
        int x1 = zoomXEnabled ? Math.min(start.x, end.x) : plot.x;
        int x2 = zoomXEnabled ? Math.max(start.x, end.x) : plot.x + plot.width;
        int y1 = zoomYEnabled ? Math.min(start.y, end.y) : plot.y;
        int y2 = zoomYEnabled ? Math.max(start.y, end.y) : plot.y + plot.height;
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public void draw(Graphics g) {
        Rectangle r = rectangle();
        if (r == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(outlineColor);
        g2.setStroke(outlineStroke);
        g2.draw(r);
        g2.dispose();
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            start = e.getPoint();
            end = null;
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (start != null) {
            end = e.getPoint();
            chart.repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        Rectangle r = rectangle();
        start = null;
        end = null;
        chart.repaint();
        if (r != null && r.width > 2 && r.height > 2) {
            RectangleSelectionEvent event = new RectangleSelectionEvent(this, r);
            for (ZoomListener l : new ArrayList<>(listeners)) {
                l.zoomChanged(event);
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
