package ui.utils.swing.wrap;

import javax.swing.Icon;
import ui.e.icon.Icons;


/**
 * Shared pieces of the scroll pane wrappers.
 */
public final class WrapHelper {

    /** Icon of the corner button that shows the world view of a scrolled canvas. */
    public static final Icon DEFAULT_WRAP = Icons.WORLD_VIEW.getIcon();

    private WrapHelper() {
    }
}
