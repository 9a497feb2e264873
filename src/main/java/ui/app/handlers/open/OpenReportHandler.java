package ui.app.handlers.open;

import java.io.File;

import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.core.actions.ids.ActionId;
import ui.dlg.chooser.FileDialogs;
import ui.report.actions.ReportActions;
import ui.views.PlanaheadTab;
import ui.waveform.report.ReportBase;

/**
 * Opens a file as a report of one kind (File, Open Report), e.g. a profile summary, and shows it
 * in the workspace of the analyzer's session.
 */
public class OpenReportHandler extends FileActionHandler {

    private final ReportKind kind;

    public OpenReportHandler(PlanaheadTab context, ReportKind kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public String getHandlerName() {
        return "OpenReportHandler";
    }

    @Override
    protected void run() {
        ActionId id = (ActionId) getInfo();
        String path = FileDialogs.selectFileWithFilter(ReportActions.getParentWindow(), id.getLabel(), null,
                kind.getDelegate().getTooltip(), ReportActions.resolveDirectory(id), false);
        if (path != null) {
            openFile(path);
        }
    }

    /**
     * The report checks the file when it opens and reports what it can't read. A kind with no
     * report of its own opens the file by its content; a file that nothing opens is reported.
     */
    @Override
    public void openFile(String path) {
        ReportBase report = ReportHelper.createReport(kind, new File(path));
        if (report == null) {
            report = ReportHelper.createFallbackReport(new File(path));
        }
        if (report != null) {
            ReportActions.ensureDummyProject();
            ReportHelper.openReport(report, true);
        } else {
            ReportActions.showError("File '" + path + "' can not be opened as " + kind.getDelegate().getTooltip() + ".", "Open Report");
        }
    }
}
