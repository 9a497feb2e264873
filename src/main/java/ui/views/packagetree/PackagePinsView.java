/*
 * Shows the device's package pins in a dockable view that switches, through a CardLayout, between
 * a grouped tree table and a flat table; the flat table is filled from the tree panel's
 * collectPins, so both show the same pins. The constructor builds both tables, the planner overlay
 * and the toolbar, then registers with the project, session, mark handler, device model and
 * EventBus; cleanup removes those same registrations. Tcl events rebuild, refresh or repaint the
 * tables, and the readingXdc flag holds back repaints while an XDC file is being read. Helpers
 * reserve eligible sites, run the Placer on selected or clock-rooted signals and open the byte or
 * advanced I/O planner.
 */
package ui.views.packagetree;

import com.jidesoft.grid.TableColumnChooser;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ui.bdcmd.PortCommands;
import ui.bdcmd.SiteCommands;
import ui.data.FloorplanSession;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.common.DataNode;
import ui.data.common.FeatureFlags;
import ui.data.device.lists.DeviceList;
import ui.data.signal.SignalCollection;
import ui.data.device.packaging.ConfigRules;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.netlist.Terminal;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.model.NetList;
import ui.data.place.Placer;
import ui.data.place.PlacerOptions;
import ui.data.signal.SignalTree;
import ui.dlg.bankselect.PlannerDialog;
import ui.dlg.ioBanks.AdvancedIoPlannerDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource3;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.e.icon.Icons;

public class PackagePinsView extends DockableView implements ActionListener, GuiEventListener, TclEventListener
{
  /**
   * Card names used both when the panels are added to cardPanel and when cardLayout.show switches
   * cards, so the two uses must stay identical.
   */
  private static String TABLE_CARD = "table";
  private static String TREETABLE_CARD = "treetable";

  private transient FloorplanView floorplan;
  private CardLayout cardLayout;
  private JPanel cardPanel;
  private PackageTreePanel treeTableView;
  private PackageTablePanel flatTableView;
  /**
   * True from READ_XDC_FILE_START until READ_XDC_FILE_END; while it is set, location constraint,
   * signal and package pin modify events skip their repaint, and the END event does a single full
   * refresh instead.
   */
  private boolean readingXdc = false;

  protected BannerPanel2 memoryNotice;
  private OverlayPanel bytePlannerOverlay;

  /**
   * Holds the auto-scroll toggle; its isScrollEnabled value is pushed to both tables whenever the
   * auto-scroll action reaches actionPerformed.
   */
  private ComponentUtils.ScrollToSelectionAction autoScrollListener;

  public PackagePinsView(FloorplanView floorplan)
  {
    super(ViewType2.PACKAGE_PINS, floorplan);
    // The session is checked before any field is set, so a bad floorplan fails at once with
    // IllegalStateException.
    if (floorplan.getSession() == null)
      throw new IllegalStateException("PackagePinsView needs a Floorplan");

    this.floorplan = floorplan;
    setLayout(new BorderLayout());

    cardLayout = new CardLayout();
    cardPanel = new JPanel(cardLayout);
    add(cardPanel, BorderLayout.CENTER);

    // The tables must exist before they are added as cards, and the overlay must exist before
    // createToolBar, which may call setPlannerOverlayVisible.
    initTables();
    createPlannerOverlay();

    cardPanel.add(treeTableView, TREETABLE_CARD);
    cardPanel.add(flatTableView, TABLE_CARD);

    // Show the tree table view by default
    cardLayout.show(cardPanel, TREETABLE_CARD);

    // Built after the tables because the search action and the expand/collapse buttons are bound
    // to treeTableView and flatTableView.
    ToolBarPanel toolBar = createToolBar();
    toolBar.setOrientation(SwingConstants.HORIZONTAL);
    add(toolBar, BorderLayout.NORTH);
    // Every listener added here and every bus subscription below is released in cleanup; a new
    // registration needs a matching removal there.
    this.floorplan.getProject().addListener(this);
    this.floorplan.getSession().addGuiEventListener(this);
    this.floorplan.getMarkHandler().addListener(this);
    this.floorplan.getDeviceModel().addListener(this);

    EventBus eventBus = EventBus.getInstance();
    eventBus.subscribe(EventType.SIGNAL_MODIFY, this.floorplan.getProjectBase(), this);
    eventBus.subscribe(EventType.LOC_CONSTRAINT_ADD, this.floorplan.getSession(), this);
    eventBus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, this.floorplan.getSession(), this);
    eventBus.subscribe(EventType.LOC_CONSTRAINT_MODIFY, this.floorplan.getSession(), this);
    eventBus.subscribe(EventType.NETLIST_UPDATE, this.floorplan.getProject(), this);
    eventBus.subscribe(EventType.SIGNALS_UPDATE, this.floorplan.getProjectBase(), this);
    eventBus.subscribe(EventType.CONFIG_MODES_CHANGE, null, this);
    eventBus.subscribe(EventType.USER_COLS_CHANGE, this.floorplan.getSession(), this);
    eventBus.subscribe(EventType.PACKAGE_PIN_MODIFIED, this.floorplan.getSession(), this);
    eventBus.subscribe(EventType.READ_XDC_FILE_START, this.floorplan.getSession(), this);
    eventBus.subscribe(EventType.READ_XDC_FILE_END, this.floorplan.getSession(), this);
  }

  public void showTableView()
  {
    cardLayout.show(cardPanel, TABLE_CARD);
  }

  public void showTreeTableView()
  {
    cardLayout.show(cardPanel, TREETABLE_CARD);
  }

  /**
   * Sorts the flat table on the Config column, scrolls back to its first row and clears the
   * grouping toggle so the toolbar matches a flat, config-sorted display. The assert is checked
   * only when assertions are enabled.
   */
  public void sortByConfig()
  {
    flatTableView.getTable2().sortColumn("Config", false, false);
    flatTableView.getTable2().scrollRowToVisible(0);
    AbstractButton button = viewHelper.getButton("groupbytype");
    assert(button != null);
    button.setSelected(false);
  }

  /**
   * A pin qualifies when its Config value is blank, no signal occupies it and the signal tree
   * reports it usable. Qualifying pins' sites are resolved from their site keys and prohibited in
   * one SiteCommands call, which is skipped when none qualify. For example, of three pins, one
   * with a config value, one occupied and one free and usable, only the third pin's site is
   * prohibited.
   */
  public void selectEligibleSites()
  {
    FloorplanSession session = floorplan.getSession();
    List<Site> sitesToReserve = new ArrayList<Site>();
    SignalTree tree = session.getNetlist().getSigTree();
    for (PackagePin packagePin : session.getDevicePackage().getPinMap().keySet())
    {
      if (StringUtils2.isBlank(ConfigRules.CONFIG.getValue(packagePin, session)) && !tree.isOccupied(session, packagePin) && tree.isUsable(session, packagePin))
        sitesToReserve.add((Site) session.resolveObject(packagePin.getSiteKey()));
    }
    if (!sitesToReserve.isEmpty())
      SiteCommands.setProhibits(session, true, sitesToReserve);
  }

  /**
   * Returns the bankless node when nodeId matches its name and the root data node for any other
   * id; nodeId must not be null because equals is called on it.
   */
  public DataNode findNode(String nodeId)
  {
    DataNode bankNode = treeTableView.getBanklessData();
    if (nodeId.equals(bankNode.getName()))
      return bankNode;
    return treeTableView.getRootData();
  }


  private void initTables()
  {
    // PackagePins treeTable
    treeTableView = new PackageTreePanel(floorplan, this);
    FilterableTreeTable treeTable = treeTableView.getTable3();
    // Named editable but holds whether the tree table has a stored layout; without one, columns
    // outside the initial selection are hidden.
    boolean editable = treeTable.hasStoredLayout();
    // The tree must be built before collectPins is used below, or the flat table would get no
    // pins.
    treeTableView.rebuildTree();
    treeTableView.setAutoSelect(true);
    if (!editable)
      TableColumnChooser.hideColumns(treeTable, treeTable.getInitialSelection());
    else
      treeTable.getTableHelper().isVisible2();

    // PackagePins Table
    flatTableView = new PackageTablePanel(floorplan);
    FilterableTable2 table2 = flatTableView.getTable2();
    editable = table2.hasStoredLayout();
    // The flat table takes its rows from the tree panel, so both views list the same pins.
    flatTableView.setItems(treeTableView.collectPins());
    if (!editable)
      TableColumnChooser.hideColumns(table2, table2.getInitialSelection());
    else
      table2.getTableState().isVisible2();
  }

  private ToolBarPanel createToolBar()
  {
    // Assigns the inherited viewHelper; refreshHelper, sortByConfig and actionPerformed later look
    // buttons up on it by name, so the names given here must match those lookups.
    viewHelper = new ToolBarPanel(ViewType2.PACKAGE_PINS, this, host);
    SearchPanel.bindSearchButton(SearchPanel.createSearchAction(treeTableView, viewHelper, this, "_package_pins"),
                                                                flatTableView);
    viewHelper.createCollapseAllButton(this, this, "_package_pins");
    viewHelper.createExpandAll(this, this, "_package_pins");
    viewHelper.addNamedItem("groupbytype", "Group by I/O Bank", PAResource3.PackagePinsView_GROUP_BY_IO_BANK, true,
                                                                                                               this, this, "_package_pins");
    viewHelper.addAutoScrollItem(true, this, this, "_package_pins");
    viewHelper.setOrientation(SwingConstants.VERTICAL);

    // Notice with a button that opens the planner for designs with memory controllers
    if (PortCommands.isMigDesign(floorplan.getSession()) && !FeatureFlags.getInstance().isSet("mig.disablePhyDetection"))
    {
      JPanel panel = new JPanel()
      {
      };

      panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
      // migReuse is true only when the device family supports advanced I/O and the environment
      // enables it; it picks the notice text, the button title and its resource key. For example,
      // an advanced-I/O family with the feature disabled gets "Open Byte Planner".
      boolean migReuse = floorplan.getSession().getDeviceGrid().getFamily().supportsAdvancedIo() &&
                         AppEnvironment.isAdvancedIoEnabled();
      String notice, openPlannerTitle;
      notice = "This design has memory controller/advanced io wizard instances.";
      notice = "This design has memory controller instances.";
      if (migReuse)
        notice = "This design has memory controller/advanced io wizard instances.";

      panel.add(new RecordableLabel(notice));
      openPlannerTitle = "Open Advanced I/O Planner";
      openPlannerTitle = "Open Byte Planner";
      openPlannerTitle = migReuse ? "Open Advanced I/O Planner" : "Open Byte Planner";
      PAResource3 resource = migReuse ? PAResource3.PackagePinsView_OPEN_ADVANCED_IO_PLANNER : PAResource3.PackagePinsView_OPEN_BYTE_PLANNER;
      panel.add(new ToolbarButton(openPlannerTitle, new MemoryBytePlannerAction(), resource));
      viewHelper.getLastBar().add(panel);
    }
    else
    {
      setPlannerOverlayVisible(false);
    }

    // Forwards the toggle's action events to this view's actionPerformed, so the auto-scroll case
    // there handles it; the toolbar's own auto-scroll button is hidden and the toggle is offered
    // as a checkbox in the popup menu instead.
    autoScrollListener = new ComponentUtils.ScrollToSelectionAction()
    {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
        PackagePinsView.this.actionPerformed(ae);
      }
    };
    viewHelper.getButton("autoscroll_to_selection").setVisible(false);

    ArrayList menus = new ArrayList();
    menus.add(new CheckBox(autoScrollListener, null));
    viewHelper.addPopupButton(menus);

    return viewHelper;
  }

  @Override
  public void refreshHelper()
  {
    // Expand and collapse act only on the tree panel, so they are enabled only while grouping is
    // selected and the tree card is showing.
    boolean showTree = viewHelper.getButton("groupbytype").isSelected();
    viewHelper.setCommandEnabled("expand_all", showTree);
    viewHelper.setCommandEnabled("collapse_all", showTree);
    viewHelper.refreshAll();
    super.refreshHelper();
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    // Dispatches on the action command string; commands with no case are ignored.
    switch (ae.getActionCommand())
    {
      case "expand_all":
        treeTableView.expandAll();
        break;
      case "collapse_all":
        treeTableView.collapseAll();
        // Collapsing everything would leave only the root, so the first level is expanded again to
        // keep top-level nodes visible.
        treeTableView.expandFirstLevel();
        break;
      case "groupbytype":
        if (viewHelper.getButton("groupbytype").isSelected())
          showTreeTableView();
        else
          showTableView();
        // Refreshes the toolbar after the card switch so expand/collapse enablement follows the
        // new grouping state.
        refreshHelper();
        break;
      case "autoscroll_to_selection":
        boolean autoScroll = autoScrollListener.isScrollEnabled();
        treeTableView.setAutoSelect(autoScroll);
        flatTableView.setAutoSelect(autoScroll);
        // Bring the current selection into view
        if (autoScroll)
        {
          ObjectMarkHandler objectHandler = floorplan.getMarkHandler();
          // Turning auto-scroll on rebroadcasts the mark handler's current selection so both
          // tables scroll to what is already selected; turning it off only disables auto-select.
          treeTableView.broadcastSelectionChange(objectHandler);
          flatTableView.broadcastSelectionChange(objectHandler);
        }
        break;
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent gev)
  {
    // Numeric GUI event type codes
    switch (gev.getType())
    {
      case 7:
        refreshHelper();
        flatTableView.repaint();
        treeTableView.repaint();
        break;
      case 85:
        repaint();
        break;
    }
  }

  @Override
  public void handleTclEvent(TclEvent tev)
  {
    EventType type = (EventType) tev.getType();
    // The XDC flag is updated first and dispatch follows as a separate chain, so START and END
    // events match none of the branches below.
    if (type == EventType.READ_XDC_FILE_START)
      readingXdc = true;
    else if (type == EventType.READ_XDC_FILE_END)
    {
      readingXdc = false;
      refreshHelper();
      flatTableView.repaint();
      treeTableView.repaint();
      floorplan.getHost().refresh();
    }
    if ((type == EventType.LOC_CONSTRAINT_ADD) ||
      (type == EventType.LOC_CONSTRAINT_REMOVE) ||
      (type == EventType.LOC_CONSTRAINT_MODIFY) ||
      (type == EventType.SIGNAL_MODIFY))
    {
      // Skipped while an XDC file is being read, because the END event repaints everything once.
      if (!readingXdc)
      {
        repaint();
      }
    }
    else if (type == EventType.NETLIST_UPDATE)
    {
      flatTableView.repaint();
      treeTableView.repaint();
    }
    else if (type == EventType.SIGNALS_UPDATE)
    {
      // SIGNALS_UPDATE is handled in two phases: before the change both panels drop their state
      // through onCleanup, and after it the tree is rebuilt and the flat table reloaded from it.
      // The rebuild must come first because collectPins reads the rebuilt tree.
      if (tev.isNotPostEvent())
      {
        treeTableView.onCleanup();
        flatTableView.onCleanup();
      }
      else
      {
        treeTableView.rebuildTree();
        flatTableView.setItems(treeTableView.collectPins());
        refreshViews();
        refreshHelper();
        flatTableView.repaint();
        treeTableView.repaint();
      }
    }
    else if (type == EventType.CONFIG_MODES_CHANGE)
    {
      refreshViews();
      refreshHelper();
      flatTableView.repaint();
      treeTableView.repaint();
    }
    else if (type == EventType.USER_COLS_CHANGE)
    {
      refreshViews();
      refreshHelper();

      flatTableView.repaint();
      treeTableView.repaint();
      floorplan.getHost().refresh();
    }
    else if (type == EventType.PACKAGE_PIN_MODIFIED)
    {
      // Skipped during XDC reading for the same reason as the constraint events above.
      if (!readingXdc)
      {
        refreshHelper();
        flatTableView.repaint();
        treeTableView.repaint();
        floorplan.getHost().refresh();
      }
    }
  }

  public void dragExit(DropTargetEvent e)
  {
    // Leaving the view during a drag clears the host's placement message through
    // notifyListenersEmpty.
    floorplan.getHost().notifyListenersEmpty();
  }

  /**
   * Gathers the signals for the given clock roots and the candidate sites for ctrlObj, then runs
   * the Placer, which fills clockBoundSignals and clockBufferObjs. Each bound terminal is resolved
   * against the session netlist and placed by PortCommands on the sites resolved from the clock
   * buffer objects in the device grid.
   */
  public void placeSignals(SelectableObject ctrlObj, Collection<? extends SelectableObject> clkRoots)
  {
    FloorplanSession session = floorplan.getSession();
    Collection sigs = session.getNetlist().getSigTree().signalsFor(session, (Object) clkRoots);
    Collection sites = session.collectPlaceSites(ctrlObj);
    StringBuilder builder = new StringBuilder();
    DeviceList clockBufferObjs = new DeviceList();
    NetList clockBoundSignals = new NetList();
    new Placer(session).place(new NetList(sigs), new SignalCollection(sites), new CellEditCommand(), new DeviceList(), clockBoundSignals, clockBufferObjs, new PlacerOptions(), true, builder);
    Collection terminals = new ArrayList<>(sigs.size());
    for (Terminal terminal : clockBoundSignals.getTerminals())
      terminals.add(terminal.resolve(session.getNetlist()));
    PortCommands.placePortsOnSites(session, terminals, clockBufferObjs.resolveSites(session.getDeviceGrid()));
  }

  /**
   * Runs the Placer for the signals of the current selection to report what would be placed. It
   * returns null when there are no signals or no sites, after clearing the host message, and an
   * empty set when placement fails, so callers must tell null apart from empty.
   */
  public Collection<SelectableObject> placeSignal(SelectableObject ctrlObj)
  {
    FloorplanSession project = floorplan.getSession();
    Collection signals = project.getNetlist().getSigTree().signalsFor(project, (Object) project.getSelection().getSelectedObjects());
    Collection sites = project.collectPlaceSites(ctrlObj);

    if (signals.isEmpty() || sites.isEmpty())
    {
      floorplan.getHost().notifyListenersEmpty();
      return null;
    }

    NetList boundSignals = new NetList();
    StringBuilder builder = new StringBuilder();

    boolean placed = new Placer(project).place(new NetList(signals), new SignalCollection(sites),
                                                                          new CellEditCommand(),
                                                                          new DeviceList(), boundSignals, new DeviceList(), new PlacerOptions(), true,
                                                                          builder);
    // On success the message counts bound signals, e.g. three bound signals pass "3 port" to
    // pluralize; on failure the Placer's own text from builder is shown.
    final String placementMessage = placed ? "Will place " + StringUtils2.pluralize(boundSignals.size() + " port") : builder.toString();
    floorplan.getHost().notifyListeners(placementMessage);

    return placed ? (Collection<SelectableObject>) (Collection) boundSignals.getTerminals()
                    : Collections.<SelectableObject>emptySet();
  }

  @Override
  public boolean isEmpty()
  {
    // Emptiness is judged by the tree panel alone; the flat table holds the same pins.
    return treeTableView.isEmpty();
  }

  @Override
  public void cleanup()
  {
    // Releases every bus subscription at once, then removes each listener the constructor added,
    // disposes both panels and calls super.cleanup last.
    EventBus.getInstance().unsubscribeAll(this);
    floorplan.getProject().removeListener(this);
    floorplan.getSession().removeGuiEventListener(this);
    floorplan.getMarkHandler().removeListener(this);
    floorplan.getDeviceModel().removeListener(this);
    treeTableView.cleanup();
    flatTableView.cleanup();
    super.cleanup();
  }

  /**
   * Shared refresh step after signal, config mode and user column changes: the tree refreshes its
   * columns and the flat table its model.
   */
  private void refreshViews()
  {
    treeTableView.refreshColumns3();
    flatTableView.refreshModel();
  }

  ResourceMenuItem createUserColumnsAction(final FloorplanView floorplan)
  {
    ResourceMenuItem item = new ResourceMenuItem("Set User Column Values...", PAResource3.PackagePinsView_SET_USER_COLUMN_VALUES);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
        // Nothing happens when checkDesignModified returns false; the value is applied only when
        // the dialog reports it finished.
        if (!floorplan.checkDesignModified())
          return;

        SetColumnValuesDialog dlg = new SetColumnValuesDialog(floorplan);
        dlg.showCentered();
        if (dlg.isFinished())
          SetColumnValuesDialog.setUserColumnValue(floorplan.getSession(), dlg.getSelectedColumnName(), dlg.getValue());
      }
    });

    // Only enable this action if any device package pin can be found.
    FloorplanSession prj = floorplan.getSession();
    Collection<SelectableObject> packagePins = SetColumnValuesDialog.collectPins(prj);
    item.setEnabled(!packagePins.isEmpty());
    return item;
  }

  private void showMemoryNotice(boolean visible)
  {
    // When visible, the banner is filled with a single info item; when hidden, its items are left
    // as they were.
    if (visible)
    {
      List<ActionItem> items = new ArrayList<ActionItem>();
      items.add(new ActionItem("This design has Memory Controller Instances. Use button on the left to do bank/byte planning.",
                               PAResource3.PackagePinsView_THIS_DESIGN_HAS_MEMORY_CONTROLLER_INSTANCES));
      memoryNotice.setItems(items);
      memoryNotice.setStyle(BannerPanel2.BannerStyleKind.INFO);
      memoryNotice.setVisible(true);
    }
    else
      memoryNotice.setVisible(false);
  }

  private void setPlannerOverlayVisible(final boolean visible)
  {
    if (visible)
      bytePlannerOverlay.setVisible(true);
    else
      bytePlannerOverlay.setVisible(false);
  }

  /**
   * Builds the overlay as a left-anchored row of HTML text, an icon button that opens the planner
   * and a trailing label, forming one sentence around the button. The close button only hides the
   * overlay.
   */
  private void createPlannerOverlay()
  {
    bytePlannerOverlay = new OverlayPanel(new JPanel())
    {
      @Override
      protected Border createOverlayBorder()
      {
        return ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0);
      }
    };

    JPanel labelPanel = new JPanel(new BorderLayout());
    labelPanel.setOpaque(false);

    final String notificationTitle = "Close notification";
    PAResource3 hintCloseKey = PAResource3.PackagePinsView_CLOSE_NOTIFICATION;
    ResourceJideButton2 closeBtn = new ResourceJideButton2(Icons.getCloseIcon(), null, hintCloseKey);
    closeBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        bytePlannerOverlay.setVisible(false);
      }
    });

    JPanel contentPanel = OverlayPanel.createEmptyPanel();
    String notification = "This design has memory controller instances. Use memory byte planner to do bank/byte planning.";
    String text = "<html>" +
                  "<font color=\"black\">" + "This design has memory instances. Press the " +
                  "</font>" +
                  "</html>";
    HtmlTextPanel htmlTextPanel = new HtmlTextPanel(text);
    htmlTextPanel.setUseNaturalWidth(true);
    htmlTextPanel.setForeground(Color.BLACK);
    contentPanel.add(htmlTextPanel);
    String tooltip = "Edit I/O placement for memory controllers.";
    contentPanel.add(OverlayPanel.createIconButtonPanel(Icons.BYTE_GROUP_PARTIALLY_PLACED, "Memory Byte Planner", PAResource3.PackagePinsView_EDIT_IO_PLACEMENT_FOR_MEMORY_CONTROLLERS, new MemoryBytePlannerAction()));
    contentPanel.add(OverlayPanel.createHtmlLabel(" button to do bank/byte planning.", PAResource3.PackagePinsView_BUTTON_TO_DO_BANK_BYTE_PLANNING, Color.black));
    labelPanel.add(contentPanel, BorderLayout.CENTER);

    // Existing overlays are cleared first so this label panel is the only overlay.
    bytePlannerOverlay.clearOverlays();
    bytePlannerOverlay.addOverlayComponent(labelPanel, SwingConstants.WEST, -1);

    // The overlay height is the icon size plus 10 pixels, e.g. 26 pixels for a 16-pixel icon.
    ComponentUtils.setPreferredHeight(bytePlannerOverlay, Icons.getIconSize() + 10);
  }

  /**
   * Action behind both the toolbar button and the overlay icon. Its command and short description
   * are the title, and its long description and icon come from the planner resources. When run, it
   * first builds a message listing unconnected top-level signals; if that message is non-empty a
   * yes/no dialog is shown, and a result of 1 stops before the planner opens. The same
   * advanced-I/O test as the toolbar then chooses between AdvancedIoPlannerDialog and
   * PlannerDialog.
   */
  private class MemoryBytePlannerAction extends AbstractAction
  {
    private MemoryBytePlannerAction()
    {
      String tooltip = "Edit I/O placement for memory controllers.";
      String title = "Memory Byte Planner";
      putValue(Action.ACTION_COMMAND_KEY, title);
      putValue(Action.SHORT_DESCRIPTION, title);
      putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PAResource3.PackagePinsView_EDIT_IO_PLACEMENT_FOR_MEMORY_CONTROLLERS));
      putValue(Action.LARGE_ICON_KEY, Icons.BYTE_GROUP_PARTIALLY_PLACED.getIcon());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Warn about missing top level signals before opening the planner
      String msg = PortCommands.buildUnconnectedSignalsMessage(floorplan.getSession());
      boolean isMigReuse = floorplan.getSession().getDeviceGrid().getFamily().supportsAdvancedIo() &&
                           AppEnvironment.isAdvancedIoEnabled();
      String title = isMigReuse ? "Top Level Instance Signal Missing" :
                                  "Top Level Memory Signal Missing";
      if (!msg.isEmpty() && 1 == HOptionPane.showMessage(PackagePinsView.this, msg, title, JOptionPane.YES_NO_OPTION))
      {
        return;
      }

      if (isMigReuse)
        new AdvancedIoPlannerDialog(floorplan).showCentered();
      else
        new PlannerDialog(PackagePinsView.this, floorplan.getSession()).showCentered();
    }
  }
}
