/*
 * Provides a white content panel that, as the view of a scroll pane, always stretches to the
 * viewport width and stretches to its height only when the viewport is taller than the panel
 * wants, so content scrolls vertically only.
 */
package ui.utils.swing.components.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import ui.utils.swing.theme.ThemeColors;

/**
 * White content area of a report or view. Inside a scroll pane it follows the viewport width and
 * scrolls vertically only.
 */
public class ContentPanel extends JPanel implements Scrollable {

    /**
     * Pixels moved by one unit step, for every orientation and direction.
     */
    private static final int UNIT_INCREMENT = 16;

    public ContentPanel() {
        this(new BorderLayout());
    }

    public ContentPanel(LayoutManager layout) {
        super(layout);
        setBackground(ThemeColors.getContentBackground());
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
        // A block step moves one full visible page; a view 400 pixels high moves 400 pixels
        // vertically.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Stretches to the viewport only while the viewport is taller than the preferred height;
        // otherwise the panel keeps its height and scrolls. Without a parent it never stretches.
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}
