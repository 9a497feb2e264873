/*
 * Opens file paths one at a time. After each open it waits for a global GUI event that names a
 * file item or chart viewer for the current path before moving to the next file. Construction
 * registers the listener, installs a MessageManager that collects messages and sets the workspace
 * read-only. It also queues a progress dialog driven by a delay task and opens the first file.
 * Missing or unrecognised paths add an info message and are skipped at once. When the files run
 * out or opening is cancelled, a 1 s timer runs cleanup. cleanup unregisters the listener,
 * rebuilds the tree, clears read-only, finishes the delay task and schedules refreshes and a
 * global search.
 */
package ui.report.open;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.ChartViewer;
import ui.c.j.e.panel.FileItem;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.navigator.ReportNavigatorView;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.search.results.GlobalSearch;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.cancel.CancelCallback;
import ui.utils.message.MessageFilter;
import ui.utils.message.MessageManager;
import ui.utils.timer.ActionTimer;
import ui.views.messages2.MessageSeverity;

public class SequentialFileOpener implements GuiEventListener, CancelCallback {
    /**
     * task is the delay task shown by the progress dialog; cleanupTimer holds the latest pending
     * cleanup so earlier ones can be cancelled.
     */
    private Task   task;       private ActionTimer   cleanupTimer;
    private MessageManager dialog;
    /**
     * A copy of the paths used only to match event paths; fileIterator walks the caller's list
     * itself.
     */
    private List<String>   remainingFiles;
    private Iterator<String> fileIterator;

    /**
     * Starts from the debug flag and is also set when no reports are loaded; when true,
     * updateBusyState refreshes the workspace. currentFile is the last path handed to an open
     * call, and events for any other path are ignored.
     */
    private boolean deferUpdates = ReportActions.isDebugEnabled();    private String currentFile;
    private String progressMessage;
    private String title;
    private boolean cancelled;
    /**
     * With a null or empty list, only an idle check is scheduled: no listener, dialog or iterator
     * is set up.
     */
    public SequentialFileOpener(final List<String> paths, final String title, final String message) {
        if (!CollectionUtils.isNotEmpty(paths)) {
            ReportActions.scheduleIdleCheck();
        } else {
            remainingFiles = CollectionUtils.copyOf(paths);
            fileIterator = paths.iterator();
            this.title = title;
            progressMessage = message;

            initDialog();

            start();
        }
    }

    @Override public void cancelPerformed() {
        cancelled = true;
    }

    public void cleanup(){
        updateBusyState(deferUpdates);
        ReportActions.unregisterGlobally(this);
        ReportNavigatorView tree = ReportActions.getActiveTreeRoot();
        if (tree != null) {
            tree.rebuild();
            updateBusyState(false);
        }
        ReportActions.setReadOnly(false);
        if(task != null) {
            // Finishing the delay task sets its stop flag, so its one-second sleep loop ends and
            // the progress dialog can close.
            task.finished(0);
        }

        new ActionTimer(1500, true, false, "Select First Report Holder Node Timer"){
            @Override public void timerActionPerformed() {
                updateBusyState(deferUpdates);
                ReportActions.refreshTreeView();
                // Pending messages are shown only outside batch-or-GUI mode; the shared
                // MessageManager instance is cleared afterwards in either case.
                if (!AppEnvironment.isBatchOrGui() && dialog != null) {
                    SwingUtilities.invokeLater(() -> dialog.showPendingMessages());
                }

                SwingUtilities.invokeLater(()->MessageManager.setInstance(null));
                // Preferences are saved only when debug is off, and debug is switched off
                // afterwards in both cases.
                if (!ReportActions.isDebugEnabled()) {
                    AnalyzerPreferences.saveAndRefresh(true);
                }
                ReportActions.setDebugEnabled(false);
                ReportActions.setGuiActive(false);
                new ActionTimer(1500, true, false, "Global Search Timer"){
                    @Override public void timerActionPerformed() {
                        SwingUtilities.invokeLater(() -> GlobalSearch.openFolders(ReportActions.listOpenRuns()));
                    }
                };
            }
        };
    }

    @Override public void handleGuiEvent(GuiEvent event) {
        if (event != null && event.hasSource() && event.hasObject()) {
            // Types 500, 501 and 511 to 513 carry a FileItem and 517 a ChartViewer; each supplies
            // the path that openNext matches against currentFile.
            switch (event.getType()) {
            case 500:
            case 501:
            case 511:
            case 512:
            case 513:
                FileItem newFileItem = (FileItem)event.getObject();
                openNext(newFileItem.getPath());
                break;
            case 517:
                ChartViewer viewer = (ChartViewer)event.getObject();
                openNext(viewer.getPath());
                break;
            default:
                break;
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void updateBusyState(boolean deferUpdates) {
        if (deferUpdates) {
            ReportActions.refreshCurrentWorkspace();
        }
        ReportActions.collapseOutline();
    }

    /**
     * Sleeps in one-second steps until iterations run out or finished is called, so 100 iterations
     * keep the dialog busy for at most about 100 s.
     */
    private Task createDelayTask(final int iterations){
        return new Task()  {
            private boolean stopped = false;

            @Override
            public boolean canCancel() {
                return true;
            }

            @Override
            public void finished(int code) {
                stopped = true;
            }

            @Override
            public String getMessage() {
                return progressMessage;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public boolean isIndeterminate() {
                return true;
            }

            @Override
            public void execute() {
                for (int ii = 0; ii < iterations; ++ii) {
                    if (stopped) break;
                    ToolUtils.sleepMillis(1000);
                }
            }

            @Override
            public boolean runsInBackground() {
                return true;
            }
        };
        
    }

    private void initDialog() {
        _installListeners();
        MessageFilter filter = cause->"compile_summary_already_open".equals(cause.getId());
        dialog = new MessageManager(false);
        dialog.addFilters(filter);
        MessageManager.setInstance(dialog);
        // When not already deferring, deferUpdates is turned on only if
        // ReportHelper.hasReports(false) finds no reports.
        if (!deferUpdates) {
            boolean hasReports = ReportHelper.hasReports(false);
            deferUpdates = !hasReports;
        }
    }

    private void _installListeners() {
        ReportActions.registerGlobally(this);
    }

    /**
     * A null id means an internal call that advances unconditionally. A non-null id from an event
     * must equal currentFile and still be in remainingFiles, and is removed there. A second event
     * for the same path is then dropped.
     */
    private void openNext(final String id){
        if (fileIterator != null && fileIterator.hasNext() && !isCancelled()) {
            if (StringUtils2.hasText(id)) {
                // Example: with currentFile "a.csv", an event for "b.csv" returns without opening
                // anything.
                if (StringUtils2.hasText(currentFile) && !currentFile.equals(id)) {
                    return;
                } else if (remainingFiles.contains(id)){
                    remainingFiles.remove(id);
                } else {
                    return;
                }
            }

            final String filePath = fileIterator.next();
            if (FileUtils3.exists(filePath)) {
                currentFile = filePath;
                progressMessage = "Opening " + FileUtils3.getFileName(filePath) + "...";
                ReportActions.showStatusMessage(progressMessage);
                if (ReportHelper.isValidProjectPath(filePath)) {
                    // A null result means there is nothing to wait for, so the next file is opened
                    // at once. Otherwise the opener waits for an event naming this path.
                    Object result = ReportActions.openReportFile(filePath, dialog);
                    if (result == null) {
                        openNext(null); // Open next file
                    } else {
                        updateBusyState(deferUpdates);
                    }
                } else if (ReportHelper.isValidFilePath(filePath)) {
                    // As with reports, a non-null result waits for an event, but the busy state is
                    // not updated here.
                    Object result = ReportHelper.openPath(filePath, dialog);
                    if (result == null) {
                        openNext(null); // Open next file
                    }
                } else {
                    dialog.addMessageForPath(filePath, title,
                            String.format("File: '%s' is not a valid summary or report file.", filePath),
                            MessageSeverity.info);
                    openNext(null); // Open next file
                }
            } else {
                dialog.addMessageForPath(filePath, title, String.format("File: '%s' does not exist.", filePath), MessageSeverity.info);
                openNext(null); // Open next file
            }
        } else {
            // Reached when the files run out, when cancelled, or when there is no iterator.
            // Cancelling an earlier timer ensures cleanup runs once, 1 s after the last such call.
            if (cleanupTimer != null) {
                cleanupTimer.cancel();
                updateBusyState(deferUpdates);
            }
            cleanupTimer = new ActionTimer(1000, true, false, "Cleanup Timer"){
                @Override public void timerActionPerformed() {
                    SwingUtilities.invokeLater(SequentialFileOpener.this::cleanup);
                }
            };
        }
    }

    private void start(){
        if(!fileIterator.hasNext()){ // file list is empty; bail
            cleanup();
            return;
        }

        updateBusyState(false);
        // The workspace stays read-only until cleanup clears it.
        ReportActions.setReadOnly(true);

        if(task == null) {
            task = createDelayTask(100);
            SwingUtilities.invokeLater(()->{
                ProgressDialog progressDialog = new ProgressDialog(AppEnvironment.getActiveWindow2(), task, true, false){
                    // Both overrides ignore the argument and show the opener's current
                    // progressMessage and title, so the dialog follows the text set in openNext.
                    @Override public void setStatusText(String text) {
                        ReportActions.showStatusMessage(progressMessage);
                        super.setStatusText(progressMessage);
                    }

                    @Override public void setTitle(String s) {
                        super.setTitle(title);
                    }
                };
                cancelled = false;
                progressDialog.setCancelCallback(this);
                progressDialog.start();
            });
            AppEnvironment.notifyModeChange();
        }
        // The first file is opened synchronously here, before the queued progress dialog is shown.
        openNext(null);
    }
}
