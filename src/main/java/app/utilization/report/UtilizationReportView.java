/*
 * Navigable utilization report tab whose navigation tree and details view are built together from
 * the report's rpx files. For each known kernel and device-wide report type whose file is found, a
 * section is made, its node is added under an accelerator or device group, and its panel goes to
 * the details view. Each tree build clears the section list and the details view first, so tree
 * nodes and panels stay in step. A nested navigation holder supplies a horizontal toolbar with
 * search and collapse and expand buttons.
 */
package app.utilization.report;

import com.xilinx.frank.frameworks.Report;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.PanelHost;
import app.utilization.files.ReportFiles;
import app.utilization.section.ReportSection;
import app.utilization.section.UtilizationView;
import ui.report.actions.ReportActions;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.tree.TreeUtils2;
import ui.views.DockableView;
import ui.views.PlanaheadTab;

public class UtilizationReportView extends NavigableReportTab implements PanelHost {

    private UtilizationReport utilizationReport;
    /**
     * Created on the first tree build and cleared on each later build; getSections returns null
     * until a tree has been built.
     */
    private List< UtilizationView > reportSections;

    /**
     * Kernel sections appear in the tree in this order: route, placement, then synthesis.
     */
    private static final Report.ReportType [] kernelUtilTypes = {Report.ReportType.KERNEL_UTILIZATION_ROUTE,
                                                                 Report.ReportType.KERNEL_UTILIZATION_PLACEMENT,
                                                                 Report.ReportType.KERNEL_UTILIZATION_SYNTHESIS};
    /**
     * The two SLR types here get sections without a top-level hyperlink; the other three get one.
     */
    private static final Report.ReportType [] globalUtilTypes = {Report.ReportType.GLOBAL_UTILIZATION_ROUTE,
                                                                 Report.ReportType.GLOBAL_UTILIZATION_PLACEMENT,
                                                                 Report.ReportType.GLOBAL_UTILIZATION_SYNTHESIS,
                                                                 Report.ReportType.GLOBAL_SLR_UTIL_ROUTED,
                                                                 Report.ReportType.GLOBAL_SLR_UTIL_PLACED};
    
    public UtilizationReportView( UtilizationReport utilReport ) {
        super( utilReport, true );

        utilizationReport = utilReport;
    }

    @Override
    protected ReportNavigationHolder createNavigationInfo( ReportSectionNavigationTree navigationTree ) {
        return new NavigationHolder( this, navigationTree );
    }

    @Override
    public PlanaheadTab getReportModel() {
        return ReportActions.getSessionContext();
    }
    
    @Override
    public Container getContainer() {
        return this;
    }

    @Override
    protected double getSplitRatio() {
        return 0.24;
    }
    
    
    public UtilizationReport getUtilizationReport() {
        // Falls back to ReportFiles.asReportSection(this) while the field is still null.
        return utilizationReport != null ? utilizationReport : ReportFiles.asReportSection( this );
    }

    @Override
    public ReportBase getOwner() {
        return utilizationReport;
    }

    @Override
    public String getReportName() {
        return getTabTitle();
    }

    @Override
    public String getReportType () {
        return ReportType.UTILIZATION_REPORT.getName();
    }

    public java.util.List< UtilizationView > getSections() {
        return reportSections;
    }

    @Override
    public String getTabTitle() {
        return ReportType.UTILIZATION_REPORT.getName();
    }

    @Override
    protected ReportSectionNode createTreeRoot() {
        return buildReportTree();
    }

    @Override
    public void installListeners() {
    }

    @Override
    public void rebuild() {
    }

    @Override
    public void uninstallListeners() {
    }

    @Override
    public void detach() {
    }

    private void addSection( ReportSectionNode logicalParentNode, ReportSection section, boolean isKernelSection ) {
        final String uiFilename = section.getSectionName();

        section.setSectionName( uiFilename );

        ReportSectionNode child = new ReportSectionNode( new ReportSectionInfo( uiFilename, section.getDisplayName() ), false );
        // Each section's view is added to reportSections in tree order, and that list later sets
        // the order of panels in the details view.
        reportSections.add( new UtilizationView( getUtilizationReport(), section, child ) );

        logicalParentNode.add( child );
    }
    
    @Override
    public DockableView getPanel() {

        return super.getOwner2();
    }
    
    /**
     * Rebuilds the root and the section list from scratch; a section is added only for a report
     * type whose file is found among the rpx files, so either group can end up empty.
     */
    private ReportSectionNode buildReportTree() {

        if( null == reportSections ) {

            reportSections = new ArrayList<>( 20 );
        }

        ReportSectionNode root = new ReportSectionNode( new ReportSectionInfo( "Report Contents", (String) null ), true );
        root.removeAllChildren();
        reportSections.clear();

        // Clears earlier detail panels, so a rebuild does not show old panels next to the new
        // sections.
        detailsView.cleanup();

        /* Add Kernel sections */
        ReportSectionNode kernelReportSections = new ReportSectionNode( new ReportSectionInfo( "Accelerator Utilization" ), true );
        root.add( kernelReportSections );
        for( Report.ReportType type : kernelUtilTypes ) {

            // A null result means this report has no file for the type, and the type is skipped.
            File reportFile = ReportFiles.findReportFile( type, getUtilizationReport().getRpxFiles() );
            if( reportFile != null ) {
                ReportSection s = new ReportSection( type, reportFile, true, true, true );
                addSection( kernelReportSections, s, true );
            }
        }

        /* Add device-wide summary utilization sections */
        ReportSectionNode deviceReportSections = new ReportSectionNode( new ReportSectionInfo( "Device Utilization" ), true );
        root.add( deviceReportSections );
        for( Report.ReportType type : globalUtilTypes ) {

            File reportFile = ReportFiles.findReportFile( type, getUtilizationReport().getRpxFiles() );

            if( reportFile != null ) {

                // For example, GLOBAL_UTILIZATION_ROUTE passes true here, while
                // GLOBAL_SLR_UTIL_PLACED passes false.
                boolean addTopLevelHyperlink = type != Report.ReportType.GLOBAL_SLR_UTIL_ROUTED
                        && type != Report.ReportType.GLOBAL_SLR_UTIL_PLACED;

                ReportSection s = new ReportSection( type, reportFile, false, true, addTopLevelHyperlink );
                addSection( deviceReportSections, s, false );
            }
        }

        /* Add sub-panels to details */
        for( SectionPanel s : reportSections ) {
            // Panels are added in the same order as the tree nodes, kernel sections before device
            // sections.
            detailsView.addSection( s );
        }

        ReportSectionNavigationTreeModel treeModel = navigationTree.getTreeModel();

        // The tree model may be absent; when present, nodeStructureChanged tells the tree that the
        // root's children were replaced.
        if( treeModel != null ) {

            treeModel.nodeStructureChanged( root );
        }

        // Selecting a group node expands it; an empty selection or a leaf does nothing, and any
        // exception thrown while expanding is dropped.
        navigationTree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {

                DefaultMutableTreeNode checked = TreeUtils2.getSelectedNode(navigationTree
                        .getSelectionPath());

                if (null == checked) {

                    return;
                }

                if (checked.isLeaf()) {

                    return;
                }

                try {

                    TreeUtils2.expandNode(navigationTree, checked);
                } catch (Exception e2) {

                }
            }

        });

        getNavigationTree().setAutoExpand(true);

        return root;

    }

    /**
     * Navigation holder whose toolbar is a horizontal utilization toolbar with search under the
     * report type's search id and collapse and expand buttons.
     */
    private class NavigationHolder extends ReportNavigationHolder {

        private NavigationHolder( NavigableReportTab parent,
                ReportSectionNavigationTree navigationTree ) {
            super( parent, navigationTree );
        }

        @Override
        protected ToolBarPanel createToolBar() {

            // Stored in the inherited toolBar field before the search and button calls, so those
            // calls run against this toolbar.
            toolBar = new ToolBarPanel( ReportType.UTILIZATION_REPORT, getReport().getReportModel() );
            toolBar.setOrientation( SwingConstants.HORIZONTAL );

            installSearch( ReportType.UTILIZATION_REPORT.getSearchId() );

            addCollapseExpandButtons();

            return toolBar;
        }
    }
}
