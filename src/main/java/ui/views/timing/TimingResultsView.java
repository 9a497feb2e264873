/*
 * Dock panel that turns timing-report events into report tabs and manages those tabs. init
 * subscribes the view to eleven event types for the project design. handleTclEvent builds a
 * TimingReport2 from each update event's first data pointer. It shows an information dialog on the
 * Swing event thread when the report is empty and otherwise opens a tab, with createReportTab
 * mapping the report's result type to a tab class, while stale events mark tabs out of date. When
 * the design and project permit, a getting-started overlay covers the document pane while no
 * documents are open, and rerunReport replays a tab's stored command inside a progress dialog
 * through the inner RerunTask.
 */
package ui.views.timing;

import com.jidesoft.grid.SortableTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.timing.TimingData;
import ui.data.timing.TimingReport2;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.tcl.TclUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.views.V.busskew.BusSkewView;
import ui.views.cdc.CdcPathResultView;
import ui.views.checktiming.CheckTimingView;
import ui.views.timing.config.TimingConfigView;
import ui.views.datasheet.DatasheetView;
import ui.views.exceptions.ExceptionsView;
import ui.views.timing.path.report.ReportPanel;
import ui.views.pulsewidth.PulseWidthReportPanel;
import ui.views.timing.summary2.TimingSummaryView;
import ui.views.timingpaths.result.TimingPathResultSectionPanel;

public class TimingResultsView extends TimingReportsDockPanel {
    /**
     * Stays null unless the constructor's design and project condition holds; updateOverlaySize
     * dereferences it, and hasExtraContent reports whether it exists.
     */
    private TimingGettingStartedPanel resultsOverlay = null;
    /**
     * One comparator context provider shared by every instance, since the field is static.
     */
    public static SortableTableModel.ColumnComparatorContextProvider comparatorProvider =
        new ColumnComparatorContexts();

    public TimingResultsView(FloorplanView host) {
        super(ViewType2.TIMING_RESULTS, host);
        // The overlay, refresh listener and resize listener are installed only when isFalse on the
        // design returns false and timing view is enabled or allowed. Otherwise the view has none
        // of them and hasExtraContent returns false.
        if (!host.getDesign().isFalse()
                && (host.getProject().isTimingViewEnabled() || host.getProject().isTimingViewAllowed())) {
            resultsOverlay = new TimingGettingStartedPanel((FloorplanView)this.host);
            addOverlayComponent(resultsOverlay);
            // The overlay is sized to the pane's visible area before it is first shown, so it
            // never starts larger than the space it covers.
            updateOverlaySize();
            setOverlayVisible(true);
            // Runs on each document pane refresh and keeps overlay visibility and the
            // TIMING_RESULTS menu entry in step with the document count.
            documentPane.addRefreshListener(new Runnable() {
                @Override
                public void run() {
                    // With zero documents the overlay is resized and shown and the menu entry
                    // enabled; with one or more documents the overlay is hidden and the entry
                    // disabled.
                    if (documentPane.getDocumentCount() == 0) {
                        updateOverlaySize();
                        setOverlayVisible(true);
                        TimingResultsView.this.getProject().getConsoleFrame().getMenuManager()
                            .enable(ViewType2.TIMING_RESULTS);
                    } else {
                        setOverlayVisible(false);
                        TimingResultsView.this.getProject().getConsoleFrame().getMenuManager()
                            .disable(ViewType2.TIMING_RESULTS);
                    }
                    // Revalidation after changing overlay visibility lets the layout and the tab
                    // group pick up the change.
                    revalidate();
                    revalidateTabGroup();
                }
            });
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // Resizing happens only while the overlay is visible. The listener is added
                    // only after resultsOverlay is created, so the null test always passes here.
                    if (isOverlayShowing() && resultsOverlay != null) {
                        updateOverlaySize();
                    }
                }
            });
        }
    }

    /**
     * Caps the overlay at the width and height of the document pane's visible rectangle.
     * resultsOverlay must be non-null when this is called.
     */
    private void updateOverlaySize() {
        Rectangle bounds = documentPane.getVisibleRect();
        Dimension maxSize = new Dimension(bounds.width, bounds.height);
        resultsOverlay.resizeToContent(maxSize);
    }

    @Override
    protected String getTabName() {
        return "TimingResultsView";
    }

    @Override
    protected void init() {
        // The base init runs first. Then this view subscribes to each update and stale event for
        // the project design, which is how handleTclEvent receives them.
        super.init();
        FloorplanDesign design = getProject().getProjectData();
        EventBus bus = EventBus.getEventBus();
        bus.subscribe(EventType.REPORT_TIMING_UPDATED, design, this);
        bus.subscribe(EventType.CHECK_TIMING_UPDATED, design, this);
        bus.subscribe(EventType.PULSE_WIDTH_UPDATED, design, this);
        bus.subscribe(EventType.TIMING_SUMMARY_UPDATED, design, this);
        bus.subscribe(EventType.DATASHEET_UPDATED, design, this);
        bus.subscribe(EventType.REPORT_CDC_UPDATED, design, this);
        bus.subscribe(EventType.REPORT_BUS_SKEW_UPDATED, design, this);
        bus.subscribe(EventType.REPORT_EXCEPTIONS_UPDATED, design, this);
        bus.subscribe(EventType.TIMING_CONFIG_UPDATED, design, this);
        bus.subscribe(EventType.TIMING_RESULTS_STALE, design, this);
        bus.subscribe(EventType.CDC_REPORT_STALE, design, this);
    }

    @Override
    protected ArrayList<TimingResultType> getReportStatuses() {
        ArrayList<TimingResultType> statuses = new ArrayList<TimingResultType>();
        statuses.add(TimingResultType.REPORT_TIMING_PATH_RESULTS);
        statuses.add(TimingResultType.CHECK_TIMING_RESULTS);
        return statuses;
    }

    @Override
    protected AbstractTimingReportTab createReportTab(TimingReport2 report, boolean restoringLayout) {
        // A null report and any result type not matched below both yield null, so callers must
        // handle a missing tab.
        if (report == null) {
            return null;
        }
        // Each result type maps to exactly one tab class. Every tab receives the report, this view
        // as its owner and the restoringLayout flag.
        TimingResultType resultType = report.getResultType();
        if (resultType == TimingResultType.REPORT_TIMING_PATH_RESULTS) {
            return new ReportPanel(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.CHECK_TIMING_RESULTS) {
            return new CheckTimingView(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.PULSE_WIDTH_RESULTS) {
            return new PulseWidthReportPanel(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.TIMING_SUMMARY_RESULTS) {
            return new TimingSummaryView(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.TIMING_CONFIG_RESULTS) {
            return new TimingConfigView(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.DATA_SHEET_RESULTS) {
            return new DatasheetView(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.CDC_RESULTS) {
            return new CdcPathResultView(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.BUS_SKEW_RESULTS) {
            return new BusSkewView(report, this, restoringLayout);
        }
        if (resultType == TimingResultType.EXCEPTION_RESULTS) {
            return new ExceptionsView(report, this, restoringLayout);
        }
        return null;
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        // The superclass sees every event first. Everything after it is skipped until the project
        // state reports loaded.
        super.handleTclEvent(event);
        if (!getProject().getProjectState().isLoaded()) {
            return;
        }
        // The event type is cast to EventType and compared by identity in each branch; types that
        // match no branch are ignored.
        EventType type = (EventType)event.getType();
        if (type == EventType.REPORT_TIMING_UPDATED) {
            // The report is built against the current project data from the event's first data
            // pointer.
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(), event.getDataPtr(0));
            // An empty report opens no tab. A dialog is posted with invokeLater so it opens on the
            // Swing event thread, and the report's error string is appended after the first line
            // when it has text.
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Timing results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Timing Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                // false marks a fresh report rather than a layout restore. The project then
                // refreshes its timing results.
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.TIMING_SUMMARY_UPDATED) {
            // This and each following update branch repeat the same pattern: check for empty, show
            // a dialog, otherwise add a tab. Each uses its own message and title, and the
            // datasheet branch adds extra emptiness rules.
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Timing Summary results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Timing Summary Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.CHECK_TIMING_UPDATED) {
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Check Timing results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Check Timing Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.PULSE_WIDTH_UPDATED) {
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Report Pulse Width results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Pulse Width Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.DATASHEET_UPDATED) {
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            // A datasheet report that is not empty by its own test still counts as empty when its
            // timing data is null. It also counts as empty when each of the input, output and
            // clock tables is absent or of size zero and the path count is zero.
            boolean empty = report.isEmpty();
            if (!empty) {
                TimingData data = report.getTimingData();
                // For example, an input table of size 3 with zero paths keeps the report
                // non-empty. Absent output and clock tables, an input table of size 0 and zero
                // paths make it empty.
                if ((data == null) ||
                    ((!data.hasInputTable() || (data.getInputTable().getSize() == 0)) &&
                    (!data.hasOutputTable() || (data.getOutputTable().getSize() == 0)) &&
                    (!data.hasClockTable() || (data.getClockTable().getSize() == 0)) &&
                    (data.getPathCount() == 0))) {
                    empty = true;
                }
            }
            if (empty) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Datasheet results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Datasheet Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.REPORT_CDC_UPDATED) {
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Report CDC results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Report CDC Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.REPORT_BUS_SKEW_UPDATED) {
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Report Bus Skew results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Report Bus Skew Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.REPORT_EXCEPTIONS_UPDATED) {
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Report Exceptions results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Empty Report Exceptions Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.TIMING_CONFIG_UPDATED) {
            final TimingReport2 report = new TimingReport2(getProject().getProjectData(),
                                                           event.getDataPtr(0));
            if (report.isEmpty()) {
                SwingUtilities.invokeLater(() -> {
                    String message = "Report Config Timing results are empty.\n";
                    String errorString = report.getErrorString();
                    if (StringUtils2.hasText(errorString)) {
                        message += errorString;
                    }
                    HOptionPane.showTranslated(getWindow(), message, "Report Config Timing Results", JOptionPane.INFORMATION_MESSAGE);
                });
            } else {
                addReportTab(report, false);
                getProject().refreshTimingResults();
            }
        } else if (type == EventType.TIMING_RESULTS_STALE) {
            // Marks every tab out of date in one call, whatever kind of report each tab shows.
            setAllOutOfDate(true);
        } else if (type == EventType.CDC_REPORT_STALE) {
            // Only CDC path result tabs are touched. Both out-of-date flags, setOutOfDate2 and
            // setOutOfDate, are set to true on each.
            for (NavigableReportTab tab : tabs) {
                if (tab instanceof CdcPathResultView) {
                    final CdcPathResultView cdcView = (CdcPathResultView)tab;
                    cdcView.setOutOfDate2(true);
                    cdcView.setOutOfDate(true);
                }
            }
        }
    }

    @Override
    protected boolean isAffected(int typeId) {
        // True for any id accepted by isKnownId, or for one of the listed result type ids.
        return TimingResultType.isKnownId(typeId) ||
               (typeId == TimingResultType.CHECK_TIMING_RESULTS.getId()) ||
               (typeId == TimingResultType.PULSE_WIDTH_RESULTS.getId()) ||
               (typeId == TimingResultType.TIMING_SUMMARY_RESULTS.getId()) ||
               (typeId == TimingResultType.DATA_SHEET_RESULTS.getId()) ||
               (typeId == TimingResultType.CDC_RESULTS.getId()) ||
               (typeId == TimingResultType.EXCEPTION_RESULTS.getId()) ||
               (typeId == TimingResultType.TIMING_CONFIG_RESULTS.getId());
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    /**
     * Pushes the settings list into each ReportPanel among the open documents.
     */
    public void applyColumnSettings(ArrayList columnSettings){
        boolean applied = false;
        int tabCount = documentPane.getDocumentCount();
        JComponent component;
        for (int i = 0; i < tabCount; i++) {
            component = documentPane.getDocumentAt(i).getComponent();
            if (component instanceof ReportPanel) {
                applied = true;
                ReportPanel panel = (ReportPanel)component;
                panel.setColumnSettings(columnSettings);
            }
        }
        // Tab titles, pane layout, tab refresh and repaint run only when at least one ReportPanel
        // received the settings.
        if (applied) {
            refreshTabTitles();
            documentPane.revalidate();
            refreshHelper();
            repaint();
        }
    }

    @Override
    public void refreshHelper() {
        int tabCount = documentPane.getDocumentCount();
        JComponent component;
        for (int i = 0; i < tabCount; i++) {
            component = documentPane.getDocumentAt(i).getComponent();
            if (component instanceof AbstractTimingReportTab) {
                AbstractTimingReportTab panel = (AbstractTimingReportTab)component;
                panel.refresh();
            }
        }
        super.refreshHelper();
    }

    @Override
    protected boolean hasExtraContent() {
        // True exactly when the overlay was created in the constructor.
        return resultsOverlay != null;
    }

    /**
     * Builds a new list on each call, in document order, holding only components that are report
     * tabs; it is empty when none are open.
     */
    public ArrayList<AbstractTimingReportTab> getReportViews() {
        ArrayList<AbstractTimingReportTab> views = new ArrayList<AbstractTimingReportTab>();
        int count = documentPane.getDocumentCount();
        JComponent component;
        for (int i = 0; i < count; i++) {
            component = documentPane.getDocumentAt(i).getComponent();
            if (component instanceof AbstractTimingReportTab) {
                views.add((AbstractTimingReportTab)component);
            }
        }
        return views;
    }

    /**
     * Removes the timing paths from the path tables of every report tab, as after the paths were
     * deleted.
     */
    public void removeObjects(Collection paths) {
        // Tabs with no sections map are skipped. In the rest, only TimingPathResultSectionPanel
        // sections are asked to drop the given paths, and other section kinds are left as they
        // are.
        for (AbstractTimingReportTab view : getReportViews()) {
            if (view.sections == null) {
                continue;
            }
            for (Object section : view.sections.values()) {
                if (section instanceof TimingPathResultSectionPanel) {
                    ((TimingPathResultSectionPanel) section).removeSelectedPaths(paths);
                }
            }
        }
    }

    /**
     * Linear search in document order: the first report tab whose component name equals reportName
     * wins, and null means none matched.
     */
    public AbstractTimingReportTab findViewByName(String reportName) {
        int count = documentPane.getDocumentCount();
        for (int i = 0; i < count; i++) {
            Component component = documentPane.getDocumentAt(i).getComponent();
            if (component instanceof AbstractTimingReportTab) {
                if (component.getName().equals(reportName)) {
                    return (AbstractTimingReportTab)component;
                }
            }
        }
        return null;
    }

    /**
     * Brings the tab that shows the report to the front; a report without a tab is left alone.
     */
    public void selectReport(TimingReport2 report) {
        // A null report skips the lookup, so nothing is activated.
        AbstractTimingReportTab tab = (report != null) ? findViewByName(report.getName()) : null;
        if (tab != null) {
            activateTab(tab);
        }
    }

    public void rerunReport(AbstractTimingReportTab view) {
        // An up-to-date tab that is not already rerunning needs the user's confirmation, and any
        // answer other than OK cancels. Out-of-date or rerunning tabs rerun without asking.
        if (!view.isOutOfDate() && !view.isRerunning()) {
            String message = "The report '" + view.getReportName() + "' is up to date. Rerun anyway?";
            int choice = HOptionPane.showMessage(getProject().getWindow(), message, "Rerun Report", JOptionPane.OK_CANCEL_OPTION);
            if (choice != JOptionPane.OK_OPTION) {
                return;
            }
        }
        // The task runs under a ProgressDialog owned by the project window.
        RerunTask task = new RerunTask(view);
        ProgressDialog dialog = new ProgressDialog(getProject().getWindow(), task);
        dialog.start();
    }

    public AbstractTimingReportTab findActiveView() {
        ArrayList<AbstractTimingReportTab> views = getReportViews();
        for (AbstractTimingReportTab view : views) {
            // Returns the first report tab whose matchesReportFile accepts that tab's own report
            // name, or null when none does.
            if (view.matchesReportFile(view.getReportName())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Reruns one report tab. The command text is fixed at construction from the tab's source path
     * and is rewritten only for a tab that is already rerunning.
     */
    private class RerunTask extends MessageDialogBase {
        private String commandArgs = null;
        private AbstractTimingReportTab report = null;

        RerunTask(AbstractTimingReportTab view) {
            // The tab's source path serves as the command text that CommandExecutor runs.
            String cmdArgs = view.getSourcePath();
            report = view;
            if (view.isRerunning()) {
                // drop the -rpx option and keep the report under its current name
                if (cmdArgs.contains("-rpx ")) {
                    // The removed span runs from "-rpx " up to the next " -". For example,
                    // "report_timing -rpx a.rpx -max 5" becomes "report_timing  -max 5". When -rpx
                    // is the last option, everything from it to the end is dropped.
                    int start = cmdArgs.indexOf("-rpx ");
                    int end = cmdArgs.indexOf(" -", start + 1);
                    cmdArgs = cmdArgs.substring(0, start) + (end != -1 ? cmdArgs.substring(end, cmdArgs.length()) : "");
                }
                // The test is a plain substring match, so any "-name " text already in the command
                // stops the braced report name from being appended.
                if (!cmdArgs.contains("-name ")) {
                    cmdArgs += " -name " + TclUtils.brace(view.getReportName());
                }
            }
            commandArgs = cmdArgs;
        }

        @Override
        public boolean isCancellable() {
            // The rerun cannot be cancelled once it has started.
            return false;
        }

        @Override
        public void onStateChanged(int state) {
            // Only the failed state reaches onTaskFinished; other states are ignored.
            if (state == TaskStatus.STATUS_FAILED) {
                onTaskFinished();
            }
        }

        @Override
        public String getTaskMessage() {
            return "Rerunning timing report...";
        }

        @Override
        public String getTaskTitle() {
            return "Rerun Timing Report";
        }

        @Override
        public boolean needsConfirmation() {
            return true;
        }

        @Override
        public void runTask() {
            // The current status is fetched before running so that runTask can record the outcome
            // on it.
            TaskStatus status = TclCommandManager.getCurrentStatus();
            int result = 0;
            // Blank command text skips closing the tab and running, leaving result 0, so the task
            // is recorded as done.
            if (StringUtils2.hasText(commandArgs)) {
                // The old tab is closed, and the project design is handed to CommandExecutor,
                // before the command runs.
                TimingResultsView.this.closeTab(report);
                CommandExecutor.setDesign(TimingResultsView.this.getProject().getProjectData());
                result = CommandExecutor.runCommand(commandArgs);
            }
            // Any nonzero result from runCommand marks the status failed, which onStateChanged
            // then handles; zero marks it done.
            status.setState((result != 0) ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }

        @Override
        public boolean isUndoable() {
            return false;
        }

        /**
         * Empty hook, reached from onStateChanged only when the task fails.
         */
        public void onTaskFinished() {
        }
    }
}
