package ui.utils.swing.wrap;

import java.awt.Component;

/**
 * Scroll pane whose view can be stretched to the viewport, so that a short table or list fills
 * the visible area instead of leaving a blank band below it.
 */
public class WrappingScrollPane extends ScrollPane {

    /**
     * @param bordered keep the look and feel border
     * @param stretch stretch the view to the viewport height when it is shorter
     */
    public WrappingScrollPane(Component view, boolean bordered, boolean stretch) {
        super(view, bordered);
        if (stretch && view instanceof javax.swing.JTable) {
            ((javax.swing.JTable) view).setFillsViewportHeight(true);
        }
    }
}
