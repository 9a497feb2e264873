/*
 * Static helpers that tie analyzer reports to the running application. The current project, the
 * workspace root and the run, summary and snapshot managers are looked up from application
 * singletons on each call; this class keeps none of them. Files to open are sorted into binary
 * containers, report files and summary files, and each kind goes to its own opener, with problems
 * sent to a MessageManager. External analysis commands are built with CommandBuilder and run to
 * produce trace outputs. Static state holds mode flags, the menu host, two executable paths found
 * on a background thread when the class loads, and the launched project processes keyed by path.
 * Most UI changes are queued with SwingUtilities.invokeLater, and tab restyling reads back per-tab
 * flag arrays stored as client properties by updateGroupTabs.
 */
package ui.report.actions;

import com.jidesoft.action.CommandBar;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.editor.CodeEditorDocumentPane;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.StyleRange;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.Report;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.io.FileUtils;

import ui.AppWindow;
import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.FeatureFlags;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.project.ConfirmSaveTextEditsDialog;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.project.ProjectManager;
import ui.aie.view.DeviceMapPanel2;
import ui.c.j.a.device.FloorplanModel;
import app.tables.view.ProfileDiagramModel;
import app.tables.view.SystemInfoView;
import ui.aie.metrics.AieMetricsChart;
import ui.aie.metrics.MetricsView2;
import ui.waveform.report.ReportBase;
import ui.waveform.report.WaveformReport;
import ui.process.CommandBuilder;
import ui.process.CommandRunner;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.ViewController;
import ui.c.j.e.report.ReportKind;
import ui.report.content.core.open.ReportFileOpener;
import ui.core.analysis.common.view.ReportPanel;
import ui.core.analysis.common.view.ReportWindow;
import app.search.AieTraceReport;
import ui.frank.FrankEventListener;
import ui.frank.Launcher2;
import ui.frank.RecentHistory;
import ui.aie.buffer.AieGraphModel;
import ui.platform.cache.FileRegistry;
import ui.report.managers.OutputManager;
import ui.analyzer.report.ReportVisitor;
import ui.report.managers.SessionHandler;
import ui.report.managers.SnapshotManager;
import ui.navigator.ReportNavigatorView;
import ui.search.results.GlobalSearch;
import ui.gettingstarted.GettingStartedView;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.AiEngineReport;
import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.handlers.base.ActionHandler;
import ui.core.actions.ids.ActionId;
import ui.workspace.MainWorkspaceView;
import ui.mainmenu.MainMenuBar;
import ui.docs.tabs.DocumentTabPane;
import ui.docs.tabs.TabbedLayoutWorkspace;
import ui.c.n.report.ReportType;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.message.MessageFilter;
import ui.utils.message.MessageManager;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.editor.CodeEditorPanel;
import ui.views.editor.SourceEditorView;
import ui.views.T.actions.FlowNavigatorBase;
import ui.views.messages2.MessageSeverity;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

/**
 * Static helpers for opening, tracking and displaying analyzer reports.
 */
public class ReportActions {

    /**
     * Created lazily by getSessionDir and created again if it has been deleted from disk;
     * getReportDirFor makes one subdirectory per input file beneath it.
     */
    private static File sessionDir;
    /**
     * Changed only through setBatchMode and read back by isBatchMode.
     */
    private static boolean batchMode = false;

    /**
     * Together with the feature flag, decides isTimelineEnabled; set through setGuiActive.
     */
    private static boolean guiActive = false;

    /**
     * While true, notifyComponentSelected posts no selection event.
     */
    private static boolean readOnly = false;

    private static boolean hideWarnings = false;

    private static boolean debugEnabled = false;

    private static boolean verboseLogging = false;

    /**
     * Null until setCommandHost is called, and getCommandBar returns null for as long as it stays
     * null.
     */
    private static MainMenuBar commandHost;

    /**
     * Filled in by the thread that init starts, together with vivadoInstallDir; both read null
     * until that thread has finished its lookups.
     */
    private static String hlsInstallDir;
    private static String vivadoInstallDir;
    /**
     * Keys are the storage path strings exactly as passed to openHlsProject, so two spellings of
     * one directory count as separate entries; openHlsProject reads and writes it, and
     * clearProcessCache empties it.
     */
    private static Map<String, Process> openHlsProcesses = new HashMap<>();

    static {
        // Set during class initialization, before init runs, so the property is in place the first
        // time any member of this class is used.
        System.setProperty("sun.awt.xembedserver", "true");
        // Runs once per class load and starts the executable lookup thread.
        init();
    }

    public static void refreshWorkspaceViews() {
        // getWorkspaceRoot is read inside the lambda, so the root that exists when the event
        // thread runs this is the one activated, not the root at call time.
        SwingUtilities.invokeLater(() -> getWorkspaceRoot().activateFirstDocument());
    }

    public static void showViewInWorkspace(DockableView view) {
        // Prefers the workspace of the report that owns the view, so the view opens next to that
        // report's other views; falls back to the root when the view is not a ViewController, has
        // no owner, or the owner has no workspace.
        DocumentTabPane owner = null;
        if ((view instanceof ViewController) && (((ViewController) view).getOwner() != null)) {
            owner = ((ViewController) view).getOwner().getWorkspace();
        }
        if (owner == null) {
            owner = getWorkspaceRoot();
        }
        // The chosen pane is copied into a final local so the queued lambda can capture it.
        final DocumentTabPane workspace = owner;
        SwingUtilities.invokeLater(() -> workspace.activate(view));
    }

    public static void registerWithManagers(ReportBase r, GuiEventListener l) {
        // Does nothing when no application instance exists or when the report is suppressed; a
        // null report counts as not suppressed, so the listener is still registered.
        if (PlanAhead.getInstance() == null) {
            return;
        }
        if (r != null && r.isSuppressed()) {
            return;
        }
        // The same listener is added to the run, summary and snapshot managers, the three that
        // unregisterGlobally removes it from.
        getRunManager().addListener(l);
        getSummaryManager().addListener(l);
        getSnapshotManager().addListener(l);
    }

    public static void registerGlobally(GuiEventListener l) {
        // Same as registerWithManagers without the suppression check, for listeners that have no
        // report.
        if (PlanAhead.getInstance() == null) {
            return;
        }
        getRunManager().addListener(l);
        getSummaryManager().addListener(l);
        getSnapshotManager().addListener(l);
    }

    public static ToolbarButton createHtmlViewItem(ToolBarPanel toolBar) {
        String viewAsHTML = "View as HTML";
        ToolbarButton b = new ToolbarButton(viewAsHTML, Messages.FrankUtils_VIEW_AS_HTML);
        toolBar.addButton(b);
        b.setToolTipText("View report in HTML format");
        // The listener only swaps the label and tooltip, so the text is the record of the mode: it
        // reads "View as Table" after an odd number of clicks and "View as HTML" after an even
        // number.
        b.addActionListener(ae -> {
            // Compared case-insensitively against the starting label to tell which of the two
            // states the button is in.
            if (b.getText().equalsIgnoreCase(viewAsHTML)) {
                b.setText("View as Table");
                b.setToolTipText("View report in table format");
            } else {
                b.setText(viewAsHTML);
                b.setToolTipText("View report in HTML format");
            }
        });
        return b;
    }

    public static ResourceToggleButton createTextViewItem(ToolBarPanel toolBar) {
        String viewAsText = "View as Text";
        // The toggle's selected state holds the mode here; the tooltip set on each click names the
        // format a further click would switch to.
        ResourceToggleButton b = toolBar.addToggleText("frank_text_view", "View report in text format", Messages.FrankUtils_VIEW_AS_TEXT);
        b.addActionListener(ae -> b.setToolTipText(b.isSelected() ? "View report in table format" : "View report in text format"));
        return b;
    }

    public static void showProgress(ReportBase owner, String message) {
        // Suppressed owners show no status; a null owner does not count as suppressed, so its
        // message is shown.
        if (owner != null && owner.isSuppressed()) {
            return;
        }
        // The status target is looked up by the message text itself before the message is shown on
        // it.
        TclCommandManager.getStatusFor(message).showStatus(message);
    }

    public static void showStatusMessage(String message) {
        TclCommandManager.getStatusFor(message).showStatus(message);
    }

    public static void clearProcessCache(boolean b) {
        // Forgets every tracked process without stopping any of them, so openHlsProject no longer
        // sees them as open and will launch again for those paths; the boolean argument plays no
        // part.
        openHlsProcesses.clear();
    }

    public static void refreshAllManagersQuietly() {
        // The boolean from refreshAllManagers is dropped, so callers cannot tell whether a refresh
        // happened.
        refreshAllManagers();
    }

    /**
     * Closes all views of the project workspace and the workspace root
     */
    public static void refreshCurrentWorkspace() {
        // Without a root, neither the project workspace nor the root is touched.
        if (getWorkspaceRoot() == null) {
            return;
        }
        // The session's project workspace is closed first, then the root's own views.
        refreshProjectWorkspace();
        getWorkspaceRoot().closeAllViews();
    }

    public static void refreshProjectWorkspace() {
        // Nothing is closed when there is no session window with a source panel.
        if (getActiveWorkspace() == null) {
            return;
        }
        getActiveWorkspace().closeAllViews();
    }

    public static boolean refreshAllManagers() {
        // Returns false, refreshing nothing, unless both a session window and a project exist;
        // otherwise the run, summary and snapshot managers are refreshed in that order.
        if ((ReportActions.getActiveSession() == null) || (getCurrentProject() == null)) {
            return false;
        }
        ReportVisitor runManager = ReportActions.getRunManager();
        runManager.refresh();
        SessionHandler summaryManager = ReportActions.getSummaryManager();
        summaryManager.refresh();
        SnapshotManager snapshotManager = ReportActions.getSnapshotManager();
        snapshotManager.refresh();
        return true;
    }

    public static void refreshAndShow(final boolean clearDocuments, final boolean hideTree, final boolean saveOptions) {
        // When refreshAllManagers declines, none of the optional steps run.
        if (!refreshAllManagers()) {
            return;
        }
        // The optional steps run on the event thread in a fixed order: close documents, save and
        // refresh preferences, close the project; search threads are then stopped.
        SwingUtilities.invokeLater(() -> {
            if (clearDocuments) {
                refreshCurrentWorkspace();
            }
            if (saveOptions) {
                AnalyzerPreferences.saveAndRefresh(true);
            }
            if (hideTree) {
                hideProjectTree();
            }
            GlobalSearch.stopThreads();
            // scheduleIdleCheck queues again on its own, so the idle check runs two event-thread
            // turns after this lambda.
            SwingUtilities.invokeLater(() -> scheduleIdleCheck());
        });
    }

    public static void hideProjectTree() {
        // The project is closed through ProjectCommands with false as its second argument; no
        // project means nothing to close.
        if (getCurrentProject() == null) {
            return;
        }
        ProjectCommands.closeProject(getCurrentProject(), false);
    }

    public static void scheduleIdleCheck() {
        // Closes the project only when none of the three managers is busy and a project exists; a
        // busy check drops the request rather than retrying it later.
        SwingUtilities.invokeLater(() -> {
            if (getRunManager().isBusy() || getSummaryManager().isBusy() ||
                getSnapshotManager().isBusy() || (getCurrentProject() == null)) {
                return;
            }
            hideProjectTree();
        });
    }

    /**
     * Collapses all nodes in the report navigator
     */
    public static void collapseOutline() {
        // Queued on the event thread; it becomes a no-op when there is no root or the navigator is
        // not a ReportNavigatorView.
        SwingUtilities.invokeLater(() -> {
            if (!hasWorkspace()) {
                return;
            }
            ReportNavigatorView root = getActiveTreeRoot();
            if (root != null) {
                root.collapseAll();
            }
        });
    }

    public static CodeEditorPanel newReportView(ReportType kind, File file) {
        // A null file gives null instead of a view; otherwise the view is bound to the session
        // context that exists at call time.
        if (file == null) {
            return null;
        }
        CodeEditorPanel view = new CodeEditorPanel(getSessionContext(), kind, file);
        return view;
    }

    public static CodeEditorPanel newNamedReportView(ReportType kind, File file, String name) {
        // Same as newReportView, but the supplied name is passed on to the CodeEditorPanel
        // constructor.
        if (file == null) {
            return null;
        }
        return new CodeEditorPanel(getSessionContext(), kind, file, name);
    }

    /**
     * Returns the generated report dir
     */
    public static File getReportDirFor(File inputFile) {
        // The subdirectory name comes from FileUtils3.toSafeName of the input, so inputs that map
        // to the same safe name share one report directory.
        String inputPath = FileUtils3.toSafeName(inputFile);
        File reportDir = new File(getSessionDir(), inputPath);
        // getSessionDir has already created the parent, so one mkdir level is enough here.
        if (!reportDir.exists()) {
            reportDir.mkdir();
        }
        return reportDir;
    }

    public static void reportError(Exception e, ReportBase report) {
        // For a suppressed report the exception is never logged: its stack trace goes to standard
        // error, and only when the environment is licensed.
        if (report != null && report.isSuppressed()) {
            if (AppEnvironment.isLicensed()) {
                e.printStackTrace();
            }
            return;
        }
        // Reports that are not suppressed, and null reports, go through the application's
        // exception logger.
        AppEnvironment.logException(e);
    }

    public static void ensureDummyProject() {
        // openProjectFile and openProjectFileWithErrors call this before inspecting a summary, so
        // a placeholder project created by a Tcl command exists whenever none is open.
        if (getCurrentProject() != null) {
            return;
        }
        TclCommandManager.getInstance().evalAndPrint("create_project dummy");
    }

    public static void runInMainThread(Runnable r) {
        // Hands the runnable to the application instance's asynchronous executor and returns
        // without waiting for it.
        PlanAhead.getInstance().executeAsync(r);
    }

    /**
     * Returns the line number of a function in a source file
     */
    public static int findFunctionLine(Path filePath, String funcName) {
        File f = filePath.toFile();
        if (!FileUtils3.isReadableFile(f)) {
            return -1;
        }
        // find is used rather than matches, so the pattern can match anywhere in a line: "static
        // void foo(" and a commented-out declaration both count.
        Pattern pattern = Pattern.compile(String.format("void\\s+%s\\s*\\(", funcName));
        int lineCount = 0;
        String line = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(f));
            while ((line = br.readLine()) != null) {
                lineCount++;
                if (pattern.matcher(line).find()) {
                    return lineCount;
                }
            }
        } catch (IOException e) {
        } finally {
            // Runs on the early return from inside the loop as well, so the reader is closed on
            // every path.
            if (br != null) {
                FileUtils3.closeQuietly(br);
            }
        }
        return -1;
    }

    public static void dispatchEvent(GuiEvent event) {
        if (getCurrentProject() == null) {
            return;
        }
        getCurrentProject().postEvent(event);
    }

    public static AieMetricsChart findAieMetricsReport() {
        // Requires the root's active view to be a TabbedLayoutWorkspace, since it is cast without
        // a check; only that workspace's views are searched, and the first metrics view found
        // gives the chart.
        TabbedLayoutWorkspace activeTab = (TabbedLayoutWorkspace) getWorkspaceRoot().getActiveView();
        for (DockableView view : activeTab.getAllViews()) {
            if (view.getDescriptor().equals(ReportType.AIE_METRICS_REPORT)) {
                MetricsView2 metric = (MetricsView2) view;
                return metric.getMetricsPanel().getChartPanel();
            }
        }
        return null;
    }

    public static FloorplanModel findDeviceMapReport() {
        // Same search as findAieMetricsReport, for the device map view, returning the memory model
        // of its panel.
        TabbedLayoutWorkspace activeTab = (TabbedLayoutWorkspace) getWorkspaceRoot().getActiveView();
        for (DockableView view : activeTab.getAllViews()) {
            if (view.getDescriptor().equals(ReportType.DEVICE_MAP_REPORT)) {
                DeviceMapPanel2 panel = (DeviceMapPanel2) view;
                return panel.getMemoryModel();
            }
        }
        return null;
    }

    public static AppWindow getActiveSession() {
        // The session window comes from GuiActions.getCurrentProject, while getCurrentProject in
        // this class returns the ProjectManager from the design model; the two differ in type.
        return GuiActions.getCurrentProject();
    }

    public static FileItem findActiveRun() {
        // The report currently selected in the report navigator, or null when there is no
        // navigator.
        ReportNavigatorView root = getActiveTreeRoot();
        return (root != null) ? root.getSelectedReport() : null;
    }

    public static ProfileDiagramModel findSystemDiagramReport() {
        // Unlike the two searches above, a view with the matching descriptor that is not a
        // SystemInfoView is skipped instead of being cast.
        TabbedLayoutWorkspace activeTab = (TabbedLayoutWorkspace) getWorkspaceRoot().getActiveView();
        for (DockableView view : activeTab.getAllViews()) {
            if (view.getDescriptor().equals(ReportType.SYSTEM_DIAGRAM_REPORT)) {
                if (view instanceof SystemInfoView) {
                    SystemInfoView systemInfoView = (SystemInfoView) view;
                    return systemInfoView.getDiagramModel();
                }
            }
        }
        return null;
    }

    public static DockableView getActiveView() {
        // getActiveDocument is evaluated twice; null is returned only when there is no workspace
        // root.
        return getActiveDocument() != null ? getActiveDocument().getActiveView() : null;
    }

    public static DocumentTabPane getActiveDocument() {
        if (getWorkspaceRoot() == null) {
            return null;
        }
        // When the root's active view is a tab pane itself, that nested pane is returned; any
        // other active view gives the root itself.
        DockableView view = getWorkspaceRoot().getActiveView();
        return (view instanceof DocumentTabPane) ? (DocumentTabPane) view : getWorkspaceRoot();
    }

    // Lists the report workspaces open in the workspace root
    public static Collection<TabbedLayoutWorkspace> listReportViews() {
        // Only the root's direct children are collected, so workspaces nested deeper are not
        // listed.
        List<TabbedLayoutWorkspace> views = new ArrayList<>();
        for (DockableView view : getWorkspaceRoot().getAllViews()) {
            if (view instanceof TabbedLayoutWorkspace) {
                views.add((TabbedLayoutWorkspace) view);
            }
        }
        return views;
    }

    /**
     * Lists the runs held by the run manager and the summary manager
     */
    public static List<FileItem> listOpenRuns() {
        List<FileItem> views = new ArrayList<>();
        // Returns an empty list, not null, unless both a session window and a project exist.
        if ((GuiActions.getCurrentProject() == null) || (getCurrentProject() == null)) {
            return views;
        }
        {
            // Runs from the run manager come first, then the summary manager's open runs; an item
            // held by both is listed twice.
            views.addAll(getRunManager().getRuns());
        }
        {
            SessionHandler summaryManager = ReportActions.getSummaryManager();
            views.addAll(summaryManager.getOpenRuns());
        }
        return views;
    }

    // Lists workspaces
    public static List<DocumentTabPane> listWorkspaceDocs() {
        // The root comes first, followed by each WORKSPACE-type child that is a DocumentTabPane;
        // only one level below the root is searched.
        List<DocumentTabPane> views = new ArrayList<>();
        DocumentTabPane docPane = getWorkspaceRoot();
        if (docPane == null) {
            return views;
        }
        views.add(docPane);
        Collection<DockableView> tabWindows = docPane.getViewsOf(ViewType2.WORKSPACE);
        if (!CollectionUtils.hasItems(tabWindows)) {
            return views;
        }
        for (DockableView view : tabWindows) {
            if (view instanceof DocumentTabPane) {
                DocumentTabPane dPane = (DocumentTabPane) view;
                views.add(dPane);
            }
        }
        return views;
    }

    public static OutputManager getOutputManager() {
        return PlanAhead.getInstance().getOutputManager();
    }

    public static DocumentTabPane getActiveWorkspace() {
        // The active workspace is the session window's source panel, which differs from the
        // workspace root.
        AppWindow session = ReportActions.getActiveSession();
        return (session != null) ? session.getSourcePanel() : null;
    }

    public static ActionId findReportType(File file) {
        // Invalid files give null; otherwise ReportKind values are tried in declaration order, so
        // the earlier constant wins when two delegates accept the same file.
        if (!FileUtils3.isValidFile(file)) {
            return null;
        }
        for (ReportKind reportType : ReportKind.values()) {
            if (reportType.getDelegate().accepts(file)) {
                return reportType.getLabelResource();
            }
        }
        return null;
    }

    public static ActionHandler resolveTool(ActionId id) {
        // A null id gives null; any handler found for it is cast to ActionHandler.
        if (id == null) {
            return null;
        }
        return (ActionHandler) GuiActions.getCommandContainer().findHandler(id);
    }

    public static ActionHandler createRunForFile(File file) {
        // Matches in the same order as findReportType, but the first accepting kind creates a
        // handler for the current session context.
        if (!FileUtils3.isValidFile(file)) {
            return null;
        }
        for (ReportKind reportType : ReportKind.values()) {
            if (reportType.getDelegate().accepts(file)) {
                return reportType.generate(ReportActions.getSessionContext());
            }
        }
        return null;
    }

    public static Pair2<List<String>, List<String>> getSearchPaths() {
        // The setting is a semicolon-separated path list; for example "/a/src;/a/x.c", with /a/src
        // an existing directory, gives dirs holding the directory form of /a/src and files holding
        // that of /a/x.c.
        String strPaths = FeatureFlags.getSearchPathSetting();
        if (!StringUtils2.hasText(strPaths)) {
            return null;
        }
        // Entries are not trimmed, so a space after a semicolon becomes part of the next path.
        List<String> searchPaths = !StringUtils2.hasText(strPaths) ? Collections.emptyList() : Arrays.asList(strPaths.split(";"));
        List<String> dirs = new ArrayList<>();
        List<String> files = new ArrayList<>();
        for (String src : searchPaths) {
            File f = new File(src);
            String path = FileUtils3.toDirectoryPath(f);
            // Entries are sorted by isDirectory at call time, so a path that does not exist is put
            // with the files.
            if (f.isDirectory()) {
                if (StringUtils2.hasText(path)) {
                    // A directory path ending in "/." loses the dot, so "/a/src/." becomes
                    // "/a/src/".
                    if (path.endsWith("/.")) {
                        path = path.replaceAll("\\.$", "");
                    }
                }
                dirs.add(path);
            } else {
                files.add(path);
            }
        }
        // Reached when the setting holds only separators, such as ";;", which split turns into no
        // entries at all.
        if (!CollectionUtils.hasItems(files) && !CollectionUtils.hasItems(dirs)) {
            return null;
        }
        return new Pair2<>(dirs, files);
    }

    public static String getDefaultDirectory() {
        // A null id skips the folder chooser branch in resolveDirectory.
        return resolveDirectory(null);
    }

    public static String resolveDirectory(ActionId id) {
        // With the last-visited preference on, the OPEN_DIRECTORY id reads the folder chooser and
        // any other id the file chooser, each only if that chooser has been created; in every
        // other case the per-id default directory from the preferences is used.
        if (AnalyzerPreferences.isDefaultDirectoryLastVisited()) {
            if (id == ActionId.OPEN_DIRECTORY) {
                if (FileDialogs.hasFolderChooser()) {
                    return FileUtils3.displayPath(FileDialogs.getFolderChooser().getCurrentDirectory());
                }
            } else if (FileDialogs.hasFileChooser()) {
                return FileUtils3.displayPath(FileDialogs.getFileChooser().getCurrentDirectory());
            }
        }
        return AnalyzerPreferences.getDefaultDirectoryFor(id);
    }

    public static RecentHistory getReportSettings() {
        // getRecentReports returns this same history object.
        return Launcher2.getRecentHistory();
    }

    /** The recent lists of the analyzer; the same as {@link #getReportSettings()}. */
    public static RecentHistory getRecentReports() {
        return getReportSettings();
    }

    public static MainWorkspaceView getSessionContext() {
        return (MainWorkspaceView) GuiActions.getDesignView();
    }

    public static synchronized File getSessionDir() {
        // synchronized so that two first calls cannot create two directories; the name joins the
        // product kind and the user name with an underscore.
        if ((sessionDir == null) || !sessionDir.exists()) {
            sessionDir = FileUtils3.createSessionDir(AppEnvironment.getProductKind() + "_" + AppEnvironment.readUserName(), true);
        }
        return sessionDir;
    }

    public static DocumentTabPane getWorkspaceRoot() {
        // Casts GuiActions' top view, so it is valid only while that view is a DocumentTabPane.
        return (DocumentTabPane) GuiActions.getTopView();
    }

    public static GettingStartedView getBuildState() {
        // Casts the command container's getting-started view to GettingStartedView.
        return (GettingStartedView) GuiActions.getCommandContainer().getGettingStarted();
    }

    public static CommandBar getCommandBar() {
        // Null while no host has been set.
        return commandHost != null ? commandHost.getMenuBar() : null;
    }

    public static MainMenuBar getCommandHost() {
        return commandHost;
    }

    public static String getCurrentRunName() {
        String alias = "";
        // Requires a workspace root, since getActiveDocument returns null without one and its
        // result is used directly.
        DockableView view = getActiveDocument().getActiveView();
        // from workspace
        if ((view instanceof ViewController) && (((ViewController) view).getOwner() != null)) {
            // The owning report's alias is tried first; the navigator's selection fills in only
            // when the alias is still empty, and "" is returned when neither source has one.
            alias = ((ViewController) view).getOwner().getAlias();
        }
        // from report navigator
        if (alias.isEmpty()) {
            FileItem activeRun = findActiveRun();
            if (activeRun != null) {
                alias = activeRun.getAlias();
            }
        }
        return alias;
    }

    public static int countOpenRuns() {
        // The two lists are added, not merged, so an item present in more than one manager is
        // counted once for each.
        List<FileItem> items = ReportActions.listOpenRuns();
        List<FileItem> snapshots = getSnapshotManager().getItemList();
        return items.size() + snapshots.size();
    }

    public static Collection<AieGraphModel> collectOpenReportItems() {
        // Collects graph models from four sources held by the run manager; the first two add
        // without a duplicate check, while the last two skip models already present, judged by
        // equals.
        final Collection<AieGraphModel> list = new ArrayList<>();
        final ReportVisitor runManager = getRunManager();
        for (final AiEngineReport report : runManager.getEngineReports()) {
            if (report.getArtifactSource() != null) {
                list.add(report.getArtifactSource());
            }
        }
        for (final FrankBuildTargetSelectable target : runManager.getBuildTargets()) {
            if (target.getAieSummary() != null) {
                list.add(target.getAieSummary());
            }
        }
        for (final RunSummarySelectable summary : runManager.getSummaryTargets()) {
            if (summary.getAieCompilerSummary() != null && !list.contains(summary.getAieCompilerSummary())) {
                list.add(summary.getAieCompilerSummary());
            }
        }
        for (final AiEngineKernel target : runManager.getKernels()) {
            if (target.getArtifactSource() != null && !list.contains(target.getArtifactSource())) {
                list.add(target.getArtifactSource());
            }
        }
        return list;
    }

    public static String getRelativePath(SummaryNode projectFile, File filePath) {
        // Returns "" when either argument, the project's original file or the relativized pair is
        // null.
        if ((projectFile == null) || (filePath == null)) {
            return "";
        }
        File projectFilePath = projectFile.getOriginalFile();
        if (projectFilePath == null) {
            return "";
        }
        // The file path is given first and the project path second, and the first element of the
        // returned pair is used as the relative path.
        Pair2<?, ?> paths = FileUtils3.relativizePaths(filePath.getAbsolutePath(), projectFilePath.getAbsolutePath());
        if (paths == null) {
            return "";
        }
        return (String) paths.getFirst();
    }

    public static String formatPercentage(float value, float total, boolean roundHigh) {
        // Gives "N/A" whenever the percentage is 0 or below, or when roundHigh is set and it
        // exceeds 5000; for example 3 of 200 is 1.5 and gives "1.5 %", while 0 of 200 gives "N/A".
        float percentage = computePercent(value, total);
        return (percentage > 0) && (!roundHigh || (percentage <= 5000)) ? percentage + " %" : "N/A";
    }

    public static float computePercent(float value, float total) {
        // A negative value or total gives 0, which formatPercentage shows as "N/A".
        if ((value < 0) || (total < 0)) {
            return 0;
        }
        // The percentage is rounded to three decimals by NumberUtils.round.
        float percentage = NumberUtils.round(100 * value / total, 3);
        // A positive value never shows as zero: 1 of 1,000,000 is 0.0001 percent, below 0.01, so
        // 0.01 is returned instead.
        return (percentage < 0.01) && (value > 0) ? 0.01f : percentage;
    }

    public static FileRegistry getSourceManager() {
        // The application's I/O service, whose loading state hasRunningJob and clearPending use.
        return PlanAhead.getInstance().getIoService();
    }

    public static ProjectManager getCurrentProject() {
        return GuiActions.getDesignModel();
    }

    public static FrankEventListener getRecentHistoryHelper() {
        return Launcher2.getHelper();
    }

    public static List<String> getRecentReportHolders() {
        // The recent report holder paths stored under this preference key, with true passed to the
        // filtered lookup.
        return AnalyzerPreferences.getRecentPathsFiltered("FRANK_RECENT_REPORT_HOLDERS_LIST", true);
    }

    public static SnapshotManager getSnapshotManager() {
        return PlanAhead.getInstance().getSnapshotManager();
    }

    public static TabbedLayoutWorkspace findWorkspaceFor(FileItem item) {
        // Without a root or any WORKSPACE-type views, null is returned.
        if (getWorkspaceRoot() == null) {
            return null;
        }
        Collection<DockableView> tabWindows = getWorkspaceRoot().getViewsOf(ViewType2.WORKSPACE);
        if (!CollectionUtils.hasItems(tabWindows)) {
            return null;
        }
        for (DockableView view : tabWindows) {
            if (view instanceof TabbedLayoutWorkspace) {
                // A workspace without a layout owner does not match.
                FileItem owner = ((TabbedLayoutWorkspace) view).getLayoutOwner();
                // The first workspace whose layout owner equals the item is returned.
                if (owner != null && owner.equals(item)) {
                    return (TabbedLayoutWorkspace) view;
                }
            }
        }
        return null;
    }

    /** The workspace of the file item that holds the file, or null. */
    public static TabbedLayoutWorkspace findWorkspaceFor(File file) {
        if (file == null || getWorkspaceRoot() == null) {
            return null;
        }
        Collection<DockableView> tabWindows = getWorkspaceRoot().getViewsOf(ViewType2.WORKSPACE);
        if (!CollectionUtils.hasItems(tabWindows)) {
            return null;
        }
        for (DockableView view : tabWindows) {
            if (view instanceof TabbedLayoutWorkspace) {
                FileItem owner = ((TabbedLayoutWorkspace) view).getLayoutOwner();
                // File.equals compares paths as given, so the same file reached by a differently
                // written path does not match.
                if (owner != null && file.equals(owner.getFile())) {
                    return (TabbedLayoutWorkspace) view;
                }
            }
        }
        return null;
    }

    public static ReportNavigatorView getActiveTreeRoot() {
        // Null when there is no command container, or when its navigator is not a
        // ReportNavigatorView.
        FlowNavigatorBase nav = GuiActions.getCommandContainer() != null ?
                                GuiActions.getCommandContainer().getNavigator() : null;
        return (nav instanceof ReportNavigatorView) ? ((ReportNavigatorView) nav) : null;
    }

    public static ReportVisitor getRunManager() {
        return PlanAhead.getInstance().getRunManager();
    }

    public static Window getParentWindow() {
        // Uses the root's window when a root exists, and otherwise the application's active
        // window.
        return ((getWorkspaceRoot() != null) ? getWorkspaceRoot().getWindow() : AppEnvironment.getActiveWindow2());
    }

    public static String getHlsInstallDir() {
        return hlsInstallDir;
    }

    public static String getVivadoInstallDir() {
        return vivadoInstallDir;
    }

    public static DocumentTabPane getWorkspaceOwner() {
        return getActiveDocument();
    }

    public static SessionHandler getSummaryManager() {
        return PlanAhead.getInstance().getSummaryManager();
    }

    public static boolean containsValidPath(List<String> pathList) {
        // A null or empty list gives false; otherwise the result is true as soon as one path
        // passes FileFilters.isSpecialPath.
        if (!CollectionUtils.hasItems(pathList)) {
            return false;
        }
        for (String path : pathList) {
            if (FileFilters.isSpecialPath(path)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSearchPaths() {
        // Builds the whole search path pair just to test it for null.
        return getSearchPaths() != null;
    }

    public static boolean linkedSourcePanels(Component source, Component target) {
        // True only when both components have the same nearest TabbedLayoutWorkspace ancestor; a
        // component with no such ancestor gives false.
        Container srcWs = SwingUtilities.getAncestorOfClass(TabbedLayoutWorkspace.class, source);
        Container targetWs = SwingUtilities.getAncestorOfClass(TabbedLayoutWorkspace.class, target);
        return ((srcWs != null) && (targetWs != null) && srcWs.equals(targetWs));
    }

    public static boolean hasWorkspace() {
        return getWorkspaceRoot() != null;
    }

    public static void init() {
        // Both command lookups run on one new thread, one after the other, so class loading does
        // not wait on them; until the thread finishes, the getters return null.
        new Thread(() -> {
            vivadoInstallDir = FileUtils3.normalizePath(ToolUtils.whichCommand("vivado"));
            hlsInstallDir = FileUtils3.normalizePath(ToolUtils.whichCommand("vitis_hls"));
        }).start();
    }

    public static boolean isPathAvailable(String path) {
        // "Not available" is matched case-insensitively and, like empty or null text, counts as no
        // path.
        return StringUtils2.hasText(path) && !"Not available".equalsIgnoreCase(path);
    }

    public static boolean isBatchMode() {
        return batchMode;
    }

    public static boolean isGuiActive() {
        return guiActive;
    }

    public static boolean isTimelineEnabled() {
        // Both the GUI flag and the feature flag must be on.
        return guiActive && FeatureFlags.isTimelineViewEnabled();
    }

    public static boolean isReadOnly() {
        return readOnly;
    }

    public static boolean hasRunningJob() {
        // True while the I/O service reports that it is loading.
        return getSourceManager().isLoading();
    }

    public static boolean isHideWarnings() {
        return hideWarnings;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isVerboseLogging() {
        return verboseLogging;
    }

    /**
     * Start a thread to listen for commands over stdin
     */
    public static void startCommandListener() {
        // Each stdin line is one command: blank lines are skipped, "quit" requests exit and stops
        // reading, and any other line loses its first "open " and is split on single spaces into
        // paths; for example "open /a/x.csv /b/y.xclbin" opens two files, and a path with a space
        // in it cannot be sent.
        final Runnable runnable = () -> {
            try {
                BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
                String userInput;

                AppEnvironment.printLine("listening");

                while ((userInput = input.readLine()) != null) {
                    if (!StringUtils2.hasText(userInput)) {
                        continue;
                    }
                    if ("quit".equals(userInput)) {
                        // The exit request is queued on the event thread, while "exiting" is
                        // printed at once and the read loop ends.
                        SwingUtilities.invokeLater(() -> GuiActions.getCurrentProject().requestExit(false));
                        AppEnvironment.printLine("exiting");
                        break;
                    }
                    final String file = userInput.replaceFirst("open ", "");
                    // Both steps go onto the same event queue, so the window is brought to front
                    // before the files open.
                    SwingUtilities.invokeLater(() -> GuiActions.getCurrentProject().bringToFront());
                    SwingUtilities.invokeLater(() -> openFiles(Arrays.asList(file.split(" ")), false));
                }

            } catch (IOException e) {
                // no-op
            }
        };
        // A daemon thread, so a readLine blocked on stdin does not keep the JVM running.
        final Thread cmdListener = new Thread(runnable, "Vitis IDE Report Opener");
        cmdListener.setDaemon(true);
        cmdListener.start();
    }

    public static void moveToOtherGroup(ReportBase owner) {
        // Does nothing for a null owner, or when the owner has no workspace or no view.
        if (owner == null) {
            return;
        }
        DocumentTabPane sourcePanel = owner.getWorkspace();
        DockableView view = owner.getView();
        if ((sourcePanel == null) || (view == null)) {
            return;
        }
        CodeEditorDocumentPane docPane = sourcePanel.getDocumentPane();
        // With several groups, the view's document moves to the lowest-indexed group that is not
        // the active one, and that group is activated; with one group, a new group is created from
        // the document instead.
        if (docPane.getDocumentGroupCount() > 1) {
            // The active group is found from the active document's name, not from the view being
            // moved.
            IDocumentGroup activeGroup = docPane.getDocumentGroup(docPane.getActiveDocumentName());
            for (int i = 0; i < docPane.getDocumentGroupCount(); i++) {
                IDocumentGroup group = docPane.getDocumentGroupAt(i);
                if (group.equals(activeGroup)) {
                    continue;
                }
                docPane.moveDocument(view.getGroupName(), i);
                docPane.activateGroup(group);
                break;
            }
        } else {
            String name = view.getGroupName();
            // The new group is created with the position one past the document's current index.
            docPane.newDocumentGroup(name, docPane.indexOfDocument(name) + 1, 1);
            docPane.setActiveDocument(name, true); // activate the new group
        }
    }

    // Opens a directory in the system file browser
    public static void openDirectory(File dir) {
        // The directory must be non-null; a missing one is reported as an info message through the
        // shared MessageManager, not as a dialog.
        if (!dir.exists()) {
            String str = "Directory '" + FileUtils3.displayName(dir) + "' does not exist.";
            MessageManager.getInstance().addMessage(dir, "Open Directory", str, MessageSeverity.info);
            return;
        }
        ToolUtils.openInExplorer(getParentWindow(), dir);
    }

    public static boolean openFileIfValid(String filePath) {
        // Only an existing path that is a regular file is opened, with isSynchronized false;
        // anything else gives false.
        if (StringUtils2.hasText(filePath) && FileUtils3.pathExists(filePath)) {
            if (new File(filePath).isFile()) {
                return ReportActions.openFiles(Arrays.asList(filePath), false);
            }
        }
        return false;
    }

    public static boolean openFiles(final List<String> fileList, final boolean isSynchronized, MessageFilter... filters) {
        // A fresh MessageManager becomes the process-wide instance for this call, so helpers that
        // call MessageManager.getInstance report into it; it is reset to null later on the event
        // thread.
        if (CollectionUtils.hasItems(fileList)) {
            MessageManager messageManager = new MessageManager(false);
            messageManager.addFilters(filters);
            MessageManager.setInstance(messageManager);
            for (String file : fileList) {
                File session = new File(file);
                String path = FileUtils3.displayPath(session);
                // Branches are tried in this order: missing, binary container, report file,
                // summary file, unsupported. With isSynchronized set, a CSV skips the report
                // branch and, unless it is a summary, gets the CSV hint.
                if (!session.isFile()) {
                    messageManager.addMessage(session, "No Such File", String.format("File %s does not exist.", path), MessageSeverity.info);
                } else if (FileFilters.isBinaryContainer(session)) {
                    openBinaryContainer(session, messageManager);
                } else if (FileFilters.isReportFile(session) && !FileFilters.isExcludedFile(session) && (!isSynchronized || !FileFilters.isCsvFile(session))) {
                    ReportFileOpener.openFile(session, messageManager);
                } else if (SummaryNode.isSummaryFile(session)) {
                    openProjectFileWithErrors(session, messageManager);
                } else {
                    String message = "File '%s' is not a supported file type.";
                    if (FileFilters.isCsvFile(session)) {
                        message = message + " CSV files can not be opened directly. Please open the Run Summary associated with this file.";
                    }
                    messageManager.addMessage(session, "Open File", String.format(message, FileUtils3.displayPath(session)), MessageSeverity.info);
                }
            }
            // One idle check is queued after all files, whether or not any of them opened.
            scheduleIdleCheck();
            if (!AppEnvironment.isRegressionMode()) {
                // Pending messages are shown unless a regression runs.
                SwingUtilities.invokeLater(() -> messageManager.showPendingMessages());
            }
            SwingUtilities.invokeLater(() -> MessageManager.setInstance(null));
            // True whenever the list had entries, even if every file was rejected; only a null or
            // empty list gives false.
            return true;
        }
        scheduleIdleCheck();
        return false;
    }

    // Opens HLS project
    public static Process openHlsProject(String storagePath) {
        File storageRoot = new File(storagePath);
        // A missing directory gives an error dialog and null; a live process already recorded
        // under the same path string gives a warning and null.
        if (!storageRoot.exists()) {
            String errorMessage = "HLS project '" + storagePath + "' not found.";
            showError(errorMessage, "Open HLS Project");
            return null;
        } else if (openHlsProcesses.containsKey(storagePath)
                && (openHlsProcesses.get(storagePath) != null)
                && openHlsProcesses.get(storagePath).isAlive()) {
            String errorMessage = "Vitis HLS is already open. Please close HLS and try again.";
            showWarning(errorMessage, "Open HLS Project");
            return null;
        }
        // A dead or null entry is dropped before launching, and whatever the launcher returns,
        // null included, is recorded under the path.
        openHlsProcesses.remove(storagePath);
        Process openHlsProcess = ToolUtils.launchVitisHls(storageRoot, null, true, true, "Open HLS Project", "Opening HLS Project");
        // remembers the process for this project
        openHlsProcesses.put(storagePath, openHlsProcess);
        return openHlsProcess;
    }

    public static FileItem openReportFile(String filePath, MessageManager messageManager) {
        File file = new File(filePath);
        String path = FileUtils3.displayPath(file);
        // Unlike openFiles it has no report-file branch: an existing file that is neither a binary
        // container nor a summary file gets the unsupported-type message and null.
        if (!file.isFile()) {
            messageManager.addMessage(file, "No Such File", String.format("File %s does not exist.", path), MessageSeverity.info);
            return null;
        }
        if (FileFilters.isBinaryContainer(file)) {
            return openBinaryContainer(file, messageManager);
        }
        if (SummaryNode.isSummaryFile(file)) {
            return openProjectFileWithErrors(file, messageManager);
        }
        String message = "File '%s' is not a supported file type.";
        if (FileFilters.isCsvFile(file)) {
            message = message + " CSV files can not be opened directly. Please open the Run Summary associated with this file.";
        }
        messageManager.addMessage(file, "Open File", String.format(message, FileUtils3.displayPath(file)), MessageSeverity.info);
        return null;
    }

    public static SourceEditorView createReportTab(Component host, File file, int tabIndex) {
        // The file name becomes the tab title, and the tab opens in the active workspace (the
        // session's source panel), not in the root.
        return createNamedReportTab(host, file, tabIndex, file.getName());
    }

    public static SourceEditorView createNamedReportTab(Component host, File file, int tabIndex, String title) {
        // Always targets getActiveWorkspace, so with no session window the inner method returns
        // null.
        return createTabInContextNamed(getActiveWorkspace(), host, file, tabIndex, title);
    }

    public static SourceEditorView createNamedTabAtZero(Component host, File file, String title) {
        // Inserts at tab index 0.
        return createNamedReportTab(host, file, 0, title);
    }

    public static SourceEditorView createTabInContext(DocumentTabPane context, Component host, File file, int tabIndex) {
        // Uses the file name as the title in the given context.
        return createTabInContextNamed(context, host, file, tabIndex, file.getName());
    }

    public static SourceEditorView createTabInContextNamed(final DocumentTabPane context, final Component host, final File file, final int tabIndex, final String title) {
        // Null is returned when the file cannot be opened or there is no context; otherwise the
        // tab is opened at once and only the script logging is queued.
        if (!FileUtils3.canOpen(file)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        SwingUtilities.invokeLater(() -> {
            // A robot script line is logged only when openSourceFile returns text, with the host
            // component's description attached as its comment.
            String teRobot = RobotScriptWriter.openSourceFile(file, tabIndex, title);
            if (StringUtils2.hasText(teRobot)) {
                STRLog.logCommand(RobotScriptWriter.buildStatementLine(teRobot, RobotScriptWriter.componentComment(host)));
            }
        });
        // The preview flag comes from FileUtils3.isPreviewable; the other flags and the tab index
        // are passed through as given.
        return context.openTabFile(file, true, FileUtils3.isPreviewable(file), false, title, null, tabIndex, true);
    }

    public static SummaryNode openProjectFile(File file) {
        // An unrecognized file gives null before any project is created; a recognized one creates
        // the placeholder project even if it then fails the folder check.
        SummaryNode sumFile = new SummaryNode(file);
        if (!sumFile.isRecognized()) {
            return null;
        }
        ensureDummyProject();
        if (!sumFile.isFolder()) {
            return null;
        }
        return sumFile;
    }

    public static SummaryNode openProjectFileWithErrors(File file, MessageManager messages) {
        // Same as openProjectFile, with the extra step that accept may reject the summary and
        // report why through the given messages.
        SummaryNode sumFile = new SummaryNode(file);
        if (!sumFile.isRecognized()) {
            return null;
        }
        ensureDummyProject();
        if (!sumFile.accept(messages)) {
            return null;
        }
        if (!sumFile.isFolder()) {
            return null;
        }
        return sumFile;
    }

    // Opens a Vivado project
    public static Process openVivadoFromSummary(final BuildSummary buildSummary) {
        // A null summary gives null; otherwise its open directory is converted by toLocalPath and
        // passed on with the project path and script path.
        if (buildSummary == null) {
            return null;
        }
        String vivadoOpenDir = FileUtils3.toLocalPath(buildSummary.getVivadoOpenDir());
        String vivadoProjPath = buildSummary.getVivadoRelativeProjPath();
        String vivadoScriptPath = buildSummary.getVivadoOpenScript();
        return ReportActions.openVivadoProject(vivadoOpenDir, vivadoProjPath, vivadoScriptPath);
    }


    public static Process openVivadoProject(String vivadoOpenDir, String vivadoProjPath, String vivadoScriptPath) {
        File vivadoDir = new File(vivadoOpenDir);
        // When the directory is missing, the error names only the last element of the project
        // path.
        if (!vivadoDir.exists()) {
            String fileName = new File(vivadoProjPath).getName();
            String errorMessage = "Vivado project '" + fileName + "' not found.";
            showError(errorMessage, "Open Vivado Project");
            return null;
        }
        // The command joins directory and script with '/', so an open directory "/w/prj" and
        // script "open.tcl" give "/w/prj/open.tcl"; unlike openHlsProject, the process is not
        // recorded.
        String cmd = vivadoOpenDir + "/" + vivadoScriptPath;
        Process vivadoProcess = ToolUtils.launchVivadoGui(cmd, vivadoDir, true, true, "Open Vivado Project", "Opening Vivado Project", true);
        return vivadoProcess;
    }

    public static BinaryContainer2 openBinaryContainer(File file, MessageManager messageManager) {
        // A file that is not a binary container gets an info message and null; accept may also
        // reject it, reporting through the same manager.
        if (!FileFilters.isBinaryContainer(file)) {
            String message = String.format("File '%s' is not a .xclbin file", FileUtils3.displayPath(file));
            messageManager.addMessage(file, "Open Binary Container", message, MessageSeverity.info);
            return null;
        }
        BinaryContainer2 xfile = new BinaryContainer2(file);
        if (!xfile.accept(messageManager)) {
            return null;
        }
        xfile.isFolder();
        return xfile;
    }

    public static void notifyProjectChanged(GuiEventListener listener) {
        // Removes the listener from the current project's listeners; does nothing when there is no
        // project.
        if (getCurrentProject() == null) {
            return;
        }
        getCurrentProject().removeListener(listener);
    }

    public static void unregisterGlobally(GuiEventListener listener) {
        // Takes the listener off the same three managers that registerGlobally adds it to.
        if (PlanAhead.getInstance() == null) {
            return;
        }
        ReportVisitor runManager = ReportActions.getRunManager();
        runManager.removeListener(listener);
        SessionHandler summaryManager = ReportActions.getSummaryManager();
        summaryManager.removeListener(listener);
        SnapshotManager snapshotManager = ReportActions.getSnapshotManager();
        snapshotManager.removeListener(listener);
    }

    public static boolean runAnalyzeSteps(WaveformReport... tasks) {
        // Gives false before any work when the analyzer executable path is not a valid file;
        // afterwards the first failing command returns false and leaves the remaining tasks
        // unprocessed.
        if (!hasVitisInstallDir()) {
            return false;
        }
        for (WaveformReport task : tasks) {
            List<File> files = task.getFiles();
            List<File> inputFiles = new ArrayList<>();
            for (File file : files) {
                // Only the task's CSV files become trace inputs.
                if (FileFilters.isCsvFile(file)) {
                    inputFiles.add(file);
                }
            }
            File kernelTrace = null;
            File xoclEvents = null;
            File debugLog = null;
            SummaryNode owner = task.getOwner();
            // The kernel trace and event files come only from run summaries, whose model is cast
            // to RunSummarySelectable.
            if ((owner != null) && owner.isRunSummary()) {
                RunSummarySelectable summary = (RunSummarySelectable) owner.getModel();
                if (summary != null) {
                    kernelTrace = summary.getKernelTraceFile();
                    xoclEvents = summary.getXoclEventsFile();
                }
            }
            // For archive tasks the files name archive entries; each is copied into the work
            // directory under the same file name, replacing any earlier copy.
            if (task.isArchive()) {
                if (!inputFiles.isEmpty()) {
                    File outFile;
                    List<File> processed = new ArrayList<>();
                    for (File file : inputFiles) {
                        try (InputStream s = task.openStream(file)) {
                            // A null stream is reported by checkStreamEntry and the entry is
                            // dropped, while an IOException drops the file without a message.
                            if (checkStreamEntry(s, file, task.getOwner(), task.getReportFile().getName())) {
                                outFile = new File(task.getWorkDir(), file.getName());
                                Files.copy(s, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                processed.add(outFile);
                            }
                        } catch (IOException e) {}
                    }
                    // The archive entries are replaced by the extracted copies, so later steps see
                    // only files that were copied.
                    inputFiles = new ArrayList<>(processed);
                }
                // When the entry cannot be opened, kernelTrace keeps its original File, and the
                // exists checks below then decide whether it is used.
                if (kernelTrace != null) {
                    try (InputStream s = task.openStream(kernelTrace)) {
                        if (s != null) {
                            kernelTrace = new File(task.getWorkDir(), kernelTrace.getName());
                            Files.copy(s, kernelTrace.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    } catch (IOException e) {}
                }
                if (xoclEvents != null) {
                    try (InputStream s = task.openStream(xoclEvents)) {
                        if (s != null) {
                            xoclEvents = new File(task.getWorkDir(), xoclEvents.getName());
                            Files.copy(s, xoclEvents.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    } catch (IOException e) {}
                }
            }
            // The event step runs only when the events file exists; if it writes debug_log.csv
            // into the work directory, that file joins the inputs.
            if ((xoclEvents != null) && xoclEvents.exists()) {
                CommandBuilder vpBuilder = new CommandBuilder(AnalyzerConstants.VP_ANALYZE_PATH).setDirectory(task.getWorkDir())
                    .addArgument("xocl").addArgument("-i");
                vpBuilder.addArgument(xoclEvents.getAbsolutePath());
                CommandRunner runner = vpBuilder.build();
                task.setMode(runner);
                showProgress(task, "Running vp_analyze...");
                // A non-zero exit code ends the method with false before the trace step of this
                // task.
                if (runner.run2() != 0) {
                    return false;
                }
                debugLog = new File(task.getWorkDir() + File.separator + "debug_log.csv");
                if (debugLog.exists()) {
                    inputFiles.add(debugLog);
                }
            }
            // Move device csv files to the end of the list
            Collections.sort(inputFiles);
            // Inputs are sorted by path, then every file whose name contains "device"
            // (case-sensitive) moves to the end; for example b_device.csv, a.csv, c.csv become
            // a.csv, c.csv, b_device.csv.
            List<File> deviceFiles = new ArrayList<>();
            for (File f : inputFiles) {
                if (f.getName().contains("device")) {
                    deviceFiles.add(f);
                }
            }
            if (!deviceFiles.isEmpty()) {
                // removeAll compares by File.equals, which works here because deviceFiles holds
                // the same objects.
                inputFiles.removeAll(deviceFiles);
                Collections.sort(deviceFiles);
                inputFiles.addAll(deviceFiles);
            }
            // Generate the trace output from the csv files
            CommandBuilder csvBuilder = new CommandBuilder(AnalyzerConstants.VP_ANALYZE_PATH).setDirectory(task.getWorkDir())
                .addArgument("trace");
            // Only inputs that exist count toward the timestamp, and only they are passed as
            // arguments.
            long mostRecentFileTimeStamp = 0;
            for (File file : inputFiles) {
                if (file.exists()) {
                    mostRecentFileTimeStamp = Math.max(mostRecentFileTimeStamp, file.lastModified());
                    csvBuilder.addArgument(file.getAbsolutePath());
                }
            }
            if ((kernelTrace != null) && kernelTrace.exists()) {
                mostRecentFileTimeStamp = Math.max(mostRecentFileTimeStamp, kernelTrace.lastModified());
            }
            // Up-to-date check: the trace step is skipped when the output is newer than every
            // input CSV and the kernel trace. For example, inputs modified at 1000 and 1500 ms and
            // a kernel trace at 1800 ms give a stamp of 1800, so an output stamped 2000 is reused
            // and one stamped 1700 is regenerated. Skipping here moves on to the next task in the
            // array.
            if (task.getOutputFile().exists() && (task.getOutputFile().lastModified() > mostRecentFileTimeStamp)) {
                continue;
            }
            // The kernel flag is added only when the trace file exists; otherwise an empty string
            // is added as the argument.
            String kernelTraceArg = (kernelTrace != null) && kernelTrace.exists() ? String.format("--kernel=%s", kernelTrace.getAbsolutePath()) : "";
            csvBuilder.addArgument(kernelTraceArg);
            csvBuilder.addArgument(String.format("--output=%s", task.getOutputFile().getAbsolutePath()));
            CommandRunner runner = csvBuilder.build();
            task.setMode(runner);
            showProgress(task, "Running vp_analyze...");
            // A failed trace step returns false, and the loop does not go on to later tasks.
            if (runner.run2() != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean runVcdAnalyze(File gfFile, AieTraceReport... tasks) {
        // The command path is built from the bin directory reported by AppEnvironment and is the
        // same for every task.
        String vitisBinDir = AppEnvironment.getVitisBinDir();
        String vcdAnalyzePath = String.format("%s/vcdanalyze", vitisBinDir);
        for (AieTraceReport task : tasks) {
            // Checked per task, but since the path never changes, the first task already returns
            // false when it is missing; a suppressed task returns false without adding a message.
            if (!FileUtils3.pathExists(vcdAnalyzePath)) {
                if (!task.isSuppressed()) {
                    String message = String.format("%s does not exist in order to generate %s.", vcdAnalyzePath, task.getOutputFile());
                    MessageManager.getInstance().addMessage(task.getOutputFile(), task.getTitle(), message, MessageSeverity.info);
                }
                return false;
            }
            if (task.isArchive()) {
                // The VCD entry is copied into the work directory and the task's vcdFile field is
                // pointed at the copy; an IOException ends the method with false.
                try (InputStream s = task.openStream(task.getVcdFile())) {
                    if (s != null) {
                        task.vcdFile = new File(task.getWorkDir(), task.getVcdFile().getName());
                        Files.copy(s, task.vcdFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    return false;
                }
                // An archive task needs a report of type AIE_COMPILER_WORKDIR; without one the
                // method returns false.
                Report report = task.getReports().stream().filter(r -> r.getReportType() == Report.ReportType.AIE_COMPILER_WORKDIR).findFirst().orElse(null);
                if (report == null) {
                    return false;
                }
                // The gfFile parameter is rebound to a directory in the work directory named after
                // the compile summary file, and the rebound value is still in place for later
                // tasks in the loop.
                gfFile = new File(task.getWorkDir(), task.getCompileSummaryFile().getName());
                if (!gfFile.exists()) {
                    gfFile.mkdir();
                }
                if (!task.copyReportFile(report.getReportFile().toFile(), gfFile)) {
                    return false;
                }
            }
            // The package and VCD flags are added only when their files are non-null; the three
            // output flags are always added.
            String wgPkg = (gfFile != null) ? String.format("--pkg-dir=%s", gfFile.getAbsolutePath()) : "";
            CommandBuilder builder = new CommandBuilder(vcdAnalyzePath).setDirectory(task.getWorkDir())
                .addArgument((task.getVcdFile() != null) ? String.format("--vcd=%s", task.getVcdFile().getAbsolutePath()) : "")
                .addArgument(wgPkg).addArgument("--data-value").addArgument("--wdb").addArgument("--ctf");
            CommandRunner runner = builder.build();
            task.attachRunner(runner);
            showProgress(task, "Running vcdanalyze...");
            // Any non-zero exit stops the loop and returns false.
            if (runner.run2() != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean customizeTimeline(ReportBase report, File timeline, File timelineInput) {
        // Both the timeline script and its input must exist, or nothing is run.
        if (!timeline.exists() || !timelineInput.exists()) {
            return false;
        }
        // The script is copied into the report's work directory as timeline.tcl, replacing any
        // earlier copy, so the command can name it without a directory.
        File tcl = new File(report.getWorkDir(), "timeline.tcl");
        try {
            FileUtils.copyFile(timeline, tcl);
        } catch (IOException e) {
            return false;
        }
        String exe = AppEnvironment.getXsimExe();
        // A null executable is reported as an info message against the timeline input.
        if (exe == null) {
            String message = "The xsim executable does not exist in order to customize the timeline trace report";
            MessageManager.getInstance().addMessage(timelineInput, report.getTitle(), message, MessageSeverity.info);
            return false;
        }
        CommandBuilder builder = new CommandBuilder(exe).setDirectory(report.getWorkDir());
        // Only the input's file name is passed, followed by -tclbatch and the copied script name.
        CommandBuilder stepBuilder = builder.addArgument(timelineInput.getName()).addArgument("-tclbatch");
        CommandRunner runner = stepBuilder.addArgument("timeline.tcl").build();
        showProgress(report, "Running xsim...");
        // True only for exit code 0.
        return (runner.run2() == 0);
    }

    public static boolean confirmAndCloseProjects() {
        // Returns false at once when nothing is modified. When the dialog is halted, everything is
        // saved in the root and the active workspace and false is returned; a cancelled dialog
        // also gives false, and any other outcome gives true.
        if (isDirty()) {
            ConfirmSaveTextEditsDialog confirm = new ConfirmSaveTextEditsDialog(getParentWindow());
            confirm.showCentered();
            if (confirm.isHalted()) {
                if (getWorkspaceRoot() != null) {
                    getWorkspaceRoot().saveAllActive();
                }
                if (getActiveWorkspace() != null) {
                    getActiveWorkspace().saveAllActive();
                }
            } else if (!confirm.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    public static void refreshTreeView() {
        // Queued on the event thread; it selects the navigator's first report node when a root and
        // a report navigator exist.
        SwingUtilities.invokeLater(() -> {
            if (!hasWorkspace()) {
                return;
            }
            final ReportNavigatorView root = getActiveTreeRoot();
            if (root != null) {
                root.selectFirstReportNode();
            }
        });
    }

    public static void setBatchMode(boolean value) {
        batchMode = value;
    }

    public static void setCommandHost(MainMenuBar bar) {
        commandHost = bar;
    }

    public static void setGuiActive(boolean value) {
        guiActive = value;
    }

    public static void setReadOnly(boolean value) {
        readOnly = value;
    }

    public static void setHideWarnings(boolean hideWarnings) {
        ReportActions.hideWarnings = hideWarnings;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ReportActions.debugEnabled = debugEnabled;
    }

    public static void updateTabIndicators(DocumentPane documentPane) {
        // Each TdiGroup has its flag arrays recomputed and then its titles restyled with no
        // hovered tab (-1); groups of any other type are skipped.
        int groupCount = documentPane.getDocumentGroupCount();
        for (int j = 0; j < groupCount; j++) {
            IDocumentGroup documentGroup = documentPane.getDocumentGroupAt(j);
            if (!(documentGroup instanceof TdiGroup)) {
                continue;
            }
            // combined is true only for the group that holds the active document, and only that
            // group can get selection flags in updateGroupTabs.
            IDocumentGroup activeGroup = documentPane.getDocumentGroup(documentPane.getActiveDocumentName());
            boolean combined = (activeGroup != null) && activeGroup.equals(documentGroup);
            updateGroupTabs((TdiGroup) documentGroup, combined);
            // The TdiGroup is cast to JideTabbedPane so that its tab components can be restyled.
            updateTabStyles((JideTabbedPane) documentGroup, -1);
        }
    }

    public static void setVerboseLogging(boolean verboseLogging) {
        ReportActions.verboseLogging = verboseLogging;
    }

    public static void setSessionOpen(boolean show) {
        // Shows or hides the Tcl console of the session window, if there is one.
        if (ReportActions.getActiveSession() != null) {
            ReportActions.getActiveSession().setTclConsoleVisible(show);
        }
    }

    public static void showError(String message, String title) {
        // The numeric type codes passed here and in the next three methods are HOptionPane's own;
        // all four dialogs use getParentWindow as their parent.
        HOptionPane.showMessageLater(getParentWindow(), message, title, 0, true);
    }

    public static void showWarning(String message, String title) {
        HOptionPane.showMessageLater(getParentWindow(), message, title, 1, true);
    }

    public static boolean showConfirm(String message, String title) {
        // True only when the dialog returns 0.
        int value = HOptionPane.showMessageOfType(getParentWindow(), message, title, 2, 3);
        return (value == 0);
    }

    public static void showInfo(String message, String title) {
        HOptionPane.showMessageLater(getParentWindow(), message, title, 2, true);
    }

    // this will check whether there is any opened unsaved file
    public static boolean isDirty() {
        // The active workspace is checked first, and the root only when the workspace has no
        // modified sources or is absent.
        boolean isDirty = false;
        if (getActiveWorkspace() != null) {
            isDirty = getActiveWorkspace().hasModifiedSources();
        }
        if (isDirty) {
            return isDirty;
        }
        if (getWorkspaceRoot() != null) {
            isDirty = getWorkspaceRoot().hasModifiedSources();
        }
        return isDirty;
    }

    public static void showDialog(Task task) {
        // The progress dialog gets the parent window, the task and two false flags, and start is
        // called on it at once.
        new ProgressDialog(getParentWindow(), task, false, false).start();
    }

    public static void updateTabTitles(JideTabbedPane docPane) {
        // A null pane is ignored.
        if (docPane == null) {
            return;
        }
        for (int index = 0; index < docPane.getTabCount(); index++) {
            Component docView = docPane.getComponentAt(index);
            // title for view
            if ((docView instanceof TabbedLayoutWorkspace) || ((docView instanceof ReportWindow) && ((ReportWindow) docView).isPaintable()) || ((docView instanceof ReportPanel) && ((ReportPanel) docView).isPaintable())) {
                DockableView ref = (DockableView) docView;
                Component comp = docPane.getTabComponentAt(index);
                // The label is created once, on first visit, with the view's title and icon; on
                // later calls only workspace tabs get their icon refreshed, and the title text is
                // not updated.
                if (!(comp instanceof StyledFormLabel)) {
                    StyledFormLabel tabName = new StyledFormLabel(ref.getTitle(), getTabIcon(docView));
                    tabName.setBorder(UIManager.getBorder("WorkspaceTitle.border"));
                    tabName.setVerticalTextPosition(SwingConstants.TOP); //text above the center of the icon
                    tabName.setVerticalAlignment(SwingConstants.CENTER); //center the label in the tab
                    tabName.setFont(LookAndFeelFonts.deriveLabelFontSize(13.0f));
                    // A new label starts with both the default and highlight flags set;
                    // updateTabStyles later replaces these flags with computed ones.
                    styleTabTitle(tabName, true, true, false);
                    docPane.setTabComponentAt(index, tabName);
                } else if (docView instanceof TabbedLayoutWorkspace) {
                    ((StyledFormLabel) comp).setIcon(getTabIcon(docView));
                }
            }
        }
    }

    public static boolean checkArchiveEntry(File entry, File archive, SummaryNode owner, String title) {
        // A non-null entry passes; otherwise the message quotes the owner's path (or leaves it
        // blank) and names the archive argument's file name.
        if (entry != null) {
            return true;
        }
        String path = (owner != null) ? "'" + owner.getPath() + "'" : "";
        String message = String.format("Summary archive %s does not contain report file '%s'", path, archive.getName());
        MessageManager.getInstance().addMessage(archive, title, message, MessageSeverity.info);
        return false;
    }

    public static boolean checkStreamEntry(InputStream s, File file, SummaryNode owner, String title) {
        // The same check as checkArchiveEntry, for a stream opened from an archive;
        // runAnalyzeSteps uses it for each CSV entry.
        if (s != null) {
            return true;
        }
        String path = (owner != null) ? "'" + owner.getPath() + "'" : "";
        String message = String.format("Summary archive %s does not contain report file '%s'", path, file.getName());
        MessageManager.getInstance().addMessage(file, title, message, MessageSeverity.info);
        return false;
    }

    public static boolean checkEnvironment(ReportBase context, boolean showMessage, File outputFile, String title) {
        // True when the environment has the install directory; a suppressed context gives false
        // without any message.
        if (AppEnvironment.hasVitisDir()) {
            return true;
        }
        if ((context != null) && context.isSuppressed()) {
            return false;
        }
        // Without showMessage the caller only gets false; with it, outputFile must be non-null
        // because its name is put in the message.
        if (showMessage) {
            String message = String.format("%s must be set in your environment to generate '%s'.", "XILINX_VITIS", outputFile.getName());
            MessageManager.getInstance().addMessage(outputFile, title, message, MessageSeverity.info);
        }
        return false;
    }

    public static boolean hasVitisInstallDir() {
        // True when the analyzer executable path constant names a valid file; runAnalyzeSteps
        // relies on this check.
        return FileUtils3.isValidFile(new File(AnalyzerConstants.VP_ANALYZE_PATH));
    }

    public static void clearPending() {
        // Stops the I/O service's loader.
        ReportActions.getSourceManager().stopLoader();
    }

    // updates group tab highlight
    public static void updateGroupIndicators(TdiGroup tabTdiGroup, int mouseOverTabIndex) {
        // Does nothing without a design view; otherwise tabs are restyled with the hovered index
        // before the event is posted.
        if (GuiActions.getDesignView() == null) {
            return;
        }
        updateTabStyles((JideTabbedPane) tabTdiGroup, mouseOverTabIndex);
        // A hovered tab whose component has an owner posts event 508 with that component and
        // owner; otherwise, and also for a negative index, the event carries the group and a null
        // context.
        if (mouseOverTabIndex >= 0) {
            Component comp = tabTdiGroup.getDocumentAt(mouseOverTabIndex);
            if (comp != null) {
                Object ctx = null;
                if (comp instanceof ViewController) {
                    ctx = ((ViewController) comp).getOwner();
                } else if (comp instanceof TabbedLayoutWorkspace) {
                    ctx = ((TabbedLayoutWorkspace) comp).getLayoutOwner();
                }
                if (ctx != null) {
                    dispatchEvent(new GuiEvent(508, comp, ctx));
                    return;
                }
            }
        }
        dispatchEvent(new GuiEvent(508, tabTdiGroup, null));
    }

    // tells listeners which report owns the selected component
    public static void notifyComponentSelected(Component selected) {
        // The owner comes from a ViewController, or from the active view of a selected workspace;
        // without an owner, or in read-only mode, no event is posted.
        if ((selected == null) || (GuiActions.getDesignView() == null)) {
            return;
        }
        Object owner = null;
        if (selected instanceof ViewController) {
            owner = ((ViewController) selected).getOwner();
        } else if (selected instanceof TabbedLayoutWorkspace) {
            DockableView tabComp = ((TabbedLayoutWorkspace) selected).getActiveView();
            if (tabComp instanceof ViewController) {
                owner = ((ViewController) tabComp).getOwner();
            }
        }
        if ((owner != null) && !ReportActions.isReadOnly()) {
            // dispatchEvent does nothing when there is no project.
            ReportActions.dispatchEvent(new GuiEvent(507, selected, owner));
        }
    }

    private static void styleTabTitle(StyledFormLabel tabName, boolean paintDefault, boolean paintHighlight, boolean paintHover) {
        if (tabName == null) {
            return;
        }
        // Old ranges are cleared first so that repeated restyling does not stack ranges.
        tabName.clearStyleRanges();
        String xname = tabName.getText();
        // Foreground priority is highlight, then hover, then default (selected tab), then the
        // non-active colour.
        tabName.setForeground(paintHighlight ? UIManager.getColor("HNavigator.selection.foreground") :
                              paintHover ? UIManager.getDefaults().getColor("HNavigator.rollover.foreground") :
                              paintDefault ? ThemeColors.activeTabForeground() :
                              UIManager.getDefaults().getColor("WorkspaceTitle.nonactiveForegroundColor"));
        int projIndex = xname.indexOf("(");
        int entryType = xname.indexOf(")");
        int braceIndex = xname.lastIndexOf(" - ");
        // An index of 0 counts as absent, so a title with no "(" or " - " after its first
        // character is bolded as a whole.
        if ((projIndex <= 0) && (braceIndex <= 0)) {
            tabName.addStyleRange(new StyleRange(Font.BOLD));
            return;
        }
        int max;
        // With "run1 (hw) - summary" the '(' is at 5, ')' at 8 and " - " at 9, so anchor is 5 and
        // the bold range covers the first four characters, "run1".
        int anchor = (projIndex > 0) && (braceIndex > 0) ? Math.min(projIndex, braceIndex) :
                     Math.max(projIndex, braceIndex);
        tabName.addStyleRange(new StyleRange(0, anchor - 1, Font.BOLD));
        if ((projIndex > 0) && (entryType > projIndex)) {
            // Starts at the '(' and passes the ')' index as the second argument, 8 in the example
            // above.
            tabName.addStyleRange(new StyleRange(projIndex, entryType, 0, 64, 1.1f));
        }
        if (braceIndex > 0) {
            // From the later of anchor and ')' to the end is plain text: in the example, 11
            // characters starting at index 8.
            max = Math.max(anchor, entryType);
            tabName.addStyleRange(new StyleRange(max, xname.length() - max, 0));
        }
    }

    private static void updateTabStyles(JideTabbedPane tabbedPane, int mouseOverTabIndex) {
        // Tab panes whose shape is not 9 are not restyled at all.
        if (tabbedPane.getTabShape() != 9) {
            return;
        }
        for (int tabIndex = 0; tabIndex < tabbedPane.getTabCount(); tabIndex++) {
            Component component = tabbedPane.getTabComponentAt(tabIndex);
            if (component instanceof StyledFormLabel) {
                boolean paintTabSelected = (tabbedPane.getSelectedIndex() == tabIndex);
                // Selection sets the default flag, the stored active flag sets highlight, and the
                // hovered index sets hover.
                boolean paintTabActive = isTabActive(tabbedPane, tabIndex);
                StyledFormLabel tabName = (StyledFormLabel) component;
                styleTabTitle(tabName, paintTabSelected, paintTabActive, (mouseOverTabIndex == tabIndex));
            }
        }
    }

    private static boolean isTabActive(JideTabbedPane tdiGroup, int tabIndex) {
        // True only when the showActiveIndicator property is an int array long enough to hold the
        // index and has 1 there; a missing property or a short array gives false.
        Object indicators = tdiGroup.getClientProperty("showActiveIndicator");
        return (indicators != null) && (indicators instanceof int[]) && (((int[]) indicators).length > tabIndex) && (((int[]) indicators)[tabIndex] == 1);
    }

    // returns tab icon
    private static Icon getTabIcon(Component comp) {
        // A workspace whose owner is a summary with a loaded model gets the running-table icon;
        // every other component must be a DockableView, whose own icon is used.
        if (comp instanceof TabbedLayoutWorkspace) {
            FileItem item = ((TabbedLayoutWorkspace) comp).getLayoutOwner();
            if (item instanceof SummaryNode) {
                ui.c.l.summarymodel.SummaryNode model = ((SummaryNode) item).getModel();
                if ((model != null) && model.isLoaded()) {
                    return Icons.RUN_RUNNING_TABLE.getIcon();
                }
            }
        }
        return ((DockableView) comp).getIcon();
    }

    private static void updateGroupTabs(TdiGroup tdiGroup, boolean handleFocusFlag) {
        // Both arrays start zeroed; indicator flags mark report views that belong to the active
        // run, and selection flags mark the focused active view or the workspace of the active
        // run.
        final int count = tdiGroup.getDocumentCount();
        int[] indicatorStyles = new int[count];
        int[] selectionStyles = new int[count];
        FileItem activeTreeRunItem = ReportActions.findActiveRun();
        for (int i = 0; i < count; i++) {
            Component tabComp = tdiGroup.getDocumentAt(i);
            if (tabComp instanceof ViewController) {
                ReportBase owner = ((ViewController) tabComp).getOwner();
                // Assumes the group has a selected document, since equals is called on it.
                boolean fg = tdiGroup.getSelectedDocument().equals(tabComp);
                // Active means the owner belongs to the navigator's selected run or, when no run
                // is selected, that the owner is pinned here; for example with run R selected and
                // tabs [R's view (selected), S's view, R's workspace] and focus handling on,
                // indicators are [1,0,0] and selections [1,0,1].
                boolean active = (owner != null) && ((activeTreeRunItem == null) && owner.isPinnedHere() || (activeTreeRunItem != null) && activeTreeRunItem.equals(owner.getFileItem()));
                if (handleFocusFlag && fg && active) {
                    selectionStyles[i] = 1;
                }
                if (active) {
                    indicatorStyles[i] = 1;
                    continue;
                }
            } else if (tabComp instanceof TabbedLayoutWorkspace) {
                // Nested workspace panes are restyled first through updateTabIndicators; the
                // workspace tab gets only a selection flag, never an indicator flag.
                updateTabIndicators(((TabbedLayoutWorkspace) tabComp).getDocumentPane());
                boolean active = (activeTreeRunItem != null) && activeTreeRunItem.equals(((TabbedLayoutWorkspace) tabComp).getLayoutOwner());
                if (active) {
                    selectionStyles[i] = 1;
                    continue;
                }
            }
            // Reached by inactive tabs and other component types; both flags stay 0.
            indicatorStyles[i] = 0;
            selectionStyles[i] = 0;
        }
        // isTabActive reads the showActiveIndicator array back by this key when titles are
        // restyled.
        tdiGroup.putClientProperty("showGroupIndicator", indicatorStyles);
        tdiGroup.putClientProperty("showActiveIndicator", selectionStyles);
    }
}
