/*
 * Panel that lists design signals as bank rows in a JIDE tree table, grouping them under type rows
 * when the placement service reports a grip type, and offering bank assignment, auto-assignment
 * and unplacing. The constructor reads signals from the netlist's signal tree, builds the rows,
 * tracks the selected signal, builds the toolbar and expands the tree. reload clears the model,
 * reads the signals again, rebuilds the rows, expands them and reselects the remembered signal by
 * name. A BankChooserCell in the bank column opens a bank dialog, and its resetText starts an
 * AssignInstanceTask, while the toolbar actions collect checked bank rows and, after any
 * confirmation, run AutoAssignTask or UnplaceTask. Each task sets the shared assigning flag while
 * it runs and finishes by reloading the parent dialog.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.data.signal.Signal;
import ui.data.signal.SignalTree;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.table.editor.BaseCellEditor;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public class IOInstancesPanel extends ScrollableTreePanel
  implements ActionListener
{
  private final String instancePanelKey = "_io_instance_panel";
  private AdvancedIoPlannerDialog placeController;
  /**
   * Package-private model behind the table; populateRows fills it through addRowAfter, and the
   * searches below read it back with getRows(true).
   */
  IOInstanceTableModel instanceTableModel;
  private PlacementService placementService;
  private FloorplanDesign design;
  /**
   * Netlist signal tree; reloadSignals refills the same signals list from it instead of replacing
   * the list.
   */
  private SignalTree signalSource;
  private ArrayList<Signal> signals = new ArrayList();

  private ToolBarPanel treePanel;

  /**
   * Name of the signal last picked in the table; restoreSelection matches bank rows against it. It
   * stays null until a signal is selected, and then no row matches.
   */
  private String selectedSignalName;

  /**
   * Set to true by each task's execute and back to false in onFinished; while true, the instance
   * column draws the unplaced icon for every row that has an object.
   */
  boolean assigning = false;

  protected IOInstancesPanel(FloorplanView fpView, AdvancedIoPlannerDialog parent, Resource2 res, PlacementService service)
  {
    super(fpView, true, res);
    // The design must be set before initSignalSource, which reads its netlist.
    this.design = fpView.getDesign();
    this.placeController = parent;
    this.placementService = service;
    initSignalSource();
    this.instanceTableModel = new IOInstanceTableModel(new ArrayList());
    setTreeModel(this.instanceTableModel);
    // Column 1 is the table's check column, with a check box enabled in its header.
    this.table3.setCheckColumn(1);
    this.table3.setHeaderCheckEnabled(true);
    // Fills the same model that was just handed to setTreeModel.
    populateRows();

    // remember the selected signal so the selection survives a reload
    this.table3.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // The view row is converted to a model row before the lookup because sorting or filtering
        // can reorder the view; objects that are not Signals leave the previous name in place.
        int modelRow = SelectableTablePanel.toModelRow(IOInstancesPanel.this.getTable3(), IOInstancesPanel.this.table3.getSelectedRow());
        SelectableObject o = IOInstancesPanel.this.getObjectAt(modelRow);
        if ((o instanceof Signal))
          IOInstancesPanel.this.selectedSignalName = ((Signal)o).getName();
      }
    });

    this.treePanel = createTreePanel();

    this.treePanel.refreshSeparators();
    this.table3.expandAll();
    reloadRows();
  }

  @Override
  protected SortableTable createTable()
  {
    // Anonymous FilterableTreeTable that picks a renderer and an editor for each cell from the
    // model column and the row kind.
    this.table3 = new FilterableTreeTable(getResource())
    {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column)
      {
        // Converts the view column to a model column and then, through TableModelWrapperUtils, to
        // a column of instanceTableModel, so wrapping sort or filter models do not shift the cases
        // below.
        int actualIndex = TableModelWrapperUtils.getActualColumnAt(IOInstancesPanel.this.table3.getModel(), 
          IOInstancesPanel.this.table3.convertColumnIndexToModel(column), IOInstancesPanel.this.instanceTableModel);
        Row methodRow = IOInstancesPanel.this.table3.getRowAt(row);
        // This default renderer stays in place for the status and performance columns and for bank
        // cells on rows that are not BankRows.
        TableCellRenderer cellRenderer = new SelectableTablePanel.BaseCellRenderer(IOInstancesPanel.this);
        switch (actualIndex) {
        case 0:
          cellRenderer = new SelectableTablePanel.BaseCellRenderer(IOInstancesPanel.this) {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object obj, boolean isColumnSelected, boolean hasFocus, int row, int column) {
              super.getTableCellRendererComponent(table, obj, isColumnSelected, hasFocus, row, column);
              SelectableObject o = IOInstancesPanel.this.getObjectAt(SelectableTablePanel.toModelRow(IOInstancesPanel.this.getTable3(), row));
              if (o != null) {
                // While a task runs, every row with an object shows the unplaced icon instead of
                // its own icon.
                if (!IOInstancesPanel.this.assigning)
                  setIcon(IOInstancesPanel.this.getObjectIcon(o));
                else {
                  setIcon(Icons.CONTROLLER_UNPLACED.getSmallIcon());
                }
              }
              return this;
            }

            @Override
            protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
              super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
              // Applies the gray parenthesis styling after the base label styling.
              ComponentUtils.addGrayParenStyle(this);
            }
          };
          break;
        case 1:
          cellRenderer = new SelectCellRenderer(this, methodRow);
          break;
        case 2:
          if ((methodRow instanceof BankRow)) {
            String name = "IO Bank Chooser Panel";
            // A new chooser cell is built on each call and bound to this BankRow.
            IOInstancesPanel.BankChooserCell eventCell = new IOInstancesPanel.BankChooserCell(IOInstancesPanel.this, (BankRow)methodRow, PAResource2.IOInstancesTreeTablePanel_IO_BANK_CHOOSER_PANEL);

            cellRenderer = new IOInstancesPanel.TableCellRenderEditor(eventCell);
          }

        case 3:
        }

        // The renderer chosen for the tree column is wrapped in the table's tree cell renderer,
        // which delegates the cell content to it through setActualCellRenderer.
        if (column == getExpandableColumnViewIndex()) {
          TreeTableCellRenderer tableCellRenderer = (TreeTableCellRenderer)
            createCellRenderer();
          tableCellRenderer.setActualCellRenderer(cellRenderer);
          cellRenderer = tableCellRenderer;
        }
        return cellRenderer;
      }

      @Override
      public TableCellEditor getCellEditor(int row, int column)
      {
        int actualIndex = TableModelWrapperUtils.getActualColumnAt(IOInstancesPanel.this.table3.getModel(), 
          IOInstancesPanel.this.table3.convertColumnIndexToModel(column), IOInstancesPanel.this.instanceTableModel);
        Row methodRow = IOInstancesPanel.this.table3.getRowAt(row);

        // Column 1 breaks out to a BooleanCheckBoxCellEditor, and so does column 2 on rows that
        // are not BankRows; BankRows get a chooser editor in column 2, and every other column uses
        // the table's default column editor.
        switch (actualIndex)
        {
        case 1:
          break;
        case 2:
          if ((methodRow instanceof BankRow)) {
            String name = "IO Bank Chooser Panel";
            IOInstancesPanel.BankChooserCell eventCell = new IOInstancesPanel.BankChooserCell(IOInstancesPanel.this, (BankRow)methodRow, PAResource2.IOInstancesTreeTablePanel_IO_BANK_CHOOSER_PANEL);
            return new IOInstancesPanel.TableCellRenderEditor(eventCell);
          }
          break;
        default:
          return super.createColumnEditor(actualIndex);
        }

        return new BooleanCheckBoxCellEditor();
      } } ;
    return this.table3;
  }

  // 0 = no bank row selected, 1 = all selected, 2 = partially selected
  private int getSelectionState(InstanceTypeRow instanceTypeRow)
  {
    List children = instanceTypeRow.getChildren();

    int state = 0;
    boolean selected = false; boolean unselected = false;

    // Non-bank children are ignored, and the loop stops once both kinds have been seen; for
    // example, two selected banks and one unselected bank give 2, and a row with no bank children
    // gives 0.
    for (Object object : children) {
      if (!(object instanceof BankRow))
      {
        continue;
      }

      if (((BankRow)object).isSelected())
        selected = true;
      else {
        unselected = true;
      }

      if ((selected) && (unselected)) {
        break;
      }
    }
    if ((selected) && (unselected))
      state = 2;
    else if (selected)
      state = 1;
    else {
      state = 0;
    }

    return state;
  }

  public ToolBarPanel getTreePanel() {
    return this.treePanel;
  }

  private void initSignalSource() {
    this.signalSource = this.design.getNetlist().getSigTree();
    reloadSignals();
  }
  private void reloadSignals() {
    this.signals.clear();
    for (Signal signal : this.signalSource.getSignals(this.design)) {
      this.signals.add(signal);
    }
  }

  /**
   * Refreshes the list first so callers get the current signals; the list returned is this panel's
   * own field, which the next call clears and refills.
   */
  public ArrayList<Signal> getSignals() {
    reloadSignals();
    return this.signals;
  }

  protected void reload()
  {
    // The model is cleared first so that populateRows does not add a second copy of every row, and
    // the signals are read again before populateRows uses them.
    this.instanceTableModel.clear();
    reloadSignals();
    populateRows();
    expandAll();
    restoreSelection();
  }

  /**
   * Selects the first bank row whose signal name equals the remembered name; the selection is left
   * as it is when no row matches.
   */
  private void restoreSelection() {
    List rows = this.instanceTableModel.getRows(true);

    for (Object object : rows) {
      if (!(object instanceof BankRow)) {
        continue;
      }

      BankRow row = (BankRow)object;

      if (row.getSignal().getName().equals(this.selectedSignalName)) {
        this.table3.setSelectedRow(row);
        break;
      }
    }
  }

  // Signals with a grip type are grouped under a row for that type
  private void populateRows() {
    for (int i = 0; i < this.signals.size(); i++) {
      Signal signal = this.signals.get(i);

      // Each signal becomes one BankRow that holds its grip status as the note, its data rate as
      // the label and its placed banks from the placement service.
      BankRow instanceRow = new BankRow(this.instanceTableModel, signal);
      instanceRow.setNote(this.placementService.getGripStatus(signal));
      instanceRow.setLabel(this.placementService.getDataRate(signal));
      instanceRow.setBanks(this.placementService.getPlacedBanks(signal));
      String type = this.placementService.getGripType(signal);

      // A type that isNotEmpty rejects puts the row at top level through a null parent; otherwise
      // the row goes under the shared type row, so two type-A signals and one untyped signal give
      // one type row with two children plus one top-level row.
      if (StringUtils2.isNotEmpty(type)) {
        InstanceTypeRow typeRow = findOrCreateTypeRow(type);
        addRowAfter(typeRow, instanceRow);
      } else {
        addRowAfter((TreeRow)null, (TreeRow)instanceRow);
      }
    }
  }

  /**
   * Searches the model rows for an exact, case-sensitive type name; the first signal of a new type
   * creates the type row at top level, and later signals of that type reuse it.
   */
  private InstanceTypeRow findOrCreateTypeRow(String type) {
    List typeRows = this.instanceTableModel.getRows(true);

    for (Object typeRowObj : typeRows) {
      if (!(typeRowObj instanceof InstanceTypeRow))
      {
        continue;
      }

      InstanceTypeRow typeRow = (InstanceTypeRow)typeRowObj;
      String curType = typeRow.getType();
      if (curType.equals(type)) {
        return typeRow;
      }
    }

    InstanceTypeRow typeRow = new InstanceTypeRow(this.instanceTableModel, type);
    addRowAfter((TreeRow)null, (TreeRow)typeRow);
    return typeRow;
  }

  @Override
  protected void populateMenu(JPopupMenu menu)
  {
  }

  private ToolBarPanel createTreePanel() {
    ToolBarPanel filterBar = new ToolBarPanel("IO Instances", this, this.source);

    createSearchAction(this, filterBar, this, "nibble_instance_tree_panel");

    // The expand and collapse buttons share one ExpandCollapseAction, which tells them apart by
    // the action command.
    ExpandCollapseAction expandCol = new ExpandCollapseAction();
    String collapseCommand = "Collapse All";
    filterBar.addNamedButton("collapse_all", collapseCommand, PAResource2.IOInstancesTreeTablePanel_COLLAPSE_ALL, this, expandCol, "_io_instance_panel");

    String expandCommand = "Expand All";
    filterBar.addNamedButton("expand_all", expandCommand, PAResource2.IOInstancesTreeTablePanel_EXPAND_ALL, this, expandCol, "_io_instance_panel");

    ResourceJideButton unplaceButton = 
      new ResourceJideButton("Unplace Ports for Instances", PAResource2.IOInstancesTreeTablePanel_UNPLACE_PORTS_FOR_INSTANCES);

    Icon icon = Icons.UNPLACE_PORTS.getIcon();
    // setAction comes before setIcon because setting an Action reconfigures the button's icon from
    // the action; the explicit icon then overrides it.
    unplaceButton.setAction(new UnplaceAction());
    unplaceButton.setIcon(icon);
    filterBar.addButton(unplaceButton);

    ResourceJideButton autoAssignButton = 
      new ResourceJideButton("Auto-Assign Instances", PAResource2.IOInstancesTreeTablePanel_AUTO_ASSIGN_INSTANCES);

    icon = Icons.AUTOPLACE_IO_PORTS.getIcon();
    autoAssignButton.setAction(new AutoAssignAction());
    autoAssignButton.setIcon(icon);
    filterBar.addButton(autoAssignButton);

    return filterBar;
  }

  /**
   * Runs an AssignInstanceTask for one signal and its chosen banks inside a ProgressDialog owned
   * by this panel.
   */
  private void openAssignDialog(Signal signal, ArrayList<IOBank> ports)
  {
    AssignInstanceTask task = new AssignInstanceTask(signal, ports);
    ProgressDialog dlg = new ProgressDialog(this, task, true, false);
    dlg.start();
  }

  private void confirmAutoAssign(ArrayList<Signal> signals) {
    // Only signals the service reports as already placed lead to a question; when there are none,
    // the task starts without asking.
    ArrayList placedSignals = this.placementService.filterPlacedSignals(signals);

    if (placedSignals.size() > 0) {
      String title = "Auto-Assign Instances";
      String answerMsg = "This action will change the placement. Do you want to continue?";
      StringBuilder listBuilder = new StringBuilder();
      listBuilder.append("This action will change the placement for ");
      // Builds a comma-separated list, so placed signals a and b give "This action will change the
      // placement for a, b. Do you want to continue?".
      for (int i = 0; i < placedSignals.size(); i++) {
        Signal s = (Signal)placedSignals.get(i);
        listBuilder.append(s.getName());
        if (i != placedSignals.size() - 1) {
          listBuilder.append(", ");
        }
      }

      answerMsg = listBuilder.toString();
      answerMsg = answerMsg + ". Do you want to continue?";

      // Any return other than 0 cancels without starting the task.
      if (HOptionPane.showMessageOfType(null, answerMsg, 
        title, 0, 3) != 0) {
        return;
      }
    }

    AutoAssignTask task = new AutoAssignTask(signals);
    ProgressDialog dlg = new ProgressDialog(this, task, true, false);
    dlg.start();
  }

  /**
   * Follows the same pattern as confirmAutoAssign: it lists the placed signals that would be
   * unplaced, asks, and then runs UnplaceTask.
   */
  private void confirmUnplace(ArrayList<Signal> signals) {
    ArrayList placedSignals = this.placementService.filterPlacedSignals(signals);

    if (placedSignals.size() > 0) {
      String title = "Unplace Ports for IP Instances";
      String answerMsg = "This action will unplace the instances. Do you want to continue?";
      StringBuilder listBuilder = new StringBuilder();
      listBuilder.append("This action will unplace ");
      for (int i = 0; i < placedSignals.size(); i++) {
        Signal s = (Signal)placedSignals.get(i);
        listBuilder.append(s.getName());
        if (i != placedSignals.size() - 1) {
          listBuilder.append(", ");
        }
      }

      answerMsg = listBuilder.toString();
      answerMsg = answerMsg + ". Do you want to continue?";

      if (HOptionPane.showMessageOfType(null, answerMsg, 
        title, 0, 3) != 0) {
        return;
      }
    }

    UnplaceTask task = new UnplaceTask(signals);
    ProgressDialog dlg = new ProgressDialog(this, task, true, false);
    dlg.start();
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
  }

  private class ExpandCollapseAction extends AbstractAction
  {
    private ExpandCollapseAction()
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      String action = e.getActionCommand();
      // Any command other than expand_all, including null, collapses.
      if ("expand_all".equals(action))
        IOInstancesPanel.this.expandAll();
      else
        IOInstancesPanel.this.collapseAll();
    }
  }

  private class UnplaceAction extends AbstractAction
  {
    private UnplaceAction()
    {
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
      // The checked bank rows decide the signals, not the table's row selection; with nothing
      // checked the button does nothing.
      ArrayList selectedSignals = IOInstancesPanel.this.getSelectedSignals();

      if (!selectedSignals.isEmpty())
        IOInstancesPanel.this.confirmUnplace(selectedSignals);
    }
  }

  private class AutoAssignAction extends AbstractAction
  {
    private AutoAssignAction()
    {
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
      ArrayList selectedSignals = IOInstancesPanel.this.getSelectedSignals();

      if (!selectedSignals.isEmpty())
        IOInstancesPanel.this.confirmAutoAssign(selectedSignals);
    }
  }

  /**
   * Collects signals from checked BankRows in model order; type rows are skipped, so a checked
   * type row counts only through its children, which setValueAt checks along with it.
   */
  private ArrayList<Signal> getSelectedSignals()
  {
    ArrayList selectedSignals = new ArrayList();
    List rows = this.instanceTableModel.getRows(true);

    for (Object object : rows) {
      if (!(object instanceof BankRow)) {
        continue;
      }

      BankRow row = (BankRow)object;

      if (row.isSelected()) {
        selectedSignals.add(row.getSignal());
      }
    }

    return selectedSignals;
  }

  /**
   * Serves one BrowsableTextField as both renderer and editor: each use loads the cell value into
   * the field and removes the text field border, and the edited value is read back from the field.
   */
  public class TableCellRenderEditor extends BaseCellEditor
  {
    private BrowsableTextField cellPanel;

    public TableCellRenderEditor(BrowsableTextField cellPanel)
    {
      this.cellPanel = cellPanel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      this.cellPanel.setValue(value);
      this.cellPanel.getTextField().setBorder(null);
      return this.cellPanel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      this.cellPanel.setValue(value);
      this.cellPanel.getTextField().setBorder(null);
      return this.cellPanel;
    }

    @Override
    public Object getCellEditorValue() {
      return this.cellPanel.getValue();
    }
  }

  /**
   * Browsable text field bound to one BankRow; the dialog it opens depends on the signal's grip
   * type.
   */
  class BankChooserCell extends BrowsableTextField
  {
    private IoBanksChooserDialog softDialog;
    private IoBanksSelectionDialog hardDialog;
    private BankRow row;

    public BankChooserCell(Component parent, BankRow row, Resource2 res)
    {
      super(parent, res, false);
      this.row = row;
      getTextField().setBackground(Color.WHITE);
    }

    // Returns true when the banks chosen in the dialog differ from the current ones
    @Override
    protected boolean isBrowseAccepted() {
      // The dialog gets a copy of the current banks, so the row's own list is still unchanged for
      // the comparison below.
      ArrayList portCopy = new ArrayList(this.row.getBanks());

      // A grip type of "hard mc", in any case, opens the selection dialog and any other type opens
      // the chooser dialog; the grip type must not be null here.
      if (IOInstancesPanel.this.placementService.getGripType(this.row.getSignal()).equalsIgnoreCase("hard mc"))
      {
        this.hardDialog = new IoBanksSelectionDialog(IOInstancesPanel.this.placeController, IOInstancesPanel.this.source.asDebuggableView(), this.row.getSignal(), portCopy, IOInstancesPanel.this.placementService);

        this.hardDialog.showCentered();

        // The two containsAll checks compare the lists as sets, so [B1, B2] against [B2, B1]
        // counts as unchanged and returns false, while [B1] against [B1, B2] is a change.
        if ((this.hardDialog.getSelectedBanks().containsAll(this.row.getBanks())) && 
          (this.row.getBanks().containsAll(this.hardDialog.getSelectedBanks())))
        {
          return false;
        }
        return true;
      }

      this.softDialog = new IoBanksChooserDialog(IOInstancesPanel.this.placeController, IOInstancesPanel.this.source.asDebuggableView(), this.row.getSignal(), portCopy, IOInstancesPanel.this.placementService);

      this.softDialog.showCentered();

      if ((this.softDialog.getSelectedBanks().containsAll(this.row.getBanks())) && 
        (this.row.getBanks().containsAll(this.softDialog.getSelectedBanks())))
      {
        return false;
      }
      return true;
    }

    @Override
    protected String getObjectName()
    {
      if ((this.softDialog != null) || (this.hardDialog != null)) {
        ArrayList ports = getSelectedPorts();

        StringBuilder listBuilder = new StringBuilder();
        for (int i = 0; i < ports.size(); i++) {
          IOBank bank = (IOBank)ports.get(i);
          listBuilder.append(bank.getName());

          if (i != ports.size() - 1) {
            listBuilder.append(", ");
          }
        }
      }

      return null;
    }

    @Override
    public void resetText()
    {
      // Stops any active cell edit, then starts the assign task with the banks picked in the last
      // dialog.
      super.resetText();
      if (IOInstancesPanel.this.table3.getCellEditor() != null) {
        IOInstancesPanel.this.table3.getCellEditor().stopCellEditing();
      }
      IOInstancesPanel.this.openAssignDialog(this.row.getSignal(), getSelectedPorts());
    }

    /**
     * Uses the same grip-type test as isBrowseAccepted, so it must only run after that method has
     * opened the matching dialog; the dialog field is null until then.
     */
    private ArrayList<IOBank> getSelectedPorts() {
      ArrayList ports;
      if (IOInstancesPanel.this.placementService.getGripType(this.row.getSignal()).equalsIgnoreCase("hard mc")) {
        ports = this.hardDialog.getSelectedBanks();
      }
      else
      {
        ports = this.softDialog.getSelectedBanks();
      }
      return ports;
    }
  }

  /**
   * Progress task that passes the signal and its chosen banks to buildBankList; a non-empty
   * returned message is shown as an error after the parent dialog reloads.
   */
  private class AssignInstanceTask extends MessageDialogBase
  {
    private String errorMessage;
    private Signal signal;
    private ArrayList<IOBank> ports;

    public AssignInstanceTask(Signal signal, ArrayList<IOBank> ports)
    {
      this.signal = signal;
      this.ports = ports;
    }

    @Override
    public String getTitle()
    {
      return "Assign Instance";
    }

    @Override
    public String getMessage() {
      return "Assigning ports for instance...";
    }

    @Override
    public void execute() {
      IOInstancesPanel.this.assigning = true;
      this.errorMessage = IOInstancesPanel.this.placementService.buildBankList(this.signal, this.ports);
    }

    @Override
    public void onFinished(int result) {
      IOInstancesPanel.this.assigning = false;
      IOInstancesPanel.this.placeController.reload();
      if (StringUtils2.isNotEmpty(this.errorMessage)) {
        HOptionPane.showTranslated(IOInstancesPanel.this, this.errorMessage, "Place Controller", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Follows the same flow as AssignInstanceTask for all the checked signals, using
   * summarizeSignals' return as the error text.
   */
  private class AutoAssignTask extends MessageDialogBase
  {
    private String errorMessage;
    private ArrayList<Signal> signals;

    public AutoAssignTask(ArrayList<Signal> signals)
    {
      this.signals = signals;
    }

    @Override
    public String getTitle()
    {
      return "Auto-Assign Instances";
    }

    @Override
    public String getMessage() {
      return "Auto-Assigning instances...";
    }

    @Override
    public void execute() {
      IOInstancesPanel.this.assigning = true;
      this.errorMessage = IOInstancesPanel.this.placementService.summarizeSignals(this.signals);
    }

    @Override
    public void onFinished(int result) {
      IOInstancesPanel.this.assigning = false;
      IOInstancesPanel.this.placeController.reload();
      if (StringUtils2.isNotEmpty(this.errorMessage)) {
        HOptionPane.showTranslated(IOInstancesPanel.this, this.errorMessage, "Auto-Assign Instances", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Passes the checked signals to assignSignals and reloads the parent dialog; it keeps no error
   * text.
   */
  private class UnplaceTask extends MessageDialogBase
  {
    private ArrayList<Signal> signals;

    public UnplaceTask(ArrayList<Signal> signals)
    {
      this.signals = signals;
    }

    @Override
    public String getTitle()
    {
      return "Auto-Assign Instances";
    }

    @Override
    public String getMessage() {
      return "Auto-Assigning instances...";
    }

    @Override
    public void execute() {
      IOInstancesPanel.this.assigning = true;
      IOInstancesPanel.this.placementService.assignSignals(this.signals);
    }

    @Override
    public void onFinished(int result) {
      IOInstancesPanel.this.assigning = false;
      IOInstancesPanel.this.placeController.reload();
    }
  }
}
