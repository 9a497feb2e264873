// Stand-in for the graph library's canvas: a Swing component showing a world of drawn objects
// with zoom and a view point (the world point at the top left corner), layers of visual creators
// (background, content, selection, focus, highlight and input mode groups), mouse events in world
// coordinates for listeners and input modes, and tool tips asked from listeners. Painting is plain
// Java2D; there is no animation and no scroll bar of its own.
package com.yworks.yfiles.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.ILookup;
import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.view.input.IInputMode;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.hB;

public class CanvasComponent extends JComponent implements ILookup {

    private static final long serialVersionUID = 1L;

    private double zoom = 1.0;
    private double minimumZoom = 0.01;
    private double maximumZoom = 100.0;
    private PointD viewPoint = PointD.ORIGIN;
    private RectD contentRect = new RectD(0, 0, 0, 0);
    private InsetsD fitContentViewMargins = new InsetsD(10);
    private cp viewportLimiter;
    private bM mouseWheelBehavior = bM.cGy;
    private double mouseWheelScrollFactor = 1.0;
    private boolean autoDragEnabled = true;
    private boolean scrollCommandAnimationEnabled = true;
    private int verticalScrollBarPolicy;
    private int horizontalScrollBarPolicy;
    private IInputMode inputMode;

    private final Group backgroundGroup = new Group();
    private final Group contentGroup = new Group();
    private final Group highlightGroup = new Group();
    private final Group selectionGroup = new Group();
    private final Group focusGroup = new Group();
    private final Group inputModeGroup = new Group();

    private final List<A<bI>> clickedListeners = new CopyOnWriteArrayList<A<bI>>();
    private final List<A<bI>> pressedListeners = new CopyOnWriteArrayList<A<bI>>();
    private final List<A<bI>> draggedListeners = new CopyOnWriteArrayList<A<bI>>();
    private final List<A<bI>> releasedListeners = new CopyOnWriteArrayList<A<bI>>();
    private final List<A<hB>> toolTipListeners = new CopyOnWriteArrayList<A<hB>>();
    private final List<A<com.yworks.yfiles.utils.z>> viewportListeners = new CopyOnWriteArrayList<A<com.yworks.yfiles.utils.z>>();

    private final cP inputModeContext = new cP() {
        @Override
        public CanvasComponent jY() {
            return CanvasComponent.this;
        }
    };

    /** One layer of the canvas: visual creators drawn in the order they were added. */
    private static final class Group implements ICanvasObjectGroup {
        private final List<Item> items = new CopyOnWriteArrayList<Item>();

        @Override
        public bk a(bz creator, bl descriptor) {
            Item item = new Item(creator);
            items.add(item);
            return item;
        }

        void paint(bt context, Graphics2D g) {
            for (Item item : items) {
                if (item.visible) {
                    by v = item.creator.a(context, item.visual);
                    item.visual = v;
                    if (v != null) {
                        Graphics2D copy = (Graphics2D) g.create();
                        try {
                            v.a(context, copy);
                        } finally {
                            copy.dispose();
                        }
                    }
                }
            }
        }
    }

    private static final class Item implements bk {
        final bz creator;
        by visual;
        boolean visible = true;

        Item(bz creator) {
            this.creator = creator;
        }

        @Override
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }

    public CanvasComponent() {
        setOpaque(true);
        setBackground(Color.white);
        setFocusable(true);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
                g(event(e));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                a(event(e));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                l(event(e));
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                i(event(e));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                j(event(e));
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                h(event(e));
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                k(event(e));
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                wheel(e);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    private bI event(MouseEvent e) {
        return new bI(ab(Y(new PointD(e.getX(), e.getY()))), e);
    }

    // ---- mouse hooks ----------------------------------------------------------------------

    /** A button was released. */
    protected void a(bI event) {
        fire(releasedListeners, event);
    }

    /** A button was pressed. */
    protected void g(bI event) {
        fire(pressedListeners, event);
    }

    /** The mouse was moved without a button. */
    protected void h(bI event) {
    }

    /** The mouse entered the component. */
    protected void i(bI event) {
    }

    /** The mouse left the component. */
    protected void j(bI event) {
    }

    /** The mouse was dragged; with auto drag the view follows a drag with the middle button. */
    protected void k(bI event) {
        fire(draggedListeners, event);
    }

    /** A button was clicked. */
    protected void l(bI event) {
        fire(clickedListeners, event);
    }

    private void fire(List<A<bI>> listeners, bI event) {
        for (A<bI> l : listeners) {
            l.onEvent(this, event);
        }
    }

    private void wheel(MouseWheelEvent e) {
        if (mouseWheelBehavior.has(bM.cGx) && !hasFocus()) {
            return;
        }
        if (mouseWheelBehavior.has(bM.cGy) && !e.isShiftDown()) {
            PointD at = ab(Y(new PointD(e.getX(), e.getY())));
            double factor = Math.pow(1.1, -e.getPreciseWheelRotation());
            setZoom(zoom * factor, at);
        } else if (mouseWheelBehavior.has(bM.cGy) || mouseWheelBehavior.has(bM.cGx)) {
            double d = e.getPreciseWheelRotation() * 20 * mouseWheelScrollFactor / zoom;
            setViewPoint(e.isShiftDown() ? new PointD(viewPoint.x + d, viewPoint.y)
                    : new PointD(viewPoint.x, viewPoint.y + d));
        }
    }

    public void addMouse2DClickedListener(A<bI> listener) {
        clickedListeners.add(listener);
    }

    public void addMouse2DPressedListener(A<bI> listener) {
        pressedListeners.add(listener);
    }

    public void addMouse2DDraggedListener(A<bI> listener) {
        draggedListeners.add(listener);
    }

    public void addMouse2DReleasedListener(A<bI> listener) {
        releasedListeners.add(listener);
    }

    /** Adds a listener asked for the tool tip at a world point. */
    public void dr(A<hB> listener) {
        toolTipListeners.add(listener);
        setToolTipText("");
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        if (toolTipListeners.isEmpty()) {
            return super.getToolTipText(e);
        }
        hB args = new hB(ab(Y(new PointD(e.getX(), e.getY()))));
        for (A<hB> l : toolTipListeners) {
            l.onEvent(this, args);
            if (args.xp()) {
                break;
            }
        }
        return args.getToolTip();
    }

    // ---- coordinates, zoom and viewport -----------------------------------------------------

    /** From component coordinates to view coordinates (the same here). */
    public PointD Y(PointD componentPoint) {
        return componentPoint;
    }

    /** From view coordinates to world coordinates. */
    public PointD ab(PointD viewPoint) {
        return new PointD(this.viewPoint.x + viewPoint.x / zoom, this.viewPoint.y + viewPoint.y / zoom);
    }

    /** From world coordinates to view coordinates. */
    PointD toViewCoordinates(PointD world) {
        return new PointD((world.x - viewPoint.x) * zoom, (world.y - viewPoint.y) * zoom);
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        RectD vp = getViewport();
        setZoom(zoom, new PointD(vp.x + vp.width / 2, vp.y + vp.height / 2));
    }

    private void setZoom(double newZoom, PointD fixedWorldPoint) {
        double z = Math.max(minimumZoom, Math.min(maximumZoom, newZoom));
        PointD v = toViewCoordinates(fixedWorldPoint);
        zoom = z;
        setViewPoint(new PointD(fixedWorldPoint.x - v.x / z, fixedWorldPoint.y - v.y / z));
    }

    /** Sets the smallest zoom. */
    public void fd(double minimumZoom) {
        this.minimumZoom = minimumZoom;
        if (zoom < minimumZoom) {
            setZoom(minimumZoom);
        }
    }

    /** Sets the largest zoom. */
    public void fe(double maximumZoom) {
        this.maximumZoom = maximumZoom;
        if (zoom > maximumZoom) {
            setZoom(maximumZoom);
        }
    }

    public PointD getViewPoint() {
        return viewPoint;
    }

    public void setViewPoint(PointD viewPoint) {
        PointD p = viewPoint;
        if (viewportLimiter != null) {
            RectD limited = viewportLimiter.a(this, new RectD(p.x, p.y, getWidth() / zoom, getHeight() / zoom));
            p = new PointD(limited.x, limited.y);
        }
        this.viewPoint = p;
        repaint();
        for (A<com.yworks.yfiles.utils.z> l : viewportListeners) {
            l.onEvent(this, new com.yworks.yfiles.utils.z());
        }
    }

    /** Listeners told whenever the visible area moves or is zoomed. */
    public void addViewportChangedListener(A<com.yworks.yfiles.utils.z> listener) {
        viewportListeners.add(listener);
    }

    /** The world area shown. */
    public RectD getViewport() {
        return new RectD(viewPoint.x, viewPoint.y, Math.max(0, getWidth()) / zoom, Math.max(0, getHeight()) / zoom);
    }

    public RectD getContentRect() {
        return contentRect;
    }

    /** Recomputes the content rectangle from what is drawn. */
    public void aof() {
        RectD r = computeContentBounds();
        if (r != null) {
            contentRect = r;
        }
    }

    /** The bounds of what is drawn, or null if unknown. */
    protected RectD computeContentBounds() {
        return null;
    }

    /** Zooms and scrolls so that the world rectangle fills the view. */
    public void s(RectD rect) {
        fit(rect);
        setViewPoint(viewPoint);
    }

    /** Sets zoom and view point so that the world rectangle fills the view, without repainting. */
    void fit(RectD rect) {
        if (rect == null || rect.width <= 0 || rect.height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            if (rect != null) {
                viewPoint = new PointD(rect.x, rect.y);
            }
            return;
        }
        double z = Math.min(getWidth() / rect.width, getHeight() / rect.height);
        zoom = Math.max(minimumZoom, Math.min(maximumZoom, z));
        double w = getWidth() / zoom;
        double h = getHeight() / zoom;
        viewPoint = new PointD(rect.x + rect.width / 2 - w / 2, rect.y + rect.height / 2 - h / 2);
    }

    /** Scrolls so that the world rectangle is in view. */
    public void r(RectD rect) {
        RectD vp = getViewport();
        double x = vp.x;
        double y = vp.y;
        if (rect.x < vp.x || rect.width > vp.width) {
            x = rect.x;
        } else if (rect.x + rect.width > vp.x + vp.width) {
            x = rect.x + rect.width - vp.width;
        }
        if (rect.y < vp.y || rect.height > vp.height) {
            y = rect.y;
        } else if (rect.y + rect.height > vp.y + vp.height) {
            y = rect.y + rect.height - vp.height;
        }
        setViewPoint(new PointD(x, y));
    }

    /** Zooms to the content rectangle with the fit margins. */
    public void fitContent() {
        aof();
        s(contentRect.f(fitContentViewMargins));
    }

    public void setFitContentViewMargins(InsetsD margins) {
        this.fitContentViewMargins = margins;
    }

    /** Sets the limiter that keeps the viewport in bounds. */
    public void a(cp limiter) {
        this.viewportLimiter = limiter;
    }

    /** Sets the mouse wheel behaviour. */
    public void a(bM behavior) {
        this.mouseWheelBehavior = behavior;
    }

    public void setMouseWheelScrollFactor(double factor) {
        this.mouseWheelScrollFactor = factor;
    }

    public void setAutoDragEnabled(boolean enabled) {
        this.autoDragEnabled = enabled;
    }

    public void setScrollCommandAnimationEnabled(boolean enabled) {
        this.scrollCommandAnimationEnabled = enabled;
    }

    /** Sets the vertical scroll bar policy (the Swing constants). */
    public void ga(int policy) {
        this.verticalScrollBarPolicy = policy;
    }

    /** Sets the horizontal scroll bar policy (the Swing constants). */
    public void gb(int policy) {
        this.horizontalScrollBarPolicy = policy;
    }

    // ---- groups, input modes and contexts ---------------------------------------------------

    public ICanvasObjectGroup getBackgroundGroup() {
        return backgroundGroup;
    }

    ICanvasObjectGroup highlightGroup() {
        return highlightGroup;
    }

    public ICanvasObjectGroup getSelectionGroup() {
        return selectionGroup;
    }

    public ICanvasObjectGroup getFocusGroup() {
        return focusGroup;
    }

    public ICanvasObjectGroup getInputModeGroup() {
        return inputModeGroup;
    }

    public IInputMode getInputMode() {
        return inputMode;
    }

    public void setInputMode(IInputMode mode) {
        if (inputMode != null) {
            inputMode.uninstall(getInputModeContext());
        }
        inputMode = mode;
        if (mode != null) {
            mode.a(getInputModeContext(), null);
        }
    }

    public cP getInputModeContext() {
        return inputModeContext;
    }

    /** The render context of this canvas as it is now. */
    public bt getCanvasContext() {
        return n(getViewport(), transform());
    }

    bt n(RectD clip, AffineTransform transform) {
        return new bt() {
            @Override
            public CanvasComponent jY() {
                return CanvasComponent.this;
            }

            @Override
            public double getZoom() {
                return transform.getScaleX();
            }

            @Override
            public RectD ant() {
                return clip;
            }

            @Override
            public AffineTransform anv() {
                return new AffineTransform(transform);
            }
        };
    }

    private AffineTransform transform() {
        AffineTransform t = AffineTransform.getScaleInstance(zoom, zoom);
        t.translate(-viewPoint.x, -viewPoint.y);
        return t;
    }

    @Override
    public <T> T b(Class<T> type) {
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        return null;
    }

    // ---- painting ---------------------------------------------------------------------------

    /** The visual of all layers of this canvas, for the given context (used to export). */
    public by m(bt context) {
        return (ctx, g) -> paintLayers(ctx, g);
    }

    private void paintLayers(bt context, Graphics2D g) {
        backgroundGroup.paint(context, g);
        paintContent(context, g);
        contentGroup.paint(context, g);
        highlightGroup.paint(context, g);
        selectionGroup.paint(context, g);
        focusGroup.paint(context, g);
        inputModeGroup.paint(context, g);
    }

    /** Paints the content below the content group; nothing here. */
    protected void paintContent(bt context, Graphics2D g) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            AffineTransform t = transform();
            g2.transform(t);
            paintLayers(n(getViewport(), t), g2);
        } finally {
            g2.dispose();
        }
    }

}
