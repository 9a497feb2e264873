/*
 * Docked view that lists the design's ports in two forms: a grouped tree table and a flat table,
 * stacked in a CardLayout and swapped by the "groupbytype" toolbar toggle. The constructor builds
 * both tables and the toolbar, then registers with the project, floorplan, mark handler, EventBus
 * and Tcl command manager, and cleanup removes all of these registrations. Tcl events for the
 * active design drive updates to the tables: signals, buses and interfaces are added or removed
 * one by one, and netlist or signal updates trigger a clear followed by a full rebuild. For
 * memory-controller designs the toolbar gains a planner button whose action warns about
 * unconnected signals before it opens a byte planner or advanced I/O planner dialog.
 */
package ui.views.signals;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.data.ObjectMarkHandler;
import ui.data.common.FeatureFlags;
import ui.data.signal.BusBitSignal;
import ui.data.signal.PortIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalBus2;
import ui.data.signal.SignalBusIter;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalIterator;
import ui.dlg.bankselect.PlannerDialog;
import ui.dlg.ioBanks.AdvancedIoPlannerDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.time.Clock;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.e.icon.Icons;

/**
 * Floorplanning ports view using JIDE's tree table.
 */
public class SignalsView extends DockableView implements ActionListener, TclCommandManager.TclCommandListener,
    GuiEventListener, TclEventListener
{
  /**
   * Card names used both when the panels are added to cardPanel and in every cardLayout.show call,
   * so the two uses must stay identical.
   */
  private static String TABLE_CARD = "table";
  private static String TREETABLE_CARD = "treetable";

  /**
   * Host view that supplies the floorplan, design, project, netlist and mark handler used
   * throughout; the constructor rejects a host without a floorplan.
   */
  private FloorplanView floorplan;
  private CardLayout cardLayout;
  private JPanel cardPanel;
  private SignalTablePanel flatTable;
  private SignalTreePanel treeTable;
  /**
   * Assigned in createToolBar and read by the "autoscroll_to_selection" case of actionPerformed,
   * so it is null until the toolbar has been built.
   */
  private ComponentUtils.ScrollToSelectionAction autoScrollAction;

  /**
   * Built by createNotificationPanel; the rest of the view only toggles its visibility.
   */
  private OverlayPanel notificationPanel;

  public SignalsView(FloorplanView fp)
  {
    super(ViewType2.PORTS, fp);

    // Fails early because initTables, createToolBar and the listener registrations below all
    // dereference getFloorplan().
    if (fp.getFloorplan() == null)
      throw new IllegalStateException("SignalsView needs a Floorplan");

    floorplan = fp;

    setLayout(new BorderLayout());

    cardLayout = new CardLayout();
    cardPanel = new JPanel(cardLayout);
    add(cardPanel);

    // Must run before createToolBar, which calls setNotificationVisible(false) for non-memory
    // designs and would otherwise dereference a null notificationPanel.
    createNotificationPanel();

    // Tables must exist before the toolbar is created, because the search action is bound to
    // treeTable and flatTable there.
    initTables();
    cardPanel.add(treeTable, TREETABLE_CARD);
    cardPanel.add(flatTable, TABLE_CARD);

    // The tree card is shown first; later switches follow the selection state of the groupbytype
    // button in actionPerformed.
    cardLayout.show(cardPanel, TREETABLE_CARD);

    ToolBarPanel toolbar = createToolBar();
    toolbar.setOrientation(SwingConstants.HORIZONTAL);
    add(toolbar, BorderLayout.NORTH);

    // cleanup removes these same three listeners, so a listener added here also needs a matching
    // removal there.
    floorplan.getProject().addListener(this);
    floorplan.getFloorplan().addListener(this);
    floorplan.getMarkHandler().addListener(this);

    EventBus eb = EventBus.getInstance();
    // Signal, bus and interface events are scoped to the design, part and netlist events to the
    // project, and location-constraint and floorplan events to the floorplan; handleTclEvent
    // branches on the event types, and cleanup unregisters the view from all of them with one
    // call.
    eb.register(EventType.SIGNAL_ADD, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_DELETE, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_BUS_ADD, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_BUS_DELETE, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_BUS_BIT_DELETE, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_HIERARCHY_CHANGED, floorplan.getDesign(), this);

    eb.register(EventType.SIGNAL_INTERFACE_ADD, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_INTERFACE_DELETE, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_INTERFACE_MODIFY, floorplan.getDesign(), this);

    eb.register(EventType.PART_MODIFIED, floorplan.getProject(), this);
    eb.register(EventType.NETLIST_UPDATE, floorplan.getProject(), this);
    eb.register(EventType.SIGNALS_UPDATE, floorplan.getDesign(), this);

    eb.register(EventType.SIGNAL_RENAME, floorplan.getDesign(), this);
    eb.register(EventType.SIGNAL_BUS_RENAME, floorplan.getDesign(), this);

    // register for edit location constraints
    eb.register(EventType.LOC_CONSTRAINT_ADD, floorplan.getFloorplan(), this);
    eb.register(EventType.LOC_CONSTRAINT_REMOVE, floorplan.getFloorplan(), this);
    eb.register(EventType.LOC_CONSTRAINT_MODIFY, floorplan.getFloorplan(), this);
    eb.register(EventType.SIGNAL_MODIFY, floorplan.getDesign(), this);

    eb.register(EventType.FLOORPLAN_MODIFY, floorplan.getFloorplan(), this);

    // Command notifications let onCommandFinished catch up, after an "endgroup", on a rebuild that
    // handleTclEvent skipped while the command group was running.
    TclCommandManager.getInstance().addCommandListener(this);
    String memoryBytePlannerTitle = "Memory Byte Planner";
  }

  /**
   * Each panel is filled before its columns are set up; a non-editable table hides its default
   * columns, while an editable one restores its saved column layout.
   */
  private void initTables()
  {
    treeTable = new SignalTreePanel(floorplan);
    FilterableTreeTable tTable = treeTable.getTable3();
    boolean editable = tTable.isEditable3();
    treeTable.populateTree();
    treeTable.setAutoSelect(true);
    if (!editable)  {
      TableColumnChooser.hideColumns(tTable, tTable.getInitialSelection());
    } else {
      tTable.getTableHelper().restoreColumns();
    }

    flatTable = new SignalTablePanel(floorplan);
    FilterableTable2 table = flatTable.getTable2();
    editable = table.isEditable();
    flatTable.loadCurrentSelection();
    if (!editable) {
      TableColumnChooser.hideColumns(table, table.getHiddenColumns());
    } else {
      table.getColumnHelper().restoreColumns();
    }
  }

  /**
   * Called on PART_MODIFIED so that both tables recompute their columns for the new part.
   */
  private void refreshTables()
  {
    flatTable.refreshColumns2();
    treeTable.resetColumns();
  }

  /**
   * Assigns the inherited viewHelper field, which refreshHelper and actionPerformed read later, so
   * the field is only valid once this method has run.
   */
  private ToolBarPanel createToolBar()
  {
    // DockableView
    viewHelper = new ToolBarPanel(ViewType2.PORTS, this, host);

    SearchPanel.bindSearchButton(SearchPanel.createSearchAction(treeTable, viewHelper,
                                                                this, "_signal_view"), flatTable);

    viewHelper.addNamedButton("collapse_all", "Collapse All",
                              Strings2.SignalsView_COLLAPSE_ALL,
                              this, this, "_signals_view");
    viewHelper.addNamedButton("expand_all", "Expand All",
                              Strings2.SignalsView_EXPAND_ALL,
                              this, this, "_signals_view");

    viewHelper.addNamedItem("groupbytype", "Group by Interface and Bus",
                            Strings2.SignalsView_GROUP_BY_INTERFACE_AND_BUS,
                            true, this, this, "_signals_view");

    // When CREATE_PORTS can run, both create commands go into one "Create" dropdown; otherwise
    // only the interface command is added, as a plain toolbar command.
    String group = "Create";
    if (floorplan.getCommand(CommandId.CREATE_PORTS).isExecutable()) {
      ArrayList<Command> cids = new ArrayList<Command>();
      cids.add(CommandId.CREATE_PORTS);
      cids.add(CommandId.CREATE_PORT_INTERFACE);
      viewHelper.addDropdownWith(group, Icons.ADD, group, Strings2.SignalsView_CREATE, cids, false);
    }
    else {
      viewHelper.addCommandToComponent(CommandId.CREATE_PORT_INTERFACE, this, "_signals_view");
    }

    viewHelper.addCommandToComponent(CommandId.SCHEMATIC, this, "_signals_view");

    viewHelper.addAutoScrollItem(true, this, this, "_signals_view");

    final String r = "Fix All Ports";

    viewHelper.setOrientation(SwingConstants.VERTICAL);
    // The memory-planner label and button are added only for memory-controller designs when the
    // "mig.disablePhyDetection" feature flag is off; every other design hides the notification
    // panel instead.
    if (PortCommands.isMigDesign(floorplan.getFloorplan())
        && !FeatureFlags.getInstance().isEnabled("mig.disablePhyDetection"))
    {
      JPanel panel = new JPanel() {};
      panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
      
      // Selects the advanced wording for the label, button text and tooltip.
      // MemoryBytePlannerAction repeats the same test, so the dialog it opens matches the button
      // text.
      boolean advanced = floorplan.getFloorplan().getDevice().getPart().hasAdvancedIo()
        && AppEnvironment.isAlwaysTrueD();
      
      String regular =
        "This design has memory controller instances.";
      String advancedInstances =
        "This design has memory controller/advanced io wizard instances.";

      String labelContent = advanced ? advancedInstances : regular;
      RecordableLabel label = 
        new RecordableLabel(labelContent);
      panel.add(label);
      
      String advancedButtonName = "Open Advanced I/O Planner";
      String regularButtonName = "Open Byte Planner";
      
      String buttonName = advanced ? advancedButtonName : regularButtonName;
      
      Strings2 buttonTooltip = advanced ?
                Strings2.SignalsView_OPEN_ADVANCED_IO_PLANNER :
                Strings2.SignalsView_OPEN_BYTE_PLANNER;
      
      ToolbarButton button = new ToolbarButton(buttonName,
          new MemoryBytePlannerAction(), buttonTooltip);

      panel.add(button);

      viewHelper.getLeadingBar().add(panel);
    } 
    else {
      setNotificationVisible(false);
    }
    
    // The action forwards to this view's actionPerformed. The "autoscroll_to_selection" case there
    // reads autoScrollAction.isScrollEnabled(), so this instance must be the one placed in the popup.
    autoScrollAction = new ComponentUtils.ScrollToSelectionAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        SignalsView.this.actionPerformed(e);
      }
    };
    // The stock auto-scroll button is hidden and replaced by a checkbox in the popup that is bound
    // to autoScrollAction.
    AbstractButton b = viewHelper.getButton("autoscroll_to_selection");
    b.setVisible(false);
    ArrayList<JComponent> actions = new ArrayList<>();
    actions.add(new CheckBox(autoScrollAction, null));
    viewHelper.addPopupButton(actions);
    
    // Brings the expand and collapse buttons into line with the initial groupbytype state before
    // the toolbar is returned.
    refreshHelper();
    return viewHelper;
  }

  /**
   * Expand and collapse act only on the tree, so they are enabled only while groupbytype is
   * selected, which is when the tree card is showing.
   */
  @Override
  public void refreshHelper()
  {
    AbstractButton groupByTypeButton = viewHelper.getButton("groupbytype");
    boolean groupByType = groupByTypeButton.isSelected();

    viewHelper.setCommandEnabled("expand_all", groupByType);
    viewHelper.setCommandEnabled("collapse_all", groupByType);

    viewHelper.refreshAll();
    super.refreshHelper();
  }

  // ActionListener
  public void actionPerformed(ActionEvent e)
  {
    switch (e.getActionCommand()) {
      case "expand_all":
        // Deferred to the event queue, so the expansion runs after the current event finishes
        // instead of inside the button's own dispatch.
        SwingUtilities.invokeLater(() -> treeTable.expandAll());
        break;

      case "collapse_all":
        SwingUtilities.invokeLater(() -> {
          // Collapsing everything and then re-expanding the first level leaves the top-level
          // groups open instead of a single collapsed root.
          treeTable.collapseAll();
          treeTable.expandFirstLevel();
        });
        break;

      case "groupbytype":
        // Postpone updating the view until the button is toggled.
        SwingUtilities.invokeLater(() -> {
          AbstractButton button = viewHelper.getButton("groupbytype");
          // A selected button shows the tree, and a cleared one shows the flat table.
          cardLayout.show(cardPanel, button.isSelected() ? TREETABLE_CARD : TABLE_CARD);
          refreshHelper();
        });
        break;

      case "autoscroll_to_selection":
        // Both tables follow the checkbox. Turning it on broadcasts the mark handler's current
        // selection, so selections made while auto-scroll was off are picked up at once.
        boolean selected = autoScrollAction.isScrollEnabled();
        treeTable.setAutoSelect(selected);
        flatTable.setAutoSelect(selected);

        if (selected)  {
          ObjectMarkHandler omh = floorplan.getMarkHandler();
          treeTable.broadcastSelectionChange(omh);
          flatTable.broadcastSelectionChange(omh);
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent ge)
  {
    // Type 7 refreshes the toolbar state and repaints, types 80 and 81 only repaint, and every
    // other type is ignored.
    switch (ge.getType()) {
      case 7:
        refreshHelper();
        repaint();
        break;

      case 80:
      case 81:
        repaint();
        break;

      default:
        break;
    }
  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    // Events that arrive while this view's design is not the project's active design are dropped
    // entirely.
    if (!floorplan.getDesign().equals(floorplan.getProject().getActiveDesign()))
      return;

    EventType type = (EventType) event.getType();

    if (type == EventType.SIGNAL_MODIFY
        || type == EventType.LOC_CONSTRAINT_ADD
        || type == EventType.LOC_CONSTRAINT_REMOVE
        || type == EventType.LOC_CONSTRAINT_MODIFY
        || type == EventType.SIGNAL_INTERFACE_MODIFY)
    {
      // Property and constraint changes only need a repaint, and that repaint is skipped while a
      // background task is running.
      if (!AppEnvironment.isTaskRunning()) {
        treeTable.repaint();
        flatTable.repaint();
      }
    }
    else if (type == EventType.SIGNAL_ADD) {
      // The event's first data pointer identifies the new signal, which is wrapped once and added
      // to both tables.
      long ptr = event.getFirstDataPtr();
      Signal2 signal = new Signal2(ptr);
      treeTable.addSignal(signal);
      flatTable.addSignal(signal);
    }
    else if (type == EventType.SIGNAL_DELETE) {
      long ptr = event.getFirstDataPtr();
      // For a delete event the pointer refers to a port, so each signal it contains is removed
      // from both tables.
      SignalIterator iter = new PortIterator(ptr).createSignalIter();
      while (iter.hasNext()) {
        Signal2 signal = iter.getNextSignal();
        treeTable.removeSignal(signal);
        flatTable.removeSignal(signal);
      }
    }
    else if (type == EventType.SIGNAL_BUS_ADD) {
      long busPtr = event.getFirstDataPtr();
      SignalBus signalBus = new SignalBus(busPtr);

      treeTable.onBusAdded(signalBus);
      flatTable.addSignals(signalBus);
    }
    else if (type == EventType.SIGNAL_BUS_BIT_DELETE) {
      // Deleting a single bit removes the whole owning bus from both tables, not only that bit.
      long bitPtr = event.getFirstDataPtr();
      BusBitSignal busBitSignal = new BusBitSignal(bitPtr);
      treeTable.onBusRemoved(busBitSignal.getBus());
      flatTable.removeSignals(busBitSignal.getBus());
    }
    else if (type == EventType.SIGNAL_BUS_DELETE) {
      // One delete event can carry several buses; each one yielded by the iterator is removed from
      // both tables.
      SignalBus2 sb = new SignalBus2(event.getFirstDataPtr());
      SignalBusIter busIter = sb.createIter();
      while (busIter.hasNext()) {
        SignalBus signalBus = busIter.nextSignal();
        treeTable.onBusRemoved(signalBus);
        flatTable.removeSignals(signalBus);
      }
    }
    else if (type == EventType.SIGNAL_HIERARCHY_CHANGED) {
      // Times the full rebuild and writes the elapsed time to the debug output.
      long start = Clock.currentTime();

      // rebuild the Signals views
      treeTable.refresh();
      flatTable.loadCurrentSelection();
      flatTable.repaint();

      AppEnvironment.debugPrint("signals view floorplan_modify handler:"
          + (Clock.currentTime() - start));

    }
    else if (type == EventType.SIGNAL_INTERFACE_ADD) {
      long portPtr = event.getFirstDataPtr();
      SignalInterface port = new SignalInterface(portPtr);
      treeTable.onPortAdded(port);
      // Adding an interface can introduce longer names, so the tree's columns are resized; the
      // flat table is only repainted.
      JTableUtils.autoSizeColumns(treeTable.getTable10());
      flatTable.repaint();
    }
    else if (type == EventType.SIGNAL_INTERFACE_DELETE) {
      long portPtr = event.getFirstDataPtr();
      SignalInterface port = new SignalInterface(portPtr);
      treeTable.onPortRemoved(port);
      flatTable.repaint();
    }
    else if (type == EventType.NETLIST_UPDATE
        || type == EventType.SIGNALS_UPDATE) {
      // Netlist updates come in two phases. The pre-update event clears both tables, but only if
      // the tree holds rows. The post event rebuilds them, except in UI mode or inside a command
      // group, where the rebuild is left to onSourcingStarted.
      if (event.isNotPostEvent()) {
        // check if we've got anything in the tree
        final TableModel model =
          TableModelWrapperUtils.getActualTableModel(treeTable.getTable10().getModel());
        if (model.getRowCount() > 0) {
          // Tree updates are paused before the cleanup so that it does not trigger row-by-row
          // refreshes while the netlist is being replaced.
          treeTable.pauseUpdates();
          treeTable.onCleanup();
          flatTable.onCleanup();
        }
      } else {
        if (AppEnvironment.isRunningInUi() || TclCommandManager.getInstance().isInCommandGroup()) {
          return;
        }
        treeTable.rebuildTree();
        flatTable.refresh();
      }
    }
    else if (type == EventType.SIGNAL_RENAME
        || type == EventType.SIGNAL_BUS_RENAME) {
      // Renames change only displayed text, so a repaint is enough and no rows need rebuilding.
      treeTable.repaint();
      flatTable.repaint();
    }
    else if (type == EventType.PART_MODIFIED) {
      refreshTables();
    }
  }

  private void setNotificationVisible(boolean visible)
  {
    if (visible) {
      notificationPanel.setVisible(true);
    }
    else {
      notificationPanel.setVisible(false);
    }
  }

  // DockableView
  @Override
  public boolean isEmpty()
  {
    // The view counts as empty when the netlist has no top cell.
    return floorplan.getNetlist().getTopCell() == null;
  }

  // DockableView
  @Override
  public void cleanup()
  {
    // Undoes every registration made in the constructor, then releases the tables before the base
    // class runs its own cleanup.
    EventBus.getInstance().unregister(this);
    TclCommandManager.getInstance().removeCommandListener(this);
    floorplan.getProject().removeListener(this);
    floorplan.getMarkHandler().removeListener(this);
    floorplan.getFloorplan().removeListener(this);

    treeTable.cleanup();
    flatTable.cleanup();

    super.cleanup();
  }

  // TclCommandListener
  @Override
  public void onCommandStarted(String command)
  {
  }

  // TclCommandListener
  @Override
  public void onCommandFinished(String command)
  {
    // In UI mode the post-update event already rebuilt the tables, so only Tcl runs need to catch
    // up here.
    if (AppEnvironment.isRunningInUi())
      return;

    // An "endgroup" closes the command group whose post-update rebuilds handleTclEvent skipped.
    if (command.equals("endgroup")) {
      onSourcingStarted();
    }
  }

  //  TclCommandListener
  @Override
  public void onSourcingStarted()
  {
    // Rebuilds only when the tree has zero rows, which happens when it was cleared by a pre-update
    // event and never rebuilt; a non-empty tree is left untouched.
    Runnable r = new Runnable() {
      @Override
      public void run() {
        if (treeTable.getTable3().getRowCount() == 0) {
          treeTable.rebuildTree();
          flatTable.refresh();
        }
      }
    };

    // Table work must happen on the event dispatch thread. Callers on other threads block in
    // invokeAndWait until the rebuild finishes, and interruptions or exceptions from the runnable
    // are ignored.
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    }
    else {
      try {
        SwingUtilities.invokeAndWait(r);
      }
      catch (InterruptedException ex) {
      }
      catch (InvocationTargetException ex) {
      }
    }
  }

  /**
   * Builds the overlay content: HTML text, an icon button that runs MemoryBytePlannerAction, and a
   * trailing label, together forming one sentence that points to the planner.
   */
  private void createNotificationPanel()
  {
    notificationPanel = new OverlayPanel(new JPanel()) {
      @Override
      protected Border createOverlayBorder()
      {
        return ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0);
      }
    };

    JPanel overlayPanel = new JPanel(new BorderLayout());
    overlayPanel.setOpaque(false);

    String notification = "Close notification";
    ResourceJideButton2 closeButton = new ResourceJideButton2(
        Icons.getCloseIcon(), null,
        Strings2.SignalsView_CLOSE_NOTIFICATION);
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Closing only hides the panel; setNotificationVisible(true) can show it again.
        notificationPanel.setVisible(false);
      }
    });

   JPanel overlayPanelCenter = OverlayPanel.createEmptyPanel();

   String t = "This design has memory controller instances.";
   t = t + " Use memory byte planner to do bank/byte planning.";
   HtmlTextPanel htmltext = new HtmlTextPanel("<html>" +
       "<font color=\"black\">This design has memory instances. Press the </font>" +
       "</html>");
   htmltext.setUseNaturalWidth(true);

   htmltext.setForeground(Color.black);
   overlayPanelCenter.add(htmltext);

   String detail = "Edit I/O placement for memory controllers.";
   JComponent buttonPanel = OverlayPanel.createIconButtonPanel
       (Icons.BYTE_GROUP_PARTIALLY_PLACED, "Memory Byte Planner",
        Strings2.SignalsView_EDIT_IO_PLACEMENT_FOR_MEMORY_CONTROLLERS,
        new SignalsView.MemoryBytePlannerAction());
   overlayPanelCenter.add(buttonPanel);

   overlayPanelCenter.add(OverlayPanel.createHtmlLabel
       (" button to do bank/byte planning.",
        Strings2.SignalsView_BUTTON_TO_DO_BANK_BYTE_PLANNING, Color.black));

   overlayPanel.add(overlayPanelCenter, BorderLayout.CENTER);

    // Clears any earlier overlays first, so the panel carries only the one built here.
    notificationPanel.clearOverlays();
    notificationPanel.
    addOverlayComponent(overlayPanel, 7, -1);
    // The height is the default icon height plus 10 pixels, enough for the icon button with some
    // padding.
    ComponentUtils.setPreferredHeight(notificationPanel, Icons.getDefaultIconHeight() + 10);
  }

  /**
   * Shared by the toolbar planner button and the notification panel. It handles its own action and
   * does not go through the view's actionPerformed switch.
   */
  private class MemoryBytePlannerAction extends AbstractAction
  {

    private MemoryBytePlannerAction()
    {
      putValue(ACTION_COMMAND_KEY, "mig planning button");
      putValue(SHORT_DESCRIPTION, "Memory Byte Planner");
      String t = "Edit I/O placement for memory controllers.";
      putValue(LONG_DESCRIPTION, Descriptions.describe(Strings2.SignalsView_EDIT_IO_PLACEMENT_FOR_MEMORY_CONTROLLERS));
      putValue(LARGE_ICON_KEY, Icons.BYTE_GROUP_PARTIALLY_PLACED.getIcon());
    }

    public void actionPerformed(ActionEvent ae)
    {
      // An empty message means no top-level memory signals are unconnected, so the dialog opens
      // without a prompt.
      String result = PortCommands.buildUnconnectedSignalsMessage(floorplan.getFloorplan());

      String regularTitle =  "Top Level Memory Signal Missing";
      String advancedTitle = "Top Level Instance Signal Missing";
      
      // Repeats the test from createToolBar, so the dialog title and the planner opened match the
      // label the user saw.
      boolean advanced = (floorplan.getFloorplan()
          .getDevice().getPart().hasAdvancedIo() 
          && AppEnvironment.isAlwaysTrueD());
       
      String title = advanced ? advancedTitle : regularTitle;

      if (!result.isEmpty()) {
        int reply = HOptionPane
            .showMessage(SignalsView.this, result, title, JOptionPane.YES_NO_OPTION);
        // A reply of 1 is JOptionPane.NO_OPTION, meaning the user declined to continue despite the
        // warning, so no planner is opened.
        if (1 == reply) {
          return;
        }
      }

      
      // Advanced parts get the advanced I/O planner built from the floorplan view, and all others
      // get the byte planner parented to this view.
      if (advanced) {
        new AdvancedIoPlannerDialog(floorplan).showCentered();
      }
      else {
        new PlannerDialog(SignalsView.this, floorplan.getFloorplan()).showCentered();
      }
    }
  }
}
