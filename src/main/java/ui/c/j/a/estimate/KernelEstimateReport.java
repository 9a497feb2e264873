/*
 * Describes the kernel-level estimate report. Fixed constants tie it to its action, object type,
 * report kind and report type. accepts picks out estimate report files, and getItems offers other
 * reports as diff candidates. createPanel opens a KernelEstimateTab only after canOpen passes.
 * Equivalence is decided by isSameReport.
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
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class KernelEstimateReport extends ReportBase implements ItemSource {

    public KernelEstimateReport() {
        // Delegates to the report-and-summary constructor with both arguments null.
        this(null, null);
    }

    public KernelEstimateReport(File reportFile) {
        super(reportFile);
    }

    public KernelEstimateReport(Report aieReport, SummaryNode summary) {
        super(aieReport, summary);
    }

    @Override
    public boolean isEstimate() {
        return true;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.KERNEL_ESTIMATE_REPORT;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_KERNEL_ESTIMATE_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.KERNEL_ESTIMATE_REPORT;
    }

    @Override
    public File getTextReportFile() {
        return ReportHelper.getReportFile(this);
    }

    @Override
    public String getReportName() {
        return "FRANK_KERNEL_ESTIMATE_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.KERNEL_ESTIMATE_REPORT;
    }

    @Override
    public String[] getFileExtensions() {
        return FileFilters.getReportExtensions();
    }

    @Override
    public boolean isKernelLevel() {
        return true;
    }

    @Override
    public boolean accepts(File file) {
        // A file must pass the general validity check and also be recognized as an estimate
        // report.
        return FileUtils3.isValidFile(file) && FileFilters.isEstimateReport(file);
    }

    @Override
    public List<ReportBase> getItems() {
        // As an item source, supplies the reports that ReportMenus finds as diff candidates for
        // this one.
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
        // canOpen receives the shared message manager. When it fails, no view is built and null is
        // returned.
        if (!canOpen(MessageManager.getInstance())) {
            return null;
        }

        return wrapView(new KernelEstimateTab(this));
    }

    @Override
    public boolean isEquivalent(ReportBase reportBase) {
        // Equivalent only when isSameReport judges the other report to be the same one.
        return isSameReport(reportBase);
    }
}
