// Stand-in for the vendor's collapsible pane UI delegate: a small working replacement on Swing.
package com.jidesoft.plaf;

import java.awt.Component;

import javax.swing.plaf.PanelUI;

/**
 * The UI delegate of a collapsible pane: it provides the title pane.
 */
public abstract class CollapsiblePaneUI extends PanelUI {

    /** The title bar of the pane. */
    public abstract Component getTitlePane();
}
