// Stand-in for the vendor's basic collapsible pane UI: a small working replacement on Swing.
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.CollapsiblePaneUI;

/**
 * Puts a {@link BasicCollapsiblePaneTitlePane} (or what {@link #createTitlePane} returns) on top
 * of a collapsible pane.
 */
public class BasicCollapsiblePaneUI extends CollapsiblePaneUI {

    private JComponent titlePane;

    public static ComponentUI createUI(JComponent c) {
        return new BasicCollapsiblePaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        CollapsiblePane pane = (CollapsiblePane) c;
        titlePane = createTitlePane(pane);
        pane.addChrome(titlePane, BorderLayout.NORTH);
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (titlePane != null) {
            ((CollapsiblePane) c).removeChrome(titlePane);
            titlePane = null;
        }
        super.uninstallUI(c);
    }

    /** Makes the title bar of a pane. */
    protected JComponent createTitlePane(CollapsiblePane pane) {
        return new BasicCollapsiblePaneTitlePane(pane);
    }

    @Override
    public Component getTitlePane() {
        return titlePane;
    }
}
