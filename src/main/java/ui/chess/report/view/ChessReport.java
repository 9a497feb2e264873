/*
 * Models a compile report whose entries pair each AIE_CORE_PROJECT XML file from the parent build
 * target with the compile log that has the same base name, and keeps running counts of entry
 * states. onLoad calls reload, which fills the entry list once, sets the total and recounts
 * states; refreshStatus then notifies listeners on the Swing thread. updateStates scans the logs
 * for success or failure phrases on the main thread and recounts without replacing the stored
 * entries. activate builds a ChessReportTreeView and then the docked panel, and releaseResources
 * tears down both along with the entries. Every read and write of the counters synchronizes on the
 * shared Counters object.
 */
package ui.chess.report.view;

import com.xilinx.frank.frameworks.Report;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.c.n.report.ReportType;
import ui.core.actions.ids.ActionId;
import ui.chess.report.log.ReportFile;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.AiEngineReport;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.frmwork.events.GuiEvent;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.views.DockableView;

public class ChessReport extends ReportBase {

    /**
     * Created lazily by getReportEntries and replaced as a whole by setEntries; it stays empty
     * until reload runs under an AiEngineReport parent.
     */
    private List<ReportEntry> entries;
    /**
     * Shared tallies: total comes only from setTotal (entry or XML count), and the other four are
     * rebuilt by resetCounters followed by countState, so a reset never zeroes total.
     */
    private Counters counters;
    /**
     * Guards only the lazy creation of the entry list, not later reads or changes to it.
     */
    private Lock entriesLock = new ReentrantLock();
    private Lock updateLock = new ReentrantLock();

    /**
     * Plain mutable holder with no locking of its own; every accessor in ChessReport holds its
     * monitor, because updateStates counts from queued tasks while other threads may be reading.
     */
    public static class Counters {
        public int total;
        public int completed;
        public int running;
        public int error;
        public int warning;
    }

    // Create a pattern to handle the variable whitespace (space or tab)
    public static final Pattern FINISHED_SUCCESS_PATTERN = Pattern.compile("Compilation\\s+finished\\s+successfully");
    public static final Pattern NOT_FINISHED_PATTERN = Pattern.compile("Compilation\\s+not\\s+finished");

    public ChessReport() {
        super((com.xilinx.frank.frameworks.Report)null);
    }

    public ChessReport(SummaryNode owner2, List<com.xilinx.frank.frameworks.Report> files,
                       List<com.xilinx.frank.frameworks.Report> reports) {
        // The base class gets the first file of files, or, if that list is empty, the first of
        // reports, or null if both are empty.
        super(owner2, firstReportFile(files, reports));
        setDeferredLoad(true);
        counters = new Counters();
    }

    /**
     * files wins even when reports is also non-empty; both lists must be non-null, since isEmpty
     * is called on them directly.
     */
    private static File firstReportFile(List<com.xilinx.frank.frameworks.Report> files, List<com.xilinx.frank.frameworks.Report> reports) {
        if (!files.isEmpty()) {
            return files.get(0).getReportFile().toFile();
        } else {
            if (!reports.isEmpty()) {
                return reports.get(0).getReportFile().toFile();
            }
        }
        return null;
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_CHESS_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.CHESS_REPORT;
    }

    @Override
    public String getTypeKey() {
        return "FRANK_CHESS_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.CHESS_REPORT;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.CHESS_REPORT;
    }

    @Override
    public boolean acceptsFile(File file) {
        return true;
    }

    @Override
    public boolean acceptsParent(ReportBase report) {
        return false;
    }

    @Override
    public void acceptVisitor(ReportVisitor visitor) {

    }

    @Override
    protected DockableView createView() {
        // When the view is ready it is installed at once and the installed view is returned; every
        // other path returns null.
        if (isViewReady()) {
            ChessReportTreeView treePanel = (ChessReportTreeView) getTreeView();
            return installView(new ChessReportPanel(this, treePanel));
        } else {
            // Outside a running task, and once a tree view exists, installation is queued on the
            // Swing event thread instead of being done here.
            if (!AppEnvironment.isTaskRunning() && getTreeView() != null) {
                SwingUtilities.invokeLater(() -> {
                    ChessReportTreeView treePanel = (ChessReportTreeView) getTreeView();
                    installView(new ChessReportPanel(this, treePanel));
                    // Queued as a second event so that it runs after the panel installation above
                    // has finished; it then expands the whole navigation tree and selects its
                    // first section.
                    SwingUtilities.invokeLater(() -> {
                        ReportSectionNavigationTree tree = treePanel.getNavigationTree();
                        tree.expandAll();
                        tree.selectNodeByName(tree.getFirstSectionName());
                    });
                });
                return null;
            }
            return null;
        }
    }

    @Override
    public boolean isFilterable() {
        return true;
    }

    /**
     * Delegates to the parent summary node; any other kind of parent, including none, counts as
     * not compiling.
     */
    public boolean isCompiling() {
        // Only a report listed under a compile summary that is still building counts as compiling.
        return getParentNode() instanceof AiEngineReport && ((AiEngineReport) getParentNode()).isCompiling();
    }

    @Override
    public boolean isSortable() {
        return false;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    /**
     * Two threads racing here get the same list, because the null check and the creation happen
     * under entriesLock; the returned list itself is not guarded, and reload synchronizes on it
     * directly.
     */
    public List<ReportEntry> getReportEntries() {
        entriesLock.lock();
        try {
            if (entries == null) {
                entries = new ArrayList<>();
            }
        } finally {
            entriesLock.unlock();
        }
        return entries;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void activate(int mode) {
        if (isDisposed()) {
            return;
        }
        setTreeView(new ChessReportTreeView(this));
        createView();
    }

    /**
     * Each XML file becomes one entry. Each log is then attached to the first entry whose filename
     * equals the log's base name from FileUtils3.getBaseName. Logs that match no entry are
     * dropped, and if two logs match the same entry, the later one replaces the earlier summary.
     */
    private List<ReportEntry> buildEntries(List<File> xmlFiles, List<File> logFiles) {
        List<ReportEntry> e = new ArrayList<>();
        for (File f : xmlFiles) {
            e.add(new ReportEntry(this, this.getSummaryNode(), f));
        }
        for (File lf : logFiles) {
            e.stream().filter(ein -> ein.getFilename().equals(FileUtils3.getBaseName(lf))).findFirst().ifPresent(ein -> ein.setSummary(new ReportFile(lf, ein)));
        }
        return e;
    }

    /**
     * total is deliberately left alone, because it tracks the entry count rather than a state
     * tally.
     */
    private void resetCounters() {
        synchronized (counters) {
            counters.completed = 0;
            counters.running = 0;
            counters.error = 0;
            counters.warning = 0;
        }
    }

    /**
     * Recounts from each stored entry's current state, then dispatches event 536 on the Swing
     * thread; ChessReportTreeView answers it by repainting its navigation tree.
     */
    public void refreshStatus() {
        resetCounters();
        for (ReportEntry entry : getReportEntries()) {
            countState(entry.getState());
        }
        SwingUtilities.invokeLater(() -> {
            GuiEvent e = new GuiEvent(536, this);
            ReportActions.getRunManager().dispatch(e);
        });
    }

    /**
     * UNKNOWN has no case, so it adds to no counter; for example, states COMPLETED, UNKNOWN and
     * ERROR give completed 1, error 1, running 0 and warning 0.
     */
    private void countState(ReportEntry.EntryState state) {
        synchronized (counters) {
            switch (state) {
                case COMPLETED:
                    counters.completed++;
                    break;
                case RUNNING:
                    counters.running++;
                    break;
                case ERROR:
                    counters.error++;
                    break;
                case WARNING:
                    counters.warning++;
                    break;
            }
        }
    }

    /**
     * Builds entries only while the list is empty, so repeated onLoad calls do nothing once it is
     * filled; releaseResources clears the list, which lets a later reload fill it again.
     */
    public void reload() {
        synchronized (getReportEntries()) {
            if (getReportEntries().isEmpty()) {
                resetCounters();
                if (getParentNode() instanceof AiEngineReport) {
                    AiEngineReport report = (AiEngineReport) getParentNode();
                    List<File> xmlFiles = report.getBuildTarget()
                            .getFilteredReports(Report.ReportType.AIE_CORE_PROJECT, Report.FileType.XML).
                            stream().map(r -> r.getReportFile().toFile()).collect(Collectors.toList());
                    List<File> logFiles = report.getBuildTarget()
                            .getFilteredReports(Report.ReportType.AIE_CORE_COMPILE_LOG, Report.FileType.TEXT).
                            stream().map(r -> r.getReportFile().toFile()).collect(Collectors.toList());
                    // The copy helper's returned lists replace the source paths, so the entries
                    // point at the copies; either branch builds the entries the same way.
                    if (isCopyRequired()) {
                        xmlFiles = ReportHelper.copyAllEntries(this, xmlFiles);
                        logFiles = ReportHelper.copyAllEntries(this, logFiles);
                        setEntries(buildEntries(xmlFiles, logFiles));
                    } else {
                        setEntries(buildEntries(xmlFiles, logFiles));
                    }
                    // Fresh entries all start UNKNOWN, so right after a reload the state counters
                    // are all zero while total equals the number of XML files.
                    refreshStatus();
                }
            }
        }
    }

    @Override
    public void onLoad() {
        reload();
    }

    /**
     * Rescans every log and recounts each state after resetting the counters.
     * The ReportEntry objects made here are not stored.
     */
    public void updateStates(AiEngineReport report) {
        // Gathers the same XML and log reports that reload uses, with the same optional copy step.
        List<File> xmlFiles = report.getBuildTarget()
                .getFilteredReports(Report.ReportType.AIE_CORE_PROJECT, Report.FileType.XML).
                        stream().map(r -> r.getReportFile().toFile()).collect(Collectors.toList());
        List<File> logFiles = report.getBuildTarget()
                .getFilteredReports(Report.ReportType.AIE_CORE_COMPILE_LOG, Report.FileType.TEXT).
                        stream().map(r -> r.getReportFile().toFile()).collect(Collectors.toList());
        if (isCopyRequired()) {
            xmlFiles = ReportHelper.copyAllEntries(this, xmlFiles);
            logFiles = ReportHelper.copyAllEntries(this, logFiles);
        }
        // One count per XML file; each queued task decrements it whether or not a matching log was
        // found, so the wait loop below can finish.
        AtomicInteger wait = new AtomicInteger(xmlFiles.size());
        // logFiles is reassigned above and so cannot be captured by the lambda; this effectively
        // final copy can.
        final List<File> finalLogs = logFiles;
        resetCounters();
        for (File f : xmlFiles) {
            ReportActions.runInMainThread(() -> {
                ReportEntry e = new ReportEntry(this, getSummaryNode(), f);
                // Unreadable logs are skipped, which leaves that entry uncounted, as is one with
                // no matching log.
                finalLogs.stream().filter(lf -> lf.canRead())
                        .filter(lf -> e.getFilename().equals(FileUtils3.getBaseName(lf)))
                        .findFirst().ifPresent(lf -> {
                            ReportEntry.EntryState state = ReportEntry.EntryState.UNKNOWN;
                            // Every line is read and the last matching phrase wins; a log with
                            // "Compilation not finished" followed later by "Compilation finished
                            // successfully" ends COMPLETED. A read error keeps whatever state had
                            // been reached so far.
                            try (BufferedReader br = new BufferedReader(new FileReader(lf))) {
                                String line;
                                while ((line = br.readLine()) != null) {
                                    // find matches the phrase anywhere in the line, not only the
                                    // whole line.
                                    if (FINISHED_SUCCESS_PATTERN.matcher(line).find()) {
                                        state = ReportEntry.EntryState.COMPLETED;
                                    } else if (NOT_FINISHED_PATTERN.matcher(line).find()) {
                                        state = ReportEntry.EntryState.ERROR;
                                    }
                                }
                            } catch (IOException ignore) {
                            }
                            // Only a still-UNKNOWN log becomes RUNNING, and only while the parent
                            // is compiling and the log was modified after the report's start time.
                            if (!ReportEntry.EntryState.COMPLETED.equals(state) && !ReportEntry.EntryState.ERROR.equals(state) && isCompiling() && (lf.lastModified() > getStartTime())) {
                                state = ReportEntry.EntryState.RUNNING;
                            }
                            countState(state);
                        });
                wait.getAndDecrement();
            });
        }
        // The calling thread polls every 300 ms until every queued task has run; an interrupt does
        // not end the wait.
        while (wait.get() > 0) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignore) {
            };
        }
        // total becomes the XML count scanned here; event 541 is dispatched on the calling thread,
        // not through invokeLater.
        setTotal(xmlFiles.size());
        GuiEvent e = new GuiEvent(541, this, this);
        ReportActions.getRunManager().dispatch(e);
    }

    @Override
    protected void releaseResources() {
        // The tree view is cleaned first, then each entry, then the list is emptied so that a
        // later reload rebuilds it, and only after that the base class releases its own resources.
        if (getTreeView()!=null) {
            getTreeView().cleanup();
        }
        getReportEntries().forEach(re -> re.cleanup());
        getReportEntries().clear();
        super.releaseResources();
    }

    /**
     * Locks on this report rather than on entriesLock, and sets total to the new list's size at
     * the same time.
     */
    public synchronized void setEntries(List<ReportEntry> entries) {
        this.entries = entries;
        setTotal(entries.size());
    }

    public int getTotal() {
        synchronized (counters) {
            return counters.total;
        }
    }

    public int getCompleted() {
        synchronized (counters) {
            return counters.completed;
        }
    }

    public int getRunning() {
        synchronized (counters) {
            return counters.running;
        }
    }

    public int getError() {
        synchronized (counters) {
            return counters.error;
        }
    }

    public int getWarning() {
        synchronized (counters) {
            return counters.warning;
        }
    }

    public void setTotal(int value) {
        synchronized (counters) {
            counters.total = value;
        }
    }

    /**
     * The class never takes this lock itself; it is only handed to callers.
     */
    public Lock getUpdateLock() {
        return updateLock;
    }

}
