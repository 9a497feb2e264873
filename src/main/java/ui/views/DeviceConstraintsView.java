/*
 * Shows a dockable view for editing I/O bank device constraints: a combo box picks one of two
 * tabs, Internal VREF or DCI cascades, and the view puts the shared toolbar and that tab's side
 * bar into its panels. The view listens to GUI, selection, project, color-scheme and event-bus
 * events and hands every GUI and Tcl event to both tabs, so the hidden tab stays current as well.
 * Each tab builds its content lazily, shows it beside a help label, and changes constraints by
 * drag and drop, toolbar buttons or popup menus through CellUnplacer, CascadeUtils or CmdHandler
 * commands. The tabs rebuild their models when the matching cascade or property events arrive.
 * Listeners are installed in init and removed in cleanup.
 */
package ui.views;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.tree.AbstractTreeModel;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.PlanAheadTab;
import ui.bdcmd.CellUnplacer;
import ui.data.DataTransferUtils;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.filter.StringList;
import ui.data.device.family.DeviceFamily;
import ui.data.device.iobank.IOBank;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.iconstr.CascadeUtils;
import ui.data.iconstr.VrefUtils;
import ui.data.signal.PortIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.SelectionObjectMenu;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.CmdHandler;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * View for editing device constraints (Internal VREF, DCI cascades) through drag and drop.
 * The constraint type is chosen with a combo box; each type is shown by its own tab.
 */
@SuppressWarnings("unchecked")
public class DeviceConstraintsView extends DockableView implements ActionListener, GuiEventListener, TclEventListener {
  /**
   * Key of the help flag kept in ColorScheme; it is also the command of ShowHelpAction, the key
   * for finding the help toggle in the toolbar, and the GUI event object that makes handleGuiEvent
   * update the help panel.
   */
  private static final String SHOW_HELP_KEY = "DeviceConstraintsView.showHelp";
  /**
   * Action command of the toolbar Add button; updateButtons looks the button up by this key and
   * the tabs compare commands against it in their actionPerformed.
   */
  private static final String ADD_KEY = "DeviceConstraintsView.add";
  /**
   * Same role as ADD_KEY for the Remove button; both tabs return an action for it, so this button
   * is shown for either tab.
   */
  private static final String REMOVE_KEY = "DeviceConstraintsView.remove";

  /**
   * The north panel holds the toolbar and the center panel holds the tab's side bar with the type
   * combo above it; actionPerformed empties and refills both on every tab switch.
   */
  private Container northPanel;
  private Container centerPanel;

  /**
   * Its items are the ConstraintsTab objects themselves, listed by their names; the selected item
   * is the active tab, and all items are visited when events are forwarded or when listeners are
   * removed.
   */
  private ResourceComboBox typeCombo;

  /**
   * One selectable constraint type. The view calls getContent, getSideBar and getTree to lay the
   * tab out, getAction to decide which toolbar buttons show, and the hook methods to pass on
   * commands, events and cleanup; the hooks do nothing unless a tab overrides them.
   */
  private static abstract class ConstraintsTab {
    private String m_name;
    private String description;

    ConstraintsTab(String name, String description) {
      m_name = name;
      this.description = description;
    }

    /**
     * Both tabs create the panel on the first call and return that same panel afterwards;
     * getSideBar wraps this panel, so getContent has to run before getSideBar.
     */
    abstract SearchPanel getContent();

    abstract JideSplitPane getSideBar();

    /**
     * Both tabs return a new action on each call, or null for keys they do not support;
     * updateButtons only tests the result for null.
     */
    abstract Action getAction(String actionKey);

    abstract ToolBarPanel getTree();

    void actionPerformed(ActionEvent e) { }

    void onGuiEvent(GuiEvent e) { }

    void onTclEvent(TclEvent e) { }

    void cleanup() { }

    String getName() {
      return m_name;
    }

    String getDescription() {
      return description;
    }

    /**
     * The combo box lists tabs by this text, and setupTypeCombo measures the names to size the
     * combo.
     */
    @Override
    public String toString() {
      return getName();
    }

  }

  public DeviceConstraintsView(FloorplanView host) {
    super(ViewType2.DEVICE_CONSTRAINTS, host);
    init();
  }

  /**
   * Builds the whole view. uninstallListeners runs first, but while typeCombo is still null it
   * skips the tabs and only removes the listeners on the data model, project, selection and color
   * scheme; removeAll clears any earlier contents.
   */
  private void init() {
    uninstallListeners();
    removeAll();
    setLayout(new BorderLayout());
    northPanel = new JPanel(new BorderLayout());
    add(northPanel, BorderLayout.NORTH);
    centerPanel = new JPanel(new BorderLayout());
    add(centerPanel, BorderLayout.CENTER);
    // setup the type combo
    ConstraintsTab[] tabs = new ConstraintsTab[] {new VrefTab(), new DciCascadeTab()};
    // The array order is the combo order, so VrefTab is index 0 and is the tab shown first.
    setupTypeCombo(tabs);
    // make the toolbar
    viewHelper = new ToolBarPanel(getDescriptor(), getDeviceView());
    // One search toggle is shared by both tabs; binding it calls getContent on each tab, which
    // creates both tab panels here, before any getSideBar call needs them.
    final ResourceToggleButton button = SearchPanel.createSearchAction(viewHelper, null, "_deviceConstraintsView");
    for (ConstraintsTab tab : tabs) {
      SearchPanel.bindSearchButton(button, tab.getContent());
    }
    viewHelper.createCollapseAllButton(this, this, "_deviceConstraintsView");
    viewHelper.createExpandAll(this, this, "_deviceConstraintsView");
    viewHelper.addAutoScrollItem(true, this, this, "_deviceConstraintsView");

    // The Add and Remove actions only carry command keys, descriptions and icons; the buttons'
    // listener is this view, whose actionPerformed passes the click to the selected tab, which
    // matches the command against ADD_KEY or REMOVE_KEY.
    viewHelper.addLargeAction(new AddAction(), null).addActionListener(this);
    viewHelper.addLargeAction(new RemoveAction(), PaResource.DeviceConstraintsView_REMOVE_CONSTRAINT)
        .addActionListener(this);
    // The toolbar's autoscroll button is hidden and replaced by a check box in the popup button;
    // its action is stored in the action map under the same key, where both tabs read the
    // SELECTED_KEY value before scrolling.
    viewHelper.getButton("autoscroll_to_selection").setVisible(false);
    List check = new ArrayList<>();
    // Forwards the check box's events to the view's actionPerformed, so the selected tab can react
    // to the autoscroll command.
    ComponentUtils.ScrollToSelectionAction scrollAction = new ComponentUtils.ScrollToSelectionAction() {
      @Override
      public void actionPerformed(ActionEvent event) {
        DeviceConstraintsView.this.actionPerformed(event);
      }
    };
    getActionMap().put("autoscroll_to_selection", scrollAction);
    check.add(new CheckBox(scrollAction, null));
    viewHelper.addPopupButton(check);

    // Listeners must be in place before the combo selection below, so the action event it fires
    // reaches actionPerformed and lays out the first tab.
    installListeners();
    typeCombo.setSelectedIndex(0); // this will init the first one.
  }

  /**
   * uninstallListeners also calls cleanup on every tab, and this happens before the superclass
   * cleanup.
   */
  @Override
  public void cleanup() {
    uninstallListeners();
    super.cleanup();
  }

  /**
   * Each listener added here has a matching removal in uninstallListeners; bus subscriptions are
   * all dropped there by one EventBus.unsubscribe(this) call, the other listeners one by one.
   */
  private void installListeners() {
    typeCombo.addActionListener(this);
    getDataModel().addGuiEventListener(this); // unsub in cleanup
    getDataModel().getSelection().addListener(this); // unsub in cleanup
    getDeviceView().getProjectLite().addListener(this); // unsub in cleanup
    getDeviceView().getProject().addListener(this); // unsub in cleanup
    ColorScheme.getInstance().addListener(this); // unsub in cleanup
    EventBus bus = EventBus.getInstance();
    // The tabs' onTclEvent methods compare incoming events against these types: the DCI cascade
    // types drive the cascade table refresh and PROPERTY_SET drives the VREF tree refresh.
    bus.subscribe(EventType.CONFIG_MODES_CHANGE, getDataModel(), this);
    bus.subscribe(EventType.LOC_CONSTRAINT_ADD, getDataModel(), this);
    bus.subscribe(EventType.LOC_CONSTRAINT_MODIFY, getDataModel(), this);
    bus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, getDataModel(), this);
    bus.subscribe(EventType.DCI_CASCADE_EDIT, getDataModel(), this);
    bus.subscribe(EventType.DCI_CASCADE_NEW, getDataModel(), this);
    bus.subscribe(EventType.DCI_CASCADE_DELETE, getDataModel(), this);
    bus.subscribe(EventType.PROPERTY_SET, getDataModel(), this);
  }

  /**
   * Tab cleanup runs first, while the combo still holds the tabs. On the first call from init
   * typeCombo is null, so only the remaining listeners are removed.
   */
  private void uninstallListeners() {
    if (typeCombo != null) {
      for (int i = 0; i < typeCombo.getItemCount(); i++) {
        ConstraintsTab tab = (ConstraintsTab) typeCombo.getItemAt(i);
        tab.cleanup();
      }
    }

    EventBus.getInstance().unsubscribe(this);

    if (typeCombo != null) {
      typeCombo.removeActionListener(this);
    }
    getDataModel().removeGuiEventListener(this);
    getDataModel().getSelection().removeListener(this);
    getDeviceView().getProjectLite().removeListener(this);
    getDeviceView().getProject().removeListener(this);
    ColorScheme.getInstance().removeListener(this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The selected tab is read on every event, so commands always go to the tab currently shown.
    ConstraintsTab tab = (ConstraintsTab) typeCombo.getSelectedItem();
    // Buttons and check-box menu items carry commands for the selected tab; any other source, such
    // as the type combo, means the tab may have changed, so the panels are rebuilt around it.
    if (e.getSource() instanceof ResourceJideButton || e.getSource() instanceof ResourceToggleButton
        || e.getSource() instanceof ResourceCheckBoxMenuItem) {
      tab.actionPerformed(e);
    } else {
      northPanel.removeAll();
      // getTree returns the shared toolbar for both tabs, so it is moved back into the north panel
      // on each switch.
      northPanel.add(tab.getTree());
      centerPanel.removeAll();
      centerPanel.add(tab.getSideBar());
      // The side bar fills the center and the combo sits above it; validate then lays out the
      // changed panels.
      centerPanel.add(typeCombo, BorderLayout.NORTH);
      // Help visibility and the Add and Remove buttons depend on the tab, so both are recomputed
      // after each switch.
      updateHelpVisibility(tab);
      updateButtons(tab);
      validate();
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent guiEvent) {
    // Every tab receives the event, not only the shown one.
    for (int i = 0; i < typeCombo.getItemCount(); i++) {
      ConstraintsTab tab = (ConstraintsTab) typeCombo.getItemAt(i);
      tab.onGuiEvent(guiEvent);
    }
    // Force a repaint when these events occur
    switch (guiEvent.getType()) {
      // These numeric event types only repaint the view here; the tabs have already handled the
      // event above.
      case 7:
      case 85:
      case 100:
      case 101:
      case 102:
        repaint();
        break;
      // A GUI event whose object is SHOW_HELP_KEY updates the help panel of each tab whose side
      // bar is currently visible.
      case 245:
        if (SHOW_HELP_KEY.equals(guiEvent.getObject())) {
          for (int i = 0; i < typeCombo.getItemCount(); i++) {
            if (((ConstraintsTab) typeCombo.getItemAt(i)).getSideBar().isVisible()) {
              updateHelpVisibility((ConstraintsTab) typeCombo.getItemAt(i));
            }
          }
        }
        break;
      default:
        // No update needed
        break;
    }
  }

  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    // need to pass the tcl events down
    for (int i = 0; i < typeCombo.getItemCount(); i++) {
      // Forwarded to every tab, so a tab that is not shown still rebuilds its model and stays
      // current.
      ConstraintsTab tab = (ConstraintsTab) typeCombo.getItemAt(i);
      tab.onTclEvent(tclEvent);
    }
  }

  // convenience functions
  private FloorplanSession getDataModel() {
    // The session of the host FloorplanView; both tabs read and change constraints through it.
    return getDeviceView().getProjectData();
  }

  private FloorplanView getDeviceView() {
    // The constructor receives a FloorplanView as its host, which this cast relies on.
    return (FloorplanView) getHost();
  }

  private void setupTypeCombo(ConstraintsTab[] tabs) {
    String longDescription = "Select type of device constraint";
    typeCombo =
        new ResourceComboBox(null, tabs, PaResource.DeviceConstraintsView_SELECT_TYPE_OF_DEVICE_CONSTRAINT);
    typeCombo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    typeCombo.setOpaque(false);
    FontMetrics fmc = typeCombo.getFontMetrics(typeCombo.getFont());
    // size the combo for the widest tab name
    int maxWidth = 0;
    for (ConstraintsTab tab : tabs) {
      maxWidth = Math.max(SwingUtilities.computeStringWidth(fmc, tab.getName()), maxWidth);
    }
    // The preferred size follows the selected item, so the combo is widened by how much the widest
    // name exceeds it. For example, if the widest name measures 90 pixels and the selected one 75,
    // the width grows by 15 plus a 3-pixel margin; a negative offset adds only the margin.
    int offset = maxWidth - SwingUtilities.computeStringWidth(fmc, typeCombo.getSelectedItem().toString());

    Dimension size = typeCombo.getPreferredSize();
    typeCombo.setPreferredSize(new Dimension(size.width + ((offset > 0) ? offset : 0) + 3, size.height));
    // The maximum equals the preferred size, so layouts cannot stretch the combo.
    typeCombo.setMaximumSize(typeCombo.getPreferredSize());
  }

  /**
   * Popup builder shared by both tabs: a properties item for any selection, prohibit items for
   * pins, the tab's extra items, then the selection and find items. It reads the host's selection
   * model at call time, so the menu reflects the current selection.
   */
  private void buildPopupMenu(JPopupMenu menu, Component[] extraMenus) {
    SelectionModel2 selection = getDeviceView().getSelectionModel();
    if (selection.hasSelection()) {
      ArrayList selected = selection.getSelectedList();
      menu.add(new HighlightMenuBuilder(getDeviceView(), selected).propertiesItem());
      menu.addSeparator();
    }

    // selected package pins, plus the pins of the selected I/O banks
    Collection collection = new HashSet();
    // A HashSet keeps a pin once when it is selected both directly and through its bank.
    collection.addAll(selection.getObjectsOf(PackagePin.class));
    Collection<IOBank> banks = selection.getObjectsOf(IOBank.class);
    for (IOBank bank : banks) {
      collection.addAll(bank.getPinList());
    }
    // The prohibit items only appear when at least one pin was collected.
    if (!collection.isEmpty()) {
      SelectionObjectMenu selectized = new SelectionObjectMenu(getDeviceView(), collection);
      menu.add(selectized.setProhibitItem(collection));
      menu.add(selectized.clearProhibitItem(collection));
    }
    if (extraMenus != null) {
      for (Component extraMenu : extraMenus) {
        menu.add(extraMenu);
      }
    }

    HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(getDeviceView(), selection.getSelectedObjects());
    // A separator is added only when something precedes it, so a menu never starts with one.
    if (menu.getComponentCount() > 0) {
      menu.addSeparator();
    }
    menuBuilder.addSelectionMenus(menu);
    menu.add(menuBuilder.findItem());
  }

  /**
   * Toolbar action that only names, describes and decorates the Add button; the click is handled
   * by the view listener added in init, which routes the command to the selected tab.
   */
  private static class AddAction extends AbstractAction {
    private AddAction() {
      super();
      putValue(Action.ACTION_COMMAND_KEY, ADD_KEY);
      putValue(Action.SHORT_DESCRIPTION, "Add Constraint");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceConstraintsView_ADD_CONSTRAINT));
      putValue(Action.SMALL_ICON, Icons.ADD.getIcon());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // No action
    }
  }

  /**
   * Same pattern as AddAction, for the Remove button.
   */
  private static class RemoveAction extends AbstractAction {
    private RemoveAction() {
      super();
      putValue(Action.ACTION_COMMAND_KEY, REMOVE_KEY);
      putValue(Action.SHORT_DESCRIPTION, "Remove Constraint");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceConstraintsView_REMOVE_CONSTRAINT));
      putValue(Action.SMALL_ICON, Icons.REMOVE_ROW.getIcon());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // No action
    }
  }

  /**
   * Flips the help flag kept in ColorScheme.
   */
  private static class ShowHelpAction extends AbstractAction {
    private ShowHelpAction() {
      super();
      putValue(Action.ACTION_COMMAND_KEY, SHOW_HELP_KEY);
      putValue(Action.SHORT_DESCRIPTION, "Show Help");
      putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceConstraintsView_SHOW_HELP));
      putValue(Action.SMALL_ICON, Icons.INFORMATION.getIcon());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      setShowHelp(!isShowHelp());
    }
  }

  /**
   * The help flag is true when ColorScheme holds no value for the key.
   */
  private static boolean isShowHelp() {
    return ColorScheme.getInstance().getFlag(SHOW_HELP_KEY, true);
  }

  /**
   * Stores the flag and returns it unchanged, so a caller can use the new value directly.
   */
  private static boolean setShowHelp(boolean flag) {
    ColorScheme.getInstance().setFlag(SHOW_HELP_KEY, flag);
    return flag;
  }

  private void updateHelpVisibility(ConstraintsTab selectedTab) {
    // toggle help text visibility
    AbstractButton button = viewHelper.getButton(SHOW_HELP_KEY);
    // The toolbar toggle and the help pane both follow the stored flag, and each is changed only
    // when it differs from it.
    if (button != null && button.isSelected() != isShowHelp()) {
      button.setSelected(isShowHelp());
    }
    // Pane 1 of the side bar is the scroll pane that HelpPanel adds second, around the help label;
    // pane 0 is the tab content.
    Component helpPanel = selectedTab.getSideBar().getPaneAt(1);
    if (helpPanel != null && helpPanel.isVisible() != isShowHelp()) {
      helpPanel.setVisible(isShowHelp());
    }
  }

  /**
   * Each button shows only if the tab returns an action for its key: the DCI tab answers both keys
   * and the VREF tab only REMOVE_KEY, so the Add button is hidden on the VREF tab. getAction
   * builds a fresh action just for this null test.
   */
  private void updateButtons(ConstraintsTab selectedTab) {
    AbstractButton button = viewHelper.getButton(ADD_KEY);
    if (button != null) {
      button.setVisible(selectedTab.getAction(ADD_KEY) != null);
    }
    button = viewHelper.getButton(REMOVE_KEY);
    if (button != null) {
      button.setVisible(selectedTab.getAction(REMOVE_KEY) != null);
    }
    refreshHelper();
  }

  //-------------------------- extra definitions -----------------------------

  private static class HelpPanel extends ProportionalSplitPane {
    /**
     * Shows the tab description, or a drop preview while a DCI drag is over the table.
     */
    MultilineLabel helpLabel;

    HelpPanel(SearchPanel leftComp, String helpText) {
      super(0);
      helpLabel = new MultilineLabel(helpText) {
        @Override
        protected void paintComponent(Graphics comp) {
          // While opaque it paints a yellow-to-white vertical gradient, then marks itself
          // non-opaque for the superclass call so the label draws its text without filling its
          // background over the gradient, and restores opacity afterwards. showDropPreview turns
          // opacity on for previews and off for the plain description.
          if (isOpaque()) {
            Graphics2D graphics2d = (Graphics2D) comp;
            GradientPaint paint = new GradientPaint(0.0F, 0.0F, Color.yellow, 0.0F, getHeight(), Color.white);
            graphics2d.setPaint(paint);
            graphics2d.fillRect(0, 0, getWidth(), getHeight());
            setOpaque(false);
            super.paintComponent(comp);
            setOpaque(true);
          } else {
            super.paintComponent(comp);
          }
        }
      };
      helpLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
      // Five rows by default; VrefTab lowers this to two for its shorter text.
      helpLabel.setRows(5);
      // The content is pane 0 and the help scroll pane is pane 1, an order that
      // updateHelpVisibility relies on.
      add(leftComp, "vary");
      add(new JScrollPane(helpLabel), "flexible");
    }

    MultilineLabel getHelpLabel() {
      return helpLabel;
    }

  }

  @Override
  public boolean isPersistent() {
    // The view counts as persistent only when its host is a PlanAheadTab that is not editable; any
    // other host gives false.
    return getHost() != null && getHost() instanceof PlanAheadTab && !((PlanAheadTab)getHost()).isEditable();
  }

  // ---[ DCI cascades implementation ]-----------------------------------------------------------------------------

  /**
   * Tab for editing DCI cascades. A tree table shows the master I/O banks with their slave banks as children, and an
   * "Unused" row holding the remaining banks. Banks are moved between these rows by drag and drop.
   */
  private class DciCascadeTab extends ConstraintsTab {
    private final static String NAME = "DCI Cascade";
    private final static String DESCRIPTION = "Drop I/O banks onto a new master I/O bank, into an existing DCI cascade, " +
        "or onto \"Unused\" to detach them from a DCI cascade. DCI cascades must have a master and at least one slave I/O bank.";
    private final static String TITLE = "Edit DCI Cascades";

    /**
     * Created by getContent; every other method of this tab casts it to DciCascadeTree.
     */
    private SearchPanel panel;
    /**
     * Created on the first getSideBar call around panel; the transfer handler writes drop previews
     * into its label.
     */
    private HelpPanel helpPanel;

    DciCascadeTab() {
      super(NAME, DESCRIPTION);
    }

    @Override
    public SearchPanel getContent() {
      if (panel == null) {
        panel = new DciCascadeTree();
      }
      return panel;
    }

    @Override
    JideSplitPane getSideBar() {
      if (helpPanel == null) {
        helpPanel = new HelpPanel(panel, getDescription());
      }
      return helpPanel;
    }

    /**
     * A new action is built on each call, so each button press or menu gets its own instance.
     */
    @Override
    Action getAction(String action) {
      switch (action) {
        case ADD_KEY:
          return new AddCascadeAction();
        case REMOVE_KEY:
          return new RemoveBanksAction();
        default:
          return null;
      }
    }

    @Override
    ToolBarPanel getTree() {
      return DeviceConstraintsView.this.getViewHelper();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Commands routed from the toolbar: expand and collapse act on the tree table, autoscroll
      // re-checks the selection, and Add or Remove run a new action only while host.isVisible3()
      // is false.
      if ("expand_all".equals(e.getActionCommand())) {
        ((DciCascadeTree) panel).getTable3().expandAll();
      } else if ("collapse_all".equals(e.getActionCommand())) {
        ((DciCascadeTree) panel).getTable3().collapseAll();
      } else if ("autoscroll_to_selection".equals(e.getActionCommand())) {
        autoScrollToSelection();
      } else if (ADD_KEY.equals(e.getActionCommand()) || REMOVE_KEY.equals(e.getActionCommand())) {
        if (!host.isVisible3()) {
          getAction(e.getActionCommand()).actionPerformed(e);
        }
      }
    }

    /**
     * Acts only when the autoscroll check box is on, that is when its SELECTED_KEY value is
     * Boolean.TRUE. If the selected row cannot be scrolled to, it finds the row of the focused
     * object, expands the table down to it and tries once more; a result that is not Expandable is
     * left alone.
     */
    private void autoScrollToSelection() {
      if (Boolean.TRUE == getActionMap().get("autoscroll_to_selection")
          .getValue(Action.SELECTED_KEY)) {
        DciCascadeTab.DciCascadeTree tree = (DciCascadeTree) panel;
        DciCascadeTreeTable table = (DciCascadeTreeTable) tree.getTable3();
        if (!JTableUtils.scrollToSelectedRowInView(table)) {
          Object found = tree.findRowFor(getDeviceView().getSelectionModel().getFocusedObject());
          if (found instanceof Expandable) {
            table.expandToRow((Expandable) found);
            JTableUtils.scrollToSelectedRowInView(table);
          }
        }
      }
    }

    @Override
    public void onGuiEvent(GuiEvent e) {
      // Only GUI events of type 7 matter to this tab; they lead to an autoscroll attempt.
      if (e.getType() == 7) {
        autoScrollToSelection();
      }
    }

    @Override
    public void onTclEvent(TclEvent e) {
      // Any of the three cascade event types rebuilds the table model. The expanded rows are read
      // before the refresh and set back after it, and since the model reuses row objects for banks
      // that stay in place, the saved elements still match rows; the table then expands to the
      // bank named by the event's first data pointer.
      TclEvent.HasTypeId type = e.getType();
      if (type == EventType.DCI_CASCADE_EDIT || type == EventType.DCI_CASCADE_NEW
          || type == EventType.DCI_CASCADE_DELETE) {
        DciCascadeTab.DciCascadeTree tree = ((DciCascadeTab.DciCascadeTree) panel);
        FilterableTreeTable table = tree.getTable3();
        Enumeration elements = table.getExpandedRowElements();
        tree.refresh();
        table.setExpandedRows(elements);
        selectBank(new IOBank(e.getFirstDataPtr()));
      }
    }

    /**
     * Expands the table to the row of the given I/O bank, if the table shows it.
     *
     * @param bank the bank to be selected.
     */
    private void selectBank(IOBank bank) {
      FilterableTreeTable table = ((DciCascadeTree) panel).getTable3();
      // Walks the rows in view order and stops at the first whose bank equals the given one; the
      // Unused row has no bank and is skipped, and nothing happens when no row matches.
      for (int i = 0; i < table.getRowCount(); i++) {
        DciCascadeRow row = (DciCascadeRow) table.getRowAt(i);
        if (row.bank != null && row.bank.equals(bank)) {
          table.expandToRowWithParents(row);
          JTableUtils.setColumnMinimumWidth(table, 0);
          return;
        }
      }
    }

    // ---[ main TT panel ]--------------------------------------------------------------------------------------------

    private class DciCascadeTree extends ScrollableTreePanel {
      DciCascadeTree() {
        super(DeviceConstraintsView.this.getDeviceView(), true, PaResource.DeviceConstraintsView_DCI_CASCADE_IO_BANK_TREE);
      }

      @Override
      public void onCleanup() {
        // empty
      }

      @Override
      protected void populateMenu(JPopupMenu menu) {
        // The popup gets Add DCI Cascade and Remove I/O Banks as extra items, which buildPopupMenu
        // places after the pin items.
        ResourceMenuItem[] items = new ResourceMenuItem[2];
        items[0] = new ResourceMenuItem(new AddCascadeAction(), PaResource.DeviceConstraintsView_ADD_DCI_CASCADE);
        items[1] = new ResourceMenuItem(new RemoveBanksAction(), PaResource.DeviceConstraintsView_REMOVE_IO_BANKS);
        buildPopupMenu(menu, items);
      }

      @Override
      protected SortableTable createTable() {
        // table and table3 refer to the same tree table; the model is set before expandAll so
        // every cascade is open on first display.
        table = table3 = new DciCascadeTreeTable();
        setModel4(new DciCascadeTableModel());
        table3.expandAll();
        JTableUtils.installAutoResizeOptional(table3, false);
        return table3;
      }

      private void refresh() {
        treeModel.refresh();
      }

    }

    // ---[ table 3 ]--------------------------------------------------------------------------------------------------

    private class DciCascadeTreeTable extends FilterableTreeTable {
      private DciCascadeTreeTable() {
        super(PaResource.DeviceConstraintsView_DCI_CASCADE_IO_BANK_TREE);
        String title = "DCI Cascade I/O Bank Tree";
        // The renderer turns bank values into labels and adds the child count to the Unused row.
        setDefaultCellRenderer(new DciCascadeRenderer());
        setDragEnabled(true);
        // ON_OR_INSERT_ROWS reports drops both onto a row and between rows; processDrop and the
        // canDrop checks tell them apart with isInsertRow.
        setDropMode(DropMode.ON_OR_INSERT_ROWS);
        setTransferHandler(new DciCascadeTransferHandler());
      }
    }

    // ---[ transfer handler for dnd ]---------------------------------------------------------------------------------

    private class DciCascadeTransferHandler extends DataTransferUtils.SelectionTransferHandler {

      /**
       * Allows both move and copy gestures to start a drag from the table.
       */
      @Override
      public int getSourceActions(JComponent source) {
        return MOVE | COPY;
      }

      /**
       * A non-null list replaces the help text with the preview lines, one per line, in blue on
       * the gradient; null restores the tab description with the default color and no gradient.
       */
      void showDropPreview(List<String> preview) {
        if (preview != null) {
          helpPanel.getHelpLabel().setOpaque(true);
          helpPanel.getHelpLabel().setForeground(Color.blue);
          StringBuilder previewMsg = new StringBuilder();
          for (String msg : preview) {
            previewMsg.append(msg).append("\n");
          }
          helpPanel.getHelpLabel().setText(previewMsg.toString());
        } else {
          helpPanel.getHelpLabel().setOpaque(false);
          helpPanel.getHelpLabel().setForeground(null);
          helpPanel.getHelpLabel().setText(DciCascadeTab.this.getDescription());
        }
      }

      @Override
      protected void exportDone(JComponent source, Transferable data, int action) {
        // After a drag ends, accepted or not, the help label returns to the description.
        super.exportDone(source, data, action);
        showDropPreview(null);
      }

      @Override
      public boolean canImport(TransferSupport support) {
        java.util.List<String> preview = new ArrayList<>();
        boolean canImport = processDrop(support, preview, true);
        showDropPreview(canImport ? preview : null);
        return canImport;
      }

      @Override
      public boolean importData(TransferSupport support) {
        // No drop is carried out while host.isVisible3() is true, even though canImport may accept
        // it.
        if (host.isVisible3()) {
          return false;
        }
        return processDrop(support, null, false);
      }

      /**
       * Checks the drop and hands it to the cascade utilities: dropping unused banks onto an unused bank, dropping
       * banks onto the "Unused" row, or dropping banks onto or between the rows of a cascade.
       *
       * @param support the transfer support of the drop.
       * @param preview receives the messages describing the drop; may be null.
       * @param dryRun true to only compute the preview, false to perform the drop.
       * @return true if the drop is accepted.
       */
      public boolean processDrop(TransferSupport support, java.util.List<String> preview, boolean dryRun) {
        // When no list is given a new one is used, so the cascade utilities always receive a list;
        // clearing removes messages left from an earlier canImport call.
        preview = (preview == null) ? new ArrayList<String>() : preview;
        preview.clear();
        // dragged is null when the transfer holds no banks; each check below rejects null, so such
        // a drag is refused.
        List<IOBank> dragged = extractBanks(support.getTransferable());
        JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
        FilterableTreeTable table = ((DciCascadeTree) panel).getTable3();
        // Each branch reads the row at the drop location; for an insert drop this is the row the
        // new banks would come before.
        DciCascadeRow row = (DciCascadeRow) table.getRowAt(dl.getRow());
        // The checks run in this order and the first one that passes decides the kind of drop.
        if (canDropOnMaster(dragged, support)) {
          IOBank master = row.bank;
          // The target bank is removed from the dragged list so it is not moved under itself.
          dragged.remove(master);
          preview.addAll(CascadeUtils.moveBanks(getDataModel(), master, dragged, dryRun));
        } else if (canDropOnSlave(dragged, support)) {
          preview.addAll(CascadeUtils.createCascades(getDataModel(), dragged, dryRun));
        } else if (canDropOnUnused(dragged, support)) {
          // Finds the master and the slot: inserting before a master or the Unused row appends to
          // the cascade just above, inserting before a slave takes that slave's index, and
          // dropping onto a master puts the banks first. For example, with master A holding slaves
          // B and C, inserting just before C gives A at position 1, and inserting before the next
          // master or the Unused row finds C above and gives position 2.
          IOBank master = null;
          int slavePosition = -1;
          if (dl.isInsertRow()) {
            if (row instanceof MasterRow || row instanceof UnusedRow) {
              // inserting after the last slave of the cascade above
              DciCascadeRow parent = (DciCascadeRow) table.getRowAt(dl.getRow() - 1);
              assert parent instanceof SlaveRow || parent instanceof MasterRow;
              master = parent instanceof MasterRow ? parent.bank : ((DciCascadeRow) parent.getParent()).bank;
              slavePosition = CascadeUtils.getSlavesOf(getDataModel(), master).size();
            } else {
              // inserting before this slave
              assert row instanceof SlaveRow;
              master = ((DciCascadeRow) row.getParent()).bank;
              slavePosition = CascadeUtils.getSlavesOf(getDataModel(), master).indexOf(row.bank);
            }
          } else {
            assert row instanceof MasterRow;
            master = row.bank;
            slavePosition = 0;
          }
          assert master != null && slavePosition >= 0 : "illegal state processing dci cascade banks in importData";
          preview.addAll(CascadeUtils.insertBanks(getDataModel(), dragged, master, slavePosition, dryRun));
        } else {
          return false;
        }
        return true;
      }

      /**
       * Creates a transferable from the I/O banks of the current selection.
       *
       * @param component the component with dragging capabilities
       * @return the Transferable
       */
      @Override
      protected Transferable createTransferable(JComponent component) {
        // The transferable carries every selected I/O bank, not only the dragged table row; with
        // no bank selected the superclass builds it.
        Collection selected = getDataModel().getSelection().getObjectsOf(IOBank.class);
        if (!selected.isEmpty()) {
          return new DataTransferUtils.SelectionTransferable(new ArrayList(selected));
        }
        return super.createTransferable(component);
      }

      /**
       * Returns true if all dragged banks are unused banks and they are dropped onto another unused bank row.
       *
       * @param bankList the dragged banks.
       */
      private boolean canDropOnMaster(List<IOBank> bankList, TransferSupport transferSupport) {
        if (bankList != null && !bankList.isEmpty()) {
          // Refused unless every dragged bank is in the getAllSlaves set, the same set that fills
          // the Unused group in the model.
          if (!CascadeUtils.getAllSlaves(getDataModel()).containsAll(bankList)) {
            return false;
          }
          JTable.DropLocation dl = (JTable.DropLocation) transferSupport.getDropLocation();
          if (!dl.isInsertRow()) {
            Row row = ((DciCascadeTree) panel).getTable3().getRowAt(dl.getRow());
            // Only rows inside the Unused group qualify; dropping onto a master, a slave or the
            // Unused row itself fails this check.
            if (row instanceof CascadeRow) {
              // a single bank may not be dropped onto itself
              IOBank master = (IOBank) ((DciCascadeRow) row).getValue2();
              // Several banks that include the target are accepted; processDrop removes the target
              // from them.
              return bankList.size() != 1 || !bankList.get(0).equals(master);
            }
          }
        }
        return false;
      }

      /**
       * Returns true if none of the dragged banks is an unused bank and they are dropped onto the "Unused" row.
       *
       * @param bankList the dragged banks.
       */
      private boolean canDropOnSlave(List<IOBank> bankList, TransferSupport support) {
        // Accepts only when no dragged bank is in the getAllSlaves set and the drop is onto the
        // Unused row itself; processDrop then calls createCascades.
        if (bankList != null && !bankList.isEmpty()
            && Collections.disjoint(bankList, CascadeUtils.getAllSlaves(getDataModel()))) {
          JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
          if (!dl.isInsertRow()) {
            return ((DciCascadeTree) panel).getTable3().getRowAt(dl.getRow()) instanceof UnusedRow;
          }
        }
        return false;
      }

      /**
       * Returns true if none of the dragged banks is a master and they are dropped onto a master row, or inserted
       * between rows that do not belong to the "Unused" row.
       *
       * @param bankList the dragged banks.
       */
      private boolean canDropOnUnused(List<IOBank> bankList, TransferSupport support) {
        // Any drag that includes a current master is refused.
        if (bankList != null && !bankList.isEmpty()
            && Collections.disjoint(bankList, CascadeUtils.getMasters(getDataModel()))) {
          JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
          FilterableTreeTable table = ((DciCascadeTree) panel).getTable3();
          Row row = table.getRowAt(dl.getRow());
          if (!dl.isInsertRow()) {
            if (row instanceof MasterRow) {
              IOBank master = ((MasterRow) row).bank;
              // a single bank may not be dropped onto itself
              return bankList.size() != 1 || !bankList.get(0).equals(master);
            }
          } else if (dl.getRow() > 0 && dl.getRow() < table.getRowCount()) {
            return !(row instanceof CascadeRow);
          }
        }
        return false;
      }

      /**
       * Extracts the I/O banks from the given transferable.
       *
       * @param transferable the non-null transferable.
       * @return the list of I/O Banks, or null if there are none.
       */
      private List<IOBank> extractBanks(Transferable transferable) {
        // Only IOBank objects are kept from the transferred list. On an unsupported flavor or an
        // I/O failure the stack trace is printed and null is returned, which the drop checks treat
        // as no banks.
        try {
          Collection filtered = SelectionModel2.filterByType((List)
              transferable.getTransferData(DataTransferUtils.selectableFlavorAlias), IOBank.class);
          return filtered.isEmpty() ? null : new ArrayList<>(filtered);
        } catch (UnsupportedFlavorException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return null;
      }

    }

    // ---[ cell renderer for table 3 ]--------------------------------------------------------------------------------

    /**
     * Renders I/O banks in the first column with their icon, marking masters, and adds the child count to the
     * "Unused" row.
     */
    private class DciCascadeRenderer extends NumberCellRenderer2 {

      /**
       * Tooltips are turned off for this table's cells.
       */
      private DciCascadeRenderer() {
        setTooltipEnabled(false);
      }

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value,
                  boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass prepares the label for the value; the font is reset to plain on every
        // call because one renderer component paints all cells.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Icon icon = null;
        setFont(getFont().deriveFont(Font.PLAIN));
        // Model column 0 is the Bank column; converting the view index keeps this formatting on
        // that column after the user moves columns.
        if (table.convertColumnIndexToModel(column) == 0) {
          if (value instanceof IOBank) {
            IOBank bank = (IOBank) value;
            // A bank in the getMasters set is marked, so a master bank with id 34 reads "I/O Bank
            // 34 (MASTER)".
            if (CascadeUtils.getMasters(getDataModel()).contains(bank)) {
              setText("I/O Bank " + bank.getId() + " (MASTER)");
            } else {
              setText("I/O Bank " + bank.getId());
            }
            icon = getDeviceView().getIcon((IOBank) value, true /*small*/);
          }
          // In this table only the Unused row is a MasterRowMarker, because
          // UnusedRow.getValueAt(0) returns the row itself; it gets its child count, for example "
          // (3)" for three unused banks.
          if (value instanceof MasterRowMarker) {
            setText(getText() + " (" + ((Expandable)value).getChildrenCount() + ")");
            ComponentUtils.addGrayParenStyle(this);
          }
          if (value instanceof SlaveRowMarker) {
            ComponentUtils.addGrayParenStyle(this);
          }
        }
        // The icon is set on every call, null for values that are not banks, so the reused
        // renderer never keeps an earlier bank's icon.
        setIcon(icon);
        return this;
      }
    }

    // ---[ table model for the jtreetable ]---------------------------------------------------------------------------

    /**
     * The model of the tree table: one row per master with its slaves as children, then the "Unused" row with the
     * unused banks. Existing rows are reused on refresh.
     */
    private class DciCascadeTableModel extends ExpandableTableModel {
      /**
       * Column indices shared with getBankValue, which switches on the same numbers.
       */
      private static final int BANK_COLUMN = 0;
      private static final int IO_STANDARD_COLUMN = 1;
      private static final int VCCO_COLUMN = 2;
      private static final int CHAIN_COLUMN = 3;
      private final static int EXTRA_COLUMN = 4;

      DciCascadeTableModel() {
        refresh();
      }

      @Override
      public String getColumnName(int column) {
        switch (column) {
          case BANK_COLUMN:
            return "Bank";
          case IO_STANDARD_COLUMN:
            return "I/O Standard";
          case VCCO_COLUMN:
            return "VCCO";
          case CHAIN_COLUMN:
            return "Chain";
          default:
            assert false : "should never get here";
            return null;
        }
      }

      @Override
      public int getColumnCount() {
        // Four columns, Bank through Chain, matching getColumnName and getBankValue.
        return 4;
      }

      @Override
      public void refresh() {
        // keep the previous rows so they can be reused
        List prevRows = new ArrayList<>(getRows(true));
        // Rows are rebuilt under the same root: each master with its slaves in CascadeUtils order,
        // then the Unused row with the getAllSlaves banks; super.refresh runs only after all rows
        // exist.
        Expandable root = (Expandable) getRoot();
        clear();

        for (IOBank master : CascadeUtils.getMasters(getDataModel())) {
          DciCascadeRow masterRow = findOrCreateRow(MasterRow.class, master, root, prevRows);
          for (IOBank slave : CascadeUtils.getSlavesOf(getDataModel(), master)) {
            findOrCreateRow(SlaveRow.class, slave, masterRow, prevRows);
          }
        }
        DciCascadeRow unusedRow = findOrCreateRow(UnusedRow.class, null, root, prevRows);
        for (IOBank unused : CascadeUtils.getAllSlaves(getDataModel())) {
          findOrCreateRow(CascadeRow.class, unused, unusedRow, prevRows);
        }

        super.refresh();
      }

      /**
       * Reuses a previous row only when both its bank and its class match; a bank that moved, for
       * example from a cascade into the Unused group, gets a new row of the new class. The Unused
       * row has a null bank and matches through ref == null. Either way the returned row is added
       * to the given parent.
       */
      private DciCascadeRow findOrCreateRow(Class baseClass, IOBank ref, Expandable parent, java.util.List<DciCascadeRow> list) {
        if (list != null) {
          for (DciCascadeRow row : list) {
            if (row.bank != null ? row.bank.equals(ref) : ref == null) {
              if (baseClass.isInstance(row)) {
                parent.addChild(row);
                return row;
              }
            }
          }
        }
        DciCascadeRow row = null;
        if (baseClass == MasterRow.class) {
          row = new MasterRow(ref);
        } else if (baseClass == SlaveRow.class) {
          row = new SlaveRow(ref);
        } else if (baseClass == UnusedRow.class) {
          row = new UnusedRow();
        } else if (baseClass == CascadeRow.class) {
          row = new CascadeRow(ref);
        }
        assert row != null : "unknown row type";
        parent.addChild(row);
        return row;
      }

    }

    // ---[ base class for rows ]--------------------------------------------------------------------------------------

    /**
     * Base class of the table rows; holds the I/O bank of the row, if any.
     */
    private abstract class DciCascadeRow extends TreeRow {
      /**
       * Null only for the Unused row; getValue2 exposes it as the row's selectable object.
       */
      protected IOBank bank;

      DciCascadeRow() {
        this(null);
      }

      DciCascadeRow(IOBank bank) {
        this.bank = bank;
      }

      @Override
      public abstract Object getValueAt(int column);

      @Override
      public String getLabel(boolean selected) {
        return null;
      }

      /**
       * The raw value is the displayed value for every row.
       */
      @Override
      public Object getRawValue(int column) {
        return getValueAt(column);
      }

      @Override
      public SelectableObject getValue2() {
        return bank;
      }
    }

    /**
     * The "Unused" row, holding the banks that are in no cascade.
     */
    private class UnusedRow extends DciCascadeRow implements MasterRowMarker, SlaveRowMarker {
      @Override
      public Object getValueAt(int column) {
        // Column 0 returns the row itself, so the renderer sees a MasterRowMarker and appends the
        // child count; the other columns stay empty.
        return column == 0 ? this : null;
      }

      @Override
      public String toString() {
        return "Unused";
      }
    }

    /**
     * Shared by the three bank row kinds, which differ only in class; findOrCreateRow and the drop
     * checks test that class to know where a bank sits.
     */
    private class BankRow extends DciCascadeRow {
      BankRow(IOBank bank) {
        super(bank);
      }

      @Override
      public Object getValueAt(int column) {
        return getBankValue(bank, column);
      }
    }

    /**
     * Row of a master I/O bank.
     */
    private class MasterRow extends BankRow {
      MasterRow(IOBank bank) {
        super(bank);
      }
    }

    /**
     * Row of a slave I/O bank, child of a master row.
     */
    private class SlaveRow extends BankRow {
      SlaveRow(IOBank bank) {
        super(bank);
      }
    }

    /**
     * Row of an unused I/O bank, child of the "Unused" row.
     */
    private class CascadeRow extends BankRow {
      CascadeRow(IOBank bank) {
        super(bank);
      }
    }

    /**
     * Returns the value to display for an I/O bank.
     *
     * @param column the model column.
     * @return the value to display in the table for the given I/O bank and column.
     */
    private Object getBankValue(IOBank bank, int column) {
      // Columns 1 and 2 read the IOSTANDARD and Vcco attributes of the bank from the signal tree,
      // column 3 asks CascadeUtils for the chain, and any other column falls through to the
      // assertion and null.
      SignalTree tt = getDataModel().getNetlistApi().getSigTree();
      switch (column) {
        case 0:
          return bank;
        case 1:
          return tt.getAttribute(getDataModel(), bank, Signal2.Attribute.IOSTANDARD);
        case 2:
          return tt.getAttribute(getDataModel(), bank, Signal2.Attribute.Vcco);
        case 3:
          return CascadeUtils.getChain(getDataModel(), bank);
      }
      assert false : "should never get here";
      return null;
    }
    // ---[ action for adding cascades ]-------------------------------------------------------------------------------

    private class AddCascadeAction extends AbstractAction {
      private AddCascadeAction() {
        putValue(Action.NAME, "Add DCI Cascade");
        putValue(Action.SHORT_DESCRIPTION, "Add DCI Cascade");
        putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceConstraintsView_ADD_DCI_CASCADE));
      }

      /**
       * Lets the user choose the master among the selected banks and creates the cascade.
       *
       * @param e the event to be processed
       */
      @Override
      public void actionPerformed(ActionEvent e) {
        // At least two selected banks are needed, one master and one or more slaves; otherwise an
        // information message is shown instead.
        Collection selected = getDataModel().getSelection().getObjectsOf(IOBank.class);
        if (selected != null && selected.size() > 1) {
          List selectedBankList = new ArrayList(selected);
          IOBank defaultBank = null;
          FilterableTreeTable thisTable = ((DciCascadeTree) panel).getTable3();
          // The anchor index is the row the current selection was started or extended from.
          DciCascadeRow cellEditedRow = (DciCascadeRow) thisTable.getRowAt(thisTable.getSelectionModel().getAnchorSelectionIndex());
          // the bank of the anchor row is the default master, if it is selected
          if (cellEditedRow instanceof BankRow && selected.contains(cellEditedRow.bank)) {
            defaultBank = cellEditedRow.bank;
          } else {
            // Otherwise the first bank of the selected collection becomes the default master.
            defaultBank = (IOBank) selectedBankList.get(0);
          }
          // The default master is taken out so the dialog lists it once, as the preselected radio
          // button, ahead of the other banks.
          selectedBankList.remove(defaultBank);
          AddCascadeDialog addCascadeDialog = new AddCascadeDialog(defaultBank, selectedBankList);
          addCascadeDialog.showCentered();
          // Only a confirmed dialog creates the cascade, using the master and slaves as the dialog
          // may have rearranged them.
          if (addCascadeDialog.isFinished()) {
            IOBank master = addCascadeDialog.getMaster();
            java.util.List<IOBank> banks = addCascadeDialog.getSlaves();
            CmdHandler.AddCascadeCommand command = new CmdHandler.AddCascadeCommand(getDeviceView(), master, banks);
            command.execute();
          }
        } else {
          HOptionPane.showTranslated(panel, "Please select at least two I/O banks to create a DCI Cascade.", "Create DCI Cascade", JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }

    // ---[ action for removing banks from cascades ]-------------------------------------------------------------------

    private class RemoveBanksAction extends AbstractAction {

      private RemoveBanksAction() {
        putValue(Action.NAME, "Remove I/O Banks");
        putValue(Action.SHORT_DESCRIPTION, "Remove I/O Banks");
        putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceConstraintsView_REMOVE_IO_BANKS));
        // The enabled state is computed once, when the action is built; callers build a new action
        // each time, so it reflects the state at that moment.
        setEnabled(new CmdHandler.RemoveBanksCommand(getDeviceView()).isExecutable());
      }

      @Override
      public void actionPerformed(ActionEvent e) {
        // Nothing is removed while host.isVisible3() is true.
        if (host.isVisible3()) {
          return;
        }
        Collection selected = getDataModel().getSelection().getObjectsOf(IOBank.class);
        // The command is built from the device view alone; the collected banks only decide whether
        // to run it or show the hint.
        if (selected != null && !selected.isEmpty()) {
          CmdHandler.RemoveBanksCommand command = new CmdHandler.RemoveBanksCommand(getDeviceView());
          command.execute();
        } else {
          HOptionPane.showTranslated(panel, "Please select an I/O bank to remove it from a DCI Cascade.", "Remove I/O Banks", JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }

    // ---[ add cascade dialog ]---------------------------------------------------------------------------------------

    private class AddCascadeDialog extends StandardDialog2 {
      /**
       * Starts as the default master and the caller's slave list; submit may swap the master and
       * changes that same list in place, and the caller reads both afterwards.
       */
      private IOBank master;
      private java.util.List<IOBank> slaves;
      private ButtonGroup group;

      public AddCascadeDialog(IOBank master, java.util.List<IOBank> slaves) {
        super(DeviceConstraintsView.this.getWindow(), "DeviceConstraintsView.DciCascadeUI.AddCascadeDialog");
        this.master = master;
        this.slaves = slaves;
        // The minimum size is fixed to the packed size, so the dialog cannot shrink below its
        // content.
        init();
        pack();
        setMinimumSize(getPreferredSize());
      }

      /**
       * Always positions the dialog relative to the cascade panel, whatever component is passed.
       */
      @Override
      public void setLocationRelativeTo(Component c) {
        super.setLocationRelativeTo(panel);
      }

      public IOBank getMaster() {
        return master;
      }

      public java.util.List<IOBank> getSlaves() {
        return slaves;
      }

      /**
       * Sets the window title as a side effect and returns the instruction shown above the body.
       */
      @Override
      protected String getTitleText() {
        setTitle("Add Dci Cascade");
        return "Select an I/O bank to be the master of the new DCI cascade.";
      }

      @Override
      protected Component createBodyComponent() {
        JPanel cascadeComps = new JPanel();
        cascadeComps.setLayout(new BoxLayout(cascadeComps, BoxLayout.Y_AXIS));
        // The radio buttons are added to the group first and then read back in group order, so the
        // default master comes first and is selected.
        group = new ButtonGroup();

        group.add(new ResourceRadioButton(master.toString(), true, null));
        for (IOBank slave : slaves) {
          group.add(new ResourceRadioButton(slave.toString(), false, null));
        }
        for (Enumeration en = group.getElements(); en.hasMoreElements(); ) {
          cascadeComps.add((Component) en.nextElement());
        }
        cascadeComps.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        return cascadeComps;
      }
      @Override
      public void submit() {
        // If another bank was chosen, the old master goes to the front of the slaves and the new
        // master is removed from them. For example, default A with slaves [B, C] and C chosen
        // gives slaves [A, B, C], then [A, B], with master C.
        IOBank selectedMaster = getSelectedMaster();
        if (!selectedMaster.equals(master)) {
          slaves.add(0, master);
          master = selectedMaster;
          slaves.remove(master);
        }
        super.submit();
      }

      /**
       * Maps the selected button's text back to a bank: every run of non-digits is removed, so a
       * label such as "Bank 34" gives "34", which BankNamer.toBankId converts for the device
       * lookup; the label is the bank's toString, so this depends on that text holding the bank
       * number.
       */
      private IOBank getSelectedMaster() {
        for (Enumeration en = group.getElements(); en.hasMoreElements();) {
          AbstractButton button = (AbstractButton) en.nextElement();
          if (button.isSelected()) {
            String name = button.getText().replaceAll("[^0-9]+", "");
            return getDataModel().getPartDevice().getBank(BankNamer.toBankId(name));
          }
        }
        assert false : "should never get here";
        return null;
      }
    }
  }

  // ---[ Internal VREF implementation ]--------------------------------------------------------------------------------

  /**
   * Tab for the Internal VREF of I/O banks. A tree shows the VREF voltages with their banks, plus a "NONE" folder.
   * Dropping banks onto a voltage sets their Internal VREF; dropping them onto "NONE" or the remove action unsets it.
   */
  private class VrefTab extends ConstraintsTab {
    private final static String NAME = "Internal VREF";
    private final static String DESCRIPTION =
        "Drop I/O banks on voltages or the \"NONE\" folder to set/unset Internal VREF.";
    private final static String TITLE = "Drop I/O banks on Internal VREF values";
    private SearchPanel panel;
    private JideSplitPane splitPane;
    private FilterTree vrefTree;
    private VrefTreeModel vrefModel;
    /**
     * Hidden root of the tree; rowsByKey maps it to the list of voltages followed by the NONE
     * marker.
     */
    private Object rootMarker = new Object();
    /**
     * Folder of banks without an Internal VREF; it implements both marker interfaces, so the
     * renderer shows its child count and an empty-folder icon.
     */
    private Object noneMarker = new NoneMarker();
    /**
     * Maps each node that has children (the root, each voltage as a Float, and the NONE marker) to
     * its child list; banks have no entry, so the model treats them as leaves. Float keys compare
     * by value, so the boxed voltage held in the root's list finds the bank list stored under a
     * separately boxed equal Float.
     */
    private Map<Object, List> rowsByKey;
    private ScrollPane scrollPane;

    VrefTab() {
      super(NAME, DESCRIPTION);
    }

    @Override
    SearchPanel getContent() {
      // The tree, model, renderer, transfer handler and search panel are built together on the
      // first call; cleanup and the event handlers use vrefTree, so they expect this call to have
      // happened, which init brings about through the search button binding.
      if (panel == null) {
        vrefTree = new VrefTree(vrefModel = new VrefTreeModel());
        vrefTree.setCellRenderer(new VrefTreeCellRenderer());
        vrefTree.bindHandler(getDataModel().getSelection(), DeviceConstraintsView.this);
        vrefTree.addTreeSelectionListener(new TreeSelectionListener() {
          @Override
          public void valueChanged(TreeSelectionEvent e) {
            // Each tree selection change may scroll to the selection when autoscroll is on.
            autoScrollToSelection();
          }
        });
        // The root is hidden and handles are shown, so the voltages and NONE appear as top-level
        // folders.
        vrefTree.setRootVisible(false);
        vrefTree.setShowsRootHandles(true);
        // ON_OR_INSERT gives drop locations both on nodes and between them; the transfer handler
        // only accepts drops onto a node, with child index -1.
        vrefTree.setDropMode(DropMode.ON_OR_INSERT);
        vrefTree.setDragEnabled(true);
        vrefTree.setTransferHandler(new VrefTransferHandler());
        scrollPane = new ScrollPane(vrefTree);
        ComponentUtils.clearBordersRecursive(scrollPane);
        // The instance initializer adds the scroll pane to the search panel, and the tree acts as
        // its filter controller.
        panel = new SearchPanel(vrefTree.getResource()) {
          {
            add(scrollPane);
          }

          @Override
          public FilterController getFilterController() {
            return vrefTree;
          }
        };
        vrefTree.expandAll();
      }
      return panel;
    }

    @Override
    JideSplitPane getSideBar() {
      if (splitPane == null) {
       HelpPanel help = new HelpPanel(panel, getDescription());
       // Like the DCI tab this wraps panel, so getContent has to run first.
       help.getHelpLabel().setRows(2);
       splitPane = help;
      }
      return splitPane;
    }

    @Override
    Action getAction(String action) {
      // Only removal exists here; without an Add action updateButtons hides the Add button for
      // this tab.
      return REMOVE_KEY.equals(action) ? createRemoveAction() : null;
    }

    @Override
    ToolBarPanel getTree() {
      return DeviceConstraintsView.this.getViewHelper();
    }

    private Action createRemoveAction() {
      return new AbstractAction() {
        {
          putValue(Action.NAME, "Remove");
          putValue(Action.SHORT_DESCRIPTION, "Remove");
          putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceConstraintsView_REMOVE));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
          if (host.isVisible3()) {
            return;
          }
          SelectionModel2 selectionModel = getDeviceView().getSelectionModel();
          List<IOBank> banks = new ArrayList<IOBank>(selectionModel.getObjectsOf(IOBank.class));
          if (!banks.isEmpty()) {
            // Unsetting is expressed as an Internal VREF of 0, the same value getDropVref yields
            // for a drop on NONE.
            new CellUnplacer().setInternalVrefs(getDataModel(), 0f, banks);
          } else {
            HOptionPane.showTranslated(panel, "Please select an I/O bank first.", "Remove Internal VREF", JOptionPane.INFORMATION_MESSAGE);
          }
        }
      };
    }

    class VrefTree extends FilterTree {
      public VrefTree(TreeModel model) {
        super(model, PaResource.DeviceConstraintsView_INTERNAL_VREF_TREE);
        String title = "Internal Vref Tree";
      }

      @Override
      protected void processMouseEvent(MouseEvent event) {
        // On a popup trigger it shows a menu whose single extra item is the remove action renamed
        // to Disable Internal VREF, enabled only when canDisableVref holds; the event still goes
        // to the superclass afterwards.
        if (event.isPopupTrigger()) {
          JPopupMenu menu = new ResourcePopupMenu();
          Action seed = createRemoveAction();
          seed.putValue(Action.NAME, "Disable Internal VREF");
          seed.putValue(Action.SHORT_DESCRIPTION, "Disable Internal VREF");
          seed.putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.DeviceConstraintsView_DISABLE_INTERNAL_VREF));
          ResourceMenuItem[] items = new ResourceMenuItem[] {
              new ResourceMenuItem(seed,PaResource.DeviceConstraintsView_DISABLE_INTERNAL_VREF)};
          items[0].setEnabled(canDisableVref());
          buildPopupMenu(menu, items);
          menu.show(event.getComponent(), event.getX(), event.getY());
        }
        super.processMouseEvent(event);
      }

      private boolean canDisableVref() {
        // Banks that have an Internal VREF are those from getVrefs minus the NONE banks; the item
        // is enabled when any selected bank is among them.
        List<IOBank> vrefOnly = VrefUtils.getVrefs(getDataModel()).toList();
        vrefOnly.removeAll(VrefUtils.getNoneBanks(getDataModel()));
        return !Collections.disjoint(vrefOnly, getDeviceView().getSelectionModel().getObjectsOf(IOBank.class));
      }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Same command routing as the DCI tab but without Add; removal again runs only while
      // host.isVisible3() is false.
      if ("expand_all".equals(e.getActionCommand())) {
        vrefTree.expandAll();
      } else if ("collapse_all".equals(e.getActionCommand())) {
        vrefTree.collapseAll();
      } else if ("autoscroll_to_selection".equals(e.getActionCommand())) {
        autoScrollToSelection();
      } else if (REMOVE_KEY.equals(e.getActionCommand())) {
        if (!host.isVisible3()) {
          getAction(e.getActionCommand()).actionPerformed(e);
        }
      }
    }

    /**
     * Scrolls the tree to its selection only when the autoscroll check box is on, read the same
     * way as in the DCI tab.
     */
    private void autoScrollToSelection() {
      if (Boolean.TRUE == getActionMap().get("autoscroll_to_selection")
          .getValue(Action.SELECTED_KEY)) {
        TreeUtils2.scrollToSelection(vrefTree);
      }
    }

    @Override
    public void onGuiEvent(GuiEvent e) {
      // Events from the tree itself are ignored, since its own selection listener already scrolls,
      // and so are events while the selection holds no I/O bank.
      if (e.getType() == 7 && !vrefTree.equals(e.getSource())
          && host.getSelection().hasType(ObjectType.IOBANK)) {
        autoScrollToSelection();
      }
    }

    // tcl event to update the tree when I/O bank properties are set
    @Override
    public void onTclEvent(TclEvent e) {
      if (e.getType() == EventType.PROPERTY_SET) {
        // Only property changes whose second data pointer lists "iobank" rebuild the model.
        if (new StringList(e.getDataPtr(1)).getValues().contains("iobank")) {
          // Child counts and expansion are saved first because a structure change for the root
          // collapses the tree; selection handling is off while the model is rebuilt and back on
          // before the expansion is restored.
          Map<TreePath, Integer> saved = saveRowCounts();
          Enumeration exState = TreeUtils2.saveExpansionStateByTreePath(vrefTree);
          vrefTree.setSelectionActive(false);
          vrefModel.refresh();
          vrefTree.setSelectionActive(true);
          TreeUtils2.loadExpansionStateByTreePath(vrefTree, exState);
          // expand the folders that gained children
          restoreExpansion(saved);
        }
      }
    }

    @Override
    public void cleanup() {
      // Only the tree needs cleanup; vrefTree exists once getContent has run.
      vrefTree.cleanup();
    }

    // child count of each top level node
    private Map<TreePath, Integer> saveRowCounts() {
      // Keys are two-element paths from the hidden root to each top-level node; for example the
      // path root then 1.25 maps to 2 when that voltage holds two banks.
      Map<TreePath, Integer> saved = new HashMap<>();
      TreeModel model = vrefTree.getModel();
      int count = model.getChildCount(rootMarker);
      for (int i = 0; i < count; i++) {
        Object object = model.getChild(rootMarker, i);
        TreePath path = new TreePath(new Object[] {rootMarker, object});
        saved.put(path, model.getChildCount(object));
      }
      return saved;
    }


    // expands the saved paths that now have more children than before
    private void restoreExpansion(Map<TreePath, Integer> countKeyed) {
      // TreePath equality compares the nodes, and voltage nodes are Floats equal by value, so
      // paths saved before the refresh still match. A folder that went from 2 to 3 banks is
      // expanded so the new bank shows; folders that shrank, or voltages that were not there
      // before, keep the restored state.
      TreeModel model = vrefTree.getModel();
      for (Map.Entry<TreePath, Integer> entry : countKeyed.entrySet()) {
        TreePath path = entry.getKey();
        if (model.getChildCount(path.getLastPathComponent()) > entry.getValue()) {
          vrefTree.expandPath(path);
        }
      }
    }
    // ---[ transfer handler for dnd ]---------------------------------------------------------------------------------

    private class VrefTransferHandler extends DataTransferUtils.SelectionTransferHandler {

      @Override
      public boolean canImport(TransferSupport support) {
        // The check uses the current selection, not the transferable: dropping on NONE needs at
        // least one selected bank that still has an Internal VREF, while any drop onto a voltage
        // node is accepted.
        if (hasBanksToDrop()) {
          if (isDropOnNone(support)) {
            List<IOBank> delta = new ArrayList<>(getSelectedBanks());
            // only banks that still have an Internal VREF can be unset
            delta.removeAll(VrefUtils.getNoneBanks(getDataModel()));
            return !delta.isEmpty();
          } else {
            return isDropOnVref(support);
          }
        }
        return false;
      }

      @Override
      public boolean importData(TransferSupport support) {
        if (host.isVisible3()) {
          return false;
        }
        // canImport is checked again at drop time, before any bank is changed.
        if (canImport(support)) {
          List<IOBank> banks = getSelectedBanks();
          assert !banks.isEmpty();
          // For a voltage node this is that voltage; the NONE folder has no Float on its path, so
          // the value is 0, which unsets the Internal VREF.
          float value = getDropVref(support);
          new CellUnplacer().setInternalVrefs(getDataModel(), value, banks);
          return true;
        }
        return false;
      }

      /**
       * Creates a transferable from the I/O banks of the current selection.
       *
       * @param component the component with dragging capabilities
       * @return the Transferable
       */
      @Override
      protected Transferable createTransferable(JComponent component) {
        Collection<IOBank> selected = getDataModel().getSelection().getObjectsOf(IOBank.class);
        if (!selected.isEmpty()) {
          return new DataTransferUtils.SelectionTransferable(new ArrayList<SelectableObject>(selected));
        }
        return super.createTransferable(component);
      }

      private boolean hasBanksToDrop() {
        return SelectionModel2.containsType(getDeviceView().getSelectionModel().getSelectedObjects(), IOBank.class);
      }

      private List<IOBank> getSelectedBanks() {
        SelectionModel2 selectionModel = getDeviceView().getSelectionModel();
        return new ArrayList<IOBank>(selectionModel.getObjectsOf(IOBank.class));
      }

      private boolean isDropOnVref(TransferSupport support) {
        JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
        // A child index of -1 means the drop is on the node itself rather than between its
        // children.
        if (dl.getChildIndex() == -1) {
          return dl.getPath().getLastPathComponent() instanceof Float;
        }
        return false;
      }
      private boolean isDropOnNone(TransferSupport support) {
        JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
        if (dl.getChildIndex() == -1) {
          return dl.getPath().getLastPathComponent() instanceof NoneMarker;
        }
        return false;
      }

      private float getDropVref(TransferSupport support) {
        Point location = ((JTree.DropLocation) support.getDropLocation()).getDropPoint();
        // Uses the node closest to the drop point and returns the first Float on its path from the
        // root; for example the path [root, 1.25] gives 1.25, while a path through NONE gives 0.
        TreePath path = vrefTree.getClosestPathForLocation(location.x, location.y);
        for (Object node : path.getPath()) {
          if (node instanceof Float) {
            return (Float)node;
          }
        }
        return 0f;
      }

    }


    class VrefTreeModel extends AbstractTreeModel {

      private VrefTreeModel() {
        refresh();
      }


      /**
       * Rebuilds rowsByKey from scratch: the root lists each voltage from getVrefValues, each
       * voltage lists its banks from getBanksAt, and the NONE marker comes last with the banks
       * that have none; the structure-changed event for the root then makes the tree reload
       * everything.
       */
      void refresh() {
        FloorplanSession dataModel = getDataModel();
        rowsByKey = new HashMap<Object, List>();
        List<Object> rows = new ArrayList<>();
        rowsByKey.put(rootMarker, rows);
        for (float value : VrefUtils.getVrefValues(dataModel)) {
          rows.add(value);
          List<IOBank> banks = new ArrayList<>();
          for (IOBank io : VrefUtils.getBanksAt(dataModel, value)) {
            banks.add(io);
          }
          rowsByKey.put(value, banks);
        }
        if (noneMarker == null) {
          noneMarker = new NoneMarker();
        }
        rows.add(noneMarker);
        rowsByKey.put(noneMarker, VrefUtils.getNoneBanks(dataModel));
        fireRefresh(new TreePath(getRoot()));
      }
      @Override
      public Object getRoot() {
        return rootMarker;
      }

      @Override
      public Object getChild(Object parent, int index) {
        // Returns null for nodes without an entry, that is for banks.
        List list = rowsByKey.get(parent);
        return list != null ? list.get(index) : null;
      }

      @Override
      public int getChildCount(Object parent) {
        List list = rowsByKey.get(parent);
        return list != null ? list.size() : 0;
      }

      @Override
      public boolean isLeaf(Object node) {
        // Nodes without children, including an empty voltage or an empty NONE folder, count as
        // leaves.
        List list = rowsByKey.get(node);
        return list == null || list.isEmpty();
      }

      /**
       * Gives -1 when the parent has no child list or the child is not in it.
       */
      @Override
      public int getIndexOfChild(Object parent, Object child) {
        List list = rowsByKey.get(parent);
        return list != null ? list.indexOf(child) : -1;
      }

      void fireRefresh(TreePath path) {
        fireTreeStructureChanged(this, path);
      }

    }

    /**
     * Shown as "NONE"; the renderer appends its child count, for example "NONE (4)".
     */
    private class NoneMarker implements MasterRowMarker, SlaveRowMarker {
      @Override
      public String toString() {
        return "NONE";
      }
    }

  }



  // ---[ support for marker rows ]----------------------------------------------------------------------------------

  private interface MasterRowMarker { }
  /**
   * Marker interfaces read by the renderers: MasterRowMarker adds a child count in parentheses,
   * while SlaveRowMarker adds the gray parenthesis style in the table and an empty-folder icon in
   * the tree.
   */
  private interface SlaveRowMarker { }

  // ---[ tree renderer ]---------------------------------------------------------------------------------------------

  private class VrefTreeCellRenderer extends TreeUtils2.StyledCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                                                 int row, boolean focus) {
      // The superclass sets the default text and icon for the node; the branches below replace or
      // extend them, and the font is reset to plain on every call.
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
      setFont(getFont().deriveFont(Font.PLAIN));
      if (value instanceof IOBank) {
        setText("I/O Bank " + ((IOBank) value).getId());
        setIcon(getDeviceView().getIcon((IOBank) value, true /*small*/));
      } else if (value instanceof DeviceFamily) {
        // Family nodes show their category and the number of package pins for the session's part
        // alias.
        DeviceInfo alias = getDataModel().getPartAlias();
        setText(((DeviceFamily) value).getCategory() + " (" + ((DeviceFamily) value).getPackagePins(alias).size()
            + " pkg pins)");
        ComponentUtils.addGrayParenStyle(this);
        setIcon(null);
      } else if (value instanceof PackagePin) {
        setIcon(getDeviceView().getIcon((PackagePin) value, true /*small*/));
        // Pins list their ports in parentheses when at least one port is on the pin.
        PortIterator ti = getDataModel().getNetlistApi().getSigTree().getPortsOf(getDataModel(), (PackagePin) value);
        if (ti.size() > 0) {
          setText(getText() + " (" + ti + ")");
          ComponentUtils.addGrayParenStyle(this);
        }
      } else if (value instanceof Float) {
        // An empty voltage is a leaf for the model and would get a leaf icon, so a closed folder
        // icon is set instead; a unit suffix is then added, so 1.25 reads as 1.25V.
        if (tree.getModel().getChildCount(value) == 0) {
          setIcon(Icons.CLOSED_FOLDER.getSmallIcon());
        }
        setText(getText() + "V");
      } else if (value instanceof String || value instanceof SlaveRowMarker) {
        // empty folders get a closed folder icon
        if (tree.getModel().getChildCount(value) == 0) {
          setIcon(Icons.CLOSED_FOLDER.getSmallIcon());
        }
      }

      // Checked after the type branches, so NONE, which is also a SlaveRowMarker, gets both the
      // folder icon and its child count.
      if (value instanceof MasterRowMarker) {
        setText(getText() + " (" + tree.getModel().getChildCount(value) + ")");
        ComponentUtils.addGrayParenStyle(this);
      }
      return this;
    }
  }

}
