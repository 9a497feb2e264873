/*
 * Adds an events area below each waveform of an AIE trace report and keeps waveform objects and
 * design objects selected in step. When the owner has an existing events file, loadWaveform wraps
 * the waveform in a split pane together with a SolutionTabs view if a graph model is available, or
 * with a plain events table and search bar if not. New components go into pending fields, and
 * activateWaveform promotes them to the active fields. While the auto scroll toggle is on, GUI
 * mark events are mapped to waveform object ids through findEventIds and handleGroupSelection. Tcl
 * waveform events are mapped back to design objects through resolveWaveObjects and
 * selectTileForTransaction. The inherited groupByType flag picks the top or bottom set of
 * components and toggles.
 */
package app.search;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.KernelTrace;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.MemoryTile;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.RouteNode;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.report.actions.ReportActions;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.RunSummarySelectable;
import ui.collapsible.tabs.WaveformComparePanel;
import ui.aie.buffer.table.SolutionTabs;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.waveform.WaveformView;
import ui.views.waveform.executive.WaveformExecutive;
import ui.views.waveform.executive.protobuf.WVNameValue;

public class WaveformEventsView extends WaveformComparePanel
    implements GuiEventListener, TclEventListener {

  /**
   * Reset from the owner's events file on every loadWaveform; addToolbarControls only adds its
   * buttons when this already names an existing file.
   */
  private File traceFile;
  private AieTraceReport host;
  /**
   * The split pane built for the top (non-flat) or bottom (flat) waveform; setEventsTableVisible
   * resizes whichever of the two is non-null.
   */
  private ProportionalSplitPane                topSplitPane, bottomSplitPane;
  /**
   * Each active component has a pending counterpart that loadWaveform fills and activateWaveform
   * promotes. Per waveform only one of the plain table or the SolutionTabs view is created,
   * depending on whether getDatabase returned a model.
   */
  private EventsTable                          topTrace, pendingTopTrace, bottomTrace, pendingBottomTrace;
  /**
   * getActiveTrace prefers the events table inside one of these views over the plain table on the
   * same side.
   */
  private SolutionTabs                       topEventsView, pendingTopEventsView
      , bottomEventsView, pendingBottomEventsView;
  /**
   * Set by a type 1 GUI event whose list holds a design object, and consumed by a later type 7
   * event, which then looks up ids for the whole current selection.
   */
  private boolean selectionPending = false;
  /**
   * The first addToolbarControls call fills the plain fields and every later call overwrites the
   * pending ones; the getters choose between them by groupByType.
   */
  private ResourceToggleButton autoScrollToggle, pendingAutoScrollToggle
      , eventsToggle, pendingEventsToggle;

  WaveformEventsView(AieTraceReport host) {
    super(host);
    this.host = host;
    // The listener is added only if the owner is inactive at construction, but cleanup removes it
    // in every case.
    if (!getOwner().isActive())
      ReportActions.getSessionContext().getMarkHandler().addListener(this);
  }

  public File getTraceFile() {
    return traceFile;
  }

  /**
   * The events panel of the active waveform: its signal list, which filters the shown waveform
   * objects by id.
   */
  public EventsPanel getEventsPanel() {
    // A new wrapper is made on each call and stays bound to the waveform active at that moment,
    // not to later ones.
    return new EventsPanel(getActiveWaveform());
  }

  /**
   * Returns null when the chosen side has neither component, so callers must check before use.
   */
  public EventsTable getActiveTrace() {
    if (groupByType) {
      if (topEventsView != null)
        return topEventsView.getEventsTable();
      else
        return topTrace;
    }
    else {
      if (bottomEventsView != null)
        return bottomEventsView.getEventsTable();
      else
        return bottomTrace;
    }
  }

  /**
   * The model comes from the owner's summary: the artifact source for a kernel, the compiler
   * summary for a run summary, otherwise null. A null model makes loadWaveform build the plain
   * table and makes every id lookup return nothing.
   */
  public AieGraphModel getDatabase() {
    if (getOwner().getSummary() instanceof AiEngineKernel)
      return ((AiEngineKernel)getOwner().getSummary()).getArtifactSource();
    else if (getOwner().getSummary() instanceof RunSummarySelectable)
      return ((RunSummarySelectable)getOwner().getSummary()).getAieCompilerSummary();
    else
      return null;
  }

  @Override
  protected void loadWaveform(long queryStartTime, long queryEndTime) {

    traceFile = ((AieTraceReport) getOwner()).getEventsFile();

    // Without an existing events file the parent's layout is kept, and no split pane or events
    // component is created for this waveform.
    if (traceFile == null || !traceFile.exists())
      super.loadWaveform(queryStartTime, queryEndTime);
    else {
      WaveformView waveform = createWaveform(queryStartTime, queryEndTime);
      waveform.setSearchPanel((AieTraceReport) getOwner());
      // A non-flat waveform fills the top adjacent panel and top fields, a flat one the bottom
      // panel and bottom fields.
      boolean isTopWaveform = !waveform.isFlatWaveform();

      // The waveform is the first child and the events component the second; 0.7 is the same
      // proportion that setEventsTableVisible(true) restores.
      ProportionalSplitPane splitPane = new ProportionalSplitPane(0);
      splitPane.setShowGripper(true);
      splitPane.add(waveform);

      if (getDatabase() != null) {
        // Stored as pending only; it becomes the active view once activateWaveform runs.
        SolutionTabs eventsView = new SolutionTabs(this, this.getOwner());
        splitPane.add(eventsView);
        if (waveform.isFlatWaveform())
          pendingBottomEventsView = eventsView;
        else
          pendingTopEventsView = eventsView;
      }
      else {
        EventsTable eventsTable = new EventsTable(this);
        SearchableBar2 searchBar = new SearchableBar2(this);
        JPanel searchBarContainer = new JPanel(new BorderLayout());
        searchBarContainer.add(searchBar, BorderLayout.NORTH);
        searchBarContainer.add(eventsTable, BorderLayout.CENTER);
        splitPane.add(searchBarContainer);
        if (waveform.isFlatWaveform())
          pendingBottomTrace = eventsTable;
        else
          pendingTopTrace = eventsTable;
      }

      splitPane.setProportionalLayout(true);
      splitPane.setProportions(new double[]{0.7});

      // Clearing that side first means a reload replaces the previous split pane instead of
      // stacking a second one.
      syncView.getAdjacentPanel(isTopWaveform).removeAll();
      syncView.getAdjacentPanel(isTopWaveform).add(splitPane, BorderLayout.CENTER);

      if (isTopWaveform)
        topSplitPane = splitPane;
      else
        bottomSplitPane = splitPane;

      fillSignals(waveform, isTopWaveform);

      this.revalidate();
    }
  }

  @Override
  protected void addToolbarControls(ToolBarPanel filterPanel) {
    super.addToolbarControls(filterPanel);
    // Both toggles exist only when loadWaveform found an existing events file before the toolbar
    // was built.
    if (traceFile != null && traceFile.exists()) {
      filterPanel.addSeparator();
      ResourceToggleButton hub = filterPanel.addTextButton("Info",
                                                                "Show Events table",
                                                                (Resource2) null, true);
      hub.setAction(new AbstractAction() {

        @Override
        public void actionPerformed(ActionEvent e) {
          // The handler reads the toggle's own state, so the events area follows the button on
          // each click.
          setEventsTableVisible(hub.isSelected());
        }
      });
      hub.setIcon(Icons.INFORMATION.getIcon());
      hub.setToolTipText("Show Events table");

      // This toggle has no action; handleGuiEvent and handleTclEvent read its state on each event
      // through getAutoScrollToggle.
      ResourceToggleButton scrollText = filterPanel.addTextButton(
                                                                    "autoscroll_to_selection",
                                                                    "Auto scroll to selection",
                                                                    (Resource2) null, true);

      scrollText.setIcon(Icons.AUTO_FIT_SELECTION.getIcon());

      // The first toolbar keeps its toggles in the plain fields, and any later toolbar's toggles
      // replace the pending pair.
      if (eventsToggle == null) {
        eventsToggle = hub;
        autoScrollToggle = scrollText;
      }
      else {
        pendingEventsToggle = hub;
        pendingAutoScrollToggle = scrollText;
      }
    }
  }

  /**
   * Proportion 1 gives the waveform all the space and hides the gripper. Both split panes change
   * together, whichever side is active.
   */
  public void setEventsTableVisible(boolean show) {
    ProportionalSplitPane[] splitPane = new ProportionalSplitPane[]{topSplitPane,
        bottomSplitPane};
    for (ProportionalSplitPane panel : splitPane) {
      if (panel != null) {
        if (show) {
          panel.setProportions(new double[]{0.7});
          panel.setShowGripper(true);
        }
        else {
          panel.setProportions(new double[]{1});
          panel.setShowGripper(false);
        }
        panel.repaint();
      }
    }
    this.revalidate();
  }

  public ResourceToggleButton getEventsToggle() {
    // Null until the matching toolbar has been built; a null toggle turns off all auto scroll
    // handling in the event handlers.
    return groupByType ? eventsToggle : pendingEventsToggle;
  }

  public ResourceToggleButton getAutoScrollToggle() {
    return groupByType ? autoScrollToggle : pendingAutoScrollToggle;
  }

  public void onSelectionChanged() {
  }

  @Override
  public void handleGuiEvent(GuiEvent e) {
    // The parent always handles the event first; all of the mapping below runs only while auto
    // scroll is on.
    super.handleGuiEvent(e);
    if (getAutoScrollToggle() != null && getAutoScrollToggle().isSelected()) {
      AieGraphModel db = getDatabase();
      // A type 1 event from another source that carries a list sets selectionPending to true when
      // any element is one of the seven listed design classes, and to false otherwise. Once it is
      // true, later type 1 events are ignored until a type 7 event consumes the flag.
      if (!selectionPending && e.getType() == 1
          && !(e.getSource() instanceof WaveformEventsView)
          && e.getObject() instanceof List<?>) {
        boolean eventObject = false;
        for (Object object : (List<?>) e.getObject()) {
          if (object instanceof Tile
              || object instanceof Net
              || object instanceof Connection
              || object instanceof MemoryTile
              || object instanceof BlockInstance
              || object instanceof BlockPort
              || object instanceof Buffer) {
            eventObject = true;
            break;
          }
        }
        selectionPending = eventObject;
      }

      /**
       * Find and select (highlight) EventIds, only after getting corresponding event object when event selection.
       */
      if (e.getType() == 7) {
        // Route node selection runs for every type 7 event, before the kernel, row and pending
        // branches.
        handleGroupSelection(e);
        // For a name such as "3_2/kern+1", the part before '/' ("3_2") is the tile key and kb
        // becomes "kern", the text after '/' cut at '+'. A name that starts with '/' is skipped,
        // and only the first match is selected.
        if (e.getObject() instanceof KernelTrace) {
          KernelTrace k = (KernelTrace) e.getObject();
          ArrayList<Integer> uids = new ArrayList<Integer>();
          int ki = k.getName().indexOf("/");
          if (ki > 0) {
            String kb = k.getName().substring(ki + 1);
            ki = kb.indexOf('+');
            if (ki > 0)
              kb = kb.substring(0, ki);
            uids.addAll(
                getActiveWaveform().getExecutive().findNodeObjects(k.getName().substring(0, k.getName().indexOf("/")), toSafeName(kb), !groupByType));
            if (uids.size() > 0)
              getActiveWaveform().getExecutive().selectWaveObject(uids.get(0));
          }
        }
        // Handles only rows that come from the active trace or its table. The row name starts with
        // a time and then a comma.
        if (getActiveTrace() != null
            && e.getObject() instanceof NoneObject
            && (e.getSource() == getActiveTrace() || e.getSource() == getActiveTrace().getTable())) {

          NoneObject noneObject = (NoneObject) e.getObject();
          if (noneObject.getObjectType() == FrankObjectType.FRANK_TRACE_AIE_EVENTS_TABLE_ROW) {
            int i = noneObject.getName().indexOf(",");
            if (i > 0) {
              String tns = noneObject.getName().substring(0, i);
              if (tns.indexOf(".") > 0)
                tns = tns.substring(0, tns.indexOf("."));
              // For a row "1500.25,..." tn is 1500: the cursor goes to "1500.25" plus the trace's
              // unit, and the zoom spans 1400 to 1600, with the start clamped at 0.
              Long tn = Long.parseLong(tns);
              String err = getActiveWaveform().getExecutive().onGotoTime(noneObject.getName().substring(0, i) + getActiveTrace().getTimeUnit());
              getActiveWaveform().getExecutive().zoomRange(Math.max(0, tn - 100), tn + 100, getActiveTrace().getTimeInNs());
              if (!err.isEmpty()) {
              }
            }
          }
        }
        else if (selectionPending && db != null) {

          selectionPending = false;
          ArrayList<Integer> uids = findEventIds(ReportActions.getSessionContext().getMarkHandler().getSelectedObjects());
          if (uids.size() > 0) {
            getActiveWaveform().getExecutive().selectWaveObject(uids.get(0)); //highlight first signal group only.
            if (uids.size() > 1) {
              getActiveWaveform().getExecutive().setWaveObjectSelection(uids); //highlight list of signal groups.
            }
          }

          selectionPending = false;
        }
      }
    }
  }

  /**
   * Appends ids object by object in selection order and keeps duplicates; returns an empty list
   * without a model. Nets, blocks, ports and single-lock buffers must belong to the current model,
   * while tiles, memory tiles, kernel traces and the DMA FIFO lookup are not checked that way.
   */
  public ArrayList<Integer> findEventIds(Collection<SelectableObject> objects) {
    AieGraphModel db = getDatabase();
    ArrayList<Integer> uids = new ArrayList<Integer>();
    if (db == null)
      return uids;
    for (SelectableObject o : objects) {
      if (o instanceof Net) {
        Net net = (Net) o;
        if (db.isCurrentObject(net))
          uids.addAll(getActiveWaveform().getExecutive().findDataViewGroups(net.getName(), getActiveWaveform().isFlatWaveform()));
      }
      else if (o instanceof BlockInstance) {
        BlockInstance block = (BlockInstance) o;
        CoreSite site = block.getTile();
        // Only function blocks placed on a tile are matched. Three names are tried in order under
        // the tile key "col_row": function_schedule_fullName, then "*_" with schedule_fullName,
        // then the bare function name.
        if (site != null && block.getNodeType().equals(NodeType.FUNCTION)
            && db.isCurrentObject(block)) {
          // For example, function "f", schedule 0 and full name "g.k[0]" give "f_0_g_k_0_" after
          // toSafeName.
          String path = toSafeName(block.getDefinition().getFunction() + "_" + block.getSchedule() + "_" + block.getFullName());
          List<Integer> target = getActiveWaveform().getExecutive().findNodeObjects(
                                                                                  site.getColumn() + "_" + site.getRow(), path,
                                                                                  !groupByType);
          if (target.size() == 0) {
            path = toSafeName("*_" + block.getSchedule() + "_" + block.getFullName());
            target = getActiveWaveform().getExecutive().findNodeObjects(
                                                                      site.getColumn() + "_" + site.getRow(), path, !groupByType);
          }
          if (target.size() == 0) {
            String kn = toSafeName(block.getDefinition().getFunction());
            target = getActiveWaveform().getExecutive().findNodeObjects(
                                                                      site.getColumn() + "_" + site.getRow(), kn, !groupByType);
          }
          uids.addAll(target);
        }
      }
      else if (o instanceof BlockPort) {
        BlockPort port = (BlockPort) o;
        BlockInstance block = ((BlockPort) o).getNode();
        CoreSite site = ((BlockPort) o).getNode().getTile();
        // A port needs a port name, and its sanitized name is the third search key. Only the two
        // schedule-based paths are tried, with no fallback to the bare function name.
        if (site != null && block.getNodeType().equals(NodeType.FUNCTION)
            && port.getDescriptor().getPortName() != null && db.isCurrentObject(block)) {
          String path = toSafeName(block.getDefinition().getFunction() + "_" + block.getSchedule() + "_" + block.getFullName());
          List<Integer> target = getActiveWaveform().getExecutive().findDesignUnitObjects(
                                                                                       site.getColumn() + "_" + site.getRow(), path,
                                                                                       toSafeName(port.getDescriptor().getPortName()));
          if (target.size() == 0) {
            path = toSafeName("*_" + block.getSchedule() + "_" + block.getFullName());
            target = getActiveWaveform().getExecutive().findDesignUnitObjects(
                                                                           site.getColumn() + "_" + site.getRow(), path,
                                                                           toSafeName(port.getDescriptor().getPortName()));
          }
          uids.addAll(target);
        }
      }
      else if (o instanceof Buffer) {
        Buffer buffer = (Buffer) o;
        MemoryBankSite site = buffer.getLocation();
        ArrayList<Integer> locks = buffer.getLockIds();
        // Only a buffer with exactly one lock is looked up this way; column 4, row 1 and lock 5
        // give the suffix "4_1_lock_5".
        if (site != null && locks != null && locks.size() == 1 && db.isCurrentObject(buffer)) {
          uids.addAll(getActiveWaveform().getExecutive().findObjectsEndingWith(
                                                                          site.getColumn() + "_" + site.getRow() + "_" + "lock_"
                                                                              + locks.get(0)));
        }
        // For a DMA FIFO with a left slot of at least 0, the right slot gives the S2MM channel and
        // the left slot the MM2S channel. Right 0, left 1 at column 4, row 1 give
        // "M_S2MM_DMA_ch0_C4_R1|S_MM2S_DMA_ch1_C4_R1".
        if (buffer.isDmaFifo() && buffer.getLeftSlot() >= 0) {

          String signalName = "M_S2MM_DMA_ch" + buffer.getRightSlot() + "_C" + buffer.getLocation().getColumn() + "_R"
              + buffer.getLocation().getRow() + "|S_MM2S_DMA_ch" + buffer.getLeftSlot() + "_C" + buffer.getLocation().getColumn() + "_R" +
              buffer.getLocation().getRow();

          Map<? extends DefaultMutableTreeNode, WVNameValue.WVNameNode> signals = getActiveWaveform().getSignalList().getNodeMap();

          // Compares the signal tree node's user object text and adds only the first exact match.
          for (Map.Entry<? extends DefaultMutableTreeNode, WVNameValue.WVNameNode> gen : signals.entrySet()) {
            DefaultMutableTreeNode parnode = gen.getKey();
            WVNameValue.WVNameNode chnode = gen.getValue();
            if (parnode.getUserObject().toString().equals(signalName)) {
              uids.add(chnode.getNode().getWaveObjectID());
              break;
            }
          }
        }
      }
      else if (o instanceof Tile) {
        Tile tile = (Tile) o;
        uids.addAll(getActiveWaveform().getExecutive().findTileGroups(tile.getColumn() + "_" + tile.getRow()));
      }
      else if (o instanceof MemoryTile) {
        PlacedSite tile = (PlacedSite) o;
        // Memory tile rows are shifted by 100, so column 2, row 0 becomes the key "2_100".
        // resolveWaveObjects maps rows 100 to 199 back to MemoryTile.
        uids.addAll(getActiveWaveform().getExecutive().findTileGroups(tile.getColumn() + "_" + (tile.getRow() + 100)));
      }
      else if (o instanceof KernelTrace) {
        // Splits the name at the first '/'; unlike the type 7 branch in handleGuiEvent, any '+'
        // suffix stays in the second part.
        uids.addAll(getActiveWaveform().getExecutive().findNodeObjects(
                                                                     o.getName()
                                                                         .substring(0,
                                                                                    o.getName().indexOf(
                                                                                                           '/')),
                                                                     o.getName().substring(
                                                                                              o.getName().indexOf('/') + 1),
                                                                     !groupByType));
      }
    }
    return uids;
  }

  /**
   * Finds the selected route node's waveform objects. It clears the old selection and highlights,
   * highlights the new items, moves the cursor, scrolls, zooms and finally selects the first
   * match. It does nothing without a model, or when the node is not in the current model or has no
   * match.
   */
  private void handleGroupSelection(GuiEvent e) {
    RouteNode selectedNode = null;
    //the marked object is either a RouteNode or a list whose first element is a RouteNode
    if (e.getObject() instanceof RouteNode)
      selectedNode = (RouteNode) e.getObject();
    else if (e.getObject() instanceof ArrayList<?>
        && ((ArrayList<?>) e.getObject()).get(0) instanceof RouteNode) { //take the first RouteNode among the selected objects.
      // The node is taken from the mark handler's selection, not from the event list, once the
      // list's first element shows it holds route nodes.
      for (SelectableObject o : ReportActions.getSessionContext().getMarkHandler().getSelectedObjects()) {
        if (o instanceof RouteNode) {
          selectedNode = (RouteNode) o;
          break;
        }
      }
    }
    if (selectedNode == null || getDatabase() == null || !getDatabase().isCurrentObject(selectedNode))
      return;
    List<Integer> target = getActiveWaveform().getExecutive().findNodeObjects(

                                                                                                      selectedNode.getLocation().getColumn() + "_" + selectedNode.getLocation().getRow(),
                                                                                                      toSafeName(selectedNode.getBaseName()), !groupByType);

    if (target.size() > 0) {
      getActiveWaveform().getExecutive().clearWaveObjectSelection();
      getActiveWaveform().getExecutive().clearHighlightWaveItem();
      //highlight every selected route node.
      if (ReportActions.getSessionContext().getMarkHandler().getSelectedObjects().size() > 1) {
        for (SelectableObject o : ReportActions.getSessionContext().getMarkHandler().getSelectedObjects())
          if (o instanceof RouteNode) {
            RouteNode rNode1 = (RouteNode) o;
            List<Integer> nodeTarget = getActiveWaveform().getExecutive().findNodeObjects(

                                                                                           rNode1.getLocation().getColumn() + "_" + rNode1.getLocation().getRow(),
                                                                                           toSafeName(rNode1.getBaseName()), !groupByType);
            if (nodeTarget.size() > 0) {
              target = nodeTarget;
              getActiveWaveform().getExecutive().highlightWaveItem(
                                                                      target.get(0), rNode1.getCreatedAt(),
                                                                      getActiveTrace().getTimeInNs());
              selectedNode = rNode1;
            }
          }
      }

      else
        getActiveWaveform().getExecutive().highlightWaveItem(target.get(0), selectedNode.getCreatedAt(), getActiveTrace().getTimeInNs());

      // The creation time is sent as text with the trace's unit appended, the same way the table
      // row branch does it.
      getActiveWaveform().getExecutive().onGotoTime(selectedNode.getCreatedAt() + getActiveTrace().getTimeUnit());

      List<Integer> lockGroupId = getActiveWaveform().getExecutive().findNodeObjects(

                                                                                                             selectedNode.getLocation().getColumn() + "_" + selectedNode.getLocation().getRow(),
                                                                                                             "_lock_group", false);

      // The lock group scroll runs first and the tile group scroll last, each only when a group
      // was found.
      if (lockGroupId.size() > 0)
        getActiveWaveform().getExecutive().scrollTo(lockGroupId.get(0));

      List<Integer> tilGroupId = getActiveWaveform().getExecutive().findTileGroups(selectedNode.getLocation().getColumn() + "_" + selectedNode.getLocation().getRow());

      if (tilGroupId.size() > 0)
        getActiveWaveform().getExecutive().scrollTo(tilGroupId.get(0));

      // The window runs from createdAt minus 100, clamped at 0, to createdAt plus 100 plus
      // lastUpdate. For example, createdAt 50 and lastUpdate 30 give 0 to 180.
      getActiveWaveform().getExecutive().zoomRange(
                                                      Math.max(0, selectedNode.getCreatedAt() - 100),
                                                      selectedNode.getCreatedAt() + 100 + selectedNode.getLastUpdate(),
                                                      getActiveTrace().getTimeInNs());
      getActiveWaveform().getExecutive().selectWaveObject(target.get(0));
    }
  }

  /**
   * Parses text such as "1,234.5 ns" by removing commas and splitting at the first space. A "ps"
   * value is returned as its number, so "3 ps" gives 3. Otherwise the integer and fractional
   * digits are joined, so "1,234.5 ns" gives 12345, and any other unit adds "000", so "2 us" gives
   * 2000. A leading "0." drops the zero, so "0.5 ns" gives 5, and empty text gives 0.
   */
  private long parseTimeNs(String str) {
    long timeNs = 0;
    if (StringUtils2.isNotEmpty(str)) {
      String time = str.replace(",", "");
      String timeUnit = time.substring(time.indexOf(' ') + 1);
      if (timeUnit.equals("ps"))
        return Long.valueOf(Long.parseLong(time.substring(0, time.indexOf(' '))));
      String tn = "", ts = "";
      if (time.indexOf('.') > 0) {
        tn = time.substring(0, time.indexOf('.'));
        if (tn.equals("0"))
          tn = "";
        ts = time.substring(time.indexOf('.') + 1, time.indexOf(' '));
      }
      else {
        tn = time.substring(0, time.indexOf(' '));
      }
      if (timeUnit.equals("ns")) {
        timeNs = Long.valueOf(Long.parseLong(tn + ts));
      }
      else {
        timeNs = Long.parseLong(tn + ts + "000");
      }
    }
    return timeNs;
  }

  /**
   * Maps a clicked transaction to a route node event and selects it. It needs a router solution,
   * more than one signal name, a positive time and a "Functions" signal. When the trace shows ns,
   * the time must be a multiple of 1000.
   */
  private void selectTileForTransaction(ArrayList<String> signalNames,
      String time) {

    if (getDatabase() == null || getDatabase().getRouterSolution() == null)
      return;

    long timeInNs = parseTimeNs(time);

    if (signalNames.size() > 1 && timeInNs > 0
        && (!getActiveTrace().getTimeInNs() || timeInNs % 1000 == 0)
        && (groupByType ? signalNames.contains("Functions") : signalNames
            .get(signalNames.size() - 1).contains("Functions"))) {
      // The second signal name, such as "Tile(3, 2)", splits on parentheses, commas and spaces
      // into "Tile", "3" and "2", which give the column and row.
      ArrayList<String> name = StringUtils2.tokenize(signalNames.get(1),
          "(), ");
      if (name.size() > 2 && name.get(0).equals("Tile")) {
        final RouteNode node = getDatabase().getRouterSolution()
            .findEvent(Integer.parseInt(name.get(1)),
                Integer.parseInt(name.get(2)), timeInNs);
        if (node != null) {
          if (topEventsView != null) {
            topEventsView.selectStallsTab();
            topEventsView.getStallTable().selectCategory(node);
          }
          if (bottomEventsView != null) {
            bottomEventsView.selectStallsTab();
            bottomEventsView.getStallTable().selectCategory(node);
          }
          // The mark handler selection is posted to the event queue so it runs after the current
          // event finishes, with this view named as its source.
          SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
              ReportActions.getSessionContext().getMarkHandler().selectObject(node,
                  WaveformEventsView.this);
            }
          });
        }
      }
    }
  }

  @Override
  public void handleTclEvent(TclEvent e) {
    // With auto scroll off only the parent handles the event; with it on, the three cases below
    // run first and then the parent.
    if (getAutoScrollToggle() != null && getAutoScrollToggle().isSelected()) {
      EventType eventType = (EventType) e.getType();
      switch (eventType) {
        case WAVEFORM_MOVE_CURSOR:
          // The first data string is parsed with parseTimeNs, and the active trace selects its row
          // at that time.
          StringList xTime = new StringList(e.getDataPtr(0), false);
          if (!xTime.isEmpty()) {
            long xns = parseTimeNs(xTime.getFirst());
            if (xns >= 0)
              moveCursor(xns);
          }
          break;
        case WAVEFORM_SELECTED_WAVE_OBJECT_NAMES:
          StringList wList = new StringList(e.getDataPtr(0), false);
          ArrayList<SelectableObject> wObjects = new ArrayList<SelectableObject>();
          boolean nonMarkedObject = false;
          ObjectMarkHandler markHandler = ReportActions.getSessionContext().getMarkHandler();
          if (!wList.isEmpty()) {
            for (NameIterator waveObject = wList.nameIterator(); waveObject.hasNext();) {
              // One wave name can resolve to several objects, and the same object may be added
              // more than once.
              for (SelectableObject o : resolveWaveObjects(waveObject.nextName())) {
                if (!markHandler.isMarked(o))
                  nonMarkedObject = true;
                wObjects.add(o);
              }
            }
          }
          // Acts only when at least one resolved object is not yet marked. All resolved objects
          // are claimed if the primary object is a route node, and released otherwise.
          if (nonMarkedObject && wObjects.size() > 0) {
            if (markHandler.getPrimaryObject() instanceof RouteNode) {
              markHandler.claimItems(wObjects.iterator(), this);
            }
            else
              markHandler.releaseItem(wObjects.iterator(), this);
          }
          break;
        case WAVEFORM_SELECTED_WAVE_TRANSACTION:
          // Data pointer 1 is formatted as time text, and the first data pointer is used as the
          // wave index for the signal names.
          String time = getActiveWaveform().getExecutive().formatTime(e.getDataPtr(1));
          long wave = e.getFirstDataPtr();
          selectTileForTransaction(getActiveWaveform().getSignalNamesAt((int) wave), time);
          break;
      }
      super.handleTclEvent(e);
    }
    else
      super.handleTclEvent(e);
  }

  /**
   * Turns a waveform object name back into design objects, trying formats in order: "DataViewNet_"
   * names, slash paths of three or four parts whose second part is "col_row", then
   * "Tile_col_row_group" names. Returns an empty list without a model or without a match.
   */
  private List<SelectableObject> resolveWaveObjects(String ln) {
    ArrayList<SelectableObject> nodeObjects = new ArrayList<SelectableObject>();
    AieGraphModel db = getDatabase();
    if (db == null)
      return new ArrayList<SelectableObject>();
    ArrayList<String> parts = StringUtils2.tokenize(ln, "/");

    String netLabel = "DataViewNet_";
    if (ln.startsWith(netLabel)) {
      // The net name lies between the prefix and the last '_', so "DataViewNet_n1_0" looks up
      // "n1". An unknown net falls through to the other formats.
      Net net = db.getNet(ln.substring(netLabel.length(), ln.lastIndexOf('_')));
      if (net != null)
        return Collections.<SelectableObject>singletonList(net);
    }
    // For "x/3_2/f_0_g/in", the tile is column 3, row 2, part2 is "f_0_g" and the port name is
    // "in"; the first part is not read.
    if (parts.size() == 3 || parts.size() == 4) {
      String part2 = parts.get(2);
      String portName = parts.size() == 4 ? parts.get(3) : "";
      ArrayList<String> part1 = StringUtils2.tokenize(parts.get(1), "_");
      if (part1.size() == 2 && StringUtils2.isInteger(part1.get(0))
          && StringUtils2.isInteger(part1.get(1))) {
        Tile tile = new Tile(Integer.parseInt(part1.get(0)),
            Integer.parseInt(part1.get(1)));
        ArrayList<BlockInstance> blocks = db.getFunctionsAt(tile.getColumn(), tile.getRow());
        if (blocks != null) {
          for (BlockInstance block: blocks) {
            // Blocks without a schedule are skipped. A block matches when part2 ends with its
            // sanitized schedule and full name, or equals its function name.
            if (block.getSchedule() != null && (part2.endsWith(toSafeName("_" + block.getSchedule() + "_" + block.getFullName()))
                  || part2.equals(block.getDefinition().getFunction()))) {
              // When a port name is given but no port matches, the block itself is returned.
              if (!portName.isEmpty())
                for (BlockPort bp: block.getAllPorts()) {
                  if (StringUtils2.isNotEmpty(bp.getDescriptor().getPortName())
                      && toSafeName(bp.getDescriptor().getPortName()).equals(portName))
                    return Collections.<SelectableObject>singletonList(bp);
                }
              return Collections.<SelectableObject>singletonList(block);
            }
          }
        }
        // Takes the lock id after the last '_'. Rows of 100 or more query getNodesInRow with the
        // row minus 100, and lower rows query getNodesInColumn.
        if (part2.startsWith(parts.get(1) + "_core_lock_") || part2.startsWith(parts.get(1) + "_lock_")) {
          int lockId = Integer.parseInt(part2.substring(part2.lastIndexOf('_') + 1));
          ArrayList<Buffer> buffers;
          if (tile.getRow() >= 100)
            buffers = db.getNodesInRow(tile.getColumn(), tile.getRow() - 100);
          else
            buffers = db.getNodesInColumn(tile.getColumn(), tile.getRow());
          for (Buffer buffer: buffers) {
            if (buffer.getLockIds() != null && buffer.getLockIds().contains(lockId)) {
              // A matching buffer with exactly two locks and an allocation resolves to the
              // allocation's source node for its first lock and to its sink node for the other.
              if (buffer.getLockIds().size() == 2 && buffer.getAllocation() != null) {
                if (buffer.getLockIds().get(0) == lockId) {
                  return Collections.<SelectableObject>singletonList(buffer.getAllocation().getSourceNode());
                }
                else {
                  return Collections.<SelectableObject>singletonList(buffer.getAllocation().getSinkNode());
                }
              }
              return Collections.<SelectableObject>singletonList(buffer);
            }
          }
        }
        // Only the single character after "col_row_mm2s_ch" is read as the channel. Unlike the
        // earlier cases, the DMA matches accumulate in nodeObjects instead of returning at once.
        String mm2sPrefix = tile.getColumn() + "_" + tile.getRow() + "_mm2s_ch";
        if (parts.get(2).startsWith(mm2sPrefix)) {
          Integer channel = Integer.parseInt(parts.get(2).substring(mm2sPrefix.length(), mm2sPrefix.length() + 1));
          Connection con = new Connection(null, new DmaSite(tile.getColumn(), tile.getRow()));
          con.setTargetChannel(channel);
          nodeObjects.add(con);
        }
        String s2mmPrefix = tile.getColumn() + "_" + tile.getRow() + "_s2mm_ch";
        if (parts.get(2).startsWith(s2mmPrefix)) {
          Integer channel = Integer.parseInt(parts.get(2).substring(s2mmPrefix.length(), s2mmPrefix.length() + 1));
          Connection con = new Connection(new DmaSite(tile.getColumn(), tile.getRow()), null);
          con.setSourceChannel(channel);
          nodeObjects.add(con);
        }
        // The uppercase "_LOCK_" form reads the id up to the next '_', so "3_2_X_LOCK_7_acq" gives
        // 7. The returned list also holds any DMA connections already collected.
        if (part2.startsWith(parts.get(1) + "_") && part2.contains("_LOCK_")) {
          int startIndex = part2.indexOf("_LOCK_") + 6;
          int lockId = Integer.parseInt(part2.substring(startIndex, part2.indexOf("_", startIndex + 1)));
          for (Buffer buffer: db.getNodesInColumn(tile.getColumn(), tile.getRow())) {
            if (buffer.getLockIds() != null && buffer.getLockIds().contains(lockId)) {
              nodeObjects.add(buffer);
              return nodeObjects;
            }
          }
        }
      }
    }
    // "Tile_3_102_group" splits into four tokens. Rows 100 to 199 give a MemoryTile with the row
    // minus 100, rows of 200 or more give a ShimTile of that column, and lower rows give a plain
    // Tile.
    if (ln.startsWith("Tile_") && ln.endsWith("_group")) {
      ArrayList<String> tileSplit = StringUtils2.tokenize(ln, "_");
      if (tileSplit.size() == 4 && StringUtils2.isInteger(tileSplit.get(1))
          && StringUtils2.isInteger(tileSplit.get(2))) {
        int col = Integer.parseInt(tileSplit.get(1));
        int row = Integer.parseInt(tileSplit.get(2));
        if (row >= 100 && row < 200)
          return Collections.<SelectableObject>singletonList(new MemoryTile(col, row - 100));
        else if (row >= 200)
          return Collections.<SelectableObject>singletonList(new ShimTile(col));
        else
          return Collections.<SelectableObject>singletonList(new Tile(col, row));
      }
    }
    return nodeObjects;
  }

  private void moveCursor(Long timeLong) {
    // Without an active trace the cursor move is ignored.
    if (this.getActiveTrace() != null)
      this.getActiveTrace().selectByTime(timeLong);
  }

  /**
   * Promotes each pending component to active. An old active component is cleaned up only when it
   * differs from the pending one, so re-activating the same component does not destroy it. The
   * pending fields are kept after promotion.
   */
  @Override
  protected void activateWaveform(WaveformExecutive executive) {
    super.activateWaveform(executive);
    if (topTrace != null & topTrace != pendingTopTrace) {
      topTrace.getSelectionState().removeListener(this);
      topTrace.cleanup();
    }
    if (pendingTopTrace != null) {
      pendingTopTrace.getSelectionState().addListener(this);
      topTrace = pendingTopTrace;
    }
    if (topEventsView != null & topEventsView != pendingTopEventsView)
      topEventsView.cleanup();
    if (pendingTopEventsView != null) {
      pendingTopEventsView.getEventsTable().getSelectionState().addListener(this);
      topEventsView = pendingTopEventsView;
    }
    if (bottomTrace != null & bottomTrace != pendingBottomTrace) {
      bottomTrace.getSelectionState().removeListener(this);
      bottomTrace.cleanup();
    }
    if (pendingBottomTrace != null) {
      pendingBottomTrace.getSelectionState().addListener(this);
      bottomTrace = pendingBottomTrace;
    }
    if (bottomEventsView != null & bottomEventsView != pendingBottomEventsView)
      bottomEventsView.cleanup();
    if (pendingBottomEventsView != null) {
      pendingBottomEventsView.getEventsTable().getSelectionState().addListener(this);
      bottomEventsView = pendingBottomEventsView;
    }
  }

  @Override
  public void cleanup() {
    // The session context may already be gone, so the mark listener is removed only when it
    // exists.
    if (ReportActions.getSessionContext() != null)
      ReportActions.getSessionContext().getMarkHandler().removeListener(this);
    if (topTrace != null) {
      topTrace.getSelectionState().removeListener(this);
      topTrace.cleanup();
      topTrace = null;
    }
    if (topEventsView != null) {
      topEventsView.cleanup();
      topEventsView = null;
    }
    if (bottomTrace != null) {
      bottomTrace.getSelectionState().removeListener(this);
      bottomTrace.cleanup();
      bottomTrace = null;
    }
    if (bottomEventsView != null) {
      bottomEventsView.cleanup();
      bottomEventsView = null;
    }
    // Pending fields are cleared too, so a later activateWaveform cannot reinstall a component
    // that was already cleaned up.
    pendingTopEventsView = pendingBottomEventsView = null;
    pendingTopTrace = pendingBottomTrace = null;
    // The parent's cleanup runs last, after this view has released its own children and listeners.
    super.cleanup();
  }

  // replaces punctuation and spaces with underscores
  private String toSafeName(String value) {
    // For example, "g.k[0] (x)" becomes "g_k_0___x_". Names built for waveform lookups and
    // comparisons must pass through this, so both sides match.
    return value.replace('.', '_')
        .replace('[', '_')
        .replace(']', '_')
        .replace('(', '_')
        .replace(')', '_')
        .replace(' ', '_')
        .replace('>', '_')
        .replace('<', '_')
        .replace(':', '_')
        .replace(',', '_');
  }

  /**
   * The events shown for one waveform, on its signal list: showing events checks only their
   * objects, and clearing the filters shows all objects again.
   */
  public static class EventsPanel {
    /**
     * Fixed at construction, so the panel keeps acting on that waveform even after another one
     * becomes active.
     */
    private final WaveformView waveform;

    EventsPanel(WaveformView waveform) {
      this.waveform = waveform;
    }

    /** The filter state of the events: this panel. */
    public EventsPanel getFilterModel() {
      return this;
    }

    /** True when the filter hides some objects. */
    public boolean hasFilters() {
      return waveform.getSignalList().hasSelection();
    }

    /** Shows all objects again. */
    public void clearAll() {
      waveform.getSignalList().selectAllAndApply();
    }

    /** True for the grouped (non-flat) waveform, whose events include the kernels. */
    public boolean getTraceScope() {
      return !waveform.isFlatWaveform();
    }

    /** Shows only the waveform objects with these ids. */
    public void showEvents(ArrayList<Integer> ids) {
      waveform.getSignalList().hideOnlyObjectIds(ids);
    }

    /** The tree of the waveform's objects. */
    public ui.utils.swing.tree.tristate.TristateTree getEventTree() {
      return waveform.getSignalList().getTree();
    }
  }
}
