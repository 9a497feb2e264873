package ui.dlg.constraints;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.node.ClockNode;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResource;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.timer.ActionTimer;
import ui.views.FloorplanView;
import ui.views.clocknet.ClockNetworkView;
import ui.views.clocknet.ClockNetworkView2;
import ui.views.clocknet.ClockNetworksView;
import ui.views.commands.ReportClockNetworks;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.e.icon.Icons;

/**
 * Table panel listing timing constraints with check boxes, a toolbar and a context menu.
 */
public class ConstraintsSelectableTablePanel extends TreeBackedPanel implements JideCellEditorListener, ActionListener, CaretListener {

    /** Command strings */
    private static String editCommand = "EDIT";
    /**
     * Action command of the clock networks button. actionPerformed has no branch for this string,
     * so the button's own listener in addExtraButtons does the work.
     */
    private static String clockNetworksCommand = "CLOCK_NETWORKS";
    /**
     * Identifies this table to SearchPanel.createSearchAction when the toolbar search is built.
     */
    private static final String tableIdKey = "_tcw_constraints_table";
    /**
     * Exclusive upper bound used by validateInteger: 999999999 passes and 1000000000 is rejected.
     */
    private static final int  MAX_VALUE_LIMIT = 1000000000;

    // Components
    protected ToolBarPanel toolBar;
    /**
     * Created in createToolBar. updateButtons null-checks each button because it may run when a
     * button is absent.
     */
    protected ResourceJideButton selectAllButton;
    protected ResourceJideButton editButton;
    /**
     * Stays null unless hasSchematic returns true.
     */
    protected ResourceJideButton schematicButton = null;

    /**
     * Used to reach the clock networks reports and to refresh them when the active report is
     * hidden or invalid.
     */
    protected FloorplanView parentWindow;

    /** Tooltip popup. */
    protected TooltipBalloon tooltipPopup;

    /** The parenting dialog. */
    protected TimingConstraintsWizard dialog;

    /** 
     * Constructor.
     * @param dlg  The parent dialog window
     * @param view  The parent floorplan view
     * @param model  The model for the table
     * @param resource  The resource with the parent text
     */
    public ConstraintsSelectableTablePanel(TimingConstraintsWizard dlg, FloorplanView view, AbstractConstraintsTableModel model, 
            Resource2 resource) { 
        // The superclass is given the view and resource; the model is installed only after the
        // null check below.
        super(view, false, resource);
        parentWindow = view;
        dialog = dlg;

        // An AssertionError is thrown explicitly, so the check applies whether or not assertions
        // are enabled.
        if (model == null) {
            throw new AssertionError("Null table model");
        }
        setModel(model);

        // Model column 0 is the check-state column (setSelectedConstraints writes Booleans into
        // it). It is both frozen and hidden, and below it also becomes the filter column.
        int[] cols = {0};
        super.setFixedColumns(cols);
        super.setHiddenColumns(cols);
        setBorder(getRowBorder(0));

        FilterableTable2 table = getTable2();
        table.setSortable(true);
        table.setFilterColumn(0);
        // Adds a header check box for the check column.
        table.setHeaderCheckBox(true);

        // Editing starts on a single click, selects the existing text and takes focus, so typing
        // replaces the old value at once.
        table.setAutoStartCellEditing(true);
        table.setAutoSelectTextWhenStartsEditing(true);
        table.setClickCountToStart(1);
        table.setAlwaysRequestFocusForEditor(true);
        table.setEditorAutoCompletionMode(1);
        // Registers this panel for editing callbacks. Its editingStarting and editingStopping
        // always return true, so no edit is vetoed.
        table.addCellEditorListener(this);
        // Failed validation is reported through the validator built by createValidator.
        table.addValidator(createValidator());

        // The listener is attached to the table's parent rather than the table. Double left clicks
        // there go to onMouseClicked.
        table.getParent().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
               if (ComponentUtils.isDoubleLeftClick(e)) {
                  onMouseClicked(e);
               }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Replays a press on the parent to every mouse listener of the table with the same
                // event object, so the table's own press handling also runs for presses outside
                // its rows; the event source and coordinates remain those of the parent.
                MouseListener[] l = table.getMouseListeners();
                for (MouseListener m : l) {
                    m.mousePressed(e);
                }
            }
        });

        // Reads the elide alignment from a ColorScheme setting, defaulting to "Middle". The
        // CountNode added in populateMenu uses the same setting key.
        Alignment align = StringUtils2.parseAlignment(ColorScheme.getInstance().getSetting("TIMING_CONSTRAINTS_WIZARD_ELIDE_SETTING", "Middle"));
        table2.setAlignment(align);

        // isCollapsible returns true by default; a subclass returning false skips this initial
        // reload.
        if (isCollapsible()) {
            reloadRows();
        }

        // The toolbar is built after the table, then updateButtons sets the initial enabled
        // states; with no selection, the edit button starts disabled.
        toolBar = createToolBar();
        updateButtons();

        table2.getSelectionModel().addListSelectionListener(new ListSelectionListener() {           
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so a drag selection refreshes the buttons once,
                // when it ends.
                if (!e.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });
    }

    /**
     * Returns the wizard passed to the constructor, typed as a plain AWT Dialog.
     */
    public Dialog getDialog() {
       return dialog;
    }

    /** Queries whether the rows are reloaded at construction. */
    protected boolean isCollapsible() {
        return true;
    }

    /** Whether the rows may be edited: only while the panel is not read-only. */
    public boolean isEditingEnabled() {
       // Editing is allowed only when no filter is applied to the table (see isReadOnly).
       return !isReadOnly();
    }

    public boolean isReadOnly() {
       // The cast relies on initTable2 having created a ConstraintTable; an override that stores
       // another table type here would fail with ClassCastException.
       return ((ConstraintTable)table2).isFilterApplied();
    }

    @Override
    protected FilterableTable2 initTable2() {
        // Stores the new table in table2 and returns it; createTable delegates here, so both refer
        // to one instance.
        table2 = new ConstraintTable(this, getResource());
        return table2;
    }

    // ---------------------------------------------------------------------------
    // Toolbar
    // ---------------------------------------------------------------------------

    protected ToolBarPanel createToolBar() {
        // The panel is passed as the listener, so button commands reach actionPerformed; source is
        // the command source used elsewhere through findCommand.
        ToolBarPanel toolBar = new ToolBarPanel("TCW", this, source, 1);
        SearchPanel.createSearchAction(this, toolBar, this, tableIdKey, false);

        // The "select_all" command string matches the first branch of actionPerformed.
        selectAllButton = toolBar.addNamedIconButton("select_all", ToolBarPanel.getCommandIcon("select_all"), "Select All", PaResource.ConstraintsSelectableTablePanel_SELECT_ALL);
        selectAllButton.setNameAndStrTracked(getResource().getComponentName()+"_SELECT_ALL", true);

        // editCommand is the command that actionPerformed routes to onEditAction.
        editButton = toolBar.addNamedIconButton(editCommand, Icons.EDIT, "Edit Selected Rows", PaResource.ConstraintsSelectableTablePanel_EDIT_SELECTED_ROWS);
        editButton.setNameAndStrTracked(getResource().getComponentName()+"_EDIT_SELECTED_ROWS", true);
        editButton.setToggled(false);
        toolBar.addSeparator();
        
        // The schematic button starts disabled; updateButtons enables it while the selection state
        // holds any selected objects.
        if (hasSchematic()) {
            schematicButton = toolBar.addNamedIconButton("Schematic", Icons.SCHEMATIC, "Schematic", PaResource.ConstraintsSelectableTablePanel_SCHEMATIC);
            schematicButton.setToggled(false);
            schematicButton.setEnabled(false);
        }
        
        // The subclass hook runs last, so any extra buttons follow the separator and the schematic
        // button.
        addExtraButtons(toolBar);
        return toolBar;
    }

    /**
     * Adds any extra buttons.
     * @param toolBar  The toolbar to receive the buttons
     */
    protected void addExtraButtons(ToolBarPanel toolBar) {
        // With clock networks, the button opens a popup menu from its own listener. Otherwise a
        // plain report button is added, whose command key matches the REPORT_CLOCK_NETWORKS branch
        // of actionPerformed.
        if (hasClockNetworks()) {
            final ResourceJideButton clockNetworksButton = toolBar.addNamedIconButton(clockNetworksCommand, Icons.CLOCK_NETWORK, "Clock Networks...", PaResource.ConstraintsSelectableTablePanel_CLOCK_NETWORKS);
            clockNetworksButton.setNameAndStrTracked(getResource().getComponentName()+"_CLOCK_NETWORKS", true);
            clockNetworksButton.setToggled(false);
            clockNetworksButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Builds a synthetic single click whose coordinates are the button's width and
                    // height, giving showPopupAtEvent a position at the button's lower-right
                    // corner.
                    MouseEvent event = new MouseEvent(clockNetworksButton, MouseEvent.MOUSE_CLICKED, 0, 
                            0, clockNetworksButton.getWidth(), clockNetworksButton.getHeight(), 1, false);
                    showClockMenu(event);
                }
            });
            clockNetworksButton.setIcon(Icons.scaleIcon(Icons.CLOCK_NETWORK.getIcon()));
        } else {
            // The button's key, icon, label and resource all come from the REPORT_CLOCK_NETWORKS
            // command, so they match the command that actionPerformed executes.
            Command reportClockNetworks = CommandId.REPORT_CLOCK_NETWORKS;
            ResourceJideButton cmd = toolBar.addNamedIconButton(reportClockNetworks.getKey(), reportClockNetworks.getIconType(), reportClockNetworks.getLabel(), reportClockNetworks.getResource());
            cmd.setToggled(false);
        }
    }

    /**
     * Queries whether we include the clock networks button.
     * @return  true if we show the clock networks button
     */
    protected boolean hasClockNetworks() {
        // Default hook; when a subclass returns false, addExtraButtons adds the plain report
        // command button instead of the popup button.
        return true;
    }
    
    /**
     * Queries whether we include the schematic button.
     * @return  true if we show the schematic button
     */
    protected boolean hasSchematic() {
        // Default hook; returning true makes createToolBar add the schematic button.
        return false;
    }
    /**
     * Creates and shows the pull down menu from the clock networks button.
     */
    private void showClockMenu(MouseEvent event) {
        // The menu is rebuilt on every click, so the enabled state of "View Clock Network" matches
        // the selection at that moment.
        ResourcePopupMenu menu = new ResourcePopupMenu();
        addClockMenuItems(menu);
        ComponentUtils.showPopupAtEvent(menu, event);
    }

    /**
     * Creates the clock networks menu.
     * @param popup  The popup menu to populate
     */
    private void addClockMenuItems(JPopupMenu popup) {
        ResourceMenuItem reportClockNetworks = new ResourceMenuItem(CommandId.REPORT_CLOCK_NETWORKS);
        reportClockNetworks.setToggled(false);
        reportClockNetworks.setEnabled(true);
        reportClockNetworks.addActionListener(new ActionListener() {
           @Override
           public void actionPerformed(ActionEvent event) {
              // The report is shown only if the command found is a ReportClockNetworks. In either
              // case the timer below keeps polling until a report view exists.
              CommandHandler reportClockNetworksCommand = source.findCommand(CommandId.REPORT_CLOCK_NETWORKS);
              if (reportClockNetworksCommand instanceof ReportClockNetworks) {
                  ReportClockNetworks report = (ReportClockNetworks)reportClockNetworksCommand;
                  report.showReport(false);
              }
              // Polls through an ActionTimer; when the report view appears, it focuses and selects
              // its first entry and the timer stops itself.
              new ActionTimer(500, true, 10, "clock networks report timing") {
                 @Override
                public void timerActionPerformed() {
                    if (getClockReportView() != null) {
                        getClockReportView().focusAndSelectFirst();
                        stop();
                    }
                 }
              };
           }
        });
        popup.add(reportClockNetworks);

        ResourceMenuItem viewClockNetwork = new ResourceMenuItem("View Clock Network", PaResource.ConstraintsSelectableTablePanel_VIEW_CLOCK_NETWORK);
        viewClockNetwork.setToggled(false);
        // Enabled only while at least one table row is selected, checked when the menu is built.
        viewClockNetwork.setEnabled(table2.getSelectedRowCount() > 0);
        viewClockNetwork.addActionListener(new ActionListener() {
           @Override
           public void actionPerformed(ActionEvent e) {
               // Without a report, the user is asked first: cancel returns, and OK runs the report
               // command and then polls until the view exists before selecting nets.
               if (getClockReportView() == null) {
                    int ans = HOptionPane.showMessageOfType(dialog, "There is no clock networks report. OK to report clock networks?", "No Clock Network Report", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (ans != JOptionPane.OK_OPTION) {
                        return;
                    }
                    source.findCommand(CommandId.REPORT_CLOCK_NETWORKS).execute();
                    new ActionTimer(500, true, 10, "clock networks report timing") {
                       @Override
                       public void timerActionPerformed() {
                           if (getClockReportView() != null) {
                               showClockReport();
                               stop();
                           }
                       }
                    };
               }
               else {
                   // An existing report is refreshed through the floorplan view when it is hidden
                   // or invalid, then nets are selected in it.
                   if (!getClockReportView().isVisible() || !getClockReportView().isValid()) {
                       // Refresh the report if it is hidden or invalid.
                       parentWindow.refreshClockNetworks();
                   }
                   showClockReport();
               }
           }
        });
        popup.add(viewClockNetwork);
    }

    /**
     * Optional method to add extra menu items.
     * This implementation does nothing.
     */
    protected void addExtraMenuItems(JPopupMenu popup) {
    }

    // ---------------------------------------------------------------------------
    // Enabling or adding buttons
    // ---------------------------------------------------------------------------

    /**
     * Updates the enabled status of the buttons.
     */
    protected void updateButtons() {
        // The edit button needs a selected row that is also checked, while the schematic button
        // depends on the selection state's objects rather than on table rows.
        boolean someSelected = hasSelectedConstraint();
        if (editButton != null) {
           editButton.setEnabled(someSelected);
        }
        if (schematicButton != null) {
           schematicButton.setEnabled(getSelectionState().getSelectedObjects().size() > 0);
        }
        if (toolBar != null) {
            // Separators are refreshed after enablement changes.
            toolBar.refreshSeparators();
        }
    }

    /**
     * Checks for any selected rows that are checked.
     * @return  true if any are found.
     */
    protected boolean hasSelectedConstraint() {
        // Selected view indices are mapped to actual model rows, because sorting and filtering
        // reorder the view. Returns on the first checked row; for example, selected view rows {0,
        // 2} mapping to model rows {5, 1} give true if model row 1 is checked.
        int[] rows = table2.getSelectedRows();
        if (rows != null && rows.length > 0) {
            AbstractConstraintsTableModel constraintsModel = getConstraintsModel();
            for (int row : rows) {
                row = table2.getActualRowAt(row);
                if (constraintsModel.isRowChecked(row)) {    
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The mirror of hasSelectedConstraint: true as soon as any selected row is unchecked. It
     * enables "Create Constraint" in the context menu.
     */
    protected boolean hasUnselectedRow() {
        int[] rows = table2.getSelectedRows();
        if (rows != null && rows.length > 0) {
            AbstractConstraintsTableModel constraintsModel = getConstraintsModel();
            for (int row : rows) {
                row = table2.getActualRowAt(row);
                if (!constraintsModel.isRowChecked(row)) {    
                    return true;
                }
            }
        }
        return false;
    }
    // ---------------------------------------------------------------------------
    // Action handling
    // ---------------------------------------------------------------------------

    /**
     * Handles the button actions within the toolbar.
     * @param ae  contains the name of the command to execute.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Dispatches on the command string; commands that match no branch, such as the clock
        // networks button's, are ignored here.
        String cmd = ae.getActionCommand();
        if (cmd.equals("select_all")) {
            selectAllRows();
        }
        else if (cmd.equals(editCommand)) {
            onEditAction();
        }
        else if (cmd.equals(CommandId.CLOCK_NETWORKS_RESULTS_WINDOW.getKey())) {
            // Selects in the clock report the nets named by the selected constraints.
            showClockReport();
        }
        else if (cmd.equals(CommandId.REPORT_CLOCK_NETWORKS.getKey())) {
           // Runs the report command directly, without the polling done by the popup menu items.
           source.findCommand(CommandId.REPORT_CLOCK_NETWORKS).execute();
        }
    }
    
    /**
     * Selects all the rows.
     */
    protected void selectAllRows() {
        // Selects all table rows; the selection listener then refreshes the buttons.
        getTable2().selectAll();
    }
    
    /**
     * Updates the buttons after the edit action.
     */
    protected void onEditAction() {
        // Default hook that only refreshes the buttons; subclasses may override it to do the
        // editing.
        updateButtons();
    }

    /**
     * Turns the highlight on in the current page status.
     */
    protected void highlightClockNetworks() {
        // Sets the current page status dialog detached; does nothing when the wizard has no
        // current page status.
        TclCommandPreviewDialog dlg = dialog.getCurrentPageStatus();
        if (dlg != null) {
           dlg.setDetached(true);
        }
    }
    
    /**
     * Turns the highlight off in the current page status and repaints it.
     */
    protected void clearClockHighlight() {
       // Reverses highlightClockNetworks and repaints so the change shows at once; skipped when
       // there is no page status.
       TclCommandPreviewDialog dlg = dialog.getCurrentPageStatus();
       if (dlg != null) {
          dlg.setDetached(false);
          dlg.repaint();
       }
   }

    // Derived classes may override this. The default implementation does nothing.
    protected void addToSet(Constraint constraint, Collection<String> set) {
    }

    /**
     * Selects the clock networks associated with the selected constraints.
     */
    protected void showClockReport() {
        // Gathers names from selected rows whose index is below the model's rowCount. For example,
        // with rowCount 3 and selection {1, 4}, only row 1 is used. The view selects the names
        // even when the set is empty.
        HashSet<String> names = new HashSet<String>();
        int[] selectedRows = getTable2().getSelectedRows();        
        if (selectedRows != null && selectedRows.length > 0) {
            TableModel model = getActualModel();
            // When the model is not an AbstractConstraintsTableModel, realRows is 0 and no row
            // contributes.
            int realRows = model instanceof AbstractConstraintsTableModel ? ((AbstractConstraintsTableModel)model).rowCount() : 0;
            for (Integer row : selectedRows) {
                if (row < realRows) {
                    Constraint constraint = getConstraintAt(row);
                    addToSet(constraint, names);
                }
            }
        }
        ClockNetworkView view = getClockReportView();
        if (view != null) {
            view.selectNetsByName(names);
        }
    }

    /**
     * Returns the associated clock networks table view.
     * @return  The corresponding ClockNetworkView if it exists, else null.
     */
    final ClockNetworkView getClockReportView() {
        // Follows floorplan view, then clock networks, then active report, then tree view; returns
        // null as soon as any link is missing.
        ClockNetworksView networks = parentWindow.getClockNetworks();
        if (networks != null) {
            ClockNetworkView2 view2 = networks.getActiveReport();
            if (view2 != null) {
                ClockNetworkView view = view2.getTreeView();
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the table model, if any.
     */
    protected ConstraintTableModel getActualConstraintsModel() {
        // Unwraps the table's model layers until a ConstraintTableModel is found; null when none
        // is present.
        TableModel model = TableModelWrapperUtils.getActualTableModel(table2.getModel(), ConstraintTableModel.class);
        if (!(model instanceof ConstraintTableModel)) {
            return null;
        }
        return (ConstraintTableModel)model;
    }

    /**
     * Returns the sub-model.
     */
    protected AbstractConstraintsTableModel getConstraintsModel() {
        // Null when the unwrapped model is not an AbstractConstraintsTableModel; most callers
        // below check for this before use.
        TableModel model = getActualModel();
        return model instanceof AbstractConstraintsTableModel ? (AbstractConstraintsTableModel)model : null;
    }

    /**
     * Returns the model column for a view column, or -1.
     */
    protected int getModelColumn(int viewColumn) {
        // Maps a view column to the table model index, then through the wrappers to the
        // constraints model, and finally through model.getModelColumn. Returns -1 when there is no
        // constraints model.
        AbstractConstraintsTableModel model = getConstraintsModel();
        if (model == null) {
            return -1;
        }
        viewColumn = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), table2.convertColumnIndexToModel(viewColumn), model);
        return model.getModelColumn(viewColumn);
    }

    /**
     * Returns the model column of the validated cell.
     */
    protected int getValidationColumn(ValidationObject vo) {
        // Non-table validation objects have no column, so -1 is returned.
        if (!(vo instanceof TableValidationObject)) {
            return -1;
        }
        TableValidationObject tvo = (TableValidationObject)vo;
        return getModelColumn(tvo.getColumn());
    }

    /**
     * Returns the model column of the changed cell.
     */
    protected int getChangeColumn(ChangeEvent event) {
        // Only CellChangeEvent carries a column; any other event gives -1.
        if (!(event instanceof CellChangeEvent)) {
            return -1;
        }
        CellChangeEvent tvo = (CellChangeEvent)event;
        return getModelColumn(tvo.getColumn());
    }

    /**
     * Returns the model index of the event.
     */
    protected int getChangeRow(ChangeEvent event) {
        // Maps view row, then table model row, then the row in the constraints model; returns -1
        // without a constraints model or for a non-cell event.
        AbstractConstraintsTableModel model = getConstraintsModel();
        if (model == null || !(event instanceof CellChangeEvent)) {
            return -1;
        }
        CellChangeEvent tvo = (CellChangeEvent)event;
        int row = tvo.getRow();
        row = table2.convertRowIndexToModel(row);
        row = TableModelWrapperUtils.getActualRowAt(table2.getModel(), row, model);
        return row;
    }

    public int getActualRowAt(int viewRow) {
        return table2.getActualRowAt(viewRow);
    }

    /**
     * Returns the actual row corresponding to the given item.
     */
    public int getActualRowOfObject(SelectableObject so) {
       // Combines the inherited getObjectIndex with the view-to-model mapping of getActualRowAt.
       return getActualRowAt(getObjectIndex(so));
    }

    /**
     * Creates a validator for the table.
     * @return a numeric validator for the model.
     */
    protected Validator createValidator() {
        // A null result means the edit is accepted. Only Float and Integer columns are checked, by
        // parsing the live editor text, and empty text is accepted. For example, "1.5" in an
        // Integer column fails parseInt and is rejected, while any text in a String column passes.
        Validator val = new Validator() {
            @Override
            public ValidationResult validating(ValidationObject vo) {
                // Without a constraints model, or for a non-table validation object, there is
                // nothing to check, so the edit passes.
                AbstractConstraintsTableModel model = getConstraintsModel();
                if (model == null) {
                    return null;
                }

                if (!(vo instanceof TableValidationObject)) {
                    return null;
                }
                ValidationResult result = null;
                Component component = table2.getEditorComponent();
                JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
                if (textComponent != null) {
                    String text = textComponent.getText();
                    if (text != null && !text.isEmpty()) { // Empty string is OK
                        // Uses the same column mapping as getModelColumn but stops before
                        // getModelColumn, because getColumnClass expects the constraints model's
                        // own column index.
                        int col = TableModelWrapperUtils.getActualColumnAt(table2.getModel(),
                                table2.convertColumnIndexToModel(((TableValidationObject)vo).getColumn()), model);
                        Class cls = model.getColumnClass(col);
                        if (cls == Float.class) {
                            try { 
                                Float.parseFloat(text);
                            }
                            catch (NumberFormatException ex) {
                                // Failed parse: returns a failing result whose message asks for a
                                // number or a blank.
                                result = new ValidationResult(0, false, 1, "Enter a numerical value or leave blank.");
                            }
                        }
                        else if (cls == Integer.class) { 
                            try { 
                                Integer.parseInt(text);
                            }
                            catch (NumberFormatException ex) {
                                result = new ValidationResult(0, false, 1, "Enter a integer value or leave blank.");
                            }
                        }
                    }
                }
                return result;
            }
        };
        return val;
    }

    /**
     * Returns the available constraint types.
     * @return A list of the possible values of constraint selection.
     */
    public ArrayList<ConstraintType> getConstraintTypes() {
        // Null when no constraints model is installed.
        TableModel model = getActualModel();
        if (model != null && model instanceof AbstractConstraintsTableModel) {
            return ((AbstractConstraintsTableModel)model).getConstraintTypes();
        }
        return null;
    }

    /**
     * Gets the object for the row.
     */
    @Override
    public SelectableObject getObjectAt(int row) {
        // The row is passed to getItemAt unconverted, so callers must supply a constraints-model
        // index.
        TableModel model = getActualModel();
        if (model != null && model instanceof AbstractConstraintsTableModel) {
            return ((AbstractConstraintsTableModel)model).getItemAt(row);
        }
        return null;
    }

    /** Does nothing. */
    @Override
    protected void doRemove(Iterator iterator) { }

    // ---------------------------------------------------------------------------
    // Context menu
    // ---------------------------------------------------------------------------

    /**
     * Populates the context menu. 
     */
    @Override
    protected void populateMenu(JPopupMenu menu) {
        // "Create Constraint" is enabled when a selected row is unchecked and "Do Not Create
        // Constraint" when one is checked; each sets the check state of all selected rows.
        ResourceMenuItem createConstraintsMenuItem = new ResourceMenuItem("Create Constraint", PaResource.ConstraintsSelectableTablePanel_CREATE_CONSTRAINT);
        createConstraintsMenuItem.setToggled(false);
        createConstraintsMenuItem.setEnabled(hasUnselectedRow());
        createConstraintsMenuItem.addActionListener(new ActionListener() {
           @Override
           public void actionPerformed(ActionEvent e) {
                 setSelectedConstraints(true);
           }
        });
        menu.add(createConstraintsMenuItem);

        ResourceMenuItem excludeConstraintsMenuItem = new ResourceMenuItem("Do Not Create Constraint", PaResource.ConstraintsSelectableTablePanel_DO_NOT_CREATE_CONSTRAINT);
        excludeConstraintsMenuItem.setToggled(false);
        excludeConstraintsMenuItem.setEnabled(hasSelectedConstraint());
        excludeConstraintsMenuItem.addActionListener(new ActionListener() {
           @Override
           public void actionPerformed(ActionEvent e) {
                 setSelectedConstraints(false);
           }
        });
        menu.add(excludeConstraintsMenuItem);
        menu.addSeparator();
        
        // After the two check items come select all, the subclass items, the clock network items
        // and finally the elide setting node, each group after a separator.
        menu.add(getSelectAllItem());

        menu.addSeparator();
        addExtraMenuItems(menu);

        menu.addSeparator();
        addClockMenuItems(menu);

        menu.addSeparator();
        // CountNode is an inner class of the table, bound to the same setting key that the
        // constructor reads for the alignment.
        FilterableTable2.CountNode mode = table2.new CountNode("TIMING_CONSTRAINTS_WIZARD_ELIDE_SETTING");
        menu.add(mode);
    }

    /**
     * Returns a name for a selectable object.
     */
    @Override
    protected String labelOf(SelectableObject so) {
        // The label is the object's getInfo(true) text.
        return so.getInfo(true);
    }

    /**
     * Sets the check state of the selected rows.
     */
    protected void setSelectedConstraints(boolean visible) {
        // Writes the Boolean into model column 0 only for rows whose check state differs, so rows
        // already in the target state are left untouched.
        int[] rows = table2.getSelectedRows();
        if (rows != null && rows.length > 0) {
           AbstractConstraintsTableModel constraintsModel = getConstraintsModel();
           for (int row : rows) {
              row = table2.getActualRowAt(row);
              if (constraintsModel.isRowChecked(row) != visible) {
                 constraintsModel.setValueAt(visible, row, 0);
              }
           }

        }
        // Buttons are refreshed explicitly because changing check states does not change the
        // selection, so the selection listener would not run.
        updateButtons();
    }

    @Override
    public void onCleanup() {
        // Base cleanup runs first, then the constraints model is cleared.
        super.onCleanup();
        TableModel model = getActualModel();
        if (model instanceof AbstractConstraintsTableModel) {
            ((AbstractConstraintsTableModel)model).clear();
        }
    }

    public boolean isModified() {
        TableModel model = getActualModel();
        // A model that is not an AbstractConstraintsTableModel counts as unmodified.
        return model instanceof AbstractConstraintsTableModel ? ((AbstractConstraintsTableModel)model).isModified() : false;
    }

    public Constraint getConstraintAt(int row) {
        TableModel model = getActualModel();
        AbstractConstraintsTableModel cModel = model instanceof AbstractConstraintsTableModel ? (AbstractConstraintsTableModel)model : null;
        // Maps the row of the table's model through the wrappers to the constraints model. Returns
        // null when there is no constraints model.
        row = cModel != null ? TableModelWrapperUtils.getActualRowAt(getTable2().getModel(), row, cModel) : -1;
        return cModel != null ? cModel.getConstraintAt(row) : null;
    }

    /**
     * Locates a row.
     * @return the index, or -1.
     */
    public int indexOfConstraint(ClockNode clock) {
        TableModel model = getActualModel();
        // Clocks are looked up by key rather than by constraint; returns -1 without a constraints
        // model.
        return model instanceof AbstractConstraintsTableModel ? ((AbstractConstraintsTableModel)model).indexOfKey(clock) : -1;
    }

    /**
     * Returns the row of the constraint, or -1. 
     */
    public int getRowOf(Constraint timing) {
        // ClockNode constraints go to the key lookup, and others to the model's indexOfConstraint.
        if (timing instanceof ClockNode) {
            return indexOfConstraint((ClockNode)timing);
        }
        TableModel model = getActualModel();
        return model instanceof AbstractConstraintsTableModel ? ((AbstractConstraintsTableModel)model).indexOfConstraint(timing) : -1;
    }

    /**
     * Checks for the row selection. 
     */
    public boolean isRowSelected(Constraint timing) {
        // Reads the Boolean check value in column 0, not the table selection. Returns false when
        // the constraint is not found or the value is not a Boolean.
        int row = getRowOf(timing);
        if (row >= 0) {
            TableModel model = getActualModel();
            Object bool = model != null ? model.getValueAt(row, 0) : null;
            if (bool instanceof Boolean) {
                return ((Boolean)bool).booleanValue();
            }
        }
        return false;
    }

    /**
     * Returns the number of constraint rows. 
     */
    public int getFixedRowCount() {
        // Returns 0 when no model is installed.
        AbstractConstraintsTableModel model = (AbstractConstraintsTableModel)getActualModel();
        return model != null ? model.rowCount() : 0;
    }

    /**
     * Checks for any selected rows representing real constraints.
     * @return  Returns TRUE if fixed rows are selected.
     */
    public boolean hasSelectedFixedRows() {
        // Treats selected indices below rowCount as fixed constraint rows. For example, with
        // rowCount 5, the selection {2, 7} gives true and {7} gives false.
        int[] rows = getTable2().getSelectedRows();
        if (rows != null && rows.length > 0) {
            int realRows = getActualModel() instanceof AbstractConstraintsTableModel ? ((AbstractConstraintsTableModel)getActualModel()).rowCount() : 0;
            for (int row : rows) {
                if (row < realRows) {    // fixed row
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks for any selected rows representing editable constraints.
     * @return  Returns TRUE if editable rows are selected.
     */
    public boolean hasSelectedEditableRows() {
        // True when a selected fixed row's constraint reports isSelected.
        int[] rows = getTable2().getSelectedRows();
        if (rows != null && rows.length > 0) {
            int realRows = getActualModel() instanceof AbstractConstraintsTableModel ? ((AbstractConstraintsTableModel)getActualModel()).rowCount() : 0;
            for (int row : rows) {
                if (row < realRows) {
                    Constraint cons = getConstraintAt(row);
                    if (cons.isSelected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Checks for any selected rows representing read-only constraints.
     * @return  Returns TRUE if read-only rows are selected.
     */
    public boolean hasSelectedDeletableRows() {
        // True when a selected fixed row's constraint reports isReadOnly.
        int[] rows = getTable2().getSelectedRows();
        if (rows != null && rows.length > 0) {
            int realRows = getActualModel() instanceof AbstractConstraintsTableModel ? ((AbstractConstraintsTableModel)getActualModel()).rowCount() : 0;
            for (int row : rows) {
                if (row < realRows) {
                    Constraint cons = getConstraintAt(row);
                    if (cons.isReadOnly()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Selects the row for the given constraint.
     * @param timing  The timing to find and activate
     * @param scroll  true to select and scroll to the row, false to only scroll to it
     */
    public void selectRow(Constraint timing, boolean scroll) {
        // Rows outside 0..getRowCount2()-1 are ignored. When scroll is false, the row is only
        // scrolled into view and the selection is left alone.
        int row = getRowOf(timing);
        if (row >= 0 && row < getRowCount2()) {
            if (!scroll) {
                getTable2().scrollRowToVisible(row);
            }
            else {
                setRowSelected(row, true, scroll);
            }
        }
    }

    /**
     * Selects the row for the given constraint.
     * @param c  The timing to find and select
     * @param isSelected    true to replace the selection, false to add to it
     * @param doIt  true to scroll to the row
     */
    public void selectAndScroll(Constraint c, boolean isSelected, boolean doIt) {
        // The same bounds check as selectRow, but the caller decides separately whether to replace
        // the selection and whether to scroll.
        int row = getRowOf(c);
        if (row >= 0 && row < getRowCount2()) {
            setRowSelected(row, isSelected, doIt);
        }
    }

    /**
     * Activates the row.
     * @param row  The row to activate
     * @param select  true to replace the selection, false to add to it
     * @param scroll  true to scroll to the row
     */
    public void setRowSelected(int row, boolean select, boolean scroll) {
        // Does nothing when there is no selection model or the row is past the table's row count.
        // Negative rows are screened out by the callers in this class.
        if (getTable2().getSelectionModel() != null && getTable2().getRowCount() > row) {
            if (select) {
                getTable2().setRowSelectionInterval(row, row);
            }
            else {
                getTable2().addRowSelectionInterval(row,row);
            }
            if (scroll) {
                getTable2().scrollRowToVisible(row);
            }
        }
    }

    /**
     * Deselects the row.
     * @param constraint  The constraint to deactivate
     */
    public void deselectRow(Constraint constraint) {
        // Rows outside the valid range are ignored and the selection is left as it is.
        int row = getRowOf(constraint);
        if (row >= 0 && row < getRowCount2()) {
            removeRowSelection(row);
        }
    }
    
    /**
     * Removes selection from the indicated row.
     * @param row  The row in the table to update
     */
    public void removeRowSelection(int row) {
        ListSelectionModel model = getTable2().getSelectionModel();
        if (model != null) {
            // Removes only this one index from the selection; other selected rows remain selected.
            model.removeIndexInterval(row,row);
        }
    }

    /**
     * Removes selection.
     */
    public void clearSelection() {
       ListSelectionModel model = getTable2().getSelectionModel();
       if (model != null) {
           // Leaves the check states untouched; only the table selection is cleared.
           model.clearSelection();
       }
    }

    /**
     * Detaches the panel from the previous selection model before attaching to the new one, so it
     * never listens to both. A null argument throws NullPointerException on addListener.
     */
    public void setTimingListener(SelectionModel2 listener) {
        if (selectionState != null) {
           selectionState.removeListener(this);
        }
        selectionState = listener;
        selectionState.addListener(this);
    }
    
    public void addTiming(Constraint c) {
        // Delegates to the model; nothing happens when the model is not an
        // AbstractConstraintsTableModel. The same applies to the three methods below.
        if (getActualModel() instanceof AbstractConstraintsTableModel ) {
            ((AbstractConstraintsTableModel)getActualModel()).appendConstraint(c);
        }
    }
    
    public void removeTiming(Constraint c) {
        if (getActualModel() instanceof AbstractConstraintsTableModel ) {
            ((AbstractConstraintsTableModel)getActualModel()).removeConstraint(c);
        }
    }
    
    public void setTimingAt(Constraint c, int index) { 
        if (getActualModel() instanceof AbstractConstraintsTableModel ) {
            ((AbstractConstraintsTableModel)getActualModel()).moveConstraint(c,index);
        }
    }
    
    public void updateTiming(Constraint c) {
        if (getActualModel() instanceof AbstractConstraintsTableModel ) {
            ((AbstractConstraintsTableModel)getActualModel()).refreshConstraint(c);
        }
    }
   
    /**
     * Queries whether clocks are supported.
     * @return always false at this level
     */
    public boolean isClockSupported() {
        // Default hook; while it returns false, openTimingDialog does nothing.
        return false;
    }
    
    /**
     * Opens the timing dialog for the first supported constraint type.
     */
    public void openTimingDialog() {
        // Runs the constraint command for the first type that is a ConstraintType2 other than
        // UNSUPPORTED, and stops there; other types are skipped.
        if (isClockSupported()) {
           ArrayList<ConstraintType> types = getConstraintTypes();
           for (ConstraintType type : types) {
              if ((type instanceof ConstraintType2) && (type != ConstraintType2.UNSUPPORTED)) {
                 XdcConstraintsView.executeConstraintCommand(source, (ConstraintType2)type);
                 break;
              }
           }
        }
    }
    
    /**
     * Marks a clock undefined.
     * @param label  The label to receive the message
     */
    public static void markUndefined(JLabel label) {
        // Shows the text "undefined" in red on the given label.
        label.setForeground(Color.RED);
        label.setText("undefined");
    }
    
    /**
     * Dummy implementers
     */
    
    public boolean isEditing() {
        // False when there is no table yet.
        return getTable2() != null ? getTable2().isEditing() : false;
    }
    
    @Override
    public boolean editingStarting(ChangeEvent e) {
        // Accepting every start lets the single-click editing set in the constructor proceed
        // unchecked.
        return true;
    }
    
    @Override
    public boolean editingStopping(ChangeEvent e) {
        // Accepting every stop means rejection is left to the validator.
        return true;
    }

    @Override
    public void editingStarted(ChangeEvent e) {}

    @Override
    public void editingCanceled(ChangeEvent e) {}

    @Override
    public void editingStopped(ChangeEvent e) {}

    @Override
    public void caretUpdate(CaretEvent e) {
        // Any caret movement in an editor hides the tooltip; does nothing if it was never created.
        if (tooltipPopup != null) {
            tooltipPopup.hide();
        }
    }
    
    /**
     * Returns the tooltip.
     * @return  the popup
     */
    public TooltipBalloon getTooltip() {
        // Created lazily and hidden at once, so the first call never pops up an empty balloon.
        if (tooltipPopup == null) {
            tooltipPopup = new TooltipBalloon(new MultilineLabel(""));
            tooltipPopup.hide();
        }
        return tooltipPopup;
    }

    /**
     * Accepts integers from min, inclusive, up to MAX_VALUE_LIMIT, exclusive. With min 1: "0"
     * fails, "1" passes, "1000000000" fails. "2147483648" overflows parseInt and fails as
     * non-numeric.
     */
    protected ValidationResult validateInteger(int min) {
        ValidationResult result = null;
        Component component = table2.getEditorComponent();
        JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
        if (textComponent != null) {
            String text = textComponent.getText();
            if (text != null && !text.isEmpty()) { // Empty string is OK
                boolean bad = false;
                try {
                    int val = Integer.parseInt(text);
                    bad = val < min || val >= MAX_VALUE_LIMIT;         
                }
                catch (NumberFormatException ex) {
                    bad = true;
                }
                if (bad) {
                     result = new ValidationResult(0, false, 1, "Enter an integer greater than or equal to " + min + " and less than " + MAX_VALUE_LIMIT);
                }
            }
        }
        return result;
    }
    
    /**
     * Accepts a float greater than zero: "0" and "-2" fail, "0.5" passes. Empty text is accepted.
     */
    protected ValidationResult validatePositive() {
        ValidationResult result = null;
        Component component = table2.getEditorComponent();
        JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
        if (textComponent != null) {
            String text = textComponent.getText();
            if (text != null && !text.isEmpty()) { // Empty string is OK
                boolean bad = false;
                try {
                    float val = Float.parseFloat(text);
                    if (val <= 0) {
                        bad = true;
                    }
                }
                catch (NumberFormatException ex) {
                    bad = true;
                }
                if (bad) {
                    result = new ValidationResult(0, false, 1, "Enter a positive number.");
                }
            }
        }
        return result;
    }
    
    /**
     * Empty text is always accepted; allowBlanks changes only the wording of the message. "-0.1"
     * fails and "0" passes.
     */
    protected ValidationResult validateNonNegative(boolean allowBlanks) {
        ValidationResult result = null;
        String msg = "Enter a non-negative number" + (allowBlanks ? " or leave blank." : ".");
        Component component = table2.getEditorComponent();
        JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
        if (textComponent != null) {
            String text = textComponent.getText();
            if (text != null && !text.isEmpty()) { // Empty string is OK
                boolean bad = false;
                try {
                    float val = Float.parseFloat(text);
                    if (val < 0) {
                        bad = true;
                    }
                }
                catch (NumberFormatException ex) {
                    bad = true;
                }
                if (bad) {
                    result = new ValidationResult(0, false, 1, msg);
                }
            }
        }
        return result;
    }
    
    /** 
     * Validates a general percent float.
     */
    protected ValidationResult validatePercent() {
        ValidationResult result = null;
        Component component = table2.getEditorComponent();
        JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
        if (textComponent != null) {
            String text = textComponent.getText();
            if (text != null && !text.isEmpty()) { // Empty string is OK
                boolean bad = false;
                try {
                    float val = Float.parseFloat(text);
                    if (val < 0.0 || val > 100.0) {
                        bad = true;
                    }
                }
                catch (NumberFormatException ex) {
                    bad = true;
                }
                if (bad) {
                    result = new ValidationResult(0, false, 1, "Enter a number between 0 and 100 or leave blank.");
                }
            }
        }
        return result;
    }

    /** 
     * Validates maximum value.
     */
    protected ValidationResult validateMaxValue() {
       // Accepts a float above 0 and at most 1E06: "1000000" passes, "1000001" and "0" fail.
       ValidationResult result = null;
       Component component = table2.getEditorComponent();
       JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
       if (textComponent != null) {
           String text = textComponent.getText();
           if (text != null && !text.isEmpty()) { // Empty string is OK
               boolean bad = false;
               try {
                   float val = Float.parseFloat(text);
                   if (val <= 0.0F || val > 1E06F) {
                      bad = true;
                   }
               }
               catch (NumberFormatException ex) {
                   bad = true;
               }
               if (bad) {
                   result = new ValidationResult(0, false, 1, "Enter a positive number no greater than 1000000.");
               }
           }
       }
       return result;
    }

    /** 
     * Validates minimum value.
     */
    protected ValidationResult validateMinValue() {
       // Rejects values at or below 0.001 after the float is widened to double for the comparison;
       // for example, "0.0005" fails and "0.002" passes.
       ValidationResult result = null;
       Component component = table2.getEditorComponent();
       JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
       if (textComponent != null) {
           String text = textComponent.getText();
           if (text != null && !text.isEmpty()) { // Empty string is OK
               boolean bad = false;
               try {
                   float val = Float.parseFloat(text);
                   if (val <= 0.001) {
                      bad = true;
                   }
               }
               catch (NumberFormatException ex) {
                   bad = true;
               }
               if (bad) {
                   result = new ValidationResult(0, false, 1, "Enter a number no smaller than 0.001.");
               }
           }
       }
       return result;
    }
    /** 
     * Validates a Tcl object name.
     */
    protected ValidationResult validateTclName() {
       // Only non-empty text is checked, with StringUtils2.isValidTclName.
       ValidationResult result = null;
       Component component = table2.getEditorComponent();
       JTextComponent textComponent = table2.getTextComponentForEditorComponent(component);
       if (textComponent != null) {
           String text = textComponent.getText();
           if (text != null && !text.isEmpty() && !StringUtils2.isValidTclName(text)) { // Empty string is OK
               result = new ValidationResult(0, false, 1, "Tcl object names cannot contain white space or any of the following characters: { } \\\\ $ * ? # ;");
           }
       }
       return result;
    }
    
    /**
     * Shared icon for clock rows.
     */
    public static Icons getClockIcon() {
        return Icons.CLOCK;
    }
    
    @Override
    protected SortableTable createTable() {
        // Returns the same ConstraintTable that initTable2 stores in table2.
        return initTable2();
    }

    /**
     * Cell renderer for the constraints tables.
     */
    public static class ConstraintsCellRenderer extends BaseCellRenderer {

       /**
        * Renders constraint cells on top of BaseCellRenderer, which receives the owning panel.
        */
       public ConstraintsCellRenderer(ConstraintsSelectableTablePanel tablePanel) {
          super(tablePanel);
       }

       @Override
       public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

          // The base renderer runs first; the alignment, font, colors, icon and enabled state set
          // below override its choices.
          super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
          // The cast assumes an AbstractConstraintsTableModel sits under the wrappers. Row and
          // column are then mapped into that model.
          AbstractConstraintsTableModel model = (AbstractConstraintsTableModel)TableModelWrapperUtils.getActualTableModel(table.getModel(), AbstractConstraintsTableModel.class);
          row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, model);
          int viewCol = table.convertColumnIndexToModel(col);
          int modelCol = TableModelWrapperUtils.getActualColumnAt(table.getModel(), viewCol, model);
          int actualCol = model.getModelColumn(modelCol);

          Class cls = model.getColumnClass(modelCol);
          // Classes whose direct superclass is Number, such as Float and Integer, are aligned to
          // the trailing edge; others, such as String, to the leading edge.
          setHorizontalAlignment(cls.getSuperclass() == Number.class ? JLabel.TRAILING : JLabel.LEADING);
          // Forces a plain font on every cell.
          setFont(getFont().deriveFont(Font.PLAIN));

          // Uses the table's selection foreground for selected rows and its normal foreground
          // otherwise.
          if (isSelected) {
             setForeground(table.getSelectionForeground());
          }
          else {
              setForeground(table.getForeground());
          }
          Constraint constraint = model.getConstraintAt(row);
          // The icon is cleared because one renderer instance paints every cell.
          setIcon(null);
          // Columns mapping to 1 or above are always enabled. Column 0, the check state, is greyed
          // out when the row has no constraint or its constraint is locked.
          setEnabled(actualCol >= 1 || (constraint != null && !constraint.isLocked()));
          return this;
       }
    }
}
