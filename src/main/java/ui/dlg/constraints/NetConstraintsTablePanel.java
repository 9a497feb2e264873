/*
 * Shows net power constraints in a sortable, filterable table where a checkbox column marks a net
 * as constrained and model columns 6 and 7 hold static probability and toggle rate. Changes arrive
 * from cell editors checked by a range validator, from context-menu items and a dialog that act on
 * the selected rows, and from two toolbar buttons that overwrite constrained rows from the power
 * data or from the supplied rate map. After these changes updateSummary recounts constrained nets
 * whose values differ from the rate map and updates the summary label and apply button.
 * refreshState enables the toolbar buttons only while at least one row is constrained.
 */
package ui.dlg.constraints;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.FloatConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ui.data.SelectableObject;
import ui.data.netlist.Net;
import ui.data.power.PowerData;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.model.constraint.PowerConstraint;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.e.icon.BorderIcon;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.Alignment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.propertyeditor.TableCells.RightAlignedHotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.e.icon.Icons;

/*
 * Table panel for editing net power constraints (static probability and toggle rate).
 */
public class NetConstraintsTablePanel extends TreeBackedPanel
    implements JideCellEditorListener, ActionListener, CaretListener {

    protected FloorplanView owner13;
    /**
     * Null until the four-argument constructor assigns it; while null, countPendingChanges returns
     * 0 and applyResetConstraints does nothing.
     */
    private HashMap<Net, Pair2<Float, Float>> rateMap; // provided vector of static probability and toggle rate values
    /**
     * Assigned by createPcwPanel near the end of the constructor; refreshState calls refreshAll on
     * it, so that assignment has to come before the first refreshState call.
     */
    protected ToolBarPanel pcwPanel;
    /**
     * Its action command is deassertCommand, which actionPerformed routes to applyPowerEstimates;
     * refreshState enables it only while some row is constrained.
     */
    protected ResourceJideButton deassertButton; // apply power estimates button
    /**
     * Its action command is resetCommand, which actionPerformed routes to applyResetConstraints;
     * it is enabled and disabled together with deassertButton.
     */
    private ResourceJideButton resetButton; // reset power constraints button
    /**
     * Built by createSearchComponent and later moved by setSearchComponent into the component
     * placed in popupPanel.
     */
    private JComponent searchBox; // a panel for housing the search field
    /**
     * Fixed-size area of the split pane that holds the search component; hidden until the toolbar
     * toggle is selected.
     */
    private JPanel popupPanel;
    private ResourceToggleButton pcwToggle;
    /**
     * Key handed to createSearchAction when the toolbar toggle is built.
     */
    private static final String tableIdKey = "_pcw_constraints_table";
    /**
     * Compared with the event's action command in actionPerformed, so it must equal the command
     * given to addNamedIconButton for deassertButton.
     */
    private String deassertCommand = "DEASSERT_SRPC";
    private String resetCommand = "RESET_CONSTRAINTS";
    /**
     * Created lazily by getHiddenLabel and hidden by caretUpdate whenever the caret moves.
     */
    protected TooltipBalloon tooltipPopup;
    private PowerData powerData;
    /**
     * Created in the constructor before the first updateSummary call, which rewrites its text at
     * once.
     */
    private RecordableLabel summaryLabel;
    /**
     * Supplied from outside through setResource2; updateSummary checks it for null before enabling
     * or disabling it.
     */
    private ResourceJButton applyButton;
    /**
     * One shared instance installed on the sortable model so that column 2 sorts with a named
     * comparator context.
     */
    public static ConfidenceComparatorProvider comparatorProvider = new ConfidenceComparatorProvider();
    /**
     * Context under which the Float converter below is registered; the filter model returns it for
     * Float columns.
     */
    static ConverterContext doubleConverterContext = new ConverterContext("columnFilterDoubleContext");

    static {
        // The converter prints a Float with its own toString, so 0.25f shows as "0.25" in filter
        // value lists, and any other value falls back to the standard FloatConverter text.
        FloatConverter dc = new FloatConverter() {
            @Override
            public String toString(Object object, ConverterContext context) {
                return object instanceof Float ? object.toString() : super.toString(object, context);
            }
        };
        ObjectConverterManager.registerConverter(Float.class, dc, doubleConverterContext);
    }

    /**
     * Constructor.
     *
     * @param owner13 the owning view
     * @param powerData power data used for estimates and net colors
     * @param model table model holding the net constraints
     * @param rateMap provided vector of static probability and toggle rate values
     * @param isOverViewer the resource that describes this component
     */
    public NetConstraintsTablePanel(FloorplanView owner13, PowerData powerData, NetConstraintTableModel model,
        HashMap<Net, Pair2<Float, Float>> rateMap,
        Resource2 isOverViewer) {
        // The delegated constructor runs before rateMap is assigned, so its countPendingChanges
        // call sees a null map. The summary is refreshed once the map is set.
        this(owner13, powerData, model, isOverViewer);
        this.rateMap = rateMap; // provided vector of static probability and toggle rate values
        updateSummary();
    }

    /**
     * Builds the table, filtering, sorting, editing behaviour, layout and toolbar in a fixed
     * order; rateMap stays null here and is set only by the other constructor.
     */
    public NetConstraintsTablePanel(FloorplanView owner13, PowerData powerData, NetConstraintTableModel model, Resource2 isOverViewer) {
        super(owner13, true, isOverViewer);
        this.owner13 = owner13;

        this.powerData = powerData;

        // A null model is rejected with an AssertionError before any table setup runs.
        if (model == null) {
            String s = "";
            AssertionError error = new AssertionError("Null table model");
            throw error;
        }
        setModel(model); // sets the table model in the table owned by this class

        // comparator context for the underlying sortable model
        TableModel tm = TableModelWrapperUtils.getActualTableModel(table2.getModel(), SortableTableModel.class);
        // The model chain is unwrapped down to its sortable layer; if none exists, column 2 simply
        // keeps the default comparator.
        if (tm != null) {
            ((SortableTableModel)tm).setColumnComparatorContextProvider(comparatorProvider);
        }

        // hide margin/flag column
        int[] fixedColumns = {0};
        setFixedColumns(fixedColumns);
        setHiddenColumns(fixedColumns);

        setBorder(getRowBorder(0));

        final FilterableTable2 filterTable = getTable2();
        filterTable.setSortable(true);
        // The header's filter model is customised to choose which columns get auto-filters, to
        // trim blank duplicates from value lists, and to pick converter contexts.
        filterTable.setTableHeader(new JTableUtils.FilterTableHeader(filterTable) {
            @Override
            protected IFilterableTableModel createDefaultFilterableTableModel(TableModel model) {
                return new JTableUtils.ColumnFilterTableModel(model) {
                    @Override
                    public boolean isColumnAutoFilterable(int columnIndex) {
                        // The expression reduces to "filter column differs from this column". With
                        // the filter column set to 0 below, column 0 returns false and a column
                        // such as 3 returns true; with no filter column (-1), every column
                        // qualifies.
                        return filterTable.getFilterColumn() == -1 ||
                            filterTable.getFilterColumn() != -1 && filterTable.getFilterColumn()
                                != columnIndex;
                    }

                    @Override
                    public Object[] getPossibleValues(int columnIndex, Comparator comparator) {
                        return JTableUtils.removeBlankDuplicates(
                            super.getPossibleValues(columnIndex, comparator));
                    }

                    @Override
                    public ConverterContext getConverterContextAt(int row, int col) {
                        // Float columns use the context registered in the static block, so their
                        // filter values show plain Float text.
                        if (getColumnClass(col) == Float.class) {
                            return doubleConverterContext;
                        }
                        return super.getConverterContextAt(row, col);
                    }
                };
            }
        });
        filterTable.setFilterColumn(0);

        /* set checkboxes for first column */
        filterTable.setHeaderCheckBox(true);

        /* initial sorting of the table */
        filterTable.sortColumn(2, true, true);
        // The first call resets sorting to column 2 ascending; this call adds column 3 descending
        // as a secondary key without resetting.
        filterTable.sortColumn(3, false, false);

        /*
         * configure table editing behavior for text editors and other classes
         */
        filterTable.setAutoStartCellEditing(true);
        filterTable.setAutoSelectTextWhenStartsEditing(true);
        // A single click starts editing, and with auto-select on, typing replaces the whole value
        // at once.
        filterTable.setClickCountToStart(1);
        filterTable.setAlwaysRequestFocusForEditor(true);
        filterTable.setEditorAutoCompletionMode(1);

        // Cell edits report back to this panel; editingStopped refreshes the summary only for the
        // checkbox and text editors.
        filterTable.addCellEditorListener(this);
        // Checks typed text in the Float columns against their ranges before the edit is accepted.
        filterTable.addValidator(createValueValidator());

        Alignment elideSettings = null;
        ColorScheme scheme = (ColorScheme)null;
        // The elide setting defaults to "Middle" and is converted to an Alignment for the table;
        // the column-1 renderer reads the same key again each time it is fetched.
        String elideSetting = scheme.getInstance().getSetting("POWER_CONSTRAINTS_ELIDE_SETTING", "Middle");
        elideSettings = StringUtils2.toAlignment(elideSetting);
        table2.setAlignment(elideSettings);

        reloadRows(); // populates with rows of data

        // Column 1 starts at 200 scaled pixels; reset3 shrinks it back to this width once it grows
        // past 210.
        JTableUtils.setColumnPreferredWidth(filterTable, 1, ComponentUtils.scaleFloat(200.0f));

        // The first row is selected before the selection listener is attached below, so this
        // selection does not trigger refreshState.
        filterTable.selectRow(0);

        // Layout order: popupPanel is added with a fixed size, the table varies, and the summary
        // label is flexible.
        JideSplitPane splitPane = new ProportionalSplitPane(0);
        ((JideBoxLayout)splitPane.getLayout()).setResetWhenInvalidate(true);
        popupPanel = new JPanel();
        popupPanel.setLayout(new BorderLayout());
        popupPanel.setVisible(false);
        splitPane.add(popupPanel, JideBoxLayout.FIX);

        // match the parent background to the table background
        getTable2().getParent().setBackground(table2.getBackground());
        splitPane.add(new ScrollPane(getTable2()), JideBoxLayout.VARY); // internal table wrapped

        int count = countPendingChanges();
        String countString = Integer.toString(count);
        // The label is built with the current count, which is 0 here because rateMap is still
        // null; updateSummary then replaces that text right away, e.g. with "No constraints will
        // be applied".
        summaryLabel = new RecordableLabel("<html><b>" + countString + "</b> constraints will be applied </html> ");
        updateSummary();

        splitPane.add(summaryLabel, JideBoxLayout.FLEXIBLE);

        add(splitPane, BorderLayout.CENTER);

        // The toolbar must exist before refreshState, which enables its buttons and calls
        // refreshAll on it.
        pcwPanel = createPcwPanel();
        refreshState();
        table2.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Toolbar state is refreshed once the selection settles, not on every intermediate
                // adjusting event.
                if (!e.getValueIsAdjusting()) {
                    refreshState();
                }
            }
        });
    }

    /**
     * Set the search field component for this table panel.
     *
     * @param searchComponent
     */
    @Override
    public void setSearchComponent(JComponent searchComponent) {
        super.setSearchComponent(searchBox);
        // Nothing more happens until createSearchComponent has built searchBox. After that, the
        // box is detached from this panel and put inside the given component, which sits at the
        // west of popupPanel so it shows only while the toggle is selected.
        if (searchBox == null) return;
        remove(this.searchBox);

        searchComponent.add(this.searchBox);
        this.searchBox.setVisible(true);

        popupPanel.add(searchComponent, BorderLayout.WEST);
    }

    /**
     * Create the search component for this panel, this should be overridden by subclasses to customize their search
     * field appearance.
     */
    @Override
    protected JComponent createSearchComponent() {
        // Builds searchBox from a label, a 5-pixel gap, the quick filter field and the match
        // label. It returns only an empty placeholder, because setSearchComponent places the box.
        QuickFilterField searchField = getFilterField();
        searchField.setMaximumSize(searchField.getPreferredSize());
        RecordableLabel searchLabel = new RecordableLabel("Search:");
        searchLabel.setLabelFor(searchField);
        searchLabel.setDisplayedMnemonic('S');
        if (searchField.getTextField() != null) {
            // The text field is named from the resource id plus "_SEARCH_FIELD". Without a
            // resource it uses the component name plus that suffix, and without a name it uses
            // "Search Field".
            String rid = getResource() != null ? (getResource().getResourceId() + "_SEARCH_FIELD") :
                (StringUtils2.hasText(getName()) ? (getName() + "_SEARCH_FIELD") : "Search Field");
            searchField.getTextField().setName(rid);
        }
        matchLabel.setBorder(new PaddingBorder(0, 5, 0, 0));
        searchBox = Box.createHorizontalBox();
        searchBox.setBorder(new PaddingBorder(4, 5, 4, 0));

        searchBox.add(searchLabel);
        searchBox.add(Box.createRigidArea(new Dimension(5, 0)));
        searchBox.add(searchField);
        searchBox.add(matchLabel);

        Box panel = Box.createHorizontalBox(); // empty placeholder; the search box is placed by setSearchComponent
        panel.setVisible(true);
        return panel;
    }

    /**
     * Builds the toolbar with a toggle that shows or hides the search area and two named icon
     * buttons whose commands actionPerformed dispatches on.
     */
    protected ToolBarPanel createPcwPanel() {
        ToolBarPanel searchPanel = new ToolBarPanel("PCW", this, source);
        pcwToggle = createSearchAction(this, searchPanel, this, tableIdKey);

        pcwToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The popup area holding the search component follows the toggle's selected state.
                popupPanel.setVisible(pcwToggle.isSelected());
            }
        });

        deassertButton = searchPanel.addNamedIconButton(deassertCommand, Icons.DEASSERT,
            "Deassert reset signals (reset, set, clear, preset)", PAResource2.NetConstrTablePanel_CONSTRAINT_WILL_BE_APPLIED);
        deassertButton.setToggled(false);

        String label = "Reset Constraints";
        resetButton = searchPanel.addNamedIconButton(resetCommand, Icons.RESET,
            "Reset constraints to default", PAResource2.NetConstrTablePanel_RESET_CONSTRAINTS);
        resetButton.setToggled(false);

        searchPanel.addCommandToComponent(CommandId.SCHEMATIC, this, "");
        return searchPanel;
    }

    public ToolBarPanel getPcwPanel() {
        return pcwPanel;
    }

    /**
     * Refresh the state of the table and toolbar as needed.
     */
    protected void refreshState() {
        // Every row is scanned, not only the selection, and the scan stops at the first
        // constrained one. Both toolbar buttons are then enabled only if such a row was found.
        boolean hasConstrainedItems = false;
        NetConstraintTableModel ntm = (NetConstraintTableModel)getActualModel();
        for (Constraint constraint : ntm.getAllObjects()) {
            PowerConstraint pc = (PowerConstraint)constraint;
            if (pc.isConstrained()) {
                hasConstrainedItems = true;
                break;
            }
        }
        deassertButton.setEnabled(hasConstrainedItems);
        resetButton.setEnabled(hasConstrainedItems);

        pcwPanel.refreshAll();
    }

    private void addElideSettingItem(JPopupMenu menu) {
        menu.add(table2.new ElideSettingMenuItem(
            "POWER_CONSTRAINTS_ELIDE_SETTING"));
    }

    /**
     * Append additional actions to the context menu.
     *
     * Override this method to add items to the context menu.
     *
     * @param menu context menu
     */
    @Override
    protected void populateMenu(JPopupMenu menu) {
        // Each item is enabled from the current selection. "Create" needs at least one selected
        // unchecked row and "Do Not Create" needs at least one selected checked row, so with
        // nothing selected both are disabled.
        ResourceMenuItem item = new ResourceMenuItem("Create Constraint", PAResource2.NetConstrTablePanel_CREATE_CONSTRAINT);
        item.setToggled(false);
        item.setEnabled(hasUnconstrainedRows());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedRowsConstrained(true);
            }
        });
        menu.add(item);

        item = new ResourceMenuItem("Do Not Create Constraint", PAResource2.NetConstrTablePanel_DO_NOT_CREATE_CONSTRAINT);
        item.setToggled(false);
        item.setEnabled(hasConstrainedRows());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedRowsConstrained(false);
            }
        });
        menu.add(item);

        menu.addSeparator();

        addElideSettingItem(menu);
        menu.add(getSelectAllItem());

        menu.addSeparator();

        // Opens the dialog that sets both values for every selected row at once.
        ResourceMenuItem editSelectedRow = new ResourceMenuItem("Edit Selected Rows...", Icons.EDIT, PAResource2.NetConstrTablePanel_EDIT_SELECTED_ROWS);
        editSelectedRow.setToggled(false);

        editSelectedRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openEditDialog();
            }
        });

        menu.add(editSelectedRow);
        menu.addSeparator();
    }

    /**
     * Open edit dialog.
     */
    private void openEditDialog() {
        // Any active cell edit is stopped first, so a value still being typed is committed to the
        // model before the dialog reads the rows; the summary is refreshed after showCentered
        // returns.
        ChangeEvent msges = new ChangeEvent(this);
        table2.editingStopped(msges);

        ConstraintDialog dialog = new ConstraintDialog();
        dialog.showCentered();
        updateSummary();
    }

    /**
     * Constrains to apply power to rows which are selected
     *
     * @param assert_ the new value for the constraints
     */
    protected void setSelectedRowsConstrained(boolean assert_) {
        // Selected view rows are mapped to model rows, and column 0 is written only where its
        // value differs. For example, with rows 3 and 5 selected and row 5 already checked,
        // asserting writes only row 3. The summary and toolbar are refreshed even when the
        // selection is empty.
        int[] selectedRows = table2.getSelectedRows();
        if (selectedRows != null && selectedRows.length > 0) {
            NetConstraintTableModel ntm = (NetConstraintTableModel)getActualModel();
            for (int row : selectedRows) {
                int trow = table2.getActualRowAt(row);
                if (ntm.isRowSelected(trow) != assert_)
                    ntm.setValueAt(assert_, trow, 0);
            }
        }
        updateSummary();
        refreshState();
    }

    /**
     * Set probability values of constrained nets from the power data.
     */
    private void applyPowerEstimates() {
        // For each constrained net, the power data's probability is copied in, the toggle rate is
        // set to 0 and the model's warning text becomes the description. A net whose probability
        // is -1 is left unchanged; one reporting 0.5 ends with probability 0.5 and toggle rate 0.
        TableModel model = getActualModel();
        if (model != null && model instanceof NetConstraintTableModel) {
            NetConstraintTableModel ntm = (NetConstraintTableModel)model;
            for (Constraint constraint : ntm.getAllObjects()) {
                PowerConstraint pc = (PowerConstraint)constraint;
                /* only set for constrained nets */
                if (pc.isConstrained() && pc.getObject() instanceof Net) {
                    Net net = (Net)pc.getObject();
                    double d = powerData.getProbability(net);
                    if (d != -1) { // set and apply probability
                        pc.setProbability(d); // set probability
                        pc.setToggleRate(0);
                        String warningMessage = ntm.getProbabilityWarning((float)d, 0f);
                        pc.setDescription(warningMessage);
                    }
                }
            }
            // The summary is recounted before the data-changed event, so the label and the
            // repainted rows reflect the same values.
            updateSummary();
            ((NetConstraintTableModel)getActualModel()).fireTableDataChanged();
        }
    }

    /**
     * Reset power constraint values based on the rate map.
     */
    private void applyResetConstraints() {
        // For each constrained net, the rate-map pair is copied in when both values differ from
        // -1. A pair (0.3, 12) sets probability 0.3 and toggle rate 12, while (-1, 5) leaves the
        // row unchanged.
        if (rateMap != null) { // data must be made available
            TableModel model = getActualModel();
            if (model != null && model instanceof NetConstraintTableModel) {
                NetConstraintTableModel ntm = (NetConstraintTableModel)model;
                for (Constraint constraint : ntm.getAllObjects()) {
                    PowerConstraint pc = (PowerConstraint)constraint;
                    Object object = pc.getObject();
                    if (!pc.isConstrained() || !(object instanceof Net))
                        continue;
                    Pair2<Float, Float> ratePair = rateMap.get((Net)object);
                    if (ratePair.getFirst() != -1f && ratePair.getSecond() != -1f) { // set and apply probability
                        pc.setProbability(ratePair.getFirst()); // set probability
                        pc.setToggleRate(ratePair.getSecond());
                        String warningMessage = ntm.getProbabilityWarning(ratePair.getFirst(), ratePair.getSecond());
                        pc.setDescription(warningMessage);
                    }
                }
                updateSummary();
                ((NetConstraintTableModel)getActualModel()).fireTableDataChanged();
            }
        }
    }

    /**
     * Calculates the count of applicable changes if the apply button was clicked right now.
     * @return updated count of changes
     */
    public int countPendingChanges() {
        // Counts constrained net rows whose rate-map pair has both values set and differs from the
        // row in either value, compared with equals. With pair (0.3, 12), a row holding (0.3, 10)
        // is counted and one holding (0.3, 12) is not.
        int count = 0;
        if (rateMap == null) {
            return count;
        }
        NetConstraintTableModel ntm = (NetConstraintTableModel)getActualModel();
        for (Constraint constraint : ntm.getAllObjects()) {
            if (constraint instanceof PowerConstraint) {
                PowerConstraint pc = (PowerConstraint)constraint;
                if (!pc.isConstrained())
                    continue;
                Object object = pc.getObject();
                if (object instanceof Net) {
                    Pair2<Float, Float> confPair = rateMap.get((Net)object);
                    if (confPair.getFirst() != -1f && confPair.getSecond() != -1f) {
                        if (!pc.getProbability().equals(confPair.getFirst()) || !pc.getToggleRate().equals(confPair.getSecond()))
                            count++;
                    }
                }
            }
        }
        return count;
    }

    protected Validator createValueValidator() {
        return new Validator() {
            @Override
            public ValidationResult validating(ValidationObject newObject) {
                // Checks run only on the net constraint model and on table validation objects. The
                // text comes from the live editor component, and when there is no text component
                // no result is produced.
                TableModel model = getActualModel();
                if (model != null && model instanceof NetConstraintTableModel) {
                    if (!(newObject instanceof TableValidationObject))
                        return null;
                    ValidationResult vr = null;
                    Component editorComp = table2.getEditorComponent();
                    JTextComponent textComp = table2.getTextComponentForEditorComponent(editorComp);
                    String newValue = textComp == null ? null : (textComp.getText());
                    if (newValue == null) {
                        return null;
                    }
                    TableValidationObject tableObject = (TableValidationObject)newObject;
                    int viewColumn = tableObject.getColumn();

                    // The view column is mapped through the column model and the wrapper chain to
                    // the actual model's index, so the checks on 6 and 7 refer to the underlying
                    // model columns.
                    int actualColumn = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), table2.convertColumnIndexToModel(viewColumn), model);
                    Class<?> colClass = model.getColumnClass(actualColumn);
                    // Only Float columns are checked: column 6 must be within 0..1 and column 7
                    // within 0..100, and unparsable text fails. For example, "1.5" in column 6 and
                    // "abc" in either column both fail. Other columns leave vr null.
                    if (colClass == Float.class) {
                        try {
                            Float value = Float.parseFloat(newValue);
                            if (actualColumn == 6 &&
                                (value > 1f || value < 0f)) {
                                vr = new ValidationResult(0,
                                    false,
                                    1,
                                    "Enter a value between 0 and 1.");
                            } else if (actualColumn == 7 &&
                                (value > 100 || value < 0)) {
                                vr = new ValidationResult(0,
                                    false,
                                    1,
                                    "Enter a value between 0 and 100.");
                            }
                        } catch (NumberFormatException e) {
                            vr = new ValidationResult(0,
                                false,
                                1,
                                "Enter a numerical value.");
                        }
                    }
                    return vr;
                }
                return null;
            }
        };
    }

    /**
     * Create a table instance to be used by this popup.
     *
     * @return new table instance.
     */
    @Override
    protected FilterableTable2 initTable2() {

        // Used for editable cells in columns 6 and 7. A positive value below 0.0001, such as
        // 0.00005, shows as "<0.0001"; other Floats, zero included, go through the decimal
        // formatter, and null or non-Float values show empty.
        final RightAlignedHotspotRenderer delegateRenderer = new RightAlignedHotspotRenderer() {
            @Override
            protected void setValue(Object object) {
                String text = "";
                if (object != null && object instanceof Float) {
                    Float value = (Float)object;
                    if (value > 0f && value < .0001) {
                        text = "<0.0001";
                    } else {
                        NumberUtils.DecimalFormatter formatter = new NumberUtils.DecimalFormatter();
                        text = formatter.format(object);
                    }
                }
                ((ResourceTextField)component).setText(text);
            }
        };

        table2 = new ConstraintTable2(this, getResource()) {

            @Override
            public void reset3() {
                // Called as a layout reset; it shrinks only an over-wide column 1 and never widens
                // it.
                TableColumn column = JTableUtils.getColumnAt(this, 1);
                if (column != null && column.getWidth() > ComponentUtils.scaleFloat(210.0f)) {
                    column.setPreferredWidth(ComponentUtils.scaleFloat(200.0f));
                }
            }

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                // Renderers are chosen by model index, so the choice follows the model column even
                // when view columns are hidden or moved. For example, column 0 gets a checkbox and
                // column 2 gets a color swatch.
                int convertedColumn = getColumnModel().getColumn(column).getModelIndex();
                if (convertedColumn == 0) {
                    return new BooleanCheckBoxCellRenderer();
                } else if (convertedColumn == 1) {
                    // The elide setting is read each time this renderer is fetched, so a changed
                    // setting applies at the next repaint without rebuilding the table.
                    SelectableTablePanel.BaseCellRenderer renderer = new ElidedCellRenderer(NetConstraintsTablePanel.this);
                    ColorScheme cScheme = (ColorScheme)null;
                    String elideSetting = cScheme.getInstance().getSetting("POWER_CONSTRAINTS_ELIDE_SETTING", "Middle");

                    Alignment eSetting = StringUtils2.toAlignment(elideSetting);
                    renderer.setAlignment(eSetting);
                    return renderer;
                } else if (convertedColumn == 2) {
                    return new ColorSwatchRenderer(NetConstraintsTablePanel.this);
                } else if (convertedColumn == 6 || convertedColumn == 7) {
                    // Non-editable cells in columns 6 and 7 fall through to the generic choice
                    // below.
                    if (isCellEditable(row, column)) {
                        return (TableCellRenderer)delegateRenderer;
                    }
                }
                // Any non-String column right-aligns its value through PercentCellRenderer; String
                // columns get the plain base renderer.
                if (((NetConstraintTableModel)NetConstraintsTablePanel.this.getActualModel()).getColumnClass(convertedColumn) != String.class) {
                    return new PercentCellRenderer(NetConstraintsTablePanel.this);
                }
                return new SelectableTablePanel.BaseCellRenderer(NetConstraintsTablePanel.this);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // Columns 0, 6 and 7 get the two editor types that editingStopped watches for;
                // other columns use the table's default column editor.
                int convertedColumn = getColumnModel().getColumn(column).getModelIndex();
                if (convertedColumn == 0)
                    return new BooleanCheckBoxCellEditor();
                if (convertedColumn == 6 || convertedColumn == 7) {
                    return new TextCellEditor();
                }
                return super.createColumnEditor(convertedColumn);
            }

            @Override
            protected void setListenerSuspended(boolean listenerSuspended) {
                // While the listener is suspended the header shows a wait cursor. On resume, the
                // data is refreshed, the summary and toolbar are recomputed and the normal cursor
                // is restored.
                super.setListenerSuspended(listenerSuspended);
                if (listenerSuspended)
                    NetConstraintsTablePanel.this.table2.getTableHeader().setCursor(ComponentUtils.WAIT_CURSOR);
                else {
                    ((NetConstraintTableModel)NetConstraintsTablePanel.this.getActualModel()).fireTableDataChanged();
                    NetConstraintsTablePanel.this.updateSummary();
                    NetConstraintsTablePanel.this.refreshState();
                    NetConstraintsTablePanel.this.table2.getTableHeader().setCursor(ComponentUtils.DEFAULT_CURSOR);
                }
            }

        };

        return table2;
    }

    public TooltipBalloon getHiddenLabel() {
        // Created hidden on first request and reused after that.
        if (tooltipPopup == null) {
            tooltipPopup = new TooltipBalloon(new MultilineLabel(""));
            tooltipPopup.hide();
        }
        return tooltipPopup;
    }

    /**
     * Check to determine whether any selected rows are checked
     * @return test result
     */
    protected boolean hasConstrainedRows() {
        // Selected view rows are mapped to model rows; the check returns at the first checked row
        // and returns false for an empty selection.
        int[] selection = table2.getSelectedRows();
        if (selection == null || selection.length <= 0) {
            return false;
        }
        NetConstraintTableModel ctm = (NetConstraintTableModel)getActualModel();
        for (int sel : selection) {
            int row = table2.getActualRowAt(sel);
            if (ctm.isRowSelected(row))
                return true;
        }
        return false;
    }


    /**
     * Check to determine whether any selected rows are unchecked
     * @return test result
     */
    protected boolean hasUnconstrainedRows() {
        // Mirror of hasConstrainedRows: true at the first selected unchecked row, false for an
        // empty selection.
        int[] selection = table2.getSelectedRows();
        if (selection == null || selection.length <= 0) {
            return false;
        }
        NetConstraintTableModel ctm = (NetConstraintTableModel)getActualModel();
        for (int sel : selection) {
            int row = table2.getActualRowAt(sel);
            if (!ctm.isRowSelected(row))
                return true;
        }
        return false;
    }

    /**
     * Handle toolbar action
     * @param e the event that characterizes the action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the two toolbar commands are handled; any other command is ignored.
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals(deassertCommand)) {
            applyPowerEstimates();
        } else if (actionCommand.equals(resetCommand)) {
            applyResetConstraints();
        }
    }

    /**
     * Dismiss tooltip popup on caret updates.
     * @param ce
     */
    @Override
    public void caretUpdate(CaretEvent ce) {
        if (tooltipPopup != null)
            tooltipPopup.hide();
    }

    @Override
    public boolean editingStarting(ChangeEvent e) {
        // Editing is never vetoed here; the validator is what limits Float values.
        return true;
    }

    @Override
    public void editingStarted(ChangeEvent e) {
    }

    @Override
    public boolean editingStopping(ChangeEvent e) {
        return true;
    }

    /**
     * Updates the summary bar only in certain edit cases
     * @param e
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        // Only the checkbox and text editors, which are the ones used for columns 0, 6 and 7, can
        // change what countPendingChanges returns, so other editors skip the recount.
        if (e.getSource() instanceof BooleanCheckBoxCellEditor
            || e.getSource() instanceof TextCellEditor) {
            updateSummary();
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }

    /**
     * Does nothing; rows are not removed from this table.
     * @param iterator items to be removed
     */
    @Override
    protected void doRemove(Iterator<? extends Object> iterator) {
    }

    public ResourceJButton getApplyButton() {
        return applyButton;
    }

    /**
     * Stores the apply button whose enabled state updateSummary controls from then on.
     */
    public void setResource2(ResourceJButton applyButton) {
        this.applyButton = applyButton;
    }

    /**
     * Updates the text label which shows number of tasks to apply and also sets relevant status of apply button accordingly
     */
    private void updateSummary() {
        // The button is enabled first and disabled only when the count is 0. The text is singular
        // for 1 and plural otherwise; for example, a count of 3 gives a bold "3" followed by
        // "constraints will be applied".
        if (applyButton != null) {
            applyButton.setEnabled(true);
        }
        int count = countPendingChanges();
        String countString = Integer.toString(count);
        if (countString.equals("0")) {
            if (applyButton != null) {
                applyButton.setEnabled(false);
            }
            summaryLabel.setText("No constraints will be applied");
        } else if (countString.equals("1")) {
            summaryLabel.setText("<html><b>" + countString + "</b> constraint will be applied</html>");
        } else {
            summaryLabel.setText("<html><b>" + countString + "</b> constraints will be applied</html>");
        }
    }

    /**
     * The row is a model index read straight from the actual model; a negative row or a
     * non-Boolean column-0 value counts as unconstrained.
     */
    public boolean isConstrainedRow(int row) {
        if (row >= 0) {
            TableModel model = getActualModel();
            Object valueAt = model != null ? model.getValueAt(row, 0) : null;
            if (valueAt instanceof Boolean) {
                return (Boolean)valueAt;
            }
        }
        return false;
    }


    /**
     * Returns the object shown at the given row.
     *
     * @param row row in table to access
     */
    @Override
    public SelectableObject getObjectAt(int row) {
        // Takes a model row and returns that row's net, or null when the model is of another type.
        TableModel model = getActualModel();
        if (model != null && model instanceof NetConstraintTableModel) {
            return ((NetConstraintTableModel)model).getNet(row);
        }
        return null;
    }

    public PowerData getPowerData() {
        return powerData;
    }

    /**
     * Modal-style editor that applies one static probability and toggle rate to every selected
     * row; a field left empty leaves that value unchanged.
     */
    private class ConstraintDialog extends StandardDialog2 {

        private ResourceTextField staticProbabilityField;
        private ResourceTextField toggleRateField;

        public ConstraintDialog() {
            super(NetConstraintsTablePanel.this, "Net Constraints");
            setPreferredWidth(ComponentUtils.scaleFloat(300.0f));
            init();
        }


        @Override
        protected String getTitleText() {
            return "Specify the 'static probability' and 'toggle rate' values.";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel form = new FormPanel();
            int y = 0;
            // Both fields start empty; the bracketed hints show the same ranges the table
            // validator uses for columns 6 and 7.
            staticProbabilityField = form.addNumericField(0, y++, "Static Probability:", "", "", "[0.0 - 1.0]", PAResource2.NetConstrTablePanel_STATIC_PROBABILITY);
            toggleRateField = form.addNumericField(0, y++, "Toggle Rate:", "", "", "[0 - 100]", PAResource2.NetConstrTablePanel_TOGGLE_RATE);
            return form;
        }

        @Override
        public boolean hasBackgroundTask() {
            return false;
        }

        @Override
        public void submit() {
            // Selected rows are marked constrained before validation runs, so they are already
            // checked when a message below stops the submit.
            setSelectedRowsConstrained(true);
            String message = buildValidationMessage();
            // A non-empty message, whether a range error or a model warning, is shown as an error
            // and stops the submit before super.submit.
            if (!message.isEmpty()) {
                HOptionPane.showTranslated(this, message, "Nets", JOptionPane.ERROR_MESSAGE);
                return;
            }
            int[] selectedRows = table2.getSelectedRows();
            if (selectedRows != null && selectedRows.length > 0) { // proceed only with a row selection
                NetConstraintTableModel model = (NetConstraintTableModel)getActualModel(); // cast to specific table data model
                // All target constraints are collected before any are changed. Then only the
                // filled fields are applied; for example, probability "0.2" with an empty toggle
                // rate changes probability alone.
                ArrayList<PowerConstraint> powerModel = new ArrayList<PowerConstraint>();
                for (int row : selectedRows) {
                    powerModel.add((PowerConstraint)model.getTimingObject(table2.getActualRowAt(row)));
                }
                for (PowerConstraint constraint : powerModel) {
                    if (!staticProbabilityField.isEmpty())
                        constraint.applyProbability(staticProbabilityField.getFloatValue(), true);
                    if (!toggleRateField.isEmpty())
                        constraint.applyToggleRate(toggleRateField.getFloatValue(), true);
                }
                model.fireTableDataChanged();
            }
            super.submit();
        }

        private String buildValidationMessage() {
            String message = "";
            // Validation runs only when at least one field is filled and rows are selected.
            // Probability is checked first, then toggle rate, and if both are in range the model's
            // warning for the pair becomes the message.
            if (!staticProbabilityField.isEmpty() || !toggleRateField.isEmpty()) {
                int[] selectedRows = table2.getSelectedRows();
                if (selectedRows != null && selectedRows.length > 0) {
                    NetConstraintTableModel model = (NetConstraintTableModel)getActualModel(); // cast to specific table data model
                    Float probabilityValue = staticProbabilityField.getFloatValue();
                    Float toggleValue = toggleRateField.getFloatValue();
                    if ((probabilityValue < 0f || probabilityValue > 1f)) {
                        message = "Static probability should be greater than '0' and less than '1'";
                    } else if (toggleValue < 0f || toggleValue > 100f) {
                        message = "Toggle rate should be greater than '0' and less than '100'";
                    } else
                        message = model.getProbabilityWarning(probabilityValue, toggleValue);
                }
            }
            return message;
        }
    }

    /**
     * Draws the net name in column 1 with the source's icon for that row's net. The text is
     * clipped to the cell width minus a 30-pixel left inset, using the configured alignment.
     */
    protected class ElidedCellRenderer extends SelectableTablePanel.BaseCellRenderer {

        public ElidedCellRenderer(SelectableTablePanel gui) {
            super(gui);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            TableModel model = NetConstraintsTablePanel.this.getActualModel();
            if (model != null && model instanceof NetConstraintTableModel) {
                SelectableObject net = ((NetConstraintTableModel)model).getNet(table2.getActualRowAt(row));
                setIcon(NetConstraintsTablePanel.this.source.getIcon(net, true));
                Insets insets = new Insets(0, 30, 0, 0);
                String txt = JTableUtils.clipTextToCell(table, value.toString(),
                    table.getCellRect(row, column, false), insets, alignment);
                // The value is replaced only when clipping shortened the text, so names that fit
                // keep their full value.
                if (!txt.equals(value.toString())) {
                    setValue(txt);
                }

            }
            return this;
        }

    }

    /**
     * Pass-through subclass that serves as the base of PercentCellRenderer.
     */
    protected class BaseCellRenderer extends SelectableTablePanel.BaseCellRenderer {


        public BaseCellRenderer(SelectableTablePanel gui) {
            super(gui);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

            return component;
        }

    }

    /**
     * Right-aligns non-String values; a positive value below 0.0001 shows as "<0.0001", and
     * otherwise no fraction digits are forced before normal formatting.
     */
    protected class PercentCellRenderer extends BaseCellRenderer {


        public PercentCellRenderer(SelectableTablePanel gui) {
            super(gui);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
            if (component instanceof JLabel)
                ((JLabel)component).setHorizontalAlignment(SwingConstants.RIGHT);
            return component;
        }

        @Override
        public void setValue(Object value) {
            if (value != null && value instanceof Float) {
                Float val = (Float)value;
                if (val > 0f && val < .0001) {
                    setText("<0.0001");
                    return;
                }
            }
            getFormatter().setMinimumFractionDigits(0);
            super.setValue(value);
        }
    }

    protected class ColorSwatchRenderer extends SelectableTablePanel.BaseCellRenderer {


        public ColorSwatchRenderer(SelectableTablePanel gui) {
            super(gui);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The row here is a view row, resolved through getObjectAtView. Only nets with a color
            // from the power data get a swatch; otherwise the cell keeps the base rendering.
            SelectableObject obj = NetConstraintsTablePanel.this.getObjectAtView(row);
            if (obj instanceof Net) {
                Color color = NetConstraintsTablePanel.this.powerData.getNetColor((Net)obj);
                if (color != null) {
                    // The swatch is 8 pixels wider and 2 pixels shorter than the standard icon
                    // size. Its disabled form uses the same color at alpha 125 with a lighter
                    // border.
                    final BorderIcon borderIcon = new BorderIcon(color, Icons.getIconSize() + 8,
                        Icons.getIconSize() - 2, 1);
                    borderIcon.setBorderColor(Color.gray);
                    setIcon(borderIcon);
                    final BorderIcon disabledIcon = new BorderIcon(
                        ThemeColors.
                            withAlpha(color, 125),
                        Icons.getIconSize() + 8,
                        Icons.getIconSize() - 2, 1);
                    disabledIcon.setBorderColor(Color.LIGHT_GRAY);
                    setDisabledIcon(disabledIcon);
                    setHorizontalTextPosition(SwingConstants.RIGHT);
                    setHorizontalAlignment(SwingConstants.LEFT);
                }
            }
            return this;
        }

    }

    /**
     * Supplies comparator contexts to the sortable model: column 2 gets the named context, and
     * every other column, as well as a null model, gets the default.
     */
    public static class ConfidenceComparatorProvider implements SortableTableModel.ColumnComparatorContextProvider {

        public static ComparatorContext confidenceComparatorContext = new ComparatorContext("ItemConfidenceOrderCompare");

        @Override
        public ComparatorContext getColumnComparatorContext(SortableTableModel sortableTableModel, int column) {
            if (sortableTableModel != null && column == 2)
                return confidenceComparatorContext;
            return ComparatorContext.DEFAULT_CONTEXT;
        }
    }

    @Override
    protected SortableTable createTable() {
        // The table used by the superclass is the one built by initTable2, which also stores it in
        // table2.
        return initTable2();
    }
}
