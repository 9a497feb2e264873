/*
 * Defines a report type registered under the AIE packet switching identifiers. It reports fixed
 * object, kind, type and name constants, uses the AIE extension list as its aliases, and gets its
 * default file from ReportHelper. A file is accepted when both FileUtils3 and FileFilters approve
 * it. Its items are the ReportMenus diff candidates, multi-selectable, and its dockable view is an
 * AiePacketSwitchingReportView wrapped by the base class.
 */
package ui.aie.analysis;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import ui.aiengine.session.SummaryNode;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.ItemSource;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class AiePacketSwitchingReport extends ReportBase implements ItemSource {

    public AiePacketSwitchingReport(Report peer, SummaryNode summaryNode) {
        super(peer, summaryNode);
    }

    public AiePacketSwitchingReport(File file) {
        super(file);
    }

    /**
     * Passes null for both the peer and the summary node.
     */
    public AiePacketSwitchingReport() {
        this(null, null);
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AI_ENGINE_PACKET_SWITCHING_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.AIE_PACKET_SWITCHING_REPORT;
    }

    @Override
    public File getDefaultFile() {
        // The default file is computed by ReportHelper for this report instance.
        return ReportHelper.getReportFile(this);
    }

    @Override
    public String getFrankName() {
        return "FRANK_AIE_PACKET_SWITCHING_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.AIE_PACKET_SWITCHING_REPORT;
    }

    @Override
    public String[] getAliases() {
        return FileFilters.getAieExtensions();
    }

    @Override
    public boolean isDockable() {
        return true;
    }

    @Override
    public List<ReportBase> getItems() {
        // The qualified this names the same instance as a plain this, so the candidates are found
        // for this report.
        return ReportMenus.findDiffCandidates(AiePacketSwitchingReport.this);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public boolean accept(File file) {
        // The FileFilters check runs only after FileUtils3 has accepted the file.
        return FileUtils3.accept(file) && FileFilters.isValidFile(file);
    }

    @Override
    protected DockableView createView() {
        return wrapInView(new AiePacketSwitchingReportView(this));
    }

    @Override
    public boolean includes(ReportBase report) {
        return this.containsReport(report);
    }


}
