package ui.extensions.gui.handlers;

import java.io.File;
import java.util.Collections;
import java.util.function.Consumer;

import ui.analyzer.handlers.base.ActionHandler;
import ui.app.handlers.open.OpenReportHandler;
import ui.app.handlers.open.OpenSummaryHandler;
import ui.archive.ArchiveSummaryHandler;
import ui.c.j.e.report.ReportKind;
import ui.c.j.g.platforminfo.OpenPlatformInfoTask;
import ui.core.actions.ids.ActionId;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.handlers.SettingsHandler;
import ui.handlers.ToggleNavigatorHandler;
import ui.handlers.close.CloseAllFiles;
import ui.handlers.close.CloseAllReportTabs;
import ui.handlers.close.CloseAllSources;
import ui.report.actions.ReportActions;
import ui.report.xbutil.ImportXbutilJsonHandler;
import ui.utils.AppEnvironment;
import ui.utils.check.FileFilters;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;

/**
 * Registers the commands of the report analyzer with a design window. Nothing is registered when
 * the application does not run as the analyzer.
 */
public class HandlerRegistry {

    private HandlerRegistry() {
    }

    public static void registerHandlers(ProjectDesignWindow window) {
        if (!AppEnvironment.isVitisAnalyzer()) {
            return;
        }
        window.registerCommand(ActionId.ARCHIVE_SUMMARY, new ArchiveSummaryHandler(window));
        window.registerCommand(ActionId.IMPORT_XBUTILJSON_FILE, new ImportXbutilJsonHandler(window));
        window.registerCommand(ActionId.CLOSE_ALL_FILES, new CloseAllFiles(window));
        window.registerCommand(ActionId.CLOSE_ALL_SOURCES, new CloseAllSources(window));
        window.registerCommand(ActionId.CLOSE_ALL_REPORT_TABS, new CloseAllReportTabs(window));
        window.registerCommand(ActionId.TOGGLE_NAVIGATOR_WINDOW, new ToggleNavigatorHandler(window));
        window.registerCommand(ActionId.SETTINGS, new SettingsHandler(window));
    }

    /**
     * Registers the commands that open summaries and reports with the main view of a window, where
     * they run before anything is open: each report kind that the File menu offers opens through
     * the command its kind names; the Help items and Open Directory, Open Binary Container and Open
     * Platform run the actions they name. Nothing is registered when the application does not run
     * as the analyzer.
     */
    public static void registerOpenHandlers(PlanaheadTab view) {
        if (!AppEnvironment.isVitisAnalyzer()) {
            return;
        }
        view.registerCommand(ActionId.OPEN_SUMMARY, new OpenSummaryHandler(view, FileFilters.summaryExtensions()));
        view.registerCommand(ActionId.OPEN_RUN_SUMMARY, new OpenSummaryHandler(view, FileFilters.getRunSummaryExtensions()));
        for (ReportKind kind : ReportKind.values()) {
            if (kind.getDelegate().isSaved()) {
                view.registerCommand(kind.getLabelResource(), new OpenReportHandler(view, kind));
            }
        }
        view.registerCommand(ActionId.ABOUT, handler(view, id -> ReportActions.getActiveSession().getAboutAction().actionPerformed(null)));
        view.registerCommand(ActionId.DOC_HELP, handler(view, id -> ReportActions.getActiveSession().getDocumentationAction().actionPerformed(null)));
        view.registerCommand(ActionId.DEVELOPER_HELP, handler(view, id -> ReportActions.getActiveSession().getDocumentationAction().actionPerformed(null)));
        view.registerCommand(ActionId.OPEN_DIRECTORY, handler(view, id -> {
            String dir = FileDialogs.selectFolder(ReportActions.getParentWindow(), id.getLabel(), ReportActions.resolveDirectory(id), true);
            if (dir != null) ReportActions.openDirectory(new File(dir));
        }));
        view.registerCommand(ActionId.OPEN_BINARY_CONTAINER, handler(view, id -> {
            String file = FileDialogs.selectFileWithFilter(ReportActions.getParentWindow(), id.getLabel(), new String[] { "xclbin" }, "Binary Container", ReportActions.resolveDirectory(id), false);
            if (file != null) {
                ReportActions.ensureDummyProject();
                ReportActions.openFiles(Collections.singletonList(file), false);
            }
        }));
        view.registerCommand(ActionId.OPEN_PLATFORM, handler(view, id -> {
            String file = FileDialogs.selectFileWithFilter(ReportActions.getParentWindow(), id.getLabel(), new String[] { "xpfm" }, "Platform", ReportActions.resolveDirectory(id), false);
            if (file != null) new ProgressDialog(ReportActions.getParentWindow(), new OpenPlatformInfoTask(new File(file)), false, false).start();
        }));
    }

    /** A command that runs the given action with the command's id. */
    private static ActionHandler handler(PlanaheadTab view, Consumer<ActionId> action) {
        return new ActionHandler(view) {
            @Override
            public String getHandlerName() {
                return "AnalyzerAction";
            }

            @Override
            protected void run() {
                action.accept((ActionId) getInfo());
            }
        };
    }
}
