/*
 * Report tab with a section navigation tree on one side and a details view of section panels on
 * the other, built from a ReportModel. The constructor walks the model's root nodes recursively.
 * For each section it makes a ReportSectionPanel2, registers it in the details view and adds a
 * tree node under the matching parent, with leaf nodes for the section's tables and part
 * selection; sectionNodes indexes the section nodes by model key. Tree selections are handled
 * later on the event thread. A section node switches the details view to its panel and lays out
 * its tables, while a leaf node scrolls to and focuses the titled table of that name. An optional
 * summary panel is added to the inner split pane, and cleanup clears the nodes and section panels.
 */
package ui.report.navigation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import ui.pdm.handlers.IncrementalCalculateHandler;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmGuiInterface;
import ui.pdm.menu.resource.PdmResource;
import ui.pdm.report.model.ReportModel;
import ui.pdm.report.model.ReportSectionModel;
import ui.pdm.report.model.SectionItem;
import ui.pdm.report.model.SectionNodes;
import ui.pdm.proto.messages.Severity;
import ui.pdm.views.PdmTabbedPanel;
import ui.report.layout.ReportSectionPanel;
import ui.report.layout.ReportSectionPanel2;
import ui.table.editing.TreeTableComponent;
import ui.table.editing.ValidatingTable;
import ui.pdm.views.section.SectionTree;
import ui.pdm.views.section.SectionTreeNode;
import ui.pdm.panels.TitledSectionPanel;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.collapsible.CountNode;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.timer.ActionTimer;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.e.icon.Icons;

public class ReportNavigationTab extends NavigableReportTab
{
    /**
     * Model the tree is built from; it is set in the constructor and nulled in cleanup, after
     * which populateNodes adds nothing.
     */
    private ReportModel report;
    /**
     * Set only by createNavigationInfo. installIcons reads it right after the superclass
     * constructor returns.
     */
    private ReportNavigationPanel navigationPanel;
    private SectionTree tree;
    
    /**
     * The order matters. Icons need the holder, node population needs rootNode, the refresh and
     * first selection need the populated tree, and the actions update last so the errors-only
     * toggle reflects the new tree.
     */
    public ReportNavigationTab(PdmTabbedPanel view, ReportModel report)
    {
        super(null, view, false, true);

        this.report = report;
        // owner supplies the host for the section panels, the summary panel and the rerun handler.
        owner = view;

        installIcons();

        populateNodes(rootNode);
        refreshTree();
        selectFirstChild();
        navigationInfo.updateActions();

        createSummaryPanel();
    }

    /** @inheritDoc */
    @Override
    public void cleanup()
    {
        // The report is nulled first. Then the root's children, the key index, the detail sections
        // and the navigation tree are emptied, all before the superclass cleanup.
        report = null;

        if (rootNode != null)
        {
            rootNode.removeAllChildren();
        }
        
        sectionNodes.clear();

        cleanupSections();

        rootNode = null;

        navigationTree.clear();

        super.cleanup();
    }

    /**
     * Calls cleanup only on ReportSectionPanel2 entries, the kind addSectionNode creates, then
     * empties the details view's whole section map.
     */
    protected void cleanupSections()
    {
        // just cleanup the sections that are added in addSectionNode
        for (SectionPanel sectionPanel : detailsView.getSections().values())
        {
            if (sectionPanel instanceof ReportSectionPanel2)
            {
                sectionPanel.cleanup();
            }
        }
        
        detailsView.getSections().clear();
    }

    public void reloadTree()
    {
        // Delegates to the SectionTree made by createNavigationTree.
        tree.reloadTree();
    }

    @Override
    protected ReportNavigationHolder createNavigationInfo(
            ReportSectionNavigationTree tree)
    {
        // Kept so installIcons and the constructor can reach this holder's expand/collapse actions
        // and updateActions.
        navigationPanel = new ReportNavigationPanel(this, tree);
        
        return navigationPanel;
    }

    @Override
    protected ReportSectionNavigationTree createNavigationTree()
    {
        final String title = "Report Navigation Tree";
        // Also kept in tree, for the SectionTree calls used here: refresh, reload, selectNode and
        // the selection-suppression check.
        tree = new SectionTree(this, null, PdmResource.PdmNavigableReportTab_REPORT_NAVIGATION_TREE);
        
        return tree;
    }

    @Override
    protected ActionItem createRerunAction()
    {
        final String label = "Incremental-Calculate";
        // The banner action reruns the incremental calculation through rerun.
        return new ActionItem(label,
                new BannerAction()
                {
                    @Override
                    public void actionPerformed(ActionEvent event)
                    {
                        rerun();
                    }
                },
                PdmResource.PdmNavigableReportTab_INCREMENTAL_CALCULATE);
    }

    @Override
    protected ActionItem createOutOfDateMessage()
    {
        final String title = "Power is out of date. Please run";
        
        return new ActionItem(title,
                PdmResource.PdmNavigableReportTab_POWER_OUT_OF_DATE_PLEASE_RUN);
    }
    
    public void refreshTree()
    {
        tree.refreshTree();
    }

    public ReportSectionPanel getSummaryPanel()
    {
        return summaryPanel;
    }

    public SectionTree getTree()
    {
        return tree;
    }

    /**
     * rootNode, tree and navigationPanel are read right after super returns, so they are expected
     * to be assigned by the overridden factory methods. Those fields keep no initializer, because
     * an initializer runs after the superclass constructor and would overwrite them.
     */
    private HashMap<Long, ReportSectionNode> sectionNodes = new HashMap<>();
    private ReportSectionNode rootNode;
    private ReportSectionPanel summaryPanel;
    private CountNode summaryComponent;

    /**
     * Looks up a section node by the model key used in addNode; an unknown key gives null.
     */
    public ReportSectionNode findNode(Long stages)
    {
        return sectionNodes.get(stages);
    }

    @Override
    public String getReportName()
    {
        return "TODO: report name";
    }

    @Override
    public String getReportType()
    {
        return "PDM";
    }

    @Override
    protected double getSplitRatio()
    {
        return 0.17;
    }

    @Override
    public String getTabTitle()
    {
        // The title follows the current design name each time it is requested.
        return PdmGuiInterface.getInstance().getCurrentDesignName();
    }

    @Override
    protected ReportSectionNode createTreeRoot()
    {
        ReportSectionInfo info = new ReportSectionInfo("Root", (Integer)null);

        rootNode = new ReportSectionNode(info, true);

        return rootNode;
    }

    @Override
    public void rerun()
    {
        // Runs the incremental calculation handler with the owner's host.
        new IncrementalCalculateHandler(owner.getHost()).execute();
    }

    /**
     * Does nothing when the model produced no sections; otherwise it selects the first top-level
     * section node.
     */
    public void selectFirstChild()
    {
        if (rootNode.getChildCount() == 0)
            return;

        ReportSectionNode child = (ReportSectionNode) rootNode.getFirstChild();
        tree.selectNode(child);
    }

    public void focusSection(String sectionName)
    {
        // The cast assumes that a section registered under that name is a ReportSectionPanel2. Any
        // table edit in its content panel is stopped.
        ReportSectionPanel2 targetPanel =
            (ReportSectionPanel2) detailsView.getSection(sectionName);

        if (targetPanel != null)
            targetPanel.getSectionPanel().stopTableEditing();
    }

    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        // The inherited selection handling runs at once. Section switching and focusing are
        // deferred to a later event-thread turn through handleSelection.
        if (navigationTree != null)
        {
            onSelectionChanged(event);
        }

        SwingUtilities.invokeLater(() -> handleSelection(event));
    }

    private void addTableNodes(ReportSectionNode sectionNode, ReportSectionModel section2)
    {
        // Only component-content sections get leaf nodes. Leaves have allowsChildren false, which
        // handleSelection uses to tell them apart from section nodes.
        if (!section2.getContentType().equals(ReportSectionModel.ContentType.COMPONENTCONTENT))
        {
            return;
        }
        for (int i = 0; i < section2.getItems().size(); i++)
        {
            SectionItem item = section2.getItems().get(i);

            if (item.getType().equals(SectionItem.Type.TABLE))
            {
                // The leaf's name and title are both the table config's title;
                // focusComponentByTitle later matches that text against titled panels.
                TableConfig config = AppContext2.getTableConfig(AppContext2.lookupTable(item.getTableId()));
                String title = config.getTitle();
                String description = AppContext2.describeTable(config);
                ReportSectionNode node = new SectionTreeNode(new ReportSectionInfo(title, title, (Integer)null),
                        description,
                        null,
                        null,
                        this.navigationTree.getTreeModel());
                node.setAllowsChildren(false);
                sectionNode.add(node);
            }
            if (item.getType().equals(SectionItem.Type.DEVICESELECTION))
            {
                // A part-selection item gets a leaf with the fixed name Part.
                ReportSectionNode node = new SectionTreeNode(new ReportSectionInfo("Part", "Part", (Integer)null),
                        "Select Vivado Part",
                        null,
                        null,
                        this.navigationTree.getTreeModel());
                node.setAllowsChildren(false);
                sectionNode.add(node);
            }
        }
    }

    /**
     * Creates the section's panel, keyed by the model id and titled by the model title, then
     * registers it and links it into the tree through addNode.
     */
    private ReportSectionNode addSectionNode(ReportSectionNode parent, ReportSectionModel section2)
    {
        // call ReportSectionPanel2
        final String key = section2.getId();
        final String title = section2.getTitle();

        ReportSectionPanel2 component =
                new ReportSectionPanel2(
                        owner.getHost(),
                        this,
                        key,
                        title,
                        section2);

        return addNode(parent, component, section2);
    }

    private SectionTreeNode addNode(ReportSectionNode parent, SectionPanel sectionPanel, ReportSectionModel section2)
    {
        // The panel is registered in the details view first; the tree node below carries the same
        // id as its key.
        detailsView.addSection(sectionPanel);

        final String key = section2.getId();
        final String title = section2.getTitle();
        // Subtitle, severity and description stay null when the model lacks them. Severity is what
        // the error filter and hasErrors test.
        String subtitle = null;
        if(section2.hasSubtitle())
        {
            subtitle = section2.getSubtitle();
        }
        Severity severity = null;
        if (section2.hasSeverity())
        {
            severity = section2.getSeverity();
        }

        String description = null;
        if(section2.hasDescription())
        {
            description = AppContext2.formatDescription(section2.getDescription());
        }
        SectionTreeNode node =
                new SectionTreeNode(new ReportSectionInfo(key, title, (Integer)null),
                        description,
                        subtitle,
                        severity,
                        this.navigationTree.getTreeModel());

        parent.add(node);

        // Indexed by the model's key rather than the id used for the panel; a repeated key
        // replaces the earlier entry.
        sectionNodes.put(section2.getKey(), node);

        // Table and part leaves are added before the recursion adds child sections, so they come
        // first among the node's children.
        addTableNodes(node, section2);

        return node;
    }

    /**
     * Depth-first: a section's node and its leaves come first, then each child section in model
     * order.
     */
    private void addSectionRecursive(ReportSectionNode parent, ReportSectionModel sectionModel)
    {
        ReportSectionNode node = addSectionNode(parent, sectionModel);

        for (int i = 0; i < sectionModel.getNodesCount(); i++)
        {
            ReportSectionModel section = sectionModel.getNodeAt(i);

            addSectionRecursive(node, section);
        }
    }

    private void addFirstChild(ReportSectionNode parent, SectionNodes nodes)
    {
        if (nodes.getNodesCount() <= 0)
            return;

        ReportSectionModel child = nodes.getNodeAt(0);
        addSectionRecursive(parent, child);
    }

    private void addRemainingChildren(ReportSectionNode parent, SectionNodes nodes)
    {
        if (nodes.getNodesCount() <= 1)
            return;

        for (int i = 1; i < nodes.getNodesCount(); ++i)
        {
            ReportSectionModel section = nodes.getNodeAt(i);
            addSectionRecursive(parent, section);
        }
    }

    private void populateNodes(ReportSectionNode parent)
    {
        final ReportModel report = this.report;

        if (report != null &&
                report.hasRoot())
        {
            SectionNodes nodes = report.getRoot();

            // Together these two calls add every root section in order, first index zero and then
            // indexes one and up.
            addFirstChild(parent, nodes);
            addRemainingChildren(parent, nodes);
        }

        ReportSectionNavigationTreeModel treeModel = this.navigationTree.getTreeModel();
        if (treeModel != null)
        {
            // Tells the tree model that the whole subtree under parent changed, so the view
            // reloads it; skipped while no tree model exists.
            treeModel.nodeStructureChanged(parent);
        }
    }
    
    private void createSummaryPanel()
    {
        // With no summary in the model, no panel or split-pane entry is made, and getSummaryPanel
        // returns null.
        if(!report.hasSummary())
        {
            return;
        }
        
        summaryPanel = new ReportSectionPanel(owner.getHost(), report.getSummaryModel());

        summaryComponent = new CountNode("Project Summary", 
                Icons.PDM_SUMMARY_CONSOLE.getIcon(),
                summaryPanel, true, true, true)
        {
            @Override
            public void onToggle(ActionEvent trigger, boolean expand)
            {
                super.onToggle(trigger, expand);

                // On expand, the proportions are set to 0.75 and the first divider is then moved
                // up by the summary's preferred height; for example, a divider at 600 and a height
                // of 150 give 450. Collapse sets the proportion back to 0.96.
                if (expand)
                {
                    Dimension size = summaryPanel.getPreferredSize();
                    
                    getInnerSplitPane().setProportions(
                            new double[]{ 0.75});

                    int scylla = getInnerSplitPane()
                                    .getDividerLocations()[0];

                    getInnerSplitPane().setDividerLocation(
                                    0, (scylla - size.height));
                }
                else
                {
                    getInnerSplitPane()
                            .setProportions(
                                    new double[]{0.96});
                }
            }
        };

        getInnerSplitPane().add(summaryComponent);
        
        // Call set proportions here to make sure the divider is placed properly.
        getInnerSplitPane().setProportions(new double[]{0.96});
    }
    
    private void focusComponentByTitle(String targetTitle)
    {
        // The selected section node's name picks the panel to switch to. The titled panels inside
        // it are matched by text, and the first match is focused later on the event thread.
        ReportSectionNode node = navigationTree.getSelectedSectionNode();
        if(node == null)
        {
            return;
        }
        
        String parentSectionTitle = node.getSectionName();
        
        // Focus the titled section whose text matches the target title.
        for (Component component : ComponentFinder.findAllOfType(detailsView.switchSection(parentSectionTitle), TitledSectionPanel.class))
        {
            TitledSectionPanel titledSectionPanel = (TitledSectionPanel) component;
            String title = titledSectionPanel.getText();
            // Titles are compared exactly. With no match nothing is focused, and each panel's text
            // must be non-null.
            if(title.equals(targetTitle))
            {
                SwingUtilities.invokeLater(() -> {
                    focusTable(titledSectionPanel);
                });
                break;
            }            
        }
    }
    
    private void expandAndSelect(ReportSectionNode node, String sectionName)
    {
        // Expands the node's path, switches the details view to the chosen section, and queues a
        // column layout for each of its tables.
        navigationTree.expandPath(new TreePath(node.getPath()));
                    
        // Report section can either have tables directly, or it may have a second level of children. 
        // If we have no tables, and have children, then we navigate to the first child to put the 
        // focus in, if there are some tables.
        String targetName = sectionName;
        // The cast and getSectionPanel assume the name maps to a ReportSectionPanel2 whose content
        // has been created.
        ReportSectionPanel2 panel = (ReportSectionPanel2) detailsView.getSection(targetName);
        
        // A section with no tables of its own hands focus to its first child section, if it has
        // one (its table and part nodes, which come first, are not sections). Otherwise the same
        // panel is looked up again.
        if(panel.getSectionPanel().getTables().size() == 0)
        {
            if(node.getChildCount() != 0 && node.getFirstChild().getAllowsChildren())
            {
                targetName = ((ReportSectionNode)node.getFirstChild()).getSectionName();
            }            
            panel = (ReportSectionPanel2) detailsView.getSection(targetName);
        }
        
        detailsView.switchSection(targetName);
        
        // Lay out the columns of each table in the section
        for (TreeTableComponent table : panel.getSectionPanel().getTables())
        {
            // Each layout is queued on the event thread, so it runs after the current turn, which
            // includes the section switch.
            SwingUtilities.invokeLater(() -> {
                table.layoutColumns();
            });
        }
    }
    
    private void handleSelection(TreeSelectionEvent event)
    {
        // isSelectionSuppressed lets SectionTree selections skip this handling. The null check
        // covers a tree cleared before this deferred call runs.
        if (navigationTree == null ||
                tree.isSelectionSuppressed())
        {
            return;
        }

        TreePath[] paths = event.getPaths();
        if (!CollectionUtils.hasItems(paths))
            return;
                
        ReportSectionNode node = navigationTree.getSelectedNode();
        if(node == null)
        {
            // No selection
            return;
        }
        
        String sectionName = node.getSectionName();
        
        // Section nodes allow children and leaf nodes do not; this separates switching to a
        // section from focusing a table within it.
        if(node.getAllowsChildren())
        {
            expandAndSelect(node, sectionName);            
        }
        else
        {
            focusComponentByTitle(sectionName);
        }
    }
    
    private void focusTable(TitledSectionPanel sectionPanel)
    {
        // Scrolls first, marks the panel active on a later event-thread turn, and then requests
        // table focus from a 500 ms timer. The timer stops itself the first time it fires, so
        // focus is requested once.
        ComponentUtils.scrollToVisibleInViewport(sectionPanel);
        
        SwingUtilities.invokeLater(() -> {
            sectionPanel.markActive();
        });
        

        // Panels without a table are only scrolled into view and marked active.
        final ValidatingTable table = sectionPanel.getSectionResource();

        if (table == null)
        {
            return;
        }

        final int delayMS = 500;
        boolean repeats = true;
        final String timerName = "PdmNavigatable Report Table Focus Timer";

        new ActionTimer(delayMS, repeats, timerName)
        {

            @Override
            public void timerActionPerformed()
            {
                stop();

                SwingUtilities.invokeLater(() -> AppContext2.focusTable(table));
            }
        };
    }
    
    private void installIcons()
    {      
        // SwingLargeIconKey is the key Swing actions use for large icons. This needs
        // navigationPanel, which only createNavigationInfo sets.
        navigationPanel.getExpandAction().putValue("SwingLargeIconKey", Icons.PDM_EXPAND.getIcon());
        navigationPanel.getCollapseAction().putValue("SwingLargeIconKey", Icons.PDM_COLLAPSE.getIcon());
    }
}
