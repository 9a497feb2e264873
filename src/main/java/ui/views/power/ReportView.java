/*
 * Power report tab that builds a navigation tree of sections and maps each section name to the
 * panel it displays. The tree holds Settings, Summary, Power Supply, and a Utilization Details
 * branch whose children are per-row panels, with grouped rows under group nodes. rebuildTree
 * clears the previous tree, panel map and details view, then adds the nodes and panels in order
 * and hands the panels to the details view. refreshReport rebuilds on the same root after updating
 * the device model. Rerunning closes this tab and runs the report command behind a progress
 * dialog, and cleanup releases the panels and the attached model.
 */
package ui.views.power;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.data.power.PowerData.PowerIds;
import ui.data.power.PowerSource;
import ui.data.power.PowerSource.PowerSettings;
import ui.dlg.base.ProgressDialog;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.views.powertree.PowerInstTreeModel;
import ui.views.power.chart.PowerSummaryPanel;

public class ReportView extends NavigableReportTab {

    /**
     * The display names serve both as tree node names and as keys in reportSections.
     */
    protected enum Section {

        SETTINGS("Settings"), SUMMARY("Summary"), SUPPLY("Power Supply"), DETAILS("Utilization Details");
        private String m_name;

        /**
         * Looks up by constant name rather than display name, so "SUMMARY" resolves but "Summary"
         * throws IllegalArgumentException.
         */
        public static Section fromName(String name) {
            return Section.valueOf(Section.class, name);
        }

        Section(String name) {
            m_name = name;
        }

        public String getName() {
            return m_name;
        }
    }

    /**
     * Lets the summary panel ask this tab to select a section node by its name.
     */
    public interface SectionListener {
        void onSectionSelected(String name);
    }

    /**
     * Insertion-ordered so the details view receives panels in tree-building order; keys are
     * section names, so a repeated name replaces the earlier panel.
     */
    protected HashMap<String, SectionPanel> reportSections;
    private ReportSectionNode reportRoot;
    private PowerTreePanel navigationTree2;
    private ReportToolbar toolbarHandle;

    /**
     * Expands the tree and selects the Summary node; when there is no power result, no Summary
     * panel was registered and nothing is selected.
     */
    public ReportView(final PowerInstTreeModel result, PowerResultsView parent, boolean generated) {
        super(result, parent, generated, false);
        navigationTree.expandAll();
        SectionPanel summary = reportSections.get(Section.SUMMARY.getName());
        if (summary != null) {
            selectSectionNode(summary.getSectionName());
        }
    }

    private void selectSectionNode(final String name) {
        final ReportSectionNode node = navigationTree.findNodeByName(navigationTree.getRootNode(), name);
        if (node != null) {
            navigationTree.selectNode(node);
        }
    }

    @Override
    public String getTabTitle() {
        return getDisplayName();
    }

    @Override
    public String getReportName() {
        return getResultName();
    }

    @Override
    public String getReportType() {
        return "Power";
    }

    @Override
    public String getDocumentTitle() {
        // For example, a tab titled "run1" reads "run1 (saved)" while generated or rerunning.
        String caption = isGenerated() || isRerunning() ? " (saved)" : "";
        return getTabTitle() + caption;
    }

    @Override
    protected ReportSectionNode createTreeRoot() {
        // The map is created lazily here, before rebuildTree clears and fills it.
        if (reportSections == null) {
            reportSections = new LinkedHashMap<String, SectionPanel>();
        }
        // The root is kept in reportRoot so refreshReport and clearReport act on the same root
        // later.
        reportRoot = new ReportSectionNode(new ReportSectionInfo("Report Contents", (Integer) null), true);
        rebuildTree(reportRoot);
        return reportRoot;
    }

    private void rebuildTree(ReportSectionNode root) {
        // Clears the old children, panels and details-view content first so that a rebuild never
        // shows duplicates; when there is no model, the tree stays empty and no structure change
        // is announced.
        root.removeAllChildren();
        reportSections.clear();
        detailsView.cleanup();

        // add the new nodes
        final PowerInstTreeModel model = getPowerResult();
        if (model == null) {
            return;
        }
        String name = Section.SETTINGS.getName();
        addSection(root, name, new DeviceEnvironmentPanel(getViewContext(), name, name, model));
        name = Section.SUMMARY.getName();
        SectionPanel detail = new PowerSummaryPanel(getViewContext(), name, name, model, new SectionListener() {
            @Override
            public void onSectionSelected(final String name) {
                selectSectionNode(name);
            }
        });
        // The Summary node carries the component power of the device model together with the
        // model's limit.
        addSection(root, name, detail, model.getPowerModel().getComponentPower(model.getDeviceModel()), model.getPowerModel().getLimit());
        name = Section.SUPPLY.getName();
        detail = new SupplyPanel(getViewContext(), name, name, model);
        addSection(root, name, detail);
        name = Section.DETAILS.getName();
        // The details branch gets -1f as its value, the same value addSection gives sections added
        // without one, and it is attached only if at least one child was added.
        PowerValueNode details = new PowerValueNode(new ReportSectionInfo(name, (Integer) null), -1f);
        final String treeName = name;
        final PowerSource powerData = model.getPowerModel();
        boolean hasDetails = false;
        // The value of getTotal() is tried as a row index before the regular rows, and
        // addPowerNode adds it only when the model has that row.
        int hwPower = powerData.getSettings().getTotal();
        hasDetails |= addPowerNode(model, details, treeName, powerData, hwPower);
        // now handle the normal nodes
        for (int index = 0; index < powerData.getSettingCount(); ++index) {
            // Hidden settings rows get no node; the |= accumulation records whether any row at all
            // was added.
            if (!powerData.getSettings().isHidden(index)) {
                hasDetails |= addPowerNode(model, details, treeName, powerData, index);
            }
        }
        // append ps7 node
        hasDetails |= addPs7Node(model, details, treeName, powerData);

        if (hasDetails) {
            root.add(details);
        }
        // add the collected panels to the details view
        for (Map.Entry<String, SectionPanel> ent : reportSections.entrySet()) {
            detailsView.addSection(ent.getValue());
        }
        // notify the structure change of root node
        ReportSectionNavigationTreeModel treeModel = navigationTree.getTreeModel();
        if (treeModel != null) {
            treeModel.nodeStructureChanged(root);
        }
    }

    /**
     * Returns false without adding anything when the model lacks the row. A grouped row goes under
     * a group node named after the column that getBlockCount points to, and that node is created
     * on first use. The panel title prefixes the branch name, so column "X" gets the title
     * "Utilization Details - X".
     */
    private boolean addPowerNode(final PowerInstTreeModel model, ReportSectionNode details, final String treeName, final PowerSource powerData, final int rowIndx) {
        if (!model.hasRow(rowIndx)) {
            return false;
        }
        final PowerSettings settings = powerData.getSettings();
        ReportSectionNode parent = details;
        if (settings.isGrouped(rowIndx)) {
            // grouped rows go under their group node
            int grpIndx = settings.getBlockCount(rowIndx);
            parent = getOrAddGroup(details, powerData.getColumnName(grpIndx), powerData.getRowPower(grpIndx));
        }
        String name = powerData.getColumnName(rowIndx);
        addSection(parent, name, new SectionDetailPanel(getViewContext(), name, treeName + " - " + name, model, rowIndx), powerData.getRowPower(rowIndx));
        return true;
    }

    /**
     * The presence check and the panel use the PS7_PROCESSOR row, while the node name and power
     * come from the PS7 row.
     */
    private boolean addPs7Node(final PowerInstTreeModel model, ReportSectionNode details, final String treeName, final PowerSource powerData) {
        int intel = PowerIds.PS7_PROCESSOR.getId();
        if (!model.hasRow(intel)) {
            return false;
        }
        ReportSectionNode parent = details;
        String name = powerData.getColumnName(PowerIds.PS7.getId());
        addSection(parent, name, new ProcessorUtilizationPanel(getViewContext(), name, treeName + " - " + name, model, intel), powerData.getRowPower(PowerIds.PS7.getId()));
        return true;
    }

    /**
     * Reuses an existing child with the same name, so several grouped rows share one group node
     * that keeps the power of the first call.
     */
    private ReportSectionNode getOrAddGroup(ReportSectionNode details, String groupName, float groupPower) {
        ReportSectionNode groupNode = findChildNode(details, groupName);
        if (groupNode == null) {
            groupNode = new PowerValueNode(new ReportSectionInfo(groupName, (Integer) null), groupPower);
            details.add(groupNode);
        }
        return groupNode;
    }

    /**
     * Matches children by their toString text and returns the first match, or null when none
     * matches.
     */
    private ReportSectionNode findChildNode(DefaultMutableTreeNode parent, String payload) {
        ReportSectionNode result = null;
        for (Enumeration<?> children = parent.children(); children.hasMoreElements(); ) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            if (payload.equals(child.toString())) {
                result = (ReportSectionNode) child;
                break;
            }
        }
        return result;
    }

    /**
     * The shorter overloads default the value and the limit to -1f.
     */
    private ReportSectionNode addSection(ReportSectionNode parent, final String treeName, SectionPanel detail) {
        return addSection(parent, treeName, detail, -1f);
    }

    private ReportSectionNode addSection(ReportSectionNode parent, final String treeName, SectionPanel detail, float value) {
        return addSection(parent, treeName, detail, value, -1f);
    }

    /**
     * Registers the panel under treeName and appends a PowerValueNode with the value and limit to
     * parent.
     */
    private ReportSectionNode addSection(ReportSectionNode parent, final String treeName, SectionPanel detail, float value, float limit) {
        reportSections.put(treeName, detail);
        ReportSectionNode node = new PowerValueNode(new ReportSectionInfo(treeName, (Integer) null), value, limit);
        parent.add(node);
        return node;
    }


    @Override
    public SectionPanel getSection(String selectedSection) {
        return reportSections.get(selectedSection);
    }

    /**
     * Returns null when the owner is not a PowerResultsView; the instanceof test already covers a
     * null owner.
     */
    public FloorplanView getViewContext() {
        return owner != null && owner instanceof PowerResultsView ? ((PowerResultsView) owner).getParentView() : null;
    }

    public PowerInstTreeModel getPowerResult() {
        return attachedObject != null && attachedObject instanceof PowerInstTreeModel ? (PowerInstTreeModel) attachedObject : null;
    }

    /**
     * When this result belongs to the active run, the run's name is shown instead of the result
     * title.
     */
    public String getDisplayName() {
        String name = getResultName();
        if (isCurrentReport(name)) {
            ProjectDesignWindow activeWindow = (ProjectDesignWindow) owner.getHost();
            return activeWindow.getActiveRun().getName();
        }
        return name;
    }

    public String getResultName() {
        return getPowerResult() != null ? getPowerResult().getPowerModel().getTitle() : "";
    }

    @Override
    public void clearGenerated() {
        // The generated flag becomes true only when this report is the active run's own report.
        generated = isCurrentReport(getResultName());
    }

    @Override
    public boolean isRerunning() {
        return getPowerResult().getPowerModel().isRunPending();
    }

    @Override
    public String getSourcePath() {
        // Yields an empty string when there is no result or power model; otherwise the path is
        // resolved from the result title.
        return getPowerResult() != null && getPowerResult().getPowerModel() != null ? getPowerResult().getPowerModel().resolvePath(getResultName(), true) : "";
    }

    @Override
    protected ReportSectionNavigationTree createNavigationTree() {
        String title = "Report Navigation Tree";
        // Kept in a field so refreshNavigation can hand it new power data later.
        navigationTree2 = new PowerTreePanel(this, null, getPowerResult().getPowerModel(), PAResource3.PowerResultTab_REPORT_NAVIGATION_TREE);
        return navigationTree2;
    }

    /**
     * Steps run in this order: update the device model from the project, refresh the banner and
     * save button (hidden while generated or rerunning), point the navigation at the current data,
     * rebuild the sections on the existing root, then repaint and expand.
     */
    public void refreshReport() {
        getPowerResult().updateDeviceModel(getViewContext().getProjectBase().getDeviceInfo());
        if (toolbarHandle != null) {
            toolbarHandle.refreshBanner();
            if (isGenerated() || isRerunning()) {
                toolbarHandle.setSaveEnabled(false);
            } else {
                toolbarHandle.setSaveEnabled(true);
            }
        }
        refreshNavigation();
        rebuildTree(reportRoot);
        repaint();
        navigationTree.expandAll();
    }

    private void refreshNavigation() {
        if (navigationTree2 != null) {
            navigationTree2.setPowerData(getPowerResult().getPowerModel());
        }
    }

    /**
     * Panels that extend PowerTreePanelBase are cleaned up before the map is cleared; once
     * cleared, they can no longer be reached from here.
     */
    protected void clearReport() {
        if (reportRoot != null) {
            reportRoot.removeAllChildren();
        }
        for (SectionPanel panel : reportSections.values()) {
            if (panel instanceof PowerTreePanelBase) {
                ((PowerTreePanelBase) panel).cleanup();
            }
        }
        reportSections.clear();
        navigationTree.clear();
    }

    /**
     * Reruns the report if desired. The enclosing power results view is closed.
     */
    public void rerunReport(ReportView report) {
        if (!report.isOutOfDate()) { // warn if up to date, asking whether to rerun anyway
            String msg = "The report '" + report.getReportName() + "' is up to date. Rerun anyway?";
            if (HOptionPane.showMessage(getViewContext().getWindow(), msg, "Rerun Report", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                return;
            }
        }

        // Building the task already closes the report's tab, before the progress dialog starts;
        // the source path is taken from this view.
        RerunTask task = new RerunTask(report, getSourcePath());
        new ProgressDialog(getViewContext().getWindow(), task).start();
    }

    @Override
    public void rerun() {
        rerunReport(this);
    }

    @Override
    public void cleanup() {
        // A second call returns at once, because the first call sets attachedObject to null.
        if (attachedObject == null) {
            return;
        }

        clearReport();
        if (attachedObject instanceof PowerInstTreeModel) {
            ((PowerInstTreeModel) attachedObject).cleanup();
        }
        attachedObject = null;
        super.cleanup();
    }

    protected String getViewSuffix() {
        return "_power_view";
    }

    @Override
    protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree navigationTree2) {
        toolbarHandle = new ReportToolbar(this, navigationTree2);
        return toolbarHandle;
    }

    @Override
    public void writeReportTo(final String path) {
        getPowerResult().getPowerModel().writeTo(path);
    }

    public boolean isCurrentReport(final String name) {
        ProjectDesignWindow activeWindow = (ProjectDesignWindow) owner.getHost();
        Experiment e = activeWindow.getActiveRun();
        // Compares against the active run's file name with ".rpx" removed, so a run file
        // "run1.rpx" matches the name "run1"; with no active run the answer is false.
        return e != null && name.equals(new File(e.getFilePath()).getName().replace(".rpx", ""));
    }

    /**
     * A progress task that cannot be cancelled and is not persistent. runTask executes the report
     * command for the stored key, and onFinished calls the empty onRerunComplete only when the
     * status is failed.
     */
    private class RerunTask extends MessageDialogBase {
        private String reportKey;

        RerunTask(ReportView report, String reportKey) {
            this.reportKey = reportKey;
            PowerResultsView view = (PowerResultsView) ReportView.this.owner;
            view.closeTab(report);
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void onFinished(final int status) {
            if (status == TaskStatus.STATUS_FAILED) {
                onRerunComplete();
            }
        }

        @Override
        public String getProgressMessage() {
            return "Rerunning report power...";
        }

        @Override
        public String getTitle() {
            return "Rerun Report Power";
        }

        @Override
        public boolean canRun() {
            return true;
        }

        @Override
        public void runTask() {
            TaskStatus status = TclCommandManager.getCurrentStatus();
            int rc = 0;
            // With an empty key no command runs, rc stays 0, and the status is set to done.
            if (StringUtils2.hasText(reportKey)) {
                // The project data is set before executeReport so the command runs against this
                // view's project.
                CommandExecutor.setProjectData(ReportView.this.getViewContext().getProjectData());
                rc = CommandExecutor.executeReport(reportKey);
            }
            status.setState(rc != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        public void onRerunComplete() {
        }
    }

    /**
     * The toolbar carries the standard buttons, and the save button is added only when the report
     * is neither generated nor rerunning; setSaveEnabled shows or hides that button by the name
     * "save".
     */
    class ReportToolbar extends ReportNavigationHolder {

        public ReportToolbar(NavigableReportTab report, ReportSectionNavigationTree navigation) {
            super(report, navigation);
        }

        @Override
        protected ToolBarPanel createToolBar() {
            toolBar = new ToolBarPanel(ViewType2.POWER_ESTIMATION, getReport().getHost());
            toolBar.setOrientation(BoxLayout.X_AXIS);
            addStandardButtons(ReportView.this.getViewSuffix());
            if (!ReportView.this.generated && !ReportView.this.isRerunning()) {
                addSaveButton(ReportView.this.getViewSuffix());
            }
            return toolBar;
        }

        public void setSaveEnabled(boolean enabled) {
            if (enabled) {
                toolBar.showButton("save");
            } else {
                toolBar.hideButton("save");
            }
        }
    }
}
