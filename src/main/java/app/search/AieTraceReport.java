/*
 * A waveform report for engine trace data that works in two modes, chosen by whether the primary
 * report is an event trace. Event traces are converted to a waveform database by running hwanalyze
 * over the trace and config files. Other traces are tied to a VCD, system.wdb and system.wcfg, and
 * an events file. The constructors record the trace, config and compile-directory inputs, and then
 * initFiles settles the wdb, wcfg, VCD and events paths that later calls read. createView consults
 * isSwitchable and isTableMode, which validate the compiler work directory and run the conversion,
 * before a TraceReportTask view is opened.
 */
package app.search;

import com.xilinx.frank.frameworks.Report;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import ui.core.actions.ids.ActionId;
import ui.report.actions.ReportActions;
import ui.analyzer.common.ReportLocator;
import ui.analyzer.report.ReportVisitor;
import ui.waveform.report.ReportBase;
import ui.waveform.report.WaveformReport;
import ui.collapsible.tabs.WaveformComparePanel;
import ui.c.j.e.menu.ReportHelper;
import ui.process.CommandBuilder;
import ui.process.CommandRunner;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.l.summarydialogs.SetAieCompileSummaryDialog;
import ui.c.l.summarymodel.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.views.DockableView;
import ui.views.messages2.MessageSeverity;

public class AieTraceReport extends WaveformReport {
    /**
     * Public and mutable. The list-taking constructor stores the caller's list here as is, and
     * archived event-trace generation replaces it with copies.
     */
    public List<File> traceConfigFiles;
    private File compileSummaryFile;
    /**
     * Source VCD for trace data that still needs conversion. initFiles sets it to null when an
     * up-to-date system.wdb beside it can be reused.
     */
    public File vcdFile;
    public List<File> traceFiles;
    private File eventsFile;
    /**
     * Optional report whose file supplies the events file. It must be set before initFiles runs,
     * which reads it.
     */
    private Report linkedReport2;

    public AieTraceReport() {
        // Passes a null report, so the delegated constructor skips initFiles and leaves the file
        // paths unset.
        this((Report) null, (ui.aiengine.session.SummaryNode) null);
    }

    public AieTraceReport(File file) {
        super(file);
        this.traceConfigFiles = new ArrayList();
        this.traceFiles = new ArrayList();
        initFiles();
    }

    public AieTraceReport(ui.aiengine.session.SummaryNode summaryContext, File file) {
        super(summaryContext, file);
        this.traceConfigFiles = new ArrayList();
        this.traceFiles = new ArrayList();
        initFiles();
    }

    public AieTraceReport(Report report, ui.aiengine.session.SummaryNode summaryContext) {
        super(report, summaryContext);
        this.traceConfigFiles = new ArrayList();
        this.traceFiles = new ArrayList();
        // The lists are created before this check, so a report-less instance still has empty lists
        // but no wdb, wcfg or events paths.
        if (report == null) {
            return;
        }
        initFiles();
    }

    public AieTraceReport(Report report, ui.aiengine.session.SummaryNode summaryContext, File file, Report report2) {
        super(report, summaryContext);
        this.traceConfigFiles = new ArrayList();
        this.traceFiles = new ArrayList();
        // Both fields are assigned before initFiles, because it reads linkedReport2 and the
        // compile directory is consulted later by isTableMode.
        this.compileSummaryFile = file;
        this.linkedReport2 = report2;
        initFiles();
    }

    /**
     * The list must not be empty: its first report becomes the primary one, and every report in it
     * supplies a trace file. configFiles is kept as given rather than copied, so
     * addTraceConfigFile adds to the caller's list.
     */
    public AieTraceReport(List<Report> reports, ui.aiengine.session.SummaryNode summaryContext, File file, List<File> configFiles) {
        super(reports.get(0), summaryContext);
        this.traceConfigFiles = new ArrayList();
        this.traceFiles = new ArrayList();
        this.compileSummaryFile = file;
        // One trace file per report, taken from each report's file in list order. The first report
        // also becomes the primary report above.
        this.traceFiles = (List) reports.stream().map(report -> {
            return report.getReportFile().toFile();
        }).collect(Collectors.toList());
        this.traceConfigFiles = configFiles;
        initFiles();
    }

    public List<File> getTraceConfigFiles() {
        return this.traceConfigFiles;
    }

    /**
     * Skips files already present by File.equals, which compares path names, so two spellings of
     * the same file can both be added.
     */
    public void addTraceConfigFile(File file) {
        if (this.traceConfigFiles.contains(file)) {
            return;
        }
        this.traceConfigFiles.add(file);
    }

    public List<File> getTraceFiles() {
        return this.traceFiles;
    }

    @Override
    public boolean isTraceReport() {
        return true;
    }

    @Override
    public void loadTrace(int i) {
        // Does nothing once loaded, so repeated calls never open a second view.
        if (isLoaded()) {
            return;
        }
        openView(new TraceReportTask(this));
    }

    @Override
    public ActionId getActionId() {
        return ActionId.AIE_TRACE_REPORT;
    }

    @Override
    public String[] getRequiredFileNames() {
        return FileFilters.getTraceFilePatterns();
    }

    /**
     * The generated waveform database, once its path is known, stands in for the report's own
     * file.
     */
    @Override
    public File getFile() {
        if (this.wdbFile != null) {
            return this.wdbFile;
        }
        return super.getFile();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AI_ENGINE_TRACE_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.AIE_TRACE_REPORT;
    }

    @Override
    public String getReportTypeName() {
        return "FRANK_AIE_TRACE_REPORT";
    }

    @Override
    public ActionId getReportCategory() {
        return ActionId.AIE_TRACE_REPORT;
    }

    /**
     * Regeneration is wanted exactly when isSwitchable reports stale or missing output.
     */
    @Override
    public boolean needsRegeneration() {
        return isSwitchable();
    }

    @Override
    public boolean supportsRefresh() {
        return true;
    }

    @Override
    public boolean supportsExport() {
        return true;
    }

    @Override
    public boolean isTemporary() {
        return true;
    }

    @Override
    public boolean acceptsFile(File file) {
        return FileUtils3.isReadableFile(file) && FileFilters.isTraceFile(file);
    }

    /**
     * Only non-archived reports under a RunSummarySelectable parent are checked; archived reports
     * take the directory from their parent node instead. A missing directory opens the setter
     * dialog when the run summary is editable, and otherwise shows a read-only notice.
     */
    @Override
    public void ensureCompileSummary() {
        if (isArchived()) {
            return;
        }
        SummaryNode parentNode = getParentNode();
        if (!(parentNode instanceof RunSummarySelectable)) {
            return;
        }
        File compileSummaryFile = getCompileSummaryFile();
        if (compileSummaryFile == null || !compileSummaryFile.exists()) {
            if (((RunSummarySelectable) parentNode).isEditable()) {
                new SetAieCompileSummaryDialog(this).showCentered();
            } else {
                HOptionPane.showTranslated(ReportActions.getParentWindow(), "The AI Engine compile summary is required to open the trace report.\n\nUnable to set AI Engine compile summary because the run summary file is read only.", "Set AI Engine Compile Summary", 1);
            }
        }
    }

    public void setCompileSummaryFile(File file) {
        this.compileSummaryFile = file;
    }

    /**
     * Returns null unless the owning chart is a WaveformEventsView.
     */
    public ResourceToggleButton getTraceToggleButton() {
        WaveformComparePanel waveformComparePanel = getOwnerChart();
        if (waveformComparePanel instanceof WaveformEventsView) {
            return ((WaveformEventsView) waveformComparePanel).getEventsToggle();
        }
        return null;
    }

    @Override
    protected DockableView createView() {
        // Output is stale, so isTableMode regenerates it here. A failed generation, or a success
        // that still leaves no wdb on disk, sets viewFailed and yields no view.
        if (isSwitchable()) {
            if (!isTableMode()) {
                this.viewFailed = true;
                return null;
            } else if (!getWdbFile().exists()) {
                this.viewFailed = true;
                // Active reports fail silently. Otherwise an info message about the missing report
                // file is logged.
                if (isActive()) {
                    return null;
                }
                MessageManager.getInstance().addMessage(getWdbFile(), "Missing Report File", "Report file " + FileUtils3.getDisplayPath(getWdbFile()) + " does not exist.", MessageSeverity.info);
                return null;
            }
        }
        // Off the event dispatch thread, this returns null: nothing is scheduled while a task is
        // running, and otherwise the open is queued with invokeLater.
        if (!isActive() && !SwingUtilities.isEventDispatchThread()) {
            if (AppEnvironment.isTaskRunning()) {
                return null;
            }
            SwingUtilities.invokeLater(() -> {
                openView(new TraceReportTask(this));
            });
            return null;
        }
        return openView(new TraceReportTask(this));
    }

    /**
     * True if the superclass says so. Otherwise it is true only for sources that are not already
     * wdb or wcfg, when the wdb is missing or older than the source, or older than the summary
     * file for archived reports. For example, a source at time 200 and a wdb at time 100 give
     * true.
     */
    @Override
    public boolean isSwitchable() {
        if (super.isSwitchable()) {
            return true;
        }
        if (!FileFilters.isWdbExtension(FileUtils3.getExtension(getSourceFile())) && !FileFilters.isWcfgExtension(FileUtils3.getExtension(getSourceFile()))) {
            File file = getWdbFile();
            if (isArchived()) {
                return !file.exists() || file.lastModified() < getSummaryReport().getFile().lastModified();
            }
            return !file.exists() || file.lastModified() < getSourceFile().lastModified();
        }
        return false;
    }

    /**
     * Synchronized so that validation and generation do not run concurrently on one report. The
     * compile directory must be present and be a directory. Then event traces run hwanalyze and
     * other traces ask the parent kernel to apply profile settings. The log warnings are read only
     * after a successful event-trace run.
     */
    @Override
    public synchronized boolean isTableMode() {
        File compileSummaryFile = getCompileSummaryFile();
        if (!StringUtils2.isPresent(compileSummaryFile)) {
            clearLinks();
            if (!isActive()) {
                String message = String.format("The AI Engine compiler work directory is not available. It is required to generate %s.", getWdbFile());
                MessageManager.getInstance().addMessage(getWdbFile(), getTitle(), message, MessageSeverity.info);
            }
            return false;
        } else if (!FileUtils3.isDirectory(compileSummaryFile)) {
            clearLinks();
            if (!isActive()) {
                String message = String.format("The AI Engine compiler work directory '%s' does not exist. It is required to generate %s.", compileSummaryFile, getWdbFile());
                MessageManager.getInstance().addMessage(getWdbFile(), getTitle(), message, MessageSeverity.info);
            }
            return false;
        } else {
            boolean isEventTrace = isEventTrace();
            boolean success = isEventTrace ? runHwanalyze(compileSummaryFile) : fetchTraceFromCompileSummary(compileSummaryFile);
            if (!success) {
                clearLinks();
                ReportHelper.reportError(this, getDisplayName(false));
            } else if (isEventTrace) {
                ArrayList<String> warnings = readHwanalyzeWarnings();
                if (warnings.size() > 0) {
                    ReportHelper.reportWarnings(this, getDisplayName(false), warnings);
                }
            }
            return success;
        }
    }

    /**
     * The tool path is "<bin>/hwanalyze" and must be executable. For archived reports, the trace
     * and config files are first copied into the output directory, and the package directory
     * becomes the parent kernel's work directory. With no package directory, this returns false.
     */
    private boolean runHwanalyze(File file) {
        String vitisBinDir = AppEnvironment.getVitisBinDir();
        String toolPath = String.format("%s/hwanalyze", vitisBinDir);
        if (!FileUtils3.isExecutable(toolPath)) {
            if (!isActive()) {
                String message = String.format("%s does not exist in order to generate %s.", toolPath, getWdbFile());
                MessageManager.getInstance().addMessage(getWdbFile(), getTitle(), message, MessageSeverity.info);
                return false;
            }
            return false;
        }
        if (isArchived()) {
            ArrayList copies = new ArrayList();
            for (File traceFile : this.traceFiles) {
                // An entry whose archived stream is null is left out of the copies.
                try (InputStream stream = openArchivedFile(traceFile)) {
                    if (stream != null) {
                        File copy = new File(getOutputDir(), traceFile.getName());
                        copies.add(copy);
                        Files.copy(stream, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    return false;
                }
                this.traceFiles = copies;
            }
            SummaryNode parentNode = getParentNode();
            if (parentNode instanceof AiEngineKernel) {
                file = ((AiEngineKernel) parentNode).getWorkDir();
            }
            if (file == null) {
                return false;
            }
            // Rebuilds the config list from the summary's dynamic and runtime event config
            // reports. Copy failures for these are ignored rather than failing the run.
            this.traceConfigFiles = new ArrayList();
            getSummaryReports().stream().filter(report -> {
                return report.getReportType() == Report.ReportType.AIE_EVENT_DYNAMIC_CONFIG || report.getReportType() == Report.ReportType.AIE_EVENT_RUNTIME_CONFIG;
            }).map(report -> {
                return report.getReportFile().toFile();
            }).forEach(configFile -> {
                try (InputStream stream = openArchivedFile(configFile)) {
                    if (stream != null) {
                        File copy = new File(getOutputDir(), configFile.getName());
                        addTraceConfigFile(copy);
                        Files.copy(stream, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                }
            });
        }
        // All trace files are joined with ":" into one --trace value, e.g. "/o/a.bin:/o/b.bin".
        String traceArg = this.traceFiles.stream().map(File::getAbsolutePath).collect(Collectors.joining(":"));
        CommandBuilder builder = new CommandBuilder(toolPath).setDirectory(getOutputDir()).addArgument(file != null ? String.format("--pkg-dir=%s", file.getAbsolutePath()) : "").addArgument(String.format("--trace=%s", traceArg)).addArgument("--wdb");
        for (File configFile : getTraceConfigFiles()) {
            builder.addArgument(String.format("--trace_config=%s", configFile.getAbsolutePath()));
        }
        // --dynamic-trace is added at most once, when any summary report is a dynamic event
        // config.
        getSummaryReports().stream().filter(report -> {
            return report.getReportType() == Report.ReportType.AIE_EVENT_DYNAMIC_CONFIG;
        }).findFirst().ifPresent(report -> {
            builder.addArgument("--dynamic-trace");
        });
        CommandRunner runner = builder.build();
        // The runner is handed to setMode before running. Success means an exit code of 0.
        setMode(runner);
        ReportActions.showProgress(this, "Running hwanalyze...");
        return runner.run2() == 0;
    }

    /**
     * Collects each line of hwanalyze.log in the output directory that contains "WARNING". A
     * missing or unreadable log yields an empty list.
     */
    private ArrayList<String> readHwanalyzeWarnings() {
        BufferedReader bufferedReader = null;
        ArrayList<String> warnings = new ArrayList<>();
        try {
            FileInputStream fileInputStream = new FileInputStream(getOutputDir() + "/hwanalyze.log");
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            while (bufferedReader.ready()) {
                String line = bufferedReader.readLine();
                if (line.contains("WARNING")) {
                    warnings.add(line);
                }
            }
        } catch (IOException e) {
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e2) {
            }
        }
        return warnings;
    }

    /**
     * Succeeds only when the parent node is an AiEngineKernel whose applyProfileSettings accepts
     * this report.
     */
    private boolean fetchTraceFromCompileSummary(File file) {
        if (getParentNode() instanceof AiEngineKernel) {
            return ((AiEngineKernel) getParentNode()).applyProfileSettings(this);
        }
        return false;
    }

    /**
     * Archived reports take the directory from their parent: the kernel work directory, or the run
     * summary's compiler work directory. Otherwise this returns the value from the constructor or
     * setCompileSummaryFile, which may be null.
     */
    public File getCompileSummaryFile() {
        if (isArchived() && (getParentNode() instanceof AiEngineKernel)) {
            return ((AiEngineKernel) getParentNode()).getWorkDir();
        }
        if (isArchived() && (getParentNode() instanceof RunSummarySelectable)) {
            return ((RunSummarySelectable) getParentNode()).getCompilerWorkdirFile();
        }
        return this.compileSummaryFile;
    }

    /**
     * Defaults come first, from getFile with its extension replaced. Archived waveform-database
     * primaries are then re-located inside the archive, and the source-type branches below
     * overwrite the paths again.
     */
    private void initFiles() {
        this.wcfgFile = new File(FileUtils3.replaceExtension(getFile(), "wcfg"));
        this.wdbFile = new File(FileUtils3.replaceExtension(getFile(), "wdb"));
        if (getSummaryReport() != null && getSummaryReport().isArchived() && getPrimaryReport().getReportType().equals(Report.ReportType.WAVEFORM_DATABASE)) {
            this.wdbFile = ReportLocator.locate(getSummaryReport(), getPrimaryReport().getReportFile().toFile());
            this.wcfgFile = ReportLocator.locate(getSummaryReport(), new File(FileUtils3.replaceExtension(getPrimaryReport().getReportFile().toFile(), "wcfg")));
            if (this.linkedReport2 != null) {
                this.eventsFile = ReportLocator.locate(getSummaryReport(), this.linkedReport2.getReportFile().toFile());
            }
        }
        // Trace sources that are neither wdb nor wcfg: event traces always write hardware.wcfg and
        // hardware.wdb into the output directory, while VCD traces prefer outputs beside the VCD.
        if (!FileFilters.isWdbExtension(FileUtils3.getExtension(getSourceFile())) && !FileFilters.isWcfgExtension(FileUtils3.getExtension(getSourceFile()))) {
            if (isEventTrace()) {
                this.wcfgFile = new File(getOutputDir(), "hardware.wcfg");
                this.wdbFile = new File(getOutputDir(), "hardware.wdb");
            } else {
                this.vcdFile = getSourceFile();
                this.wcfgFile = new File(this.vcdFile.getParentFile(), "system.wcfg");
                this.wdbFile = new File(this.vcdFile.getParentFile(), "system.wdb");
                this.eventsFile = new File(this.vcdFile.getParentFile(), "trdata.aiesim/events.txt");
                // The outputs beside the VCD are reused only when wcfg, wdb and events all exist
                // and the wdb is at least as new as the VCD. Nulling vcdFile marks that no
                // conversion is needed. Otherwise all three paths move to the output directory.
                if (this.wcfgFile.exists() && this.wdbFile.exists() && this.eventsFile.exists() && this.wdbFile.lastModified() >= this.vcdFile.lastModified()) {
                    this.vcdFile = null;
                } else {
                    this.wcfgFile = new File(getOutputDir(), "system.wcfg");
                    this.wdbFile = new File(getOutputDir(), "system.wdb");
                    this.eventsFile = new File(getOutputDir(), "trdata.aiesim/events.txt");
                }
            }
        } else if (!isEventTrace()) {
            if (this.eventsFile == null) {
                if (this.linkedReport2 != null) {
                    this.eventsFile = this.linkedReport2.getReportFile().toFile();
                } else {
                    this.eventsFile = new File(this.wdbFile.getParentFile().getAbsolutePath() + "/trdata.aiesim/events.txt");
                }
            }
            if (!this.eventsFile.exists() && getSummaryReport() != null) {
                this.eventsFile = new File(getSummaryReport().getFile().getParentFile() + "/events.txt");
            }
            if (!this.eventsFile.exists()) {
                this.eventsFile = null;
            }
        }
    }

    public File getVcdFile() {
        return this.vcdFile;
    }

    public File getEventsFile() {
        return this.eventsFile;
    }

    private boolean isEventTrace() {
        return getPrimaryReport() != null && getPrimaryReport().getReportType() == Report.ReportType.AIE_EVENT_TRACE;
    }

    /**
     * Only another AieTraceReport of the same kind (event trace or not) is merged. The
     * non-short-circuit | makes both the config and VCD merges run. The trace file list is then
     * brought in line with the other report's list, unwatching removed files and watching added
     * ones. Returns whether anything changed.
     */
    @Override
    public boolean acceptsReport(ReportBase reportBase) {
        boolean changed = false;
        if (reportBase instanceof AieTraceReport && isEventTrace() == ((AieTraceReport) reportBase).isEventTrace()) {
            changed = mergeFiles(getTraceConfigFiles(), ((AieTraceReport) reportBase).getTraceConfigFiles()) | mergeFile(getVcdFile(), ((AieTraceReport) reportBase).getVcdFile());
            // Iterates over a copy so that removing from the live list inside the loop is allowed.
            for (File file : new ArrayList<>(getTraceFiles())) {
                if (!((AieTraceReport) reportBase).getTraceFiles().contains(file)) {
                    getTraceFiles().remove(file);
                    unwatchFile(file);
                    changed = true;
                }
            }
            for (File file : ((AieTraceReport) reportBase).getTraceFiles()) {
                if (!getTraceFiles().contains(file)) {
                    getTraceFiles().add(file);
                    watchFile(file);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Besides the superclass files, this watches the VCD (which may be null), every trace file and
     * every config file.
     */
    @Override
    public void registerFiles(ReportVisitor reportVisitor) {
        super.registerFiles(reportVisitor);
        watchFile(getVcdFile());
        for (File file : getTraceFiles()) {
            watchFile(file);
        }
        for (File file2 : getTraceConfigFiles()) {
            watchFile(file2);
        }
    }
}
