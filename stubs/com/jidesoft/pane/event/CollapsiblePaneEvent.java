// Stand-in for the vendor's collapsible pane event: a small working replacement on Swing.
package com.jidesoft.pane.event;

import java.util.EventObject;

import com.jidesoft.pane.CollapsiblePane;

/**
 * Says that a collapsible pane is expanding, has expanded, is collapsing or has collapsed.
 */
public class CollapsiblePaneEvent extends EventObject {

    public static final int PANE_EXPANDING = 1;
    public static final int PANE_EXPANDED = 2;
    public static final int PANE_COLLAPSING = 3;
    public static final int PANE_COLLAPSED = 4;

    private final int id;

    public CollapsiblePaneEvent(CollapsiblePane source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public CollapsiblePane getCollapsiblePane() {
        return (CollapsiblePane) getSource();
    }
}
