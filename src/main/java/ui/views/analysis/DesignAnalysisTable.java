/*
 * Abstract Swing panel that shows one design analysis report as a table, with a vertical tool bar,
 * an optional notes pane and menus that select, highlight or unhighlight the leaf cells lying in
 * the tiles of report rows. A subclass supplies the model, the row objects, the tool bar items and
 * the popup menu. initTable (reached through buildLayout) must run before createToolBar (reached
 * through createTablePanel), because the tool bar hides the notes panel that the split pane
 * creates. Leaf-cell work runs as MessageDialogBase tasks shown by a ProgressDialog, and each
 * task's done method hands selection or highlighter changes to the event thread with invokeLater.
 */
package ui.views.analysis;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableModel;

import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.CongestionWindow;
import ui.data.device.tile.Tile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.e.icon.BorderIcon;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.NotesLabel;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public abstract class DesignAnalysisTable extends TreeBackedPanel {

    /**
     * Handed to createSearchAction together with the tool bar when the tool bar is built.
     */
    private static final String designAnalysisTableKey = "_design_analysis_table";

    protected FloorplanView view;
    protected FloorplanDesign sessionModel;
    /**
     * Report model that supplies the footer text, level colors, metric coloring and leaf
     * collection for this table.
     */
    protected RdaReportModel helper;
    protected JideSplitPane splitPane;
    private JComponent notesPanel;
    private ResourceToggleButton metricsToggle;
    /**
     * Assigned by the subclass's createModel. The renderers, the metrics action and getObjectAt
     * all read rows through it, and cleanup sets it to null.
     */
    protected ResultsTableModel tableModel;

    protected ResourceToggleButton leafToggle;
    protected ResourceToggleButton notesToggle;
    /**
     * Names of the columns that toggleLeafColumns hides or shows together; subclasses fill it.
     */
    protected ArrayList<String> leafColumnNames = new ArrayList<>();
    /**
     * True only when the report footer for resultKey is non-empty; decides whether the notes panel
     * and its toggle are built.
     */
    private boolean hasNotes = false;
    private String resultKey;


    /**
     * Reads the footer once here to set hasNotes; the table itself is built later, by buildLayout,
     * not by the constructor.
     */
    public DesignAnalysisTable(FloorplanView view, RdaReportModel helper, final String resultKey) {
        super(view, true, Strings2.RDATablePanel_TABLE);
        this.view = view;
        this.sessionModel = view.getDesign();
        this.helper = helper;
        this.resultKey = resultKey;
        final String footer = helper.getReportFooter(resultKey);
        if (footer != null && !footer.isEmpty()) {
            hasNotes = true;
        }
        setVisible(true);
        setDragEnabled2(true);
    }

    /** Brings the tool bar in step with the report; nothing by default. */
    public void refreshHelper() {
    }

    /** Builds the table, as initTable does; the name the analysis view uses for both panels. */
    protected void buildLayout() {
        initTable();
    }

    /** The tool bar of the table, as createToolBar makes it; the name the analysis view uses. */
    protected ToolBarPanel createTablePanel() {
        return createToolBar();
    }

    /**
     * Order matters: createModel must assign tableModel before reloadRows fills the rows, and the
     * split pane must be added before the preferred height is measured. Turning off auto-created
     * columns keeps the table's column setup when the model's structure changes.
     */
    protected void initTable() {
        createModel();
        table.setAutoCreateColumnsFromModel(false);
        RolloverTableUtils.install(table);
        reloadRows();
        splitPane = createSplitPane();
        if (splitPane != null) {
            add(splitPane, BorderLayout.CENTER);
        }
        // Caps the preferred height at 150 scaled pixels. For example, a natural height of 400
        // becomes about 150 at 100% scaling, while a height of 100 stays 100.
        final int preferredHeight = Math.min(getPreferredSize().height, ComponentUtils.scaleFloat(150.0F));
        setPreferredSize(new Dimension(getPreferredSize().width, preferredHeight));
    }


    protected JideSplitPane createSplitPane() {
        // The table's scroll pane is added as VARY, so it absorbs changes in size, while the notes
        // panel is added as FLEXIBLE.
        final JideSplitPane result = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
        ((JideBoxLayout) result.getLayout()).setResetWhenInvalidate(true);

        final ScrollPane scrollPane = new ScrollPane(table);
        ComponentUtils.clearBordersRecursive(scrollPane);
        // Once the table is wrapped, its parent is the scroll pane's viewport; giving the viewport
        // the table background makes the empty space below the last row match the rows.
        table.getParent().setBackground(table.getBackground());

        result.add(scrollPane, JideBoxLayout.VARY);
        if (hasNotesPanel()) {
            // The notes panel is created only here, so notesPanel stays null when the report has
            // no footer.
            notesPanel = createNotesPanel();
            result.add(notesPanel, JideBoxLayout.FLEXIBLE);
        }
        return result;
    }

    protected boolean hasNotesPanel() {
        return hasNotes;
    }

    protected JPanel createNotesPanel() {
        // Reads the footer for resultKey again; in the base class hasNotesPanel makes sure it is
        // non-empty.
        final String text = helper.getReportFooter(resultKey);
        return new NotesLabel(text);
    }

    public Color getHighlightColor() {
        return ThemeColors.DEFAULT_HIGHLIGHT;
    }

    /**
     * Items go in this order: the search action, then the subclass items, then the notes toggle
     * when there are notes, then the afterCreateToolBar hook.
     */
    protected ToolBarPanel createToolBar() {
        final ToolBarPanel result = new ToolBarPanel(ViewType2.DESIGN_ANALYSIS_RESULTS, source);
        result.setOrientation(SwingConstants.VERTICAL);
        createSearchAction(this, result, this, designAnalysisTableKey);

        addToolBarItems(result);

        if (hasNotesPanel()) {
            notesToggle = new ResourceToggleButton("Show notes", Strings2.RDATablePanel_SHOW_NOTES);
            result.addButton(notesToggle);
            notesToggle.setAction(new ShowNotesAction());
            notesToggle.setIcon(Icons.INFORMATION.getIcon());
            // Notes start hidden so that the panel matches the toggle, which starts unselected.
            // This needs the notesPanel that createSplitPane made, so initTable must have run
            // first.
            notesPanel.setVisible(false);
        }
        afterCreateToolBar();
        return result;
    }

    // Hook for subclasses; does nothing by default.
    public void afterCreateToolBar() {
    }

    /**
     * Maps the leaf toggle's state onto toggleLeafColumns: while the toggle is selected the leaf
     * columns are hidden, and otherwise they are shown.
     */
    private class ToggleLeafColumnsAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (leafToggle.isSelected()) {
                toggleLeafColumns(true);
            } else {
                toggleLeafColumns(false);
            }
        }
    }

    /**
     * Shows the notes panel while the notes toggle is selected and hides it otherwise.
     */
    private class ShowNotesAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (notesToggle.isSelected()) {
                notesPanel.setVisible(true);
            } else {
                notesPanel.setVisible(false);
            }
        }
    }

    /**
     * Model column 0 is never considered. Every later column whose name is in leafColumnNames is
     * gathered and then hidden or shown in one pass. For example, with columns [Name, A, B] and
     * leafColumnNames holding B, only index 2 changes.
     */
    protected void toggleLeafColumns(boolean hide) {
        ColumnIndexSet columns = new ColumnIndexSet();
        for (int i = 1; i < tableModel.getColumnCount(); i++) {
            if (leafColumnNames.contains((tableModel.getColumnName(i)))) {
                columns.add(i);
            }
        }
        if (hide) {
            hideColumns(columns.toIntArray());
        } else {
            showColumns(columns.toIntArray());
        }
    }

    protected void hideColumns(int[] columns) {
        for (int index : columns) {
            // The indices come from tableModel's columns, so they are model column indices.
            TableColumnChooser.hideColumn(table, index);
        }
    }

    protected void showColumns(int[] columns) {
        for (int index : columns) {
            TableColumnChooser.showColumn(table, index, -1);
        }
    }

    /**
     * showMetricsInDevice reads this toggle's state to turn metric coloring on or off.
     * metricsToggle stays null unless a subclass calls this method.
     */
    protected void addMetricsAction(ToolBarPanel result) {
        metricsToggle = new ResourceToggleButton("Show metrics in Device Window", Strings2.RDATablePanel_SHOW_METRICS_IN_DEVICE_WINDOW);
        metricsToggle.setAction(new ShowMetricsAction());
        metricsToggle.setIcon(Icons.METRIC.getIcon());
        result.addButton(metricsToggle);
    }

    private class ShowMetricsAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            showMetricsInDevice();
        }
    }

    /**
     * Gathers the row object for every index from 0 to the table's row count and passes them to
     * helper.applyColors with the toggle's state. An empty table applies nothing.
     * ShowMetricsAction is the caller, so metricsToggle already exists when this runs.
     */
    public void showMetricsInDevice() {
        final List<SelectableObject> tableList = new ArrayList<SelectableObject>();
        for (int i = 0; i < table.getRowCount(); i++) {
            tableList.add(tableModel.getRowObject(i));
        }
        if (!tableList.isEmpty()) {
            helper.applyColors(tableList, metricsToggle.isSelected());
        }
    }

    /**
     * Unselects the metrics toggle without running its action; does nothing when addMetricsAction
     * was never called.
     */
    public void clearMetricsSelection() {
        if (metricsToggle != null) {
            metricsToggle.setSelected(false);
        }
    }

    /**
     * Must assign tableModel; initTable calls this before any rows are loaded.
     */
    protected abstract void createModel();

    protected abstract List getRowObjects();

    /**
     * Derived classes must override and add any bar elements
     *
     * @param toolBarPanel The toolbar to add to.
     */
    protected abstract void addToolBarItems(ToolBarPanel toolBarPanel);

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this);
    }

    @Override
    protected abstract void populateMenu(JPopupMenu result);

    @Override
    protected String labelOf(SelectableObject selectableObject) {
        return selectableObject.getInfo(true);
    }

    /**
     * After the base setModel, finds the SortableTableModel inside any chain of wrappers and gives
     * it the shared column comparators from BaseReportView. When there is no sortable layer,
     * nothing is attached.
     */
    @Override
    protected void setModel(TableModel model) {
        super.setModel(model);
        SortableTableModel sModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
        if (sModel != null) {
            sModel.setColumnComparatorContextProvider(BaseReportView.columnComparators);
        }
    }

    @Override
    public SelectableObject getObjectAt(int viewRow) {
        return tableModel.getRowObject(viewRow);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
    }

    /**
     * Runs a LeafCellsTask in select mode inside a progress dialog; an empty list opens no dialog.
     */
    protected void selectLeafCells(final ArrayList<SelectableObject> objects) {
        if (objects.size() > 0) {
            final LeafCellsTask task = new LeafCellsTask(objects, true, false, null);
            ProgressDialog progressDialog = new ProgressDialog(view.getFrame(), task, true, true);
            progressDialog.start();
        }
    }

    // Enables the item only if at least one of the objects is currently highlighted.
    protected void updateUnhighlightEnabled(ResourceMenuItem item, ArrayList<SelectableObject> objects) {
        // Stops scanning at the first object the highlighter has a color for; an empty list leaves
        // the item disabled.
        ObjectHighlighter highlighter = source.getHighlighter();
        Iterator<SelectableObject> iterator = objects.iterator();
        boolean highlighted = false;
        while (iterator.hasNext() && !highlighted) {
            if (highlighter.getObjectColor(iterator.next()) != null) {
                highlighted = true;
            }
        }
        item.setEnabled(highlighted);
    }

    /**
     * Unhighlight mode, with both flags false: removes the colors of the objects and of those of
     * their leaf instances that are colored. An empty list opens no dialog.
     */
    protected void unhighlightLeafCells(final ArrayList<SelectableObject> objects) {
        if (objects.size() > 0) {
            final LeafCellsTask task = new LeafCellsTask(objects, false, false, null);
            ProgressDialog progressDialog = new ProgressDialog(view.getFrame(), task, true, true);
            progressDialog.start();
        }
    }

    /**
     * Selects the tiles of the congestion windows themselves, not the cells inside them. Other
     * object types add nothing, and when no tiles are found the current selection is left
     * unchanged.
     */
    protected void selectTiles(ArrayList<SelectableObject> objects) {
        final ArrayList<SelectableObject> tiles = getLeafCellsOf(objects);
        if (tiles.isEmpty()) {
            return;
        }
        view.getSelectionManager().select(tiles, this);
    }

    /**
     * Behaves exactly like the panel's base renderer; NumericCellRenderer builds on it.
     */
    protected class BaseCellRenderer extends SelectableTablePanel.BaseCellRenderer {
        public BaseCellRenderer(final SelectableTablePanel panel) {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object o, boolean selected, boolean hasFocus, int row, int column) {
            return super.getTableCellRendererComponent(table, o, selected, hasFocus, row, column);
        }
    }

    /**
     * Right-aligns every label. Text that parses as a float keeps the base renderer's formatting,
     * and anything else is shown as its raw toString. For example, "12.5" keeps the formatted
     * output, while "n/a" is written as it is.
     */
    protected class NumericCellRenderer extends BaseCellRenderer {
        public NumericCellRenderer(SelectableTablePanel panel) {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object o, boolean selected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, o, selected, hasFocus, row, column);

            if (comp instanceof JLabel) {
                ((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
                int modelIndex = table.getColumnModel().getColumn(column).getModelIndex();
                // Maps the view row through the row sorter and any model wrappers to a row index
                // in tableModel, so the raw cell value is read from the matching TableRow.
                int actual = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.convertRowIndexToModel(row), tableModel);
                TableRow tRow = tableModel.getRowEntry(actual);
                if (tRow != null) {
                    Object number = tRow.getCellValue(modelIndex);
                    try {
                        Float.parseFloat(number.toString()); // catch numbers
                    } catch (NumberFormatException n) {
                        ((JLabel) comp).setText(number.toString()); // stuff non-numbers
                    }
                }
            }
            return comp;
        }
    }

    /**
     * Serves as both the renderer and the editor of the Module Name column. Each call builds a
     * button, a plain label and a grey suffix label. Clicking the button selects those leaf cells
     * of the link's instance that lie in the tiles of the clicked row.
     */
    protected class SelectLeafCellsEditor extends HyperlinkTableCellEditorRenderer implements ActionListener {
        private CellInstance instance;
        private RecordableLabel plainLabel;
        private RecordableLabel suffixLabel;
        private ModuleNameButton moduleButton;
        private int rowIndex;

        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            if (instance == null) {
                return;
            }
            // Holding Ctrl while clicking adds the matched leaves to the current selection; a
            // plain click replaces the selection. The work is deferred to the event queue.
            SwingUtilities.invokeLater(() -> selectLeafCellsOf((actionEvent.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK));
        }

        private void selectLeafCellsOf(final boolean adding) {
            if (AppEnvironment.warnIfBusy(DesignAnalysisTable.this)) {
                return;
            }

            // rowIndex is the row captured by the most recent
            // createTableCellEditorRendererComponent call, which built the component being
            // clicked.
            final SelectableObject selected = getObjectAtView(rowIndex);
            final ArrayList<CellInstance> matchedLeaves = new ArrayList<>();
            final HashSet<CellInstance> leafInstances = new HashSet<>();

            final ArrayList<Tile> tiles = new ArrayList<>();
            // A congestion region contributes all of its tiles and a tile contributes itself. Any
            // other row type gives no tiles, so the method returns at the empty check below.
            if (selected.getObjectType() == ObjectType.CONGESTION_REGION) {
                tiles.addAll(((CongestionWindow) selected).getTiles());
            } else if (selected.getObjectType() == ObjectType.TILE) {
                tiles.add((Tile) selected);
            }
            for (Tile tile : tiles) {
                if (!tile.isEmpty()) {
                    // Instances returned for each non-empty tile go into a set, so an instance
                    // reported by several tiles is counted once.
                    leafInstances.addAll(source.getDesign().getFloorplanConstraints().getInstancesIn(tile));
                }
            }
            if (leafInstances.isEmpty()) {
                return;
            }
            // Non-cancelable, indeterminate task. run gathers the matching leaves, and done
            // applies them to the selection on the event thread, doing nothing when no leaf
            // matched.
            final MessageDialogBase task = new MessageDialogBase() {
                @Override
                public String getTitle() {
                    return "Select Leaf Cells";
                }

                @Override
                public String getMessage() {
                    return "Selecting leaf cells of instance '" + instance.getName() + "' which are part of " + selected.getName();
                }

                @Override
                public void run() {
                    // helper.collectLeaves chooses, from the instances found in the tiles, the
                    // leaves that match the clicked instance.
                    matchedLeaves.addAll(helper.collectLeaves(leafInstances, instance));
                }

                @Override
                public void done(int state) {
                    if (matchedLeaves.isEmpty()) {
                        return;
                    }
                    SwingUtilities.invokeLater(() -> {
                        // Clearing first is what makes a plain click replace the selection; with
                        // Ctrl the leaves are added to the existing selection.
                        if (!adding) {
                            view.getSelectionManager().clearSelection(DesignAnalysisTable.this);
                        }
                        view.getSelectionManager().addToSelection(matchedLeaves.iterator(), DesignAnalysisTable.this);
                    });
                }

                @Override
                public boolean isCancelable() {
                    return false;
                }

                @Override
                public boolean isIndeterminate() {
                    return true;
                }
            };
            ProgressDialog progressDialog = new ProgressDialog(view.getFrame(), task, true, true);
            progressDialog.start();
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
            // Each call builds a fresh set of components, and the fields point at the latest set,
            // which configure and actionPerformed then use.
            moduleButton = new ModuleNameButton("Module Name", Strings2.RDATablePanel_MODULE_NAME);
            // Registering with ToolTipManager lets the button's getToolTipText, the hierarchical
            // name, appear on hover.
            ToolTipManager.sharedInstance().registerComponent(moduleButton);
            moduleButton.addActionListener(this);
            suffixLabel = new RecordableLabel();
            suffixLabel.setForeground(Color.GRAY);
            suffixLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 3, 0, 0));
            plainLabel = new RecordableLabel();
            // Remembered so that selectLeafCellsOf knows which row's tiles to search.
            rowIndex = row;
            final FormPanel result = new FormPanel(ComponentUtils.createEmptyBorder(), new Insets(0, 0, 0, 0));
            // The button and the plain label are added to the same slot, and configure makes only
            // one of them visible.
            result.addComponentRow(0, 0, moduleButton, false);
            result.addComponentRow(0, 0, plainLabel, false);
            result.addComponentRow(1, 0, suffixLabel, true);
            result.setOpaque(true);
            return result;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component editor, boolean editing, Object value, boolean selected, boolean leadSelection, int row, int column) {
            super.configureTableCellEditorRendererComponent(table, editor, editing, value, selected, leadSelection, row, column);
            if (value instanceof LinkValue) {
                final LinkValue linkValue = (LinkValue) value;
                // Updated on every configure, so it reflects the last LinkValue configured; when
                // it is null, actionPerformed does nothing.
                instance = linkValue.getSource();
                if ((linkValue.getLabel() != null) && !linkValue.getLabel().isEmpty()) {
                    // Everything before the first '(' becomes the button or plain text, and the
                    // rest becomes the grey suffix. For example, "core (u1)" shows "core " and
                    // "(u1)". A label without '(' is shown whole with no suffix.
                    final int openIndex = linkValue.getLabel().indexOf("(");
                    final int parenIndex = openIndex < 0 ? linkValue.getLabel().length() : openIndex;
                    if (instance != null) {
                        // make the module name a hyperlink-like button, and append the rest of the name as a plain grey label suffix
                        moduleButton.setText(linkValue.getLabel().substring(0, parenIndex));
                        // The hierarchical name becomes the action command, which ModuleNameButton
                        // also shows as its tooltip.
                        moduleButton.setActionCommand(instance.getHierarchicalName(sessionModel.getNetlist()));
                        moduleButton.setVisible(true);
                        plainLabel.setVisible(false);
                    } else {
                        // plain text
                        plainLabel.setText(linkValue.getLabel().substring(0, parenIndex));
                        moduleButton.setVisible(false);
                        plainLabel.setVisible(true);
                    }
                    // A label that starts with '(' gives parenIndex 0 and leaves the suffix text
                    // unchanged; a label without '(' gives an empty suffix.
                    if (parenIndex > 0) {
                        suffixLabel.setText(linkValue.getLabel().substring(parenIndex, linkValue.getLabel().length()));
                    }
                } else {
                    // A null or empty label clears both labels and hides the button.
                    plainLabel.setText("");
                    suffixLabel.setText("");
                    moduleButton.setVisible(false);
                    plainLabel.setVisible(true);
                }
            }
            // Colors follow the row's selection state so that the composite cell matches the cells
            // next to it.
            editor.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
            editor.setForeground(selected ? table.getSelectionForeground() : table.getForeground());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean leadSelection, int row, int column) {
            // Each render builds and configures a fresh component, passing editing as true.
            final Component result = createTableCellEditorRendererComponent(table, row, column);
            configureTableCellEditorRendererComponent(table, result, true, value, selected, leadSelection, row, column);
            return result;
        }

        /**
         * Rollover effects apply only to cells that hold a LinkValue.
         */
        public boolean isRollover(JTable table, MouseEvent e, int row, int column) {
            return table.getValueAt(row, column) instanceof LinkValue;
        }
    } // SelectLeafCellsEditor

    /**
     * Represents the Module Name column object.
     */
    public static class LinkValue {
        /**
         * Instance the label links to, may be null
         */
        private CellInstance source;
        /**
         * Label text; anything from the first parenthesis on is shown as a suffix
         */
        private String label;

        public LinkValue() {
        }

        public CellInstance getSource() {
            return source;
        }

        public void setSource(CellInstance source) {
            this.source = source;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            // Returns the label, which is null when no label was set.
            return getLabel();
        }
    }

    /**
     * Flat button with no filled content area and no focus request, used to show the module name
     * as a link.
     */
    private static class ModuleNameButton extends ToolbarButton {

        /**
         * @param text     The button's label
         * @param resource The button resource
         */
        private ModuleNameButton(final String text, final Resource2 resource) {
            super(text, resource);
            setHorizontalAlignment(SwingConstants.LEADING);
            setContentAreaFilled(false);
            setRequestFocusEnabled(false);
            setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
            setRecordable(false);
            // Keep the normal foreground color in these button states.
            setForegroundOfState(2, getForeground());
            setForegroundOfState(1, getForeground());

            // Forward presses to the enclosing table.
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Presses are converted to the coordinates of the enclosing table and handed
                    // to it, so the table reacts as if pressed itself. This only happens while the
                    // button sits inside a FilterableTable2.
                    Object src = e.getSource();
                    if (!(src instanceof ModuleNameButton)) {
                        return;
                    }
                    ModuleNameButton button = (ModuleNameButton) src;
                    if (!(SwingUtilities.getAncestorOfClass(FilterableTable2.class, button) instanceof FilterableTable2)) {
                        return;
                    }
                    FilterableTable2 table = (FilterableTable2) SwingUtilities.getAncestorOfClass(FilterableTable2.class, button);
                    table.handleMousePressed(SwingUtilities.convertMouseEvent(button, e, table));
                }
            } );
        }

        /**
         * Shows the action command as the tooltip.
         */
        @Override
        public String getToolTipText() {
            // The action command holds the instance's hierarchical name, set when the cell is
            // configured.
            return this.getActionCommand();
        }
    }

    /**
     * Renders the value with a color icon chosen from the value's level.
     */
    protected class ColorValueRenderer extends SelectableTablePanel.BaseCellRenderer {

        /**
         * Passed to helper.getLevelColor along with the level.
         */
        private boolean fractionMode;

        /**
         * @param panel        Table for which the formatter applies
         * @param fractionMode Passed on when looking up the level color
         */
        public ColorValueRenderer(SelectableTablePanel panel, boolean fractionMode) {
            super(panel);
            this.fractionMode = fractionMode;
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Clears the minimum number of fraction digits before the base renderer formats the
            // value.
            getFormatter().setMinimumFractionDigits(0);
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Derives the level as follows. A Float is truncated toward zero, so 3.9F gives 3. A
            // String must be a whole number, so "12" gives 12 while "12.5" leaves null. Any other
            // value passes null to getLevelColor.
            Integer number = null;
            if (value instanceof Float) {
                number = ((Float) value).intValue();
            } else if (value instanceof String) {
                try {
                    number = Integer.parseInt(value.toString());
                } catch (Exception e) {
                    ;
                }
            }

            final Color color = helper.getLevelColor(number, fractionMode);
            // With no color, the base rendering is left as it is. With a color, a swatch icon is
            // shown to the right of the right-aligned text, with 7 pixels of padding on the right.
            if (color != null) {
                final BorderIcon colorIcon = new BorderIcon(color, Icons.getIconSize() + 8, Icons.getIconSize() - 1, 0);
                setBorder(ComponentUtils.createEmptyInsetsBorder(0,0,0,7));
                setIcon(colorIcon);
                setHorizontalTextPosition(SwingConstants.LEFT);
                setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return this;
        }
    }

    /**
     * Detaches this panel's listeners before the base cleanup and drops tableModel last.
     */
    @Override
    public void cleanup() {
        sessionModel.removeGuiEventListener(this);
        ComponentUtils.removeAllListeners(this);
        super.cleanup();
        tableModel = null;
    }

    /**
     * Highlight mode. A null color makes the task pick palette colors itself, one per object when
     * there are several objects.
     */
    private void highlightLeafCells(final Color color, final ArrayList<SelectableObject> objects) {
        if (objects.size() > 0) {
            final LeafCellsTask task = new LeafCellsTask(objects, false, true, color);
            ProgressDialog progressDialog = new ProgressDialog(view.getFrame(), task, true, true);
            progressDialog.start();
        }
    }

    /**
     * For each source object, collects the leaf cell instances found in the tiles of its
     * congestion window, then in done selects, highlights or unhighlights them. Select takes
     * precedence over highlight, and when neither flag is set the task unhighlights.
     */
    private class LeafCellsTask extends MessageDialogBase {

        private ArrayList<SelectableObject> sourceObjects;
        /**
         * Keyed by source object, so an object that appears twice in the list keeps only its last
         * entry.
         */
        private HashMap<SelectableObject, ArrayList<CellInstance>> leafCellsByObject;
        private boolean select = false, highlight = false;
        private Color highlightColor;

        public LeafCellsTask(ArrayList<SelectableObject> objects, boolean select, boolean highlight, Color color) {
            sourceObjects = objects;
            leafCellsByObject = new HashMap<SelectableObject, ArrayList<CellInstance>>();
            this.select = select;
            this.highlight = highlight;
            highlightColor = color;
        }

        @Override
        public String getTitle() {
            if (select) {
                return "Select leaf cells";
            } else if (highlight) {
                return "Highlight leaf cells";
            } else {
                return "Unhighlight leaf cells";
            }
        }

        @Override
        public String getMessage() {
            if (select) {
                return "Selecting leaf cells...";
            } else if (highlight) {
                return "Highlighting leaf cells...";
            } else {
                return "Unhighlighting leaf cells...";
            }
        }

        @Override
        public void run() {
            if (sourceObjects != null) {
                for (SelectableObject o : sourceObjects) {
                    ArrayList<CellInstance> leafInstances = new ArrayList<CellInstance>();
                    // Only congestion windows yield tiles. Other objects still get an entry in the
                    // map, with an empty leaf list.
                    ArrayList<SelectableObject> leafTiles = getLeafCells(o);
                    ArrayList<CellInstance> instances = new ArrayList<>();
                    for (SelectableObject t : leafTiles) {
                        if (t instanceof Tile && !((Tile) t).isEmpty()) {
                            instances.addAll(source.getDesign().getFloorplanConstraints().getInstancesIn((Tile) t));
                        }
                    }
                    for (CellInstance instance : instances) {
                        // collectAllLeaves appends the leaves of each instance to leafInstances.
                        helper.collectAllLeaves(instance, leafInstances);
                    }
                    leafCellsByObject.put(o, leafInstances);
                }
            }
        }

        @Override
        public void done(int state) {

            // The map is empty only when the source list is null or empty.
            if (leafCellsByObject.isEmpty()) {
                return;
            }

            SwingUtilities.invokeLater(() -> {
                ObjectHighlighter highlighter = source.getHighlighter();
                Set<SelectableObject> objects = leafCellsByObject.keySet();
                // Colors are cycled only when no color was chosen and there is more than one
                // object.
                boolean differentColors = (highlightColor == null) && (objects.size() > 1);

                if (select) {
                    Iterator<ArrayList<CellInstance>> it2 = leafCellsByObject.values().iterator();
                    ArrayList<CellInstance> matchedLeaves = new ArrayList<>();
                    while (it2.hasNext()) {
                        matchedLeaves.addAll(it2.next());
                    }
                    view.getSelectionManager().select(matchedLeaves, DesignAnalysisTable.this);
                } else if (highlight) {
                    // beginUpdate and endUpdate bracket every color change made for the objects.
                    highlighter.beginUpdate();
                    for (SelectableObject o : objects) {
                        ArrayList<CellInstance> instances = leafCellsByObject.get(o);
                        // aColor is read before nextColor. So with two objects and no chosen
                        // color, the first object in map order gets the current color and the
                        // second gets the next one; the palette advances once per object.
                        Color aColor = (highlightColor == null) ? highlighter.getCurrentColor() : highlightColor;
                        if (differentColors) {
                            highlighter.nextColor();
                        }
                        highlighter.setObjectColor(o, aColor);
                        for (CellInstance instance : instances) {
                            // Any earlier color on the instance is cleared before the new color is
                            // set.
                            highlighter.clearInstanceColor(instance);
                            highlighter.setInstanceColor(instance, aColor);
                        }
                    }
                    highlighter.endUpdate();
                } else {
                    if (!select && !highlight) {
                        for (SelectableObject o : objects) {
                            ArrayList<CellInstance> instances = leafCellsByObject.get(o);
                            // Removes the object's own color, then the colors of only those of its
                            // leaf instances that currently have a color.
                            highlighter.removeObjectColor(o);
                            ArrayList<CellInstance> unhighlightable = new ArrayList<CellInstance>();
                            for (CellInstance instance : instances) {
                                if (source.getHighlighter().getObjectColor(instance) != null) {
                                    unhighlightable.add(instance);
                                }
                            }
                            highlighter.removeInstanceColors(unhighlightable);
                        }
                    }
                }
            });
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public boolean isIndeterminate() {
            return true;
        }
    }

    /**
     * Returns the tiles of a congestion window, or an empty list for other objects.
     */
    private ArrayList<SelectableObject> getLeafCells(SelectableObject selectableObject) {
        final ArrayList<SelectableObject> result = new ArrayList<SelectableObject>();
        if (selectableObject instanceof CongestionWindow){
            result.addAll(((CongestionWindow) selectableObject).getTiles());
        }
        return result;
    }

    /**
     * Returns the tiles of all congestion windows in the list.
     */
    private ArrayList<SelectableObject> getLeafCellsOf(ArrayList<SelectableObject> selectables) {
        final ArrayList<SelectableObject> result = new ArrayList<>();

        for (SelectableObject select : selectables) {
            if (select instanceof CongestionWindow) {
                result.addAll(((CongestionWindow) select).getTiles());
            }
        }
        return result;
    }

    public void addHighlightMenu(JPopupMenu rightClickPopup, ArrayList<SelectableObject> objects) {
        final ResourceMenu highlightMenu = new ResourceMenu("Highlight Leaf Cells", Strings2.RDATablePanel_HIGHLIGHT_LEAF_CELLS);
        highlightMenu.setIcon(getHighlightIcon(Icons.HIGHLIGHT));
        Iterator<ResourceMenuItem> itemIterator = createColorMenuItems(objects);
        while (itemIterator.hasNext()) {
            highlightMenu.add(itemIterator.next());
        }
        rightClickPopup.add(highlightMenu);
    }

    protected Icon getHighlightIcon(Icons highlight) {
        return highlight.getIcon();
    }

    public Iterator<ResourceMenuItem> createColorMenuItems(final ArrayList<SelectableObject> objects) {
        // The first item cycles colors and is enabled only when there is more than one object.
        // Each palette color then gets its own item, numbered from 1, with mnemonics '1', '2' and
        // so on.
        final ArrayList<ResourceMenuItem> selectedMenuItems = new ArrayList<ResourceMenuItem>(10);
        final Iterator<Color> it = source.getHighlighter().getPalette().iterator();
        String menuName;

        char mnemonic = '1';
        int colorNum = 1;

        final ResourceMenuItem cycle = new ResourceMenuItem("Cycle Colors", Strings2.RDATablePanel_CYCLE_COLORS);
        cycle.setDisabledIcon(null);
        cycle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // A null color makes LeafCellsTask choose palette colors itself.
                highlightLeafCells(null, objects);
            }
        });
        if (objects.size() > 1) {
            cycle.setEnabled(true);
        } else {
            cycle.setEnabled(false);
        }
        selectedMenuItems.add(cycle);
        menuName = "Color";

        while (it.hasNext()) {
            // Held in a final local so each item's listener keeps its own palette entry.
            final Color color = it.next();
            String debug = "Color " + colorNum++; // main menu name for color object
            final ResourceMenuItem menuItem = new ResourceMenuItem(debug, Strings2.RDATablePanel_COLOR);
            ToolTipUtils.setTipRecursive(menuItem, debug);
            menuItem.setMnemonic(mnemonic++);
            menuItem.setEnabled(true);
            menuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    highlightLeafCells(color, objects);
                }
            });
            menuItem.setIcon(new BorderIcon(color));
            selectedMenuItems.add(menuItem);
        }
        return selectedMenuItems.iterator();
    }

}
