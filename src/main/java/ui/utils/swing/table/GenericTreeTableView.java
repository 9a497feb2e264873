/*
 * Builds a dockable Swing view of one or more tree tables from a protocol buffer TreeTableSpec,
 * read either from a file path or from an input stream. After loading sets tableSpec, initFromSpec
 * builds the optional main table first, then either a single table or a tabbed pane with one tab
 * per section or per table, and last the toolbar buttons the spec lists. Each TablePanel made goes
 * into treeTables, and the panels whose heights are managed go into rowPanels, which growRows,
 * shrinkRows and the export action use later. When a main table exists, CollapsiblePane2 places it
 * in a closable options panel next to the tabs.
 */
package ui.utils.swing.table;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.LayoutHolderPanel;
import ui.data.common.codec.ByteParser;
import ui.dlg.base.FilterController;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.ActionButtonBar;
import ui.utils.swing.components.PaddedActionButtonBar;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.html.view.HtmlPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.table.tree.config.proto.ButtonType;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.tree.config.proto.TableSection;
import ui.utils.swing.table.tree.config.proto.TreeTableSpec;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.model.TreeTableRow;
import ui.utils.swing.table.render.TableRenderers;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ViewItem;
import ui.views.PlanaheadTab;
import ui.views.ViewType;

/**
 * Acts as its own ActionListener for the expand-all, collapse-all and show-percentage buttons,
 * which initFromSpec creates with this view as the listener.
 */
public class GenericTreeTableView extends DockableView implements ActionListener {
    /**
     * Created only by buildTabs when the spec has a main table and stays null otherwise; the close
     * button's action checks for that null.
     */
    private GenericTreeTableView.CollapsiblePane2 collapsePane = null;
    private DocumentTabPane tabbedPane;
    protected TreeTableSpec tableSpec;
    /**
     * Panels created by buildTabs and buildGroupedTabs, section panels included; growRows and
     * shrinkRows change the ones whose preferred height is not -1.
     */
    private List<TextPanel> rowPanels;
    private TextPanel treeTablePanel;
    /**
     * Non-null only after createMainTreeTable; buildTabs reads it to decide whether the tabs go
     * into a CollapsiblePane2.
     */
    private TablePanel mainTreeTable;
    private LabeledPanel optionsPanel;
    /**
     * Read at each use by the tables made in newTreeTable and by the export dialog, so setOwner
     * also affects tables that are already built.
     */
    protected Window owner;
    private ResourceToggleButton percentageToggle;
    private String sourcePath;
    /**
     * Each TablePanel made by addTreeTable, the main table included, in creation order;
     * getTreeTable and the export action use the first one.
     */
    public List<TablePanel> treeTables;
    private JideButton collapseAllButton;
    private JideButton expandAllButton;
    private JComponent rootComponent;

    /**
     * The component built by createTreeComponent that shows the table; null until it is built.
     */
    public JComponent getView() {
        return getRootComponent();
    }

    /**
     * Builds nothing until loadFromPath or loadFromStream is called; the owner is the tab's
     * window, or null when there is no tab.
     */
    public GenericTreeTableView(PlanaheadTab tab) {
        super(ViewType.GENERIC_TREE_TABLE_VIEW, tab);
        this.rowPanels = new ArrayList<>();
        this.treeTablePanel = null;
        this.mainTreeTable = null;
        this.treeTables = new ArrayList<>();
        this.owner = tab != null ? tab.getWindow() : null;
    }

    /**
     * Delegates with a null window, so the owner comes from the tab when there is one, and the
     * spec at path is loaded at once.
     */
    public GenericTreeTableView(PlanaheadTab tab, String path) {
        this((Window)null, tab, path);
    }

    /**
     * Loads the spec during construction, and readSpec closes the stream; without a tab the owner
     * falls back to the active window from AppEnvironment.
     */
    public GenericTreeTableView(ViewItem item, PlanaheadTab tab, InputStream stream) {
        super(item, tab);
        this.rowPanels = new ArrayList<>();
        this.treeTablePanel = null;
        this.mainTreeTable = null;
        this.treeTables = new ArrayList<>();
        this.owner = tab != null ? tab.getWindow() : AppEnvironment.getActiveWindow2();
        this.loadFromStream(stream);
    }

    /**
     * Loads the spec at path during construction; without a tab the owner falls back to the active
     * window from AppEnvironment.
     */
    public GenericTreeTableView(ViewItem item, PlanaheadTab tab, String path) {
        super(item, tab);
        this.rowPanels = new ArrayList<>();
        this.treeTablePanel = null;
        this.mainTreeTable = null;
        this.treeTables = new ArrayList<>();
        this.owner = tab != null ? tab.getWindow() : AppEnvironment.getActiveWindow2();
        this.loadFromPath(path);
    }

    /**
     * Takes the owner exactly as given, even null, and loads nothing until a load method is
     * called.
     */
    public GenericTreeTableView(ViewItem item, Window owner, PlanaheadTab tab) {
        super(item, tab);
        this.rowPanels = new ArrayList<>();
        this.treeTablePanel = null;
        this.mainTreeTable = null;
        this.treeTables = new ArrayList<>();
        this.owner = owner;
    }

    public GenericTreeTableView(Window owner, PlanaheadTab tab) {
        super(ViewType.GENERIC_TREE_TABLE_VIEW, tab);
        this.rowPanels = new ArrayList<>();
        this.treeTablePanel = null;
        this.mainTreeTable = null;
        this.treeTables = new ArrayList<>();
        this.owner = owner;
    }

    /**
     * Prefers the given window and uses the tab's window only when window is null; the spec at
     * path is loaded immediately.
     */
    public GenericTreeTableView(Window window, PlanaheadTab tab, String path) {
        super(ViewType.GENERIC_TREE_TABLE_VIEW, tab);
        this.rowPanels = new ArrayList<>();
        this.treeTablePanel = null;
        this.mainTreeTable = null;
        this.treeTables = new ArrayList<>();
        this.owner = window == null && tab != null ? tab.getWindow() : window;
        this.loadFromPath(path);
        String title = "Tree Table";
    }

    public JComponent getRootComponent() {
        return this.rootComponent;
    }

    /**
     * Gives the preferred height for a table's panel, or -1 for no fixed height. A flat table adds
     * visibleRowCount to the header height plus a scaled pad of 64 when collapsible or 32
     * otherwise, for example 200 + 24 + scaleFloat(32). Any other table uses the inner table's
     * preferred height plus its header height plus a scaled margin of 50 or 20. The -1 comes back
     * only for a non-flat table whose section lists no tables, and the caller then leaves the
     * height unset.
     */
    protected int computeRowHeight(TablePanel table, TableSection section, TableConfig config) {
        boolean collapsible = this.isCollapsible(config);
        if (config.getFlat()) {
            if (collapsible) {
                return config.getVisibleRowCount() + JTableUtils.getHeaderHeight(table.getTable3()) + ComponentUtils.scaleFloat(64.0F);
            }

            return config.getVisibleRowCount() + JTableUtils.getHeaderHeight(table.getTable3()) + ComponentUtils.scaleFloat(32.0F);
        }

        if (section.getTableCount() >= 1) {
            int tableHeight = (int)table.getTable3().getPreferredSize().getHeight();
            int scrollBarHeight = table.getScrollPane() != null ? (int)table.getScrollPane().getHorizontalScrollBar().getPreferredSize().getHeight() : 0;
            int headerHeight = (int)table.getTable3().getTableHeader().getPreferredSize().getHeight();
            byte margin;
            if (collapsible) {
                margin = 50;
            } else {
                margin = 20;
            }

            return tableHeight + headerHeight + ComponentUtils.scaleFloat(margin);
        } else {
            return -1;
        }
    }

    /**
     * The anonymous subclass ties tab events back to this view: activating a group refreshes the
     * view's title from the tabs, and each tab customization calls onTabChanged after the default
     * styling.
     */
    private DocumentTabPane createTabbedPane() {
        DocumentTabPane pane = new DocumentTabPane(this.host, 1, false, null, this.descriptor.getResource()) {
            @Override
            protected void onGroupActivated() {
                GenericTreeTableView.this.refreshTabs();
            }

            @Override
            protected void customizeTabbedPane(JideTabbedPane tabs, int index, boolean selected) {
                super.customizeTabbedPane(tabs, index, selected);
                GenericTreeTableView.this.onTabChanged(tabs, index, selected);
            }
        };
        return pane;
    }

    /**
     * The action only closes the collapse pane, so the button does nothing in a view without a
     * main table. rotated selects the HIDE_270 icon, and arrange passes true when the options
     * panel sits at the bottom.
     */
    protected JButton createCloseButton(boolean rotated) {
        AbstractAction closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (GenericTreeTableView.this.collapsePane != null) {
                    GenericTreeTableView.this.collapsePane.setOpen(false);
                }

            }
        };
        ResourceJideButton button = new ResourceJideButton(closeAction, Messages.HGenericTreeTableView_CLOSE);
        String tip = "Close";
        button.setToolTipText(ToolTipUtils.buildTip(tip, Messages.HGenericTreeTableView_CLOSE));
        button.setIcon(rotated ? Icons.HIDE_270.getIcon() : Icons.HIDE.getIcon());
        return button;
    }

    /**
     * Creates a table, records it in treeTables and adds it to parent inside a SearchPanel that
     * filters through the table's FilterableTreeTable. Collapsible tables get a new scroll pane
     * here, while other tables keep whatever scroll pane TablePanel made. horizontalPolicy is a
     * ScrollPaneConstants value: callers pass 30 (HORIZONTAL_SCROLLBAR_AS_NEEDED) or 31
     * (HORIZONTAL_SCROLLBAR_NEVER). The search field is shown only for collapsible tables.
     */
    protected TablePanel addTreeTable(JComponent parent, final TableConfig config, final int horizontalPolicy, Resource2 resource) {
        final boolean collapsible = this.isCollapsible(config);
        // Collapsible tables ask for no built-in scroll pane, because the collapsible branch below
        // wraps the inner table itself.
        final TablePanel table = this.newTreeTable(this, this.getContainer3(), config, !collapsible, resource);
        this.treeTables.add(table);
        final SearchPanel searchPanel;
        parent.add(searchPanel = new SearchPanel(resource) {
            {
                if (collapsible) {
                    ScrollPane scrollPane = new ScrollPane(table.getTable3());
                    // Tables with fewer than 15 row specs never show a vertical scroll bar; a null
                    // config counts as -1 rows and gets that policy too.
                    if (GenericTreeTableView.this.getVisibleRows(config) < 15) {
                        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                    }

                    scrollPane.setHorizontalScrollBarPolicy(horizontalPolicy);
                    this.add(scrollPane);
                } else {
                    if (table.getScrollPane() != null) {
                        // The main table keeps its vertical policy; only the other scrollable
                        // tables never show a vertical scroll bar.
                        if (config != GenericTreeTableView.this.tableSpec.getMainTable() && config.getScrollable()) {
                            table.getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                        }

                        table.getScrollPane().setHorizontalScrollBarPolicy(horizontalPolicy);
                    }

                    this.add(table);
                }

            }

            @Override
            public FilterController getFilterController() {
                return table.getTable3();
            }
        });
        searchPanel.setSearchShown(this.needsScrollBars(config));
        // The table keeps its SearchPanel through setResource2, after the search field's
        // visibility has been set.
        table.setResource2(searchPanel);
        return table;
    }

    /**
     * Shows the spec's description as HTML in the Summary tab.
     */
    private HtmlPanel createViewer(String text) {
        String label = "Viewer";
        HtmlPanel viewer = new HtmlPanel(Messages.HGenericTreeTableView_VIEWER);
        viewer.setText(text);
        return viewer;
    }

    /**
     * Runs when the spec has zero or several tables. It adds a Summary tab when there is a
     * description, then either the section tabs or one tab per table. Overlay tables get an
     * OverlayPanel over an empty panel and no tree table. It must run after createMainTreeTable,
     * because mainTreeTable decides whether the tabs go into a CollapsiblePane2 next to the main
     * table or straight into the view.
     */
    private void buildTabs() {
        this.tabbedPane = this.createTabbedPane();
        if (this.tableSpec.hasDescription()) {
            TextPanel summaryPanel = new TextPanel(new BorderLayout());
            summaryPanel.add(this.createViewer(this.tableSpec.getDescription()));
            this.tabbedPane.addDocument(summaryPanel, "Summary", "Summary", (Icons)null);
        }

        if (this.tableSpec.getSectionsCount() > 0) {
            this.buildGroupedTabs();
        } else {
            Iterator tables = this.tableSpec.getTableList().iterator();

            while(tables.hasNext()) {
                TableConfig config = (TableConfig)tables.next();
                TextPanel panel = new TextPanel(new BorderLayout());
                this.rowPanels.add(panel);
                if (config.getOverlay()) {
                    OverlayPanel overlay = new OverlayPanel(panel, true, config.getOverlayContent());
                    this.tabbedPane.addDocument(overlay, config.getTitle(), config.getTitle(), (Icons)null);
                } else {
                    this.addTreeTable(panel, config, 30, (Resource2)null);
                    this.tabbedPane.addDocument(panel, config.getTitle(), config.getTitle(), (Icons)null);
                }
            }
        }

        if (this.mainTreeTable != null) {
            this.collapsePane = new GenericTreeTableView.CollapsiblePane2(true, this.mainTreeTable.getConfig().getTitle());
            // The tabs become the main area, and treeTablePanel, which holds the main table,
            // becomes the closable options panel.
            this.collapsePane.arrange(this.tabbedPane, this.treeTablePanel);
            this.add(this.collapsePane);
        } else {
            this.add(this.tabbedPane);
        }

        this.tabbedPane.setActiveTabBold(true);
    }

    /**
     * Builds one tab per section. A section with one table fills its tab through a BorderLayout.
     * Several tables stack vertically 15 px apart inside a scroll pane, each under a linked label,
     * and their own horizontal scroll bars never show. component, panel and table are declared
     * outside the loops, so the calls after the inner loop see the values left by the section's
     * last table.
     */
    private void buildGroupedTabs() {
        JComponent component = null;
        Object extra = null;
        TextPanel panel = null;
        TablePanel table = null;
        Iterator sections = this.tableSpec.getSectionsList().iterator();

        while(sections.hasNext()) {
            TableSection section = (TableSection)sections.next();
            TextPanel sectionPanel = new TextPanel(section.getTableCount() == 1 ? new BorderLayout() : new VerticalFlowLayout(0, 15));
            this.rowPanels.add(sectionPanel);
            this.applyPanelBorder(sectionPanel);
            boolean multiple = section.getTableCount() > 1;
            int horizontalPolicy = section.getTableCount() == 1 ? 30 : 31;
            Iterator tables = section.getTableList().iterator();

            while(tables.hasNext()) {
                TableConfig config = (TableConfig)tables.next();
                panel = new TextPanel(new BorderLayout());
                this.rowPanels.add(panel);
                if (config.getOverlay()) {
                    OverlayPanel overlay = new OverlayPanel(panel, true, config.getOverlayContent());
                    // Overlay rows get a fixed height of 52 scaled pixels because they hold no
                    // table to measure.
                    panel.setPreferredHeight(ComponentUtils.scaleFloat(52.0F));
                    if (multiple) {
                        component = ComponentUtils.createLinkedLabelNoWrap(config.getTitle(), overlay);
                        ((CardPanel)component).getContentPanel().setBorder(ComponentUtils.createEmptyBorder());
                    } else {
                        component = new LabeledPanel(config.getTitle(), overlay);
                    }
                } else {
                    table = this.addTreeTable(panel, config, horizontalPolicy, (Resource2)null);
                    // Rows are loaded before measuring, so the preferred height that
                    // computeRowHeight reads reflects the loaded rows.
                    if (table.getTable3() != null) {
                        table.getTable3().reloadRows();
                    }

                    int height = this.computeRowHeight(table, section, config);
                    if (height != -1) {
                        panel.setPreferredHeight(height);
                    }

                    if (multiple) {
                        component = ComponentUtils.createLinkedLabelNoWrap(config.getTitle(), panel);
                        ((CardPanel)component).getContentPanel().setBorder(ComponentUtils.createEmptyBorder());
                    } else {
                        // Only single-table sections go through createTreeComponent, which also
                        // overwrites rootComponent, so getView returns the wrapper of the last
                        // such section.
                        component = this.createTreeComponent(this.tableSpec, config, panel);
                    }

                    // sizeRowPanel and onTreeAttached run only for table rows, never for overlays.
                    this.sizeRowPanel(panel, table, component);
                    this.onTreeAttached(panel, table);
                }

                this.onComponentAdded(component);
                sectionPanel.add(component);
            }

            // onRowAdded and onTableReady fire only for single-table sections, after that
            // section's tab has been added.
            if (section.getTableCount() == 1) {
                this.tabbedPane.addDocument(sectionPanel, section.getTitle(), section.getTitle(), (Icons)null);
                this.onRowAdded(component, sectionPanel);
                this.onTableReady(table, panel, component, sectionPanel);
            } else {
                // The stacked preferred height grows by 27 scaled pixels before the scroll pane
                // wraps it; for example, 400 becomes 400 + scaleFloat(27).
                sectionPanel.setPreferredHeight(sectionPanel.getPreferredSize().getHeight() + (double)ComponentUtils.scaleFloat(27.0F));
                ScrollPane scrollPane = new ScrollPane(sectionPanel);
                this.tabbedPane.addDocument(scrollPane, section.getTitle(), section.getTitle(), (Icons)null);
            }
        }

    }

    /**
     * Puts the spec's main table in treeTablePanel with as-needed horizontal scrolling and the
     * tree-table resource. Because it goes through addTreeTable, the main table is also the first
     * entry of treeTables. Automatic column creation from the model is turned off on it.
     */
    private void createMainTreeTable() {
        this.treeTablePanel = new TextPanel(new BorderLayout());
        this.mainTreeTable = this.addTreeTable(this.treeTablePanel, this.tableSpec.getMainTable(), 30, Messages.HGenericTreeTableView_TREE_TABLE);
        this.mainTreeTable.getTable3().setAutoCreateColumnsFromModel(false);
    }

    /**
     * For a spec with exactly one table. With a description, a tabbed pane holds a Summary tab and
     * a Table tab. Without one, table 0 is added straight to the view and tabbedPane stays null,
     * so getTabs and getTabPane return null and revealTable does nothing.
     */
    private void buildSingleTab() {
        TextPanel panel;
        if (this.tableSpec.hasDescription()) {
            this.tabbedPane = this.createTabbedPane();
            panel = new TextPanel(new BorderLayout());
            panel.add(this.createViewer(this.tableSpec.getDescription()));
            this.tabbedPane.addDocument(panel, "Summary", "Summary", (Icons)null);
            panel = new TextPanel(new BorderLayout());
            this.addTreeTable(panel, this.tableSpec.getTable(0), 30, Messages.HGenericTreeTableView_TREE_TABLE);
            this.tabbedPane.addDocument(panel, "Table", "Table", (Icons)null);
            this.add(this.tabbedPane);
        } else {
            this.addTreeTable(this, this.tableSpec.getTable(0), 30, Messages.HGenericTreeTableView_TREE_TABLE);
        }

    }

    /**
     * Adds the toolbar to the view's north edge as a side effect; getViewHelper calls it when the
     * inherited lookup finds no toolbar.
     */
    private ToolBarPanel createToolBar() {
        ToolBarPanel toolBar = new ToolBarPanel(ViewType.GENERIC_TREE_TABLE_VIEW, null, this.getHost());
        toolBar.setOrientation(SwingConstants.HORIZONTAL);
        this.add(toolBar, "North");
        return toolBar;
    }

    /**
     * Depth-first search in child order for a TablePanel whose config title equals title, or
     * starts with title when prefixMatch is true. A child that is itself a TablePanel is tested
     * but not searched inside; other children are searched recursively, always with prefix
     * matching. For title "Net", a table titled "Net Delay" matches, and the first match wins.
     */
    private TablePanel findTreeTable(Component component, String title, boolean prefixMatch) {
        if (component instanceof Container) {
            Component[] children = ((Container)component).getComponents();
            int count = children.length;

            for(int index = 0; index < count; ++index) {
                Component child = children[index];
                TablePanel table = child instanceof TablePanel ? (TablePanel)child : this.findTreeTable(child, title, true);
                if (table != null && (table.getConfig().getTitle().equals(title) || prefixMatch && table.getConfig().getTitle().startsWith(title))) {
                    return table;
                }
            }
        }

        return null;
    }

    /**
     * Counts the row specs in the config, not rows of data.
     */
    private int getVisibleRows(TableConfig config) {
        return config != null ? config.getRowSpec().getRowCount() : -1;
    }

    /**
     * True when the spec's button bar lists SEARCH_BUTTON_TYPE at least once, and false without a
     * spec or a button bar. The do-while loop stops at the first search type it meets.
     */
    private boolean hasSearchButton() {
        if (this.tableSpec != null && this.tableSpec.hasButtonBar()) {
            Iterator types = this.tableSpec.getButtonBar().getTypesList().iterator();

            ButtonType type;
            do {
                if (!types.hasNext()) {
                    return false;
                }

                type = (ButtonType)types.next();
            } while(type != ButtonType.SEARCH_BUTTON_TYPE);

            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the first row spec has at least one cell; a null config or no row specs give
     * false.
     */
    private boolean hasChildRows(TableConfig config) {
        return config != null && config.getRowSpec().getRowCount() > 0 && config.getRowSpec().getRow(0).getCellCount() > 0;
    }

    /**
     * A search button anywhere in the bar makes every table non-collapsible, which also hides each
     * table's own search field and makes the table ask for its built-in scroll pane.
     */
    protected boolean isCollapsible(TableConfig config) {
        return config != null && config.getAllowsCollapse() && !this.hasSearchButton();
    }

    /**
     * Gives the same answer as isCollapsible; addTreeTable uses it to decide whether the
     * SearchPanel shows its search field.
     */
    protected boolean needsScrollBars(TableConfig config) {
        return this.isCollapsible(config);
    }

    private void refreshTabs() {
        this.updateTitleFromTabs(this.tabbedPane);
    }

    /**
     * Defers the work with invokeLater. expand_all and collapse_all are matched by action command,
     * the percentage toggle by event source, and the toggle's selection is read when the deferred
     * task runs. Each branch calls its hook after TableRenderers has updated the tables, and any
     * other event is ignored.
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if ("expand_all".equals(event.getActionCommand())) {
                    TableRenderers.expandAllTables(GenericTreeTableView.this);
                    GenericTreeTableView.this.onExpandAll();
                } else if ("collapse_all".equals(event.getActionCommand())) {
                    TableRenderers.collapseAllTables(GenericTreeTableView.this);
                    GenericTreeTableView.this.onCollapseAll();
                } else if (GenericTreeTableView.this.percentageToggle != null && event.getSource() == GenericTreeTableView.this.percentageToggle) {
                    boolean selected = GenericTreeTableView.this.percentageToggle.isSelected();
                    TableRenderers.applyHierarchyFlag(GenericTreeTableView.this, selected);
                    GenericTreeTableView.this.onShowPercentage(selected);
                }

            }
        });
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    /**
     * Default wrapper for the table of a single-table section: it titles the panel with the config
     * title and records the wrapper as rootComponent, replacing any earlier one.
     */
    protected JComponent createTreeComponent(TreeTableSpec spec, TableConfig config, TextPanel panel) {
        return this.rootComponent = new LabeledPanel(config.getTitle(), panel);
    }

    /**
     * Empty hook called from the tabbed pane's customizeTabbedPane after the default styling;
     * subclasses override it.
     */
    protected void onTabChanged(JideTabbedPane tabs, int index, boolean selected) {
    }

    /**
     * Empty hook run after a table row in a grouped section has been sized.
     */
    protected void onTreeAttached(TextPanel panel, TablePanel table) {
    }

    /**
     * Empty hook run for every row component, overlay or table, just before it joins its section
     * panel.
     */
    protected void onComponentAdded(JComponent component) {
    }

    /**
     * Gives each section panel empty insets of 5 px at top and bottom and 10 px at the sides.
     */
    protected void applyPanelBorder(TextPanel panel) {
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 10, 5, 10));
    }

    /**
     * Passes step to JTableUtils.applyFontSize for the whole view, then lowers each row panel that
     * has a preferred height by a fixed 10 px whatever the step, so 240 becomes 230. Panels that
     * report -1 are left alone.
     */
    public void shrinkRows(int step) {
        JTableUtils.applyFontSize(step, this);
        Iterator panels = this.rowPanels.iterator();

        while(panels.hasNext()) {
            TextPanel panel = (TextPanel)panels.next();
            int preferredHeight = panel.getPreferredHeight();
            if (preferredHeight != -1) {
                panel.setPreferredHeight(preferredHeight - 10);
                panel.revalidate();
            }
        }

    }

    public void shrinkRowsStep() {
        this.shrinkRows(2);
    }

    public List<TablePanel> getTreeTables() {
        return this.treeTables;
    }

    @Override
    public JPopupMenu getComponentPopupMenu() {
        return new JPopupMenu();
    }

    public DocumentTabPane getTabs() {
        return this.tabbedPane;
    }

    /**
     * Returns the first table built, which is the main table when the spec has one, or null when
     * no table exists.
     */
    public FilterableTreeTable getTreeTable() {
        return CollectionUtils.hasElements(this.treeTables) ? this.treeTables.get(0).getTable3() : null;
    }

    /**
     * Unlike getTreeTable, this throws NoSuchElementException when no table has been built.
     */
    public TablePanel getFirstTreeTable() {
        return this.treeTables.iterator().next();
    }

    public TreeTableSpec getTableSpec() {
        return this.tableSpec;
    }

    /**
     * Returns a new empty list when no spec is loaded.
     */
    public List<String> getSpecNames() {
        return this.tableSpec != null ? this.tableSpec.getTableNamesList() : new ArrayList<>();
    }

    public Window getOwner3() {
        return this.owner;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public JideTabbedPane getTabPane() {
        return this.tabbedPane != null ? this.tabbedPane.getTabbedPane() : null;
    }

    @Override
    public String getTitle() {
        // Uses the spec's title when it has text, and otherwise the inherited title.
        return this.tableSpec != null && StringUtils2.hasText(this.tableSpec.getTitle()) ? this.tableSpec.getTitle() : super.getTitle();
    }

    /**
     * Creates and stores the toolbar the first time the inherited lookup returns null, so later
     * calls can reach the same toolbar through viewHelper.
     */
    @Override
    public ToolBarPanel getViewHelper() {
        ToolBarPanel toolBar = super.getViewHelper();
        if (toolBar == null) {
            toolBar = this.viewHelper = this.createToolBar();
        }

        return toolBar;
    }

    /**
     * Factory for every table; the anonymous subclass reports this view's owner field, read at
     * each call, as its window.
     */
    protected TablePanel newTreeTable(final GenericTreeTableView view, LayoutHolderPanel context, TableConfig config, boolean scrollable, Resource2 resource) {
        return new TablePanel(view, context, config, scrollable, resource) {
            @Override
            protected Window getWindow() {
                return GenericTreeTableView.this.owner;
            }
        };
    }

    public boolean hasTitle() {
        return this.tableSpec != null && this.tableSpec.hasTitle();
    }

    /**
     * Only hides a toolbar that already exists and never creates one.
     */
    public void hideToolBar() {
        if (this.viewHelper != null) {
            this.viewHelper.setVisible(false);
        }

    }

    /**
     * Mirrors shrinkRows but calls applyFontScale, and raises each row panel that has a preferred
     * height by 10 px, so 240 becomes 250.
     */
    public void growRows(int step) {
        JTableUtils.applyFontScale(step, this);
        Iterator panels = this.rowPanels.iterator();

        while(panels.hasNext()) {
            TextPanel panel = (TextPanel)panels.next();
            int preferredHeight = panel.getPreferredHeight();
            if (preferredHeight != -1) {
                panel.setPreferredHeight(preferredHeight + 10);
                panel.revalidate();
            }
        }

    }

    public void growRowsStep() {
        this.growRows(2);
    }

    /**
     * A null stream leaves the view empty. Any Exception, including checked ones that readSpec
     * rethrows unchanged, goes to handleError and also leaves the view empty. Only a parsed spec
     * reaches initFromSpec.
     */
    public void loadFromStream(InputStream stream) {
        try {
            this.tableSpec = readSpec(stream);
            if (this.tableSpec == null) {
                return;
            }
        } catch (Exception e) {
            this.handleError(e);
            return;
        }

        this.initFromSpec();
    }

    /**
     * Records path before parsing, so getSourcePath returns it even when parsing fails. An invalid
     * path or a file that yields no data gives null and builds nothing; exceptions go to
     * handleError.
     */
    public void loadFromPath(String path) {
        this.sourcePath = path;

        try {
            this.tableSpec = parseSpec(path);
            if (this.tableSpec == null) {
                return;
            }
        } catch (Exception e) {
            this.handleError(e);
            return;
        }

        this.initFromSpec();
    }

    /**
     * Order matters: the main table is built first because buildTabs checks mainTreeTable, and the
     * buttons come last because the search action needs the final size of treeTables. A spec with
     * exactly one table takes buildSingleTab, any other count takes buildTabs. The loop only notes
     * the button types, so each button is added once, in a fixed order, however often or in
     * whatever order the spec lists it.
     */
    protected void initFromSpec() {
        boolean showSearch = false;
        boolean showCollapseAll = false;
        boolean showExpandAll = false;
        boolean showPercentage = false;
        boolean showExport = false;
        if (this.tableSpec.hasMainTable()) {
            this.createMainTreeTable();
        }

        if (this.tableSpec.getTableCount() == 1) {
            this.buildSingleTab();
        } else {
            this.buildTabs();
        }

        if (this.tableSpec.hasButtonBar()) {
            this.viewHelper = this.getViewHelper();
            Iterator types = this.tableSpec.getButtonBar().getTypesList().iterator();

            while(types.hasNext()) {
                ButtonType type = (ButtonType)types.next();
                if (type == ButtonType.SEARCH_BUTTON_TYPE) {
                    // Search is wired after the loop, only when exactly one tree table exists.
                    showSearch = true;
                } else if (type == ButtonType.COLLAPSE_ALL_BUTTON_TYPE) {
                    showCollapseAll = true;
                } else if (type == ButtonType.EXPAND_ALL_BUTTON_TYPE) {
                    showExpandAll = true;
                } else if (type != ButtonType.PREVIOUS_BUTTON_TYPE && type != ButtonType.NEXT_BUTTON_TYPE && type != ButtonType.COPY_BUTTON_TYPE) {
                    if (type == ButtonType.SHOW_PERCENTAGE_BUTTON_TYPE) {
                        showPercentage = true;
                    } else if (type == ButtonType.EXPORT_TO_SPREADSHEET_BUTTON_TYPE) {
                        showExport = true;
                    }
                }
            }

            // treeTables includes the main table, so a main table together with any other table
            // means no search action is added.
            if (showSearch && this.treeTables.size() == 1) {
                SearchPanel.createSearchAction(this.treeTables.get(0), this.viewHelper, this, "_generic_tree_table");
            }

            if (showCollapseAll) {
                this.collapseAllButton = this.viewHelper.createCollapseAllButton(this, this, "_generic_tree_table");
            }

            if (showExpandAll) {
                // Expand-all, percentage and export each get a separator before them; collapse-all
                // does not.
                this.viewHelper.addSeparator();
                this.expandAllButton = this.viewHelper.createExpandAll(this, this, "_generic_tree_table");
            }

            if (showPercentage) {
                this.viewHelper.addSeparator();
                // The toggle is stored so that actionPerformed can recognize it by event source.
                this.percentageToggle = this.viewHelper.addShowPercentButton(this);
            }

            if (showExport) {
                this.viewHelper.addSeparator();
                ResourceJideButton exportButton = new ResourceJideButton("Export to Spreadsheet", Messages.HGenericTreeTableView_EXPORT_TO_SPREADSHEET);
                exportButton.setAction(new ExportAction());
                this.viewHelper.addButton(exportButton);
            }
        }

    }

    /**
     * Returns true; subclasses can override it to return false.
     */
    protected boolean isAutoExpand() {
        return true;
    }

    /**
     * Returns true for every input; subclasses can override it to inspect the value, cell config,
     * row and model.
     */
    public boolean onBeforeLoad(Object value, CellConfig cell, TreeRow row, ConfigurableTableModel model) {
        return true;
    }

    public void onCollapseAll() {
    }

    /**
     * Default handling logs through AppEnvironment; both load methods call it and then build
     * nothing.
     */
    protected void handleError(Exception e) {
        AppEnvironment.logException(e);
    }

    public void onExpandAll() {
    }

    protected void onEvent(TreeTableRow row) {
    }

    protected void onShowPercentage(boolean selected) {
    }

    protected void onRowAdded(JComponent component, TextPanel panel) {
    }

    public void setOwner(Window owner) {
        this.owner = owner;
    }

    /**
     * Width is 3.5 times the table's preferred width, capped at 1300; a 200 px table gives 700,
     * and a 400 px table gives 1400, capped to 1300.
     */
    protected void sizeRowPanel(TextPanel panel, TablePanel table, JComponent component) {
        panel.setPreferredWidth(Math.min(1300.0D, table.getPreferredSize().getWidth() * 3.5D));
    }

    /**
     * Empty hook for single-table sections, called with the table, panel and component variables
     * as the loop left them, after the tab is added.
     */
    protected void onTableReady(TablePanel table, TextPanel panel, JComponent component, TextPanel sectionPanel) {
    }

    /**
     * Selects the first tab that holds a table whose title equals or starts with title, then
     * scrolls that table into view. Without tabs, or with no match, nothing changes. The target
     * rectangle is narrowed to at most 200 px, so a 900 px wide table asks for 200 px.
     */
    public void revealTable(String title) {
        if (this.tabbedPane != null) {
            JideTabbedPane tabs = this.tabbedPane.getTabbedPane();

            for(int index = 0; index < tabs.getTabCount(); ++index) {
                Component tab = tabs.getComponentAt(index);
                TablePanel table = this.findTreeTable(tab, title, true);
                if (table != null) {
                    tabs.setSelectedIndex(index);
                    Rectangle bounds = table.getBounds();
                    bounds.setSize(Integer.min(200, bounds.width), bounds.height);
                    CardPanel card = ComponentUtils.getAncestorCardPanel(table);
                    // Inside a CardPanel the rectangle is moved up and grown by 25 px, and the
                    // card's header is hidden.
                    if (card != null) {
                        bounds.setLocation(0, -25);
                        bounds.setSize(bounds.width, bounds.height + 25);
                        card.setHeaderVisible(false);
                    }

                    table.scrollRectToVisible(bounds);
                    return;
                }
            }

        }
    }

    /**
     * Returns the spec's table names, or null when the path is invalid, the file yields no data,
     * or parsing throws.
     */
    public static List<String> loadColumnNames(String path) {
        try {
            TreeTableSpec spec = parseSpec(path);
            return spec == null ? null : spec.getTableNamesList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for an invalid path or when ByteParser yields nothing. Otherwise the pair holds
     * the byte array and the number of leading bytes that form the message, and only those bytes
     * are merged. A malformed message throws InvalidProtocolBufferException to the caller.
     */
    public static TreeTableSpec parseSpec(String path) throws com.google.protobuf.InvalidProtocolBufferException {
        if (!FileUtils3.isValidPath(path)) {
            return null;
        } else {
            Pair2 data = (new ByteParser(path)).parse();
            if (data == null) {
                return null;
            } else {
                TreeTableSpec.Builder builder = TreeTableSpec.newBuilder();
                builder.mergeFrom((byte[])data.getFirst(), 0, ((Integer)data.getSecond()).intValue());
                return builder.build();
            }
        }
    }

    /**
     * Returns null for a null stream; otherwise it reads everything and closes the stream through
     * try-with-resources. Any failure, checked or not, is rethrown unchanged through sneakyThrow,
     * so callers get the original exception without a throws clause.
     */
    private static TreeTableSpec readSpec(InputStream stream) {
        try {
            if (stream == null) {
                return null;
            } else {
                try (InputStream input = stream) {
                    byte[] bytes = input.readAllBytes();
                    TreeTableSpec.Builder builder = TreeTableSpec.newBuilder();
                    // the message starts after the first four bytes
                    builder.mergeFrom(bytes, 4, bytes.length - 4);
                    return builder.build();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original Throwable is thrown as it is. The method never returns normally; its return
        // type only lets the caller write throw.
        throw (T) thrown;
    }

    /**
     * Split pane holding the tabs and a closable options panel that contains the main table. While
     * the pane is open the header bar is hidden. Closing hides the options panel and shows the bar
     * on the view's south or west edge, and clicking the bar reopens it. atBottom also decides the
     * order of the children and which header class is used.
     */
    private class CollapsiblePane2 extends ProportionalSplitPane implements ActionListener {
        private boolean atBottom = false;
        private boolean open = true;
        private ActionButtonBar toggleBar;
        private String m_title;

        /**
         * The header bar is added to the enclosing view rather than to this pane, and it starts
         * hidden because open starts true.
         */
        private CollapsiblePane2(boolean atBottom, String m_title) {
            super(atBottom ? 0 : 1);
            this.atBottom = atBottom;
            this.m_title = m_title;
            this.setShowGripper(true);
            this.toggleBar = this.createHeader();
            this.toggleBar.setVisible(!this.open);
            GenericTreeTableView.this.add(this.toggleBar, this.atBottom ? "South" : "West");
        }

        /**
         * Both variants reopen the pane on click; only the bottom variant passes a hint resource.
         */
        private ActionButtonBar createHeader() {
            String hint = "Click to open";
            if (this.atBottom) {
                return new PaddedActionButtonBar(this.m_title, new AbstractAction("") {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        CollapsiblePane2.this.setOpen(true);
                    }
                }, Messages.HGenericTreeTableView_CLICK_TO_OPEN);
            } else {
                return new ActionButtonBar(this.m_title, new AbstractAction("") {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        CollapsiblePane2.this.setOpen(true);
                    }
                }, (Messages)null);
            }
        }

        /**
         * Toggles open on the OPTIONS command and ignores every other command.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            if (StandardCommand.OPTIONS.getKey().equals(event.getActionCommand())) {
                this.setOpen(!this.isOpen());
            }

        }

        protected boolean isOpen() {
            return this.open;
        }

        /**
         * Returns early when the state is unchanged. It uses optionsPanel, so arrange must run
         * before any call that changes the state. The options panel and the header bar are always
         * shown inversely.
         */
        protected void setOpen(boolean open) {
            if (this.open == open) {
                return;
            }

            this.open = open;
            GenericTreeTableView.this.optionsPanel.setVisible(this.open);
            this.toggleBar.setVisible(!this.open);
            GenericTreeTableView.this.collapsePane.revalidate();
        }

        /**
         * Builds the options panel, titled with m_title, around options and adds the close button
         * as its right decoration. main and the options panel are added in the order atBottom
         * demands, with main first when the options sit at the bottom.
         */
        protected void arrange(Component main, Component options) {
            String label = "Options";
            GenericTreeTableView.this.optionsPanel = new LabeledPanel(this.m_title, new JPanel());
            JPanel decoration = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            decoration.setOpaque(false);
            decoration.add(GenericTreeTableView.this.createCloseButton(this.atBottom));
            GenericTreeTableView.this.optionsPanel.setRightDecoration(decoration);
            GenericTreeTableView.this.optionsPanel.add(options);
            if (this.atBottom) {
                this.add(main);
                this.add(GenericTreeTableView.this.optionsPanel);
            } else {
                this.add(GenericTreeTableView.this.optionsPanel);
                this.add(main);
            }

            // The divider is set to 275 later on the event thread, after the current event has
            // finished.
            SwingUtilities.invokeLater(() -> GenericTreeTableView.this.collapsePane.setDividerLocation(0, 275));
            this.setOpen(true);
        }
    }

    /**
     * Action behind the export button; the keys set here are the string values of Action's
     * ACTION_COMMAND_KEY, SHORT_DESCRIPTION, LONG_DESCRIPTION and SMALL_ICON constants.
     */
    private class ExportAction extends AbstractAction {
        private ExportAction() {
            this.putValue("ActionCommandKey", "Export to Spreadsheet");
            this.putValue("ShortDescription", "Export to Spreadsheet");
            this.putValue("LongDescription", (Resource2)null);
            this.putValue("SmallIcon", Icons.EXPORT_TO_XLS.getIcon());
        }

        /**
         * Opens a centered export dialog for the first table, which is the main table when one
         * exists, owned by the current owner window; with no table, getFirstTreeTable throws
         * first.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            SpreadsheetExportDialog dialog = new SpreadsheetExportDialog(GenericTreeTableView.this.owner, GenericTreeTableView.this.getFirstTreeTable().getTable3());
            dialog.showCentered();
        }
    }
}
