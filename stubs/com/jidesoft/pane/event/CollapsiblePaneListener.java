// Stand-in for the vendor's collapsible pane listener: a small working replacement on Swing.
package com.jidesoft.pane.event;

import java.util.EventListener;

/**
 * Told before and after a collapsible pane expands or collapses.
 */
public interface CollapsiblePaneListener extends EventListener {

    void paneExpanding(CollapsiblePaneEvent event);

    void paneExpanded(CollapsiblePaneEvent event);

    void paneCollapsing(CollapsiblePaneEvent event);

    void paneCollapsed(CollapsiblePaneEvent event);
}
