// Stand-in for the vendor's dockable frame UI delegate: a small working replacement on Swing.
package com.jidesoft.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * Gives access to the title pane of a dockable frame.
 */
public class DockableFrameUI extends PanelUI {

    private final JComponent titlePane;

    public DockableFrameUI(JComponent titlePane) {
        this.titlePane = titlePane;
    }

    /** The title bar component of the frame. */
    public JComponent getTitlePane() {
        return titlePane;
    }
}
