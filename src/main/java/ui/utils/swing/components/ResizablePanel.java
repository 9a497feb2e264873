/*
 * Wraps a content component in a JXPanel whose ResizeBorder reports which edge, corner or move
 * zone is under the mouse as a Cursor type constant. One mouse listener records that constant and
 * the press point, then on each drag changes the bounds by the mouse delta, skipping any step that
 * would make a dimension smaller than MIN_SIZE and, when constrained, pulling the panel back
 * inside the container. After each step, revalidateSize clamps the size against the container and
 * lays out the content and optional close button again. With a close button, content and button
 * share a JLayeredPane with the button on the higher layer. The pan and zoom flags are only stored
 * and returned; nothing in this class reads them.
 */
package ui.utils.swing.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import org.jdesktop.swingx.JXPanel;

import ui.utils.swing.border.ResizeBorder;

public class ResizablePanel extends JXPanel
{
    /**
     * When true, setConstrainedBounds shifts the panel left or up so that its right and bottom
     * edges stay inside the container.
     */
    private boolean constrained = true;
    /**
     * Cursor type constant from the border at press time; it picks the case in mouseDragged and
     * the cursor shown during the drag.
     */
    private int resizeEdge;
    /**
     * Press point in panel coordinates; null between drags, so a drag with no recorded press
     * changes nothing.
     */
    private Point dragStart = null;
    /**
     * Smallest width or height a drag step may produce; also the floor of the maximum size in
     * clampSize.
     */
    private static final int MIN_SIZE = 50;
    /**
     * Preferred minimum in clampSize, lowered to the maximum when the container is small.
     */
    private static final int DEFAULT_WIDTH = 100;
    private static final int DEFAULT_HEIGHT = 100;
    /**
     * The same object is installed as the panel's border; kept to reach resizeEnabled and the
     * style setters.
     */
    private transient ResizeBorder border;
    private boolean alwaysShowCursor;
    private boolean resizeEnabled = true;
    private Component container;
    private Component content;
    private JButton closeButton;
    /**
     * Set on drags and cleared only through setResized, so callers reset it themselves.
     */
    private boolean resized;

    /**
     * Constructor:
     * @param container
     * @param content
     * @param alwaysShowCursor
     */
    public ResizablePanel(Component container, Component content, JButton close,boolean alwaysShowCursor, Dimension size)
    {
        // size is read only when a close button is given, to set the content's first bounds.
        this(container, content, new ResizeBorder(alwaysShowCursor), close, alwaysShowCursor, size);
    }

    /**
     * Constructor:
     * @param container
     * @param content
     * @param alwaysShowCursor
     */
    public ResizablePanel(Component container, Component content, boolean alwaysShowCursor)
    {
        // No close button, so the null size is never read.
        this(container, content, new ResizeBorder(alwaysShowCursor), null, alwaysShowCursor, null);
    }

    /**
     * Constructor:
     * @param container
     * @param content
     * @param border
     * @param alwaysShowCursor
     */
    public ResizablePanel(Component container, Component content, ResizeBorder border, JButton closeButton, boolean alwaysShowCursor, Dimension size)
    {
        super();
        initialize(container, content, border, closeButton, alwaysShowCursor, size);
    }

    /**
     * @param container
     * @param content
     * @param border
     * @param closeButton
     * @param alwaysShowCursor
     */
    private void initialize(Component container, Component content, ResizeBorder border, JButton closeButton, boolean alwaysShowCursor, Dimension size) {
        this.content = content;
        this.container = container;
        this.closeButton = closeButton;
        this.alwaysShowCursor = alwaysShowCursor;

        setLayout(new BorderLayout());

        if (this.closeButton == null) {
            // Without a button, the content fills the BorderLayout centre directly.
            add(content);
        } else {
            // JLayeredPane has no layout manager, so content and button get explicit bounds here,
            // and revalidateSize sets them again from the panel's size.
            JLayeredPane layeredPane = new JLayeredPane();
            add(layeredPane);
            layeredPane.add(content, JLayeredPane.DEFAULT_LAYER);
            layeredPane.add(this.closeButton, JLayeredPane.MODAL_LAYER);
            layeredPane.moveToFront(this.closeButton);
            this.content.setBounds(-5, -5, (int)size.getWidth(), (int) size.getHeight());
            this.closeButton.setBounds(-1, -1, (int)closeButton.getPreferredSize().getWidth(), (int)closeButton.getPreferredSize().getHeight());
        }

        // One MouseInputAdapter handles both the press and release events and the move and drag
        // events.
        addMouseListener(resizeListener);
        addMouseMotionListener(resizeListener);

        // The mouse handlers cast getBorder to ResizeBorder, so the border must stay of that type.
        setBorder(border);
        this.border = border;
    }

    /**
     * Sets whether or not this ResizablePanel can be resized. Enabled by default.
     * @param resizeEnabled
     */
    public void setResizeEnabled(boolean resizeEnabled)
    {
        // The border reads its own flag; repaint lets its drawing follow the change.
        border.resizeEnabled = resizeEnabled;
        this.resizeEnabled = resizeEnabled;
        this.repaint();
    }

    /**
     * @param constrained the constrained to set
     */
    public void setConstrained(boolean constrained)
    {
        this.constrained = constrained;
        this.repaint();
    }

    /**
     * Revalidates the size of this ResizablePanel
     */
    public void revalidateSize()
    {
        // Needs a parent, because clampSize also revalidates the parent.
        if (getParent() != null) {
            getParent().revalidate();
            clampSize();
            Dimension size = getSize();
            if (closeButton != null) {
                // In layered mode, content bounds follow the panel's clamped size, and the button
                // goes to the top-left corner.
                content.setBounds(-5, -5, size.width, size.height);
                Dimension prefSize = closeButton.getPreferredSize();
                closeButton.setBounds(0, 0, prefSize.width, prefSize.height);
            }
        }
    }

    /**
     * Sets the bounds of this ResizablePanel, preventing the bounds from taking the ResizablePanel out of the bounds of the container.
     * @param x
     * @param y
     * @param w
     * @param h
     */
    private void setConstrainedBounds(int x, int y, int w, int h)
    {
        Rectangle bounds = container.getBounds();
        if(constrained)
        {
            // Example: container 500 wide, x 450, w 100 gives 550, which is at least 500, so x
            // becomes 400; max then keeps x and y at 0 or more even when unconstrained.
            if(x + w >= bounds.width) { x = bounds.width - w; }
            if(y + h >= bounds.height) { y = bounds.height - h; }
        }
        setBounds(Math.max(0, x), Math.max(0, y), w, h);
    }

    /**
     * Ensures that the size of this ResizablePanel is valid.
     */
    private void clampSize()
    {
        Dimension size = getSize();
        Dimension contSize = container.getSize();
        // Example: container 120 by 400 with size 200 by 80 gives maximums 90 and 370; width drops
        // to 90, then the minimums 90 and 100 raise height to 100, giving 90 by 100.
        int maxWidth = Math.max(MIN_SIZE, contSize.width - 30);
        int maxHeight = Math.max(MIN_SIZE, contSize.height - 30);
        boolean sizeChanged = false;
        if(size.width > maxWidth || size.height > maxHeight)
        {
            size.width = Math.min(size.width, maxWidth);
            size.height = Math.min(size.height, maxHeight);
            sizeChanged = true;
        }
        int minWidth = Math.min(DEFAULT_WIDTH, maxWidth);
        int minHeight = Math.min(DEFAULT_HEIGHT, maxHeight);
        if(size.width < minWidth || size.height < minHeight)
        {
            size.width = Math.max(minWidth, size.width);
            size.height = Math.max(minHeight, size.height);
            sizeChanged = true;
        }
        if(sizeChanged)
        {
            setSize(size);
            getParent().revalidate();
        }
    }

    /**
     * Calls setBounds() with the values passed in by a Rectangle.
     * @param r
     */
    private void setBoundsFromRect(Rectangle r)
    {
        // Goes through setConstrainedBounds, so moves obey the same container limits as resizing.
        setConstrainedBounds((int)r.getX(),
                             (int)r.getY(),
                             (int)r.getWidth(),
                             (int)r.getHeight());
    }

    /**
     * Sets the border thickness.
     * @param thickness
     */
    public void setBorderThickness(int thickness)
    {
        border.setThickness(thickness);
    }

    /**
     * Sets the border color
     * @param color
     */
    public void setBorderColor(Color color)
    {
        border.setColor(color);
    }

    /**
     * Sets the highlight color.
     * @param highlight
     */
    public void setBorderHighlightColor(Color highlight)
    {
        border.setHighlightColor(highlight);
    }

    /**
     * The MouseListener to handle mouse-related events.
     */
    private transient MouseInputListener resizeListener = new MouseInputAdapter()
    {
        public void mouseMoved(MouseEvent e)
        {
            // Each handler returns early while resizing is disabled, so the panel can be neither
            // moved nor resized.
            if(!resizeEnabled) { return; }

            // Edge cursors appear only with alwaysShowCursor or while the panel has focus, which a
            // mouse press requests.
            if (alwaysShowCursor || hasFocus())
            {
                ResizeBorder r = (ResizeBorder) getBorder();
                setCursor(Cursor.getPredefinedCursor(r.getResizeEdge(e)));
            }
        };

        public void mouseExited(MouseEvent e)
        {
            if(!resizeEnabled) { return; }

            setCursor(Cursor.getDefaultCursor());
        }

        public void mousePressed(MouseEvent e)
        {
            if(!resizeEnabled) { return; }

            ResizeBorder r = (ResizeBorder) getBorder();
            // Later drag events reuse this edge even when the mouse leaves the border area.
            resizeEdge = r.getResizeEdge(e);
            dragStart = e.getPoint();
            requestFocus();
            repaint();
        }

        public void mouseDragged(MouseEvent e)
        {
            if(!resizeEnabled) { return; }

            if (dragStart != null)
            {
                int x = getX();
                int y = getY();
                int w = getWidth();
                int h = getHeight();
                // The deltas are in panel coordinates. When the left or top edge moves, the panel
                // moves with the mouse, so dragStart stays valid on that axis. When only the right
                // or bottom edge moves, dragStart is advanced so the next delta is measured from
                // the current point.
                int dx = e.getX() - dragStart.x;
                int dy = e.getY() - dragStart.y;

                switch (resizeEdge)
                {
                    // Resize bottom-left corner
                    case Cursor.SW_RESIZE_CURSOR:
                        // A step that breaks a minimum is skipped whole and dragStart is kept, so
                        // the delta keeps growing from the old point until the step fits.
                        if ((w - dx >= MIN_SIZE) && (h + dy >= MIN_SIZE))
                        {
                            setConstrainedBounds(x + dx, y, w - dx, h + dy);
                            // The left edge moved with the mouse, so only the y of dragStart
                            // advances.
                            dragStart = new Point(dragStart.x, e.getY());
                            revalidateSize();
                        }
                        break;

                    // Resize bottom-right corner
                    case Cursor.SE_RESIZE_CURSOR:
                        if ((w + dx >= MIN_SIZE) && (h + dy >= MIN_SIZE))
                        {
                            setConstrainedBounds(x, y, w + dx, h + dy);
                            dragStart = e.getPoint();
                            revalidateSize();
                        }
                        break;

                    // Resize top-left corner
                    case Cursor.NW_RESIZE_CURSOR:
                        if ((w - dx >= MIN_SIZE) && (h - dy >= MIN_SIZE))
                        {
                            setConstrainedBounds(x + dx, y + dy, w - dx, h - dy);
                            revalidateSize();
                        }
                        break;

                    // Resize top-right corner
                    case Cursor.NE_RESIZE_CURSOR:
                        if ((w + dx >= MIN_SIZE) && (h - dy >= MIN_SIZE))
                        {
                            setConstrainedBounds(x, y + dy, w + dx, h - dy);
                            // The top edge moved with the mouse, so only the x of dragStart
                            // advances.
                            dragStart = new Point(e.getX(), dragStart.y);
                            revalidateSize();
                        }
                        break;

                    // Resize top edge
                    case Cursor.N_RESIZE_CURSOR:
                        if ((h - dy >= MIN_SIZE))
                        {
                            setConstrainedBounds(x, y + dy, w, h - dy);
                            revalidateSize();
                        }
                        break;

                    // Resize bottom edge
                    case Cursor.S_RESIZE_CURSOR:
                        if ((h + dy >= MIN_SIZE))
                        {
                            setConstrainedBounds(x, y, w, h + dy);
                            dragStart = e.getPoint();
                            revalidateSize();
                        }
                        break;

                    // Resize right edge
                    case Cursor.E_RESIZE_CURSOR:
                        if ((w + dx >= MIN_SIZE))
                        {
                            // Example: width 200, press at x 198, drag to 210: dx 12, width 212,
                            // dragStart 210; the next event at 215 adds 5.
                            setConstrainedBounds(x, y, w + dx, h);
                            dragStart = e.getPoint();
                            revalidateSize();
                        }
                        break;

                    // Resize left edge
                    case Cursor.W_RESIZE_CURSOR:
                        if ((w - dx >= MIN_SIZE))
                        {
                            // Example: press at x 2 and move 10 pixels left: dx is -10, the panel
                            // moves 10 left and grows 10, and the mouse is back at panel x 2, so
                            // dragStart stays.
                            setConstrainedBounds(x + dx, y, w - dx, h);
                            revalidateSize();
                        }
                        break;

                    // Move the entire component
                    case Cursor.MOVE_CURSOR:
                        // The panel moves with the mouse, so dragStart stays valid without
                        // updating.
                        Rectangle bounds = getBounds();
                        bounds.translate(dx, dy);
                        setBoundsFromRect(bounds);
                        revalidateSize();
                        break;
                }
                // Set on every drag after a press, including moves and steps the size checks
                // skipped.
                resized = true;
                // Keeps the pressed edge's cursor during the drag, even though mouseMoved does not
                // run while dragging.
                setCursor(Cursor.getPredefinedCursor(resizeEdge));
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if(!resizeEnabled) { return; }

            // Ends the drag; later drags do nothing until the next press.
            dragStart = null;
        }
    };

    /**
     * @return the resized
     */
    public boolean isResized() {
        return resized;
    }

    /**
     * @param resized the resized to set
     */
    public void setResized(boolean resized) {
        this.resized = resized;
    }

	/**
	 * Nothing in this class reads these two flags.
	 */
	private boolean panEnabled = true;
	private boolean zoomEnabled = true;

	/** Whether dragging inside the panel may move the view it shows. */
	public void setPanEnabled(boolean panEnabled) {
		this.panEnabled = panEnabled;
	}

	public boolean isPanEnabled() {
		return panEnabled;
	}

	/** Whether the mouse wheel over the panel may zoom the view it shows. */
	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}
}
