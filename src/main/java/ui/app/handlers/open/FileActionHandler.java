package ui.app.handlers.open;

import ui.analyzer.handlers.base.ActionHandler;
import ui.views.PlanaheadTab;

/**
 * A handler that opens a file, such as a summary or report picked from a recent list.
 */
public abstract class FileActionHandler extends ActionHandler {

    public FileActionHandler(PlanaheadTab context) {
        super(context);
    }

    /**
     * Opens the file at the given path.
     */
    public abstract void openFile(String path);
}
