/*
 * Builds the navigation tree and section panels of a design-analysis report from an
 * RdaReportModel, and keeps both in step when the results change. populateTree reads the model's
 * lists and messages and adds one tree node per section. Each node's display name is also its key
 * in nodesByName, which holds the panel shown for that node. A shared "Hide Unused" check box and
 * a tree filter hide sections whose item count is zero and that carry no info message; the check
 * box also tells each panel's table to toggle its columns. Rerunning re-executes the model's
 * command inside a progress dialog.
 */
package ui.views.analysis;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.tree.FilterableTreeModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.common.TaskStatus;
import ui.data.reports.protobuf.RDA;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.events.GuiEvent;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.ActionItem;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;

public class DesignAnalysisView extends NavigableReportTab {
    /**
     * Maps each section's display name to its panel. It has no initializer, so createTreeRoot
     * creates it before first use. A second panel added under the same name replaces the first.
     */
    protected HashMap<String, SectionPanel> nodesByName;
    /**
     * The root is kept so that refreshResults can rebuild its children in place instead of
     * creating a new tree root.
     */
    private ReportSectionNode rootNode;
    /**
     * Name given to the tree filter, so that setHideUnusedFilter can find an installed filter
     * again by name and neither add it twice nor fail to remove it.
     */
    private static String USED_ONLY_FILTER_NAME = "usedOnly";

    /**
     * Each constant's text is both the label shown in the tree and the key used in nodesByName and
     * in findNodeByName lookups, so these strings must match exactly wherever a section is added
     * or selected.
     */
    private enum ReportSection {
        GENERAL("General Information"),
        SETUPPATHS("Setup Path Characteristics"),
        HOLDPATHS("Hold Path Characteristics"),
        SETUPEXTEND("Extended Setup Path Characteristics"),
        HOLDEXTEND("Extended Hold Path Characteristics"),
        LLDISTRIBUTION("Logic Level Distribution"),
        ROUTES_DISTRIBUTION("Routes Distribution"),
        COMPLEXITY("Complexity Characteristics"),
        CONGESTION("Congestion"),
        PLACEDMAXIMUM("Placer Final"),
        SLRNETCROSSING("SLR Net Crossing"),
        PLACEDTILEVERTICAL("Placed Tile Based (V)"),
        PLACEDTILEHORIZONTAL("Placed Tile Based (H)"),
        INITIALROUTERMAXIMUM("Initial Estimated Router Congestion"),
        /**
         * This text differs from INITIALROUTERMAXIMUM's only by the trailing space, which keeps
         * the two keys distinct. Lookups must use getName() rather than retyped text.
         */
        INITIALESTIMATEDCONGESTION("Initial Estimated Router Congestion "),
        EFFECTIVEROUTERCONGESTION("Router Initial Congestion"),
        ROUTERMAXIMUM("Router Final");

        private String m_name;

        /**
         * Takes the constant's identifier, such as "GENERAL", not its display text. Enum.valueOf
         * throws IllegalArgumentException for an unknown identifier and NullPointerException for
         * null.
         */
        public static ReportSection fromConstantName(String sName) {
            return Enum.valueOf(ReportSection.class, sName);
        }

        ReportSection(String sName) {
            m_name = sName;
        }

        public String getName() {
            return m_name;
        }
    }

    /**
     * After the superclass has been set up, the tree is fully expanded with item counts hidden.
     * The best section for this model is then selected, and the hide-unused filter is applied as
     * the default state.
     */
    public DesignAnalysisView(RdaReportModel rptModel,DesignAnalysisResultsView owner, boolean filteredByHDPScope) {
        super(rptModel, owner, filteredByHDPScope, false);
        navigationTree.expandAll();
        navigationTree.setShowItemCounts(false);
        selectInitialSection(rptModel);
        // The filter may already be installed through createTreeRoot's refreshVisibility(true).
        // The name check in setHideUnusedFilter keeps this second call from adding a duplicate.
        setHideUnusedFilter(true); // by default hide unused
    }

    /**
     * Searches the whole tree from its root. A name with no matching node, for example a section
     * that populateTree skipped, leaves the current selection unchanged.
     */
    private void selectNodeByName(String nodeName){
        ReportSectionNode node = navigationTree.findNodeByName(navigationTree.getRootNode(), nodeName);
        if (node != null) {
            navigationTree.selectNode(node);
        }
    }

    @Override
    public String getTabTitle() {
        return getResultName();
    }

    @Override
    public String getReportName() {
        return getResultName();
    }

    @Override
    public String getReportType() {
        return "DesignAnalysis";
    }

    /**
     * The title has the same text as getResultName, so it is empty when no RdaReportModel is
     * attached.
     */
    @Override
    public String getDocumentTitle() {
        StringBuilder buf = new StringBuilder();
        buf.append(getResultName());
        return buf.toString();
    }

    @Override
    protected ReportSectionNode createTreeRoot() {
        // The map is created lazily because neither its declaration nor the constructor assigns
        // it.
        if (nodesByName == null) {
            nodesByName = new HashMap<>();
        }
        // The root has a null item count. The hide-unused filter treats a null count as used, so
        // the root is never filtered out.
        rootNode = new ReportSectionNode(new ReportSectionInfo("Report Contents", (Integer)null), true);
        populateTree(rootNode);
        // The toggle is attached only after populateTree, because it is handed to the panels that
        // nodesByName holds at that moment. refreshVisibility(true) then puts columns and tree
        // filter into the default hidden state.
        addHideUnusedToggle();
        refreshVisibility(true);
        return rootNode;
    }

    /**
     * Rebuilds every section from the current model. Old children, map entries and detail panels
     * are dropped first, so calling this repeatedly does not pile up sections. With no model
     * attached, the tree is left with only the root.
     */
    private void populateTree(ReportSectionNode rootNode) {

        rootNode.removeAllChildren();
        nodesByName.clear();
        // Detail panels are discarded as a group here. clearTree, by contrast, cleans up each
        // BaseReportView on its own.
        detailsView.cleanup();
        String name;

        final RdaReportModel rptModel = this.getResults();
        if (rptModel == null){
            return;
        }
        // Color levels are computed from the placement metric data before any panel is built, so
        // tables created later can use them.
        rptModel.computeColorLevels(rptModel.getPlaceMetricCharacteristics());

        // adding General Information
        name = ReportSection.GENERAL.getName();
        // General Information is added for every model that reaches this point. It is given a null
        // count, so the filter never hides it.
        SectionPanel panel = new DesignAnalysisPanel(getDesignContext(), name, name , rptModel);

        addSection(rootNode, name, panel, (Integer) null);


        // The command text both selects sections and names the distribution. It must not be null,
        // because contains is called on it below.
        sourcePath = rptModel.getCommand();
        // The timing group appears when any setup, hold or logic-level data exists, or when the
        // command mentions "timing". In the latter case empty panels with count 0 stand in for the
        // missing parts.
        if ((rptModel.getSetupPaths().size() > 0) || (rptModel.getHoldPaths().size() > 0) || (rptModel.getLogicLevelDistributions().size() > 0) || sourcePath.contains("timing")) {
            if(rptModel.getSetupPaths().size() > 0) {
                // Only the first setup path decides between the extended tree-table view and the
                // plain path table. A list whose first path has a pre-path is shown in the
                // extended view as a whole.
                if (rptModel.getSetupPaths().get(0).hasPrePath()) {
                    name = ReportSection.SETUPEXTEND.getName();

                    panel = new BaseReportView(getDesignContext(), name, name, rptModel) {

                        @Override
                        protected Component createContent() {
                            final PathTreeTablePanel table = new PathTreeTablePanel(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.SETUPEXTEND.getName(), true);
                            table.buildLayout();
                            // The table is stored as the footer so that createToolBar and
                            // refreshVisibility can reach it later through getFooter. addComponent
                            // also registers it with the model.
                            setFooter(table);
                            rptModel.addComponent(table);
                            return table;
                        }

                        @Override
                        protected ToolBarPanel createToolBar() {
                            // Returns null when the footer is not a PathTreeTablePanel, for
                            // example if createContent has not stored it yet.
                            TextPanel panel = getFooter();
                            if (panel instanceof PathTreeTablePanel) {
                                return ((PathTreeTablePanel) panel).createTablePanel();
                            } else {
                                return null;
                            }
                        }

                    };

                    // The node's count is the number of setup paths, and a non-zero count keeps
                    // the node visible under the hide-unused filter.
                    addSection(rootNode, name, panel, Integer.valueOf(rptModel.getSetupPaths().size()));


                } else {
                    name = ReportSection.SETUPPATHS.getName();

                    panel = new BaseReportView(getDesignContext(), name, name, rptModel) {

                        @Override
                        protected Component createContent() {
                            final RdaPathTablePanel table = new RdaPathTablePanel(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.SETUPPATHS.getName(), true);
                            table.buildLayout();
                            setFooter(table);
                            rptModel.addComponent(table);
                            return table;
                        }

                        @Override
                        protected ToolBarPanel createToolBar() {
                            TextPanel panel = getFooter();
                            if (panel instanceof RdaPathTablePanel) {
                                return ((RdaPathTablePanel) panel).createTablePanel();
                            } else {
                                return null;
                            }
                        }

                    };
                    addSection(rootNode, name, panel, Integer.valueOf(rptModel.getSetupPaths().size()));
                }
            } else {
                name = ReportSection.SETUPPATHS.getName();
                // An empty message and a count of 0 give an unflagged node, which the hide-unused
                // filter removes from the tree while it is active.
                panel = new EmptyReportPanel(getDesignContext(), name, name , rptModel, "");
                addSection(rootNode, name, panel, Integer.valueOf(0));
            }
            // Hold paths follow the same rule as setup paths: the first path's hasPrePath picks
            // the extended or the plain table, and an empty list gets a zero-count placeholder.
            if (rptModel.getHoldPaths().size() > 0) {

                if (rptModel.getHoldPaths().get(0).hasPrePath()) {

                    name = ReportSection.HOLDEXTEND.getName();

                    panel = new BaseReportView(getDesignContext(), name, name, rptModel) {

                        @Override
                        protected Component createContent() {
                            final PathTreeTablePanel table = new PathTreeTablePanel(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.HOLDEXTEND.getName(), false);
                            table.buildLayout();
                            setFooter(table);
                            rptModel.addComponent(table);
                            return table;
                        }

                        @Override
                        protected ToolBarPanel createToolBar() {
                            TextPanel panel = getFooter();
                            if (panel instanceof PathTreeTablePanel) {
                                return ((PathTreeTablePanel) panel).createTablePanel();
                            } else {
                                return null;
                            }
                        }
                    };
                    addSection(rootNode, name, panel, Integer.valueOf(rptModel.getHoldPaths().size()));
                } else {
                    name = ReportSection.HOLDPATHS.getName();

                    panel = new BaseReportView(getDesignContext(), name, name, rptModel) {

                        @Override
                        protected Component createContent() {
                            final RdaPathTablePanel table = new RdaPathTablePanel(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.HOLDPATHS.getName(), false);
                            table.buildLayout();
                            setFooter(table);
                            rptModel.addComponent(table);
                            return table;
                        }

                        @Override
                        protected ToolBarPanel createToolBar() {
                            TextPanel panel = getFooter();
                            if (panel instanceof RdaPathTablePanel) {
                                return ((RdaPathTablePanel) panel).createTablePanel();
                            } else {
                                return null;
                            }
                        }
                    };
                    addSection(rootNode, name, panel, Integer.valueOf(rptModel.getHoldPaths().size()));
                }

            } else {
                name = ReportSection.HOLDPATHS.getName();
                panel = new EmptyReportPanel(getDesignContext(), name, name , rptModel, "");
                addSection(rootNode, name, panel, Integer.valueOf(0));

            }

            // A command containing "-routes" labels this node Routes Distribution, otherwise Logic
            // Level Distribution. selectInitialSection applies the same test, so both refer to the
            // same node.
            name = sourcePath.contains("-routes")?ReportSection.ROUTES_DISTRIBUTION.getName(): ReportSection.LLDISTRIBUTION.getName();
            if(rptModel.getLogicLevelDistributions().size()>0) {
                panel = new BaseReportView(getDesignContext(), name, name, rptModel) {

                    @Override
                    protected Component createContent() {
                        final LogicLevelDistTablePanel table = new LogicLevelDistTablePanel(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.LLDISTRIBUTION.getName());
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                    @Override
                    protected ToolBarPanel createToolBar() {
                        TextPanel panel = getFooter();
                        if (panel instanceof LogicLevelDistTablePanel) {
                            return ((LogicLevelDistTablePanel) panel).createTablePanel();
                        } else {
                            return null;
                        }
                    }

                };
                addSection(rootNode, name, panel, Integer.valueOf(rptModel.getLogicLevelDistributions().size()));


            } else {
                panel = new EmptyReportPanel(getDesignContext(), name, name , rptModel, "");
                addSection(rootNode, name, panel, Integer.valueOf(0));
            }

        }

        // adding Complexity
        if (rptModel.getInstanceComplexityCharacteristics().size() > 0 || rptModel.getWindowComplexityCharacteristics().size() > 0 || StringUtils2.isNotEmpty(rptModel.getComplexityInfoMessage()) || sourcePath.contains("complexity")) {
            // This section is reached when there is instance or window complexity data, a
            // non-empty complexity message, or a command mentioning "complexity". Instance data
            // takes precedence over window data.
            name = ReportSection.COMPLEXITY.getName();

            if (rptModel.getInstanceComplexityCharacteristics().size() > 0) {

                panel = new BaseReportView(getDesignContext(), name, name, rptModel) {

                    @Override
                    protected Component createContent() {
                        final ComplexityTreeTablePanel table = new ComplexityTreeTablePanel(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.COMPLEXITY.getName());
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                    @Override
                    protected ToolBarPanel createToolBar() {
                        TextPanel panel = getFooter();
                        if (panel instanceof ComplexityTreeTablePanel) {
                            return ((ComplexityTreeTablePanel) panel).createTablePanel();
                        } else {
                            return null;
                        }
                    }

                };
                // The count is the number of instance complexity rows. Window rows are not counted
                // here, because this branch shows instance data only.
                addSection(rootNode, name, panel, Integer.valueOf(rptModel.getInstanceComplexityCharacteristics().size()));
            } else if( rptModel.getWindowComplexityCharacteristics().size() > 0) {
                panel = new BaseReportView(getDesignContext(), name, name, rptModel) {

                    @Override
                    protected Component createContent() {
                        final WindowComplexityPanel table = new WindowComplexityPanel(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.COMPLEXITY.getName());
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                    @Override
                    protected ToolBarPanel createToolBar() {
                        TextPanel panel = getFooter();
                        if (panel instanceof WindowComplexityPanel) {
                            return ((WindowComplexityPanel) panel).createTablePanel();
                        } else {
                            return null;
                        }
                    }

                };
                addSection(rootNode, name, panel, Integer.valueOf(rptModel.getWindowComplexityCharacteristics().size()));

            } else {
                // With no data, the node is flagged whenever a message exists, so the filter keeps
                // it visible to show that message despite its zero count.
                String msg = rptModel.getComplexityInfoMessage();
                panel = new EmptyReportPanel(getDesignContext(), name, name , rptModel, msg);
                addSectionWithFlag(rootNode, name, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));

            }
        }
        // adding Congestion
        if (rptModel.getPlaceCongestionCharacteristics().size() > 0 ||
                StringUtils2.isNotEmpty(rptModel.getPlaceCongestionInfoMessage()) ||
                rptModel.getSlrCharacteristics().size() > 0 ||
                StringUtils2.isNotEmpty(rptModel.getSlrCutInfoMessage()) ||
                rptModel.getPlaceMetricCharacteristics().size() > 0 ||
                StringUtils2.isNotEmpty(rptModel.getPlaceMetricInfoMessage()) ||
                rptModel.getInitialRouteCongestionCharacteristics().size() > 0 ||
                StringUtils2.isNotEmpty(rptModel.getInitialRouteCongestionInfoMessage()) ||
                rptModel.getNewInitialRouteCongestionCharacteristics().size() > 0 ||
                StringUtils2.isNotEmpty(rptModel.getNewInitialRouteCongestionInfoMessage()) ||
                rptModel.getEffectiveRouteCongestionCharacteristics().size() > 0 ||
                StringUtils2.isNotEmpty(rptModel.getEffectiveRouteCongestionInfoMessage()) ||
                rptModel.getRouteCongestionCharacteristics().size() > 0 ||
                StringUtils2.isNotEmpty(rptModel.getRouteCongestionInfoMessage())
                || sourcePath.contains("congestion")
            ) {


            // The congestion group is built when any of the listed lists is non-empty, any info
            // message is set, or the command mentions "congestion". Its children are then added
            // one by one below.
            name = ReportSection.CONGESTION.getName();
            // The group count adds up only these four lists. For example, 3 placer rows, 0 SLR
            // rows, 5 metric rows and 2 router rows give 10. Initial and effective router data do
            // not count toward it.
            int childCount = rptModel.getPlaceCongestionCharacteristics().size() + rptModel.getSlrCharacteristics().size() + rptModel.getPlaceMetricCharacteristics().size()
                    + rptModel.getRouteCongestionCharacteristics().size();

            // The group row is added directly rather than through addSection, so it has no panel
            // in nodesByName and getSection returns null for it. Its count comes from childCount,
            // and it is never flagged.
            FlaggedRow congestionNode = new FlaggedRow(new ReportSectionInfo(name, Integer.valueOf(childCount)), false);

            // The group node is attached before its children, and each child is added under this
            // node rather than under the root.
            rootNode.add(congestionNode);

            // Placer Final always gets a node inside the congestion group: a table when rows
            // exist, otherwise a placeholder that is flagged when a message is present.
            String childName = ReportSection.PLACEDMAXIMUM.getName();
            // getting place congestion
            if (rptModel.getPlaceCongestionCharacteristics().size() > 0 ) {
                panel = new CongestionPanel(getDesignContext(), childName, childName , rptModel) {
                    @Override
                    protected Component createContent() {
                        final RdaMaximumTable table = new RdaMaximumTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.PLACEDMAXIMUM.getName(),  RdaMaximumTable.MaximumKind.PLACEDMAXIMUM);
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                };
                addSection(congestionNode, childName, panel, Integer.valueOf(rptModel.getPlaceCongestionCharacteristics().size()));

            } else {
                String msg = rptModel.getPlaceCongestionInfoMessage();
                panel = new EmptyReportPanel(getDesignContext(), childName, childName , rptModel, msg);
                addSectionWithFlag(congestionNode, childName, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));
            }
            // getting crossing nets
            childName = ReportSection.SLRNETCROSSING.getName();

            // With SLR rows a characteristics table is shown. Without them, the info message
            // decides whether a placeholder is added at all. getSlrCutInfoMessage must then be
            // non-null, since equals is called on it.
            if (rptModel.getSlrCharacteristics().size() > 0 ) {
                panel = new BaseReportView(getDesignContext(), childName, childName, rptModel) {

                    @Override
                    protected Component createContent() {
                        final CharacteristicsTable slrTable = new CharacteristicsTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.SLRNETCROSSING.getName());
                        slrTable.buildLayout();
                        setFooter(slrTable);
                        rptModel.addComponent(slrTable);
                        return slrTable;
                    }

                    @Override
                    protected ToolBarPanel createToolBar() {
                        TextPanel panel = getFooter();
                        if (panel instanceof CharacteristicsTable) {
                            return ((CharacteristicsTable) panel).createTablePanel();
                        } else {
                            return null;
                        }
                    }

                };
                addSection(congestionNode, childName, panel, Integer.valueOf(rptModel.getSlrCharacteristics().size()));

            // no SLR section for parts that are not SSI devices
            } else if( !rptModel.getSlrCutInfoMessage().equals("Current device/part is not a SSI device")) {
                // When this message is empty, the placeholder is unflagged and has count 0, so the
                // hide-unused filter hides it.
                String msg = rptModel.getSlrCutInfoMessage();
                panel = new EmptyReportPanel(getDesignContext(), childName, childName , rptModel, msg);
                addSectionWithFlag(congestionNode, childName, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));
            }

            //================= PLACEMENT Metrics (Vertical)
            if (rptModel.getPlaceMetricCharacteristics().size() > 0) {

                // The vertical and horizontal views read the same metric list, so both nodes get
                // the same count. The boolean passed to GroupedTable selects the orientation.
                childName = ReportSection.PLACEDTILEVERTICAL.getName();
                panel = new BaseReportView(getDesignContext(), childName, childName, rptModel) {

                    @Override
                    protected Component createContent() {
                        final GroupedTable table = new GroupedTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.PLACEDTILEVERTICAL.getName(), true);
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                    @Override
                    protected ToolBarPanel createToolBar() {
                        TextPanel panel = getFooter();
                        if (panel instanceof GroupedTable) {
                            return ((GroupedTable) panel).createTablePanel();
                        } else {
                            return null;
                        }
                    }

                };
                addSection(congestionNode, childName, panel, rptModel.getPlaceMetricCharacteristics().size());


                // ================= PLACEMENT Metrics (Horizontal)
                childName = ReportSection.PLACEDTILEHORIZONTAL.getName();
                panel = new BaseReportView(getDesignContext(), childName, childName, rptModel) {

                    @Override
                    protected Component createContent() {
                        final GroupedTable table = new GroupedTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.PLACEDTILEHORIZONTAL.getName(), false);
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                    @Override
                    protected ToolBarPanel createToolBar() {
                        TextPanel panel = getFooter();
                        if (panel instanceof GroupedTable) {
                            return ((GroupedTable)panel).createTablePanel();
                        } else {
                            return null;
                        }
                    }

                };
                addSection(congestionNode, childName, panel, rptModel.getPlaceMetricCharacteristics().size());

            } else {
                // Without metric data, both orientations get placeholders that share one message
                // and one flag state, so they are shown or hidden together.
                childName = ReportSection.PLACEDTILEVERTICAL.getName();
                String msg = rptModel.getPlaceMetricInfoMessage();
                panel = new EmptyReportPanel(getDesignContext(), childName, childName , rptModel, msg);
                addSectionWithFlag(congestionNode, childName, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));

                childName = ReportSection.PLACEDTILEHORIZONTAL.getName();
                panel = new EmptyReportPanel(getDesignContext(), childName, childName , rptModel, msg);
                addSectionWithFlag(congestionNode, childName, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));
            }

            // getting initial Router congestion
            if (rptModel.getInitialRouteCongestionCharacteristics().size() > 0 || rptModel.getNewInitialRouteCongestionCharacteristics().size() > 0 ||
                    StringUtils2.isNotEmpty(rptModel.getInitialRouteCongestionInfoMessage()) ||
                    StringUtils2.isNotEmpty(rptModel.getNewInitialRouteCongestionInfoMessage())) {
                // This part is skipped entirely unless initial or new initial router data or a
                // message exists. When both kinds of data are present, the older initial data
                // wins.
                childName = ReportSection.INITIALROUTERMAXIMUM.getName();
                if(rptModel.getInitialRouteCongestionCharacteristics().size() > 0 ) {
                    panel = new CongestionPanel(getDesignContext(), childName, childName, rptModel) {
                        @Override
                        protected Component createContent() {
                            final RdaMaximumTable table = new RdaMaximumTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.INITIALROUTERMAXIMUM.getName(),  RdaMaximumTable.MaximumKind.INITIALROUTERMAXIMUM);
                            table.buildLayout();
                            setFooter(table);
                            rptModel.addComponent(table);
                            return table;
                        }

                    };
                    addSection(congestionNode, childName, panel, Integer.valueOf(rptModel.getInitialRouteCongestionCharacteristics().size()));
                } else if( rptModel.getNewInitialRouteCongestionCharacteristics().size() > 0 ){
                    // The name switches to the trailing-space variant only for the new estimated
                    // data. The empty-data branch keeps the INITIALROUTERMAXIMUM name.
                    childName = ReportSection.INITIALESTIMATEDCONGESTION.getName();
                    panel = new CongestionPanel(getDesignContext(), childName, childName, rptModel) {
                        @Override
                        protected Component createContent() {
                            final RdaMaximumTable table = new RdaMaximumTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.INITIALESTIMATEDCONGESTION.getName(), RdaMaximumTable.MaximumKind.INITIALESTIMATEDCONGESTION);
                            table.buildLayout();
                            setFooter(table);
                            rptModel.addComponent(table);
                            return table;
                        }

                    };
                    addSection(congestionNode, childName, panel, Integer.valueOf(rptModel.getNewInitialRouteCongestionCharacteristics().size()));
                } else {
                    // The message from the new estimate is preferred, and the older initial
                    // message is used only when the new one is empty. For example, new "" and old
                    // "x" gives "x" and a flagged node.
                    String msg = rptModel.getNewInitialRouteCongestionInfoMessage();
                    if( !StringUtils2.isNotEmpty(msg )) {
                        msg = rptModel.getInitialRouteCongestionInfoMessage();
                    }
                    panel = new EmptyReportPanel(getDesignContext(), childName, childName , rptModel, msg);
                    addSectionWithFlag(congestionNode, childName, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));
                }
            }

            // getting effective Router congestion
            childName = ReportSection.EFFECTIVEROUTERCONGESTION.getName();
            // Router Initial Congestion and Router Final are added to every congestion group, as a
            // table with rows or as a placeholder.
            if (rptModel.getEffectiveRouteCongestionCharacteristics().size() > 0 ) {
                panel = new CongestionPanel(getDesignContext(), childName, childName , rptModel) {
                    @Override
                    protected Component createContent() {
                        final RdaMaximumTable table = new RdaMaximumTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.EFFECTIVEROUTERCONGESTION.getName(),  RdaMaximumTable.MaximumKind.EFFECTIVEROUTERCONGESTION);
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                };
                addSection(congestionNode, childName, panel, Integer.valueOf(rptModel.getEffectiveRouteCongestionCharacteristics().size()));

            } else {
                String msg = rptModel.getEffectiveRouteCongestionInfoMessage();
                panel = new EmptyReportPanel(getDesignContext(), childName, childName , rptModel, msg);
                addSectionWithFlag(congestionNode, childName, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));
            }

            // getting Route congestion
            childName = ReportSection.ROUTERMAXIMUM.getName();
            if (rptModel.getRouteCongestionCharacteristics().size() > 0 ) {
                panel = new CongestionPanel(getDesignContext(), childName, childName , rptModel) {
                    @Override
                    protected Component createContent() {
                        final RdaMaximumTable table = new RdaMaximumTable(DesignAnalysisView.this.getDesignContext(), rptModel, ReportSection.ROUTERMAXIMUM.getName(),  RdaMaximumTable.MaximumKind.ROUTERMAXIMUM);
                        table.buildLayout();
                        setFooter(table);
                        rptModel.addComponent(table);
                        return table;
                    }

                };
                addSection(congestionNode, childName, panel, Integer.valueOf(rptModel.getRouteCongestionCharacteristics().size()));

            } else {
                String msg = rptModel.getRouteCongestionInfoMessage();
                panel = new EmptyReportPanel(getDesignContext(), childName, childName , rptModel, msg);
                addSectionWithFlag(congestionNode, childName, panel, Integer.valueOf(0), StringUtils2.isNotEmpty(msg));
            }
        }

        // Panels reach the details view in HashMap iteration order, which is unspecified and so
        // need not match the order of the tree.
        for (Map.Entry<String, SectionPanel> entry : this.nodesByName.entrySet()) {
            detailsView.addSection(entry.getValue());
        }

        // The tree model is told that the whole structure under the root changed, so the displayed
        // tree reloads. When no model exists yet, this step is skipped.
        ReportSectionNavigationTreeModel treeModel = this.navigationTree.getTreeModel();
        if (treeModel != null) {
            treeModel.nodeStructureChanged(rootNode);
        }

        // Each rebuild selects a section again, because the nodes selected before were removed.
        selectInitialSection(rptModel);

    }

    /**
     * Selection follows a fixed priority: setup, then hold, distribution, instance complexity,
     * placer, SLR and placement metrics. Models that have only window complexity or only router
     * data fall through to General Information.
     */
    private void selectInitialSection(RdaReportModel rptModel){
        String name;
        if (rptModel.getSetupPaths().size() > 0) {
            if (rptModel.getSetupPaths().get(0).hasPrePath()) {
                name = ReportSection.SETUPEXTEND.getName();
            } else {
                name = ReportSection.SETUPPATHS.getName();
            }
            selectNodeByName(name);

        } else if (rptModel.getHoldPaths().size() > 0) {
            if (rptModel.getHoldPaths().get(0).hasPrePath()) {
                name = ReportSection.HOLDEXTEND.getName();
            } else {
                name = ReportSection.HOLDPATHS.getName();
            }
            selectNodeByName(name);

        } else if (rptModel.getLogicLevelDistributions().size() > 0) {
            // Uses the same "-routes" test as populateTree, so the name selected matches the node
            // that was added.
            selectNodeByName(rptModel.getCommand().contains("-routes") ? ReportSection.ROUTES_DISTRIBUTION.getName() : ReportSection.LLDISTRIBUTION.getName());
        } else if (rptModel.getInstanceComplexityCharacteristics().size() > 0) {
            selectNodeByName(ReportSection.COMPLEXITY.getName());
        } else if (rptModel.getPlaceCongestionCharacteristics().size() > 0) {
            selectNodeByName(ReportSection.PLACEDMAXIMUM.getName());
        } else if(rptModel.getSlrCharacteristics().size() > 0) {
            selectNodeByName(ReportSection.SLRNETCROSSING.getName());
        } else if(rptModel.getPlaceMetricCharacteristics().size() > 0){
            selectNodeByName(ReportSection.PLACEDTILEVERTICAL.getName());
        }  else {
            selectNodeByName(ReportSection.GENERAL.getName());
        }
    }


    /**
     * Adds an unflagged node, so a zero count leaves it open to hiding by the hide-unused filter.
     */
    private ReportSectionNode addSection(ReportSectionNode parent, String name, SectionPanel panel, Integer itemCount) {
        return addSectionWithFlag(parent, name, panel, itemCount,false);
    }

    /**
     * Registers the panel under the name and appends a FlaggedRow to the parent. The flag lets the
     * filter keep a node that has a zero count, as long as it has a message.
     */
    private ReportSectionNode addSectionWithFlag(ReportSectionNode parent, String name, SectionPanel panel, Integer itemCount,boolean flagged) {
        nodesByName.put(name, panel);
        ReportSectionNode node = new FlaggedRow(new ReportSectionInfo(name, itemCount),flagged);
        parent.add(node);
        return node;
    }

    @Override
    public SectionPanel getSection(String name) {
        return this.nodesByName.get(name);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {

        // A GuiEvent is fired to the project and all model components are refreshed before the
        // superclass handles the selection. This requires attachedObject to be an RdaReportModel
        // with a view, so it cannot run after cleanup.
        GuiEvent event2 = new GuiEvent(135, this, (Object)null);
        ((RdaReportModel) this.attachedObject).getView().getProject().fireEvent(event2);

        ((RdaReportModel) this.attachedObject).refreshAll();
        super.valueChanged(e);
    }

    // filter to hide unused colums from table
    private CheckBox hideUnusedToggle;

    /**
     * A new check box replaces the field on each call, and that one instance is shared by every
     * panel's menu list. HideUnusedAction therefore always reads the latest one. It starts
     * selected, matching refreshVisibility(true).
     */
    private void addHideUnusedToggle(){
        hideUnusedToggle = new CheckBox("Hide Unused", true,Strings2.RDAResultTab_HIDE_UNUSED);
        hideUnusedToggle.addActionListener(new HideUnusedAction());
        ArrayList<AbstractButton> buttonList = new ArrayList<>();
        buttonList.add(hideUnusedToggle);

        // Only panels in nodesByName receive the toggle, so the congestion group row, which has no
        // panel, gets no menu item.
        Iterator iter = nodesByName.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry pair = (Map.Entry) iter.next();
            ((SectionPanel) pair.getValue()).setMenuItems(buttonList);
        }
    }

    /**
     * Passes the check box state on to refreshVisibility, which updates both the table columns and
     * the tree filter.
     */
    private class HideUnusedAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (hideUnusedToggle.isSelected()) {
                    refreshVisibility(true);
            } else {
                refreshVisibility(false);
            }
        }

    }

    // refresh visibility based on hide flag parameter
    private void refreshVisibility(boolean hideFlag){
        // Only BaseReportView panels are visited, and only through their footer. Panels of any
        // other kind, or footers not yet built, are left untouched.
        Iterator iter = nodesByName.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry pair = (Map.Entry) iter.next();
            SectionPanel tab = (SectionPanel) pair.getValue();
            if(tab instanceof BaseReportView){
                TextPanel panel = ((BaseReportView) tab).getFooter();
                // The two type checks are independent of each other, so a footer of both types
                // would receive both calls.
                if(panel instanceof DesignAnalysisTable) {
                    ((DesignAnalysisTable) panel).toggleLeafColumns(hideFlag);
                }
                if(panel instanceof BaseAnalysisPanel) {
                    ((BaseAnalysisPanel) panel).applyColumnVisibility(hideFlag);
                }
            }
        }
        // update filter in the tree
        setHideUnusedFilter(hideFlag);
    }


    /**
     * Returns null unless the owner is a DesignAnalysisResultsView. Callers such as rerunReport
     * and RerunTask call methods on the result, so they need a non-null value.
     */
    public FloorplanView getDesignContext() {
        if (this.owner != null && this.owner instanceof DesignAnalysisResultsView) {
            return ((DesignAnalysisResultsView)this.owner).getProject();
        } else {
            return null;
        }
    }

    /**
     * Returns null when no model is attached or the attached object is of another type.
     * getResultName and populateTree check for that case.
     */
    public RdaReportModel getResults() {
        return this.attachedObject != null && this.attachedObject instanceof RdaReportModel ? (RdaReportModel)this.attachedObject : null;
    }

    /**
     * Falls back to an empty string when there is no model, so the titles derived from it are
     * never null.
     */
    public String getResultName() {
        return getResults() != null?getResults().getReportName():"";
    }

    /**
     * Loads the new results into the existing model and then repeats createTreeRoot's steps on the
     * kept root: rebuild, attach the toggle, reapply the hidden state. getResults must be
     * non-null.
     */
    public void refreshResults(RDA.PB_RDAResultsObj results) {
        this.getResults().setData(this.getDesignContext(), results);
        this.populateTree(rootNode);
        addHideUnusedToggle();
        refreshVisibility(true);
        this.repaint();
        // Expanding comes last, after the filter has changed which nodes are visible.
        this.navigationTree.expandAll();
    }

    /**
     * Empties the root and cleans up each BaseReportView before the map is cleared, since the map
     * is the only list of panels held here. nodesByName must already exist.
     */
    protected void clearTree() {
        if(rootNode != null) {
            rootNode.removeAllChildren();
        }

        Collection<SectionPanel> nodes = nodesByName.values();
        Iterator<SectionPanel> iter = nodes.iterator();
        while(iter.hasNext()) {
            SectionPanel panel = iter.next();
            if(panel instanceof BaseReportView){
                panel.cleanup();
            }
        }
        nodesByName.clear();
        navigationTree.clear();
    }


    /**
     * If the report is up to date, the user is asked first, and any answer other than OK_OPTION
     * cancels. An out-of-date report is rerun without asking.
     */
    public void rerunReport(DesignAnalysisView report) {

        boolean rerunReport = true;
        if (!report.isOutOfDate()) {
            String path = report.getReportName();
            String message = "The report \'" + path + "\' is up to date. Rerun anyway?";
            if (HOptionPane.showMessage(this.getDesignContext().getWindow(), message, "Rerun Report", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                rerunReport = false;
            }
        }

        if (rerunReport) {
            // The command comes from this view's model, and the report argument is only passed on
            // to refreshDocument. rerun() passes this view, so both refer to the same report.
            String command = this.getResults().getCommand();
            RerunTask task = new RerunTask(report, command);
            ProgressDialog diag = new ProgressDialog(this.getDesignContext().getWindow(), task);
            diag.start();
        }
    }

    @Override
    public void rerun() {
        rerunReport(this);
    }

    @Override
    protected ActionItem createOutOfDateMessage() {
        String message = "Report is out of date because timing data has been modified.";
        return new ActionItem(message, Strings2.RDAResultTab_REPORT_OUT_OF_DATE_BECAUSE_TIMING);
    }

    @Override
    public void cleanup(){
        if(attachedObject == null)
            return;
        clearTree();
        if(attachedObject instanceof RdaReportModel)
            ((RdaReportModel)attachedObject).cleanup();
        attachedObject = null;

        super.cleanup();
    }

    protected String getViewKey() {
        return "_design_analysis_view";
    }

    /**
     * A progress-dialog task that runs the stored command text against the design and sets the
     * result on the current command status.
     */
    private class RerunTask extends MessageDialogBase {

        private String designFlags;

        /**
         * refreshDocument on the owner runs here, when the task is created, which is before the
         * progress dialog starts. The owner must be a DesignAnalysisResultsView for the cast to
         * succeed.
         */
        RerunTask(DesignAnalysisView report, String designFlags_) {
            this.designFlags = designFlags_;
            ((DesignAnalysisResultsView)DesignAnalysisView.this.owner).refreshDocument(report);
        }

        @Override
        public boolean canCancel() {
            return false;
        }

        @Override
        public void taskFinished(int reason) {
            if (reason == TaskStatus.STATUS_FAILED) {
                this.onRerunComplete();
            }
        }

        @Override
        public String getProgressMessage() {
            return "Rerunning report design analysis...";
        }

        @Override
        public String getTitle() {
            return "Rerun Report Design Analysis";
        }

        @Override
        public boolean isIndeterminate() {
            return true;
        }

        /**
         * An empty command leaves rc at 0, so the status becomes done without running anything.
         * Any non-zero return code marks the status as failed.
         */
        @Override
        public void execute() {
            TaskStatus status = TclCommandManager.getCurrentStatus();
            int rc = 0;
            if (StringUtils2.isNotEmpty(this.designFlags)) {

                CommandExecutor.prepare(DesignAnalysisView.this.getDesignContext().getDesign());
                rc = CommandExecutor.executeCommand(this.designFlags);
            }

            status.setState(rc != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }

        @Override
        public boolean runsInBackground() {
            return false;
        }

        public void onRerunComplete() {

        }
    }

    /**
     * Supplies the holder that carries this view's tool bar and forwards its button actions.
     */
    @Override
    protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree errorContext) {
        return new ResultsPanel(this, errorContext);
    }



    class ResultsPanel extends ReportNavigationHolder implements ActionListener {
        public ResultsPanel(NavigableReportTab citem, ReportSectionNavigationTree errorContext) {
            super(citem, errorContext);
        }

        @Override
        protected ToolBarPanel createToolBar() {
            // The tool bar is built for the design-analysis results view type. Its standard
            // buttons are keyed by getViewKey().
            this.toolBar = new ToolBarPanel(ViewType2.DESIGN_ANALYSIS_RESULTS, getReport().getReportModel());
            toolBar.setOrientation(SwingConstants.HORIZONTAL);
            this.addStandardButtons(DesignAnalysisView.this.getViewKey());
            return toolBar;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // This button changes only the tree filter. The panel check box, through
            // refreshVisibility, also toggles table columns.
            if (e.getActionCommand().equals("resourceutilizationhideunused")) {
                AbstractButton b = this.toolBar.getButton("resourceutilizationhideunused");
                DesignAnalysisView.this.setHideUnusedFilter(b.isSelected());
            } else {
                super.actionPerformed(e);
            }
        }

    }


    //-------------------------------------------------------------------------
    // set filter to show only non-empty rows
    //-----------------------------------------------------------------------
    public void setHideUnusedFilter(boolean hideFlag){
        // The selection and expanded paths are saved before the filter changes and restored after,
        // because filtering rebuilds the visible tree structure.
        Filter filter;
        FilterableTreeModel treeModel = navigationTree.getFilterTreeModel();
        TreePath selectedPath = this.navigationTree.getSelectionPath();
        navigationTree.saveExpandedPaths();

        // When unhiding, the filter is looked up by name. After the loop, filter holds the match
        // or null, since each non-matching pass resets it.
        if(!hideFlag) {  // to not hide  clear filters
            filter = null;
            for (Object aFilter : treeModel.getFilters()) {
                filter = (Filter)aFilter;
                if (StringUtils2.areEqual(filter.getName(), USED_ONLY_FILTER_NAME)) {
                    break;
                }
                filter = null;
            }

            if (filter != null) {
                treeModel.removeFilter(filter);
            }
            // Once the filter is removed, all children are kept and OR mode is used, so any other
            // filters still in place do not hide nodes that this filter would have hidden.
            treeModel.setKeepAllChildren(true);
            treeModel.setAndMode(false);
            treeModel.setFiltersApplied(true);

        } else {

            // A fresh filter object is built on each hiding call, but it is installed only when no
            // filter with this name is present.
            filter = new AbstractFilter<TreeNode>(USED_ONLY_FILTER_NAME) {

                public boolean isUnused(TreeNode node) {

                    if (!(node instanceof ReportSectionNode)) {
                        return false;
                    }
                    boolean isFlagged = false;
                    Long count =((ReportSectionNode)node).getItemCount();
                    if (node instanceof FlaggedRow) {
                        isFlagged = ((FlaggedRow)node).isFlagged();
                    }
                    // A node is hidden only when its count is exactly 0 and it is not flagged. A
                    // count of 3 stays, a null count such as General's stays, and 0 with a message
                    // stays.
                    return count != null && count == 0 && !isFlagged;   // row with 0 is row to hide
                }

                // In JIDE's filter contract, returning true here removes the node from the
                // filtered tree.
                @Override
                public boolean isValueFiltered(Object value) {
                    return isUnused((TreeNode) value);
                }
            };

            // Here children are no longer kept just because their parent matched, so zero-count
            // rows under the congestion group can be hidden on their own.
            if (treeModel != null) {
                treeModel.setKeepAllChildren(false);
                boolean present = false;
                for (Object aFilter : treeModel.getFilters()) {
                    if (StringUtils2.areEqual(((Filter) aFilter).getName(), USED_ONLY_FILTER_NAME)) {
                        present = true;
                        break;
                    }
                }
                // The name check makes repeated calls, such as the one from the constructor after
                // refreshVisibility, leave exactly one filter installed.
                if (!present) {
                    treeModel.addFilter(filter);
                }
                // AND mode requires a node to pass every installed filter, so this filter can hide
                // nodes even when other filters are present.
                treeModel.setAndMode(true);
                treeModel.setFiltersApplied(true);
            }
        }
        // If the node selected before was hidden by the filter, restoring the selection may leave
        // nothing visibly selected.
        navigationTree.restoreExpandedPaths();
        navigationTree.setSelectionPath(selectedPath);
    }


}
