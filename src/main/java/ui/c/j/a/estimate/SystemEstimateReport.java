/*
 * Describes the system-level estimate report. Fixed constants tie it to its action, object type,
 * report kind and report type. It can be built from a file, a summary node or a link-strategy
 * selection. accepts filters estimate report files, getItems offers diff candidates, and
 * createPanel opens a SystemEstimateTab once canOpen passes.
 */
package ui.c.j.a.estimate;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.ItemSource;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class SystemEstimateReport extends ReportBase implements ItemSource {

    public SystemEstimateReport() {
        // The cast selects the SummaryNode constructor. A bare null second argument would match
        // both two-argument constructors and fail to compile.
        this(null, (SummaryNode)null);
    }

    public SystemEstimateReport(File reportFile) {
        super(reportFile);
    }

    public SystemEstimateReport(Report aieReport, SummaryNode summary) {
        super(aieReport, summary);
    }

    public SystemEstimateReport(Report aieReport, LinkStrategySelectable summary) {
        // Builds the report from a link-strategy selection instead of a summary node.
        super(aieReport, summary);
    }

    @Override
    public boolean isEstimate() {
        return true;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.SYSTEM_ESTIMATE_REPORT;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_SYSTEM_ESTIMATE_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.SYSTEM_ESTIMATE_REPORT;
    }

    @Override
    public File getTextReportFile() {
        return ReportHelper.getReportFile(this);
    }

    @Override
    public String getReportName() {
        return "FRANK_SYSTEM_ESTIMATE_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.SYSTEM_ESTIMATE_REPORT;
    }

    @Override
    public String[] getFileExtensions() {
        return FileFilters.getReportExtensions();
    }

    /**
     * Marks this report as system level, where the kernel variant marks itself kernel level.
     */
    @Override
    public boolean isSystemLevel() {
        return true;
    }

    @Override
    public boolean accepts(File file) {
        // Requires a valid file that is also recognized as an estimate report.
        return FileUtils3.isValidFile(file) && FileFilters.isEstimateReport(file);
    }

    @Override
    public List<ReportBase> getItems() {
        // Supplies the reports found as diff candidates for this one.
        return ReportMenus.findDiffCandidates(this);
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
    protected DockableView createPanel() {
        // Returns null, without building a tab, when canOpen fails against the shared message
        // manager.
        if (!canOpen(MessageManager.getInstance())) {
            return null;
        }
        return wrapView(new SystemEstimateTab(this));
    }

    @Override
    public boolean isEquivalent(ReportBase reportBase) {
        return isSameReport(reportBase);
    }
}
