/*
 * Shows the properties of one design object in a dockable view that holds two interchangeable
 * tables, a flat table and a tree table, stacked in a card layout, with a description panel below
 * them in a vertical split. setObject pushes the object into both table panels, rebuilds the
 * shared ParkingLot of hidden property names from the properties that cannot be reset, and
 * restores the name column widths after the first load. Toolbar buttons and popup-menu actions all
 * send their command keys to actionPerformed, which switches cards, expands or collapses, parks or
 * un-parks names, resets values, or sorts. Both table models listen to the ParkingLot through
 * property change events. The constructor registers the view with the color scheme, the
 * application and the selection registry, and cleanup removes each registration.
 */
package ui.views.tclobject;

import com.jidesoft.grid.ContextSensitiveTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.PlanAhead;
import ui.data.DataException;
import ui.data.DataTransferUtils;
import ui.data.ProjectEventRegistry;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.common.AttrTarget;
import ui.data.common.CommonOption;
import ui.data.common.DataValue;
import ui.data.common.EnumOption;
import ui.data.common.PropertyIterator;
import ui.data.common.Self;
import ui.data.experiment.Experiment;
import ui.dlg.base.FilterController;
import ui.dlg.base.NameChooserDialog;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.propertyi;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ResourceMenuItem;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.ViewType2;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxCellRenderer;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.DialogFileEditor;
import ui.views.propertyeditor.TableCells.FileTextRenderer;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.LabelRenderer;
import ui.views.propertyeditor.TableCells.ListCellEditor;
import ui.views.propertyeditor.TableCells.RightAlignedHotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.e.icon.Icons;

/**
 * Handles every toolbar and popup command as its own ActionListener, acts as a selection target
 * that the registry can query and clear, and listens for GUI events so the description area
 * follows its persisted setting.
 */
public class TclObjectView2 extends DockableView
    implements ActionListener, ProjectEventRegistry.SelectionTarget, GuiEventListener {


  //=======================================================================
  // Class Members
  //=======================================================================

  /**
   * String key used to identify the simple table when stacking panels into card layout
   */
  private static String TABLE_CARD = "table";
  /**
   * String key used to identify the tree table when stacking panels into card layout
   */
  private static String TREE_TABLE_CARD = "tree_table";


  //=======================================================================
  // Members
  //=======================================================================

  private ProjectDesignWindow host;
  /**
   * Switches cardPanel between the flat table card and the tree table card, so only one of the two
   * panels is showing at a time. Many methods pick the active panel by testing
   * tablePanel.isShowing() and otherwise fall back to treeTablePanel.
   */
  private CardLayout cardLayout;
  private JPanel cardPanel;
  private PropertyTablePanel tablePanel;
  private PropertyTablePanel treeTablePanel;
  private DescriptionPanel descriptionPanel;
  /**
   * True until the first setObject call finishes; that first call skips restoring the column
   * widths.
   */
  private boolean firstLoad = true;
  /**
   * Shared set of hidden property names. Both table models are registered as its listeners in the
   * PropertyTablePanel constructor, and setObject, "new" and "remove" change it.
   */
  private ParkingLot parkingLot;
  /**
   * Filled by saveViewState and consumed by restoreViewState, which clears it after applying it.
   */
  private Collection<String> savedSelection = new HashSet<>();
  /**
   * Viewport rectangle of the tree table's scroll pane, captured by saveViewState;
   * restoreViewState sets it back to null once it has scrolled there.
   */
  private Rectangle savedViewRect;


  //=======================================================================
  // Constructors
  //=======================================================================

  public TclObjectView2(ProjectDesignWindow host) {
    super(ViewType2.TCL_OBJECT_VIEW, host);
    this.host = host;

    setName("Properties");

    // The ParkingLot must exist before the table panels are built, because each PropertyTablePanel
    // constructor registers its table model with it.
    parkingLot = new ParkingLot();

    // Created before the table panels because each panel adds itself as an ancestor listener of
    // the description panel.
    descriptionPanel = new DescriptionPanel();

    // Create table and tree table panels.
    cardLayout = new CardLayout();
    cardPanel = new JPanel(cardLayout);
    cardPanel.setInheritsPopupMenu(true);
    // The constructor hands this one info source to both tables; setObject and the "new" command
    // create fresh ones for their own lookups.
    PropertyInfoSource propertyInfo = new PropertyInfoSource();
    tablePanel = new PropertyTablePanel<ObjectTable>(new ObjectTable(propertyInfo));
    treeTablePanel = new PropertyTablePanel<TclObjectTreeTable>(new TclObjectTreeTable(propertyInfo));
    cardPanel.add(tablePanel, TABLE_CARD);
    cardPanel.add(treeTablePanel, TREE_TABLE_CARD);
    // The flat table is shown here, but createToolBar below switches to the tree table card, so
    // the tree table is what appears first.
    cardLayout.show(cardPanel, TABLE_CARD);

    // createToolBar assigns the inherited viewHelper field, which setObject and actionPerformed
    // later use to look up buttons by key. It also calls cardLayout.show, so it has to run after
    // the card panel is built.
    ToolBarPanel toolBar = createToolBar();
    toolBar.setOrientation(SwingConstants.HORIZONTAL);
    add(toolBar, BorderLayout.NORTH);

    JPanel panel = new JPanel(new BorderLayout(3, 3));
    panel.setInheritsPopupMenu(true);
    panel.add(cardPanel);

    JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
    splitPane.setInheritsPopupMenu(true);
    ((JideBoxLayout) splitPane.getLayout()).setResetWhenInvalidate(true);
    // The table area is added with VARY and the description panel with FLEXIBLE, so the two take
    // their shares of the split on different terms.
    splitPane.add(panel, JideBoxLayout.VARY);
    splitPane.add(descriptionPanel, JideBoxLayout.FLEXIBLE);
    add(splitPane);

    setMinimumSize(new Dimension(100, 20));
    // The description panel's first visibility comes from the persisted "SHOW_DESCRIPTION_AREA"
    // setting, hidden by default; handleGuiEvent keeps it in step afterwards.
    boolean visible = ColorScheme.getInstance().getBoolean("SHOW_DESCRIPTION_AREA", false);
    descriptionPanel.setVisible(visible);

    // Register self to receive notifications.
    ColorScheme.getInstance().addListener(this);
    PlanAhead.getInstance().addListener(this);
    ProjectEventRegistry.register(this);
  }

  //=======================================================================
  // Public Methods
  //=======================================================================

  /**
   * Set the object to be shown in the property table.
   */
  public void setObject(Self object) {
    // Save relevant state information, so that it can be restored later.
    int savedWidth = tablePanel.getPropertyTable().getColumnModel().getColumn(0).getWidth();
    // The name column widths of both tables are captured before the object changes. After the
    // first load they are only grown back, never shrunk: if the user widened the column to 220 px
    // and the new model yields 150 px, it is set back to 220; if it yields 260 px, 260 stays.
    int savedTreeWidth =
        treeTablePanel.getPropertyTable().getColumnModel().getColumn(0).getWidth();
    if (!firstLoad) {
      ((TclObjectTreeTable) treeTablePanel.getPropertyTable()).getParkingLot();
    }

    // Set the new data object.
    tablePanel.setObject(object);
    // Both panels always receive the same object, so switching cards never shows a different one.
    // Each panel keeps its selected rows by name across the change.
    treeTablePanel.setObject(object);

    // A fresh info source, used here only to list the new object's property names and test whether
    // each can be reset.
    PropertyInfoSource propertyInfo = new PropertyInfoSource();
    // The parked set is emptied first so that names hidden for the previous object don't carry
    // over. removeParked fires a change only if something was actually removed.
    parkingLot.removeParked(parkingLot.getParked());
    Set<String> parked = new HashSet<>();
    // With a null object the parked set stays empty, which disables the Add Properties button
    // below.
    if (object != null) {
      List<String> allPropertyNames = propertyInfo.propertyNames(object);
      for (String name : allPropertyNames) {
        // Properties that cannot be reset start out parked (hidden), and the user can bring them
        // back with Add Properties. For example, if the names are A, B and C and only B is not
        // resettable, the lot becomes {B}.
        if (!propertyInfo.isResettable(object, name)) {
          parked.add(name);
        }
      }
    }
    // addParked fires one change event for the whole set, and none when the set is empty.
    parkingLot.addParked(parked);

    if (firstLoad) {
      // The saved state is not restored on the first load.
      firstLoad = false;
    } else {
      // Now restore the relevant settings.
      ((TclObjectTreeTable) treeTablePanel.getPropertyTable()).refreshModel();
      // The tree model is refreshed first, so its columns reflect the new parked set before the
      // widths are compared.
      TableColumn column = tablePanel.getPropertyTable().getColumnModel().getColumn(0);
      if (column.getWidth() < savedWidth) {
        column.setWidth(savedWidth);
      }
      column = treeTablePanel.getPropertyTable().getColumnModel().getColumn(0);
      if (column.getWidth() < savedTreeWidth) {
        column.setWidth(savedTreeWidth);
      }
    }

    // Disable the 'Add properties...' button if there aren't any
    // properties that can be added.
    viewHelper.getButton("new").setEnabled(!parkingLot.getParked().isEmpty());
  }

  /**
   * Save the tree table state and the visible area of the tree table,
   * so that they can be restored later.
   */
  public void saveViewState() {
    savedSelection.clear();
    // Stores a copy of the tree table's parking-lot contents. The set is cleared first, so
    // repeated saves don't accumulate names.
    savedSelection.addAll(((TclObjectTreeTable) treeTablePanel.getPropertyTable()).getParkingLot());
    JScrollPane scroller = ComponentUtils.getScrollPane(treeTablePanel.getPropertyTable());
    // The view rectangle is only captured when the tree table sits in a scroll pane; otherwise any
    // earlier savedViewRect is kept.
    if (scroller != null) {
      savedViewRect = scroller.getViewport().getViewRect();
    }
  }

  /**
   * Restore the view to saved state.
   */
  public void restoreViewState() {
    // An empty saved set counts as nothing to restore, and the tree table is left as it is.
    // Otherwise the set is applied once and then cleared.
    if (!savedSelection.isEmpty()) {
      ((TclObjectTreeTable) treeTablePanel.getPropertyTable()).setParkingLot(savedSelection);
      treeTablePanel.getPropertyTable().revalidate();
      savedSelection.clear();
    }
    JScrollPane scroller = ComponentUtils.getScrollPane(treeTablePanel.getPropertyTable());
    // Scrolls only if a rectangle was saved. Clearing it afterwards makes a second restore call do
    // nothing.
    if (scroller != null && savedViewRect != null) {
      treeTablePanel.getPropertyTable().scrollRectToVisible(savedViewRect);
      savedViewRect = null;
    }
  }

  /**
   * Get a list of currently selected properties for the specified object.
   */
  public String[] getSelectedProperties(Self object) {
    // Look up the panel that is currently showing. If neither is showing for some
    // reason, just return null.
    PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
    // Returns null rather than an empty array in three cases: nothing is selected, the object
    // differs (by equals) from the one the active panel holds, or neither panel is showing.
    if (panel.isShowing() && object != null && object.equals(panel.getObject())) {
      List<String> selectedNames = panel.getSelectedNames();
      return selectedNames.isEmpty() ? null : selectedNames.toArray(new String[selectedNames.size()]);
    }

    return null;
  }

  /**
   * Build and return a popup menu.
   */
  @Override
  public JPopupMenu getComponentPopupMenu() {
    // The inherited menu is fetched but then replaced. When assertions are disabled and neither
    // panel is showing, the method returns no menu at all.
    JPopupMenu menu = super.getComponentPopupMenu();
    PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
    assert (panel.isShowing());
    if (!panel.isShowing()) {
      return null;
    }

    // A new menu is built on each call, so every action's constructor re-evaluates its enabled
    // state against the current selection and parked set.
    menu = new JPopupMenu();

    menu.add(new ResourceMenuItem(new AddPropertiesAction(), PaResourceKey.TclObjectView_ADD_PROPERTIES_TO_MAIN_DISPLAY));
    menu.add(new ResourceMenuItem(new RemovePropertiesAction(), PaResourceKey.TclObjectView_REMOVE_PROPERTIES_FROM_MAIN_DISPLAY));
    menu.add(new ResourceMenuItem(new ResetPropertiesAction(), PaResourceKey.TclObjectView_RESET_PROPERTIES));
    // The separator divides the actions that change which properties or values are shown from
    // those that copy or export them.
    menu.addSeparator();
    menu.add(new ResourceMenuItem(new CopyPropertiesAction(), PaResourceKey.TclObjectView_COPY_PROPERTIES));
    menu.add(new ResourceMenuItem(new ExportToSpreadsheetAction(), PaResourceKey.TclObjectView_EXPORT_TO_SPREADSHEET));
    return menu;
  }


  //========================================================================
  //                  ProjectEventRegistry.SelectionTarget
  //========================================================================

  @Override
  public Design getProject() {
    return host.getProjectBase();
  }

  public ProjectManager getProjectTree() {
    return host.getProjectManager();
  }

  @Override
  public Collection<SelectableObject> getObjects() {
    // The LinkedHashSet collapses the usual case, where both panels hold the same object, into a
    // single entry, keeping the flat table's object first. Objects that are not SelectableObject
    // are left out, so the result can be empty.
    LinkedHashSet<SelectableObject> objects = new LinkedHashSet<SelectableObject>();
    Self obj = tablePanel.getObject();
    if (obj instanceof SelectableObject) {
      objects.add((SelectableObject)obj);
    }
    obj = treeTablePanel.getObject();
    if (obj instanceof SelectableObject) {
      objects.add((SelectableObject)obj);
    }
    return objects;
  }

  @Override
  public boolean isEnabled3() {
    return true;
  }

  @Override
  public void selectMatching(PropertiesView.Filter2 filter) {
    // Objects that pass the filter are collected and handed to deleteObjects, which clears every
    // panel holding one of them.
    LinkedHashSet<SelectableObject> toDelete = new LinkedHashSet<SelectableObject>();
    Self obj = tablePanel.getObject();
    if (obj instanceof SelectableObject && filter.accept((SelectableObject) obj)) {
      toDelete.add((SelectableObject) obj);
    }
    obj = treeTablePanel.getObject();
    if (obj instanceof SelectableObject && filter.accept((SelectableObject) obj)) {
      toDelete.add((SelectableObject) obj);
    }
    deleteObjects(toDelete);
  }

  @Override
  public void deleteObjects(Object filter) {
    // Accepts three kinds of argument: null clears both panels; a single object is compared with
    // equals; a Collection is tested for membership. Any other argument that matches neither
    // panel's object leaves the panels unchanged.
    Collection<?> filterCol = (filter instanceof Collection) ? (Collection<?>) filter : Collections.emptySet();
    if (filter == null || filter.equals(tablePanel.getObject()) || filterCol.contains(tablePanel.getObject())) {
      // Clearing passes null down into the panel's table as its object.
      tablePanel.setObject(null);
    }
    if (filter == null || filter.equals(treeTablePanel.getObject()) || filterCol.contains(treeTablePanel.getObject())) {
      treeTablePanel.setObject(null);
    }
  }

  /**
   * Shows the current object again, so that its property values are read afresh.
   */
  public void refreshContent() {
    // Reads the object from the flat table, which after setObject holds the same object as the
    // tree table. Going through setObject also rebuilds the parked set, so names the user
    // un-parked are hidden again and names the user parked reappear.
    setObject(tablePanel.getObject());
  }

  @Override
  public void refreshAll() {
    // Clears both panels without reloading anything.
    deleteObjects(null);
  }


  /**
   * AddPropertiesAction
   */
  private class AddPropertiesAction extends AbstractAction
  {
    /**
     * Constructor.
     */
    private AddPropertiesAction() {
      // The command key "new" routes through actionPerformed to the same case as the toolbar
      // button of that key.
      putValue(Action.NAME, "Add Properties...");
      putValue(Action.ACTION_COMMAND_KEY, "new");
      putValue(Action.SMALL_ICON, ToolBarPanel.getCommandIcon("new").getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Add Properties to Main Display");
      putValue(Action.LONG_DESCRIPTION, Descriptions.get(PaResourceKey.TclObjectView_ADD_PROPERTIES_TO_MAIN_DISPLAY));
      // Enabled only when at least one property name is parked.
      setEnabled(!parkingLot.getParked().isEmpty());
    }

    /**
     * Handles this action
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
      TclObjectView2.this.actionPerformed(ev);
    }
  }

  /**
   * RemovePropertiesAction
   */
  private class RemovePropertiesAction extends AbstractAction
  {
    /**
     * Constructor.
     */
    private RemovePropertiesAction() {
      putValue(Action.NAME, "Remove Properties");
      // The command key "remove" reaches the same actionPerformed case as the toolbar button.
      putValue(Action.ACTION_COMMAND_KEY, "remove");
      putValue(Action.SMALL_ICON, Icons.REMOVE_ROW.getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Remove Properties from Main Display");
      putValue(Action.LONG_DESCRIPTION, Descriptions.get(PaResourceKey.TclObjectView_REMOVE_PROPERTIES_FROM_MAIN_DISPLAY));

      // Can't remove properties if none are selected.
      PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
      assert (panel.isShowing());
      // Enabled only when the active panel has at least one selected property.
      setEnabled(!panel.getSelectedNames().isEmpty());
    }

    /**
     * Handles this action
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
      TclObjectView2.this.actionPerformed(ev);
    }
  }

  /**
   * ResetPropertyAction
   */
  private class ResetPropertiesAction extends AbstractAction
  {
    /**
     * Constructor.
     */
    private ResetPropertiesAction() {
      putValue(Action.NAME, "Reset Properties");
      putValue(Action.ACTION_COMMAND_KEY, "reset");
      putValue(Action.SMALL_ICON, ToolBarPanel.getCommandIcon("reload").getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Reset Properties");
      putValue(Action.LONG_DESCRIPTION, Descriptions.get(PaResourceKey.TclObjectView_RESET_PROPERTIES));

      // Can't reset if no computed properties or none are selected.
      PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
      assert (panel.isShowing());
      // Enabled only when at least one selected property is computed according to the table; an
      // empty selection gives false.
      setEnabled(panel.hasDefaultValues(panel.getSelectedNames()));
    }

    /**
     * Handles this action
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
      TclObjectView2.this.actionPerformed(ev);
    }
  }

  /**
   * CopyPropertiesAction
   */
  private class CopyPropertiesAction extends AbstractAction
  {
    /**
     * Constructor.
     */
    private CopyPropertiesAction() {
      putValue(Action.NAME, "Copy Properties");
      putValue(Action.ACTION_COMMAND_KEY, "copy");
      putValue(Action.SMALL_ICON, ToolBarPanel.getCommandIcon("copy").getIcon());
      putValue(Action.SHORT_DESCRIPTION, "Copy Properties");
      putValue(Action.LONG_DESCRIPTION, Descriptions.get(PaResourceKey.TclObjectView_COPY_PROPERTIES));
      // The keystroke comes from the shortcut manager. The same action is also bound under "copy"
      // in each table's action map.
      putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke("copy"));
    }

    /**
     * Handles this action
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
      PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
      assert (panel.isShowing());
      // The handler is the PropertyTransferHandler installed in the PropertyTablePanel
      // constructor, so the cast holds for both tables. The clipboard receives the same
      // transferable that a drag would create.
      PropertyTransferHandler handler = (PropertyTransferHandler) panel.getPropertyTable().getTransferHandler();
      Transferable transferable = handler.createTransferable(panel.getPropertyTable());
      // With a null owner, no lost-ownership callback is made.
      DataTransferUtils.getSystemClipboard2(panel.getPropertyTable()).setContents(transferable, null);
    }
  }

  /**
   * ExportToSpreadsheetAction
   */
  private class ExportToSpreadsheetAction extends AbstractAction
  {
    /**
     * Constructor.
     */
    private ExportToSpreadsheetAction() {
      putValue(Action.NAME, "Export to Spreadsheet...");
      putValue(Action.SHORT_DESCRIPTION, "Export");
      String longDesc = "Export to Spreadsheet";
      putValue(Action.LONG_DESCRIPTION, Descriptions.get(PaResourceKey.TclObjectView_EXPORT_TO_SPREADSHEET));

      // Can't export if we don't have any properties.
      PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
      assert (panel.isShowing());
      // Enabled only when the active table has at least one row.
      setEnabled(panel.getPropertyTable().getRowCount() > 0);
    }

    /**
     * Handles this action
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
      PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
      assert (panel.isShowing());
      // Tags the table with an output-format client property before the export dialog is created
      // for it.
      panel.getPropertyTable().putClientProperty("ExcelOutputFormat:", "2007");
      // The cast requires the active table to be a SortableTable.
      SpreadsheetExportDialog dialog = new SpreadsheetExportDialog(TclObjectView2.this, (SortableTable) panel.getPropertyTable());
      dialog.showCentered();
    }
  }


  //=======================================================================
  // Private Methods
  //=======================================================================

  private ToolBarPanel createToolBar()
  {
    // Assigns the inherited viewHelper field. The same object is returned and placed at the north
    // edge of the view.
    viewHelper = new ToolBarPanel(ViewType2.TCL_OBJECT_VIEW, this, host);
    // Set vertical here; the constructor switches it to horizontal after this method returns.
    viewHelper.setOrientation(SwingConstants.VERTICAL);
    String aid = "_tcl_object_props_view";

    // The search action is created for the flat table panel, and its search button is then bound
    // to the tree table panel.
    SearchPanel.bindSearchButton(SearchPanel.createSearchAction(tablePanel, viewHelper, this, aid), treeTablePanel);

    viewHelper.createCollapseAllButton(this, this, aid);
    viewHelper.createExpandAll(this, this, aid);
    // The selected state of this toggle decides which card actionPerformed shows for
    // "groupbytype".
    viewHelper.addNamedItem("groupbytype", "Show or flatten all property hierarchies", PaResourceKey.TclObjectView_SHOW_OR_FLATTEN_ALL_PROPERTY_HIERARCHIES, true, this, this, aid);

    // Display the tree table by default.
    cardLayout.show(cardPanel, TREE_TABLE_CARD);

    // The key "new" must match AddPropertiesAction's command key, so both reach the same
    // actionPerformed case.
    viewHelper.addNamedIconButton("new", ToolBarPanel.getCommandIcon("new"), "Add Properties...", PaResourceKey.TclObjectView_ADD_PROPERTIES);
    // Can't add properties if none are available.
    viewHelper.getButton("new").setEnabled(!parkingLot.getParked().isEmpty());

    // valueChanged and ancestorAdded later set this button's enabled state from the current
    // selection.
    viewHelper.addNamedIconButton("remove", Icons.REMOVE_ROW, "Remove Properties", PaResourceKey.TclObjectView_REMOVE_PROPERTIES);

    // Ties the toggle to the "SHOW_DESCRIPTION_AREA" setting; handleGuiEvent keeps the button's
    // selected state in step with it.
    viewHelper.addSelectableCommand(StandardCommand.TOGGLE_TCL_DESCRIPTION_AREA_DISPLAY, "SHOW_DESCRIPTION_AREA");

    // The "sort_ascending" toggle; its selected state is read in actionPerformed.
    viewHelper.addTextButton("sort_ascending", "Sort Properties", PaResourceKey.TclObjectView_SORT_PROPERTIES, false);

    // Separators are refreshed only after every button has been added.
    viewHelper.refreshSeparators();
    return viewHelper;
  }

  //========================================================================
  //                    ActionListener
  //========================================================================

  @Override
  public void actionPerformed(ActionEvent e) {
    // Dispatches on the action command string. Any command not listed here falls through the
    // switch and nothing happens.
    String cmdKey = e.getActionCommand();
    switch (cmdKey) {
      // Collapse and expand only affect the tree table, which is why "groupbytype" enables these
      // buttons only while the tree card is shown.
      case "collapse_all" : {
        ((com.jidesoft.grid.TreeTable) treeTablePanel.getPropertyTable()).collapseAll();
      }
      break;
      case "expand_all" : {
        ((com.jidesoft.grid.TreeTable) treeTablePanel.getPropertyTable()).expandAll();
      }
      break;

      case "groupbytype" : {
        // When the toggle is selected, the tree table card is shown and expand/collapse are
        // enabled; when it is not selected, the flat table card is shown and both buttons are
        // disabled.
        boolean flat = viewHelper.getButton("groupbytype").isSelected();
        if (flat) {
          cardLayout.show(cardPanel, TREE_TABLE_CARD);
        } else {
          cardLayout.show(cardPanel, TABLE_CARD);
        }
        AbstractButton expandAll = viewHelper.getButton("expand_all");
        AbstractButton collapseAll = viewHelper.getButton("collapse_all");
        expandAll.setEnabled(flat);
        collapseAll.setEnabled(flat);
      }
      break;
      // The parked names are sorted alphabetically so the dialog lists them in order. The
      // selection is read right after showCentered returns.
      case "new": {
        // Retrieve all parked properties and sort them alphabetically.
        List<String> parked = new ArrayList<String>(parkingLot.getParked());
        Collections.sort(parked);
        // Have the user choose properties.
        AddPropertiesDialog dialog = new AddPropertiesDialog(host.getParentFrame(),
            new PropertyInfoSource(), tablePanel.getObject(), parked);
        dialog.showCentered();
        String[] selected = dialog.getSelectedItems();
        // If the dialog is cancelled or nothing is chosen, the parked set and the column widths
        // are left untouched.
        if (selected != null && selected.length > 0) {
          // Un-park the selected properties and refresh the table.
          int savedWidth = tablePanel.getPropertyTable().getColumnModel().getColumn(0).getWidth();
          // Uses the same keep-the-wider-width pattern as setObject, because refreshing the model
          // can shrink the name column.
          int savedTreeWidth = treeTablePanel.getPropertyTable().getColumnModel().getColumn(0).getWidth();
          ((TclObjectTreeTable) treeTablePanel.getPropertyTable()).getParkingLot();
          // Removing names from the lot fires a change event to both table models; the tree model
          // is then refreshed explicitly.
          parkingLot.removeParked(Arrays.asList(dialog.getSelectedItems()));
          ((TclObjectTreeTable) treeTablePanel.getPropertyTable()).refreshModel();
          TableColumn column = tablePanel.getPropertyTable().getColumnModel().getColumn(0);
          if (column.getWidth() < savedWidth) {
            column.setWidth(savedWidth);
          }
          column = treeTablePanel.getPropertyTable().getColumnModel().getColumn(0);
          if (column.getWidth() < savedTreeWidth) {
            column.setWidth(savedTreeWidth);
          }
          // Disable the 'Add properties...' button if there aren't any more properties
          // that can be added.
          viewHelper.getButton("new").setEnabled(!parkingLot.getParked().isEmpty());
        }
      }
      break;
      // Parks the selected names, so they are hidden from both tables, and keeps the name column
      // widths as in the "new" case.
      case "remove" : {
        // Get the list of selected properties.
        PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
        assert (panel.isShowing());
        List<String> selected = panel.getSelectedNames();
        if (!selected.isEmpty()) {
          // Park the selected properties and refresh the table.
          int savedWidth = tablePanel.getPropertyTable().getColumnModel().getColumn(0).getWidth();
          int savedTreeWidth = treeTablePanel.getPropertyTable().getColumnModel().getColumn(0).getWidth();
          ((TclObjectTreeTable) treeTablePanel.getPropertyTable()).getParkingLot();
          // addParked fires the change only if at least one selected name was not already parked.
          parkingLot.addParked(selected);
          ((TclObjectTreeTable) treeTablePanel.getPropertyTable()).refreshModel();
          TableColumn column = tablePanel.getPropertyTable().getColumnModel().getColumn(0);
          if (column.getWidth() < savedWidth) {
            column.setWidth(savedWidth);
          }
          column = treeTablePanel.getPropertyTable().getColumnModel().getColumn(0);
          if (column.getWidth() < savedTreeWidth) {
            column.setWidth(savedTreeWidth);
          }
          // Update the 'Add properties...' button from the parked properties.
          viewHelper.getButton("new").setEnabled(!parkingLot.getParked().isEmpty());
        }
      }
      break;
      // Resets each selected property through the active table and repaints it so the new values
      // show.
      case "reset" : {
        // Get the list of selected properties.
        PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
        assert (panel.isShowing());
        List<String> selected = panel.getSelectedNames();
        if (!selected.isEmpty()) {
          panel.resetProperties(selected);
          panel.getPropertyTable().repaint();
        }
      }
      break;
      // When the toggle is selected, sorting on column 0 is toggled in both tables; starting from
      // an unsorted state, the first toggle sorts ascending. When it is deselected, the sort keys
      // are cleared and rows return to model order.
      case "sort_ascending" : {
        boolean sort = viewHelper.getButton("sort_ascending").isSelected();
        RowSorter<? extends TableModel> sorter = tablePanel.getPropertyTable().getRowSorter();
        RowSorter<? extends TableModel> treeSorter = treeTablePanel.getPropertyTable().getRowSorter();
        if (sort) {
          sorter.toggleSortOrder(0);
          treeSorter.toggleSortOrder(0);
        } else {
          sorter.setSortKeys(null);
          treeSorter.setSortKeys(null);
        }
      }
    }

  }

  //=======================================================================
  //                          GuiEventListener
  //=======================================================================

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // Reacts only to changes of the "SHOW_DESCRIPTION_AREA" setting; all other GUI events are
    // ignored.
    if ((event.getType() == ColorScheme.SETTING_CHANGED) &&
        "SHOW_DESCRIPTION_AREA".equals(event.getObject())) {
      boolean visible = ColorScheme.getInstance().getBoolean("SHOW_DESCRIPTION_AREA", false);
      // The toggle button's selected state follows the setting, so a change made elsewhere is
      // reflected in this toolbar.
      getViewHelper().getButton(StandardCommand.TOGGLE_TCL_DESCRIPTION_AREA_DISPLAY.getKey()).setSelected(visible);
      descriptionPanel.setVisible(visible);
    }
  }


  //========================================================================
  //                  GuiListener
  //========================================================================

  @Override
  public void cleanup() {
    // Undoes the three registrations made in the constructor before the superclass cleans up.
    ProjectEventRegistry.unregister(this);
    {
      PlanAhead pa = PlanAhead.getInstance();
      pa.removeListener(this);
    }
    ColorScheme.getInstance().removeListener(this);

    super.cleanup();
  }

  /**
   * True only when current is an Experiment that is also a SelectableObject and fieldName is
   * exactly "DFX_MODE"; a null current gives false.
   */
  public static boolean isDfxMode(Object current, String fieldName) {
    if ((current != null) && (current instanceof SelectableObject) && (current instanceof Experiment) && "DFX_MODE".equals(fieldName)) {
      return true;
    }
    return false;
  }

  /**
   * PropertyTablePanel -- scrollable panel containing a table of property
   * name/value pairs. Properties can be dragged from this table.
   */
  private class PropertyTablePanel<T extends ContextSensitiveTable & FilterController & ObjectTableOps> extends SearchPanel
      implements AncestorListener, ListSelectionListener
  {
    /**
     * The wrapped table. T must be a context-sensitive table, a filter controller and an
     * ObjectTableOps, and the panel reads the object, selection, values and descriptions through
     * that last interface.
     */
    private T table;

    /**
     * Constructor.
     */
    public PropertyTablePanel(T table) {
      // Setup resource keys.
      super(null);
      String baseName = "Table";

      this.table = table;

      JScrollPane scroller = new JScrollPane(table);
      scroller.setInheritsPopupMenu(true);
      // Removing and hiding the column header leaves only the property rows visible.
      scroller.setColumnHeaderView(null);
      scroller.getColumnHeader().setVisible(false);
      // The viewport gets the table's background so the empty area below the last row blends in.
      scroller.getViewport().setBackground(this.table.getBackground());
      scroller.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createLineBorderColor(UIDefaultsLookup.getColor("controlShadow")), ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0)));
      add(scroller);

      this.table.setColumnResizable(true);
      // Only the last column absorbs resizing, so the name column keeps the width the user gave
      // it.
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

      // Unwraps the JIDE model wrappers to reach the underlying model, which must implement
      // PropertyChangeListener. Registering it with the shared ParkingLot lets parking changes
      // reach this table.
      PropertyChangeListener model = (PropertyChangeListener) TableModelWrapperUtils.getActualTableModel(this.table.getModel());

      parkingLot.addPropertyChangeListener(model);

      // With popup inheritance on the panel and the table, a right-click on the table falls back
      // to the view's getComponentPopupMenu.
      setInheritsPopupMenu(true);
      this.table.setInheritsPopupMenu(true);

      // Setup the action bindings.
      this.table.getActionMap().put("copy", new CopyPropertiesAction());

      // Enable drag and drop.
      this.table.setDragEnabled(true);
      // The transfer handler supports copying only; the copy action above uses the same handler.
      this.table.setTransferHandler(new PropertyTransferHandler());

      // Listen for selection changes.
      this.table.getSelectionModel().addListSelectionListener(this);

      // Update the description when the table or description panel is shown.
      this.table.addAncestorListener(this);
      // Also listens on the description panel, so showing that panel refreshes the description of
      // the current row.
      descriptionPanel.addAncestorListener(this);

      // Disable cell renderer manager.
      this.table.setCellRendererManagerEnabled(false);
      // Set renderers and editors for default editable types.
      this.table.setDefaultRenderer(Object.class, new LabelRenderer());
      // Renderers and editors are chosen by value class: booleans as check boxes, numbers
      // right-aligned and edited as text, EnumOption through a combo box filled with the row's
      // values, and arrays through list editors.
      this.table.setDefaultRenderer(Boolean.class, new CheckBoxCellRenderer());
      this.table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
      this.table.setDefaultRenderer(String.class, new HotspotRenderer());
      this.table.setDefaultEditor(String.class, new TextCellEditor());
      this.table.setDefaultRenderer(File.class, new FileTextRenderer());
      this.table.setDefaultEditor(File.class, new DialogFileEditor());
      this.table.setDefaultRenderer(Integer.class, new RightAlignedHotspotRenderer());
      this.table.setDefaultRenderer(Double.class, new RightAlignedHotspotRenderer());
      this.table.setDefaultRenderer(Long.class, new RightAlignedHotspotRenderer());
      this.table.setDefaultEditor(Integer.class, new TextCellEditor());
      this.table.setDefaultEditor(Double.class, new TextCellEditor());
      this.table.setDefaultEditor(Long.class, new TextCellEditor());
      this.table.setDefaultRenderer(EnumOption.class, new ComboBoxRenderer());
      this.table.setDefaultEditor(EnumOption.class, new ComboBoxArrayEditor());
      this.table.setDefaultRenderer(String[].class, new ComboBoxCellRenderer());
      this.table.setDefaultRenderer(Integer[].class, new ComboBoxCellRenderer());
      this.table.setDefaultRenderer(Double[].class, new ComboBoxCellRenderer());
      // Each array editor takes its choices from the table's getValues for the row being edited.
      this.table.setDefaultEditor(String[].class, new ArrayEditorSource<String>(String.class));
      this.table.setDefaultEditor(Integer[].class, new ArrayEditorSource<Integer>(Integer.class));
      this.table.setDefaultEditor(Double[].class, new ArrayEditorSource<Double>(Double.class));
    }

    /**
     * Set the object to be shown in the property table.
     */
    public void setObject(Self object) {
      // Selected names are captured before the object changes and reselected by name afterwards.
      // For example, if rows "A" and "C" were selected and the new object has "A" but not "C",
      // only "A" is reselected.
      List<String> selectedNames = getSelectedRowNames();
      ((ObjectTableOps) getPropertyTable()).setObject(object);
      reselectRows(selectedNames);
    }

    /**
     * Get the object being shown in the property table.
     */
    public Self getObject() {
      return ((ObjectTableOps) getPropertyTable()).getObject();
    }

    /**
     * Get the internal property table.
     */
    public T getPropertyTable() {
      return table;
    }

    @Override
    public FilterController getFilterController() {
      return (FilterController) table; 
    }
    
    /**
     * Handle changes in the selection.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Skips intermediate events while a selection is still being dragged out.
      if (e.getValueIsAdjusting()) {
        return;
      }

      if (descriptionPanel.isShowing()) {
        // Uses the lead index while that row is still selected; otherwise it falls back to the
        // first selected row. An index of -1 leads to the placeholder text.
        int index = table.getSelectionModel().getLeadSelectionIndex();
        if (index < 0 || !table.isRowSelected(index)) {
          index = table.getSelectedRow();
        }
        updateDescription(index >= 0 && table.getValueAt(index, 0) != null ? table.getValueAt(index, 0).toString() : null);
      }

      // Only the showing panel updates the Remove button, so events from the hidden panel don't
      // override its state.
      PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
      if (panel.isShowing()) {
        List<String> selectedNames = panel.getSelectedNames();
        // Removal requires a selection.
        viewHelper.getButton("remove").setEnabled(!selectedNames.isEmpty());
      }
    }

    /**
     * Handle the addition of this component to the ancestry.
     */
    @Override
    public void ancestorAdded(AncestorEvent event) {
      // The description is updated only when both the description panel and this table are on
      // screen.
      if (descriptionPanel.isShowing() && table.isShowing()) {
        int index = table.getSelectionModel().getLeadSelectionIndex();
        if (index < 0 || !table.isRowSelected(index)) {
          index = table.getSelectedRow();
        }
        updateDescription(index >= 0 ? table.getValueAt(index, 0).toString() : null);
      }

      PropertyTablePanel<?> panel = tablePanel.isShowing() ? tablePanel : treeTablePanel;
      assert (panel.isShowing());
      // Reads this panel's own selection, not the one found through the isShowing test above.
      List<String> selectedNames = getSelectedNames();
      viewHelper.getButton("remove").setEnabled(!selectedNames.isEmpty());
    }

    /**
     * Handle the removal of this component from the ancestry.
     */
    @Override
    public void ancestorRemoved(AncestorEvent event) {
    }

    /**
     * Handle the movement of this component in the ancestry.
     */
    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    /**
     * Get the names of all properties currently selected in the table.
     */
    public List<String> getSelectedNames() {
      return ((ObjectTableOps) getPropertyTable()).getSelectedNames();
    }

    /**
     * Resets the specified properties of the current object.
     *
     * @param properties the list of properties whose values should be reset
     */
    public void resetProperties(List<String> properties) {
      // Deletes each name's value one at a time, in list order, through the table.
      for (String property : properties) {
        ((ObjectTableOps) getPropertyTable()).deleteValue(property);
      }
    }

    /**
     * Returns <code>true</code> if any of the properties are computed.
     *
     * @param properties the properties being queried
     * @return <code>true</code> if any of the properties are computed
     */
    public boolean hasDefaultValues(List<String> properties) {
      // Returns on the first computed property; an empty list gives false.
      for (String property : properties) {
        if (((ObjectTableOps) getPropertyTable()).isComputed(property)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Update the displayed property description from the property descriptive text
     * of the specified property.
     */
    private void updateDescription(String name) {
      String pText = null;
      // findRow gives a negative index when the name isn't in the table, which leads to the
      // placeholder branch.
      int index = findRow(name);
      boolean placeholder = false;
      // An empty name or a name that isn't found shows placeholder text in a plain gray title with
      // no description.
      if (StringUtils2.isNotEmpty(name) && index >= 0) {
        if (table instanceof TreeTable) {
          // If it's a tree table and not at a leaf node, show the node key
          // and a hint instead of a description.
          TclObjectRow row = (TclObjectRow) ((TreeTable) table).getRowAt(index);
          // In the tree table, a row whose key equals its full name is treated as a leaf. Any
          // other row shows its key as the title, with a hint instead of a description.
          if (!row.getFullName().equals(row.getKey())) {
            name = row.getKey();
            pText = "Select a leaf node to see its description.";
          }
        }
        if (pText == null) {
          // Leaf rows and all rows of the flat table get their description text from the table by
          // row index.
          pText = ((ObjectTableOps) table).getDescription2(index);
        }
      } else {
        name = "Select a property above to see a description of it";
        placeholder = true;
      }
      descriptionPanel.setDescription(name, pText, placeholder);
    }

    /**
     * Get the names of all rows currently selected in the table.
     */
    private List<String> getSelectedRowNames() {
      List<String> selectedRowNames = new ArrayList<>();
      // Reads column 0 of each selected row. Names, unlike indexes, still identify the same
      // properties after the model changes.
      for (int row : table.getSelectedRows()) {
        selectedRowNames.add(table.getValueAt(row, 0).toString());
      }
      return selectedRowNames;
    }

    /**
     * Reselect the rows whose names are in the given list.
     */
    private void reselectRows(List<String> names) {
      for (String name : names) {
        int row = findRow(name);
        if (row >= 0) {
          // Adds each found row to the existing selection instead of replacing it.
          table.addRowSelectionInterval(row, row);
        }
      }
    }

    /**
     * Find the row containing the specified property name.
     */
    private int findRow( String name) {
      // Callers treat a negative result as "not found".
      return ((ObjectTableOps) table).indexOf(name);
    }

    /**
     * ComboBoxArrayEditor
     */
    private class ComboBoxArrayEditor extends ComboCellEditor
    {
      /**
       * Returns the component used for editing the cell.
       */
      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The superclass builds the editor first, then its model is replaced with the row's valid
        // values, with the current value preselected.
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        List<Object> values = new ArrayList<Object>();
        Collections.addAll(values, ((ObjectTableOps) getPropertyTable()).getValues(row));
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(values.toArray());
        model.setSelectedItem(value);
        setModel3(model);
        return c;
      }
    }

    /**
     * Generic editor for array data.
     */
    private class ArrayEditorSource<T> extends ListCellEditor
    {
      /**
       * Constructor.
       */
      public ArrayEditorSource(Class<T> clazz) {
        super(clazz);
      }

      /**
       * Returns the choices for the row being edited.
       */
      @Override
      public T[] getChoices() {
        // The choices come from the row currently being edited, cast to the editor's element type.
        return (T[]) ((ObjectTableOps) getPropertyTable()).getValues(getPropertyTable().getEditingRow());
      }
    }
  }

  /**
   * PropertyInfoSource -- generic data source for table content.
   */
  private class PropertyInfoSource extends TclObjectView
  {
    /**
     * Constructor.
     */
    public PropertyInfoSource() {
      // Bound to the host's project at construction, so each new instance reads from the current
      // project.
      super(TclObjectView2.this.host.getProjectBase());
    }

    /**
     * Create the property source.
     */
    @Override
    protected PropertyAccess createObjectView() {
      // Wraps the inherited store in a PropertyBridge whose overrides control listing, reading,
      // tooltips and writes.
      PropertyAccess access = new PropertyBridge(store) {
        /**
         * Return a list of property names.
         */
        @Override
        public List<String> propertyNames(Object item) {
          Self object = (Self) item;
          List<String> names = new ArrayList<>();
          try {
            // Only options marked visible are listed. If a read fails, the names gathered so far
            // are returned and the view is repainted.
            PropertyIterator iterator = store.getPropertyIterator(object);
            while (iterator.hasNext()) {
              Pair2 pair = iterator.nextPair();
              CommonOption option = (CommonOption) pair.getValue();
              if (option.isVisible()) {
                names.add((String) pair.getKey());
              }
            }
          } catch (DataException.PropertyReadException e) {
            TclObjectView2.this.repaint();
          }
          return names;
        }

        /**
         * Return the value of the specified property.
         */
        @Override
        public Object getProperty(Object item, String name) {
          Object value = null;
          try {
            Self object = (Self) item;
            // Returns null when the property cannot be read.
            DataValue dataValue = store.getDataValue(object, name);
            value = dataValue.getValue();
          } catch (DataException.PropertyReadException e) {
            // Ignore the error and repaint the view.
            TclObjectView2.this.repaint();
          }
          return value;
        }

        /**
         * Create a label value suitable for use in a tool tip when the named property is
         * under the mouse cursor.
         */
        @Override
        public String getLabel(Object item, String name) {
          // Builds a multi-line tooltip. For example, for a writable property whose type name is
          // "string", with no tag, a default of "x" and no valid values, the result is "Property
          // Type: string\nDefault Value: x".
          Self object = (Self) item;
          DataValue dataValue = null;
          CommonOption option = null;
          try {
            dataValue = store.getDataValue(object, name);
            option = store.getOption(object, name);
          } catch (DataException.PropertyReadException e) {
            dataValue = null;
            option = null;
          }
          String label = "";
          // A read failure, or a missing value or option, gives an empty string.
          if (dataValue != null && option != null) {
            String typeName = DataValue.getTypeName(dataValue.getDataType());
            // The type, tag and read-only parts appear only when the type name is non-empty; the
            // default value, valid values and description are added either way.
            if (StringUtils2.isNotEmpty(typeName)) {
              label = label + "Property Type: " + typeName;
              String tagName = option != null && option.hasTag() ? option.getTagName() : "";
              if (StringUtils2.isNotEmpty(tagName)) {
                label = label + " (" + tagName + ")";
              }
              if (!isWritable(object, option)) {
                label = label + " (Read-only)";
              }
            }
            Object defaultValue = option.getDefaultValue();
            if (StringUtils2.hasValue(defaultValue)) {
              label = label + "\nDefault Value: " + defaultValue;
            }
            Object[] values = getChildren(item, name);
            if (values != null && values.length > 0) {
              label = label + "\nValid Values: " + Arrays.asList(values);
            }
            String description = option != null ? option.getDescription() : null;
            if (StringUtils2.isNotEmpty(description)) {
              label = label + "\nDescription: " + description;
            }
          }
          return label;
        }

        private boolean isWritable(Self object, CommonOption option) {
          // Returns false for a null or read-only option, a read-only project, or a busy host.
          if (option == null || option.isReadOnly() || TclObjectView2.this.host.getProjectManager().isProjectReadOnly() || TclObjectView2.this.host.getHost2().isBusy()) {
            return false;
          }
          // AttrTarget objects get two further checks through propertyi. The object-level
          // read-only test runs only when the design has no source reference; the option-level
          // test goes through the planner hierarchy's handle.
          if (object instanceof AttrTarget) {
            Design repository = TclObjectView2.this.host.getProjectBase();
            Hierarchy hierarchy = repository != null ? repository.getPlanner() : null;
            if (repository != null && !repository.hasSourceRef() && object != null &&
                propertyi.isReadOnlyObj(repository.getDesignHandle(), ((AttrTarget) object).getObjectHandle())) {
              return false;
            }
            if (hierarchy != null && option != null && propertyi.isReadOnly(hierarchy.getHierarchyHandle(), option.getOptionHandle())) {
              return false;
            }
          }
          return true;
        }

        // Set the property value, then update the windows.
        @Override
        public void setProperty(Object item, String name, Object value) {
          // After the base write, every window is updated so other views reflect the new value.
          super.setProperty(item, name, value);
          TclObjectView2.this.host.getHost2().updateWindows();
        }

        // Reset ('unset') a property value, then update the windows.
        @Override
        public void resetProperty(Object item, String name) {
          // Same as setProperty: the base reset runs first, then every window is updated.
          super.resetProperty(item, name);
          TclObjectView2.this.host.getHost2().updateWindows();
        }
      };
      return access;
    }
  }

  /**
   * DescriptionPanel -- show descriptive text for the current property.
   * Default text is displayed when nothing is selected.
   */
  private static class DescriptionPanel extends JPanel
  {
    private JLabel titleLabel;
    private MultilineLabel textArea;

    /**
     * Constructor.
     */
    public DescriptionPanel() {
      // A bold title font is derived once here; setDescription derives the style again on each
      // call.
      titleLabel = new JLabel();
      titleLabel.setFont(getFont().deriveFont(Font.BOLD));
      textArea = new MultilineLabel();
      // The description area is three rows tall and scrolls within its transparent scroll pane.
      textArea.setRows(3);
      // Removing focus keeps both labels out of keyboard focus traversal.
      PortingUtils.removeFocus(titleLabel);
      PortingUtils.removeFocus(textArea);

      setLayout(new BorderLayout(0, 0));
      add(titleLabel, BorderLayout.PAGE_START);
      ScrollPane scroller = new ScrollPane(textArea);
      setBorder(BorderFactory.createCompoundBorder(BorderFactory2.createPanelBorder(true), ComponentUtils.createEmptyInsetsBorder(2, 7, 2, 0)));
      scroller.setTransparent(true);
      add(scroller, BorderLayout.CENTER);
    }

    /**
     * Update the description.
     */
    public void setDescription(String title, String description, boolean placeholder) {
      titleLabel.setText(title);
      textArea.setText(description);
      // Placeholder text gets a plain gray title; a real property gets a bold title in the theme's
      // label color.
      int fontStyle = placeholder ? Font.PLAIN : Font.BOLD;
      titleLabel.setFont(titleLabel.getFont().deriveFont(fontStyle));
      Color color = placeholder ? Color.gray : ThemeColors.getLabelForeground();
      titleLabel.setForeground(color);
    }
  }

  /**
   * Manages a list of hidden properties.
   */
  static class ParkingLot
  {
    /**
     * Property name used to broadcast parking lot changes via PropertyChangeSupport class
     */
    public static final String PARKING_LOT_PROPERTY = "TclObjectView.ParkingLot";

    /**
     * Names of hidden properties. Being a set, it ignores duplicates.
     */
    private Set<String> parkedNames;
    /**
     * Created lazily when the first listener is added; while null, firing is skipped.
     */
    private PropertyChangeSupport listeners;

    /**
     * Constructor.
     */
    public ParkingLot() {
      parkedNames = new HashSet<String>();
    }

    /**
     * Add a list of properties to the parking lot. Duplicates are ignored.
     */
    public void addParked(Collection<String> properties) {
      // addAll is true only if at least one name was new. The event's new value is the whole
      // argument, not only the names that were added.
      if (parkedNames.addAll(properties)) {
        firePropertyChanged(null, properties);
      }
    }

    /**
     * Remove a list of properties from the parking lot. All occurrences are
     * affected.
     */
    public void removeParked(Collection<String> properties) {
      // Fires only when at least one name was actually removed; the old value is the whole
      // argument.
      if (parkedNames.removeAll(properties)) {
        firePropertyChanged(properties, null);
      }
    }

    /**
     * Return the collection of hidden properties.
     */
    public Collection<String> getParked() {
      // return a copy of the parked names so clients don't get a reference to our internal list
      return new HashSet<String>(parkedNames);
    }

    /**
     * Add a property change listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
      // A null listener is ignored.
      if (l != null) {
        if (listeners == null) {
          listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(l);
      }
    }

    /**
     * Remove a property change listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
      if ((l != null) && (listeners != null)) {
        listeners.removePropertyChangeListener(l);
      }
    }

    /**
     *	Fire a property changed event.
     */
    private void firePropertyChanged(Collection oldValue, Collection newValue) {
      // Fires only when the old and new values differ. Since callers always pass exactly one null
      // side, any change with listeners present is fired.
      if ((listeners != null) && ((oldValue == null) ? (newValue != null) : !oldValue.equals(newValue))) {
        listeners.firePropertyChange(PARKING_LOT_PROPERTY, oldValue, newValue);
      }
    }
  }

  /**
   * AddPropertiesDialog
   */
  private static class AddPropertiesDialog extends NameChooserDialog
  {
    private Self tclObject;
    private PropertyAccess infoSource;

    /**
     * Constructor.
     */
    public AddPropertiesDialog(Component parent, PropertyAccess infoSource, Self tclObject, List<String> allNames) {
      // Receives its own copy of the names list.
      super(parent, "Add Properties", new ArrayList<String>(allNames), 2);
      this.tclObject = tclObject;
      this.infoSource = infoSource;
    }

    /**
     * Allow the user to see descriptions in tooltips.
     */
    @Override
    protected boolean hasDescription() {
      return true;
    }

    /**
     * Return the description for the specified name.
     */
    @Override
    protected String getDescriptionFor(String name) {
      // The tooltip text comes from getLabel, so it matches the text the property tables use.
      return infoSource.getLabel(tclObject, name);
    }
  }

  /**
   * PropertyTransferHandler
   */
  private class PropertyTransferHandler extends TransferHandler
  {
    /**
     * Return the source actions supported by this transfer handler.
     */
    @Override
    public int getSourceActions(JComponent component) {
      // Only copying is offered, so a drag never removes anything from the table.
      return COPY;
    }

    /**
     * Create and return a transferable for transferring objects from this
     * object table.
     */
    @Override
    public Transferable createTransferable(JComponent component) {
      assert (component instanceof ObjectTableOps);
      // The component must be one of the property tables.
      ObjectTableOps table = (ObjectTableOps) component;

      Self object = table.getObject();
      List<String> selected = table.getSelectedNames();
      // An empty selection is passed as a null names array.
      String[] names = !selected.isEmpty() ? selected.toArray(new String[selected.size()]) : null;

      // Each transfer gets a fresh info source bound to the current project.
      PropertyAccess infoSource = new PropertyInfoSource();
      return new DataTransferUtils.ObjectTransferable(infoSource, object, names);
    }
  }

}
