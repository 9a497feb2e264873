/*
 * Builds a navigation tree of report sections from the attached QorAssessmentModel and keeps one
 * SectionPanel per displayed section label, so that the details view can show it. createTreeRoot
 * makes the root and calls populateTree. populateTree adds a "General" header panel first, then
 * one group node for each distinct prefix before " -> ", then one SuggestionsSectionView leaf for
 * each section that has table info. Tables of sections with a row index column are collected in
 * tableViews, and getSuggestionNodes gathers their checked rows. setResults updates the model in
 * place and rebuilds the same root. rerun closes this tab and reruns the model's command string
 * under a progress dialog.
 */
package ui.views.qor;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.reports.protobuf.RQA;
import ui.dlg.base.ProgressDialog;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;

/**
 * Report view listing the sections of a QoR assessments result.
 */
public class ClockUtilizationView extends NavigableReportTab {
    /**
     * Keyed by the displayed label ("General" or the text after " -> "), not by the full section
     * name, so a later section with the same label replaces the earlier entry.
     */
    protected HashMap<String, SectionPanel> sectionViews;
    /**
     * Kept so that setResults can rebuild the same root; findSectionNode and hasSection search
     * only its direct children.
     */
    private ReportSectionNode rootNode;
    /**
     * Created lazily and stays null until some section has a row index column; populateTree clears
     * it on each rebuild.
     */
    private ArrayList<QorAssessmentPanel> tableViews;
    private HashMap<String, String> sectionLabels;

    /**
     * After the superclass constructor has built the navigation tree, every node is expanded and
     * the per-node item counts are hidden.
     */
    public ClockUtilizationView(QorAssessmentModel results, QorAssessmentsResultsView view,
                                boolean autoRegister) {
        super(results, view, autoRegister, false);
        navigationTree.expandAll();
        navigationTree.setShowItemCounts(false);
    }

    @Override
    public String getTabTitle() {
        return getResultName();
    }

    @Override
    protected ReportSectionNode createTreeRoot() {
        sectionLabels = new HashMap<>();

        // An existing map is reused rather than replaced; populateTree clears it anyway.
        if (sectionViews == null) {
            sectionViews = new HashMap<>();
        }

        // The root carries a null count, as the header and group nodes do; only leaves get row
        // counts.
        rootNode = new ReportSectionNode(new ReportSectionInfo("Report Contents", (Integer) null), true);
        populateTree(rootNode);
        return rootNode;
    }

    public String getSectionLabel(String name) {
        return sectionLabels.get(name);
    }

    /**
     * Rebuilds the children of node from the current model. Children, panels, the details view and
     * collected tables are cleared first, so repeated calls from setResults leave no stale
     * sections.
     */
    private void populateTree(ReportSectionNode node) {
        node.removeAllChildren();
        sectionViews.clear();
        detailsView.cleanup();

        if (tableViews != null){
            tableViews.clear();
        }

        QorAssessmentModel results = getReportData();

        // No model.
        if (results == null) {

            // With no model the method returns with the tree already emptied and skips the
            // tree-model notification at the end.
            return;
        }

        //add report header
        String headerName = "General";
        // Added before any group or leaf, so the header is always the first child and has no
        // count.
        addSectionNode(node, headerName,
                new ReportHeaderPanel(getParentView(), this, headerName, headerName, results), null);
        ArrayList<String> sectionNames = results.getSectionNames();
        SuggestionsSectionView sectionView;
        for (int i = 0; i < sectionNames.size(); i++) {
            String sectionName = sectionNames.get(i);

            String groupName = "";
            String tNameGroup = "";
            // For "Timing -> Paths", group is "Timing" and label is "Paths". For "A -> B -> C" the
            // label is "B" and "C" is dropped. For "Timing -> " split drops the trailing empty
            // part, so the label stays "". A name without the arrow has an empty group and is its
            // own label.
            if (sectionName.contains(" -> ")) {
                String[] split = sectionName.split(" -> ");
                groupName = split[0];
                if (split.length > 1 ){
                    tNameGroup = split[1];
                }
            } else {
                tNameGroup = sectionName;
            }

            //groups
            if (StringUtils2.isNotEmpty(groupName) && !hasSection(groupName)) {
                final ReportSectionNode groupNode = new ReportSectionNode(new ReportSectionInfo(groupName), true);
                node.add(groupNode);
            }

            //leafs
            if (getReportData().getTableInfo(sectionName) != null) {
                boolean isSelectedSection = results.isSelectedSection(sectionName);
                boolean hasFileNames = results.hasRowIndexColumn(sectionName);

                // isSelectedSection is passed as the view's last constructor argument.
                sectionView = new SuggestionsSectionView(getParentView(), this, sectionName, tNameGroup, results, isSelectedSection);

                //collects the tables whose rows can be selected
                if (hasFileNames){
                    if (tableViews == null){
                        tableViews = new ArrayList();
                    }
                    // getTableView returns null when the section view built no table;
                    // getSuggestionNodes skips such entries.
                    tableViews.add(sectionView.getTableView());
                }

                if (groupName.isEmpty()) {
                    addSectionNode(node, tNameGroup, sectionView, results.getRowCount(sectionName));
                } else {
                    // The group was added directly under the root above, so it is normally found.
                    // The root fallback covers a group whose node could not be found.
                    ReportSectionNode parentNode = findSectionNode(groupName);
                    if (parentNode != null) {
                        addSectionNode(parentNode, tNameGroup, sectionView, results.getRowCount(sectionName));
                    } else {
                        // parent not found, simply add it to the root node
                        addSectionNode(node, tNameGroup, sectionView, results.getRowCount(sectionName));
                    }
                }
            }
        }

        // Every collected panel is handed to the details view, in HashMap order, which is
        // unspecified.
        for (Map.Entry<String, SectionPanel> entry : sectionViews.entrySet()) {
            detailsView.showSection(entry.getValue());
        }

        // Update the GUI if the tree was already created.
        ReportSectionNavigationTreeModel treeModel = navigationTree.getTreeModel();
        // The tree model is null before the navigation tree exists. Afterwards,
        // nodeStructureChanged makes the tree redraw the rebuilt subtree.
        if (treeModel != null) {
            treeModel.nodeStructureChanged(node);
        }
    }

    /**
     * Adds a node to the tree
     */
    private ReportSectionNode addSectionNode(ReportSectionNode parentNode, String sectionName,
                                             SectionPanel sectionView, Integer nodeCount) {
        // Registers the panel under the same name the tree node shows, which getSection later uses
        // for lookup.
        sectionViews.put(sectionName, sectionView);

        final ReportSectionNode tNode = new ReportSectionNode(new ReportSectionInfo(sectionName, nodeCount), true);
        parentNode.add(tNode);

        return tNode;
    }

    /**
     * Returns the first direct child of the root whose name matches exactly. A root-level leaf
     * with the same name as a group also matches.
     */
    private ReportSectionNode findSectionNode(String sectionName) {
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            String groupName = "";
            ReportSectionNode sectionNode = (ReportSectionNode) rootNode.getChildAt(i);
            if (sectionNode.getSectionName().equals(sectionName)) {
                return sectionNode;
            }
        }
        return null;
    }

    /**
     * Uses the same direct-children search as findSectionNode, but reports only whether a match
     * exists.
     */
    private boolean hasSection(String sectionName) {
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            ReportSectionNode sectionNode = (ReportSectionNode) rootNode.getChildAt(i);
            if (sectionNode.getSectionName().equals(sectionName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SectionPanel getSection(String title) {
        // Looks up the panel by displayed label; returns null for an unknown title.
        return sectionViews.get(title);
    }

    @Override
    public String getReportName() {
        return getResultName();
    }

    @Override
    protected String getReportType() {
        return "ClockUtilization";
    }

    public String getResultName() {
        // Empty string when no model is attached, for example after cleanup.
        return getReportData() != null ? getReportData().getReportName() : "";
    }

    /**
     * Returns a parent view used by the child views of this view.
     */
    public FloorplanView getParentView() {
        // Null whenever owner is not a QorAssessmentsResultsView; the instanceof test already
        // excludes null.
        return owner != null && owner instanceof QorAssessmentsResultsView ?
                ((QorAssessmentsResultsView) owner).getParentView() : null;
    }

    /**
     * Null when nothing is attached or the attached object is another type; callers such as
     * setResults and rerunQorAssessments dereference it without a check.
     */
    public QorAssessmentModel getReportData() {
        return attachedObject != null && attachedObject instanceof QorAssessmentModel ?
                (QorAssessmentModel) attachedObject : null;
    }

    public void selectNode2(String name) {
        navigationTree.selectNodeByName(name);
    }

    /**
     * The model must be attached. It is updated in place from the protobuf results, and the tree
     * is rebuilt under the same root. The tree is expanded again so the rebuilt nodes are visible.
     */
    public void setResults(RQA.PB_RQAResultsObj reports) {
        getReportData().updateResults(getParentView(), reports);

        populateTree(rootNode);
        repaint();

        navigationTree.expandAll();
    }

    /**
     * Only panels that are ReportSectionView instances get cleanup; the map is cleared after they
     * are cleaned.
     */
    protected void clearViews() {
        if (rootNode != null) {
            rootNode.removeAllChildren();
        }

        for (SectionPanel sectionView : sectionViews.values()) {
            if (sectionView instanceof ReportSectionView) {
                ((ReportSectionView) sectionView).cleanup();
            }
        }

        sectionViews.clear();
        navigationTree.clear();
    }

    protected String getViewId() {
        // Passed to the toolbar so that search and navigation buttons are registered under this
        // view id.
        return "_clock_utilization_view";
    }

    @Override
    public String getSourcePath() {
        // The model's command string is what rerun executes; empty when there is no model or no
        // command.
        if (getReportData() != null && getReportData().getCommandString() != null) {
            return getReportData().getCommandString();
        }
        return "";
    }

    @Override
    public void rerun() {
        rerunQorAssessments(this);
    }

    /**
     * The command string is read before the task's constructor closes the tab. The parent view
     * must be present, because its window owns the progress dialog.
     */
    public void rerunQorAssessments(ClockUtilizationView view) {
        RerunQorAssessmentsTask dialog = new RerunQorAssessmentsTask(
                view, getReportData().getCommandString());
        new ProgressDialog(getParentView().getWindow(), dialog).start();
    }

    @Override
    protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree navigationTree) {
        return new ReportNavigationToolbar(this, navigationTree);
    }

    /**
     * Helper class for generating the toolbar.
     */
    class ReportNavigationToolbar extends ReportNavigationHolder implements ActionListener {
        public ReportNavigationToolbar(NavigableReportTab report, ReportSectionNavigationTree tree) {
            super(report, tree);
        }

        @Override
        protected ToolBarPanel createToolBar() {
            // After the toolbar is made, addStandardButtons adds search, then collapse and expand,
            // then previous and next buttons, in that order.
            toolBar = new ToolBarPanel(ViewType2.QOR_ASSESSMENTS_RESULTS, getReport().getReportModel());

            toolBar.setOrientation(SwingConstants.HORIZONTAL);
            addStandardButtons(ClockUtilizationView.this.getViewId());

            return toolBar;
        }

        @Override
        protected void addStandardButtons(String viewName) {
            installSearch(viewName);
            addCollapseExpandButtons();
            addPrevNextButtons(viewName);

        }

        @Override
        protected void addPrevNextButtons(String viewName) {
            final String prevToolTip = "Previous section";
            // This holder is passed twice, for both listener parameters, and the view id ties the
            // buttons to this view.
            toolBar.addNamedButton("previousview", "Previous",
                    null, this, this, viewName);

            final String nextToolTip = "Next section";
            toolBar.addNamedButton("nextview", "Next",
                    null, this, this, viewName);
        }
    }

    /**
     * Non-cancelable, indeterminate task; progress updates are ignored, and execute reports
     * success or failure through the current TaskStatus.
     */
    private class RerunQorAssessmentsTask extends MessageDialogBase {
        private String sourcePath;

        RerunQorAssessmentsTask(ClockUtilizationView view, String sourcePath) {
            // Closing the tab happens at construction, before the dialog starts. owner must be a
            // QorAssessmentsResultsView, or the cast throws.
            this.sourcePath = sourcePath;
            ((QorAssessmentsResultsView) owner).closeTab(view);
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void setProgress(int percentage) {

        }

        @Override
        public String getProgressMessage() {
            return "Rerunning report qor assessments...";
        }

        @Override
        public String getTitle() {
            return "Rerun Report QoR Assessments";
        }

        @Override
        public boolean isIndeterminate() {
            return true;
        }

        @Override
        public void execute() {
            // Captured before the command runs, so the final state is written to the status that
            // was current when execution started.
            final TaskStatus status = TclCommandManager.getCurrentStatus();

            int retval = 0;

            // With a null or empty path nothing runs and retval stays 0, so the status becomes
            // DONE. If runFor returns 1 the status is FAILED; if it returns 0 it is DONE.
            if (StringUtils2.isNotEmpty(sourcePath)) {
                CommandExecutor.prepare(getParentView().getSession());
                retval = CommandExecutor.runFor(sourcePath);
            }

            status.setState(retval != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    @Override
    public void cleanup() {
        // A view with no attached model returns here, so repeat calls do nothing, including the
        // superclass cleanup.
        if (attachedObject == null) {
            return;
        }

        clearViews();
        // Detached after clearViews, so getReportData and getResultName return null and "" from
        // then on.
        attachedObject = null;

        super.cleanup();
    }

    /**
     * Concatenates the checked rows of each collected table in collection order; returns an empty
     * list when no tables were collected.
     */
    public List<SuggestionTreeNode> getSuggestionNodes(){
        List<SuggestionTreeNode> selectedRows = new ArrayList<>();

        if (tableViews != null) {
            for (QorAssessmentPanel view : tableViews) {
                if (view != null) {
                    selectedRows.addAll(view.getCheckedRows());
                }
            }
        }

        return selectedRows;
    }

}
