/*
 * Lets the user place memory-controller signal groups on device byte groups through a tree table.
 * Its nodes run from SLR (multi-SLR parts only) to bank column, IO bank and qualifying byte group,
 * and the PARAM column has a combo-box editor listing placed signal names. Placement changes go
 * through PortCommands or the grip manager handle. refresh then re-reads the signal tree into the
 * existing rows, and updateErrorBar re-runs per-signal DRC, marks failing rows red and fills the
 * banner with errors or placement warnings. rowBySignal, the two signal vectors and the modified
 * flag are shared state that these paths rebuild or update, while toolbar actions unplace,
 * auto-place or open a signal group dialog.
 */
package ui.dlg.bankselect;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.AppWindow;
import ui.PlanAhead;
import ui.bdcmd.PortCommands;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.chip.Chip;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.lists.SiteGroupIterator;
import ui.data.grip.grip;
import ui.data.signal.AllSignalGroup;
import ui.data.signal.ControllerSet;
import ui.data.signal.ErrorEntry;
import ui.data.signal.ErrorIterator;
import ui.data.signal.DrcResult;
import ui.data.signal.PortPlacement;
import ui.data.signal.Signal;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalTree;
import ui.dlg.base.ColorBorderPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.projecti;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.text.TextFormatter;
import ui.utils.popup.Popup2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.utils.i.i.table.CellState;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.packagetree.CellEditors;
import ui.views.messages.MessageDialogBase;
import ui.views.messages.MessageEntry;
import ui.views.messages2.CrossProbeUtils;
import ui.views.messages2.MessageSeverity;
import ui.views.propertyeditor.TableCells;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class MigPlanningPanel extends AbstractTreeTablePanel implements ClipboardOwner {

  /**
   * The design session that every grip, DRC and signal-tree query goes through; set once in the
   * constructor.
   */
  private FloorplanSession project;

  // the signal tree accessor
  private SignalTree signalTree;
  private ToolBarPanel toolbar;
  // index of signals to nodes in the tree model
  protected HashMap<SignalGroup, BankEvent> rowBySignal;
  /**
   * Byte-level signal groups that pass PortCommands.isValidSignalGroup; replaced with a new Vector
   * by every refreshSignalLists call, so a reference held by a caller does not see later changes.
   */
  private Vector<SignalGroup> placedSignals;
  /**
   * Every signal listed by the signal tree, whether or not its groups are valid; replaced together
   * with placedSignals.
   */
  private Vector<Signal> signalGroups;

  // true if the session was changed by the mig planning view
  private boolean modified;
  /**
   * Passed with both the expand and collapse toolbar buttons when they are registered.
   */
  static final String migViewKey = "_mig_view";
  // the message bar shows the placement status
  private ColorBorderPanel messageBar = new ColorBorderPanel(false, getBackground());
  // told whether the current placement is valid; may be null
  private PlacementStateListener parentPanel;
  private static final String unplaceLabel = "Unplace";
  private static final String autoPlaceLabel = "Auto-place";

  /**
   * The call order matters. project and signalTree must be set before buildToolbar, which reads
   * the signal groups. createModel must run before configureTable, which fills treeModel and
   * rowBySignal. rowBySignal must be filled before updateErrorBar so that DRC errors can be
   * attached to rows.
   */
  public MigPlanningPanel(AppWindow parent, boolean offerDismiss, boolean cancellable,
      Resource2 title, FloorplanSession project, PlacementStateListener listener) {
    super(parent, offerDismiss, cancellable, title);
    this.project = project;
    // The MIG manager is loaded here; unloadManager and PlacePortsTask unload it again through the
    // grip manager.
    PortCommands.loadMigManager(project);
    this.signalTree = project.getNetlistApi().getSigTree();
    this.rowBySignal = new HashMap<SignalGroup, BankEvent>();
    this.selectionState = project.getSelection();
    this.parentPanel = listener;

    buildToolbar();
    disableSorting();
    refreshSignalLists();
    installSelection();
    createModel();
    configureTable();
    getTable3().expandAll();

    // DRC runs once here, before the first updateErrorBar reads per-signal results through
    // collectErrors.
    PortCommands.runDrc(project);
    updateErrorBar();
    setExportEnabled(false);
  }

  BannerPanel2 getErrorBar() {
    return messageBar;
  }

  ToolBarPanel getToolbar() {
    return toolbar;
  }

  /**
   * selectedSignal must be non-null. When it is non-empty, the AllSignalGroup name comes first,
   * followed by every placed signal name in signal-tree order. With placed groups A and B, ""
   * gives [A, B], while "A" gives the AllSignalGroup name, then A, B.
   */
  public Vector<String> getSignalNames(String selectedSignal) {
    Vector<String> result = new Vector<String>();
    if (!selectedSignal.isEmpty()) {
      result.add(new AllSignalGroup().getName());
    }
    for (SignalGroup signal : getPlacedSignals()) {
      result.add(signal.getName());
    }
    return result;
  }

  /**
   * Re-reads the signal tree on each call before returning the newly built vector.
   */
  public Vector<SignalGroup> getPlacedSignals() {
    refreshSignalLists();
    return placedSignals;
  }

  /**
   * Also rebuilds both lists from the signal tree on each call.
   */
  public List<Signal> getSignalGroups() {
    refreshSignalLists();
    return signalGroups;
  }

  /**
   * Each signal from the tree goes into signalGroups. Each of its groups goes into placedSignals
   * only when PortCommands reports the group as valid.
   */
  private void refreshSignalLists() {
    placedSignals = new Vector<SignalGroup>();
    signalGroups = new Vector<Signal>();
    for (Signal sig : this.signalTree.listSignals(project)) {
      signalGroups.add(sig);
      for (Iterator iter = sig.getGroups().iterator(); iter.hasNext();) {
        SignalGroup group = (SignalGroup) iter.next();
        if (PortCommands.isValidSignalGroup(project, group)) {
          placedSignals.add(group);
        }
      }
    }
  }

  /**
   * Linear, case-sensitive search of a newly built controller set; returns null when no name
   * matches exactly, which isControllerPlaced treats as unplaced.
   */
  private Signal findSignalGroup(String groupName) {
    for (Signal sig : getControllerSet()) {
      if (sig.getName().compareTo(groupName) == 0) {
        return sig;
      }
    }
    return null;
  }

  public boolean isModified() {
    return modified;
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {

  }

  /**
   * Return the icon to display the given SelectableObject.
   *
   * @param obj object to display
   * @return Icon to display object
   */
  @Override
  public Icon getIcon3(SelectableObject obj) {
    if (obj == null) {
      return null;
    } else {
      ObjectType2 type = obj.getObjectType();
      if (type == ObjectType.IOBANK) {
        // used turns true once any byte group maps to a signal; unusued stays true only if every
        // group maps to one, or the bank has no groups, and then the fully used icon is chosen.
        // With four groups of which two are mapped, the flags end true and false, giving the
        // partial icon. With none mapped, both are false, giving the unused icon.
        boolean used = false;
        boolean unusued = true;
        Iterator iter = ((IOBank) obj).groupIter().iterator();
        while (iter.hasNext()) {
          ByteGroup grp = (ByteGroup) iter.next();
          if (signalTree.signalOf(project, grp) != null) {
            used = true;
          }
          else {
            unusued = false;
          }
        }
        if (unusued) {
          return Icons.USED_IOBANK.toIcon();
        }
        else if (used) {
          return Icons.PARTIALLY_USED_IOBANK.toIcon();
        }
        else {
          return Icons.UNUSED_IOBANK.toIcon();
        }
      }
      if (type == ObjectType.BYTE_GROUP) {
        // Without a session no signal lookup is possible, so the byte group is shown as unplaced.
        FloorplanSession prj = this.project;
        if (prj == null) {
          return Icons.BYTE_GROUP_UNPLACED.toIcon();
        }
        SignalTree tree = prj.getNetlistApi().getSigTree();
        SignalGroup sig = tree.signalOf(prj, (ByteGroup) obj);
        if (sig != null) {
          return Icons.BYTE_GROUP_PLACED.toIcon();
        } else {
          return Icons.BYTE_GROUP_UNPLACED.toIcon();
        }
      }
      if (type == ObjectType.CHIP) {
        return Icons.SLR.toIcon();
      }
    }
    // Any other object type gets no icon.
    return null;
  }

  private void disableSorting() {
    // The null check is needed because table3 may not exist yet when this is called from the
    // constructor.
    if (table3 != null) {
      table3.setSortingEnabled(false);
    }
  }

  private void createModel() {
    // The model starts empty; configureTable fills it through clearAndRebuild and rebuildTree.
    ArrayList<BankEvent> modelConfig = new ArrayList<BankEvent>();
    treeModel = new ColumnTableModel(modelConfig);
    setModel4(treeModel);
  }

  protected void configureTable() {
    // The row rebuild is bracketed by setRestoring(true) and setRestoring(false) on the preference
    // helper, when the table has one.
    TablePreferenceSupport pref = table3.getTableHelper();
    if (pref != null) {
      pref.setRestoring(true);
    }
    clearAndRebuild();
    if (pref != null) {
      pref.setRestoring(false);
    }

    if (table3 instanceof CellState && table3.isEditable3()) {
      table3.isVisible2();
    }
    if (table3 != null) {
      // Only the last column absorbs width changes.
      table3.setAutoResizeMode(SortableTable.AUTO_RESIZE_LAST_COLUMN);
    }
  }

  /**
   * Emptying the signal index first keeps entries from a previous tree from pointing at discarded
   * rows.
   */
  protected void clearAndRebuild() {
    rowBySignal.clear();
    rebuildAll();
  }

  public ControllerSet getControllerSet() {
    // Builds a new ControllerSet from the grip manager on every call, so loops such as
    // hasPlacedGroups query the current design each time they start.
    long gripMgr = projecti.Design_getGripMgr(project.getDesignSpecificAttrs().getPointer());
    long pg = grip.getControllers(gripMgr);
    ControllerSet groups = new ControllerSet(pg, true);
    return groups;
  }

  /**
   * Column nodes normally already exist from createColumnMap; one is created here only for an
   * index missing from the map. The selected byte names are fetched again for each bank.
   */
  private void addBankRow(IOBank bank, BankEvent parentGroup, Map<Integer, BankEvent> columns) {
    Integer column = getColumnIndex(bank);
    BankEvent columnNode;
    if (columns.get(column) != null) {
      columnNode = columns.get(column);
    } else {
      columnNode = addRow(new SelectableItem(("Column:" + column), column.toString()), parentGroup);
      columns.put(column, columnNode);
    }
    addBankRows(bank, columnNode, getSelectedIds());
  }

  /**
   * An SLR whose bank list comes back empty gets no node at all. Column nodes are created before
   * any bank row, so they appear in the order their indices first occur.
   */
  private void addSlrRow(Chip slr) {
    SelectableItem slrObject = new SelectableItem(slr.getName(), slr);
    ArrayList<IOBank> bankList = getBanksForSlr(slr.getBanks(project.getPartHolder()), slr);

    if (!bankList.isEmpty()) {
      BankEvent slrNode = addRow(slrObject, null);
      Map<Integer, BankEvent> columns = createColumnMap(bankList, slrNode);
      for (IOBank bank : bankList) {
        addBankRow(bank, slrNode, columns);
      }
    }
  }

  /**
   * Creates one column node per distinct index, in first-seen order. For example, banks in columns
   * 1, 0, 1 give nodes "Column:1" then "Column:0". Banks without pins or with pin names that do
   * not match all fall in column 0.
   */
  private Map<Integer, BankEvent> createColumnMap(ArrayList<IOBank> bankList, BankEvent slr) {
    Map<Integer, BankEvent> columns = new HashMap<Integer, BankEvent>();
    for (IOBank bank : bankList) {
      Integer column = getColumnIndex(bank);
      if (columns.get(column) == null) {
        columns.put(column, addRow(new SelectableItem(("Column:" + column), column.toString()), slr));
      }
    }
    return columns;
  }

  private void rebuildTree() {
    treeModel.clear();
    rowBySignal.clear();

    BankNamer devicePlacer = project.getPartDevice();
    DeviceGrid chipDevice = project.getPartHolder();
    // Multi-SLR parts get one top-level node per SLR, in the reverse of getSlrs order. Single-SLR
    // parts put the column nodes at the top level.
    if (chipDevice.getSlrCount() > 1) {  // we have an MCM design
      ArrayList<Chip> slrList = new ArrayList<Chip>(chipDevice.getSlrs());
      Collections.reverse(slrList);
      for (Chip slr : slrList) {
        addSlrRow(slr);
      }
    } else {        // monolithic design

      ArrayList<IOBank> bankList = new ArrayList<IOBank>(devicePlacer.getIoBanks());
      // Column nodes are made from every device bank, while the bank rows follow the list returned
      // by the grip manager.
      Map<Integer, BankEvent> columns = createColumnMap(bankList, null);
      for (IOBank bank : getBanksForSlr(bankList, null)) {
        addBankRow(bank, null, columns);
      }
    }
  }

  /**
   * Asks the grip manager for bank ids: all package banks when slr is null, otherwise those of the
   * SLR given by its index string. A zero handle means no list, and bankList is returned as is.
   * Otherwise the result follows the grip manager's order, and each id is parsed with
   * Integer.parseInt, which throws NumberFormatException on non-numeric text.
   */
  private ArrayList<IOBank> getBanksForSlr(ArrayList<IOBank> bankList, Chip slr) {
    long gripMgr = projecti.Design_getGripMgr(project.getDesignSpecificAttrs().getPointer());
    long bl = 0;
    if (slr == null) {
      bl = grip.GripMgr_getAllPkgBanks(gripMgr);
    } else {
      bl = grip.GripMgr_getBanksOfSLR(gripMgr, Integer.toString(slr.getIndex()));
    }
    if (bl == 0) {
      return bankList;
    }
    StringList selectedBytes = new StringList(bl);
    ArrayList<String> l = selectedBytes.getItems();
    ArrayList<IOBank> bankEventList = new ArrayList<IOBank>();
    for (String be : l) {
      bankEventList.add(findBankById(bankList, Integer.parseInt(be)));
    }
    return bankEventList;
  }

  /**
   * Returns the first bank with a matching id, or null.
   */
  private IOBank findBankById(ArrayList<IOBank> bankList, int Id) {
    for (IOBank bank : bankList) {
      if (bank.getId() == Id) {
        return bank;
      }
    }
    return null;
  }

  /**
   * Copies the byte-group names from PortCommands.getBankBytes into a plain list, so addBankRows
   * can test membership by name.
   */
  private ArrayList<String> getSelectedIds() {
    StringList selectedBytes = PortCommands.getBankBytes(project);
    ArrayList<String> result = new ArrayList<String>();
    selectedBytes.copyTo(result);
    return result;
  }

  /**
   * Removes each placed signal from the session selection, when there is one, before the lists are
   * rebuilt.
   */
  private void unregisterSignals() {
    if (placedSignals != null) {
      for (SignalGroup signal : placedSignals) {
        if (selectionState != null) {
          selectionState.deselect(signal);
        }
      }
    }
  }

  /**
   * Rows are kept; only each byte-group row's signal and the rowBySignal index are recomputed
   * after the grip state is refreshed. The map is cleared and placedSignals rebuilt before
   * remapping, so no entry survives for a signal that moved or was unplaced.
   */
  private void refresh() {
    unregisterSignals();
    PortCommands.refreshGrip(project);
    List rowList = treeModel.getOriginalRows();
    rowBySignal.clear();
    refreshSignalLists();
    for (BankEvent row : (List<BankEvent>) rowList) {
      mapRowToSignal(row);
    }
    table3.repaint();
  }

  /**
   * Leaf rows, those with a byte group, take whatever signal the tree now maps to them, including
   * null; other rows recurse into their children. Only valid signal groups are indexed.
   */
  private void mapRowToSignal(BankEvent rowNode) {
    if (rowNode.getByteGroup() != null) {
      SignalGroup signal = signalTree.signalOf(project, rowNode.getByteGroup());
      rowNode.setSignal(signal);
      if (signal != null && PortCommands.isValidSignalGroup(project, signal)) {
        rowBySignal.put(signal, rowNode);
      }
    } else {
      for (BankEvent sibling : (List<BankEvent>) rowNode.getChildren()) {
        mapRowToSignal(sibling);
      }
    }
  }

  /**
   * For example, an SLR named "SLR2" gives "SLR:2". A bank without pins, or an SLR name not of
   * that form, gives "".
   */
  private String getSlrLabel(IOBank bank) {
    if (bank.getPinIter().hasNext()) {
      String name = bank.getSlr().getName();
      String regex = "^(SLR)(\\d+)$";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(name);
      if (m.find()) {
        return "SLR:" + (m.group(2));
      }
    }
    return "";
  }

  /**
   * Reads the first pin's name. For "IOB_X3Y12_A", group 2 of the pattern is "3", so the index is
   * 3. Banks without pins or with non-matching names map to 0.
   */
  private Integer getColumnIndex(IOBank bank) {
    if (bank.getPinIter().hasNext()) {
      String pname = bank.getPinIter().nextPin().getPinName();
      String regex = "^(IOB_X)(\\d+)Y(\\d+)(.*)$";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(pname);
      if (m.find()) {
        return Integer.valueOf(m.group(2));
      }
    }
    return 0;
  }

  /**
   * Uses the same pattern as getColumnIndex and returns, for example, "Column:3", or "" when
   * nothing matches.
   */
  private String getColumnLabel(IOBank bank) {
    if (bank.getPinIter().hasNext()) {
      String pname = bank.getPinIter().nextPin().getPinName();
      String regex = "^(IOB_X)(\\d+)Y(\\d+)(.*)$";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(pname);
      if (m.find()) {
        return "Column:" + (m.group(2));
      }
    }
    return "";
  }

  /**
   * Adds nothing and returns null when no byte group of the bank qualifies under setResource2.
   * Otherwise the bank row's label is its name followed by the BANK_TYPE label in parentheses,
   * which the NAME renderer styles gray.
   */
  private BankEvent addBankRows(IOBank bank, BankEvent parentBank, ArrayList<String> bankList) {
    BankNamer placer = project.getPartDevice();
    BankEvent bankGroup = null;
    if (hasPlacedPorts(bank)) {
      getColumnLabel(bank);
      getSlrLabel(bank);
      StringBuilder labelBldr = new StringBuilder(bank.getName());
      bankGroup = addRow(new SelectableItem(labelBldr.append(" (")
              .append(placer.labelFor(project, bank, BankNamer.BankLabelType.BANK_TYPE)).append(")")
              .toString(),
              bank), parentBank);
      // Byte groups are added in the reverse of getGroups order.
      ArrayList<ByteGroup> groupList = new ArrayList<ByteGroup>(bank.getGroups());
      Collections.reverse(groupList);
      for (ByteGroup sg : groupList) {
        if (setResource2(sg)) {
          SignalGroup signal = signalTree.signalOf(project, sg);
          MemTileKey tile = null;
          // A byte group whose name is in the selected-bytes list gets false as the last
          // MemTileKey argument; any other byte group gets true.
          if (bankList.contains(sg.getName())) {
            tile = new MemTileKey(bank, sg, signal, this, false);
          } else {
            tile = new MemTileKey(bank, sg, signal, this, true);
          }
          BankEvent row = addSignalRow(tile, bankGroup);
          // Only valid signal groups are indexed, the same rule mapRowToSignal applies.
          if (signal != null && PortCommands.isValidSignalGroup(project, signal)) {
            rowBySignal.put(signal, row);
          }
        }
      }
    }
    return bankGroup;
  }

  /**
   * Uses |= rather than an early return, so every byte group is checked; the result is true when
   * at least one qualifies.
   */
  private boolean hasPlacedPorts(IOBank bank) {
    boolean hasResource = false;
    SiteGroupIterator sgIter = bank.groupIter();
    while (sgIter.hasNext()) {
      ByteGroup sg = sgIter.nextGroup();
      hasResource |= setResource2(sg);
    }
    return hasResource;
  }

  /**
   * With feature flag "mig.assignBytelessBanks" on, every byte group qualifies. Otherwise only
   * groups with 13 or more pins do, so 12 pins gives false and 13 gives true.
   */
  private boolean setResource2(ByteGroup sg) {
    if (!FeatureFlags.getInstance().isEnabled("mig.assignBytelessBanks")) {
      if (sg.getPinList().size() >= 13) {
        return true;
      }
    } else {
      return true;
    }
    return false;
  }

  /**
   * The assert is checked only when assertions are enabled. A non-empty status from
   * placeGripToPlacement is shown later on the event thread, but the method still sets modified,
   * maps the row, recomputes the banner and refreshes.
   */
  public void placeSignal(BankEvent row, SignalGroup signal, ByteGroup oldSignalGroup) {
    assert signal != null && PortCommands.isValidSignalGroup(project, signal);
    String status = new PortCommands().placeGripToPlacement(project, signal, oldSignalGroup);
    if (!status.isEmpty()) {
      SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(
              MigPlanningPanel.this,
              status,
              "Place Signal Group", JOptionPane.ERROR_MESSAGE));
    }
    modified = true;
    rowBySignal.put(signal, row);
    // The banner is computed against rowBySignal as just updated; refresh then rebuilds the map
    // from the signal tree.
    updateErrorBar();
    refresh();
  }

  /**
   * Removes the mapping first, then moves the signal's grip to the origin through PortCommands.
   * The banner and rows are then updated in the same order as in placeSignal.
   */
  public void unplaceSignal(BankEvent row, SignalGroup signal) {
    PortCommands.isValidSignalGroup(project, signal);
    PortCommands commands = new PortCommands();
    rowBySignal.remove(signal);
    modified = true;
    commands.placeGripAtOrigin(project, signal);
    updateErrorBar();
    refresh();
  }

  /**
   * Resets the error text and validity of every byte-group row under rowNode.
   */
  private void clearRowAssignments(BankEvent rowNode) {
    if (rowNode.getByteGroup() != null) {
      rowNode.setErrorMessage(null);
      rowNode.setValid(true);
    } else {
      for (BankEvent sibling : (List<BankEvent>) rowNode.getChildren()) {
        clearRowAssignments(sibling);
      }
    }
  }

  private void clearAllRows() {
    for (BankEvent row : (List<BankEvent>) (List) treeModel.getOriginalRows()) {
      clearRowAssignments(row);
    }
  }

  /**
   * Runs DRC per signal. Each failing signal that has a row gets the last error message on that
   * row and is marked invalid. Messages are deduplicated by text in first-seen order, so two
   * signals both failing with message M give one entry. Errors for signals without a row are not
   * reported.
   */
  private List<MessageEntry> collectErrors() {
    Set<String> tmpList = new LinkedHashSet<String>();
    List<MessageEntry> result = new ArrayList<MessageEntry>();
    PortCommands commands = new PortCommands();

    // Clearing first stops rows of signals that are no longer placed from keeping an old error.
    clearAllRows();

    for (SignalGroup sig : getPlacedSignals()) {
      // The AllSignalGroup entry is not checked.
      if (sig instanceof AllSignalGroup) {
        continue;
      }
      DrcResult errors = commands.drcForSignal(project, sig);
      BankEvent row = rowBySignal.get(sig);

      if (errors.size() != 0) {
        for (ErrorIterator iter = errors.errorIterator(); iter.hasNext();) {
          ErrorEntry entry = iter.nextError();
          if (row != null) {
            row.setErrorMessage(entry.getMessage());
            row.setValid(false);
            if (tmpList.add(entry.getMessage())) {
              MessageEntry me = new MessageEntry(" ", MessageSeverity.error);
              me.setMessage(entry.getMessage());
              result.add(me);
            }
          }
        }
      } else {
        if (row != null) {
          row.setErrorMessage(null);
          row.setValid(true);
        }
      }
    }
    return result;
  }

  /**
   * Compares byte groups by reference. A key missing from afterList counts as changed when its
   * before value is non-null, and keys present only in afterList are ignored. Each changed group
   * maps to its before byte group.
   */
  public Map<SignalGroup, ByteGroup> diffPlacements(Map<SignalGroup, ByteGroup> beforeList,
      Map<SignalGroup, ByteGroup> afterList) {
    Map<SignalGroup, ByteGroup> rowMap = new HashMap<SignalGroup, ByteGroup>();
    for (SignalGroup grp : beforeList.keySet()) {
      ByteGroup before = beforeList.get(grp);
      ByteGroup after = afterList.get(grp);
      if (before != after) {
        rowMap.put(grp, before);
      }
    }
    return rowMap;
  }

  public void placePorts() {
    // Selected signal groups are cleared before the placement task starts through a
    // ProgressDialog.
    unregisterSignalGroups();
    new ProgressDialog(this, new PlacePortsTask(null), false, !AppEnvironment.isGuiBusy()).start();
  }

  /**
   * Deselects signal groups, then unloads the MIG manager through the grip manager handle.
   */
  public void unloadManager() {
    unregisterSignalGroups();
    grip.GripMgr_unloadMigManager(projecti.
        Design_getGripMgr(project.getDesignSpecificAttrs().getPointer()));
  }

  /**
   * Calls deselectAll, with this panel as the source, only when at least one signal group is
   * selected.
   */
  private void unregisterSignalGroups() {
    if (project.getSelection() != null) {
      ArrayList<SignalGroup> list =
          project.getSelection().getObjectsOfType(ObjectType.SIGNAL_GROUP);
      if (list.size() > 0) {
        project.getSelection().deselectAll(list.iterator(), this);
      }
    }
  }

  private BankEvent addSignalRow(MemTileKey tile, BankEvent bankRow) {
    // Wraps the tile in a tree row under the given bank row and returns it so the caller can index
    // it.
    BankEvent row = new BankEvent(tile, treeModel);
    addChildRow(bankRow, row);
    return row;
  }

  private BankEvent addRow(SelectableItem so, BankEvent parent) {
    // rebuildTree and createColumnMap pass a null parent for top-level nodes.
    BankEvent row = new BankEvent(so, treeModel);
    addChildRow(parent, row);
    return row;
  }

  private void rebuildAll() {
    rebuildTree();
  }

  @Override
  protected SortableTable createTable() {
    // The anonymous table supplies editors only for the PARAM column; other columns get none.
    table3 = new PlanTreeTable(getResource()) {
      @Override
      public TableCellEditor createColumnEditor(int columnIndex) {
        // The bounds check keeps out-of-range column indices from reaching the list lookup.
        if (columnIndex >= 0 && columnIndex < ColumnTableModel.Column.getColumns().size()
            && ColumnTableModel.Column.getColumns().get(columnIndex) == ColumnTableModel.Column.PARAM) {
          return new PortsCellEditor(MigPlanningPanel.this, true, true);
        }
        return null;
      }

      @Override
      public TableCellEditor getCellEditor(int row, int column) {
        super.getCellEditor(row, column);
        ColumnTableModel.Column col =
            ColumnTableModel.Column.getColumns().get(column);
        Row rowAt = getRowAt(row);
        assert (rowAt instanceof BankEvent);
        // An editor is returned only when the row reports the PARAM cell editable. Its first flag
        // is that editability and its second the row's enabled state. createComboModel offers the
        // full name list only when both are true.
        boolean cellEditable = rowAt.isCellEditable(column);
        boolean enabled = ((BankEvent) rowAt).isEnabled();
        switch (col) {
          case PARAM:
            if (cellEditable) {
              return new PortsCellEditor(MigPlanningPanel.this, cellEditable, enabled);
            }
            break;
          default:
            break;
        }
        return null;
      }
    };
    table3.setDragEnabled(true);
    return table3;
  }

  public FloorplanSession getProject() {
    return this.project;
  }

  /**
   * This panel is passed as the clipboard owner by copySelectedMessages; losing ownership needs no
   * action.
   */
  @Override
  public void lostOwnership(Clipboard clipboard, Transferable contents) {

  }

  /**
   * Combo-box editor for the PARAM column; the table's getCellEditor builds a new one for each
   * edit.
   */
  static class PortsCellEditor extends DefaultCellEditor {

    private MigPlanningPanel owner;
    private boolean enabled;
    private boolean resource2;

    /**
     * Throws IllegalStateException when parent is null, because the name list and the placed check
     * both come from the panel. resource21 is stored as enabled and resource22 as resource2.
     */
    public PortsCellEditor(MigPlanningPanel parent, boolean resource21, boolean resource22) {
      super(new CellEditors.PortsEditor.PortComboBox());
      if (parent == null) {
        throw new IllegalStateException("PortsEditor needs a tree panel");
      }

      owner = parent;
      enabled = resource21;
      resource2 = resource22;
      init();
    }

    @Override
    public Component getTableCellEditorComponent(JTable theTable, Object value, boolean selected,
        int row, int column) {

      // A new model is built each time the editor opens, so the choices reflect the current
      // placement, with the cell value preselected.
      ComboBoxModel model = createComboModel(value);

      if (model != null) {
        model.setSelectedItem(value);
        ((JComboBox) editorComponent).setModel(model);
        ((JComboBox) editorComponent).setRenderer(new CheckmarkRenderer());
      }
      return super.getTableCellEditorComponent(theTable, value, selected, row, column);
    }

    private SelectableObject getSelectedRowObject(JTable table, int row) {
      int index = table.convertRowIndexToModel(row);
      SelectableTablePanel panel =
          (SelectableTablePanel) SwingUtilities.getAncestorOfClass(SelectableTablePanel.class,
              table);
      return panel.getObjectAt(index);
    }

    /**
     * The combo is made non-editable before the base class commits the value.
     */
    @Override
    public boolean stopCellEditing() {
      ((JComboBox) editorComponent).setEditable(false);
      return super.stopCellEditing();
    }

    /**
     * Marks completely placed signal groups with a checkmark. Other entries show a 16x16 square
     * painted in the row's background colour where the checkmark would be.
     */
    private class CheckmarkRenderer extends StyledLabel implements ListCellRenderer {

      public CheckmarkRenderer() {
        this.setOpaque(true);
      }

      @Override
      public Component getListCellRendererComponent(
          JList list,
          Object value,
          int index,
          boolean isSelected,
          boolean cellHasFocus) {
        // Style ranges are cleared because one label instance renders every list item.
        clearStyleRanges();

        String signalGroup = value.toString();
        Icon placed = Icons.CHECKMARK_BLACK.asIcon();

        if (isPlaced(signalGroup)) {
          setIcon(placed);
        } else {
          Icon greyed = Icons.createColorIcon(16, 16,
              isSelected ? list.getSelectionBackground() : list.getBackground());
          setIcon(greyed);
        }
        setText(signalGroup);
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return this;
      }
    }

    /**
     * The cell value must be a String. Unless both flags are true, the only choice is the
     * AllSignalGroup name. Otherwise the choices come from getSignalNames, which returns a
     * non-null vector, so a model is always returned.
     */
    private ComboBoxModel createComboModel(Object val) {
      final String current = (String) val;
      Vector<String> signalList;
      if (!enabled || !resource2) {
        signalList = new Vector<String>();
        signalList.add(new AllSignalGroup().getName());
      } else {
        signalList = owner.getSignalNames(current);
      }

      Object[] objectList = (signalList != null) ? signalList.toArray() : null;
      return (objectList != null) ? new DefaultComboBoxModel<Object>(objectList) : null;
    }

    private void init() {
      final JComboBox combo = (JComboBox) editorComponent;
      // Installs the custom combo UI and ends the edit by cancelling whenever the popup list
      // closes.
      combo.setUI(CellEditors.PortsEditor.PortComboBoxUI.createUI(combo));
      combo.addPopupMenuListener(new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {

        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
          // stop editing whenever the popup list closes
          cancelCellEditing();
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent evt) {
        }
      });
    }

    private boolean isPlaced(String selectedSignal) {
      return owner.isPlaced(selectedSignal);
    }
  }

  /**
   * Matches the name case-insensitively against the newly rebuilt placed list. The first match
   * decides the result through isCompleteSignalGroup; no match gives false.
   */
  private boolean isPlaced(String selectedSignal) {
    for (SignalGroup grp : getPlacedSignals()) {
      if (grp.getName().compareToIgnoreCase(selectedSignal) == 0) {
        return PortCommands.isCompleteSignalGroup(project, grp);
      }
    }
    return false;
  }

  /**
   * Tree table that styles the NAME and PARAM columns, prefers row tooltips and starts editing on
   * every selection change.
   */
  protected class PlanTreeTable extends FilterableTreeTable {

    public PlanTreeTable(Resource2 name) {
      super(name);
    }

    @Override
    public TableCellRenderer createColumnRenderer(int columnIndex) {
      ColumnTableModel.Column column =
          ColumnTableModel.Column.getColumns().get(columnIndex);
      switch (column) {
        case PARAM:
          return new ErrorHighlightRenderer();
        case NAME:
          return new SelectableTablePanel.BaseCellRenderer(MigPlanningPanel.this) {
            @Override
            protected boolean isIconColumn(int i) {
              // Every column is treated as an icon column by the base renderer.
              return true;
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
              Component comp = super.getTableCellRendererComponent(table,
                  value, isSelected, hasFocus,
                  row, col);

              Row r = ((FilterableTreeTable) table).getRowAt(row);
              assert (r instanceof BankEvent);
              BankEvent rowNode = (BankEvent) r;

              if (comp instanceof StyledLabel) {
                // Style ranges are cleared on each call because the renderer instance is reused
                // across cells.
                this.clearStyleRanges();
                ComponentUtils.addGrayParenStyle((StyledLabel) comp);
                if (!rowNode.isEnabled()) {
                  ((StyledLabel) comp).setIcon(rowNode.getDisabledIcon());
                } else {
                  ((StyledLabel) comp).setToolTipText("");
                }
              } else {
                // Components that are not styled labels are recoloured only on enabled rows.
                if (rowNode.isEnabled()) {
                  comp.setForeground(Color.BLACK);
                }
              }
              return comp;
            }
          };
        default:
          return null;
      }
    }

    @Override
    public void onPropertyChange(PropertyChangeEvent event) {
      super.onPropertyChange(event);

      // select the only row when the table has just one
      if (MigPlanningPanel.this.table3.getRowCount() == 1) {
        MigPlanningPanel.this.table3.setSelectedRow(MigPlanningPanel.this.table3.getRowAt(0));
      }

    }

    @Override
    public String getToolTipText(MouseEvent me) {
      // The row's own tooltip wins; the table's default is used only when it is null or empty.
      String ttText = getTooltipForEvent(this, me);
      if (ttText == null || ttText.isEmpty()) {
        ttText = super.getToolTipText(me);
      }

      return ttText;
    }

    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
      // open the editor for the cell we are selecting.
      super.changeSelection(row, column, toggle, extend);
      // JTable.editCellAt opens an editor only when the cell is editable, so selecting a bank or
      // column row just selects it.
      editCellAt(row, column);
      transferFocus();

    }
  }

  /**
   * Renders PARAM cells as combo-box text, turning the text red on rows that collectErrors marked
   * invalid.
   */
  protected class ErrorHighlightRenderer extends TableCells.ComboBoxRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      Component comp = super.getTableCellRendererComponent(table,
          value, isSelected, hasFocus,
          row, column);

      Row r = ((FilterableTreeTable) table).getRowAt(row);
      assert (r instanceof BankEvent);
      BankEvent rowNode = (BankEvent) r;
      StyledLabel styledLabel = getStyledLabel();
      // Earlier style ranges are cleared first because the label is reused for every cell.
      styledLabel.clearStyleRanges();

      if (!rowNode.isValid()) {
        styledLabel.addStyleRange(new StyleRange(Color.RED));
      }

      return comp;
    }
  }

  /**
   * The y coordinate of the point from JTableUtils.getCellAtPoint is used as the row index into
   * the unwrapped ExpandableTableModel. Every row there must be a BankEvent for the cast to hold.
   */
  protected String getTooltipForEvent(FilterableTreeTable table, final MouseEvent me) {
    Point p = JTableUtils.getCellAtPoint(table, me.getPoint());
    ExpandableTableModel expTree = (ExpandableTableModel) TableModelWrapperUtils.getActualTableModel(
        table.getModel(), TreeTableModel.class);
    TreeRow tableRow = expTree.getTypedRow((int) p.getY());
    assert (tableRow instanceof BankEvent);
    BankEvent treeEntry = (BankEvent) tableRow;
    return treeEntry.getTooltipText();
  }

  /**
   * Collapses the whole tree first, then expands to and selects the first row whose label exactly
   * equals value. With no match, the tree is left collapsed.
   */
  public void selectRowNamed(String value) {
    Iterator iter = treeModel.getRows(true).iterator();
    table3.collapseAll();
    while (iter.hasNext()) {
      Object currRow = iter.next();
      if (currRow instanceof BankEvent) {
        BankEvent tableRow = (BankEvent) currRow;
        if (tableRow.getLabel(true).equals(value)) {
          table3.expandToRowWithParents((TreeRow) tableRow);
          table3.setSelectedRow((TreeRow) tableRow);
          return;
        }
      }
    }
  }

  // toolbar actions
  public boolean hasPlacedGroups() {
    // Returns true as soon as any controller reports a placed state.
    for (Signal ctlr : getControllerSet()) {
      if (isControllerPlaced(ctlr)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The name "All Controllers", in any case, unplaces everything through the key "all", asking
   * first only when something is placed. Other names are looked up exactly. An unknown or unplaced
   * controller leads to no dialog and no change.
   */
  public void unplaceController(String signalGroupName) {
    if (signalGroupName.compareToIgnoreCase("All Controllers") == 0) {
      if (hasPlacedGroups()) {
        int value = HOptionPane.showMessageOfType(null,
            "This action will unplace all memory controllers. Do you want to continue?",
            "Revert Controllers", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (value == JOptionPane.YES_OPTION) {
          unplace("all");
        }
      }
    } else {
      Signal grp = findSignalGroup(signalGroupName);
      boolean placed = isControllerPlaced(grp);
      if (placed) {
        int value = HOptionPane.showMessageOfType(null,
            "This action will unplace '" + signalGroupName + "'. Do you want to continue?",
            "Revert Controller", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (value == JOptionPane.YES_OPTION) {
          unplace(signalGroupName);
        }
      }
    }
  }

  /**
   * Rows are remapped before the banner is recomputed, so DRC results attach to the current rows.
   */
  private void unplace(String signalGroupName) {
    PortCommands.unPlaceByName(project, signalGroupName);
    refresh();
    updateErrorBar();
    modified = true;
  }

  /**
   * Builds the toolbar for the MIG IO Planning dialog.
   */
  private void buildToolbar() {
    toolbar = new ToolBarPanel(ViewType2.MIGTOOLBAR,
        PlanAhead.getInstance().getCurrentDesign(),
        1);

    SearchPanel.createSearchAction(this, toolbar, this, "mig_tree_panel");

    // One action instance serves both buttons and tells them apart by their action command.
    Action expandCollapseAction = new ExpandCollapseAction();

    String key = "collapse_all";
    String label = "Collapse All";
    Resource2 rescId = PAResource2.MIGIOPlanningTreePanel_COLLAPSE_ALL;
    toolbar.addNamedButton(key, label, rescId, this, expandCollapseAction, migViewKey);

    key = "expand_all";
    label = "Expand All";
    rescId = PAResource2.MIGIOPlanningTreePanel_EXPAND_ALL;
    toolbar.addNamedButton(key, label, rescId, this, expandCollapseAction, migViewKey);

    // The controller count read here fixes the button style for the panel's lifetime. More than
    // one controller gets menu buttons; otherwise the buttons act directly on all controllers.
    List sigList = getSignalGroups();
    // add Unplace button
    label = "Unplace Ports for Memory Controller";
    rescId = PAResource2.MIGIOPlanningTreePanel_UNPLACE_PORTS_FOR_MEMORY_CONTROLLER;
    ResourceJideButton revertButton;
    if (sigList.size() > 1) {
      revertButton = toolbar.addLargeAction(new PlaceMenuAction("revert"), rescId);
      revertButton.setIcon(Icons.decorate(Icons.UNPLACE_PORTS.getIcon()));
    } else {
      AbstractAction unplaceAction = new UnplaceAction("All Controllers");
      unplaceAction.putValue(Action.NAME, "");
      revertButton = toolbar.addLargeAction(unplaceAction, rescId);
      revertButton.setIcon(Icons.UNPLACE_PORTS.getIcon());
      unplaceAction.putValue(Action.NAME, "");
    }
    revertButton.setToggled(false);
    revertButton.setToolTipText(Descriptions.describe(rescId));
    toolbar.addButton(revertButton);

    label = "Auto-Assign Controllers";
    rescId = PAResource2.MIGIOPlanningTreePanel_AUTO_ASSIGN_CONTROLLERS;

    // with several controllers the button opens a menu,
    // otherwise it acts on all controllers directly
    ResourceJideButton autoButton;
    if (sigList.size() > 1) {
      autoButton = toolbar.addLargeAction(new PlaceMenuAction("auto-place"), rescId);
      autoButton.setIcon(Icons.decorate(Icons.AUTOPLACE_IO_PORTS.getIcon()));
    } else {
      AbstractAction autoAction = new AutoPlaceAction("All Controllers");
      autoAction.putValue(Action.NAME, "");
      label = "Auto-Assign Controller";
      rescId = PAResource2.MIGIOPlanningTreePanel_AUTO_ASSIGN_CONTROLLER;
      autoButton = toolbar.addLargeAction(autoAction, rescId);
      autoButton.setIcon(Icons.AUTOPLACE_IO_PORTS.getIcon());
      autoAction.putValue(Action.NAME, "");

    }
    toolbar.addButton(autoButton);

    ResourceJideButton crossProbeButton =
        toolbar.addLargeAction(new ShowSignalGroupAction(), PAResource2.MIGIOPlanningTreePanel_SHOW_SIGNAL_GROUP);
    crossProbeButton.setIcon(Icons.BUSNET.getIcon());
    toolbar.addButton(crossProbeButton);
  }

  /**
   * Expands only for the action command "expand_all"; any other command, including "collapse_all",
   * collapses.
   */
  final private class ExpandCollapseAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent evt) {
      String actionKey = evt.getActionCommand();
      if ("expand_all".equals(actionKey)) {
        getTable3().expandAll();
      } else {
        getTable3().collapseAll();
      }
    }
  }

  /**
   * Auto-places one controller, or all of them for the name "All Controllers", on banks chosen in
   * an AutoPlaceBankDialog.
   */
  private class AutoPlaceAction extends AbstractAction {

    private String groupName;

    public AutoPlaceAction(String signalGroup) {
      super("Auto-place " + signalGroup);
      groupName = signalGroup;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      projecti.Design_getGripMgr(project.getDesignSpecificAttrs().getPointer());
      // "All Controllers", in any case, becomes the grip key "all", which summarizeAutoPlace also
      // recognises.
      if (groupName.compareToIgnoreCase("All Controllers") == 0) {
        autoPlaceGroup("all");
      } else {
        autoPlaceGroup(groupName);
      }
    }

    /**
     * Returns 0 when nothing relevant is placed. Since JOptionPane.YES_OPTION is 0, autoPlaceGroup
     * then proceeds without asking. Otherwise it returns the user's answer.
     */
    private int confirmAutoPlace() {
      int value = 0;
      if (groupName.compareToIgnoreCase("All Controllers") == 0) {
        if (hasPlacedGroups()) {
          value = HOptionPane.showMessageOfType(null,
              "This action will change the placement for all memory controllers. Do you want to " +
                  "continue?",
              "Auto-Assign Controllers", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        }
      } else {
        Signal grp = findSignalGroup(groupName);
        boolean placed = isControllerPlaced(grp);
        if (placed) {
          value = HOptionPane.showMessageOfType(null,
              "This action will change the placement for '" + groupName + "'. Do you want to " +
                  "continue?",
              "Auto-Assign Controllers", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        }
      }
      return value;
    }

    private Vector<IOBank> getSelectedPorts() {
      AutoPlaceBankDialog dialog = new AutoPlaceBankDialog(MigPlanningPanel.this, project);
      dialog.showCentered();
      Vector<IOBank> bankList = new Vector<IOBank>();
      if (dialog.isFinished()) {
        bankList = dialog.getSelectedBanks();
      }
      return bankList;
    }

    /**
     * The bank dialog comes first, and nothing is placed if it does not finish. Bank ids are
     * passed to the grip manager as strings in a StringList handle, and the confirmation is asked
     * only after banks are chosen.
     */
    private void autoPlaceGroup(String groupName) {
      long gripMgr = projecti.Design_getGripMgr(project.getDesignSpecificAttrs().getPointer());
      Vector<IOBank> bankList = new Vector<IOBank>();
      AutoPlaceBankDialog dialog = new AutoPlaceBankDialog(MigPlanningPanel.this, project);
      dialog.showCentered();
      if (dialog.isFinished()) {
        bankList = dialog.getSelectedBanks();
        StringList bl = new StringList();
        for (IOBank bank : bankList) {
          bl.add(Integer.toString(bank.getId()));
        }

        int value = confirmAutoPlace();
        if (value == JOptionPane.YES_OPTION) {
          String status = grip.GripMgr_autoPlace(gripMgr, groupName, bl.getPointer());
          // Rows are remapped whether or not auto-placement reported a problem.
          refresh();

          if (!status.isEmpty()) {
            HOptionPane.showTranslated(
                MigPlanningPanel.this,
                status,
                "Auto-Place Controller", JOptionPane.ERROR_MESSAGE);
          } else {
            // On success, the message reports the number of ports placed, summed over the matching
            // controllers.
            String prefix = summarizeAutoPlace(groupName);
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            HOptionPane.showTranslated(
                MigPlanningPanel.this,
                sb.toString(),
                "Auto-Place Controller", JOptionPane.INFORMATION_MESSAGE);
          }
          updateErrorBar();
          modified = true;
        }
      }
    }
  }

  /**
   * Delegates to unplaceController, which handles "All Controllers" and asks for confirmation.
   */
  private class UnplaceAction extends AbstractAction {

    private String groupName;

    public UnplaceAction(String signalGroup) {
      super("Unplace " + signalGroup);
      groupName = signalGroup;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      unplaceController(groupName);
    }
  }

  /**
   * Mode "revert", in any case, builds an unplace menu; any other mode builds an auto-place menu.
   * Each menu lists "All Controllers" followed by every current controller.
   */
  private class PlaceMenuAction extends AbstractAction {

    private String mode;

    public PlaceMenuAction(String commandKey) {
      mode = commandKey;

    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      Component comp = (Component) evt.getSource();
      JPopupMenu contextMenu = new ResourcePopupMenu();
      List<Signal> groups = getSignalGroups();
      if (mode.compareToIgnoreCase("revert") == 0) {
        contextMenu.add(new ResourceMenuItem(new UnplaceAction("All Controllers"),
            PAResource2.MIGIOPlanningTreePanel_ALL_CONTROLLERS));
        for (Signal signal : groups) {
          contextMenu.add(new ResourceMenuItem(new UnplaceAction(signal.getName()), (Resource2) null));
        }
      } else {
        contextMenu.add(new ResourceMenuItem(new AutoPlaceAction("All Controllers"),
            PAResource2.MIGIOPlanningTreePanel_ALL_CONTROLLERS));
        for (Signal signal : groups) {
          contextMenu.add(new ResourceMenuItem(new AutoPlaceAction(signal.getName()), (Resource2) null));
        }
      }
      // The menu is built again on each click and shown just below the invoking button.
      contextMenu.show(comp, 0, comp.getPreferredSize().height);
    }
  }

  private class ShowSignalGroupAction extends AbstractAction {

    private ShowSignalGroupAction() {
      putValue(Action.ACTION_COMMAND_KEY, "Show Signal Group");
      String label = "Open Mig Planning View";
      putValue(Action.SHORT_DESCRIPTION, "Show Signal Group");
      putValue(Action.LONG_DESCRIPTION,
          Descriptions.describe(PAResource2.MIGIOPlanningTreePanel_SHOW_SIGNAL_GROUP));
      putValue(Action.LARGE_ICON_KEY, Icons.TREE_EXPANDER_OPEN.getIcon());
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
      // Opens a SignalGroupDialog for this panel's session.
      SignalGroupDialog dlg = new SignalGroupDialog(MigPlanningPanel.this, project);
      dlg.showCentered();
    }
  }

  /**
   * buildMessages also sets the banner icon and notifies the listener; the banner is hidden only
   * when the item list is empty.
   */
  private void updateErrorBar() {
    ArrayList<ActionItem> messages = buildMessages(this);
    if (messages.isEmpty()) {
      messageBar.setVisible(false);
    } else {
      messageBar.setVisible(true);
      messageBar.setItems(messages);
    }
  }

  /**
   * Treats the first item of the port status list as a placement state: "0" means unplaced and any
   * other value placed. A null signal or an empty list counts as unplaced.
   */
  private boolean isControllerPlaced(Signal signal) {
    if (signal == null) {
      return false;
    }
    StringList panels = PortCommands.bytePlannerPortStatus(project, signal);
    if (!panels.isEmpty()) {
      if (panels.getItems().get(0).compareToIgnoreCase("0") == 0) {
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns item 2 of the status list when the state is not "0", otherwise "0".
   */
  private String getPlacedCount(Signal signal) {
    StringList panels = PortCommands.bytePlannerPortStatus(project, signal);
    if (!panels.isEmpty()) {
      if (panels.getItems().get(0).compareToIgnoreCase("0") == 0) {
        return "0";
      } else {
        String retval = panels.getItems().get(2);
        return retval;
      }
    }
    return "0";
  }

  /**
   * Returns item 1 of the status list, or "0" when the list is empty.
   */
  private String getUnplacedCount(Signal signal) {
    StringList panels = PortCommands.bytePlannerPortStatus(project, signal);
    if (!panels.isEmpty()) {
      String retval = panels.getItems().get(1);
      return retval;
    }
    return "0";
  }

  /**
   * Sums status items 1 and 2 over controllers matching groupName exactly, or over all controllers
   * when groupName is "all" in any case; non-numeric items throw NumberFormatException. For
   * example, statuses [1, 4, 8] and [2, 0, 12] give 20 placed ports and "Successfully placed 20
   * ports.", while a sum of 0 gives the failure text.
   */
  private String summarizeAutoPlace(String groupName) {
    StringBuilder builder = new StringBuilder();
    int placedPorts = 0;
    int ports = 0;

    List list = getSignalGroups();
    for (Iterator it = list.iterator(); it.hasNext();) {
      Signal group = (Signal) it.next();
      if ((groupName.compareToIgnoreCase("ALL")
          == 0) || (group.getName().compareTo(groupName) == 0)) {
        StringList panels = PortCommands.bytePlannerPortStatus(project, group);
        if (!panels.isEmpty()) {
          ports += Integer.valueOf(panels.getItems().get(1));
          placedPorts += Integer.valueOf(panels.getItems().get(2));
        }
      }
    }

    if (placedPorts > 0) {
      builder.append("Successfully placed ").append(placedPorts).append(" ports.");
    } else {
      builder.append("Unable to place ports.");
    }
    return builder.toString();
  }

  /**
   * DRC errors take precedence. When collectErrors returns any, the listener is told the placement
   * is invalid and the banner shows a count link that opens the error list. Otherwise the listener
   * is told the placement is valid, even with unplaced controllers, and the banner shows either an
   * unplaced warning with a "more info" link or an all-placed notice. Every branch adds at least
   * one item.
   */
  public ArrayList<ActionItem> buildMessages(final Component owner) {
    String tmpString = null;
    ArrayList<ActionItem> itemList = new ArrayList();
    final List<MessageEntry> errorList = collectErrors();
    if (!errorList.isEmpty()) { // has error
      if (parentPanel != null) {
        parentPanel.setPlacementValid(false);
      }

      tmpString = "Current placement has errors";
      itemList.add(new ActionItem("The current placement has",
          PAResource2.MIGIOPlanningTreePanel_CURRENT_PLACEMENT_HAS_ERRORS));

      tmpString = Integer.valueOf(errorList.size()).toString();
      // For example, 1 gives "1 error" and 3 gives "3 errors".
      tmpString += ((errorList.size()) == 1 ? " error" : " errors");

      itemList.add(new ActionItem(tmpString, new BannerAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
              // Shows the error list captured when the banner was built; later DRC changes appear
              // only after the banner is rebuilt.
              ErrorListDialog errorDlg = new ErrorListDialog(errorList, "Errors");
              Component invoker = owner;
              if (evt.getSource() instanceof Component) {
                invoker = (Component) evt.getSource();
              }
              // The popup is cleaned up whether it closes normally or is cancelled.
              final Popup2 popup = new Popup2(errorDlg, invoker);
              popup.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
                  popup.cleanup();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent event) {
                  popup.cleanup();
                }
              });

              popup.show();
            }
          }, PAResource2.MIGIOPlanningTreePanel_ERRORS) {
        @Override
        public boolean isToggled() {
          return false;
        }

      });
      messageBar.setIcon(Icons.ERROR);
    } else { // no errors
      List<Signal> signalGroups = getSignalGroups();
      List<MessageEntry> warningList = new ArrayList<MessageEntry>();
      boolean hasUnplaced = false;
      for (Signal signal : signalGroups) {
        StringList panels = PortCommands.bytePlannerPortStatus(project, signal);
        StringBuilder builder = new StringBuilder();
        if (!panels.isEmpty()) {
          String isPlaced = panels.getItems().get(0);
          // Status item 0 picks the message: "0" means unplaced and "1" partially placed. Only
          // these two states add warnings and set hasUnplaced.
          if (isPlaced.compareToIgnoreCase("0") == 0) { // no ports placed
            builder.append("Controller ").append(signal.getName()).
                append(" is unplaced in the design.").
                append(" None of the ").append(panels.getItems().get(1)).
                append(" ports is placed on the design.").append("\n");
            MessageEntry msg = new MessageEntry(builder.toString(), MessageSeverity.warning);
            warningList.add(msg);
            hasUnplaced = true;
          } else if (isPlaced.compareToIgnoreCase("1") == 0) { // partially placed
            builder.append("Controller ").append(signal.getName()).
                append(" is partially placed in the design.").
                append(" Unplaced ports = ").append(panels.getItems().get(1)).
                append(" Placed ports = ").append(panels.getItems().get(2)).append("\n");
            MessageEntry msg = new MessageEntry(builder.toString(), MessageSeverity.warning);
            warningList.add(msg);
            hasUnplaced = true;
          } else {
            builder.append("The controller ").append(signal.getName()).
                append(" is fully placed in the design.").append("\n");
          }
        }
      }
      if (hasUnplaced) {
        tmpString = "There are unplaced controllers in the design";
        itemList.add(new ActionItem(tmpString,
            PAResource2.MIGIOPlanningTreePanel_THERE_UNPLACED_CONTROLLERS_IN));
        itemList.add(new ActionItem("more info", new BannerAction() {
              @Override
              public void actionPerformed(ActionEvent evt) {
                // Shows the warnings gathered in this call, under the title "Warning".
                ErrorListDialog errorDlg = new ErrorListDialog(warningList, "Warning");
                Component invoker = owner;
                if (evt.getSource() instanceof Component) {
                  invoker = (Component) evt.getSource();
                }
                final Popup2 popup = new Popup2(errorDlg, invoker);
                popup.addPopupMenuListener(new PopupMenuListener() {
                  @Override
                  public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
                  }

                  @Override
                  public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
                    popup.cleanup();
                  }

                  @Override
                  public void popupMenuCanceled(PopupMenuEvent event) {
                    popup.cleanup();
                  }
                });

                popup.show();
              }
            },
            PAResource2.MIGIOPlanningTreePanel_MORE_INFO) {
          @Override
          public boolean isToggled() {
            return false;
          }
        });
        messageBar.setIcon(Icons.WARNING);
      } else {
        tmpString = "All the controllers are placed in the design";
        itemList.add(new ActionItem(tmpString,
            PAResource2.MIGIOPlanningTreePanel_ALL_CONTROLLERS_PLACED_IN));
        messageBar.setIcon(Icons.CHECKMARK_GREEN);
      }

      if (parentPanel != null) {
        parentPanel.setPlacementValid(true);
      }
    }
    return itemList;
  }

  /**
   * Runs the port placement in the background, showing the user the progress.
   */
  private class PlacePortsTask extends MessageDialogBase {

    private static final String waitingLabel = "(Waiting for Tcl Command)";

    private PlacePortsTask(ProjectDesignWindow parent) {
      super(parent);
    }

    @Override
    public String getTitle() {
      return CommandId.MIG_BYTEPLANNER_PLACE_PORTS.getDescription();
    }

    @Override
    public String getDescription() {
      return CommandId.MIG_BYTEPLANNER_PLACE_PORTS.getDescription();
    }

    @Override
    public boolean isCancellable() {
      // The placement task cannot be cancelled, and isAsync reports it as asynchronous.
      return false;
    }

    @Override
    public void execute() {
      super.execute();
      // A new PortPlacement is handed to grip.placePorts by its pointer, together with the grip
      // manager handle.
      PortPlacement signalList = new PortPlacement();
      // assign ports for all controllers
      grip.placePorts(projecti.Design_getGripMgr(project.
          getDesignSpecificAttrs().getPointer()), signalList.getPointer());
    }

    @Override
    public void onVisibilityChanged(int visibility) {
      // After the base handling, the MIG manager is unloaded on every visibility change.
      super.onVisibilityChanged(visibility);
      grip.GripMgr_unloadMigManager(projecti.
          Design_getGripMgr(project.getDesignSpecificAttrs().getPointer()));
    }

    @Override
    public boolean isAsync() {
      return true;
    }
  }

  /**
   * Popup content that lists MessageEntry items under a title; getComponent builds a new list
   * component on each call.
   */
  class ErrorListDialog implements Popup2.TitledContent {

    FilterableList messageList;
    private MessageListModel listModel;
    private ScrollPane listScroll;
    /**
     * Width at the last renderer reinstall, used to skip resize events that do not change the
     * width.
     */
    private int lastWidth;
    private List<MessageEntry> messages;
    private String m_title;

    public ErrorListDialog(List<MessageEntry> errorList, String title) {
      messages = errorList;
      m_title = title;
    }

    @Override
    public String getTitle() {
      return m_title;
    }

    @Override
    public Component getComponent() {
      final JComponent comp = createListComponent();

      comp.addComponentListener(new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent ce) {
          // A new MessageCellRenderer is installed when the width differs from lastWidth, so the
          // list lays out its rows again with text wrapped for the new width.
          if (lastWidth == ce.getComponent().getWidth()) {
            return;
          }
          if (messageList != null) {
            messageList.setCellRenderer(new MessageCellRenderer());
          }
          lastWidth = getWidth();
        }
      });
      return comp;
    }

    public JComponent createListComponent() {
      listModel = new MessageListModel(messages);
      String tooltip = "MIG List";
      messageList = new FilterableList(listModel, PAResource2.MIGIOPlanningTreePanel_MIG_LIST) {
        @Override
        public String getToolTipText(MouseEvent e) {
          // Non-empty tooltips are truncated to 100 characters before formatting.
          String tip = super.getToolTipText(e);
          if (StringUtils2.hasContent(tip)) {
            tip = TextFormatter.format(
                StringUtils2.truncate(tip, 100));
          }
          return tip;
        }

        @Override
        protected void updateColors() {
          // Uses the theme's base colour for the background and the colour scheme's window
          // foreground, storing the scheme in the panel's appearance field.
          MigPlanningPanel.this.appearance = ColorScheme.getInstance();
          Color bg = ThemeColors.getBaseColor();
          Color fg = MigPlanningPanel.this.appearance.getColor2(
              ColorScheme.ColorKey.WINDOW_FOREGROUND);
          setBackground(bg);
          setForeground(fg);
        }
      };

      messageList.setCellRenderer(new MessageCellRenderer());
      messageList.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Only a right-click opens the menu, which copies the selected messages.
          if (SwingUtilities.isRightMouseButton(e)) {
            JPopupMenu menu = new ResourcePopupMenu();
            JMenuItem item = new ResourceMenuItem("Copy Message",
                PAResource2.MIGIOPlanningTreePanel_COPY_MESSAGE);
            item.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent actionEvt) {
                copySelectedMessages();
              }
            });
            menu.add(item);
            ComponentUtils.showPopupAtEvent(menu, messageList, e);
          }
        }
      });

      JPanel panel = new TextPanel(new BorderLayout(6, 6));
      listScroll = new ScrollPane(messageList);

      panel.add(listScroll, BorderLayout.CENTER);
      // The preferred size is scaled from 400 x 200.
      panel.setPreferredSize(ComponentUtils.scaledDimension(400, 200));

      return panel;
    }

    /**
     * Joins the selected entries' text with no separator and makes this panel the clipboard owner.
     */
    final void copySelectedMessages() {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

      StringBuilder builder = new StringBuilder();

      for (Object selected : messageList.getSelectedValuesList()) {
        builder.append(selected.toString());
      }

      StringSelection selection = new StringSelection(builder.toString());
      clipboard.setContents(selection, MigPlanningPanel.this);
    }
  }

  /**
   * Shows each message with a severity icon and with text wrapped to the list's current width.
   */
  private class MessageCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Values that are not MessageEntry keep the default rendering.
      if (!(value instanceof MessageEntry)) {
        return this;
      }
      MessageEntry message = (MessageEntry) value;
      MessageSeverity severity = message.getSeverity();
      Icon icon = null;

      if (severity == MessageSeverity.error) {
        icon = Icons.ERROR.toIcon();
      } else if (severity == MessageSeverity.critical_warning) {
        icon = Icons.CRITICAL_WARNING.toIcon();
      } else if (severity == MessageSeverity.warning) {
        icon = Icons.WARNING.toIcon();
      } else if (severity == MessageSeverity.advisory) {
        icon = Icons.ADVISORY.toIcon();
      } else {
        // Any severity not handled above gets the information icon.
        icon = Icons.INFORMATION.toIcon();
      }

      setBorder(ComponentUtils.createEmptyInsetsBorder(2, 3, 2, 3));

      // On Linux, scale is raised by 1 before the text columns are computed.
      double scale = StringUtils2.getScale(this);
      if (AppEnvironment.isLinuxRun()) {
        scale += 1;
      }

      setIcon(icon);
      String text = StringUtils2.replaceLines(message.getMessage(), "\n");

      if (StringUtils2.hasContent(text)) {
        // Over-long messages are cut to CrossProbeUtils.maxMessageLength and get the inline
        // truncation notice appended.
        if (text.length() > CrossProbeUtils.maxMessageLength) {
          text = text.substring(0, CrossProbeUtils.maxMessageLength)
              + CrossProbeUtils.truncatedNoticeInline;
        }
        // estimate how many text columns fit into the list width

        int width = list.getParent().getWidth() - icon.getIconWidth();

        // Width is used as is on Linux and multiplied by 1.22 elsewhere, then divided by scale.
        // For example, a 400-pixel parent with a 16-pixel icon gives 384; with a base scale of 8,
        // that is 58 columns elsewhere (468.48 / 8) and 42 on Linux (384 / 9).
        double stretch = 1.0;
        if (AppEnvironment.isLinuxRun()) {
          stretch = width;
        } else {
          stretch = width * 1.22;
        }

        int cols = (int) (stretch / scale);

        // The parent's colours are reset to the theme base colour on each render.
        list.getParent().setBackground(ThemeColors.getBaseColor());
        list.getParent().setForeground(ThemeColors.getBaseColor());
        text = StringUtils2.wrapText(text, cols, 5, "/");
        text = TextFormatter.format(text);
        setText(text);
      }
      // Text is kept at the top so multi-line messages line up with the icon.
      setVerticalTextPosition(SwingConstants.TOP);

      return this;
    }
  }

  /**
   * Fills the list model with the given entries, in list order.
   */
  private class MessageListModel extends DefaultListModel {

    private MessageListModel(List<MessageEntry> messageList) {
      int i = 0;
      for (MessageEntry msg : messageList) {
        add(i++, msg);
      }
    }
  }
}
