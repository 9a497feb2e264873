/*
 * Swing tab that shows a ChessReport's entries as a navigation tree beside a details view. Each
 * entry with a tile section gets a node and a TileReportTab, and each entry with a compile log
 * gets a Log child node; all logs share one LogReportPanel whose content is swapped when a log is
 * selected. Selecting a node shows its section and, for tile tabs, pushes the tile key into the
 * session selection model. GUI events from the run manager select sections by name or repaint the
 * tree so that the running icons update. Listeners are registered in the constructor and removed
 * in cleanup.
 */
package ui.chess.report.view;

import com.sun.javafx.application.PlatformImpl;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.util.Pair;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ui.report.actions.ReportActions;
import ui.aie.buffer.Tile;
import ui.c.n.report.ReportType;
import ui.chess.report.log.LogReportPanel;
import ui.chess.report.log.ReportFile;
import ui.chess.tile.view.ArrayTile;
import ui.chess.tile.view.TileReportTab;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.PanelHost;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.IconAnimator;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
public class ChessReportTreeView extends NavigableReportTab implements PanelHost, GuiEventListener {

    private final ChessReport report;
    /**
     * Section name to the panel shown for it; filled by addEntryNode and addLogNode, then copied
     * into the details view by createTreeRoot.
     */
    private HashMap<String, SectionPanel> panelsByName;
    /**
     * Log section name to its entry, so that showSelectedSection can tell which log to load into
     * the shared log panel.
     */
    private HashMap<String, ReportEntry> entriesByName;
    /**
     * One panel for every log, created from the first log met and afterwards only re-pointed at
     * other logs.
     */
    private LogReportPanel logPanel;
    /**
     * Cached session selection model; cleared in uninstallListeners so that a later
     * getEventDispatcher fetches it again.
     */
    private SelectionModel2 eventDispatcher;

    public ChessReportTreeView(ChessReport report) {
        super(report, true);
        this.report = report;
        installListeners();
    }

    @Override
    public Container getContainer() {
        return this;
    }

    @Override
    public ReportBase getOwner() {
        return report;
    }

    /**
     * Calling getEventDispatcher here also caches the selection model before this view is added as
     * its listener.
     */
    @Override
    public void installListeners() {
        ReportActions.getRunManager().register(this);
        getEventDispatcher().addSelectionListener(this);
    }

    /**
     * Selections are saved as name paths because rebuilding creates new nodes; each saved path is
     * looked up again in the new model, and paths that no longer exist are dropped.
     */
    @Override
    public void rebuild() {
        ArrayList<String[]> selectedPaths = getNavigationTree().getSelectedPaths();
        getNavigationTree().saveExpandedPaths();
        rebuildTreeModel();
        getNavigationTree().restoreExpandedPaths();
        if (selectedPaths != null) {
            for (String[] path : selectedPaths) {
                TreePath p = getNavigationTree().findPath((DefaultMutableTreeNode) getNavigationTree().getModel().getRoot(), path);
                if (p != null) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) p.getLastPathComponent();
                    if (node != null) {
                        getNavigationTree().addSelectionPath(new TreePath(node.getPath()));
                    }
                }
            }
        }
    }

    @Override
    public void uninstallListeners() {
        ReportActions.getRunManager().unregister(this);
        if (eventDispatcher != null) {
            eventDispatcher.removeSelectionListener(this);
        }
        eventDispatcher = null;
    }

    @Override
    public void detach() {
    }

    @Override
    public String getTabTitle() {
        return ReportType.CHESS_REPORT.getName();
    }

    /**
     * Panels, details sections and tree nodes are cleared first, so nothing from an earlier build
     * survives. The renderer is also replaced each time, so icon animation starts afresh.
     */
    @Override
    protected ReportSectionNode createTreeRoot() {
        getPanels().clear();
        getDetailsView().cleanup();
        getNavigationTree().clear();
        getNavigationTree().setCellRenderer(new RunStatusRenderer());
        ReportSectionNode rootNode = new ReportSectionNode(new ReportSectionInfo("Report Contents", (String) null), true);
        ((ChessReport) getAttachedObject()).getReportEntries().forEach(e -> {
            ReportTreeNode groupNode = addEntryNode(rootNode, e);
            addLogNode(e, groupNode);
        });
        getPanels().forEach((name, panel) -> {
            getDetailsView().addSection(name, panel);
        });
        ReportSectionNavigationTreeModel navigationTreeModel = getNavigationTree().getTreeModel();
        if (navigationTreeModel != null) {
            // Notifies the current model, if there is one, before rebuildTreeModel swaps in a
            // model built around the new root.
            navigationTreeModel.nodeStructureChanged(rootNode);
        }
        return rootNode;
    }

    private void rebuildTreeModel() {
        ReportSectionNode rootNode = createTreeRoot();
        if (rootNode != null) {
            navigationTree.setModel(new ReportSectionNavigationTreeModel(rootNode, true));
        }
    }

    /**
     * Only entries that have a log summary get a Log child; every log section name maps to the
     * same logPanel instance, so the details view sections for all logs share one component.
     */
    private void addLogNode(ReportEntry ltScan, ReportTreeNode groupNode) {
        ReportFile ls = ltScan.getSummary();
        if (ls != null) {
            getEntryMap().put(ls.getSectionName(), ltScan);
            if (logPanel == null) {
                logPanel = new LogReportPanel((ChessReport) getOwner(), ls);
            }
            getPanels().put(ls.getSectionName(), logPanel);
            groupNode.add(new ReportTreeNode(ls, new ReportSectionInfo(ls.getSectionName(), "Log"), false));
        }
    }

    /**
     * Tile nodes are navigable groups, while log nodes are added as non-navigable leaves; an entry
     * without a section yields null and no node.
     */
    private ReportTreeNode addEntryNode(ReportSectionNode rootNode, ReportEntry entNode) {
        ArrayTile section = entNode.getSection();
        if (section != null) {
            TileReportTab tab = new TileReportTab(section);
            getPanels().put(section.getSectionName(), tab);
            ReportTreeNode node = new ReportTreeNode(section, new ReportSectionInfo(section.getSectionName(), section.getName()), true);
            rootNode.add(node);
            return node;
        }
        return null;
    }

    @Override
    public String getReportName() {
        return getTabTitle();
    }

    @Override
    protected String getReportType() {
        return null;
    }

    public LogReportPanel getLogPanel() {
        return logPanel;
    }

    /**
     * For a log node, the scroll position is read through the JavaFX platform first, and the
     * section is then shown back on the Swing event thread; other nodes are shown at once.
     * onSelectionChanged runs for every event either way.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        if (getNavigationTree() != null && selectedNode instanceof ReportTreeNode) {
            ReportTreeNode node = (ReportTreeNode) selectedNode;
            if (node.getReport() instanceof ReportFile) {
                PlatformImpl.startup(() -> {
                    getLogPanel().readScrollPosition();
                    SwingUtilities.invokeLater(this::showSelectedSection);
                });
            } else {
                showSelectedSection();
            }
        }

        onSelectionChanged(e);
    }

    /**
     * For a log section, the shared log panel is pointed at that entry's summary and reloaded
     * before the section is shown. For a tile tab, the selection model is cleared and then given
     * the tile key, with this view as the source.
     */
    private void showSelectedSection() {
        String sectionName = getNavigationTree().getSelectedSectionName();
        if (sectionName != null) {
            ReportEntry ltScan = getEntryMap().get(sectionName);
            if (ltScan != null) {
                getLogPanel().setReport(ltScan.getSummary());
                getLogPanel().setDisplayName(ltScan.getSummary().getSectionName());
                getLogPanel().reloadContent();
                getLogPanel().refreshButtons();
                getLogPanel().toggleFind();
            }
            getDetailsView().showSection(sectionName);
            if (getDetailsView().getCurrentSection() instanceof TileReportTab) {
                ReportBase node = ((TileReportTab) getDetailsView().getCurrentSection()).getOwner();
                if (node instanceof ArrayTile) {
                    getEventDispatcher().clearSelection(this);
                    getEventDispatcher().setSelection(((ArrayTile) node).getTileKey(), this);
                }
            }
        }
    }

    private HashMap<String, SectionPanel> getPanels() {
        if (panelsByName == null) {
            panelsByName = new HashMap<>();
        }
        return panelsByName;
    }

    private HashMap<String, ReportEntry> getEntryMap() {
        if (entriesByName == null) {
            entriesByName = new HashMap<>();
        }
        return entriesByName;
    }

    @Override
    public PlanaheadTab getReportModel() {
        return ReportActions.getSessionContext();
    }

    @Override
    protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree tree) {
        return new ChessTreeNodeView(this, tree);
    }

    /**
     * A name with no matching node leaves the selection unchanged.
     */
    public void selectSection(String tileName) {
        ReportSectionNode node = getNavigationTree().findNodeByName(getNavigationTree().getRootNode(), tileName);
        if (node != null) {
            getNavigationTree().setSelectionPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Type 7 carrying a Tile selects the tile's section; 536, from ChessReport.refreshStatus or
     * ReportEntry.setState, repaints so the renderer re-checks compiling state; 539 carries a Pair
     * of summary node and section name and acts only when the node is this report's own.
     */
    @Override
    public void handleGuiEvent(GuiEvent e) {
        switch (e.getType()) {
            case 7:
                if (e.getObject() instanceof Tile) {
                    selectSection(((Tile) e.getObject()).getName());
                }
                break;
            case 536:
                getNavigationTree().repaint();
                break;
            case 539: {
                Pair<?, ?> p = (Pair<?, ?>) e.getObject();
                if (((SummaryNode) p.getKey()).equals(getOwner().getSummaryNode())) {
                    selectSection((String) p.getValue());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Panels are cleaned before the listeners are removed, and the base class cleans up last.
     */
    @Override
    public void cleanup() {
        getPanels().values().forEach(SectionPanel::cleanup);
        uninstallListeners();
        super.cleanup();
    }

    /**
     * Lazily obtains the selection model from the session context.
     */
    public SelectionModel2 getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = ReportActions.getSessionContext().getSelectionModel();
        }
        return eventDispatcher;
    }

    @Override
    public DockableView getPanel() {
        return super.getOwner2();
    }

    private static class ChessTreeNodeView extends ReportNavigationHolder {
        ChessTreeNodeView(NavigableReportTab reportView, ReportSectionNavigationTree tree) {
            super(reportView, tree);
        }

        /**
         * Builds a horizontal toolbar with the chess report's search and collapse/expand buttons.
         */
        @Override
        protected ToolBarPanel createToolBar() {
            toolBar = new ToolBarPanel(ReportType.CHESS_REPORT, getReport().getReportModel());
            toolBar.setOrientation(SwingConstants.HORIZONTAL);
            installSearch(ReportType.CHESS_REPORT.getSearchId());
            addCollapseExpandButtons();
            return toolBar;
        }
    }

    /**
     * Tree node that forwards name, type, info and icon to the report object it wraps;
     * getSelectableName ignores its argument.
     */
    private static class ReportTreeNode extends ReportSectionNode implements SelectableObject {

        private final ReportBase report;

        ReportTreeNode(ReportBase report2, ReportSectionInfo section, boolean navigable) {
            super(section, navigable);
            report = report2;
        }

        @Override
        public String getSelectableName(Object obj) {
            return report.getName();
        }

        @Override
        public ObjectType2 getObjectType() {
            return report.getObjectType();
        }

        @Override
        public String getTypeName() {
            return report.getName();
        }

        @Override
        public String getInfo(boolean shortLabel) {
            return report.getInfo(shortLabel);
        }

        @Override
        public String getName() {
            return report.getName();
        }

        @Override
        public Icon getIcon() {
            return report.getIcon();
        }

        public ReportBase getReport() {
            return report;
        }
    }

    /**
     * Tile nodes whose parent report is compiling show the running icon, animated by row, and stop
     * animating once compiling ends; other nodes, such as logs, keep their own icon. The tree
     * passed in must be a FilterTree.
     */
    private class RunStatusRenderer extends StyledCellRenderer {

        private final ImageIcon ICON_RUNNING = Icons.RUN_RUNNING.getImageIcon();
        private final IconAnimator animator = new IconAnimator(ICON_RUNNING);

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (value instanceof ReportTreeNode) {
                ReportTreeNode node = (ReportTreeNode) value;
                if (node.getReport() instanceof ArrayTile) {
                    if (((ArrayTile) node.getReport()).getParentReport().isCompiling()) {
                        setIcon(ICON_RUNNING);
                        animator.animate((FilterTree) tree, row);
                    } else {
                        setIcon(node.getIcon());
                        animator.remove(row);
                    }
                } else {
                    setIcon(node.getIcon());
                }
            }
            return this;
        }
    }
}
