/*
 * Represents an HLS synthesis report. The module hierarchy is parsed lazily from the report path
 * and cached in moduleInfo, and cleanup and invalidate drop that cache. The text report comes from
 * the module's detailed-report entry or, failing that, from the solution's syn/report directory,
 * preferring csynth.rpt. createPanel builds an HlsReportTab only once the module parses.
 * Equivalence checks whether the two reports' output files differ.
 */
package ui.c.j.a.hls;

import com.autoesl.autopilot.ui.models.module.ModuleHierarchyInfoParser;
import com.autoesl.autopilot.ui.models.module.ModuleInfo;
import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.ArrayList;

import ui.report.actions.ReportActions;
import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.debug.DebugLog;
import ui.views.DockableView;

public class HlsReport extends ReportBase {

    /**
     * Cached parse result. It is null until getModuleInfo succeeds, and is cleared by cleanup,
     * invalidate and a nameless parse.
     */
    private ModuleInfo moduleInfo;

    public HlsReport() {
        // The cast picks the Report-and-SummaryNode constructor, because a bare null first
        // argument would also match the SummaryNode-and-File one.
        this((Report)null, null);
    }

    public HlsReport(File file) {
        super(file);
    }

    public HlsReport(Report aieReport, SummaryNode summary) {
        super(aieReport, summary);
    }

    public HlsReport(SummaryNode summary, File file) {
        super(summary, file);
    }

    @Override
    public void cleanup() {
        moduleInfo = null;
        super.cleanup();
    }

    @Override
    protected void invalidate() {
        moduleInfo = null;
        super.invalidate();
    }

    @Override
    public void init() {
        super.init();
    }

    public String getSolutionRoot() {
        // Uses the attached report's file when there is one, otherwise the item's own path.
        String path = getReport() != null ? FileUtils3.toPathString(getReport().getReportFile()) : getPath();

        // Cuts off the last "solution" and the separator before it, so "/work/proj/solution/a.rpt"
        // gives "/work/proj". A path without "solution" gives an empty string.
        if (path != null && path.contains("solution")) {
            return path.substring(0, path.lastIndexOf("solution") - 1);
        }
        return "";
    }

    /**
     * Returns the module's detailed text report if one is set,
     * otherwise the csynth.rpt or the first report of the solution's syn/report directory.
     */
    @Override
    public File getTextReportFile() {
        // Without a parsed module no file is offered. Calling getModuleInfo here may show an error
        // dialog as a side effect.
        if (getModuleInfo() == null) {
            return null;
        }
        String reportFile = getModuleInfo().getDetailedTextReportFile();
        if (StringUtils2.hasText(reportFile)) {
            return new File(reportFile);
        }

        String root = getSolutionRoot();
        if (!FileUtils3.exists(root)) {
            return null;
        }
        // The root has "/solution" re-appended, so a root of "/work/proj" is searched in
        // "/work/proj/solution/syn/report/".
        String reportDir = root + "/solution/syn/report/";
        if (!FileUtils3.exists(reportDir)) {
            return null;
        }

        ArrayList<File> reportFiles = null;
        try {
            // Any failure while listing .rpt files is treated as having no report file.
            reportFiles = FileUtils3.listFiles(new File(reportDir), "rpt", false);
        } catch (Exception e) {
            return null;
        }
        if (!CollectionUtils.isNotEmpty(reportFiles)) {
            return null;
        }
        // A single report is used as is. With several, the first whose name ends in csynth.rpt
        // (case-insensitive) wins, otherwise the first listed.
        if (reportFiles.size() == 1) {
            return reportFiles.get(0);
        }

        for (File report : reportFiles) {
            if (report.getName().toLowerCase().endsWith("csynth.rpt")) {
                return report;
            }
        }

        return reportFiles.get(0);
    }

    @Override
    public ActionId getActionId() {
        return ActionId.HLS_REPORT;
    }

    @Override
    public String[] getFileExtensions() {
        return new String[] { "rpt" };
    }

    public ModuleInfo getModuleInfo() {
        if (moduleInfo != null) {
            return moduleInfo;
        }

        // Parses on first use only. With a null path the cache stays null and null is returned.
        try {
            if (getPath() != null) {
                moduleInfo = ModuleHierarchyInfoParser.getHierachyModule(getPath());
            }
        } catch (Exception e) {
            // When this flag is set the exception is only logged and no dialog appears.
            if (AppEnvironment.isFlagR()) {
                DebugLog.logException(e);
                return null;
            }

            // An active report returns null quietly instead of showing the error dialog.
            if (isActive()) {
                return null;
            }

            String errorMessage = e.getMessage();
            if (!StringUtils2.hasText(errorMessage)) {
                return null;
            }

            // Keeps only the text after the first "Exception:" marker, so "java.io.IOException:
            // bad file" shows as " bad file".
            int index = errorMessage.indexOf("Exception:");
            if (index != -1) {
                errorMessage = errorMessage.substring(index + "Exception:".length());
            }
            // A message that is blank after the marker is cut shows no dialog.
            if (!StringUtils2.hasText(errorMessage)) {
                return null;
            }

            ReportActions.showError(errorMessage, getDisplayName(true));
            return null;
        }

        // A module without a name counts as empty or invalid. The parsed object is dropped from the
        // cache, so later calls parse again.
        if (moduleInfo != null && !StringUtils2.hasText(moduleInfo.getName())) {
            moduleInfo = null;
            ReportActions.showError(getDisplayName(true) + " file '" + getPath() + "' is empty or invalid.", getDisplayName(true));

            return null;
        }

        return moduleInfo;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_HLS_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.HLS_REPORT;
    }

    @Override
    public String getReportName() {
        return "FRANK_HLS_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.HLS_REPORT;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    public boolean isKernelLevel() {
        return true;
    }

    @Override
    public boolean accepts(File file) {
        return FileUtils3.isValidFile(file) && FileFilters.isHlsReport(file);
    }

    @Override
    public boolean isEquivalent(ReportBase reportBase) {
        // Expects another HlsReport. The two count as equivalent when hasFileChanged finds no
        // change between their output files.
        return !hasFileChanged(getReportOutputFile(), ((HlsReport)reportBase).getReportOutputFile());
    }

    @Override
    public void accept(ReportVisitor aiReportVisitor) {
        // Visiting this report only registers its output file for tracking.
        trackFile(getReportOutputFile());
    }

    @Override
    protected DockableView createPanel() {
        // A module that fails to parse gives no tab, which also keeps HlsReportView from reading a
        // missing module.
        if (getModuleInfo() == null) {
            return null;
        }

        return wrapView(new HlsReportTab(this));
    }

    private File getReportOutputFile() {
        // Asks the parser for the detailed report path from getPath directly, not through the
        // cached moduleInfo.
        String reportFile = ModuleHierarchyInfoParser.getDetailedTextReportFile(getPath());
        return StringUtils2.hasText(reportFile) ? new File(reportFile) : findReportFile();
    }

    private File findReportFile() {
        String root = getSolutionRoot();
        if (!FileUtils3.exists(root)) {
            return null;
        }
        String reportDir = root + "/solution/syn/report/";
        if (!FileUtils3.exists(reportDir)) {
            // Unlike getTextReportFile, a missing report directory or a listing failure falls back
            // to hls.app in the solution root instead of null. An empty listing still returns
            // null.
            return new File(root + "/hls.app");
        }

        ArrayList<File> reportFiles = null;
        try {
            reportFiles = FileUtils3.listFiles(new File(reportDir), "rpt", false);
        } catch (Exception e) {
            return new File(root + "/hls.app");
        }
        if (!CollectionUtils.isNotEmpty(reportFiles)) {
            return null;
        }
        if (reportFiles.size() == 1) {
            return reportFiles.get(0);
        }

        for (File report : reportFiles) {
            if (report.getName().toLowerCase().endsWith("csynth.rpt")) {
                return report;
            }
        }

        return reportFiles.get(0);
    }
}
