/*
 * Defines the AIE simulator output report, which covers several log files, unlike the AIE reports
 * that are flagged as simple. It supplies the fixed object type, report kind, name and type that
 * identify it, gets its default file from ReportHelper and its related reports from ReportLinks,
 * and accepts only valid files with AIE content. Its view is a SimulatorOutputView, which lists
 * the report's files for the user to choose from.
 */
package ui.report.aiesimoutput;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.core.reports.base.traits.AieReport;
import ui.c.j.e.menu.ReportHelper;
import ui.core.reports.base.util.ReportLinks;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class SimulatorOutputReport extends ReportBase implements AieReport {

    public SimulatorOutputReport(SummaryNode data, List<File> paths) {
        // Builds the report from summary data and an explicit list of log files.
        super(data, paths);
    }

    public SimulatorOutputReport(File path) {
        super(path);
    }

    @Override
    public File getFile() {
        // The first file from getFiles() stands for the whole report, so at least one file must be
        // present, because next() on an empty iterator throws NoSuchElementException.
        return getFiles().iterator().next();
    }

    public SimulatorOutputReport(Report liaison, SummaryNode data) {
        super(liaison, data);
    }

    public SimulatorOutputReport() {
        // The cast picks the (Report, SummaryNode) constructor, since a bare (null, null) would
        // match both two-argument constructors and not compile.
        this((Report) null, null);
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AI_ENGINE_SIMULATOR_OUTPUT_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.AIE_SIMULATOR_OUTPUT_REPORT;
    }

    @Override
    public File getDefaultFile() {
        return ReportHelper.getReportFile(this);
    }


    @Override
    public String getReportName() {
        return "FRANK_AIE_SIMULATOR_OUTPUT_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.AIE_SIMULATOR_OUTPUT_REPORT;
    }

    @Override
    public String[] getAliases() {
        return FileFilters.aieAliases();
    }

    @Override
    public boolean isMultiFile() {
        return true;
    }

    @Override
    public List<ReportBase> getRelatedReports() {
        return ReportLinks.findRelated(this);
    }

    @Override
    public boolean isLinkable() {
        return true;
    }

    @Override
    public boolean isGroupable() {
        return true;
    }

    @Override
    public boolean accept(File file) {
        // The && short-circuits, so an invalid file is rejected before its content is checked.
        return FileUtils3.isValidFile(file) && FileFilters.hasAieContent(file);
    }

    @Override
    protected DockableView createView() {
        return wrapView(new SimulatorOutputView(this));
    }

    @Override
    public boolean acceptsReport(ReportBase report) {
        // Two reports match only when they cover the same files.
        return hasSameFiles(report);
    }

}
