package ui.views.workspace;

/**
 * Layout vocabulary of a document workspace.
 */
public interface WorkspaceLayout {

    /**
     * Where a newly added document goes: into the active tab group (NONE), or into a new group
     * beside it (HORIZONTAL) or below it (VERTICAL).
     */
    enum Orientation2 {
        NONE, HORIZONTAL, VERTICAL;

        /** The split orientation of the document pane, or -1 for NONE. */
        public int toSwingOrientation() {
            switch (this) {
                case HORIZONTAL:
                    return javax.swing.SwingConstants.HORIZONTAL;
                case VERTICAL:
                    return javax.swing.SwingConstants.VERTICAL;
                default:
                    return -1;
            }
        }
    }
}
