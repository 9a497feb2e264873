package ui.utils.swing.wrap;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JComponent;

/**
 * Autoscroll support for a component inside a scroll pane: while a drag hovers near an edge of
 * the visible area, the component scrolls toward that edge.
 */
public class WheelScrollListener implements Autoscroll {

    /** Pixels scrolled per autoscroll step. */
    private static final int STEP = 20;

    private final JComponent component;
    private final Insets autoscrollInsets;
    private final Insets scrollZone;

    public WheelScrollListener(JComponent component, Insets insets) {
        this(component, insets, insets);
    }

    /**
     * @param insets the insets reported to the drag support
     * @param scrollZone the band along each visible edge in which the component scrolls
     */
    public WheelScrollListener(JComponent component, Insets insets, Insets scrollZone) {
        this.component = component;
        this.autoscrollInsets = insets;
        this.scrollZone = scrollZone;
    }

    /** Nothing is held beyond the component; kept so owners can release it uniformly. */
    public void cleanup() {
    }

    @Override
    public Insets getAutoscrollInsets() {
        return autoscrollInsets;
    }

    @Override
    public void autoscroll(Point cursorLocn) {
        Rectangle visible = component.getVisibleRect();
        Rectangle target = new Rectangle(visible);
        if (cursorLocn.y < visible.y + scrollZone.top) {
            target.y = Math.max(0, visible.y - STEP);
        } else if (cursorLocn.y > visible.y + visible.height - scrollZone.bottom) {
            target.y = visible.y + STEP;
        }
        if (cursorLocn.x < visible.x + scrollZone.left) {
            target.x = Math.max(0, visible.x - STEP);
        } else if (cursorLocn.x > visible.x + visible.width - scrollZone.right) {
            target.x = visible.x + STEP;
        }
        if (!target.equals(visible)) {
            component.scrollRectToVisible(target);
        }
    }
}
