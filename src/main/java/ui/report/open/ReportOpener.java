/*
 * Opens a list of reports one after another. execute opens the first report and then only waits.
 * handleGuiEvent, registered on the current project, opens the next report each time an event of
 * type 520 names a report from this list. The wait ends when the iterator is drained, on cancel,
 * or after 30 s under AppEnvironment.isVitisAnalyzer(). finished notifies a project change and,
 * unless cancelled, after 500 ms re-shows the captured view and/or calls back the handler.
 */
package ui.report.open;

import java.util.Iterator;
import java.util.List;

import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.report.actions.ReportActions;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.collections.CollectionUtils;
import ui.utils.callback.CallbackHandler;
import ui.utils.debug.DebugLog;
import ui.utils.cancel.CancelCallback;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.views.DockableView;

public class ReportOpener implements Task, GuiEventListener, CancelCallback {
    private static final String defaultTitle = "Open Report Files";
    private static final String defaultMessage = "Opening report files...";
    private List<ReportBase> reports;private String title;
    private String progressMessage;
    private boolean showView;private CallbackHandler m_callBackClass;
    private DockableView reportView;
    private Iterator<ReportBase> reportIterator;
    private boolean cancelled = false;

    /**
     * Always passes true for showView; the progress dialog is requested only after full
     * construction, when the listener is already installed.
     */
    public ReportOpener(final List<ReportBase> reports, boolean showProgress) {
        this(reports, defaultTitle, defaultMessage, true);
        if (showProgress) {
            ReportActions.showDialog(this);
        }
    }

    public ReportOpener(List<ReportBase> reports, String title, String progressMessage, boolean showView) {
        this(reports, title, progressMessage, showView, null);
    }

    public ReportOpener(final List<ReportBase> reports,
                        String title,
                        String progressMessage,
                        boolean showView,
                        CallbackHandler callback)
    {
        // handleGuiEvent tests membership against this list, so only events naming one of these
        // reports move the sequence on.
        this.reports = ReportHelper.copyReports(reports);
        this.title = title;
        this.progressMessage = progressMessage;
        this.showView = showView;
        this.m_callBackClass = callback;

        // The listener is active from construction, before execute sets reportIterator, so events
        // arriving earlier are ignored by the null check in handleGuiEvent.
        installListeners();

    }

    private void installListeners() {
        ReportActions.getCurrentProject().addListener(this);
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override public void finished(int value) {
        cleanup();
        // The timer is created only when not cancelled and there is a view to show or a callback
        // to run.
        if (!cancelled && (showView || m_callBackClass != null)) {
            new ActionTimer(500, true, false, "Activate View Timer") {
                @Override public void timerActionPerformed() {
                    if (showView) {
                        // reportView is the view that was active when execute started; if there
                        // was none, all workspace views are refreshed instead.
                        if (reportView == null) {
                            ReportActions.refreshWorkspaceViews();
                        } else {
                            ReportActions.showViewInWorkspace(reportView);
                        }
                    }
                    if (m_callBackClass != null) {
                        m_callBackClass.handleCallback(ReportOpener.this);
                    }
                }
            };
        }
    }

    @Override public String getMessage() {
        return progressMessage;
    }

    @Override public String getTitle() {
        return title;
    }

    @Override
    public boolean isIndeterminate() {
        return true;
    }

    @Override public void execute() {
        // With a null or empty list, reportIterator stays null and handleGuiEvent never acts.
        if (!CollectionUtils.isNotEmpty(reports)) {
            return;
        }
        Thread.yield();
        reportView = ReportActions.getActiveDocument().getActiveView();
        reportIterator = reports.iterator();
        ReportBase report = reportIterator.next();
        ReportHelper.openReport(report, false);
        long start = Clock.now();
        // The remaining reports are opened one by one from handleGuiEvent
        while(reportIterator.hasNext()) {
            Thread.yield();
            ToolUtils.sleepMillis(500);
            Thread.yield();
            // && binds tighter than ||, so the loop breaks on cancel, or when verbose logging and
            // suppressed reporting are both on.
            if (cancelled || ReportActions.isVerboseLogging() && DebugLog.isReportingSuppressed()) {
                break;
            }
            if (AppEnvironment.isVitisAnalyzer()) {
                long duration = Clock.now() - start;
                if (duration > 30000L) {
                    AppEnvironment.printLine("Infinite Loop. Breaking...");
                    DebugLog.setSuppressed(true);
                    break;
                }
            }
        }
    }

    @Override
    public boolean runsInBackground() {
        return true;
    }

    @Override public void cancelPerformed() {
        cancelled = true;
    }

    /**
     * Each qualifying event opens at most one further report, so the list advances one event at a
     * time.
     */
    @Override public void handleGuiEvent(GuiEvent event) {
        if (reportIterator != null && reportIterator.hasNext()) {
            switch (event.getType()) {
            case 520:
                if (!(event.getObject() instanceof ReportBase)) {
                    break;
                }
                ReportBase report = (ReportBase)event.getObject();
                if (!reports.contains(report)) {
                    break;
                }
                if (cancelled) {
                    break;
                }
                report = reportIterator.next();
                if (ReportActions.isVerboseLogging()) {
                    // Under verbose logging, application timeline and waveform reports are
                    // skipped. For example, with [WAVEFORM, X] remaining, X is opened; if only
                    // skipped kinds remain, nothing is opened.
                    while (report.getReportKind() == ReportKind.APPLICATION_TIMELINE_REPORT || report.getReportKind() == ReportKind.WAVEFORM_REPORT) {
                        if (reportIterator.hasNext()) {
                            report = reportIterator.next();
                        } else {
                            return;
                        }
                    }
                }
                ReportHelper.openReport(report, false);
                break;
            default:
                break;
            }
        }
    }

    public void cleanup() {
        ReportActions.notifyProjectChanged(this);
    }
}
