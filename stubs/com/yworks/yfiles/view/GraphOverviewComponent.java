// Stand-in for the graph library's overview: a canvas showing the whole graph of a graph view,
// fitted to its size, with the view's viewport drawn as a frame; pressing or dragging the mouse
// moves the view there.
package com.yworks.yfiles.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.view.input.OverviewInputMode;

public class GraphOverviewComponent extends CanvasComponent {

    private static final long serialVersionUID = 1L;

    private final GraphComponent graphComponent;
    private bz graphVisualCreator;

    public GraphOverviewComponent(GraphComponent graphComponent) {
        this.graphComponent = graphComponent;
        // Presses and drags move the view directly through this mouse listener in this stub; in
        // the library, the overview's navigation is handled by its OverviewInputMode instead.
        a(bM.cGw);
        MouseAdapter follow = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                moveViewTo(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                moveViewTo(e);
            }
        };
        addMouseListener(follow);
        addMouseMotionListener(follow);
    }

    public GraphComponent getGraphComponent() {
        return graphComponent;
    }

    public void setGraphVisualCreator(bz creator) {
        this.graphVisualCreator = creator;
        repaint();
    }

    private void moveViewTo(MouseEvent e) {
        PointD p = ab(Y(new PointD(e.getX(), e.getY())));
        RectD vp = graphComponent.getViewport();
        graphComponent.setViewPoint(new PointD(p.x - vp.width / 2, p.y - vp.height / 2));
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        graphComponent.aof();
        fit(RectD.a(graphComponent.getContentRect(), graphComponent.getViewport()));
        super.paintComponent(g);
    }

    @Override
    protected void paintContent(bt context, Graphics2D g) {
        if (graphVisualCreator != null) {
            by v = graphVisualCreator.a(context);
            if (v != null) {
                v.a(context, g);
            }
        }
        Object template = getClientProperty(OverviewInputMode.VIEWPORT_TEMPLATE_KEY);
        if (template instanceof bA) {
            ((bA) template).paint(context, g, graphComponent.getViewport());
        }
    }
}
