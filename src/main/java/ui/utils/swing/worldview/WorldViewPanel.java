package ui.utils.swing.worldview;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;

import ui.frmwork.canvas.Overlay;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.components.ResizablePanel;
import ui.utils.swing.wrap.WrapHelper;

/** Panel displaying a thumbnail of the model canvas, with a panning rectangle. */
public final class WorldViewPanel extends JComponent
{

    /**
     * Matches the bound property name that Component fires on orientation changes.
     */
    private static final String ORIENTATION_PROPERTY = "componentOrientation";
    private Overlay             model;
    private JScrollPane         scrollPane;
    private JComponent          viewComponent;
    private ResizablePanel      worldView;
    private JPopupMenu          popupMenu;
    private ResourceJideButton2 worldButton;
    private BufferedImage       thumbnail;
    private Rectangle           visibleRect;
    private Rectangle           viewRect;
    private Point               dragAnchor;
    private Point               lastDragPoint;
    /**
     * Stays 0 until the first refresh. Drag handlers divide by it, but they return early until
     * refreshThumbnail has set dragAnchor, and that method always sets the scale first.
     */
    private double              scale            = 0d;
    private PropertyChangeListener orientationListener;
    private ContainerAdapter       containerListener;
    private long                dragCount        = 0;
    private static final BasicStroke STROKE_THIN     = new BasicStroke(1.5f);
    private static final BasicStroke STROKE_THICK    = new BasicStroke(2.5f);
    private static final BasicStroke STROKE_MEDIUM   = new BasicStroke(3.0f);
    private static final BasicStroke STROKE_HEAVY    = new BasicStroke(4.5f);

    /** Largest thumbnail dimension in the popup, in pixels. */
    public static final int PREVIEW_WIDTH = 275;


    /**
     * Creates a new instance of WorldViewPanel.
     *
     * @param pane  the scroll pane
     * @param mdl   the model
     * @param byExternal true to show the thumbnail in a resizable panel
     *                   instead of a popup attached to the world button
     */
    public WorldViewPanel(final JScrollPane pane, final Overlay mdl,
                          final boolean byExternal) {
        init(pane, mdl, byExternal);
    }

    /**
     * Sets a new model. 
     *
     * @param mdl the new model
     */
    public void setModel(Overlay mdl) {
        model = mdl;
    }

    /** Returns the popup menu, or null if there is none. */
    public JPopupMenu getPopupMenu() { return popupMenu; }

    public ResizablePanel getWorldView() { return worldView; }

    private void init(JScrollPane panel, Overlay overlay, boolean byExternal)
    {
        setModel(overlay);

        scrollPane = panel;

        // Add a thin margin between the View border and the canvas.
        setBorder(ComponentUtils.createEmptyInsetsBorder(2,2,2,2));

        if (!byExternal) {
            worldButton = new ResourceJideButton2
                                 (
                                        WrapHelper.DEFAULT_WRAP,
                                        "Show World View",
                                        Messages.HExpWorldView_SHOW_WORLD_VIEW
                                 ) {
                @Override
                public Insets getMargin() {
                    // With zero margins the icon fills the small scroll pane corner.
                    return ComponentUtils.createZeroInsets();
                }
            };
            worldButton.setCursor(ComponentUtils.HAND_CURSOR);
            worldButton.setRequestFocusEnabled(false);
            worldButton.setFocusPainted(false);
            // The button cannot take keyboard focus, so clicking it leaves focus on the canvas.
            worldButton.setFocusable(false);
            worldButton.setDefaultCapable(false);
            worldButton.setBorderPainted(false);
            
        }

        // Handles press, release and drag events on the world button.
        MouseInputAdapter buttonListener = new MouseInputAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                // Clears the previous drag state. refreshThumbnail then sets a new anchor when a
                // popup is shown.
                dragAnchor = null;
                lastDragPoint = null;
                dragCount = 0;
                Point p = evt.getPoint();
                // The popup anchor and cursor warp work in screen coordinates.
                SwingUtilities.convertPointToScreen(p, worldButton);
                refreshThumbnail(p); // Side-effect: shows the popup

                // Briefly disable the button and re-enable it later.
                worldButton.setEnabled(false);
                // Queued so the button comes back only after the events already pending have been
                // handled.
                SwingUtilities.invokeLater(() -> {worldButton.setEnabled(true);});
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                // In resizable panel mode there is no popup and nothing to end.
                if (popupMenu == null) return;

                // Three or more drag events mean the press became a drag, so releasing ends it and
                // hides the popup. With fewer, the popup stays open and panning continues on mouse
                // moves.
                if (dragCount >= 3) {
                    popupMenu.setVisible(false);
                    dragAnchor = null;
                    lastDragPoint = null;
                    // The next pan starts from where the rectangle was left, not from the last
                    // refresh.
                    visibleRect = viewRect; // ensure consistency
                    dragCount = 0; // don't continue dragging upon show
                }
                worldButton.setSelected(false);
            }

            @Override
            public void mouseDragged(MouseEvent evt)
            {
                if (dragAnchor == null) return;
                // Only the threshold of 3 matters, so the counter stops near the int range rather
                // than growing for the whole drag.
                if (dragCount < Integer.MAX_VALUE - 1) dragCount++;

                Point p = evt.getPoint();
                // The source may be the button or the popup, so the point is converted to screen
                // coordinates to match dragAnchor, which is always a screen point.
                SwingUtilities.convertPointToScreen(p, (Component)evt.getSource());
                // The view rectangle delta is the total distance from the anchor, and moveViewRect
                // applies it to visibleRect, which is cached at refresh time. The anchor and
                // visibleRect must therefore stay fixed for the whole drag.
                int dx = p.x - dragAnchor.x;
                int dy = p.y - dragAnchor.y;
                moveViewRect(dx, dy);

                // Adjust the canvas position concurrently with the view.
                if (dragAnchor == null) return;
                // On the first event after the anchor is set, the step is measured from the anchor
                // itself.
                if (lastDragPoint == null) lastDragPoint = dragAnchor;
                Point q = evt.getPoint();
                SwingUtilities.convertPointToScreen(q, (Component)evt.getSource());
                // Screen pixels moved on the thumbnail are divided by the scale to get canvas
                // pixels, e.g. a 10 px move at scale 0.05 scrolls the canvas by 200 px. The delta
                // is taken from the previous event, not the anchor, so each event scrolls only by
                // its own step.
                int dx2 = (int)((q.x - lastDragPoint.x) / scale);
                int dy2 = (int)((q.y - lastDragPoint.y) / scale);
                scrollView(dx2, dy2, true);
                lastDragPoint = q;
            }
        };

        // Handles events on the popup: a press dismisses it, a move pans
        // the view rectangle and scrolls the canvas along with it.
        MouseInputAdapter popupListener = new MouseInputAdapter()
        {

            @Override
            public void mousePressed(MouseEvent evt)
            {
                // Non-null here, because this listener is only added when the popup exists.
                popupMenu.setVisible(false);
                dragAnchor = null;
                lastDragPoint = null;
                visibleRect = viewRect; // ensure consistency
                dragCount = 0; // don't continue dragging upon show
                SwingUtilities.invokeLater(() -> {
                    AppEnvironment.resetJsonTimers();
                });
            }

            @Override
            public void mouseMoved(MouseEvent evt)
            {
                if (dragAnchor == null) return;

                Point p = evt.getPoint();
                SwingUtilities.convertPointToScreen(p, (Component)evt.getSource());
                int dx = p.x - dragAnchor.x;
                int dy = p.y - dragAnchor.y;
                moveViewRect(dx, dy);
                
                // Adjust the canvas position concurrently with the view.
                if (dragAnchor == null) return;
                if (lastDragPoint == null) lastDragPoint = dragAnchor;
                Point q = evt.getPoint();
                SwingUtilities.convertPointToScreen(q, (Component)evt.getSource());
                int dx2 = (int)((q.x - lastDragPoint.x) / scale);
                int dy2 = (int)((q.y - lastDragPoint.y) / scale);
                scrollView(dx2, dy2, true);
                lastDragPoint = q;
            }
        };

        // Show the thumbnail either in a resizable panel, or in a popup
        // attached to the world button.
        if (byExternal) {
            worldView = new ResizablePanel(model, this, true);
            worldView.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // refreshThumbnail sizes the thumbnail from the panel, so it is skipped while
                    // the panel is hidden.
                    if (!worldView.isVisible()) return;
                    refreshThumbnail(null);
                }
            });
        } else {
            worldButton.addMouseListener(buttonListener);
            worldButton.addMouseMotionListener(buttonListener);
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

            popupMenu = new ResourcePopupMenu();
            popupMenu.setBackground(Color.YELLOW);
            popupMenu.setLayout(new BorderLayout());
            popupMenu.add(this, BorderLayout.CENTER);
            popupMenu.addMouseListener(popupListener);
            popupMenu.addMouseMotionListener(popupListener);

            orientationListener = new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (scrollPane == null) return;
                    // JScrollPane resolves leading/trailing corners to left/right at the time
                    // setCorner is called. After an orientation change, the old side is cleared
                    // and the button is placed on the new trailing side.
                    scrollPane.setCorner(JScrollPane.LOWER_LEADING_CORNER, null);
                    scrollPane.setCorner(JScrollPane.LOWER_TRAILING_CORNER, worldButton);
                }
            };

            containerListener = new ContainerAdapter()
            {
                @Override
                public void componentAdded(ContainerEvent evt)
                {
                    // Dismiss the popup if it is visible and a new child (view)
                    // is added to the scroll pane via user's action or otherwise
                    if (popupMenu.isVisible()) popupMenu.setVisible(false);
                    Component c = scrollPane.getViewport().getView();
                    viewComponent = (c instanceof JComponent) ? (JComponent)c : null;
                }
            };

            attach(panel);
        }
    }


    /**
     * Returns the thumbnail size plus the insets, or an empty size if
     * no thumbnail has been made yet.
     */
    @Override
    public final Dimension getPreferredSize()
    {
        // Both fields are set together by refreshThumbnail. Before that, the panel asks for no
        // space.
        if (thumbnail != null && viewRect != null)
        {
            Insets insets = getInsets();
            return new Dimension
                (
                    thumbnail.getWidth(null) + insets.left + insets.right,
                    thumbnail.getHeight(null) + insets.top + insets.bottom
                );
        }
        return new Dimension();
    }


    @Override
    protected void paintComponent(Graphics g)
    {
        // Requires non-null thumbnail and view rectangle to proceed
        if (thumbnail == null || viewRect == null) return;

        Graphics2D g2d = (Graphics2D)g;

        Insets insets = getInsets();
        int x = insets.left;
        int y = insets.top;
        int w = getWidth() - insets.left - insets.right;
        int h = getHeight() - insets.top - insets.bottom;

        // The image is drawn at its own size. The panel is expected to be sized from
        // getPreferredSize.
        g2d.drawImage(thumbnail, x, y, null);

        // Dim everything outside the view rectangle.
        Color tmpColor = g2d.getColor();
        Stroke tmpStroke = g2d.getStroke();

        Rectangle limits = new Rectangle(x, y, w, h);
        Area fill = new Area(limits);
        Area hole = new Area(viewRect);
        // Only the area outside the view rectangle gets dimmed.
        fill.subtract(hole);

        // Translucent fill in the current color
        g2d.setColor(new Color(tmpColor.getRed(),
                        tmpColor.getGreen(), tmpColor.getBlue(), 40));
        g2d.fill(fill);

        // Outline the visible rectangle in the view.
        g2d.setColor(Color.ORANGE);

        // At exactly 0.004 no branch matches, so the stroke from the graphics context is kept.
        if (scale > 0.1) { // above 10%
            g2d.setStroke(STROKE_MEDIUM);
        } else if (scale > 0.02) { // 2-10%
            g2d.setStroke(STROKE_MEDIUM);
        } else if (scale < 0.004) {
            g2d.setStroke(STROKE_THICK);
        } else if (scale > 0.004) { // 0.4-2%
            g2d.setStroke(STROKE_THICK);
        }

        g2d.draw(viewRect);

        // Restore the graphic context's original values.
        g2d.setColor(tmpColor);
        g2d.setStroke(tmpStroke);
    }

    /**
     * Attaches the specified scroll pane to this panel and adds the
     * world button as lower trailing corner.
     *
     * @param panel the scroll pane to attach
     */
    public void attach(JScrollPane panel)
    {
        scrollPane = panel;
        // Replaces the default layout so the trailing corner gets room when only one scrollbar
        // shows.
        scrollPane.setLayout(new WorldScrollLayout());
        scrollPane.addPropertyChangeListener(ORIENTATION_PROPERTY, orientationListener);
        scrollPane.getViewport().addContainerListener(containerListener);
        scrollPane.setCorner(JScrollPane.LOWER_TRAILING_CORNER, worldButton);

        // Get the view component reference (or null)
        Component c = scrollPane.getViewport().getView();
        viewComponent = c instanceof JComponent ? (JComponent)c : null;
    }


    /**
     * Refreshes the thumbnail image and the view rectangle, and shows the
     * popup if there is one. Does nothing if the scroll pane's view is not
     * a JComponent.
     *
     * @param loc the old screen location of a mouse press on the world button, or null
     */
    public void refreshThumbnail(Point loc)
    {
        Component c = scrollPane.getViewport().getView();

        viewComponent = (c instanceof JComponent) ? (JComponent)c : null;
        // Nothing is built when the viewport holds no view or a non-Swing component.
        if (viewComponent == null) return;

        // Save the button cursor, and set it to the wait state.
        Cursor buttonCursor = null;

        if (worldButton != null) {
            buttonCursor = worldButton.getCursor();
            worldButton.setCursor(ComponentUtils.WAIT_CURSOR);
        }

        // Set the scale s.t. that the thumbnail largest dimension will
        // fit in its container component (popup menu or resizable panel).
        Dimension dim = viewComponent.getSize();
        double w = dim.width;
        double h = dim.height;
        // Example: a 5500x2750 view gives sx=0.05 and sy=0.1. The smaller value wins, so the
        // thumbnail becomes 275x137. The resizable panel path uses the panel's current size
        // instead of PREVIEW_WIDTH.
        double sx = popupMenu != null?PREVIEW_WIDTH/w:worldView.getWidth()/w;
        double sy = popupMenu != null?PREVIEW_WIDTH/h:worldView.getHeight()/h;
        scale = Math.min(sx, sy);

        // Truncation can leave the thumbnail one pixel short of the scaled size.
        int tw = (int)(w * scale); // thumbnail dimensions
        int th = (int)(h * scale);
        thumbnail = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);

        // Paint the whole model into the thumbnail at the scaled size
        Graphics2D g2d = thumbnail.createGraphics();
        // Scales by the model's world size rather than the component size, so the whole world is
        // fitted into tw x th.
        g2d.scale((double) tw / model.getWorldWidth(), (double) th / model.getWorldHeight());
        // These model settings are changed for the thumbnail paint. Only the thumbnail flag is
        // reset afterwards.
        model.setPaintingThumbnail(true);
        model.setView(model.getDefaultView());
        model.setVisibleArea(new Rectangle(0,0,Integer.MAX_VALUE,Integer.MAX_VALUE));
        model.paintModel(g2d);
        g2d.dispose();
        model.setPaintingThumbnail(false);
        // Flipped only after a full paint, so readers see true until the first thumbnail exists.
        imageDirty = false;

        // Restore the button cursor.
        if (worldButton != null) {
            worldButton.setCursor(buttonCursor);
        }

        // Calculate the visible rectangle to scaled view proportions
        visibleRect = viewComponent.getVisibleRect();
        Insets insets = getInsets();
        visibleRect.x = (int)(scale * visibleRect.x + insets.left);
        visibleRect.y = (int)(scale * visibleRect.y + insets.right);
        visibleRect.width = (int)(visibleRect.width * scale);
        visibleRect.height = (int)(visibleRect.height * scale);
        // Both fields now share one Rectangle. moveViewRect always builds a new one for viewRect,
        // so the cached visibleRect is never changed by a move.
        viewRect = visibleRect;

        // If we have a menu, stack it on top of the button
        if (popupMenu != null) {
            // Must run after the thumbnail is built, because this panel is the popup's content and
            // its preferred size comes from the thumbnail.
            Dimension popDim = popupMenu.getPreferredSize();

            // Get the button's screen location.
            Point buttonLoc = worldButton.getLocationOnScreen();

            // Position the menu so that its bottom right corner
            // is stacked on top of the button's bottom-right
            // corner, i.e.: popup corner = buttonLoc + popLoc.
            Point popLoc = new Point
                (
                    worldButton.getWidth() - popDim.width,
                    worldButton.getHeight() - popDim.height
                );

            // Warp the cursor precisely over the midpoint of the view rectangle.
            Point p = new Point
                (
                    buttonLoc.x + popLoc.x + viewRect.x + viewRect.width/2,
                    buttonLoc.y + popLoc.y + viewRect.y + viewRect.height/2
                );

            // If the menu would run off the screen, then shift it.
            Dimension screen = ComponentUtils.getScreenSize3();
            int s = 0;

            // Each shift is applied to both the popup and the cursor target, so the cursor stays
            // over the rectangle's centre. For example, a popup width of 279 gives a shift of
            // (int)(279/2.5) = 111.
            if (popLoc.x + buttonLoc.x + popDim.width > screen.width) {
                s = (int)(popDim.width/2.5);
            }
            popLoc.x -= s;
            p.x -= s;

            s = 0;
            if (popLoc.y + buttonLoc.y + popDim.height > screen.height) {
                s = (int)(popDim.height/3.3);
            }
            popLoc.y -= s;
            p.y -= s;

            // When the cursor can be warped, the anchor is the warp target. Otherwise the anchor
            // is the press point, and the popup moves by the difference so the rectangle's centre
            // still lies under the pointer. loc is null only from the resizable panel path, which
            // never reaches this block because it has no popup.
            try {
                Robot bot = new Robot();
                bot.mouseMove(p.x, p.y);
                dragAnchor = p;
            } catch (AWTException e) {
                dragAnchor = loc;
                popLoc.x += dragAnchor.x - p.x;
                popLoc.y += dragAnchor.y - p.y;
            }
            popupMenu.show(worldButton, popLoc.x, popLoc.y);
        }
    }


    /**
     * Sets the view rectangle to the cached visible rectangle moved by the
     * specified deltas and kept within the insets, then repaints. Does nothing
     * if the cached visible rectangle variable has not been initialized.
     *
     * @param dx the delta x
     * @param dy the delta y
     */
    private void moveViewRect(int dx, int dy)
    {
        if (visibleRect == null) return;

        Insets insets = getInsets();
        Rectangle moved = new Rectangle(visibleRect);
        moved.x += dx;
        moved.y += dy;

        // Keep the rectangle within the insets horizontally
        moved.x = Math.min
            (
                Math.max(moved.x, insets.left),
                getWidth() - insets.right - moved.width
            );

        // Keep the rectangle within the insets vertically
        moved.y = Math.min
            (
                Math.max(moved.y, insets.right),
                getHeight() - insets.bottom - moved.height
            );

        // Repaint the area covering both the old and the new view rectangle
        Rectangle clip = new Rectangle();
        // The union covers the old outline so it gets erased. paintImmediately paints at once, so
        // each drag step shows without waiting for coalesced repaints.
        Rectangle.union(viewRect, moved, clip);
        // Two pixels cover half of the widest stroke used here (3.0 / 2 = 1.5) plus rounding.
        clip.grow(2, 2); // margin for the outline stroke
        viewRect = moved;
        paintImmediately(clip);
    }


    /**
     * Scrolls the canvas by the given deltas using the scroll pane's child.
     *
     * @param dx the amount to add to the current view rectangle x
     * @param dy the amount to add to the current view rectangle y
     */
    private void scrollViewBy(int dx, int dy)
    {
        // If there is no view to scroll, then quit.
        if (viewComponent == null) return;

        Rectangle r = viewComponent.getVisibleRect();
        r.x += dx;
        r.y += dy;
        // Near the canvas edges the viewport cannot scroll past the view bounds, so the canvas may
        // move less than asked while the thumbnail rectangle still moves.
        viewComponent.scrollRectToVisible(r);

        // Hide the popup, if any.
        if (popupMenu != null) {
            popupMenu.setVisible(false);
        }
    }

    /**
     * Scrolls the canvas by the given deltas using the scroll pane's child.
     *
     * @param dx the amount to add to the current view rectangle x
     * @param dy the amount to add to the current view rectangle y
     * @param skip if true, the popup menu is left visible
     */
    private void scrollView(int dx, int dy, boolean skip)
    {
        // If there is no view to scroll, then quit.
        if (viewComponent == null) return;

        Rectangle r = viewComponent.getVisibleRect();
        r.x += dx;
        r.y += dy;
        viewComponent.scrollRectToVisible(r);

        // Hide the popup unless told to skip it.
        if (!skip) {
            // popupMenu is null in resizable panel mode. Callers in this class always pass true.
            popupMenu.setVisible(false);
        }
    }


    /**
     * Scroll pane layout that lays out the scroll pane like the default
     * layout, then gives the lower trailing corner component room next to
     * a scrollbar that is visible on its own.
     */
    private static class WorldScrollLayout extends ScrollPaneLayout
    {

        /**
         * Follows the standard ScrollPaneLayout steps: column header, row header, viewport border,
         * then scrollbars by policy. The result is used as the base for layoutContainer.
         */
        private void arrangeScrollBars(Container parent)
        {
            JScrollPane scrollPane = (JScrollPane)parent;

            vsbPolicy = scrollPane.getVerticalScrollBarPolicy();
            hsbPolicy = scrollPane.getHorizontalScrollBarPolicy();

            // Prepare the drawing section. The size depends on the
            // configuration of this (scroll pane) container.
            Rectangle available = scrollPane.getBounds();
            Insets insets = parent.getInsets();
            available.x = insets.left;
            available.y = insets.top;
            available.width -= insets.left + insets.right;
            available.height -= insets.top + insets.bottom;

            // The orientation decides on which side the row header and vertical scrollbar go
            boolean leftToRight = scrollPane.getComponentOrientation().isLeftToRight();

            // Create the column header rectangle that is always spread
            // over the entire viewport width, if any.
            Rectangle colHeadRect = new Rectangle(0, available.y, 0, 0);

            if (colHead != null && colHead.isVisible())
            {
                // Get the component preferred height; account for its top
                int colHeadHeight = Math.min
                    (
                        available.height,
                        colHead.getPreferredSize().height
                    );

                colHeadRect.height = colHeadHeight;
                available.y += colHeadHeight;
                available.height -= colHeadHeight;
            }

            // Next, create the row header component rectangle with
            // either trailing or leading, depending on orientation.
            Rectangle rowHeadRect = new Rectangle(0, 0, 0, 0);
            if (rowHead != null && rowHead.isVisible())
            {
                int rowHeadWidth = Math.min
                    (
                        available.width,
                        rowHead.getPreferredSize().width
                    );
                
                rowHeadRect.width = rowHeadWidth;
                available.width -= rowHeadWidth;

                if (leftToRight) {
                    rowHeadRect.x = available.x;
                    available.x += rowHeadWidth;
                } else {
                    rowHeadRect.x = available.x + available.width;
                }
            }

            Border vpBorder = scrollPane.getViewportBorder();
            Insets vpInsets;

            if (vpBorder != null) {
                vpInsets = vpBorder.getBorderInsets(parent);
                available.x += vpInsets.left;
                available.y += vpInsets.top;
                available.width -= vpInsets.left + vpInsets.right;
                available.height -= vpInsets.top + vpInsets.bottom;
            } else {
                vpInsets = ComponentUtils.createZeroInsets();
            }

            // Get the view's preferred size and the viewport extent in
            // view coordinates.
            Component view = (viewport != null)?viewport.getView():null;
            Dimension viewPrefSize = (view != null)
                    ?view.getPreferredSize():new Dimension(0,0);
            Dimension extentSize = (viewport != null)
                    ?viewport.toViewCoordinates(available.getSize())
                    :new Dimension(0,0);

            boolean viewTracksViewportWidth = false;
            boolean viewTracksViewportHeight = false;
            // A negative size means the insets and headers took all the space, so both bars stay
            // hidden.
            boolean noRoom = available.width < 0 || available.height < 0;
            Scrollable sv;

            // Don't bother checking the Scrollable methods if there is no room
            // for the viewport. We'll eventually end up hiding the scrollbars.
            if (noRoom) {
                sv = null;
            } else if (view instanceof Scrollable) {
                sv = (Scrollable)view;
                viewTracksViewportWidth = sv.getScrollableTracksViewportWidth();
                viewTracksViewportHeight = sv.getScrollableTracksViewportHeight();
            } else {
                sv = null;
            }

            // If there's a visible column header remove the top
            // part of the viewport for the vertical scrollbar.
            Rectangle vsbRect = new Rectangle(0, available.y - vpInsets.top, 0, 0);
            boolean vsbNeeded = false;

            if (noRoom) {
                vsbNeeded = false;
            } else if (vsbPolicy == VERTICAL_SCROLLBAR_ALWAYS) {                    
                vsbNeeded = true;
            } else if (vsbPolicy == VERTICAL_SCROLLBAR_NEVER) {
                vsbNeeded = false;
            } else { // vsbPolicy == VERTICAL_SCROLLBAR_AS_NEEDED
                vsbNeeded = !viewTracksViewportHeight && (viewPrefSize.height > extentSize.height);
            }

            if (vsb != null && vsbNeeded) {
                sizeVerticalBar(true, available, vsbRect, vpInsets, leftToRight);
                // The vertical bar narrowed the viewport. The extent is recomputed so the
                // horizontal check sees the new width.
                extentSize = viewport.toViewCoordinates(available.getSize());
            }

            Rectangle hsbRect = new Rectangle(available.x - vpInsets.left, 0, 0, 0);
            boolean hsbNeeded = false;

            if (noRoom) {
                hsbNeeded = false;
            } else if (hsbPolicy == HORIZONTAL_SCROLLBAR_ALWAYS) {
                hsbNeeded = true;
            } else if (hsbPolicy == HORIZONTAL_SCROLLBAR_NEVER) {
                hsbNeeded = false;
            } else {
                hsbNeeded = !viewTracksViewportWidth && (viewPrefSize.width > extentSize.width);
            }

            if (hsb != null && hsbNeeded) {
                sizeHorizontalBar(true, available, hsbRect, vpInsets);

                // If we added the horizontal scrollbar and we now have
                // to add a vertical scrollbar too, then adjust the
                // width of the available area and update the vertical
                // scrollbar height.
                if ((vsb != null) && !vsbNeeded && (vsbPolicy != VERTICAL_SCROLLBAR_NEVER)) {
                    Dimension size = viewport.toViewCoordinates(available.getSize());

                    // This time the vertical scrollbar is needed only if the viewport
                    // isn't tall enough to display the full view height.
                    vsbNeeded = viewPrefSize.height > size.height;

                    // Make space for the vertical scrollbar
                    if (vsbNeeded) {
                        sizeVerticalBar(true, available, vsbRect, vpInsets, leftToRight);

                        // In right-to-left layout the vertical bar sits on the left, so the
                        // horizontal bar starts after it.
                        if (!leftToRight) hsbRect.x += vsbRect.width;
                    }
                }
            }

            if (viewport != null) {
                viewport.setBounds(available);

                // With a Scrollable view, check again whether the
                // scrollbars are needed now that the viewport is sized.
                if (sv != null) {
                    // A Scrollable view may change its tracking answers once the viewport has its
                    // real size, so both bars are checked again.
                    extentSize = viewport.toViewCoordinates(available.getSize());

                    boolean oldHSBNeeded = hsbNeeded;
                    boolean oldVSBNeeded = vsbNeeded;
                    viewTracksViewportWidth = sv.getScrollableTracksViewportWidth();
                    viewTracksViewportHeight = sv.getScrollableTracksViewportHeight();

                    // In the Scrollable case, the viewport slack is
                    // used to determine whether we need scrollbars.
                    if (vsb != null && vsbPolicy == VERTICAL_SCROLLBAR_AS_NEEDED) {
                        boolean newVSBNeeded = !viewTracksViewportHeight && (viewPrefSize.height > extentSize.height);

                        if (newVSBNeeded != vsbNeeded) {
                            vsbNeeded = newVSBNeeded;
                            sizeVerticalBar(vsbNeeded, available, vsbRect, vpInsets, leftToRight);
                            extentSize = viewport.toViewCoordinates(available.getSize());
                        }
                    }

                    if (hsb != null && hsbPolicy == HORIZONTAL_SCROLLBAR_AS_NEEDED) {
                        boolean newHSBbNeeded = !viewTracksViewportWidth && (viewPrefSize.width > extentSize.width);

                        if (newHSBbNeeded != hsbNeeded) {
                            hsbNeeded = newHSBbNeeded;
                            sizeHorizontalBar(hsbNeeded, available, hsbRect, vpInsets);

                            if ((vsb != null) && !vsbNeeded && (vsbPolicy != VERTICAL_SCROLLBAR_NEVER)) {
                                Dimension newExtentSize = viewport.toViewCoordinates(available.getSize());

                                vsbNeeded = viewPrefSize.height > newExtentSize.height;
                                if (vsbNeeded) {
                                    sizeVerticalBar(true, available, vsbRect, vpInsets, leftToRight);
                                }
                            }
                        }
                    }

                    // The viewport is re-bounded only when a scrollbar decision changed.
                    if (oldHSBNeeded != hsbNeeded || oldVSBNeeded != vsbNeeded) viewport.setBounds(available);
                }
            }

            vsbRect.height = available.height + vpInsets.top + vpInsets.bottom;
            hsbRect.width = available.width + vpInsets.left + vpInsets.right;
            rowHeadRect.height = available.height + vpInsets.top + vpInsets.bottom;
            rowHeadRect.y = available.y - vpInsets.top;
            colHeadRect.width = available.width + vpInsets.left + vpInsets.right;
            colHeadRect.x = available.x - vpInsets.left;
            

            // Set the bounds of the remaining components.
            if (rowHead != null) rowHead.setBounds(rowHeadRect);
            if (colHead != null) colHead.setBounds(colHeadRect);

            if (vsb != null) {
                if (vsbNeeded) {
                    vsb.setVisible(true);
                    vsb.setBounds(vsbRect);
                } else {
                    vsb.setVisible(false);
                }
            }
            
            if (hsb != null) {
                if (hsbNeeded) {
                    hsb.setVisible(true);
                    hsb.setBounds(hsbRect);
                } else {
                    hsb.setVisible(false);
                }
            }
            
            if (lowerLeft != null) {
                lowerLeft.setBounds(leftToRight
                        ?rowHeadRect.x:vsbRect.x, hsbRect.y, leftToRight
                        ?rowHeadRect.width:vsbRect.width, hsbRect.height);
            }

            if (lowerRight != null) {
                lowerRight.setBounds(leftToRight
                        ?vsbRect.x:rowHeadRect.x, hsbRect.y, leftToRight
                        ?vsbRect.width:rowHeadRect.width, hsbRect.height);
            }

            if (upperLeft != null) {
                upperLeft.setBounds(leftToRight
                        ?rowHeadRect.x:vsbRect.x, colHeadRect.y, leftToRight
                        ?rowHeadRect.width:vsbRect.width, colHeadRect.height);
            }
        
            if (upperRight != null) {
                upperRight.setBounds(leftToRight
                        ?vsbRect.x:rowHeadRect.x, colHeadRect.y, leftToRight
                        ?vsbRect.width:rowHeadRect.width, colHeadRect.height);
            }
        }

        private void sizeVerticalBar(boolean vsbNeeded,
                                     Rectangle available,
                                     Rectangle vsbRect,
                                     Insets vpInsets,
                                     boolean leftToRight)
        {
            // When the bar is not needed, the width already in vsbRect is given back. vsbRect must
            // hold the width taken earlier, or the viewport grows by the wrong amount.
            int nvsbw = vsbRect.width;
            if (vsbNeeded)
            {
                nvsbw = Math.min(available.width, vsb.getPreferredSize().width);
                nvsbw = Math.max(0, nvsbw);
                available.width -= nvsbw;

                vsbRect.width = nvsbw;
                if (leftToRight) {
                    vsbRect.x = available.x + available.width + vpInsets.right;
                } else {
                    vsbRect.x = available.x - vpInsets.left;
                    available.x += nvsbw;
                }
            } else {
                available.width += nvsbw;
            }
        }

        private void sizeHorizontalBar(boolean hsbNeeded,
                                       Rectangle available,
                                       Rectangle hsbRect,
                                       Insets vpInsets)
        {
            // Same rule as the vertical bar: the height already in hsbRect is what gets returned.
            int nhsbh = hsbRect.height;

            if (hsbNeeded)
            {
                nhsbh = Math.min(available.height, hsb.getPreferredSize().height);
                nhsbh = Math.max(0, nhsbh);
                available.height -= nhsbh;

                hsbRect.y = available.y + available.height + vpInsets.bottom;
                hsbRect.height = nhsbh;
            } else {
                available.height += nhsbh;
            }
        }

        /**
         * Lays out the scroll pane, then makes room for the lower trailing
         * corner when only one of the scrollbars is visible.
         */
        @Override
        public final void layoutContainer(Container parent)
        {
            // The corner is adjusted only after the standard layout has placed everything.
            arrangeScrollBars(parent);

            boolean leftToRight = parent.getComponentOrientation().isLeftToRight();

            // If there is no lower trailing corner component,
            // bail out and leave the setup alone.
            if (leftToRight && lowerRight == null) {
                return;
            } else if (!leftToRight && lowerLeft == null) {
                return;
            }

            // When only one of the scrollbars is visible, cut the
            // corner space out of that scrollbar.
            if (vsb.isVisible() && !hsb.isVisible()) {
                // Put the corner component below the vertical scrollbar
                Rectangle lr = vsb.getBounds();
                int h = hsb.getPreferredSize().height;
                lr.height -= h;
                vsb.setBounds(lr);

                if (leftToRight) {
                    lowerRight.setBounds(lr.x, lr.y + lr.height, lr.width, h);
                    lowerRight.setVisible(true);
                } else {
                    lowerLeft.setBounds(lr.x, lr.y + lr.height, lr.width, h);
                    lowerLeft.setVisible(true);
                }
            }

            if (hsb.isVisible() && !vsb.isVisible()) {
                // Calculate the "real" width and x of the spacer component.
                Rectangle lr = hsb.getBounds();
                int w = vsb.getPreferredSize().width;
                lr.width -= w;
                // In right-to-left layout the corner is on the left, so the bar's start moves
                // right by the corner width.
                if (!leftToRight) lr.x += w;
                hsb.setBounds(lr);

                // Put the corner component beside the horizontal scrollbar.
                if (leftToRight) {
                    lowerRight.setBounds(lr.x + lr.width, lr.y, w, lr.height);
                    lowerRight.setVisible(true);
                } else {
                    lowerLeft.setBounds(lr.x - w, lr.y, w, lr.height);
                    lowerLeft.setVisible(true);
                }
            }
        }
    }


    /**
     * Cleans up this instance and releases its references.
     */
    public final void cleanup()
    {
        // Listeners and the corner button are detached from the scroll pane, then references are
        // cleared. The panel must not be refreshed or shown after this.
        if (scrollPane != null) {
            scrollPane.removePropertyChangeListener(ORIENTATION_PROPERTY, orientationListener);
            scrollPane.getViewport().removeContainerListener(containerListener);
            if (worldButton != null) scrollPane.setCorner(JScrollPane.LOWER_TRAILING_CORNER, null);
        }
        model = null;
        scrollPane = null;
        viewComponent = null;
        popupMenu = null;
        worldView = null;
        worldButton = null;
        thumbnail = null;
        visibleRect = null;
        viewRect = null;
        dragAnchor = null;
        lastDragPoint = null;
        orientationListener = null;
        containerListener = null;
    }

    /** Set to false once a thumbnail has been rendered. */
    public boolean imageDirty = true;
}
