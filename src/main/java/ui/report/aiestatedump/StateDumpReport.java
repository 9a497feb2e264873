/*
 * Defines the AIE state dump report as an AIE report. It supplies the fixed object type, report
 * kind, report name and report type that identify it, gets its default file from ReportHelper and
 * its related reports from ReportLinks. A file is accepted only when it is valid and has AIE
 * content, and another report is accepted only when it covers the same files. Its view is a
 * StateDumpView, wrapped by the base class.
 */
package ui.report.aiestatedump;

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

public class StateDumpReport extends ReportBase  implements AieReport {

    public StateDumpReport(Report liaison, SummaryNode data) {
        super(liaison, data);
    }

    public StateDumpReport(File path) {
        super(path);
    }

    public StateDumpReport() {
        // No liaison or summary data is given; the null arguments need no cast because only one
        // constructor takes two arguments.
        this(null, null);
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AI_ENGINE_STATE_DUMP_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.AIE_STATE_DUMP_REPORT;
    }

    @Override
    public File getDefaultFile() {
        return ReportHelper.getReportFile(this);
    }
    
    @Override
    public String getReportName() {
        return "FRANK_AIE_STATE_DUMP_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.AIE_STATE_DUMP_REPORT;
    }
    
    @Override
    public String[] getAliases() {
        return FileFilters.aieAliases();
    }
    
    @Override
    public boolean isSimpleReport() {
        return true;
    }
    
    @Override
    public boolean accept(File file) {
        // The && short-circuits, so an invalid file is rejected before its content is checked.
        return FileUtils3.isValidFile(file) && FileFilters.hasAieContent(file);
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
    protected DockableView createView() {
        // The new StateDumpView goes through the base class's wrapView before it is returned as
        // the dockable view.
        return wrapView(new StateDumpView(this));
    }

    @Override
    public boolean acceptsReport(ReportBase report) {
        // Two reports match only when they cover the same files.
        return hasSameFiles(report);
    }

}
