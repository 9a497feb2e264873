package ui.views.workspace;

import ui.views.DockableView;

/**
 * A container of document views that can be looked up by key and closed programmatically.
 */
public interface WorkspaceContainer {

    /** The view registered under the key (its tab key), or null. */
    DockableView findView(long key);

    /** Takes the view out of the container without asking it. */
    void removeView(DockableView view);

    /** Set while the container closes a view on request of the engine, so no veto applies. */
    void setClosing(boolean closing);

    boolean isClosing();
}
