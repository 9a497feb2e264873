package ui.utils.swing.wrap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Scroll pane with the program's defaults: a faster wheel, an optional border, and optionally a
 * view that follows the viewport width so that its content wraps instead of scrolling sideways.
 */
public class ScrollPane extends JScrollPane {

    /** Pixels scrolled per wheel notch or arrow click. */
    private static final int UNIT_INCREMENT = 16;

    public ScrollPane() {
        super();
        init(true);
    }

    public ScrollPane(Component view) {
        this(view, true);
    }

    public ScrollPane(Component view, boolean bordered) {
        super(view);
        init(bordered);
    }

    /**
     * @param bordered keep the look and feel border
     * @param trackWidth make the view as wide as the viewport, so it wraps rather than scrolls
     */
    public ScrollPane(Component view, boolean bordered, boolean trackWidth) {
        super(trackWidth && !(view instanceof Scrollable) ? new WidthTracker(view) : view);
        init(bordered);
    }

    public ScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        this(view, vsbPolicy, hsbPolicy, true);
    }

    public ScrollPane(Component view, int vsbPolicy, int hsbPolicy, boolean bordered) {
        super(view, vsbPolicy, hsbPolicy);
        init(bordered);
    }

    public ScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
        init(true);
    }

    private void init(boolean bordered) {
        getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
        getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
        if (!bordered) {
            setFlat(true);
        }
    }

    /** Removes the border so that the pane blends into its container. */
    public void setFlat(boolean flat) {
        if (flat) {
            setBorder(BorderFactory.createEmptyBorder());
            setViewportBorder(null);
        } else {
            updateUI();
        }
    }

    /** Lets the parent's background show through the pane and its viewport. */
    public void setTransparent(boolean transparent) {
        setOpaque(!transparent);
        getViewport().setOpaque(!transparent);
        Component view = getViewport().getView();
        if (view instanceof JPanel) {
            ((JPanel) view).setOpaque(!transparent);
        }
    }

    /** Drops the view so that it and its listeners can be collected. */
    public void cleanup() {
        getViewport().setView(null);
        removeAll();
    }

    /**
     * Holds a plain component and follows the viewport width, scrolling only vertically.
     */
    static class WidthTracker extends JPanel implements Scrollable {

        WidthTracker(Component view) {
            super(new BorderLayout());
            setOpaque(false);
            add(view, BorderLayout.CENTER);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return UNIT_INCREMENT;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return false;
        }
    }
}
