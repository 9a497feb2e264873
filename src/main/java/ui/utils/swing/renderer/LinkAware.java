package ui.utils.swing.renderer;

import java.awt.Point;

/**
 * A cell renderer that draws links and can tell which one lies under a point of its cell.
 */
public interface LinkAware {

    /** Whether a link lies under the point, in cell coordinates. */
    boolean isLinkAt(Point point);

    /** The text of the link under the point, or null. */
    String getLinkText(Point point);
}
