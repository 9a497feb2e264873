package ui.extensions.gui.handlers;

import ui.app.handlers.open.OpenReportHandler;
import ui.app.handlers.open.OpenSummaryHandler;
import ui.archive.ArchiveSummaryHandler;
import ui.c.j.e.report.ReportKind;
import ui.core.actions.ids.ActionId;
import ui.handlers.SettingsHandler;
import ui.handlers.ToggleNavigatorHandler;
import ui.handlers.close.CloseAllFiles;
import ui.handlers.close.CloseAllReportTabs;
import ui.handlers.close.CloseAllSources;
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
     * the command its kind names. Nothing is registered when the application does not run as the
     * analyzer.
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
    }
}
