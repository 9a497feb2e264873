// Stand-in for the vendor's collapsible pane adapter: a small working replacement on Swing.
package com.jidesoft.pane.event;

/**
 * A {@link CollapsiblePaneListener} whose methods do nothing.
 */
public class CollapsiblePaneAdapter implements CollapsiblePaneListener {

    public void paneExpanding(CollapsiblePaneEvent event) {
    }

    public void paneExpanded(CollapsiblePaneEvent event) {
    }

    public void paneCollapsing(CollapsiblePaneEvent event) {
    }

    public void paneCollapsed(CollapsiblePaneEvent event) {
    }
}
