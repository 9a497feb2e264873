package ui.views.workspace;

import ui.views.PlanaheadTab;
import ui.views.ViewItem;

/**
 * The document area of a project window, which the project window's own workspace view
 * implements.
 */
public abstract class WorkspaceArea extends DocumentArea {

    protected WorkspaceArea(ViewItem type, PlanaheadTab host, boolean editable) {
        super(type, host, editable);
    }
}
