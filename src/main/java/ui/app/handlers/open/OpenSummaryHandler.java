package ui.app.handlers.open;

import java.util.Collections;

import ui.core.actions.ids.ActionId;
import ui.dlg.chooser.FileDialogs;
import ui.report.actions.ReportActions;
import ui.views.PlanaheadTab;

/**
 * Opens a summary: the one picked from the recent lists, or one the user chooses. The file goes
 * the way of the files named on the command line, so a file of another kind gets its message.
 */
public class OpenSummaryHandler extends FileActionHandler {

    /** The summary files offered in the chooser, e.g. "run_summary". */
    private final String[] extensions;

    public OpenSummaryHandler(PlanaheadTab context, String... extensions) {
        super(context);
        this.extensions = extensions;
    }

    @Override
    public String getHandlerName() {
        return "OpenSummaryHandler";
    }

    @Override
    protected void run() {
        ActionId id = (ActionId) getInfo();
        String path = FileDialogs.selectFileWithFilter(ReportActions.getParentWindow(), id.getLabel(), extensions,
                "Summary Files", ReportActions.resolveDirectory(id), false);
        if (path != null) {
            openFile(path);
        }
    }

    @Override
    public void openFile(String path) {
        ReportActions.openFiles(Collections.singletonList(path), false);
    }
}
