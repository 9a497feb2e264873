/*
 * Hosts two views of the same timing paths as cards in a CardLayout: an optional grouped tree
 * table and a required flat table, switched from a vertical toolbar. Toolbar buttons send their
 * names as action commands to actionPerformed. It acts on the tables and then calls refresh, which
 * brings button visibility, selection and enabled states back in line with the card that is
 * showing. Removal and the failing-only filter apply to both tables, selection is read from the
 * visible one, and cleanup releases both tables and the forwarding visibility listener.
 */
package ui.views.timingpaths.result;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.Settings;
import ui.data.timing.TimingPath;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.resources.PaResourceKey;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.views.timing.TimingViewPanel;
import ui.views.timingpaths.result.table.TimingItemFlatTablePanel;
import ui.views.timing.pathtree.TimingItemTreePanel;

/**
 * Section panel showing timing paths either in a tree table or in a flat table
 */
public class TimingPathResultSectionPanel extends SectionPanel implements ActionListener {
    // Table types
    public static String FLAT_TABLE_CARD = "flattable";
    /**
     * Card names used to register the two tables in cardPanel and to pick one in showCard and
     * getModelByCard.
     */
    public static String TREE_TABLE_CARD = "treetable";

    // Referenced views
    private TimingViewPanel context;
    /**
     * Search button created in createToolBar and later bound to each table by
     * installVisibilityListener.
     */
    private JideButton toolbarButton;
    /**
     * Kept so installVisibilityListener runs its setup once and cleanup can remove the listener.
     */
    private ComponentListener componentListener;

    /**
     * May be null; then only the flat card exists and refresh hides the tree-only buttons.
     */
    private TimingItemTreePanel treeTableModel;
    private TimingItemFlatTablePanel flatTableModel;
    private String selectedCard = TREE_TABLE_CARD;

    // UI bits
    private CardLayout cardLayout;
    private JPanel cardPanel;
    protected LabeledPanel resultPanel;
    protected ContentPanel contentPanel;

    /**
     * Builds a panel with only a flat table, passing null for the tree table.
     */
    public TimingPathResultSectionPanel(FloorplanView host, String name,
                                        TimingViewPanel context, TimingItemFlatTablePanel flatTableModel) {
        this(host, name, context, null, flatTableModel);
    }

    public TimingPathResultSectionPanel(FloorplanView host, String name,
                                        TimingViewPanel context, TimingItemTreePanel treeTableModel, TimingItemFlatTablePanel flatTableModel) {
        // Uses the internal name as the display name too.
        this(host, name, name, context, treeTableModel, flatTableModel);
    }

    public TimingPathResultSectionPanel(FloorplanView host, String name, String displayName,
                                        TimingViewPanel context, TimingItemTreePanel treeTableModel, TimingItemFlatTablePanel flatTableModel) {
        // After this call the constructor reads cardPanel and toolbarButton, so createContent and
        // createToolBar must already have set them.
        super(host, name, displayName);
        this.context = context;
        this.treeTableModel = treeTableModel;
        this.flatTableModel = flatTableModel;

        if (this.treeTableModel != null) {
            this.treeTableModel.setReportListener(this);
        }
        this.flatTableModel.setViewPathListener(this);

        if (this.treeTableModel != null)
            cardPanel.add(this.treeTableModel, TREE_TABLE_CARD);

        cardPanel.add(this.flatTableModel, FLAT_TABLE_CARD);
        // With no tree table, the following showCard finds no card by that name and the flat
        // table, the only card, stays showing.
        installVisibilityListener(toolbarButton);

        // Start with the tree table
        showCard(TREE_TABLE_CARD);
    }

    /**
     * Create the section view wrapping the content panel.
     */
    @Override
    protected Component createSectionView() {
        // Wraps the card panel from createContent in a content panel and a titled
        // ScrollPaneWrapper; resultPanel is kept so setDisplayName can retitle it.
        contentPanel = new ContentPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(createContent(), BorderLayout.CENTER);
        resultPanel = new ScrollPaneWrapper(sectionName, contentPanel, false, false);
        return resultPanel;
    }

    @Override
    public void setDisplayName(String displayName) {
        super.setDisplayName(displayName);
        // Reads this.displayName after the superclass call, so the wrapper title follows the new
        // name.
        resultPanel.setTitle(this.displayName);
    }

    @Override
    protected Component createContent() {
        // The layout gets its own field because showCard needs it to flip cards.
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        return cardPanel;
    }

    @Override
    protected ToolBarPanel createToolBar() {
        // The first argument of each add call names the button; actionPerformed compares commands
        // against these names and refresh looks the buttons up by them.
        ToolBarPanel tb = new ToolBarPanel("TimingPathsResultPanel", null, host);
        tb.setOrientation(JToolBar.VERTICAL);

        // Stored so the constructor can bind it to the tables once the toolbar exists.
        toolbarButton = SearchPanel.addSearchButton(tb, this, "");

        // Create the command handlers
        ToolBarPanel.bindAction(this,
                (AbstractButton) tb.addNamedIconButton("collapse_all", ToolBarPanel.getCommandIcon("collapse_all"),
                        "Collapse all", PaResourceKey.TimingPathResultSectionPanel_COLLAPSE_ALL));
        ToolBarPanel.bindAction(this,
                (AbstractButton) tb.addNamedIconButton("expand_all", ToolBarPanel.getCommandIcon("expand_all"),
                        "Expand all", PaResourceKey.TimingPathResultSectionPanel_EXPAND_ALL));
        ToolBarPanel.bindAction(this,
                (AbstractButton) tb.addTextButton("groupbytype", "Group by constraint", PaResourceKey.TimingPathResultSectionPanel_GROUP_BY_CONSTRAINT, true));
        ToolBarPanel.bindAction(this,
                (AbstractButton) tb.addLargeButton("remove", "Remove selected path(s)", PaResourceKey.TimingPathResultSectionPanel_REMOVE_SELECTED_PATH));
        tb.addCommandToComponent(CommandId.SCHEMATIC, this, "");
        tb.addMarkButton();
        tb.addSelectableCommand(CommandId.SELECT_CLOCK_PATH, Settings.getOption(9));
        // Its selected state is passed straight to setFailingOnly when clicked.
        ToolBarPanel.bindAction(this,
                (AbstractButton) tb.addTextButton("failingonly", "Show only failing paths", PaResourceKey.TimingPathResultSectionPanel_SHOW_ONLY_FAILING_PATHS, false));

        return tb;
    }

    /**
     * Install the visibility listener and bind the search button to each of the registered panels
     */
    private void installVisibilityListener(final JideButton b) {
        // Guarded so a second call neither adds a duplicate listener nor binds the search button
        // again.
        if (componentListener == null) {
            // CardLayout hides the card that is not showing, so only the table on the current card
            // gets the forwarded COMPONENT_SHOWN event.
            componentListener = new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    // Forward the shown event to the visible table
                    if (isTreeTableVisible()) {
                        // The event names the table as its source and is dispatched on that table,
                        // so the table's own component listeners run.
                        ComponentEvent evt = new ComponentEvent(treeTableModel, ComponentEvent.COMPONENT_SHOWN);
                        treeTableModel.dispatchEvent(evt);
                    } else {
                        ComponentEvent evt = new ComponentEvent(flatTableModel, ComponentEvent.COMPONENT_SHOWN);
                        flatTableModel.dispatchEvent(evt);
                    }
                }
            };
            addComponentListener(componentListener);

            if (treeTableModel != null) {
                SearchPanel.bindSearchButton(b, treeTableModel);
            }

            // The flat table is always bound, the tree table only when present.
            SearchPanel.bindSearchButton(b, flatTableModel);
        }
    }

    /**
     * Show the flat table card
     */
    public void showFlatTable() {
        showCard(FLAT_TABLE_CARD);
    }

    /**
     * Show the tree table card
     */
    public void showTreeTable() {
        // Don't do anything if there is no tree table
        if (treeTableModel != null) {
            showCard(TREE_TABLE_CARD);
        }
    }

    private void showCard(String card) {
        cardLayout.show(cardPanel, card);
        selectedCard = card;
    }

    /**
     * Get the model requested by the card parameter
     */
    public SelectableTablePanel getModelByCard(String card) {
        // Returns null for an unknown card name, and for the tree card when there is no tree
        // table.
        SelectableTablePanel model = null;
        if (card.equals(FLAT_TABLE_CARD))
            model = flatTableModel;
        else if (card.equals(TREE_TABLE_CARD))
            model = treeTableModel;

        return model;
    }

    public TimingItemFlatTablePanel getFlatTableModel() {
        return flatTableModel;
    }

    public TimingItemTreePanel getTreeTableModel() {
        return treeTableModel;
    }

    public boolean isTreeTableVisible() {
        // CardLayout makes the shown card visible and the others hidden, so this is true only
        // while the tree card is showing.
        return ((treeTableModel != null) && treeTableModel.isVisible());
    }

    /**
     * Get the paths selected in the displayed table
     */
    public Collection<TimingPath> getSelectedTimingPaths() {
        ArrayList<TimingPath> selection = new ArrayList<>();

        // Reads from whichever table is showing; objects that are not TimingPath, or that
        // getObjectIndex no longer finds (index below zero), are skipped, so the result may be
        // empty but is never null.
        if (isTreeTableVisible()) {
            for (SelectableObject o : treeTableModel.getSelectedObjects()) {
                if (o instanceof TimingPath && (treeTableModel.getObjectIndex(o) >= 0))
                    selection.add((TimingPath) o);
            }
        } else {
            for (SelectableObject o : flatTableModel.getSelectedObjects()) {
                if (o instanceof TimingPath && (flatTableModel.getObjectIndex(o) >= 0))
                    selection.add((TimingPath) o);
            }
        }

        return selection;
    }

    /**
     * Remove the specified timing paths from the table
     */
    public int removeSelectedPaths(Collection paths) {
        // Removes from both tables so they stay in step; the tree result starts at -1, so without
        // a tree table the flat count wins. Example: flat returns 3 and tree returns 2, so 3 is
        // returned.
        int ret = flatTableModel.removeTimingItems(paths);

        int retTreeModel = -1;
        if (treeTableModel != null) {
            retTreeModel = treeTableModel.removeTimingItems(paths);
        }

        return (ret > retTreeModel) ? ret : retTreeModel;
    }

    /**
     * Apply the filter that shows only failing paths
     */
    public void setFailingOnly(boolean f) {
        // The tree table is filtered first, then the flat table
        if (treeTableModel != null)
            treeTableModel.applyFilters(f);
        flatTableModel.setFailingFilterApplied(f);
    }

    /**
     * Get the number of rows in the table
     */
    @Override
    public Integer getItemCount() {
        // Counts the flat table's rows whatever card is showing.
        return flatTableModel.getTable2().getRowCount();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Each branch matches a button name from createToolBar; a command matching none still
        // falls through to refresh.
        String cmd = event.getActionCommand();

        if (cmd.equals("expand_all")) {
            // refresh disables expand_all and collapse_all unless the tree table is showing, and
            // hides them when there is no tree table.
            treeTableModel.expandAll();
        } else if (cmd.equals("collapse_all")) {
            treeTableModel.collapseAll();
        } else if (cmd.equals("groupbytype")) {
            // Reads the toggle's state after the click: selected shows the tree card, unselected
            // the flat card; showTreeTable ignores the request when there is no tree table.
            if (toolBar.getButton("groupbytype").isSelected())
                showTreeTable();
            else
                showFlatTable();
        } else if (cmd.equals("failingonly")) {
            setFailingOnly(toolBar.getButton("failingonly").isSelected());
        } else if (cmd.equals("open_timing_report")) {
            // The selection comes from the timing view's summary, not from this panel's tables,
            // and is opened only when its type is PATH, which is then cast to TimingPath.
            SelectableObject obj = context.getSummary().getData().getSelection().getSelectedObject();
            if ((obj != null) && (obj.getObjectType() == ObjectType.PATH)) {
                TimingPath path = (TimingPath) obj;
                context.getSummary().getSchematicView().openPathTable(path);
            }
        } else if (cmd.equals("remove")) {
            // Remove the currently selected path(s) from this list
            Collection paths = getSelectedTimingPaths();
            // An empty selection skips the removal calls.
            if (paths.size() > 0)
                removeSelectedPaths(paths);
        }

        // Runs after every command so the buttons reflect the new card, selection and filter
        // state.
        refresh();
    }

    @Override
    public void refresh() {
        // refresh can be called before the toolbar is built, and the lookups below need it.
        if (toolBar == null) // Toolbar not created yet
            return;

        boolean haveTreeTable = (treeTableModel != null);

        // Set visibility and enabled state
        toolBar.getButton("groupbytype").setVisible(haveTreeTable);
        toolBar.getButton("expand_all").setVisible(haveTreeTable);
        toolBar.getButton("collapse_all").setVisible(haveTreeTable);

        // Expand and collapse follow whether the tree card is showing, not just whether a tree
        // exists, and groupbytype is reselected to match even when code changed the card.
        boolean treeTableVisible = isTreeTableVisible();
        // Set selected button states
        toolBar.getButton("groupbytype").setSelected(treeTableVisible);
        // Set enabled states
        toolBar.setCommandEnabled("expand_all", treeTableVisible);
        toolBar.setCommandEnabled("collapse_all", treeTableVisible);

        // Enabled only when paths are selected
        boolean anySelected = (getSelectedTimingPaths().size() > 0);
        // Both need at least one TimingPath selected in the showing table, as found by
        // getSelectedTimingPaths.
        toolBar.setCommandEnabled("open_timing_report", anySelected);
        toolBar.setCommandEnabled("remove", anySelected);

        // The failing toggle is enabled from the tree table's hasFailingPaths when a tree exists,
        // otherwise from the flat table's.
        if (toolBar.getButton("failingonly") != null) {
            if (treeTableModel != null)
                toolBar.getButton("failingonly").setEnabled(treeTableModel.hasFailingPaths());
            else if (flatTableModel != null)
                toolBar.getButton("failingonly").setEnabled(flatTableModel.hasFailingPaths());
        }

        toolBar.refreshAll();

        super.refresh();
    }

    /**
     * Cleanup method; also cleans up both table panels */
    @Override
    public void cleanup() {
        // Removes the listener before the tables it reads are nulled, then cleans each table and
        // drops the references; superclass cleanup runs last.
        if (componentListener != null)
            removeComponentListener(componentListener);
        componentListener = null;

        if (treeTableModel != null)
            treeTableModel.cleanup();
        treeTableModel = null;

        if (flatTableModel != null)
            flatTableModel.cleanup();
        flatTableModel = null;

        super.cleanup();
    }
}   // End class TimingPathResultSectionPanel
