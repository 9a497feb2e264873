package ui.app.handlers.open;

import ui.analyzer.handlers.base.ActionHandler;
import ui.views.PlanaheadTab;

/**
 * A handler that opens a location, such as a directory picked from a recent list.
 */
public abstract class PathActionHandler extends ActionHandler {

    public PathActionHandler(PlanaheadTab context) {
        super(context);
    }

    /**
     * Opens the location at the given path.
     */
    public abstract void openPath(String path);
}
