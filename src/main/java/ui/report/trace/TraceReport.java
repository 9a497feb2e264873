/*
 * Report type for trace files shown as a waveform, deriving a .wdb database path and a .wcfg
 * waveform configuration path from its input. Whether the report must be regenerated
 * (isSwitchable) depends on the dirty flag and on file timestamps. loadView, isTableMode and
 * checkUpToDate run the analyze steps and, when the summary has a system diagram, customize the
 * timeline from the .wcfg file. acceptsReport sets dirty when an incoming report brings changed
 * sources or trace files, and checkUpToDate clears it. Views are built as TraceReportView on the
 * Swing event thread.
 */
package ui.report.trace;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.waveform.report.WaveformReport;
import ui.collapsible.tabs.WaveformComparePanel;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.analyzer.report.ReportVisitor;
import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.c.l.summarydialogs.SetLinkSummaryDialog;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;
import ui.views.waveform.WaveformView;

public class TraceReport extends WaveformReport {

    /**
     * Set by acceptsReport when new inputs differ and cleared by each checkUpToDate run; while
     * true, isSwitchable reports true.
     */
    private boolean dirty = false;

    public TraceReport() {
        // initFileNames is not called here, so no wdb or wcfg path is derived.
        super((Report)null, null);
    }

    public TraceReport(File sourceFile) {
        super(sourceFile);
        initFileNames();
    }

    public TraceReport(SummaryNode summary, List<File> sourceFiles) {
        super(summary, sourceFiles);
        initFileNames();
    }

    @Override
    public boolean isTimeBased() {
        return true;
    }

    @Override
    public void refreshLater(int delay) {
        if (isDisposed()) {
            return;
        }
        // The delay argument is not used; a new view is simply queued on the event thread.
        SwingUtilities.invokeLater(() -> createView(new TraceReportView(this)));
    }

    @Override
    public String getDisplayName() {
        String displayName = super.getDisplayName();
        if (getSelection() != null && getSelection().usesSimulationTime()) {
            return displayName +  " (Simulation Time)";
        }
        return displayName;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.VP_TRACE_REPORT;
    }
   
    @Override
    public String[] getSupportedExtensions() {
        return FileFilters.getTraceExtensions(false);
    }

    @Override
    public File getFile() {
        // Once a wdb path has been derived, it takes the place of the base file.
        if (wdbFile != null) {
            return wdbFile;
        }
        return super.getFile();
    }

	@Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_VP_TRACE_REPORT;
    }

    @Override
    public boolean isSwitchable() {
        if (super.isSwitchable()) {
            return true;
        }
        
        if (dirty) {
            return true;
        }
        // Example: a wdb modified at 100 and an input modified at 200 means the wdb is stale and
        // the report is switchable; the exists checks run first.
        File file = getWdbFile();
        if (isSelectionBased()) {
            return !file.exists() || //wdb file doesn't exist yet or
                    file.lastModified() < getSelection().getFile().lastModified(); //wdb file older than selection file
        } else {
            return !file.exists() //wdb file doesn't exist yet or
                    || (getSourceFile() != null //the source file is known
                        && file.lastModified() < getSourceFile().lastModified()); //wdb file still older than input file
        }
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public boolean acceptsReport(ReportBase report) {
        // Assignment, not OR: dirty restarts from the source comparison on each call, and the two
        // trace files can only add to it.
        dirty = haveSourcesChanged(report.getSourceFiles());
        if (report.getSummary() instanceof RunSummarySelectable) {
            RunSummarySelectable other = (RunSummarySelectable)report.getSummary();
            // This cast assumes this report's own summary is a RunSummarySelectable whenever the
            // incoming one is.
            RunSummarySelectable summary = (RunSummarySelectable)getSummary();
            
            dirty |= hasFileChanged(summary.getKernelTraceFile(), other.getKernelTraceFile());
            dirty |= hasFileChanged(summary.getXoclEventsFile(), other.getXoclEventsFile());
        }
        // A locked time range is kept; otherwise changed data resets it.
        if (dirty && !isTimeRangeLocked()) {
            setResetTimeRange(true);
        }

        if (dirty) {
            notifyDataChanged();
        }
        // True means the report takes the incoming data, which has already been announced through
        // notifyDataChanged.
        return dirty;
    }

     @Override
    public synchronized boolean isTableMode() {
         // With no Vitis install directory, links are cleared, the missing tool is reported and
         // false is returned, which loadView treats as staying in table mode.
         if (!ReportActions.hasVitisInstallDir()) {
             clearLinks();
             ReportHelper.reportMissing(this, MessageManager.getInstance(), getDescription(false));
             return false;
         }

         // Runs the analyze steps; a failure clears links and reports the error.
         boolean upToDate = checkUpToDate();
         if (!upToDate) {
             clearLinks();
             ReportHelper.reportError(this, getDescription(false));
         }
         return upToDate;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.VP_TRACE_REPORT;
    }

    @Override
    public String getTypeName() {
        return "FRANK_VP_TRACE_REPORT";
    }

    @Override
    public void resolveMissingFile() {
        // Selection-based reports, summaries without run files, and summaries whose .wcfg already
        // exists need nothing resolved.
        if (isSelectionBased()) {
            return;
        }
        ui.c.l.summarymodel.SummaryNode vitisCompileNode =  getSummary();
        if (!(vitisCompileNode instanceof RunSummarySelectable)) { //no vitis run files
            return;
        }
        RunSummarySelectable summary = (RunSummarySelectable)vitisCompileNode;
        if (!summary.hasSystemDiagramFlag()) { //no vitis run files provided
            return;
        }
        File wcfgFile = summary.getWaveformCustomizeFile();
        if (wcfgFile != null && wcfgFile.exists()) { // waveform configuration file already exists
            return;
        }

        if (summary.isEditable()) {
            FrankBuildTargetSelectable foundOnMap = null;
            String systemDiagramFile = summary.getSystemDiagramText();
            if (!systemDiagramFile.isEmpty()) {
                // The first build target whose system diagram equals this summary's text is used;
                // an empty text skips the search.
                searchloop:
                // search for a vitis compile run with the same system diagram file
                for (FrankBuildTargetSelectable vitisCompile : ReportActions.getRunManager().getBuildTargets()) {
                    if (vitisCompile.getSystemDiagram().equals(systemDiagramFile)) { // found connection
                        foundOnMap = vitisCompile;
                        break searchloop;
                    }
                }
            }
            // Either the waveform customization is copied from that build's summary, or the user
            // is asked to link one through the dialog.
            if (foundOnMap != null) {
                // import file from vitis compile node
                summary.importWaveformCustomize(foundOnMap.getBuildSummary());
            } else {
                SetLinkSummaryDialog dlg = new SetLinkSummaryDialog(this);
                dlg.showCentered();
            }
        }
    }

    @Override
    public ReportType getReportType() {
        return ReportType.VP_TRACE_REPORT;
    }
    
    @Override
    public boolean hasUnsavedChanges() {
        // A report that needs regeneration or has a large wdb counts as having unsaved changes.
        return isSwitchable() || isWdbLarge();
    }

    @Override
    public boolean allowsExport() {
        return true;
    }

    @Override
    public boolean canOpen(File path) {
        // matchesTraceFile with useHrVp false delegates to isTraceFile(path, false), so a regular
        // file is accepted when named xocl.log or in a trace format; a plain text file passes only
        // the first trace check and is rejected.
        return (FileUtils3.isFile(path) && //not a directory
                isTraceFile(path, true)
                && (isTraceFile(path, false) //xocl.log or trace file
                    || matchesTraceFile(path, false, false)));
    }

    @Override
    protected DockableView loadView() {
        // Regeneration must pass both the analyze steps and the size check; otherwise the report
        // stays in table mode with no view.
        if (isSwitchable()) {
            boolean tableMode = isTableMode();
            boolean sizeAcceptable = isSizeAcceptable(MessageManager.getInstance());
            if (!tableMode || !sizeAcceptable) { //stay in table mode
                stayInTableMode = true;
                return null;
            }
        }
        // A direct build, or a call already on the event thread, creates the view right away.
        if (isDirectBuild() || SwingUtilities.isEventDispatchThread()) {
            /* open report in waveform/edit mode */
            return createView(new TraceReportView(this));
        }
        // Off the event thread the view is queued for later, but not while a task is running; null
        // is returned either way.
        if (!AppEnvironment.isTaskRunning()) { //switch to wdb/edit mode later
            SwingUtilities.invokeLater(() -> createView(new TraceReportView(this)));
        }
        return null;
    }

    private boolean checkUpToDate() {
        boolean upToDate = ReportActions.runAnalyzeSteps(this);

        // Cleared whether or not the analysis succeeded, so a failed run does not keep forcing
        // isSwitchable through dirty.
        dirty = false;
        if (upToDate) {
            ui.c.l.summarymodel.SummaryNode vitisCompileNode =  getSummary();
            if (vitisCompileNode instanceof RunSummarySelectable) {
                RunSummarySelectable summary = (RunSummarySelectable)vitisCompileNode;
                if (summary.hasSystemDiagramFlag()) { //at least one vitis run file provided
                    File wcfgFile  = summary.getWaveformCustomizeFile();
                    if (wcfgFile != null) {
                        // When a .wcfg file is known, the final result is whether the timeline
                        // customization succeeded.
                        upToDate = ReportActions.customizeTimeline(this, wcfgFile, getWdbFile());
                    }
                }
            }
        }
        
        return upToDate;
    }

    @Override
    public File getSourceFile() {
        // Only the first source file counts; null when there are none.
        return hasSourceFiles() ? getSourceFiles().iterator().next() : null;
    }

    private void initFileNames() {
       setLoaded(false);
        // Example: input run/trace.log gives run/trace.wcfg and run/trace.wdb; a name ending in
        // csv falls through to the next branch.
        if (getFile() != null && !getFile().getName().endsWith("csv")) {
            File f = getFile();
            wcfgFile = new File(FileUtils3.replaceExtension(f, "wcfg"));
            wdbFile = new File(FileUtils3.replaceExtension(f, "wdb"));

        } else if (getSourceFile() != null && isTraceFile(getSourceFile(), true)) {
            // Trace inputs without a usable file get the fixed names vp_trace.wdb and
            // vp_trace.wcfg in the report directory.
            wdbFile = new File(getReportDirectory(), FileUtils3.withExtension("vp_trace", "wdb"));
            wcfgFile = new File(getReportDirectory(), FileUtils3.withExtension("vp_trace", "wcfg"));
        }
    }

    @Override
    public void loadState(ReportVisitor visitor) {
        super.loadState(visitor);
        if (getSummary() instanceof RunSummarySelectable) {
            RunSummarySelectable summary = (RunSummarySelectable)getSummary();
            // The kernel trace and XOCL events files from the summary are tracked in addition to
            // the state the base class restores.
            trackFile(summary.getKernelTraceFile());
            trackFile(summary.getXoclEventsFile());
        }
    }

    @Override
    public String getLabel() {
        return FileUtils3.toPath(getTargetFile());
    }

    @Override
    public File getTargetFile() {
        String cfgPath = FileUtils3.toPath(wcfgFile);

        // Example: /r/vp_trace.wcfg maps to /r/vp_trace_sc_custom.wcfg, which is returned if it
        // exists; String.replace changes every .wcfg occurrence in the path.
        if (StringUtils2.isNotEmpty(cfgPath)) {
            // prefer the customized wcfg file next to the default one
            String customizedPath = cfgPath.replace(".wcfg", "_sc_custom.wcfg");
            File customizedFile = new File(customizedPath);

            if (customizedFile.exists()) {
                return customizedFile;
            }
        }

        return wcfgFile;
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public void onReady() {
        // The analyzer opens only when the owner chart has an active waveform with an executive
        // and checkUpToDate succeeds; super.onReady runs in every case.
        WaveformComparePanel ownerChart = getOwnerChart();
        if (ownerChart != null) {
            final WaveformView activeWaveform = ownerChart.getActiveWaveform();
            if (activeWaveform != null) {
                if (activeWaveform.getExecutive() != null) {
                    if (checkUpToDate()) {
                        SwingUtilities.invokeLater(ownerChart::openAnalyzer);
                    }
                }
            }
        }
        super.onReady();
    }

    /**
     * includeAllText widens the match to any file FileFilters considers text.
     */
    public static boolean isTraceFile(File path, boolean includeAllText) {
        return path.getName().equals("xocl.log") || FileFilters.isTraceFormat(path) ||
               (includeAllText && FileFilters.isTextFile(path));
    }

    public static boolean matchesTraceFile(File path, boolean includeAllText, boolean useHrVp) {
        if (!useHrVp) {
            return isTraceFile(path, includeAllText);
        }
        // With useHrVp the name must also be exactly vp_trace, ignoring case, so a name with an
        // extension such as vp_trace.csv fails.
        return isTraceFile(path, includeAllText) && path.getName().equalsIgnoreCase("vp_trace");
    }
}
