/*
 * Dockable view that lists marked objects grouped by mark color, with one bottom tab for each
 * color whose list in the marks model is non-empty. Each tab holds a MarkTablePanel: a toolbar
 * plus a sortable table over a copy of that color's objects. The constructor and refresh build
 * tabs the same way: the title is mapped to its color in MarkTabs, a custom header label is
 * appended to tabLabels in tab order, and the panel is appended to tables. The view and every
 * panel register with the marks model and unregister in cleanup. GuiEvent type 103 rebuilds all
 * tabs and restores the previously selected color; other events only repaint. An overlay message
 * covers the pane while there are no tabs.
 */
package ui.views;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.e.icon.BorderIcon;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.hints.OverlayPanel;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.ImageRepaintObserver;
import ui.e.icon.Icons;

/**
 * Lists the marked objects, one tab per mark color.
 */
public class MarkView extends DockableView implements ListSelectionListener, GuiEventListener {
    /**
     * Source of the color-to-objects mark map; the view and each table panel register with it as
     * listeners.
     */
    transient private SelectionModel2 marks;

    /**
     * Used only to reread the window background color on every paint.
     */
    transient private ColorScheme styles;

    transient private ProjectDesignWindow design;


    /**
     * MarkTabs remembers the color behind each tab title, which refresh uses to restore the
     * selection.
     */
    private MarkTabs tabbedPane;
    /**
     * One header label per tab, kept in tab order so a label's index equals its tab index;
     * MarkTabsSelectionListener reads this list to set bold and plain fonts.
     */
    List<JLabel> tabLabels;

    /**
     * Every MarkTablePanel made by createTabContent, kept so that refresh and cleanup can clean
     * them up.
     */
    private List<MarkTablePanel> tables;

    /**
     * Wraps the tab pane and shows the "Mark an object" message while no tab exists.
     */
    private final OverlayPanel overlayPane;

    public MarkView(ProjectDesignWindow d) {
        super(ViewType2.MARK, d);

        setLayout(new BorderLayout());

        marks = d.getProjectDataJ();
        styles = ColorScheme.getInstance();
        design = d;
        tabLabels = new ArrayList<>();
        tables = new ArrayList<>();
        // The listener subclass needs this view to reach tabLabels, so the view is passed to it
        // before any tab is added.
        tabbedPane = new MarkTabsSelectionListener(this, PAResource2.MarkView_TABBED_PANE);
        tabbedPane.setSelectedTabFont(tabbedPane.getFont().deriveFont(Font.BOLD));

        // Paired with removeSelectionListener in cleanup.
        marks.addSelectionListener(this);

        overlayPane = new OverlayPanel(tabbedPane, false);

        overlayPane.showMessage("Mark an object");
        overlayPane.setVisible(true);
        // i counts only the tabs actually added, so it is the index of the next tab. For example,
        // with red (2 objects), green (0) and blue (1), red gets tab 0 and blue tab 1.
        int i = 0;
        for (Map.Entry<Color, List<SelectableObject>> entry : marks.getMarkMap().entrySet()) {
            if (entry.getValue().size() > 0) {
                Color color = entry.getKey();
                // For color 255,0,0 with 3 objects the title is "255, 0, 0 3". The same string
                // becomes the key in MarkTabs' color map.
                String tabTitle = color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + " " + entry.getValue().size();
                // The table gets a copy of the color's list, so its rows stay fixed until the next
                // rebuild even if the model's list changes.
                tabbedPane.addColoredTab(tabTitle, createTabContent(d, new ArrayList<SelectableObject>(entry.getValue())), color);

                // createTabComponent appends to tabLabels, so it must be called in the same order
                // that tabs are added.
                JPanel p = createTabComponent(tabbedPane, i, entry.getKey(), entry.getValue().size());
                tabbedPane.setTabComponentAt(i, p);
                i++;
            }
        }
        // Shows the overlay only when no color had any marked objects.
        overlayPane.setOverlayVisible(tabbedPane.getTabCount() == 0);
        add(overlayPane, BorderLayout.CENTER);

    }


    /**
     * Builds the header for tab i: a label with a color BorderIcon and the object count. The label
     * appears in bold for tab 0, gets an HTML underline on hover while its font is plain, and
     * selects tab i when the mouse is released on it. i is captured when the label is made, so the
     * labels must be rebuilt whenever the tab order changes. A null pane yields an empty panel and
     * adds no label.
     */
    private JPanel createTabComponent(final JideTabbedPane tabbedPane, final int i, Color color, int size) {
        final JPanel result = new TextPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        result.setOpaque(false);
        if (tabbedPane == null) return result;

        final RecordableLabel tabLabel = new RecordableLabel();
        tabLabels.add(tabLabel);
        // The first tab added becomes the selected one, so its label starts bold to match.
        if (i == 0) {
            tabLabel.setFont(tabLabel.getFont().deriveFont(Font.BOLD));
        }
        // A size of 4 gives the text " 4"; the leading space separates it from the icon.
        String tabTitle = " " + size;
        tabLabel.setText(tabTitle);

        tabLabel.setIcon(new BorderIcon(color));
        // Underlined variant swapped in on hover; selTabTitle is the plain text that is restored
        // on exit.
        String selUnderlinedTabTitle = "<html><u>" + tabTitle + "</u></html>";
        String selTabTitle = tabTitle;
        tabLabel.setRecordable(true);
        tabLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 0, 5, 7));

        tabLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                //only underline labels of tabs that are not selected (the selected one is bold)
                if (tabLabel.getFont().isPlain()) {
                    tabLabel.setText(selUnderlinedTabTitle);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Restores the plain text on exit whether or not the label was underlined.
                tabLabel.setText(selTabTitle);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Selecting the tab triggers onSelectionChanged, which then updates the bold and
                // plain fonts.
                tabbedPane.setSelectedIndex(i);
            }
        });
        result.add(tabLabel);
        return result;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The background color is reread on each paint, so a changed color scheme shows on the
        // next repaint.
        setBackground(styles.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
        super.paintComponent(g);
    }

    /**
     * Menu item that removes the marks of the given items. When no task is running and marking is
     * allowed, marks are removed only if confirmRemoval returns false; otherwise removeMarks runs
     * at once with no confirmRemoval call.
     */
    public ResourceMenuItem createUnmarkAction(final List<SelectableObject> items) {
        ResourceMenuItem result = new ResourceMenuItem("Unmark", PAResource2.MarkView_UNMARK);

        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!AppEnvironment.isTaskRunning() && FeatureFlags.isMarkingAllowed()) {
                    if (!design.getProjectDataJ().confirmRemoval(design.getProjectBase(), items))
                        design.getProjectDataJ().removeMarks(items.iterator(), design);
                } else
                    design.getProjectDataJ().removeMarks(items.iterator(), design);
            }
        });

        return result;
    }

    /**
     * Same removal logic as createUnmarkAction; callers pass a tab's whole item list instead of
     * the selected rows.
     */
    public ResourceMenuItem createUnmarkAllAction(final List<SelectableObject> items) {
        ResourceMenuItem result = new ResourceMenuItem("Unmark All", PAResource2.MarkView_UNMARK_ALL);

        result.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!AppEnvironment.isTaskRunning() && FeatureFlags.isMarkingAllowed()) {
                    if (!design.getProjectDataJ().confirmRemoval(design.getProjectBase(), items))
                        design.getProjectDataJ().removeMarks(items.iterator(), design);
                } else
                    design.getProjectDataJ().removeMarks(items.iterator(), design);
            }

        });

        return result;
    }

    @Override
    public void handleGuiEvent(GuiEvent evt) {
        // Type 103 rebuilds the tabs from the mark map; every other type only repaints.
        int etype = evt.getType();
        switch (etype) {
            case 103:
                refresh();
                break;
            default:
                repaint();
        }
    }

    @Override
    public void refresh() {
        // rebuild the tabs, keeping the tab of the previously selected color selected
        tabLabels.clear();
        // The selected tab's color is read before closeAllTabs, because the title-to-color lookup
        // needs the old title. With no selection or an unknown title, colorOfTab returns null and
        // no color will match below.
        String selectedTitle = tabbedPane.getSelectedTitle();
        Color selectedColor = tabbedPane.colorOfTab(selectedTitle);
        tabbedPane.closeAllTabs();
        // The bold selected-tab font is applied again after the tabs are cleared.
        tabbedPane.setSelectedTabFont(tabbedPane.getFont().deriveFont(Font.BOLD));

        //clean up and repopulate the tables
        for (MarkTablePanel panel : tables) {
            panel.cleanup();
        }
        tables.clear();

        // Records whether the old color still has a tab; if not, the first tab is selected below.
        boolean selectionRestored = false;
        int i = 0;
        for (Map.Entry<Color, List<SelectableObject>> entry : marks.getMarkMap().entrySet()) {
            if (entry.getValue().size() > 0) {
                Color color = entry.getKey();
                // Here the count is in parentheses, for example "255, 0, 0 (3)".
                String tabTitle = color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + " (" + entry.getValue().size() + ")";
                tabbedPane.addColoredTab(tabTitle, createTabContent(design, new ArrayList<SelectableObject>(entry.getValue())), color);


                tabbedPane.setTabComponentAt(i, createTabComponent(tabbedPane, i, color, entry.getValue().size()));

                // Selects the tab by color rather than by position. If green was tab 2 and red
                // lost all its marks, green is now tab 1 and is selected there.
                if (color.equals(selectedColor)) {
                    tabbedPane.setSelectedIndex(i);
                    selectionRestored = true;
                }
                i++;
            }
        }
        // Falls back to tab 0 when the old color is gone or nothing was selected.
        if (!selectionRestored && tabbedPane.getTabCount() > 0) {
            tabbedPane.setSelectedIndex(0);

        }

        overlayPane.setOverlayVisible(tabbedPane.getTabCount() == 0);
    }


    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events, sent while a selection is still being adjusted, are ignored.
        if (e.getValueIsAdjusting()) return;

        if (marks == null) {
            return;
        }
    }

    @Override
    public void cleanup() {
        // The view stops listening before its panels are cleaned up.
        marks.removeSelectionListener(this);
        for (MarkTablePanel panel : tables) {
            panel.cleanup();
        }
        tables.clear();
        super.cleanup();
    }


    @Override
    protected void processEvent(AWTEvent evt) {
        // A RuntimeException thrown while handling an AWT event is logged rather than passed up,
        // so event dispatch goes on.
        try {
            super.processEvent(evt);
        } catch (RuntimeException e) {
            AppEnvironment.logException(e);
        }
    }


    /**
     * Tab pane with tabs along the bottom that maps each tab title to its mark color.
     */
    static class MarkTabs extends ResourceTabbedPane {

        private Map<String, Color> colorByTab = new HashMap<>();

        public MarkTabs(Resource2 resource) {
            super(JideTabbedPane.BOTTOM, resource);
        }

        /**
         * The color is stored before the tab is added. A repeated title overwrites the earlier
         * color.
         */
        public void addColoredTab(String title, Component comp, Color color) {
            colorByTab.put(title, color);
            super.addTab(title, comp);
        }

        /**
         * Returns null for a title that was never added.
         */
        public Color colorOfTab(String title) {
            return colorByTab.get(title);
        }
    }


    /**
     * Read-only three-column model (Id, Name, Type) over one tab's object list. COLUMN_EXTRA is
     * defined but falls outside getColumnCount.
     */
    private class MarkTableModel extends AbstractTableModel {
        static final int COLUMN_ID = 0;
        static final int COLUMN_NAME = 1;
        static final int COLUMN_TYPE = 2;
        static final int COLUMN_EXTRA = 3;

        /**
         * Indexed by the COLUMN_ constants 0 to 2.
         */
        private final String[] columnNames = new String[]{"Id", "Name", "Type"};

        private List<SelectableObject> rows;
        /**
         * Needed only for the Id column, so it must be set before getValueAt is asked for Id.
         */
        private FilterableTable2 table;


        public MarkTableModel(List<SelectableObject> rows) {
            this.rows = rows;
        }

        public void setTable(FilterableTable2 table) {
            this.table = table;
        }



        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }


        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            SelectableObject row = rows.get(rowIndex);
            // A null entry gives an empty cell in every column.
            if (row == null) return null;
            if (columnIndex == COLUMN_NAME) {
                return row.getName();
            } else if (columnIndex == COLUMN_TYPE) {
                return row.getTypeName();
            } else if (columnIndex == COLUMN_ID) {
                // Id is one plus the value that getSortedRowAt returns for this model row, so it
                // is 1-based; a result of 2 shows as 3.
                return table.getSortedRowAt(rowIndex)+1;
            }
            // Any column other than the three known ones shows "none".
            return "none";
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == COLUMN_ID) {
                // Declaring Integer lets the Id column be handled as numbers rather than text.
                return Integer.class;
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * Renderer for the Name column that adds the object's icon from the design window. Running
     * experiments get a running icon instead, which is animated through ImageRepaintObserver when
     * the gui.animateIcons preference is on.
     */
    private class MarkRowRenderer extends NumberCellRenderer2 {
        private final ImageIcon runningIcon = Icons.RUN_RUNNING_SELTABLE.toImageIcon();

        private final ImageRepaintObserver animator;

        private boolean animateIcons;

        private final List<SelectableObject> items;

        public MarkRowRenderer(List<SelectableObject> items) {
            this.items = items;
            // The preference is read once per renderer, so a later change takes effect only with a
            // new renderer, for example after refresh.
            this.animateIcons = FeatureFlags.getPreferences().getBoolean("gui.animateIcons");
            this.animator = new ImageRepaintObserver(runningIcon);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The view row is mapped through the wrapper models to the model row, so the icon
            // belongs to the right object after sorting or filtering.
            SelectableObject item = items.get(TableModelWrapperUtils.getActualRowAt(table.getModel(), row));
            Icon icon = design.getIcon(item, true);
            if (item instanceof Experiment) {
                Experiment ex = (Experiment) item;
                if (ex != null && ex.isRunning()) {
                    // Uses the animated icon when animation is on and the simple one otherwise.
                    icon = animateIcons ? runningIcon : Icons.RUN_RUNNING_SIMPLE.toImageIcon();
                    if (animateIcons) {
                        // Registers this cell with the animator so it is repainted as the icon
                        // changes.
                        animator.addCell((ImageIcon) icon, table, row, column);
                    }
                } else if (ex != null) {
                    // For an experiment that is not running, this cell is dropped from the
                    // animator; with animation off, the animator is cleared entirely.
                    if (animateIcons) {
                        animator.removeCell(column, row);
                    } else {
                        animator.clear();
                    }
                }
            }
            setIcon(icon);
            return this;
        }
    }

    /**
     * Content of one tab: a toolbar and a filterable, sortable table over a copy of one color's
     * marked objects. It listens on the marks model so it can update its Unmark button.
     */
    private class MarkTablePanel extends TreeBackedPanel implements GuiEventListener {
        private List<SelectableObject> items;
        private MarkTableModel model;
        private JideButton unmarkButton;
        private ToolBarPanel toolBar;

        private MarkTablePanel(ProjectDesignWindow design, List<SelectableObject> items) {
            super(design, true, PAResource2.MarkView_MARK_VIEW_TABLE);

            this.items = items;

            // createModel calls setModel on table2, so table2 must already exist at this point.
            createModel();
            // The panel registers before its toolbar exists, so events can arrive while
            // unmarkButton is still null.
            marks.addSelectionListener(this);

            // createTabContent reads the toolBar field, so it must be set before the constructor
            // returns.
            buildToolBar(design);
        }

        private void buildToolBar(ProjectDesignWindow design) {
            toolBar = new ToolBarPanel(ViewType2.MARK, null, design);

            toolBar.setOrientation(SwingConstants.HORIZONTAL);
            ResourceToggleButton searchToggle = SearchPanel.createSearchAction(toolBar, this, "_mark_table_view");
            toolBar.addSeparator();
            unmarkButton = toolBar.addNamedIconButton("Unmark", Icons.UNMARK, "Unmark", PAResource2.MarkView_UNMARK);
            // The starting state comes from the marks model; after that, event type 7 sets it from
            // the table selection.
            unmarkButton.setEnabled(marks.canUnmark());
            unmarkButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Applies the same confirm-then-remove logic as the menu items to the list
                    // that getAllObjects returns, using the base panel's source window.
                    List list = getAllObjects();
                    if (!AppEnvironment.isTaskRunning() && FeatureFlags.isMarkingAllowed()) {
                        if (!source.getProjectDataJ().confirmRemoval(source.getProjectBase(), list))
                            source.getProjectDataJ().removeMarks(list.iterator(), source);
                    } else
                        source.getProjectDataJ().removeMarks(list.iterator(), source);
                }
            });
            SearchPanel.attachSearchToggle(searchToggle, this);

        }

        @Override
        public void setSearchShown(boolean b) {
            super.setSearchShown(b);

        }

        @Override
        protected FilterableTable2 initTable2() {

            // Table subclass that installs MarkRowRenderer for the Name column only; for the other
            // columns it returns null.
            table2 = new FilterableTable2(model, PAResource2.MarkView_MARK_VIEW_TABLE) {

                @Override
                public String getLabel() {
                    return "MarkView_Table_Columns";
                }

                @Override
                public TableCellRenderer createColumnRenderer(int modelColumn) {
                    if (modelColumn == MarkTableModel.COLUMN_NAME) {
                        return new MarkRowRenderer(MarkTablePanel.this.items);
                    }
                    return null;
                }
            };


            // Adds a popup to the table header with auto-resize options for the columns.
            TableHeaderPopupMenuInstaller tableMenu = new TableHeaderPopupMenuInstaller(table2);
            tableMenu.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());


            // With the sortable wrapper on, view rows and model rows can differ, which is why the
            // renderer and the menus convert between them.
            table2.enableSortableWrapper();
            table2.reloadRows();
            // Several ranges of rows can be selected, so one Unmark can cover many objects.
            table2.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            setPreferredSize(ComponentUtils.scaledDimension(100, 100));

            addRightClickMenu(table2, items);
            return table2;
        }

        /**
         * Builds the model over items and gives it the table reference that the Id column needs,
         * then signals that all data has changed.
         */
        private void createModel() {
            model = new MarkTableModel(items);
            model.setTable(table2);
            table2.setModel(model);
            model.fireTableDataChanged();
        }

        @Override
        public void handleGuiEvent(GuiEvent evt) {
            int etype = evt.getType();
            switch (etype) {
                // Type 7 sets the Unmark button from the table selection; the null check covers
                // events that arrive before buildToolBar runs.
                case 7:
                    if (unmarkButton != null) {
                        unmarkButton.setEnabled(hasSelection());
                    }
                    break;
                default:
                    repaint();
            }
        }

        @Override
        public void cleanup() {
            marks.removeSelectionListener(this);
            super.cleanup();
        }

        /**
         * Left empty; removal goes through the unmark actions instead.
         */
        @Override
        protected void doRemove(Iterator<?> iterator) {

        }

        @Override
        protected void populateMenu(JPopupMenu menu) {

            // Converts each selected view row to its model row and picks that object from items.
            // The menu then gets Unmark for the selection and Unmark All for every item in the
            // tab.
            int[] rows = table2.getSelectedRows();
            int n = rows.length;
            Object[] objects = items.toArray();
            List<SelectableObject> selected = new ArrayList<>(10);
            for (int i = 0; i < n; i++) {
                selected.add((SelectableObject) objects[table2.getModelRow(rows[i])]);
            }

            menu.add(createUnmarkAction(selected));
            menu.add(createUnmarkAllAction(items));
        }

        @Override
        public SelectableObject getObjectAt(int row) {
            // row is used directly as an index into items, so it must be a model row, not a view
            // row.
            return items.get(row);
        }

        @Override
        protected SortableTable createTable() {
            return initTable2();
        }

        /**
         * On a right-click it selects the row under the pointer, then shows a new popup with the
         * same two items as populateMenu.
         */
        private void addRightClickMenu(final FilterableTable2 filterTable, final List<SelectableObject> items) {
            filterTable.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (SwingUtilities.isRightMouseButton(e)) {

                        // Selecting first means that right-clicking an unselected row acts on that
                        // row.
                        filterTable.selectRowAt(e);

                        int[] rows = filterTable.getSelectedRows();
                        int n = rows.length;
                        Object[] objects = MarkTablePanel.this.items.toArray();
                        List<SelectableObject> selected = new ArrayList<>(10);
                        for (int i = 0; i < n; i++) {
                            selected.add((SelectableObject) objects[filterTable.getModelRow(rows[i])]);
                        }
                        JPopupMenu menu = new ResourcePopupMenu("Mark");
                        menu.add(createUnmarkAction(selected));
                        menu.add(createUnmarkAllAction(MarkTablePanel.this.items));
                        ComponentUtils.showPopupAtEvent(menu, filterTable, e);
                    }
                }
            });
        }



    }

    /**
     * Puts the panel in the center with its toolbar above it, and records the panel in tables so
     * it is cleaned up later.
     */
    private JComponent createTabContent(ProjectDesignWindow d, List<SelectableObject> points) {
        TextPanel wrapper = new TextPanel(new BorderLayout());
        MarkTablePanel markTablePanel = new MarkTablePanel(d, points);
        tables.add(markTablePanel);
        wrapper.add(markTablePanel, BorderLayout.CENTER);
        wrapper.add(markTablePanel.toolBar, BorderLayout.NORTH);

        return wrapper;
    }

}
