/*
 * Defines a report for automation summary text files that is not detachable, counts as a build
 * report and is standalone. A file is accepted only if FileUtils3 accepts it and its name starts
 * with automation_summary and ends with .txt. The default file is simply the report's current
 * file, which the peer constructor sets back onto the report when it is non-null. createView loads
 * the report before building an AutomationSummaryReportView, and its items are the ReportMenus
 * diff candidates.
 */
package ui.automation;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import ui.aiengine.session.SummaryNode;
import ui.core.actions.ids.ActionId;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.ItemSource;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class AutomationSummaryReport extends ReportBase implements ItemSource {

    /**
     * The casts select the peer and summary-node constructor for the null arguments. Calling super
     * directly skips the default-file step that the other two-argument constructor performs.
     */
    public AutomationSummaryReport() { super((Report)null, (SummaryNode)null); }

    public AutomationSummaryReport(Report peer, SummaryNode summaryNode) {
        super(peer, summaryNode);
        // getDefaultFile returns getFile, so this re-applies whatever file the base constructor
        // left, and only when that file is non-null.
        File file = getDefaultFile();
        if (file != null) {
            setFile(file);
        }
    }

    public AutomationSummaryReport(File file) {
        super(file);
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.AUTOMATION_SUMMARY_REPORT;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_AUTOMATION_SUMMARY_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.AUTOMATION_SUMMARY_REPORT;
    }

    @Override
    public File getDefaultFile() {
        // The default file is the current file, so it is null whenever no file has been set.
        return getFile();
    }

    @Override
    public String getFrankName() {
        return "FRANK_AUTOMATION_SUMMARY_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.AUTOMATION_SUMMARY_REPORT;
    }

    @Override
    public String[] getAliases() {
        return FileFilters.getAutomationExtensions();
    }

    @Override
    public boolean isBuild() {
        return true;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    @Override
    public boolean accept(File file) {

        // Rejects anything FileUtils3 refuses before the name is read.
        if (!FileUtils3.accept(file)) {
            return false;
        }

        String name = file.getName();
        // The match is case-sensitive: "automation_summary_run1.txt" passes, while
        // "automation_summary.log" and "Automation_summary.txt" fail.
        return name.startsWith("automation_summary") && name.endsWith(".txt");
    }

    @Override
    public List<ReportBase> getItems() {
        return ReportMenus.findDiffCandidates(AutomationSummaryReport.this);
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
    protected DockableView createView() {
        // The report is loaded before the view is built, so the view is built over loaded content.
        ensureLoaded();
        return wrapInView(new AutomationSummaryReportView(this));
    }

    @Override
    public boolean includes(ReportBase report) {
        return this.containsReport(report);
    }

}
