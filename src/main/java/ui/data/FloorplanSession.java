/*
 * Keeps the GUI-side state of one floorplan, held by a native handle, and keeps it in step with
 * the native engine. initialize registers the session on the EventBus and as a Tcl command
 * listener. It also builds a Swing tree of macro nodes and pblocks, with pblockMap holding the
 * canonical Pblock objects. handleTclEvent and onCommandGroupEnd rebuild that tree, the pblock
 * connection groups and the route views whenever the native design changes. A refresh waits while
 * suspendDepth is above zero or needsRefresh has not been set. Selection events pass through
 * onObjectEvent, which adds related objects (rects, instances, pins, ports, sites) gated by
 * numbered flags in instanceFlags. Port queries go to the netlist's SignalTree and are merged by
 * commonValue. cleanup unregisters everything and nulls most fields, so the session must not be
 * used after it.
 */
package ui.data;

import de.concept.nlview.NlviewHeadless;

import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import ui.TclCommandManager;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.BusNet;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.netlist.InstTerm;
import ui.data.ahier.LineCollector;
import ui.data.ahier.Net;
import ui.data.ahier.PrimGroupTree;
import ui.data.ahier.Terminal;
import ui.data.ahier.TerminalIter;
import ui.data.common.AttrTarget;
import ui.data.common.NativeWrapper;
import ui.data.common.ObjectGroup;
import ui.data.common.OwnedWrapper;
import ui.data.common.XmlNode;
import ui.data.common.xml;
import ui.data.design.FileSet;
import ui.data.device.InTermType;
import ui.data.device.OffChipTerm;
import ui.data.device.OffChipTermMgr;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.iter.PinList;
import ui.data.device.lists.SiteIterator;
import ui.data.device.iter.SiteSet;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.floorplani;
import ui.data.floorplan.pblock.BlockIterator;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.implflow.riri;
import ui.data.linefile.linefilei;
import ui.data.netlist.lhier;
import ui.data.traffic.NocTrafficInst;
import ui.data.physdb.PhysDbHelper;
import ui.data.place.PlaceApi;
import ui.data.reports.rdai;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalConstraints;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalGroupVec;
import ui.data.signal.SignalTree;
import ui.data.stats.statsi;
import ui.data.timing.TimingPath;
import ui.data.TimingReport;
import ui.data.timing.timingi;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.utils.NameUtils;
import ui.utils.StringUtils2;
import ui.views.floorplan.PlacedNetCollector;

public class FloorplanSession extends Hierarchy
  implements TclCommandManager.TclCommandListener, SelectableObject, AttrTarget, GuiEventListener, TclEventListener, AppContext2
{
  /**
   * Nesting count of setRefreshSuspended(true) calls not yet matched by a false call;
   * refreshIfNeeded does nothing while it is above zero, and it is clamped so it never goes
   * negative.
   */
  private int suspendDepth = 0;
  /**
   * Property key to attribute spec for "cell" objects, filled by loadCellAttrs; empty when reading
   * the properties failed, and null before initialize and after cleanup.
   */
  private HashMap<String, ui.data.common.AttrSpec> cellMap;
  /**
   * Values of the PRIMITIVE_TYPE spec, read by loadCellNames; the OTHERS.OTHERS.OTHERS entry is
   * left out, compared ignoring case.
   */
  private HashSet<String> cellNames;
  /**
   * Java wrapper of the native constraints handler, made in initialize; it supplies the NoC model,
   * the PlaceApi, placement checks and the macro set.
   */
  private ui.data.floorplan.Floorplan constraintsHandler;
  /**
   * Device views kept in step with the session: each pblock attaches to each of them, updateView
   * refreshes them, and the show* methods forward to all of them. Emptied and nulled by cleanup.
   */
  private ArrayList<CoordHolder> routeViews = new ArrayList<>();
  /** The package views that show this session's design; they are repainted with the device views. */
  private final ArrayList<ui.views.packageview.PackageView> packageViews = new ArrayList<>();
  /**
   * Device grid of the part, built lazily by ensureArchitecture; once it exists, getPart answers
   * from it instead of asking the native floorplan.
   */
  private ui.data.device.oracle.DeviceGrid partInfo;
  /**
   * Delivers the GuiEvents given to fireGuiEvent to the listeners registered with
   * addGuiEventListener.
   */
  private ui.frmwork.events.GuiEventDispatcher eventDispatcher;
  /**
   * Set by loadCellAttrs once any cell property key contains a dot; it never goes back to false
   * within one read.
   */
  private boolean hasHierarchicalCells = false;
  private ui.data.hd.HdManager hdManager;
  /**
   * Nets that collectPlacedNets resolved from the placed-net finder; getVisibleRects returns a
   * copy of it when it is not empty and computes the nets afresh otherwise.
   */
  private HashSet<Net> visibleRects;
  /**
   * Set by cleanup; refreshIfNeeded and the background resize worker check it and return early.
   */
  protected boolean disposed;
  private boolean selectionLocked = false;
  /**
   * Read once from the native incremental-flow query during initialize; isReuseEnabled and
   * getPinOptions answer from it.
   */
  private boolean incrementalFlow;
  /**
   * Last NoC dirty state read by updateNocState. Once true, it is re-read only by a forced update.
   */
  private boolean dirtyFlag = false;
  private ui.views.floorplan.NetDrawService netDrawService;
  private ui.views.floorplan.FloorplanViewState floorplanView;
  private NetlistTreeView netlistApi;
  /**
   * Collector from the last collectPlacedNets run; updateVisibleNets iterates it, and it is
   * cleaned up before it is replaced.
   */
  private PlacedNetCollector placedRectView;
  private NlviewHeadless nlview;
  private String nlviewTitle;
  private ui.data.floorplan.FloorplanHelper floorplanHelper;
  private ui.data.hd.PartPinManager hdCache;
  /**
   * Only created and cleared here; nothing in this class stores entries in it.
   */
  private HashMap pblockNodeMap;
  /**
   * Every pblock below the root that buildPblockTree found, each mapped to itself, so a lookup
   * with any equal wrapper yields the session's own object. The root is never an entry; getPblock
   * matches it separately.
   */
  private HashMap<Pblock, Pblock> pblockMap;
  private ui.data.place.PlaceContext placer;
  /**
   * Set when a Tcl event arrives while a command is running; onCommandGroupEnd refreshes only when
   * it is set, and refreshIfNeeded clears it.
   */
  private boolean needsRefresh = false;
  private Pblock rootPBlock;
  private ui.data.fed.RouteApi routeApi;
  private PhysDbHelper physdbHelper;
  private ui.data.physdb.PhysDb physDb;
  private ui.data.rpm.RpmManager rpmManager;
  /**
   * Numbered on/off settings; each selection expansion in onObjectEvent checks its own flag number
   * before adding related objects.
   */
  private Settings instanceFlags;
  /**
   * Connection groups between pairs of known pblocks, filled by collectConnections during
   * rebuildNetGroups and emptied by clearNetGroups and clearViews.
   */
  private HashSet<ui.data.netlist.Connection> netGroups;
  /**
   * Nets that updateVisibleNets last sent to the views through showNet.
   */
  private HashSet<Net> visibleInsts;
  private boolean ssnEnabled = false;
  /**
   * Stats reports keyed by the pblock or clock region they describe; it is read and written under
   * its own lock and emptied on most design and constraint changes.
   */
  private final HashMap<SelectableObject, XmlNode> reportCache = new HashMap<>();
  /**
   * Root of the Swing tree; its user object is this session, and its children are the macro nodes
   * followed by the root pblock node.
   */
  private DefaultMutableTreeNode treeRoot;
  private DefaultTreeModel treeModel;
  private UtilsHolder utilsHolder;
  /**
   * Worker that runs the pblock rect resizer in the background; done() nulls it, and
   * refreshPblockRects and cleanup cancel it while it runs.
   */
  private BackgroundWorker resizeThread;
  private static final int DEFAULT_MAX_CELLS = 1000;

  /**
   * Implemented by the three stats tasks below, so a caller can stop a native stats computation
   * without knowing its kind.
   */
  public interface StatsCanceller {
    void cancel();
  }

  public enum FlowType {
    UCF_FLOW,
    UNKNOWN_FLOW,
    XDC_FLOW;

    /**
     * Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any other
     * string.
     */
    public static FlowType parse(String name) {
      return Enum.valueOf(FlowType.class, name);
    }
  }

  public enum SelectionCheck {
    HIGHLIGHT,
    METRIC,
    SELECTION;

    /**
     * Same rule as FlowType.parse: exact constant names only, otherwise IllegalArgumentException.
     */
    public static SelectionCheck parse(String name) {
      return Enum.valueOf(SelectionCheck.class, name);
    }
  }

  /**
   * Leaves the netlist, the tree, the maps and the listeners unset; initialize runs only from the
   * two-argument constructor.
   */
  public FloorplanSession(long handle) {
    super(handle);
  }

  /**
   * The netlist must be set before initialize, which reads the hierarchy separator, the signal
   * tree and the pblock tree.
   */
  public FloorplanSession(long handle, NetlistTreeView netlistApi) {
    super(handle);
    this.netlistApi = netlistApi;
    initialize();
  }

  /**
   * Adds objects related to one selected or deselected object. It does nothing when the selection
   * is inactive or the object no longer resolves to a current one. The first chain handles
   * container objects and runs for every event type except 2. The second chain runs for all types
   * and takes the remove/deselect branch when the type is 2. All changes are made inside one
   * beginUpdate/endUpdate bracket.
   */
  public void onObjectEvent(SelectableObject object, GuiEvent event) {
    Object source = event.getSource();
    if (!getSelection().isActive()) {
      return;
    }
    // Maps a possibly stale wrapper (pblock, rect, site, clock region) to the session's current
    // object; null, for example, for a pblock that has left pblockMap.
    SelectableObject resolved = resolveObject(object);
    if (resolved == null) {
      return;
    }
    getSelection().beginUpdate();
    getSelection().clearPending();
    ObjectType2 objectType = resolved.getObjectType();
    // Type 2 events skip this chain, so pblocks, chips, clock regions, macros, RPMs, banks, paths
    // and NoC objects get no matching removal here.
    if (event.getType() != 2) {
      // A pblock brings its rects (flag 1) and its instances (flag 0, never for the root pblock).
      if (objectType == ObjectType.PBLOCK) {
        Pblock pblock = (Pblock) resolved;
        selectPblockRects(pblock, source);
        selectPblockInstances(pblock, source);
      } else if (objectType == ObjectType.CLOCK_REGION) {
        selectClockRegionSites((ui.data.device.clock.ClockRegion) resolved, source);
      } else if (objectType == ObjectType.CHIP) {
        // A chip brings its clock regions (flag 16) and its sites (flag 17), both read from the
        // device grid.
        ui.data.device.chip.Chip slr = (ui.data.device.chip.Chip) resolved;
        selectChipRegions(slr, source);
        selectChipResources(slr, source);
      } else if (objectType != ObjectType.BEL && objectType != ObjectType.PLACE_LOC) {
        if (objectType == ObjectType.MACRO) {
          selectMacroInstances((ui.data.pconstr.MacroConstraint) resolved, source);
        } else if (objectType != ObjectType.RPM && objectType != ObjectType.RPM_GROUP) {
          if (objectType == ObjectType.RPM_SUBGROUP) {
            selectRpmSubgroup((ui.data.rpm.RpmSubGroup) resolved, source);
          } else if (objectType == ObjectType.IOBANK) {
            selectBankSignals((IOBank) resolved, source);
          } else if (objectType == ObjectType.PATH) {
            selectPathObjects((TimingPath) resolved, source);
          } else if (objectType == ObjectType.NOC_TRAFFIC_INST) {
            // NoC traffic instances and NoC components are mapped through the NoC model to a cell
            // instance or site, and nothing is selected when the model has no match.
            NocTrafficInst trafficInst = (NocTrafficInst) resolved;
            CellInstance instance = getNocModel().getInstanceFor(trafficInst);
            if (instance != null) {
              getSelection().select(instance, source);
            }
          } else if (objectType == ObjectType.NOC_COMPONENT) {
            ui.data.noc.NocComponent component = (ui.data.noc.NocComponent) resolved;
            Site site = getNocModel().getSiteFor(component);
            if (site != null) {
              getSelection().select(site, source);
            }
          } else if (objectType == ObjectType.NET && source instanceof ui.views.netlist.tree.NetlistTreePanel) {
            LineCollector collector = new LineCollector();
            ui.data.netlist.Net net = (ui.data.netlist.Net) resolved;
            net.getTracer(getNetlist()).trace(net, collector);
            ui.data.ahier.NetIterator nets = collector.netIterator();
            ArrayList list = new ArrayList<>();
            while (nets.hasNext()) {
              list.add(nets.nextNet());
            }
            // The batch bracket groups the adds of all traced nets.
            getSelection().beginBatch();
            getSelection().add(list.iterator(), source);
            getSelection().endBatch();
          }
        } else {
          selectRpmInstances((ui.data.rpm.RpmEntry) resolved, source);
        }
      } else {
        selectBelPin(resolved instanceof ui.data.device.bel.Bel
            ? (ui.data.device.bel.Bel) resolved
            : ((ui.data.device.bel.PlaceLoc) resolved).getBel(), resolved);
      }
    }
    // Runs for every event type; the branches that have a removal form use it when the type is 2.
    if (objectType == ObjectType.INST_TERM) {
      selectInstTermCells((ui.data.netlist.InstTerm) resolved, event);
    } else if (objectType == ObjectType.PORT) {
      Signal2 port = (Signal2) resolved;
      selectSignalExtras(port, event);
      selectDiffPairPartner(port, event);
    } else if (objectType == ObjectType.PACKAGE_PIN) {
      PackagePin pin = (PackagePin) resolved;
      selectPinSignals(pin, event);
      selectPinInstance(pin, event);
      selectPinSite(pin, event);
    } else if (objectType == ObjectType.SITE) {
      // Site pins are added only when the part access is simplified, and then only under flag 2.
      if (getPartAccess().isSimplified()) {
        selectSitePins((Site) resolved, source, event);
      }
    } else if (objectType == ObjectType.BYTE_GROUP) {
      // A byte group brings its pins under flag 26 and its signal group under flag 27, each added
      // or removed by event type.
      boolean selectPins = getInstanceFlags().isEnabled(26);
      ui.data.device.packaging.ByteGroup byteGroup = (ui.data.device.packaging.ByteGroup) resolved;
      if (selectPins) {
        if (event.getType() == 2) {
          getSelection().remove(byteGroup.getPins().iterator(), source);
        } else {
          getSelection().add(byteGroup.getPins().iterator(), source);
        }
      }
      if (getInstanceFlags().isEnabled(27)) {
        SignalGroup group = getNetlist().getSigTree().getSignalGroup(this, byteGroup);
        if (event.getType() == 2) {
          getSelection().deselect(group, source);
        } else {
          getSelection().select(group, source);
        }
      }
    } else if (objectType == ObjectType.CONTROLLER) {
      // A controller brings its signal groups under flag 28.
      if (getInstanceFlags().isEnabled(28)) {
        ui.data.signal.Signal controller = (ui.data.signal.Signal) resolved;
        if (event.getType() == 2) {
          getSelection().remove(controller.getGroups(), source);
        } else {
          getSelection().add(controller.getGroups(), source);
        }
      }
    } else if (objectType == ObjectType.SIGNAL_GROUP) {
      // A signal group brings its ports under flag 29.
      if (getInstanceFlags().isEnabled(29)) {
        SignalGroup group = (SignalGroup) resolved;
        if (event.getType() == 2) {
          getSelection().remove(group.getPorts(), source);
        } else {
          getSelection().add(group.getPorts(), source);
        }
      }
    } else if (objectType == ObjectType.CLOCK_DISTRIBUTION) {
      ui.data.device.clock.ClockMetricObject distribution = (ui.data.device.clock.ClockMetricObject) resolved;
      if (event.getType() == 2) {
        getSelection().remove(distribution.getObjects().iterator(), source);
      } else {
        getSelection().add(distribution.getObjects().iterator(), source);
      }
    }
    // The extra selection rules are applied only when that library is available, and they run
    // before listeners hear of the change.
    if (AppEnvironment.isVorplexAvailable()) {
      applyVorplexRules(resolved, event);
    }
    // One change notice covers the whole expansion; it is sent before the update bracket opened
    // above is closed.
    getSelection().fireChanged(source);
    getSelection().endUpdate();
  }

  /**
   * True at the first port whose netlist port has a floorplan constraint, unless skipFixed is set
   * and the port, or the bus it belongs to, is fixed. The && binds tighter than ||, so an
   * unconstrained port is always skipped. Example with skipFixed: [a fixed, b unconstrained, c
   * constrained] skips a and b and returns true at c. An empty collection gives false. Every
   * element must be a Signal2, or the cast in the loop fails.
   */
  public boolean applyNetsCollection(Collection collection, boolean skipFixed) {
    ui.data.floorplan.Floorplan floorplan = getFloorplanConstraints();
    for (Signal2 port : (Collection<Signal2>) collection) {
      if (skipFixed && (port.isBusMember() && ((ui.data.signal.BusBitSignal) port).getBus().isFixed() || port.isFixed())
          || !floorplan.hasConstraint(port.getNetlistPort())) {
        continue;
      }
      return true;
    }
    return false;
  }

  public boolean applyNetsFromSignals(SignalBus bus, boolean skipFixed) {
    return applyNetsCollection(bus.getSignals(), skipFixed);
  }

  public boolean hasRoutableSignal(ui.data.signal.SignalInterface signalInterface, boolean skipFixed) {
    return applyNetsCollection(signalInterface.getPorts(), skipFixed);
  }

  /** Whether any of the ports (Signal2) has a constraint in the floorplan; see applyNetsCollection. */
  public boolean hasRoutableSignal(Collection ports, boolean skipFixed) {
    return applyNetsCollection(ports, skipFixed);
  }

  public boolean acceptsAll(Object object, List<String> list) {
    return true;
  }

  /**
   * Example: true, true, false leaves depth 1 and nothing is refreshed; one more false reaches 0
   * and refreshIfNeeded rebuilds. An extra false clamps at 0 and still refreshes. refreshIfNeeded
   * is called on every call but returns early while the depth is above zero.
   */
  public void setRefreshSuspended(boolean suspend) {
    suspendDepth += suspend ? 1 : -1;
    if (suspendDepth < 0) {
      suspendDepth = 0;
    }
    refreshIfNeeded();
  }

  /**
   * Reasons for a refusal are appended to messages by the constraints handler.
   */
  public boolean canPlaceSignalAtSite(Signal2 port, Site site, StringBuilder messages) {
    return constraintsHandler.canPlace(port, site, messages);
  }

  /**
   * False unless cell or pin connections are shown and the instance is a leaf that is not a macro.
   * The cap comes from the color scheme key with 1000 as its default, and the count is inclusive:
   * with the default, 1000 selected objects pass and 1001 do not. HIGHLIGHT counts highlighted
   * objects, SELECTION counts selected ones, and METRIC is always refused.
   */
  public boolean allSignalsPlaceable(SelectionCheck check, CellInstance instance) {
    if (!ui.views.netlist.connectivity.ConnectivityOptions.isCellConnectionsShown()
        && !ui.views.netlist.connectivity.ConnectivityOptions.isPinConnectionsShown()) {
      return false;
    }
    if (instance.isLeafCell() && !instance.isMacro()) {
      int maxCells = ui.frmwork.ColorScheme.getInstance().getInt("FED_MAX_SELECTED_CELLS_FOR_CONNECTION", 1000);
      switch (check) {
        case HIGHLIGHT:
          return getHighlighter().getCount() <= maxCells;
        case METRIC:
          return false;
        case SELECTION:
          return getSelection().getCount() <= maxCells;
        default:
          return false;
      }
    }
    return false;
  }

  /**
   * Depth-first over the pblock tree. It appends each pblock whose current parent is not among its
   * valid parents, skipping the excluded pblock and any pblock already in the list. It recurses
   * into the excluded pblock's children as well, so they can still be added.
   */
  public void collectPBlocksByLevel(Pblock pblock, Pblock excluded, ArrayList<Pblock> list) {
    if (!(excluded != null && pblock.equals(excluded)) && !hasValidParent(pblock) && !list.contains(pblock)) {
      list.add(pblock);
    }
    BlockIterator children = pblock.childBlocks();
    while (children.hasNext()) {
      collectPBlocksByLevel(children.nextBlock(), excluded, list);
    }
  }

  /**
   * Reads the NoC model's dirty state when forced or when not already dirty, so a true value stays
   * true until a forced call re-reads it. Parts without a NoC, or without a model, leave the flag
   * as it is.
   */
  public void updateNocState(boolean force) {
    if ((force || !dirtyFlag) && getPartAccess().hasNoc() && getFloorplanConstraints().getNocModel() != null) {
      dirtyFlag = getFloorplanConstraints().getNocModel().isDirty();
    }
  }

  /**
   * Stops the background resize first, since it works on this session's pblocks. It then marks the
   * session disposed so that refreshIfNeeded returns early from here on. After that it unregisters
   * every listener, releases native helpers and nulls the fields. It assumes initialize ran, since
   * the pblock map, cell map, dispatcher, constraints handler and tree are used without null
   * checks.
   */
  public void cleanup() {
    if (resizeThread != null && resizeThread.isThreadAlive()) {
      getHdManager().stopResize();
      resizeThread.cancel();
    }
    SignalConstraints.clearCache(this);
    ui.views.schematic.SchematicView.closeHeadless(nlview);
    clearReportCache();
    nlview = null;
    disposed = true;
    TclCommandManager.getInstance().removeCommandListener(this);
    EventBus.getInstance().unregister(this);
    EventBus.getInstance().unregisterDeferred(this);
    ui.frmwork.ColorScheme.getInstance().removeListener(this);
    // The root pblock is not in pblockMap, so it is added to the copy to be cleaned up with the
    // others.
    Collection pblocks = new ArrayList<>(pblockMap.values());
    pblocks.add(rootPBlock);
    for (Pblock pblock : (Collection<Pblock>) pblocks) {
      pblock.cleanup();
    }
    ui.data.drc.DrcRegistry.getInstance().unregister(this);
    for (CoordHolder view : routeViews) {
      view.cleanup();
    }
    routeViews.clear();
    routeViews = null;
    netlistApi = null;
    pblockMap.clear();
    pblockMap = null;
    if (pblockNodeMap != null) {
      pblockNodeMap.clear();
    }
    pblockNodeMap = null;
    cellMap.clear();
    cellMap = null;
    instanceFlags = null;
    eventDispatcher.cleanup();
    if (placer != null) {
      placer.cleanup();
    }
    if (floorplanView != null) {
      floorplanView.cleanup();
    }
    if (utilsHolder != null) {
      utilsHolder.cleanup();
    }
    netDrawService = null;
    packageViews.clear();
    if (floorplanHelper != null) {
      floorplanHelper.cleanup();
    }
    if (placedRectView != null) {
      placedRectView.cleanup();
    }
    if (physdbHelper != null) {
      physdbHelper.cleanup();
    }
    constraintsHandler.cleanup();
    if (partInfo != null) {
      partInfo.cleanup();
    }
    partInfo = null;
    // Deletes this floorplan's timing and design-analysis results in the native managers.
    deleteTimingResults();
    deleteRdaResults();
    placedRectView = null;
    if (routeApi != null) {
      routeApi.cleanup();
    }
    if (visibleRects != null) {
      visibleRects.clear();
      visibleRects = null;
    }
    if (visibleInsts != null) {
      visibleInsts.clear();
    }
    if (netGroups != null) {
      netGroups.clear();
    }
    visibleInsts = null;
    netGroups = null;
    // The tree is emptied and the model's root set to null before both references are dropped.
    treeRoot.removeAllChildren();
    treeRoot = null;
    treeModel.setRoot(null);
    treeModel = null;
    constraintsHandler = null;
    hdManager = null;
    hdCache = null;
    physDb = null;
    routeApi = null;
    placer = null;
    physdbHelper = null;
    floorplanHelper = null;
    utilsHolder = null;
    floorplanView = null;
    rpmManager = null;
    ui.data.monitor.perf.PerfLog.log("Floorplan Disposed");
    ui.utils.system.memory.MemoryUtils.trim();
  }

  /**
   * Clears the views' net caches and groups first, then their path caches, and repaints the
   * package views; each half fires a selection refresh.
   */
  public void resetViews() {
    clearViews();
    refreshViews();
  }

  /**
   * Each group is deselected before the set is emptied, so the selection keeps no group that no
   * longer exists.
   */
  public void clearNetGroups() {
    for (ui.data.netlist.Connection connection : getNetGroups()) {
      getSelection().deselect(connection, this);
    }
    netGroups.clear();
  }

  public void clearDly() {
    AppEnvironment.logWarning("Warning: clearDLY not implemented");
  }

  public void showInstanceConnectivity(HierarchyNode instance) {
    for (CoordHolder view : routeViews) {
      view.showInstanceConnectivity(instance);
    }
  }

  public void showNet(Net net) {
    for (CoordHolder view : routeViews) {
      view.showNet(net);
    }
  }

  public void showPath(TimingPath path) {
    for (CoordHolder view : routeViews) {
      view.showPath(path);
    }
  }

  public void clearSelection() {
    getSelection().clear(this);
  }

  public void clearReportCache() {
    reportCache.clear();
  }

  /**
   * A null report is ignored; any other removes PATH objects from the selection and highlights and
   * refreshes the views.
   */
  public void timingResultsRemoved(TimingReport report) {
    if (report == null) {
      return;
    }
    clearTimingPaths();
  }

  @Override
  public void onCommandFinished(String command) {
    // While a command is still running, the group-end refresh is held back; it happens on the
    // "endgroup" that finishes outside a running command.
    if (AppEnvironment.isCommandRunning()) {
      return;
    }
    if (command.equals("endgroup")) {
      onCommandGroupEnd();
    }
  }

  @Override
  public void onCommandStarted(String command) {
  }

  @Override
  public void onSourcingStarted() {
  }

  /**
   * True for a null or empty collection; false at the first port the signal tree says cannot be
   * placed.
   */
  public boolean allSitesAccepted(Collection<Signal2> ports) {
    if (ports != null) {
      SignalTree signals = netlistApi.getSigTree();
      for (Signal2 port : ports) {
        if (!signals.isPlaceable(this, port)) {
          return false;
        }
      }
      return true;
    }
    return true;
  }

  public boolean containsView(CoordHolder view) {
    return routeViews.contains(view);
  }

  @Override
  public ui.data.ahier.DesignTop getTop() {
    return getNetlist().getTop();
  }

  /**
   * Groups are rebuilt from scratch by walking the whole pblock tree from the root.
   */
  public void rebuildNetGroups() {
    clearNetGroups();
    collectConnectionsRecursive(getRootPBlock());
  }

  public ui.data.device.lists.DeviceIterator createCompatPartIterator() {
    long iteratorHandle = floorplani.Floorplan_createCompatPartIter(nativeHandle);
    return new ui.data.device.lists.DeviceIterator(iteratorHandle, null);
  }

  /**
   * Recomputes the placed nets, which replaces visibleRects and placedRectView. It sends the
   * previously shown nets to the views again and then empties that record. Finally it shows each
   * net from the new collector, skipping nets that are hidden, excluded or tied, and records them
   * in visibleInsts.
   */
  public void updateVisibleNets() {
    collectPlacedNets();
    for (Net net : visibleInsts) {
      showNet(net);
    }
    visibleInsts.clear();
    ui.views.floorplan.PlacedNetIterator iterator = placedRectView.iterator();
    while (iterator.hasNext()) {
      iterator.next();
      Net net = iterator.current().resolve((Hierarchy) netlistApi);
      if (netlistApi.isHidden(net) || net.isExcludedFrom(netlistApi) || net.isTied()) {
        continue;
      }
      showNet(net);
      visibleInsts.add(net);
    }
  }

  /**
   * Adds nothing when RPM support is off or the pblock has no RPMs. Otherwise it adds one RPMS
   * folder node carrying the count, one node per RPM, and one leaf per subgroup under RPMs that
   * have children; such an RPM is cast to RpmGroup to list them.
   */
  public void addRpmNodes(Pblock pblock, DefaultMutableTreeNode node) {
    if (rpmManager != null && rpmManager.hasRpms(pblock)) {
      ui.data.common.TypedFolder folder = new ui.data.common.TypedFolder(ObjectType.RPMS);
      DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(folder, true);
      node.add(folderNode);
      folder.setCount(rpmManager.countRpms(pblock));
      ui.data.rpm.RpmIterator rpms = rpmManager.rpmIterator(pblock);
      while (rpms.hasNext()) {
        ui.data.rpm.RpmEntry rpm = rpms.nextRpm();
        DefaultMutableTreeNode rpmNode = new DefaultMutableTreeNode(rpm, rpm.hasChildren());
        folderNode.add(rpmNode);
        if (rpm.hasChildren()) {
          for (ui.data.rpm.RpmSubGroup subgroup : rpmManager.getSubGroups((ui.data.rpm.RpmGroup) rpm)) {
            rpmNode.add(new DefaultMutableTreeNode(subgroup, false));
          }
        }
      }
    }
  }

  /**
   * Recursive. Each child pblock gets its rects reset and the views attached, which also cancels a
   * running background resize. It then gets a tree node and a pblockMap entry. The RPM folder is
   * added before the child pblocks under each node.
   */
  public void buildPblockTree(Pblock pblock, DefaultMutableTreeNode node) {
    addRpmNodes(pblock, node);
    Iterator children = pblock.children();
    while (children.hasNext()) {
      Pblock child = (Pblock) children.next();
      refreshPblockRects(child);
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
      node.add(childNode);
      pblockMap.put(child, child);
      buildPblockTree(child, childNode);
    }
  }

  public AHBusInstTerm findBusInstTerm(String name, HierarchyNode instance) {
    return getNetlist().findBusInstTerm(name, instance);
  }

  public BusNet findBusNet(String name) {
    return getNetlist().findBusNet(name);
  }

  /**
   * A null cell means the netlist's root cell.
   */
  public BusNet findBusNet(String name, CellDefinition cell) {
    if (cell == null) {
      cell = getDefaultHierScope();
    }
    return getNetlist().findBusNet(name, cell);
  }

  public AHNetBundle findBusTerminal(String name, CellDefinition cell) {
    return getNetlist().findBundle(name, cell);
  }

  /**
   * Finds instances named like the given one with another index: for "data[3]_r" the groups are
   * "data" and "_r", and the second pattern matches "data[0]_r" or "data[12]_r" among the
   * instances of the same parent cell. Both groups are made of word characters only, so they carry
   * no regex metacharacters into the new pattern. The result is sorted in natural order. A name
   * without an index, or a lone match, gives the immutable empty list, since one instance is not a
   * bus.
   */
  public List<HierarchyNode> getBusSiblings(HierarchyNode instance) {
    List list = new ArrayList<>();
    if (instance != null) {
      instance.getCellDefinition();
      Matcher matcher;
      if ((matcher = Pattern.compile("(\\w+?)\\[\\d+\\](\\w*?)$").matcher(instance.getName())).matches()) {
        Pattern pattern = Pattern.compile(matcher.group(1) + "\\[\\d+\\]" + matcher.group(2) + "$");
        ui.data.ahier.InstanceIterator instances = getCellDefinitionOf((HierItem) instance).instanceIterator();
        while (instances.hasNext()) {
          HierarchyNode sibling = instances.nextInstance();
          if (pattern.matcher(sibling.getName()).matches()) {
            list.add(sibling);
          }
        }
      }
    }
    Collections.sort(list, new Comparator() {
      public int compareNames(HierarchyNode first, HierarchyNode second) {
        return StringUtils2.getNaturalComparator().compare(first.getName(), second.getName());
      }

      @Override
      public int compare(Object first, Object second) {
        return compareNames((HierarchyNode) first, (HierarchyNode) second);
      }
    });
    return list.size() > 1 ? list : Collections.EMPTY_LIST;
  }

  public CellInstance findInstance(String name) {
    return getNetlist().findInstance(name);
  }

  /**
   * The hierarchical module node an instance stands for: the instance itself when its cell is
   * hierarchical; null for leaf instances and other items.
   */
  public HierarchyNode findHierModule(ui.data.ahier.HierItem item) {
    if (item instanceof HierarchyNode && ((HierarchyNode) item).isHierarchical()) {
      return (HierarchyNode) item;
    }
    return null;
  }

  public HierarchyNode findInstance(String name, CellDefinition cell) {
    return getNetlist().findNode(name, cell, null);
  }

  /**
   * A null instance is looked up with an empty hierarchical name, that is, at the top level.
   */
  public InstTerm findInstTerm(String name, HierarchyNode instance) {
    return getNetlist().findInstTerm(name, instance != null ? getHierName(instance) : "", NetlistTreeView.ANY_NET_TYPE);
  }

  public Net findNet(String name) {
    return getNetlist().findNet(name);
  }

  public ui.data.netlist.Net findNet(String name, CellDefinition cell) {
    return getNetlist().findNet(name, cell);
  }

  public Net findNet(String name, int index) {
    return getNetlist().findNet(name, index);
  }

  /**
   * The point is searched as a 1x1 rectangle in the view's coordinates.
   */
  public PblockRect findRectAt(CoordHolder view, int x, int y, boolean onlySelected) {
    return findRectAt(view, x, y, onlySelected, null);
  }

  /**
   * Picks the rect whose on-screen intersection with the area is largest; the product is taken in
   * long so large rectangles do not overflow int. Ties keep the first rect in sorted pblock order,
   * since only a strictly larger area replaces it. Null when nothing overlaps. The root pblock's
   * rects are not searched.
   */
  public PblockRect findMostOverlappingRect(CoordHolder view, Rectangle area, boolean onlySelected) {
    Iterator pblocks = pblockIterator(false);
    long bestArea = 0L;
    PblockRect best = null;
    while (pblocks.hasNext()) {
      Iterator rects = ((Pblock) pblocks.next()).rects();
      while (rects.hasNext()) {
        PblockRect rect = (PblockRect) rects.next();
        if (onlySelected && !getSelection().isSelected(rect)) {
          continue;
        }
        Rectangle overlap = view.getBounds(rect).intersection(area);
        if (overlap.isEmpty()) {
          continue;
        }
        long overlapArea = (long) overlap.height * overlap.width;
        if (overlapArea > bestArea) {
          best = rect;
          bestArea = overlapArea;
        }
      }
    }
    return best;
  }

  public PblockRect findRectAt(CoordHolder view, int x, int y, boolean onlySelected,
      ArrayList<PblockRect> list) {
    return findRect(view, new Rectangle(x, y, 1, 1), onlySelected, list);
  }

  /**
   * Every overlapping rect, selected or not; the returned smallest rect is not used.
   */
  public ArrayList<PblockRect> findRectsIn(CoordHolder view, Rectangle area) {
    ArrayList list = new ArrayList<>();
    findRect(view, area, false, list);
    return list;
  }

  /**
   * Returns the smallest-area rect among those that overlap the area, and fills list, cleared
   * first, with every rect that passes the filter in sorted pblock order. With onlySelected, the
   * test is whether the rect itself is selected. Ties keep the first rect found; null when none
   * qualifies.
   */
  public PblockRect findRect(CoordHolder view, Rectangle area, boolean onlySelected,
      ArrayList<PblockRect> list) {
    PblockRect smallest = null;
    if (list != null) {
      list.clear();
    }
    Iterator pblocks = pblockIterator(false);
    while (pblocks.hasNext()) {
      Iterator rects = ((Pblock) pblocks.next()).rects();
      while (rects.hasNext()) {
        PblockRect rect = (PblockRect) rects.next();
        if (ui.utils.swing.treemap.GeomUtil.overlaps(view.getBounds(rect), area)) {
          boolean accepted = true;
          if (onlySelected) {
            accepted = getSelection().isSelected(rect);
          }
          if (accepted) {
            if (smallest == null || rect.getArea() < smallest.getArea()) {
              smallest = rect;
            }
            if (list != null) {
              list.add(rect);
            }
          }
        }
      }
    }
    return smallest;
  }

  /**
   * Like findRect but for a point and returning the pblock. With onlySelected, it tests whether
   * the pblock (not the rect) is selected. The owner of the smallest containing rect wins, and a
   * pblock with several containing rects is added to list once per rect.
   */
  public Pblock findPblockAt(CoordHolder view, int x, int y, boolean onlySelected,
      ArrayList<Pblock> list) {
    Pblock found = null;
    PblockRect foundRect = null;
    if (list != null) {
      list.clear();
    }
    Iterator pblocks = pblockIterator(false);
    while (pblocks.hasNext()) {
      Pblock pblock = (Pblock) pblocks.next();
      Iterator rects = pblock.rects();
      while (rects.hasNext()) {
        PblockRect rect = (PblockRect) rects.next();
        if (ui.utils.swing.treemap.GeomUtil.containsPoint(view.getBounds(rect), x, y)) {
          boolean accepted = true;
          if (onlySelected) {
            accepted = getSelection().isSelected(pblock);
          }
          if (accepted) {
            if (found == null || rect.getArea() < foundRect.getArea()) {
              foundRect = rect;
              found = pblock;
            }
            if (list != null) {
              list.add(pblock);
            }
          }
        }
      }
    }
    return found;
  }

  /**
   * Returns the session's canonical object for an equal wrapper. The root is matched by equality
   * because it is not in the map; a pblock that is not in the tree gives null.
   */
  public Pblock getPblock(Pblock pblock) {
    if (pblock == null) {
      return null;
    }
    Pblock known = pblockMap.get(pblock);
    if (known == null && pblock.equals(rootPBlock)) {
      known = rootPBlock;
    }
    return known;
  }

  /**
   * The root name must match exactly; other names match ignoring case, and when two names differ
   * only in case, the one returned depends on HashMap order.
   */
  public Pblock findPblock(String name) {
    if (name.equals(getRootPBlock().getName())) {
      return getRootPBlock();
    }
    for (Pblock pblock : pblockMap.values()) {
      if (pblock.getName().equalsIgnoreCase(name)) {
        return pblock;
      }
    }
    return null;
  }

  /**
   * Uses Rectangle.intersects on view bounds; the root pblock's rects are not included.
   */
  public Collection<PblockRect> getRectsIntersecting(CoordHolder view, Rectangle area) {
    ArrayList list = new ArrayList<>();
    Iterator pblocks = pblockIterator(false);
    while (pblocks.hasNext()) {
      Iterator rects = ((Pblock) pblocks.next()).rects();
      while (rects.hasNext()) {
        PblockRect rect = (PblockRect) rects.next();
        if (view.getBounds(rect).intersects(area)) {
          list.add(rect);
        }
      }
    }
    return list;
  }

  /**
   * Each pblock appears once, since the loop breaks at its first intersecting rect. With
   * includeRoot, the root is appended at the end whatever its area.
   */
  public ArrayList<Pblock> getPblocksIntersecting(CoordHolder view, Rectangle area, boolean includeRoot) {
    ArrayList list = new ArrayList<>();
    Iterator pblocks = pblockIterator(false);
    while (pblocks.hasNext()) {
      Pblock pblock = (Pblock) pblocks.next();
      Iterator rects = pblock.rects();
      while (rects.hasNext()) {
        if (view.getBounds((PblockRect) rects.next()).intersects(area)) {
          list.add(pblock);
          break;
        }
      }
    }
    if (includeRoot) {
      list.add(getRootPBlock());
    }
    return list;
  }

  /**
   * Case-sensitive, includes the root, and returns the first match in sorted order.
   */
  public Pblock findPblockExact(String name) {
    Pblock found = null;
    Iterator pblocks = pblockIterator(true);
    while (pblocks.hasNext()) {
      Pblock pblock = (Pblock) pblocks.next();
      if (pblock.getName().equals(name)) {
        found = pblock;
        break;
      }
    }
    return found;
  }

  /**
   * Null without a netlist (with an error logged) or without an instance. Unless anyInstance is
   * set, only instances that are tree roots are looked up. A native result of 0 gives null, and a
   * found pblock that is not in the tree also gives null after getPblock.
   */
  public Pblock getPblockForInstance(CellInstance instance, boolean anyInstance) {
    if (netlistApi == null) {
      AppEnvironment.logError("Null Netlist on floorplan " + getName());
      return null;
    }
    if (instance == null) {
      return null;
    }
    if (!anyInstance && !isTreeRoot(instance)) {
      return null;
    }
    long pblockHandle = floorplani.NRPGetPBlockForInstance(getTreeHandler().getHandle(), instance.getHandle());
    if (pblockHandle == 0L) {
      return null;
    }
    return getPblock(new Pblock(pblockHandle));
  }

  /** The pblock the instance is assigned to; anyInstance as for getPblockForInstance. */
  public Pblock findPblock(CellInstance instance, boolean anyInstance) {
    return getPblockForInstance(instance, anyInstance);
  }

  public Pblock getPblock(CellInstance instance, boolean anyInstance) {
    return getPblockForInstance(instance, anyInstance);
  }

  public Pblock getPblockOf(CellInstance instance, boolean anyInstance) {
    return getPblockForInstance(instance, anyInstance);
  }

  /**
   * Collects ports whose input termination conflicts with what the device allows. A non-input port
   * is reported for any termination other than NONE. An input or inout port whose standard
   * supports termination is reported when its setting is not in the package's supported list;
   * otherwise any setting other than NONE is reported. Returns null rather than an empty
   * collection.
   */
  public Collection<Signal2> getSignalsWithInTerm(Collection<Signal2> ports) {
    Collection result = new ArrayList<>();
    SignalTree signals = netlistApi.getSigTree();
    for (Signal2 port : ports) {
      InTermType inTerm = signals.getInTerm(this, port);
      Terminal.Direction direction = port.getDirection();
      if (direction != Terminal.Direction.IN && direction != Terminal.Direction.INOUT) {
        if (inTerm != InTermType.NONE) {
          result.add(port);
        }
        continue;
      }
      IOStandard standard = signals.getIoStandard(this, port);
      if (standard != null && signals.supportsInTerm(this, standard, (Terminal.Direction) null)) {
        if (!getDevicePackage().getSupportedInTerms().contains(inTerm)) {
          result.add(port);
        }
        continue;
      }
      if (inTerm != InTermType.NONE) {
        result.add(port);
      }
    }
    return result.isEmpty() ? null : result;
  }

  /**
   * Same rules for output termination: non-output ports with any setting, ports whose standard
   * lacks output termination with any setting, and the rest when the package does not support the
   * setting. Null when nothing conflicts.
   */
  public Collection<Signal2> getSignalsWithOutTerm(Collection<Signal2> ports) {
    Collection result = new ArrayList<>();
    SignalTree signals = netlistApi.getSigTree();
    for (Signal2 port : ports) {
      ui.data.device.OutTermType outTerm = signals.getOutTerm(this, port);
      Terminal.Direction direction = port.getDirection();
      if (direction != Terminal.Direction.OUT && direction != Terminal.Direction.INOUT) {
        if (outTerm != ui.data.device.OutTermType.NONE) {
          result.add(port);
        }
        continue;
      }
      if (!signals.supportsOutTerm(this, signals.getIoStandard(this, port), (Terminal.Direction) null)) {
        if (outTerm != ui.data.device.OutTermType.NONE) {
          result.add(port);
        }
        continue;
      }
      if (!getDevicePackage().getSupportedOutTerms().contains(outTerm)) {
        result.add(port);
      }
    }
    return result.isEmpty() ? null : result;
  }

  public Terminal findTerminal(String name, CellDefinition cell) {
    return getNetlist().findCellTerminal(name, cell);
  }

  public Terminal findTerminal(String name, int index) {
    return getNetlist().findTerminal(name, index);
  }

  /**
   * Looks up results by name and kind id in the global timing manager; a 0 handle gives null.
   */
  public TimingReport findTimingResults(String name, TimingReport.Kind kind) {
    long resultsHandle = timingi.StaMgr_findResults(timingi.StaMgr_getGlobal(), nativeHandle, name, kind.getId());
    if (resultsHandle != 0L) {
      return new TimingReport(this, resultsHandle);
    }
    return null;
  }

  /**
   * Breadth-first from the tree root, matching object type first and then equals. When nothing
   * matches, it returns the tree root instead of null, so callers must check whether they got the
   * root.
   */
  @Override
  public DefaultMutableTreeNode findTreeNode(SelectableObject object) {
    if (object == null) {
      return null;
    }
    ObjectType2 objectType = object.getObjectType();
    DefaultMutableTreeNode found = null;
    Enumeration nodes = treeRoot.breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
      SelectableObject userObject = (SelectableObject) node.getUserObject();
      if (userObject.getObjectType() == objectType && userObject.equals(object)) {
        found = node;
        break;
      }
    }
    if (found == null) {
      found = treeRoot;
    }
    return found;
  }

  public void fireGuiEvent(GuiEvent event) {
    eventDispatcher.dispatch(event);
  }

  /**
   * Tries prefix1 up to prefix100000 and returns the first unused name; with timing_1 and timing_2
   * taken, it gives timing_3. Returns "" when all are taken.
   */
  public String newTimingResultsName() {
    return newTimingResultsName("timing_", TimingReport.Kind.INVALID_RESULTS);
  }

  public String newTimingResultsName(String prefix, TimingReport.Kind kind) {
    for (int index = 1; index <= 100000; index++) {
      String name = prefix + index;
      if (findTimingResults(name, kind) == null) {
        return name;
      }
    }
    return "";
  }

  public String newPblockName() {
    return uniquePblockName("pblock_", 1);
  }

  /**
   * Counts up without limit from start; the lookup ignores case, so "PBLOCK_1" also makes pblock_1
   * taken.
   */
  public String uniquePblockName(String prefix, int start) {
    int index = start;
    while (true) {
      String name = prefix + index;
      if (getPblockByName(name) == null) {
        return name;
      }
      index++;
    }
  }

  public int getActiveConfigModeCount() {
    return floorplani.Floorplan_getActiveConfigModeCount(nativeHandle);
  }

  public ui.data.device.lists.DeviceChoiceList getActiveConfigModes() {
    long modesHandle = floorplani.Floorplan_getActiveConfigModes(nativeHandle);
    return new ui.data.device.lists.DeviceChoiceList(modesHandle);
  }

  /**
   * The live list, not a copy; adding to it bypasses attachView and updateView.
   */
  public ArrayList<CoordHolder> getRouteViews() {
    return routeViews;
  }

  /**
   * Returns a copy of the cached set when it has nets. Otherwise it runs the finder with
   * placed-only set and returns that list without storing it.
   */
  public ArrayList<Net> getVisibleRects() {
    if (!visibleRects.isEmpty()) {
      return new ArrayList<>(visibleRects);
    }
    ArrayList list = new ArrayList<>(1000);
    ui.views.floorplan.PlacedNetFinder finder = new ui.views.floorplan.PlacedNetFinder(this);
    LineCollector collector = new LineCollector();
    finder.collectNets(collector);
    PlacedNetCollector placed = new PlacedNetCollector();
    finder.findPlaced(collector, placed, true, false);
    ui.views.floorplan.PlacedNetIterator iterator = placed.iterator();
    while (iterator.hasNext()) {
      iterator.next();
      list.add(iterator.current().resolve((Hierarchy) netlistApi));
    }
    return list;
  }

  public ArrayList<CoordHolder> getViewsContaining(SelectableObject object) {
    ArrayList list = new ArrayList<>(2);
    for (CoordHolder view : getRouteViews()) {
      if (view.isVisibleObject(object)) {
        list.add(view);
      }
    }
    return list;
  }

  /**
   * Appends to list without clearing it: non-root pblocks in sorted order except the excluded one,
   * then the root is removed or added to match includeRoot. Because the root is not in the
   * iterator, an excluded root is still added when includeRoot is set.
   */
  public void collectPblocks(ArrayList<Pblock> list, Pblock excluded, boolean includeRoot) {
    Iterator pblocks = pblockIterator(false);
    while (pblocks.hasNext()) {
      Pblock pblock = (Pblock) pblocks.next();
      if (excluded != null && pblock.equals(excluded)) {
        continue;
      }
      list.add(pblock);
    }
    Pblock root = getRootPBlock();
    if (!includeRoot && list.contains(root)) {
      list.remove(root);
    } else if (includeRoot && !list.contains(root)) {
      list.add(root);
    }
  }

  /**
   * Adds pblocks whose level equals level, or with orDeeper any level at or below it in the tree:
   * level 2 with orDeeper takes levels 2, 3, 4 and so on. The root is tested separately since the
   * iterator leaves it out.
   */
  public void collectPblocksAtLevel(HashSet<Pblock> set, int level, boolean orDeeper) {
    Pblock root = getRootPBlock();
    if (root != null && (root.getLevel() == level || orDeeper && root.getLevel() >= level)) {
      set.add(root);
    }
    Iterator pblocks = pblockIterator(false);
    while (pblocks.hasNext()) {
      Pblock pblock = (Pblock) pblocks.next();
      if (pblock.getLevel() != level && (!orDeeper || pblock.getLevel() < level)) {
        continue;
      }
      set.add(pblock);
    }
  }

  /**
   * The root is passed as excluded, but includeRoot adds it back, so every pblock including the
   * root contributes its instances within the area.
   */
  public Collection<CellInstance> getInstancesIn(CoordHolder view, Rectangle area) {
    ArrayList list = new ArrayList<>();
    ArrayList pblocks = new ArrayList<>();
    collectPblocks(pblocks, getRootPBlock(), true);
    for (Pblock pblock : (ArrayList<Pblock>) pblocks) {
      list.addAll(pblock.getInstancesIn(view, area));
    }
    return list;
  }

  public List<HierItem> getHierItems(Object object) {
    return collectHierItems(object, (Boolean) null);
  }

  /**
   * Null when the session has no part.
   */
  public ui.data.device.arch.ArchitectureRef getPartAccess() {
    return getPart() == null ? null : getPart().getPartAccess();
  }

  @Override
  public long getAttrHandle() {
    return getHandle();
  }

  public long getSiteGridTypeBits(int gridType) {
    return floorplani.Floorplan_getBitValueOfSiteGridType(nativeHandle, gridType);
  }

  public long getSiteGridTypeBits(String gridTypeName) {
    return floorplani.Floorplan_getBitValueOfSiteGridTypeName(nativeHandle, gridTypeName);
  }

  public int getNetGroupCount() {
    return netGroups.size();
  }

  public HashSet<ui.data.netlist.Connection> getNetGroups() {
    return netGroups;
  }

  /**
   * Both bounds are inclusive: min 2, max 5 keeps groups of 2 to 5 nets.
   */
  public HashSet<ui.data.netlist.Connection> getNetGroupsInRange(int min, int max) {
    HashSet set = new HashSet<>();
    for (ui.data.netlist.Connection connection : netGroups) {
      int count = connection.getNetCount();
      if (count >= min && count <= max) {
        set.add(connection);
      }
    }
    return set;
  }

  public HashMap<String, ui.data.common.AttrSpec> getCellMap() {
    return cellMap;
  }

  /**
   * Flattens collections and Object arrays recursively into a set of inst terms; a primitive array
   * would fail the Object[] cast. For a bel pin, it takes the first instance placed at the pin's
   * location. It then returns at once with the first inst term whose bel pins are empty or include
   * that pin. Other types give an empty set.
   */
  public Collection<InstTerm> getInstTerms(Object object) {
    Set set = new HashSet<>();
    if (object instanceof InstTerm) {
      set.add((InstTerm) object);
    } else if (object instanceof CellInstance) {
      set.addAll(((CellInstance) object).getNetlistTerms());
    } else if (object instanceof AHBusInstTerm) {
      set.addAll(((AHBusInstTerm) object).getInstTerms());
    } else if (object instanceof ui.data.device.bel.BelPin) {
      PlaceApi api = getPlaceApi();
      ui.data.device.bel.BelPin belPin = (ui.data.device.bel.BelPin) object;
      CellInstance instance = api.getFirstInstance(belPin.getLocation());
      if (instance != null) {
        for (ui.data.netlist.InstTerm instTerm : instance.getNetlistTerms()) {
          List belPins = instTerm.getBelPins(api);
          if (!belPins.isEmpty() && !belPins.contains(belPin)) {
            continue;
          }
          set.add(instTerm);
          return set;
        }
      }
    } else if (object instanceof Collection) {
      for (Object element : (Collection) object) {
        set.addAll(getInstTerms(element));
      }
    } else if (object != null && object.getClass().isArray()) {
      set.addAll(getInstTerms(Arrays.asList((Object[]) object)));
    }
    return set;
  }

  public HashSet<String> getCellNames() {
    return cellNames;
  }

  /**
   * A new group tree is built on each call; "" when the instance is in no group.
   */
  public String getPrimitiveGroupName(CellInstance instance) {
    if (instance.isBlackBox()) {
      return "Black Box";
    }
    int groupIndex = new PrimGroupTree(this).groupIndexOf(instance);
    if (groupIndex >= 0) {
      return PrimGroupTree.groupName(groupIndex);
    }
    return "";
  }

  /**
   * Cached per region until clearReportCache runs; on a miss, the stats document's root element is
   * wrapped, owned by the stats task, and cached.
   */
  public XmlNode getClockRegionReport(ui.data.device.clock.ClockRegion region, ClockRegionStatsTask stats) {
    XmlNode cached = getCachedReport(region);
    if (cached != null) {
      return cached;
    }
    long element = xml.XMLDocument_getDocumentElement(stats.getReportDocument());
    XmlNode report = new XmlNode(element, stats);
    cacheReport((SelectableObject) region, report);
    return report;
  }

  /**
   * The bus that all bus-member ports share, provided the number of ports equals its width.
   * Non-member ports are not compared but still count toward the size: eight bits of an 8-bit bus
   * give the bus, while seven bits, or eight bits plus a scalar port, give null. Ports of two
   * different buses give null at once.
   */
  public SignalBus getCommonBus(Collection<Signal2> ports) {
    SignalBus bus = null;
    SignalTree signals = getNetlist().getSigTree();
    for (Signal2 port : ports) {
      if (port.isBusMember()) {
        if (bus == null) {
          bus = signals.getBus(port);
          continue;
        }
        if (!bus.equals(signals.getBus(port))) {
          return null;
        }
      }
    }
    return bus != null && bus.getWidth() != ports.size() ? null : bus;
  }

  /**
   * Each of these getCommon* methods reads one setting per port from the signal tree and lets
   * commonValue return it when all ports agree, or null when they differ.
   */
  public Integer getCommonIndex(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (Integer) commonValue(ports, new ui.utils.func.Transformer() {
      public Integer valueOf(Signal2 port) {
        return signals.getIndex(FloorplanSession.this, port);
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  public InTermType getCommonInTerm(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (InTermType) commonValue(ports, new ui.utils.func.Transformer() {
      public InTermType valueOf(Signal2 port) {
        return signals.getInTerm(FloorplanSession.this, port);
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  public IOBank getCommonIoBank(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (IOBank) commonValue(ports, new ui.utils.func.Transformer() {
      public IOBank valueOf(Signal2 port) {
        PackagePin pin = signals.getPackagePin(FloorplanSession.this, port);
        return pin != null ? pin.getIoBank() : null;
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  public IOStandard getCommonIoStandard(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (IOStandard) commonValue(ports, new ui.utils.func.Transformer() {
      public IOStandard valueOf(Signal2 port) {
        return signals.getIoStandard(FloorplanSession.this, port);
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  public OffChipTerm getCommonOffChipTerm(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (OffChipTerm) commonValue(ports, new ui.utils.func.Transformer() {
      public OffChipTerm valueOf(Signal2 port) {
        return signals.getOffChipTerm(FloorplanSession.this, port);
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  public ui.data.device.OutTermType getCommonOutTerm(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (ui.data.device.OutTermType) commonValue(ports, new ui.utils.func.Transformer() {
      public ui.data.device.OutTermType valueOf(Signal2 port) {
        return signals.getOutTerm(FloorplanSession.this, port);
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  public String getCommonAttribute(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (String) commonValue(ports, new ui.utils.func.Transformer() {
      public String valueOf(Signal2 port) {
        return signals.getAttribute(FloorplanSession.this, port);
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  /**
   * Each drive is wrapped in a new DriveSetting, so two ports agree only when DriveSetting.equals
   * says the wrappers are equal.
   */
  public ui.data.device.DriveSetting getCommonDrive(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (ui.data.device.DriveSetting) commonValue(ports, new ui.utils.func.Transformer() {
      public ui.data.device.DriveSetting valueOf(Signal2 port) {
        return new ui.data.device.DriveSetting(signals.getDrive(FloorplanSession.this, port));
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  public ui.data.device.IoVoltage getCommonVoltage(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (ui.data.device.IoVoltage) commonValue(ports, new ui.utils.func.Transformer() {
      public ui.data.device.IoVoltage valueOf(Signal2 port) {
        return signals.getVoltage(FloorplanSession.this, port);
      }

      @Override
      public Object transform(Object object) {
        return valueOf((Signal2) object);
      }
    });
  }

  /**
   * Empty when any port is not placeable. Otherwise it keeps the package standards whose kind,
   * differential or single, matches the ports' common type and that the rules allow for the common
   * direction. Mixed types give UNKNOWN, which matches no standard. The result is sorted by
   * toString.
   */
  public List<IOStandard> getCompatibleIoStandards(Collection<Signal2> ports) {
    IOStdType ioType = getCommonIoType(ports);
    Terminal.Direction direction = getCommonDirection(ports);
    ArrayList list = new ArrayList<>();
    if (!allSitesAccepted(ports)) {
      return list;
    }
    ui.data.device.lists.IoStandardIterator standards = getDevicePackage().ioStandardIterator();
    while (standards.hasNext()) {
      IOStandard standard = standards.nextStandard();
      if ((standard.isDifferential() ? ioType == IOStdType.DIFFERENTIAL : ioType == IOStdType.SINGLE)
          && ui.data.device.io.IoStandardRules.supports(direction, standard, this)) {
        list.add(standard);
      }
    }
    Collections.sort(list, new Comparator() {
      public int compareStandards(IOStandard first, IOStandard second) {
        String firstName = first == null ? null : first.toString();
        String secondName = second == null ? null : second.toString();
        if (firstName != null && secondName != null) {
          return firstName.compareTo(secondName);
        }
        // Both null give 0, a null first name sorts before and a null second name after.
        return firstName == null ? secondName == null ? 0 : -1 : 1;
      }

      @Override
      public int compare(Object first, Object second) {
        return compareStandards((IOStandard) first, (IOStandard) second);
      }
    });
    return list;
  }

  public ui.data.device.lists.DeviceList2 getCompatParts() {
    return new ui.data.device.lists.DeviceList2(createCompatPartIterator());
  }

  /**
   * Flattens folders, collections and Object arrays recursively. It collects, in first-seen order
   * and without duplicates, the nets of inst terms, terminals, bundles, ports, buses and the pins
   * of hierarchy nodes.
   */
  public List<Net> getNets(Object object) {
    LinkedHashSet set = new LinkedHashSet<>();
    if (object != null) {
      if (object instanceof ui.data.common.TypedFolder) {
        for (Object element : ((ui.data.common.TypedFolder) object).getChildren()) {
          set.addAll(getNets(element));
        }
      } else if (object instanceof Collection) {
        for (Object element : (Collection) object) {
          set.addAll(getNets(element));
        }
      } else if (object.getClass().isArray()) {
        set.addAll(getNets(Arrays.asList((Object[]) object)));
      } else if (HierItem.class.isAssignableFrom(object.getClass())) {
        if (object instanceof InstTerm) {
          Net net = getNet((InstTerm) object);
          if (net != null) {
            set.add(net);
          }
        } else if (object instanceof AHBusInstTerm) {
          for (InstTerm instTerm : ((AHBusInstTerm) object).getInstTerms()) {
            set.addAll(getNets(instTerm));
          }
        } else if (object instanceof Terminal) {
          Net net = ((Terminal) object).getNet();
          if (net != null) {
            set.add(net);
          }
        } else if (object instanceof AHNetBundle) {
          TerminalIter terminals = ((AHNetBundle) object).terminalIterator();
          while (terminals.hasNext()) {
            set.addAll(getNets(terminals.nextTerminal()));
          }
        } else if (object instanceof Signal2) {
          set.addAll(getNets(((Signal2) object).getNetlistPort()));
        } else if (object instanceof SignalBus) {
          for (Signal2 port : ((SignalBus) object).getMembers()) {
            set.addAll(getNets(port));
          }
        } else if (object instanceof HierarchyNode) {
          ui.data.ahier.HierPinIterator pins = ((HierarchyNode) object).pinIterator();
          while (pins.hasNext()) {
            set.addAll(getNets(pins.nextPin()));
          }
        }
      }
    }
    return new ArrayList<>(set);
  }

  public List<HierItem> getConnectedHierItems(Object object) {
    return collectHierItems(object, Boolean.TRUE);
  }

  public ui.data.common.attr.AttrTable newAttrTable() {
    return new ui.data.common.attr.AttrTable();
  }

  public ui.data.floorplan.Floorplan getFloorplanConstraints() {
    return constraintsHandler;
  }

  public FlowType getFlowType() {
    FileSet.ConstraintsType flow = getTimingFlow().getConstraintFlow();
    // UCF is checked before XDC, so a flow that answers true to both counts as UCF.
    if (flow.isUcf()) {
      return FlowType.UCF_FLOW;
    }
    if (flow.isXdc()) {
      return FlowType.XDC_FLOW;
    }
    return FlowType.UNKNOWN_FLOW;
  }

  public FileSet getTimingFlow() {
    return null;
  }

  /**
   * Union of the nets of every connection group that involves the pblock; empty until
   * rebuildNetGroups has filled the groups.
   */
  public Collection<Net> getNetsOfPblock(Pblock pblock) {
    HashSet set = new HashSet<>();
    for (ui.data.netlist.Connection connection : netGroups) {
      if (connection.involves(pblock)) {
        set.addAll(connection.getNets());
      }
    }
    return set;
  }

  public ui.data.dbcontext.DbContext newDbContext() {
    return new ui.data.dbcontext.DbContext(this, getActiveFileSet());
  }

  /**
   * Each distinct standard with a reference voltage is checked once: standard A with vref 750, a
   * standard without one, then A again gives 750. A port without a standard, or two standards with
   * different values, gives -1. So do an empty list and ports whose standards have no vref.
   */
  public int getCommonVref(List<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    HashSet seen = new HashSet<>();
    int common = -1;
    if (ports != null) {
      for (Signal2 port : ports) {
        IOStandard standard = signals.getIoStandard(this, port);
        if (standard == null) {
          return -1;
        }
        if (!seen.contains(standard) && standard.hasVref()) {
          seen.add(standard);
          int value = standard.getVref();
          if (common < 0) {
            common = value;
          }
          if (common >= 0 && common == value) {
            continue;
          }
          return -1;
        }
      }
    }
    return common;
  }

  /**
   * A default is returned only when all ports share one standard; it is taken for the io type of
   * the first port, which exists because commonValue gives null for an empty list.
   */
  public IOStandard getDefaultIoStandard(List<Signal2> ports) {
    if (getCommonIoStandard((Collection) ports) != null) {
      IOStdType ioType = netlistApi.getSigTree().getIoType(ports.get(0));
      return getDevicePackage().getDefaultIoStandard(ioType);
    }
    return null;
  }

  /**
   * Terms are compared with equals. A null from the first ports leaves common null, so the next
   * term takes its place; a term that differs from an earlier non-null one gives null.
   */
  public OffChipTerm computeOffChipTerm(List<Signal2> ports) {
    OffChipTermMgr termMgr = OffChipTermMgr.getInstance();
    OffChipTerm common = null;
    if (ports != null) {
      for (Signal2 port : ports) {
        OffChipTerm term = termMgr.getOffChipTerm(this, port);
        if (common == null) {
          common = term;
          continue;
        }
        if (!common.equals(term)) {
          return null;
        }
      }
    }
    return common;
  }

  public long getDefaultSiteGridTypeSet() {
    return floorplani.Floorplan_getDefaultSiteGridTypeSet(nativeHandle);
  }

  public long getDefaultSiteGridTypeSet(Pblock pblock) {
    long pblockHandle = pblock == null ? 0L : pblock.getHandle();
    return floorplani.Floorplan_getDefaultSiteGridTypeSetForPblock(nativeHandle, pblockHandle);
  }

  /**
   * Null at the first port that is not placeable. Each distinct standard's voltage is compared by
   * identity with the first one, so two different voltages, or a null voltage, give null.
   */
  public ui.data.device.IoVoltage getCommonBankVoltage(List<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    HashSet seen = new HashSet<>();
    ui.data.device.IoVoltage common = null;
    if (ports != null) {
      for (Signal2 port : ports) {
        if (!signals.isPlaceable(this, port)) {
          return null;
        }
        IOStandard standard = signals.getIoStandard(this, port);
        if (!seen.contains(standard)) {
          seen.add(standard);
          ui.data.device.IoVoltage voltage = standard.getVoltage();
          if (common == null) {
            common = voltage;
          }
          if (common != null && common == voltage) {
            continue;
          }
          return null;
        }
      }
    }
    return common;
  }

  public NativeWrapper getTimingContext() {
    return null;
  }

  /**
   * The native call fills values and reports whether the design keeps design-specific values for
   * the spec.
   */
  public boolean getDesignSpecificAttrSpecValues(String objectKind, ui.data.common.AttrSpec spec,
      ui.data.common.attr.AttrValueList values) {
    return floorplani.Floorplan_getDesignSpecificAttrSpecValues(nativeHandle, objectKind, spec.getHandle(), values.getHandle());
  }

  public String getPartName() {
    ui.data.device.oracle.DeviceInfo part = getPart();
    if (part == null) {
      return null;
    }
    return part.getPartName();
  }

  /**
   * Until the device grid exists, each call wraps the native part handle in a new DeviceInfo, and
   * a 0 handle gives null; afterwards the grid's part is returned.
   */
  public ui.data.device.oracle.DeviceInfo getPart() {
    if (partInfo == null) {
      long partHandle = floorplani.Floorplan_getPart(nativeHandle);
      if (partHandle == 0L) {
        return null;
      }
      return new ui.data.device.oracle.DeviceInfo(partHandle);
    }
    return partInfo.getPart();
  }

  /**
   * Builds the grid on first use, so it is not null afterwards.
   */
  public ui.data.device.oracle.DeviceGrid getDeviceGrid() {
    ensureArchitecture();
    return partInfo;
  }

  /**
   * Does not build the grid; null before ensureArchitecture has run.
   */
  public ui.data.device.oracle.DeviceGrid getDeviceModel() {
    return partInfo != null ? partInfo.getDeviceModel() : null;
  }

  public ui.data.device.packaging.BankNamer getDevicePackage() {
    return getDeviceGrid().getDevicePackage();
  }

  /**
   * The native file-line manager, created on demand, fills a selection with the design elements
   * written in the given source span; a false return leaves the list empty.
   */
  public Collection<HierItem> getFileLineElements(String fileName, int startLine, int startColumn, int endLine,
      int endColumn) {
    ArrayList list = new ArrayList<>();
    ui.data.ahier.HierSelection elements = new ui.data.ahier.HierSelection();
    if (linefilei.HLFFileLineMgr_getElements(linefilei.HLFMgr_getOrCreateFileLineMgr(nativeHandle), fileName, startLine,
        startColumn, endLine, endColumn, elements.getHandle())) {
      ui.data.ahier.HierItemIterator items = elements.iterator();
      while (items.hasNext()) {
        list.add(items.nextItem());
      }
    }
    return list;
  }

  /**
   * Null when no view is registered.
   */
  public CoordHolder getFirstView() {
    return hasViews() ? routeViews.get(0) : null;
  }

  public CoordHolder findViewContaining(SelectableObject object) {
    for (CoordHolder view : getRouteViews()) {
      if (view.isVisibleObject(object)) {
        return view;
      }
    }
    return null;
  }

  /**
   * Wraps the native HD manager on first use and keeps the wrapper.
   */
  public ui.data.hd.HdManager getHdManager() {
    if (hdManager == null) {
      hdManager = new ui.data.hd.HdManager(floorplani.Floorplan_getHDMgr(nativeHandle));
    }
    return hdManager;
  }

  public String getHierName(HierItem item) {
    return getNetlist().getHierName(item);
  }

  public Highlighter2 getHighlighter() {
    return null;
  }

  /** Whether the net reaches a top-level port of the design. */
  public boolean isIoNet(Net net) {
    // Only netlist nets can be I/O nets; any other Net type gives false.
    return net instanceof ui.data.netlist.Net && getNetlist().getTopTerm((ui.data.netlist.Net) net) != null;
  }

  /** The highlight of netlist objects in this session; a design supplies its own. */
  public Highlighter2 getNetlistSelection() {
    return getHighlighter();
  }

  /** Whether the session only plans pins; a design answers from its project. */
  public boolean isFalse() {
    return false;
  }

  /** Whether the session has changes not yet saved; a design answers from its project. */
  public boolean isModified() {
    return false;
  }

  /** The file set whose design this session shows. */
  public FileSet getDbContextStore() {
    return getActiveFileSet();
  }

  /** The part the session's design targets. */
  public ui.data.device.oracle.DeviceInfo getPartAlias() {
    return getPart();
  }

  /** Whether the cell is kept from routing edits (DONT_TOUCH); a design reads the property. */
  public boolean acceptsRoute(ui.data.common.Self cell) {
    return false;
  }

  /** Sets the cell's DONT_TOUCH state; true when the change was made. A design writes it. */
  public boolean acceptsRouteFlag(ui.data.common.Self cell, boolean enabled) {
    return false;
  }

  public ui.data.noc.NocModel getNocModel() {
    return constraintsHandler.getNocModel();
  }

  @Override
  public String getInfo(boolean detailed) {
    return getName();
  }

  /**
   * A port is mapped to the instance that the netlist ties to it; other types give null.
   */
  public CellInstance toInstance(Object object) {
    if (object instanceof CellInstance) {
      return (CellInstance) object;
    }
    if (object instanceof Signal2) {
      return getInstance((Signal2) object);
    }
    return null;
  }

  public CellInstance getInstance(Signal2 port) {
    return port != null ? getNetlist().getInstanceForSignal(port) : null;
  }

  public HashSet<Net> getVisibleInsts() {
    return visibleInsts;
  }

  /**
   * Keeps overwriting the match, so it returns the last result of the kind in the iterator's
   * order; null when none exists or no iterator could be made.
   */
  public TimingReport findLatestTimingResults(TimingReport.Kind kind) {
    TimingReport found = null;
    long iteratorHandle = timingi.StaMgr_createResultsIter(timingi.StaMgr_getGlobal(), nativeHandle);
    if (iteratorHandle != 0L) {
      ui.data.timing.TimingResultIter results = new ui.data.timing.TimingResultIter(this, iteratorHandle, null);
      while (results.hasNext()) {
        TimingReport report = results.nextReport();
        if (report.getKind() == kind) {
          found = report;
        }
      }
    }
    return found;
  }

  /**
   * A new set is filled by the native handler on each call.
   */
  public ui.data.pconstr.MacroSet getMacros() {
    ui.data.pconstr.MacroSet macros = new ui.data.pconstr.MacroSet();
    floorplani.ConstraintsHandler_getMacros(getFloorplanConstraints().getHandle(), macros.getHandle());
    return macros;
  }

  public int getSelectionCount() {
    return getSelection().size();
  }

  public Iterator getSelectionIterator() {
    return getSelection().iterator();
  }

  /**
   * Object types are compared by identity, which holds for the enum constants of ObjectType.
   */
  public ArrayList<SelectableObject> getSelectedOfType(ObjectType2 type) {
    ArrayList list = new ArrayList<>();
    Iterator iterator = getSelection().iterator();
    while (iterator.hasNext()) {
      SelectableObject object = (SelectableObject) iterator.next();
      if (object.getObjectType() == type) {
        list.add(object);
      }
    }
    return list;
  }

  public int getMaxSelectableCells() {
    return 1000;
  }

  public ui.data.netlist.db.ClockRegionDb getNetlistStore() {
    return null;
  }

  @Override
  public String getName() {
    return floorplani.Floorplan_getContextName(nativeHandle);
  }

  /**
   * With a common bus, every other bus of the signal tree; with a single port, every other port;
   * for any other selection an empty list.
   */
  public List<? extends SelectableObject> getSwapCandidates(Collection<Signal2> ports) {
    SignalTree signals = getNetlist().getSigTree();
    SignalBus bus = getCommonBus(ports);
    if (bus != null) {
      List list = signals.getBuses();
      list.remove(bus);
      return list;
    }
    if (ports.size() == 1) {
      List list = signals.getPorts();
      list.remove(ports.iterator().next());
      return list;
    }
    return Collections.emptyList();
  }

  public ui.views.floorplan.FloorplanViewState getFloorplanView() {
    return floorplanView;
  }

  /**
   * Only inst terms and terminals are valid; any other item trips the debug assertion, and null is
   * returned if it does not throw.
   */
  public Net getNet(HierItem item) {
    if (item instanceof InstTerm) {
      return getNetlist().getNet((InstTerm) item);
    }
    if (item instanceof Terminal) {
      return ((Terminal) item).getNet();
    }
    ui.utils.debug.Assert.fail("arg must be InstTerm or Terminal", true);
    return null;
  }

  public NetlistTreeView getNetlist() {
    return netlistApi;
  }

  public NlviewHeadless getNlview() {
    return nlview;
  }

  public String getNlviewTitle() {
    return nlviewTitle;
  }

  /**
   * Depth-first, pre-order search of parent's descendants; parent itself is not tested.
   */
  public DefaultMutableTreeNode findNode(DefaultMutableTreeNode parent, ui.utils.func.Filter<DefaultMutableTreeNode> filter) {
    Enumeration children = parent.children();
    while (children.hasMoreElements()) {
      Object child = children.nextElement();
      if (child instanceof DefaultMutableTreeNode) {
        if (filter.accept((DefaultMutableTreeNode) child)) {
          return (DefaultMutableTreeNode) child;
        }
        DefaultMutableTreeNode found = findNode((DefaultMutableTreeNode) child, filter);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public long getNotEnabledByDefaultSiteGridTypeSet() {
    return floorplani.Floorplan_getNotEnabledByDefaultSiteGridTypeSetBM(nativeHandle);
  }

  @Override
  public ObjectType getObjectType() {
    return ObjectType.FLOORPLAN;
  }

  public String getTypeName() {
    return ObjectType.FLOORPLAN.getName();
  }

  /**
   * Maps wrappers to the session's current objects. A pblock goes through pblockMap (null if it is
   * gone), and a rect through its pblock's own rect (null if that pblock is gone). A site is
   * looked up in the device grid, keeping the original when the grid has none. A clock region is
   * looked up by column and row in the grid. Other types, and object types that are not
   * ObjectType, come back unchanged.
   */
  public SelectableObject resolveObject(SelectableObject object) {
    if (object != null && object.getObjectType() instanceof ObjectType) {
      SelectableObject resolved = object;
      switch ((ObjectType) object.getObjectType()) {
        case PBLOCK:
          resolved = getPblock((Pblock) object);
          break;
        case PBLOCK_RECT:
          {
            PblockRect rect = (PblockRect) object;
            Pblock pblock = (Pblock) resolveObject((SelectableObject) rect.getPblock());
            resolved = pblock != null ? pblock.findRect(rect) : null;
            break;
          }
        case SITE:
          {
            Site site = (Site) object;
            Site current = getDeviceGrid().findSite(site);
            if (current != null) {
              resolved = current;
            }
            break;
          }
        case CLOCK_REGION:
          {
            ui.data.device.clock.ClockRegion region = (ui.data.device.clock.ClockRegion) object;
            resolved = getDeviceGrid().getClockRegionGrid().getRegion(region.getColumn(), region.getRow());
            break;
          }
        default:
          resolved = object;
          break;
      }
      return resolved;
    }
    return object;
  }

  /**
   * Collects the pins into an unordered set. A netlist terminal goes through its port, and when
   * the terminal has no port the recursion on null matches no branch and adds nothing.
   */
  public Collection<PackagePin> getPackagePins(Object object) {
    Set set = new HashSet<>();
    if (object instanceof PackagePin) {
      set.add((PackagePin) object);
    } else if (object instanceof Site) {
      PackagePin pin;
      if ((pin = getDevicePackage().getPinForSite((Site) object)) != null) {
        set.add(pin);
      }
    } else if (object instanceof Signal2) {
      PackagePin pin;
      if ((pin = getNetlist().getSigTree().getPackagePin(this, (Signal2) object)) != null) {
        set.add(pin);
      }
    } else if (object instanceof SignalBus) {
      for (Signal2 port : ((SignalBus) object).getSignals()) {
        PackagePin pin;
        if ((pin = getNetlist().getSigTree().getPackagePin(this, port)) != null) {
          set.add(pin);
        }
      }
    } else if (object instanceof ui.data.netlist.Terminal) {
      set.addAll(getPackagePins(getNetlist().getSigTree().findSignal((ui.data.netlist.Terminal) object)));
    } else if (object instanceof ui.data.device.packaging.ByteGroup) {
      for (Iterator iterator = ((ui.data.device.packaging.ByteGroup) object).getPins().iterator(); iterator.hasNext();) {
        PackagePin pin = (PackagePin) iterator.next();
        set.add(pin);
      }
    } else if (object instanceof SignalGroup) {
      for (Signal2 port : ((SignalGroup) object).getPorts()) {
        set.addAll(getPackagePins(port));
      }
    } else if (object instanceof IOBank) {
      set.addAll(((IOBank) object).getPins());
    } else if (object instanceof ui.data.common.TypedFolder) {
      for (Object element : ((ui.data.common.TypedFolder) object).getChildren()) {
        set.addAll(getPackagePins(element));
      }
    } else if (object instanceof Collection) {
      for (Object element : (Collection) object) {
        set.addAll(getPackagePins(element));
      }
    }
    return set;
  }

  /**
   * Items with no parent instance belong to the root cell.
   */
  public CellDefinition getCellDefinitionOf(HierItem item) {
    HierarchyNode parent = getParentInstance(item);
    return parent != null ? parent.getCellDefinition() : getDefaultHierScope();
  }

  public CellInstance getParentInstance(HierItem item) {
    return getNetlist().getParentInstance(item);
  }

  public ui.data.device.oracle.DeviceInfo getDevicePart() {
    return getPart();
  }

  public ui.data.floorplan.FloorplanHelper getFloorplanHelper() {
    return floorplanHelper;
  }

  /**
   * Taken from the HD manager on first use and kept.
   */
  public ui.data.hd.PartPinManager getHdCache() {
    if (hdCache == null) {
      hdCache = getHdManager().getCache();
    }
    return hdCache;
  }

  public String getPartString() {
    return getPart().toString();
  }

  /**
   * For an inst term on a non-primitive instance, this is the terminal of the same name inside the
   * instance's cell. For a terminal that is not a top-level port, the hierarchical name is split
   * at its last separator: "u1/u2/clk" with "/" gives instance "u1/u2" and pin "clk", and that
   * inst term is returned. Top-level ports and names without a separator give null.
   */
  public HierItem getCounterpart(HierItem item) {
    if (item instanceof InstTerm) {
      InstTerm instTerm = (InstTerm) item;
      HierarchyNode instance = ((InstTerm) item).getInstance();
      CellDefinition cell = instance.getCellDefinition();
      return !instance.isPrimitive() ? findTerminal(instTerm.getName(), cell) : null;
    }
    if (item instanceof Terminal) {
      Terminal terminal = (Terminal) item;
      if (getNetlist().getSigTree().findSignal(terminal) == null) {
        String hierName = getHierName(terminal);
        int separatorIndex = hierName.lastIndexOf(getHierSeparator());
        if (separatorIndex >= 0) {
          HierarchyNode instance = findInstance(hierName.substring(0, separatorIndex));
          return findInstTerm(terminal.getName(), instance);
        }
      }
      return null;
    }
    ui.utils.debug.Assert.fail("arg must be InstTerm or Terminal", true);
    return null;
  }

  public Pblock getPblockByName(String name) {
    return findPblock(name);
  }

  /**
   * The root pblock is not counted.
   */
  public int getPblockCount() {
    return pblockMap.values().size();
  }

  /**
   * The tree handler's answer is made canonical, so a pblock missing from the tree comes back
   * null.
   */
  public Pblock getPblockOf(CellInstance instance) {
    Pblock pblock = getTreeHandler().getPblockForInstance(instance);
    if (pblock != null) {
      pblock = getPblock(pblock);
    }
    return pblock;
  }

  /**
   * The native call fills the region passed in, and the same object is returned.
   */
  public ui.data.common.Region getPblockRegion(ui.data.common.Region region) {
    floorplani.Floorplan_getPblockRegion(nativeHandle, region.getHandle());
    return region;
  }

  /**
   * Walks parents up to the root, putting each definition name in front. For root > A > B, pblock
   * B gives ["A", "B"] and the root itself gives an empty list. The pblock must lie under the
   * root, or the walk never stops there.
   */
  public ArrayList<String> getPblockPath(Pblock pblock) {
    ArrayList list = new ArrayList<>(1);
    for (; !pblock.equals(rootPBlock); pblock = pblock.getParent()) {
      list.add(0, pblock.getDefinition().getName());
    }
    return list;
  }

  /**
   * Cached per pblock like the clock region reports; on a miss, the stats task's report element is
   * cached.
   */
  public XmlNode getPblockReport(Pblock pblock, PBlockStatsTask stats) {
    XmlNode cached = getCachedReport((SelectableObject) pblock);
    if (cached != null) {
      return cached;
    }
    XmlNode report = stats.getReportElement();
    cacheReport((SelectableObject) pblock, report);
    return report;
  }

  /**
   * Iterates a sorted snapshot of the map, so changes to pblockMap during the iteration do not
   * affect it. The root is added only on request.
   */
  public Iterator<Pblock> pblockIterator(boolean includeRoot) {
    Collection pblocks = pblockMap.values();
    ArrayList list = new ArrayList<>(pblocks);
    if (includeRoot) {
      list.add(rootPBlock);
    }
    Collections.sort(list);
    return list.iterator();
  }

  /**
   * Created on first use and kept until cleanup cleans it up.
   */
  public ui.data.place.PlaceContext getPlaceContext() {
    if (placer == null) {
      placer = new ui.data.place.PlaceContext(this);
    }
    return placer;
  }

  // connected: null collects every item, TRUE only connected ones, FALSE only unconnected ones
  private List<HierItem> collectHierItems(Object object, Boolean connected) {
    LinkedHashSet set = new LinkedHashSet<>();
    if (object != null) {
      if (object instanceof ui.data.common.TypedFolder) {
        for (Object element : ((ui.data.common.TypedFolder) object).getChildren()) {
          set.addAll(collectHierItems(element, connected));
        }
      } else if (object instanceof Collection) {
        for (Object element : (Collection) object) {
          set.addAll(collectHierItems(element, connected));
        }
      } else if (object.getClass().isArray()) {
        set.addAll(collectHierItems(Arrays.asList((Object[]) object), connected));
      } else if (HierItem.class.isAssignableFrom(object.getClass())) {
        if (object instanceof Net && !Boolean.FALSE.equals(connected)) {
          Net net = (Net) object;
          ui.data.ahier.HierPinIterator pins = net.pinIterator();
          while (pins.hasNext()) {
            set.add(pins.nextPin());
          }
          TerminalIter terminals = net.terminalIterator();
          while (terminals.hasNext()) {
            set.add(terminals.nextTerminal());
          }
        } else if (object instanceof BusNet && !Boolean.FALSE.equals(connected)) {
          ui.data.ahier.HierNetIterator bits = ((BusNet) object).bitIterator();
          while (bits.hasNext()) {
            set.addAll(collectHierItems(bits.nextNet(), connected));
          }
        }
        if (object instanceof InstTerm) {
          InstTerm instTerm = (InstTerm) object;
          if (getNet(instTerm) != null && !Boolean.FALSE.equals(connected)
              || getNet(instTerm) == null && !Boolean.TRUE.equals(connected)) {
            set.add(instTerm);
          }
        } else if (object instanceof AHBusInstTerm) {
          for (InstTerm instTerm : ((AHBusInstTerm) object).getInstTerms()) {
            set.addAll(collectHierItems(instTerm, connected));
          }
        } else if (object instanceof HierarchyNode) {
          ui.data.ahier.HierPinIterator pins = ((HierarchyNode) object).pinIterator();
          while (pins.hasNext()) {
            set.addAll(collectHierItems(pins.nextPin(), connected));
          }
        } else if (object instanceof Terminal) {
          Terminal terminal = (Terminal) object;
          if (terminal.getNet() != null && !Boolean.FALSE.equals(connected)
              || terminal.getNet() == null && !Boolean.TRUE.equals(connected)) {
            set.add(terminal);
          }
        } else if (object instanceof AHNetBundle) {
          TerminalIter terminals = ((AHNetBundle) object).terminalIterator();
          while (terminals.hasNext()) {
            set.addAll(collectHierItems(terminals.nextTerminal(), connected));
          }
        }
      } else if (object instanceof Signal2) {
        set.addAll(collectHierItems(((Signal2) object).getNetlistPort(), connected));
      } else if (object instanceof SignalBus) {
        for (Signal2 port : ((SignalBus) object).getMembers()) {
          set.addAll(collectHierItems(port, connected));
        }
      }
    }
    return new ArrayList<>(set);
  }

  public PlaceApi getPlaceApi() {
    return constraintsHandler != null ? constraintsHandler.getPlaceApi() : null;
  }

  /**
   * Keeps the ports that have a package pin, in input order; a null collection gives an empty
   * list.
   */
  public List<Signal2> getPlacedSignals(Collection<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    ArrayList list = new ArrayList<>();
    if (ports != null) {
      for (Signal2 port : ports) {
        if (signals.getPackagePin(this, port) != null) {
          list.add(port);
        }
      }
    }
    return list;
  }

  @Override
  public CellInstance mapInstanceIn(CellInstance instance) {
    return netlistApi.mapInstanceIn(instance);
  }

  public NativeWrapper getProject() {
    return null;
  }

  /**
   * The cache is read under the same lock cacheReport writes with, so no reader sees the HashMap
   * mid-update from another thread.
   */
  public XmlNode getCachedReport(SelectableObject object) {
    XmlNode report;
    synchronized (reportCache) {
      report = reportCache.get(object);
    }
    return report;
  }

  public Pblock getRootPBlock() {
    return rootPBlock;
  }

  public ui.data.fed.RouteApi getRouteApi() {
    ensureRouteApi();
    return routeApi;
  }

  /** Same as getRouteApi: the route model, created on first use. */
  public ui.data.fed.RouteApi getRouteApiOrCreate() {
    return getRouteApi();
  }

  /**
   * flag is used only when the helper is first created; later calls return the same helper
   * whatever they pass.
   */
  public PhysDbHelper getPhysDbHelper(boolean flag) {
    if (physdbHelper == null) {
      physdbHelper = new PhysDbHelper(this, flag);
    }
    return physdbHelper;
  }

  public ui.data.physdb.PhysDb getPhysDb() {
    if (physDb == null) {
      physDb = ui.data.physdb.PhysDb.create(this);
    }
    return physDb;
  }

  public ui.data.rpm.RpmManager getRpmManager() {
    return rpmManager;
  }

  @Override
  public String getSelectableName(Object object) {
    return getName();
  }

  public SelectionModel2 getSelection() {
    return null;
  }

  public Settings getInstanceFlags() {
    return instanceFlags;
  }

  public ArrayList<SelectableObject> getSelectedPaths() {
    ArrayList list = new ArrayList<>();
    list.addAll(getSelectedOfType(ObjectType.PATH));
    return list;
  }

  public Collection<Signal2> getSignals(Object object) {
    return collectSignals(object);
  }

  /**
   * The instance's location pair holds a PlaceLoc first; unplaced or null instances give null.
   */
  public Site getSiteOf(CellInstance instance) {
    ui.data.floorplan.Floorplan floorplan = getFloorplanConstraints();
    ui.utils.collections.tuples.Pair2 location = instance != null ? floorplan.getLocation(instance) : null;
    ui.data.device.bel.PlaceLoc placeLoc = location != null ? (ui.data.device.bel.PlaceLoc) location.first() : null;
    return placeLoc != null ? placeLoc.getSite() : null;
  }

  public Site toSite(Object object) {
    if (object instanceof Site) {
      return (Site) object;
    }
    if (object instanceof CellInstance) {
      return getSiteOf((CellInstance) object);
    }
    if (object instanceof Signal2) {
      return getSiteOf((Signal2) object);
    }
    return null;
  }

  /**
   * The site of the package pin the port is placed on; null for unplaced or null ports.
   */
  public Site getSiteOf(Signal2 port) {
    SignalTree signals = netlistApi.getSigTree();
    PackagePin pin = port != null ? signals.getPackagePin(this, port) : null;
    return pin != null ? pin.getSite() : null;
  }

  public int getSiteGridTypeCount() {
    return floorplani.Floorplan_getSiteGridTypeCount(nativeHandle);
  }

  public int getSiteGridTypeForBitOffset(int offset) {
    return floorplani.Floorplan_getSiteGridTypeForBitOffset(nativeHandle, offset);
  }

  public String getSiteGridTypeNameForBitOffset(int offset) {
    return floorplani.Floorplan_getSiteGridTypeNameForBitOffset(nativeHandle, offset);
  }

  /**
   * A null pblock is passed to the native side as handle 0.
   */
  public long getPossibleSiteGridTypeSet(Pblock pblock) {
    long pblockHandle = pblock == null ? 0L : pblock.getHandle();
    return floorplani.Floorplan_getPossibleSiteGridTypeSet(nativeHandle, pblockHandle);
  }

  /**
   * Unlike the pblock and clock region reports, this one is not cached.
   */
  public XmlNode getSlrReport(SlrStatsTask stats) {
    long element = xml.XMLDocument_getDocumentElement(stats.getReportDocument());
    return new XmlNode(element, stats);
  }

  public FileSet getActiveFileSet() {
    return null;
  }

  public long getStaHandle() {
    return timingi.StaMgr_getSta(timingi.StaMgr_getGlobal(), nativeHandle);
  }

  /**
   * Matches kinds by equality and returns an empty list when no iterator can be made; the
   * single-kind variant below compares ids and returns null in that case.
   */
  public ArrayList<TimingReport> getTimingResultsOfKinds(Collection<TimingReport.Kind> kinds) {
    ArrayList list = new ArrayList<>();
    long iteratorHandle = timingi.StaMgr_createResultsIter(timingi.StaMgr_getGlobal(), nativeHandle);
    if (iteratorHandle != 0L) {
      ui.data.timing.TimingResultIter results = new ui.data.timing.TimingResultIter(this, iteratorHandle, null);
      while (results.hasNext()) {
        TimingReport report = results.nextReport();
        if (kinds.contains(report.getKind())) {
          list.add(report);
        }
      }
    }
    return list;
  }

  public ArrayList<TimingReport> getTimingResultsOfKind(TimingReport.Kind kind) {
    long iteratorHandle = timingi.StaMgr_createResultsIter(timingi.StaMgr_getGlobal(), nativeHandle);
    if (iteratorHandle != 0L) {
      ArrayList list = new ArrayList<>();
      ui.data.timing.TimingResultIter results = new ui.data.timing.TimingResultIter(this, iteratorHandle, null);
      while (results.hasNext()) {
        TimingReport report = results.nextReport();
        if (report.getKindId() == kind.getId()) {
          list.add(report);
        }
      }
      return list;
    }
    return null;
  }

  public DefaultMutableTreeNode getTreeRoot() {
    return treeRoot;
  }

  public CellDefinition getDefaultHierScope() {
    return getNetlist().getRootCell();
  }

  @Override
  public CellInstance mapInstanceOut(CellInstance instance) {
    return netlistApi.mapInstanceOut(instance);
  }

  /**
   * A new wrapper of the native tree handler is made on each call.
   */
  public TreeHandlerWrapper getTreeHandler() {
    return new TreeHandlerWrapper(floorplani.Floorplan_getTreeHandler(nativeHandle));
  }

  public TreeModel getTreeModel() {
    return treeModel;
  }

  public List<HierItem> getUnconnectedHierItems(Object object) {
    return collectHierItems(object, Boolean.FALSE);
  }

  /**
   * Ports with no package pin that can be placed on the site of every given pin; a pin without a
   * site rejects every port, and an empty pin collection accepts all unplaced ports. The TreeSet
   * sorts naturally and drops ports that compare as equal. The result is a fixed-size list.
   */
  public List<Signal2> getUnplacedSignalsFor(Collection<PackagePin> pins) {
    TreeSet set = new TreeSet<>(new Comparator() {
      public int comparePorts(Signal2 first, Signal2 second) {
        if (first == second) {
          return 0;
        }
        // Nulls sort first; the same object compares equal without calling the natural comparator.
        return first == null ? -1 : second == null ? 1 : StringUtils2.getNaturalComparator().compare(first, second);
      }

      @Override
      public int compare(Object first, Object second) {
        return comparePorts((Signal2) first, (Signal2) second);
      }
    });
    SignalTree signals = netlistApi.getSigTree();
    for (Signal2 port : signals.getPorts()) {
      if (signals.getPackagePin(this, port) == null && canPlaceOnAll(port, pins)) {
        set.add(port);
      }
    }
    return Arrays.asList((Signal2[]) set.toArray(new Signal2[set.size()]));
  }

  /**
   * The native call fills a pblock list; repeats are dropped while the first-seen order is kept.
   */
  public ArrayList<Pblock> getValidParents(Pblock pblock) {
    ArrayList list = new ArrayList<>();
    ui.data.floorplan.pblock.PblockList parents = new ui.data.floorplan.pblock.PblockList();
    floorplani.Floorplan_findAllValidPossibleParents(nativeHandle, pblock.getHandle(), parents.getHandle());
    BlockIterator iterator = parents.iterator();
    while (iterator.hasNext()) {
      Pblock parent = iterator.nextBlock();
      if (!list.contains(parent)) {
        list.add(parent);
      }
    }
    return list;
  }

  /**
   * With an empty region, every pblock except the given one, plus the root. Otherwise the finder's
   * pblocks minus the given one. If that leaves nothing and the pblock is not the root, its
   * canonical parent is taken, and the root is appended. In both cases the pblock's current parent
   * is added when missing, so moving it never loses its present place.
   */
  public ArrayList<Pblock> getCandidateParents(ui.data.common.Region region, PblockRect rect, Pblock pblock) {
    ArrayList list = new ArrayList<>(1);
    if (region.isEmpty()) {
      collectPblocks(list, pblock, true);
    } else {
      ui.data.floorplan.pblock.PblockFinder finder = new ui.data.floorplan.pblock.PblockFinder();
      ui.data.floorplan.pblock.BlockQuery query = new ui.data.floorplan.pblock.BlockQuery();
      Pblock root = getRootPBlock();
      finder.find(region, rect, query, this, pblock);
      BlockIterator iterator = query.iterator();
      while (iterator.hasNext()) {
        list.add(iterator.nextBlock());
      }
      if (pblock != null && list.contains(pblock)) {
        list.remove(pblock);
      }
      if (pblock != null && !pblock.equals(root) && list.size() == 0) {
        Pblock parent = getPblock(pblock.getParent());
        if (parent != null) {
          list.add(parent);
        }
      }
      list.add(root);
    }
    if (pblock != null && !list.contains(pblock.getParent())) {
      list.add(pblock.getParent());
    }
    return list;
  }

  /**
   * Pins marked no-connect are skipped, as are pins without a site; a pin stays when every port
   * can be placed on its site. Natural order without duplicates.
   */
  public List<PackagePin> getCompatiblePins(Collection<Signal2> ports) {
    TreeSet set = new TreeSet<>(new Comparator() {
      public int comparePins(PackagePin first, PackagePin second) {
        if (first == second) {
          return 0;
        }
        return first == null ? -1 : second == null ? 1 : StringUtils2.getNaturalComparator().compare(first, second);
      }

      @Override
      public int compare(Object first, Object second) {
        return comparePins((PackagePin) first, (PackagePin) second);
      }
    });
    ui.data.device.lists.SiteIterator pins = getDeviceGrid().getDevicePackage().pinIterator();
    while (pins.hasNext()) {
      PackagePin pin = pins.nextPin();
      if (pin.isNoConnect()) {
        continue;
      }
      Site site = pin.getSite();
      if (site != null && canPlaceAll(ports, site)) {
        set.add(pin);
      }
    }
    return Arrays.asList((PackagePin[]) set.toArray(new PackagePin[set.size()]));
  }

  public ui.data.device.oracle.DeviceGrid getArchModel() {
    return getDeviceGrid().getArchModel();
  }

  /**
   * Type 1 expands each object through onObjectEvent and then sends an object-changed notice for
   * nets that are not fully routed and for paths, net proxies and segments. Type 2 only expands.
   * Type 245 carries an option name and triggers a full refresh only for option 9 or the
   * placed-instance color key.
   */
  @Override
  public void handleGuiEvent(GuiEvent event) {
    switch (event.getType()) {
      case 1:
        {
          // changed is declared inside the loop, so onObjectSelected is called only for the
          // object that set it.
          for (SelectableObject object : (Collection<SelectableObject>) event.getObject()) {
            SelectableObject changed = null;
            onObjectEvent(object, event);
            switch ((ObjectType) object.getObjectType()) {
              case NET:
                {
                  Net net = (Net) object;
                  // isRouted asks the route model, which initialize creates.
                  if (!isRouted(net)) {
                    changed = net;
                  }
                  break;
                }
              case PATH:
              case NET_PROXY:
              case NET_SEGMENT:
                changed = object;
                break;
              default:
                break;
            }
            if (changed != null) {
              onObjectSelected(changed);
            }
          }
          break;
        }
      case 2:
        for (SelectableObject object : (Collection<SelectableObject>) event.getObject()) {
          onObjectEvent(object, event);
        }
        break;
      case 245:
        {
          String optionName = (String) event.getObject();
          if (!optionName.equals(Settings.getOptionName(9))
              && !optionName.equals(ui.frmwork.ColorScheme.ColorKey.PLACED_INSTANCE.getName())) {
            break;
          }
          refresh();
          break;
        }
      default:
        break;
    }
  }

  /**
   * Events that arrive while a command runs mark needsRefresh, so that onCommandGroupEnd refreshes
   * once the group finishes.
   */
  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType) event.getType();
    if (AppEnvironment.isCommandRunning()) {
      needsRefresh = true;
    }
    switch (type) {
      // Property and signal changes leave the tree alone; only cached signal constraints and
      // reports are dropped.
      case PROPERTY_SET:
      case SIGNAL_MODIFY:
      case SIGNAL_BUS_MODIFY:
      case SIGNAL_BUS_DELETE:
      case SIGNALS_UPDATE:
        SignalConstraints.clearCache(this);
        clearReportCache();
        break;
      case NETLIST_UPDATE:
        SignalConstraints.clearCache(this);
        clearReportCache();
        // With the pre-event's suspension still counted, refreshIfNeeded returns early here; the
        // rebuild comes from setRefreshSuspended(false) below once the depth returns to 0.
        if (event.isPostEvent()) {
          if (!AppEnvironment.isCommandRunning() && !TclCommandManager.getInstance().isInCommandGroup()) {
            refreshIfNeeded();
          }
          setRefreshSuspended(false);
          break;
        }
        // Before the update, the timing and design-analysis results are deleted after the event
        // finishes. Refresh is suspended until the post-event, and the tree, pblock map and views
        // are emptied so they do not hold objects of the old netlist.
        EventBus.getInstance().runAfter(event, new TclEventListener() {
          @Override
          public void handleTclEvent(TclEvent finishedEvent) {
            FloorplanSession.this.deleteTimingResults();
            FloorplanSession.this.deleteRdaResults();
          }
        });
        setRefreshSuspended(true);
        if (treeRoot.getChildCount() > 0) {
          resetViews();
          treeRoot.removeAllChildren();
          pblockMap.clear();
          treeModel.nodeStructureChanged(treeRoot);
        }
        break;
      case RPM_DELETE:
        if (event.isPostEvent()) {
          refreshIfNeeded();
        }
        break;
      case PHY_BLOCK_NEW:
        rebuildPblockTree();
        break;
      // Before deletion, the connection groups and reports are dropped. Between begin and end
      // markers of event 53, each deleted pblock loses its tree node, its selection, marks and
      // highlights, and its map entry. After deletion, the tree is rebuilt by refreshIfNeeded.
      case PHY_BLOCK_DELETE:
        {
          if (event.isPostEvent()) {
            refreshIfNeeded();
            break;
          }
          clearNetGroups();
          clearReportCache();
          GuiEvent guiEvent = new GuiEvent(53, this);
          guiEvent.markBegin();
          fireGuiEvent(guiEvent);
          BlockIterator deleted = new ui.data.floorplan.pblock.BlockQuery(event.getFirstDataPtr()).iterator();
          while (deleted.hasNext()) {
            Pblock pblock = getPblock(deleted.nextBlock());
            if (pblock != null) {
              // findTreeNode falls back to the tree root, whose parent is null, so an unfound
              // pblock removes no node.
              DefaultMutableTreeNode node = findTreeNode((SelectableObject) pblock);
              if (node != null) {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                if (parent != null) {
                  parent.remove(node);
                  treeModel.nodeStructureChanged(parent);
                }
              }
              deselectPblock(getPblock(pblock), this);
            }
            pblockMap.remove(pblock);
          }
          treeModel.nodeStructureChanged(treeRoot);
          guiEvent.markEnd();
          fireGuiEvent(guiEvent);
          break;
        }
      // After the refresh, a modified pblock also gets its rects reset and reattached to the
      // views.
      case PHY_BLOCK_MODIFY:
      case PHY_BLOCK_ADD_INST:
      case FLOORPLAN_MODIFY:
        refreshIfNeeded();
        if (type == EventType.PHY_BLOCK_MODIFY) {
          Pblock pblock = getPblock(new Pblock(event.getFirstDataPtr()));
          if (pblock != null) {
            refreshPblockRects(pblock);
          }
        }
        break;
      case LOC_CONSTRAINT_MODIFY:
        SignalConstraints.clearCache(this);
        clearReportCache();
        break;
      // This event is registered twice. On the Swing event thread, caches are dropped and, unless
      // refresh is suspended, every view is updated and the NoC state re-read. On any other
      // thread, only the route model's delay mediator is taken down.
      case LOC_CONSTRAINT_ADD:
      case LOC_CONSTRAINT_REMOVE:
        if (SwingUtilities.isEventDispatchThread()) {
          SignalConstraints.clearCache(this);
          clearReportCache();
          if (suspendDepth == 0) {
            for (CoordHolder view : routeViews) {
              updateView(view);
            }
            updateNocState(false);
          }
          break;
        }
        if (routeApi != null) {
          routeApi.unInitDelayMediator();
        }
        break;
      // The second data item is the set of rect indices involved. For removal, the selected rects
      // of a multi-rect pblock that is not wholly selected are added to that set, and then the
      // whole pblock is deselected. For selection of such a pblock, only the rects in the set are
      // selected; when none matches, the pblock becomes the primary selection. A single-rect or
      // already selected pblock is always added as primary.
      case PHY_RECT_SELECT:
        {
          Pblock pblock = getPblock(new Pblock(event.getFirstDataPtr()));
          if (pblock != null) {
            ui.data.pblockops.RectIdSet rectIds = new ui.data.pblockops.RectIdSet(event.getDataPtr(1));
            if (event.isRemoval()) {
              if (pblock.getRectCount() > 1 && !getSelection().isSelected(pblock)) {
                Iterator rects = pblock.rects();
                while (rects.hasNext()) {
                  PblockRect rect = (PblockRect) rects.next();
                  if (getSelection().isSelected(rect)) {
                    rectIds.add(rect.getIndex());
                  }
                }
              }
              deselectPblock(pblock, this);
              break;
            }
            if (pblock.getRectCount() > 1 && !getSelection().isSelected(pblock)) {
              Iterator rects = pblock.rects();
              boolean found = false;
              while (rects.hasNext()) {
                PblockRect rect = (PblockRect) rects.next();
                if (rectIds.contains(rect.getIndex())) {
                  getSelection().select(rect, this);
                  found = true;
                }
              }
              if (!found) {
                getSelection().add(pblock, this);
                getSelection().setPrimarySelection(pblock);
              }
              break;
            }
            getSelection().add(pblock, this);
            getSelection().setPrimarySelection(pblock);
          }
          break;
        }
      case TIMING_CONSTRAINTS_WIZARD_CLOSED:
        clearTimingPaths();
        break;
      case TIMING_RESULTS_UNLOAD:
        // Only results whose second data item is a valid kind id clear the timing paths.
        if (TimingReport.Kind.isValidId((int) event.getDataPtr(1))) {
          timingResultsRemoved(new TimingReport(this, event.getFirstDataPtr()));
        }
        break;
      case DESIGN_ANALYSIS_RESULT_DELETED:
        clearTimingPaths();
        break;
      case QOR_SUGGESTIONS_RESULT_DELETED:
        clearTimingPaths();
        break;
      case READ_XDC_FILE_START:
        setRefreshSuspended(true);
        break;
      case READ_XDC_FILE_END:
        setRefreshSuspended(false);
        break;
      // The delay mediator is restarted so delays follow the new speed grade; this creates the
      // route model if it does not exist.
      case TIMING_SPEED_GRADE_CHANGED:
        getRouteApi().unInitDelayMediator();
        getRouteApi().startDelayMediator(true);
        break;
      case PROJECT_CLOSE:
        // Falls through to the design close cases only when the closed project is this session's
        // project.
        if (event.getFirstDataPtr() != getProject().getHandle()) {
          break;
        }
      case DESIGN_REFRESH:
      case DESIGN_CLOSE:
        if (routeApi != null) {
          routeApi.unInitDelayMediator();
        }
        break;
      case NOC_COMPILE_FINISHED:
        updateNocState(true);
        break;
      // On removal, every macro node under the tree root is removed; otherwise the current macros
      // are appended again as root children.
      case MACRO_DELETE:
        if (event.isRemoval()) {
          ArrayList list = new ArrayList<>();
          for (int index = 0; index < treeRoot.getChildCount(); index++) {
            TreeNode child = treeRoot.getChildAt(index);
            if (child instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode) child).getUserObject() instanceof ui.data.pconstr.MacroConstraint) {
              list.add(child);
            }
          }
          for (TreeNode node : (ArrayList<TreeNode>) list) {
            treeRoot.remove((DefaultMutableTreeNode) node);
          }
          treeModel.nodeStructureChanged(treeRoot);
          break;
        }
        addMacroNodes();
        break;
      default:
        break;
    }
  }

  public boolean hasViews() {
    return !routeViews.isEmpty();
  }

  public boolean hasHierarchicalCells() {
    return hasHierarchicalCells;
  }

  /**
   * False without a route model; true when it is neither loading its engine nor initializing route
   * storage.
   */
  public boolean isRouteApiIdle() {
    return hasRouteApi() && !routeApi.isLoadEngineActive() && !routeApi.isInitRouteStorageRunning();
  }

  public boolean hasSelection() {
    return getSelectionCount() > 0;
  }

  /** The partition pin data, which also tells which tiles trigger pin lookups. */
  public ui.data.hd.PartPinManager getTriggerDb() {
    return getHdCache();
  }

  public boolean isHdActive() {
    return getHdCache().isActive();
  }

  /**
   * Counts only pblocks below the root, and is false after cleanup.
   */
  public boolean hasPblocks() {
    return !isDisposed() && getPblockCount() > 0;
  }

  public boolean hasRouteApi() {
    return routeApi != null;
  }

  public boolean isPhysDbLoaded() {
    return getPhysDb().isLoaded();
  }

  /**
   * A null selection counts as not frozen.
   */
  public boolean isSelectionFrozen() {
    SelectionModel2 selection = getSelection();
    return selection != null && selection.isFrozen();
  }

  public boolean hasTimingResults(String name, TimingReport.Kind kind) {
    return timingi.StaMgr_findResults(timingi.StaMgr_getGlobal(), nativeHandle, name, kind.getId()) != 0L;
  }

  /**
   * Empties the views' net caches, the shown nets and the connection groups without deselecting
   * the groups, and then refreshes the selection display.
   */
  public void clearViews() {
    for (CoordHolder view : routeViews) {
      view.clearNetCaches();
    }
    visibleInsts.clear();
    netGroups.clear();
    fireSelectionRefresh();
  }

  public void refreshViews() {
    for (CoordHolder view : routeViews) {
      view.clearPathCaches();
    }
    for (ui.views.packageview.PackageView view : packageViews) {
      view.repaint();
    }
    fireSelectionRefresh();
  }

  /**
   * Flattens an object into package pins in first-seen order. Sites, site sets, bels, place
   * locations, banks and bank lists map through the device package. Buses, interfaces, netlist
   * terminals and bundles go through collectSignals and then each port's pin. Byte groups, signal
   * groups, folders, collections and Object arrays are expanded in the inner chain.
   */
  public List<PackagePin> collectPackagePins(Object object) {
    LinkedHashSet set = new LinkedHashSet<>();
    if (object != null) {
      if (object instanceof PackagePin) {
        set.add((PackagePin) object);
      } else if (object instanceof PinList) {
        for (PackagePin pin : (PinList) object) {
          set.add(pin);
        }
      } else if (object instanceof Site) {
        set.addAll(getDevicePackage().getPinsForSite((Site) object));
      } else if (object instanceof SiteSet) {
        SiteIterator sites = ((SiteSet) object).siteIterator();
        while (sites.hasNext()) {
          set.addAll(collectPackagePins(sites.nextSite()));
        }
      } else if (object instanceof ui.data.device.bel.Bel) {
        PackagePin pin = ((ui.data.device.bel.Bel) object).getPackagePin(this);
        if (pin != null) {
          set.add(pin);
        }
      } else if (object instanceof ui.data.device.iter.BelCollection) {
        Iterator bels = ((ui.data.device.iter.BelCollection) object).belIterator();
        while (bels.hasNext()) {
          set.addAll(collectPackagePins(bels.next()));
        }
      } else if (object instanceof ui.data.device.bel.PlaceLoc) {
        PackagePin pin = ((ui.data.device.bel.PlaceLoc) object).getPackagePin(getDevicePackage());
        if (pin != null) {
          set.add(pin);
        }
      } else if (object instanceof ui.data.device.iter.PlaceLocList) {
        for (ui.data.device.bel.PlaceLoc placeLoc : (ui.data.device.iter.PlaceLocList) object) {
          set.addAll(collectPackagePins(placeLoc));
        }
      } else if (object instanceof IOBank) {
        set.addAll(((IOBank) object).getPins());
      } else if (object instanceof ui.data.device.iter.IoBankList) {
        for (IOBank bank : (ui.data.device.iter.IoBankList) object) {
          set.addAll(collectPackagePins(bank));
        }
      } else if (object instanceof Signal2) {
        PackagePin pin = getNetlist().getSigTree().getPackagePin(this, (Signal2) object);
        if (pin != null) {
          set.add(pin);
        }
      } else if (!(object instanceof SignalBus) && !(object instanceof ui.data.signal.SignalInterface)
          && !(object instanceof ui.data.netlist.Terminal) && !(object instanceof AHNetBundle)) {
        if (object instanceof ui.data.device.packaging.ByteGroup) {
          for (Iterator pins = ((ui.data.device.packaging.ByteGroup) object).getPins().iterator(); pins.hasNext();) {
            PackagePin pin = (PackagePin) pins.next();
            set.add(pin);
          }
        } else if (object instanceof SignalGroup) {
          for (Signal2 port : ((SignalGroup) object).getPorts()) {
            set.addAll(getPackagePins(port));
          }
        } else if (object instanceof ui.data.common.TypedFolder) {
          for (Object element : ((ui.data.common.TypedFolder) object).getChildren()) {
            set.addAll(collectPackagePins(element));
          }
        } else if (object instanceof Collection) {
          for (Object element : (Collection) object) {
            set.addAll(collectPackagePins(element));
          }
        } else if (object.getClass().isArray()) {
          set.addAll(collectPackagePins(Arrays.asList((Object[]) object)));
        }
      } else {
        for (Signal2 port : collectSignals(object)) {
          set.addAll(collectPackagePins(port));
        }
      }
    }
    return new ArrayList<>(set);
  }

  /**
   * Flattens an object into ports in first-seen order without duplicates. Package pins give the
   * ports placed at them, place locations their pin's ports, and banks their pins' ports. Byte
   * groups give their signal group's ports, and controllers their controller ports plus the ports
   * of each group. Folders, collections and Object arrays are expanded recursively; other types
   * give nothing.
   */
  public List<Signal2> collectSignals(Object object) {
    LinkedHashSet set = new LinkedHashSet<>();
    if (object != null) {
      if (object instanceof Signal2) {
        set.add((Signal2) object);
      } else if (object instanceof SignalBus) {
        set.addAll(((SignalBus) object).getSignals());
      } else if (object instanceof ui.data.signal.SignalInterface) {
        set.addAll(((ui.data.signal.SignalInterface) object).getSignals());
      } else if (object instanceof ui.data.signal.PortIterator) {
        for (Signal2 port : (ui.data.signal.PortIterator) object) {
          set.add(port);
        }
      } else if (object instanceof ui.data.netlist.Terminal) {
        Signal2 port = getNetlist().getSigTree().findSignal((ui.data.netlist.Terminal) object);
        if (port != null) {
          set.add(port);
        }
      } else if (object instanceof AHNetBundle) {
        Iterator members = ((AHNetBundle) object).memberIterator();
        while (members.hasNext()) {
          set.addAll(collectSignals(members.next()));
        }
      } else if (object instanceof ui.data.ahier.AHNetBundle) {
        for (Iterator ports = ((ui.data.ahier.AHNetBundle) object).getPorts().iterator(); ports.hasNext();) {
          ui.data.netlist.Terminal topPort = (ui.data.netlist.Terminal) ports.next();
          set.addAll(collectSignals(topPort));
        }
      } else if (object instanceof PackagePin) {
        set.addAll(collectSignals(getNetlist().getSigTree().getPortsAt(this, (PackagePin) object)));
      } else if (object instanceof ui.data.device.bel.PlaceLoc) {
        ui.data.device.packaging.BankNamer devicePackage = getDevicePackage();
        set.addAll(collectSignals(((ui.data.device.bel.PlaceLoc) object).getPackagePin(devicePackage)));
      } else if (object instanceof ui.data.device.iter.PlaceLocList) {
        for (ui.data.device.bel.PlaceLoc placeLoc : (ui.data.device.iter.PlaceLocList) object) {
          set.addAll(collectSignals(placeLoc));
        }
      } else if (object instanceof IOBank) {
        set.addAll(collectSignals(((IOBank) object).getPins()));
      } else if (object instanceof ui.data.device.packaging.ByteGroup) {
        SignalGroup group = getNetlist().getSigTree().getSignalGroup(this, (ui.data.device.packaging.ByteGroup) object);
        if (group != null) {
          set.addAll(collectSignals(group));
        }
      } else if (object instanceof ui.data.signal.Signal) {
        set.addAll(getNetlist().getSigTree().getControllerPorts(this, (ui.data.signal.Signal) object));
        for (Iterator groups = ((ui.data.signal.Signal) object).getGroups().iterator(); groups.hasNext();) {
          SignalGroup group = (SignalGroup) groups.next();
          set.addAll(collectSignals(group));
        }
      } else if (object instanceof SignalGroup) {
        for (Signal2 port : ((SignalGroup) object).getPorts()) {
          set.add(port);
        }
      } else if (object instanceof SignalGroupVec) {
        for (SignalGroup group : (SignalGroupVec) object) {
          ui.data.signal.SignalIterator ports = group.getPorts();
          while (ports.hasNext()) {
            set.add(ports.nextPort());
          }
        }
      } else if (object instanceof ui.data.common.TypedFolder) {
        for (Object element : ((ui.data.common.TypedFolder) object).getChildren()) {
          set.addAll(collectSignals(element));
        }
      } else if (object instanceof Collection) {
        for (Object element : (Collection) object) {
          set.addAll(collectSignals(element));
        }
      } else if (object.getClass().isArray()) {
        set.addAll(collectSignals(Arrays.asList((Object[]) object)));
      }
    }
    return new ArrayList<>(set);
  }

  /**
   * Replaces cellNames on each call with the spec's design-specific values.
   */
  public void loadCellNames(ui.data.common.AttrSpec spec) {
    ui.data.common.attr.AttrValueList values = new ui.data.common.attr.AttrValueList();
    getDesignSpecificAttrSpecValues("cell", spec, values);
    cellNames = new HashSet<>();
    ui.data.common.attr.AttrValueIterator iterator = values.valueIterator();
    while (iterator.hasNext()) {
      String value = iterator.nextValue();
      if (value.compareToIgnoreCase("OTHERS.OTHERS.OTHERS") != 0) {
        cellNames.add(value);
      }
    }
  }

  /**
   * A failed property read leaves an empty map and does not touch hasHierarchicalCells. Each key
   * is stored, a dotted key sets the hierarchy flag, and the PRIMITIVE_TYPE key also loads the
   * cell names.
   */
  public void loadCellAttrs() {
    DataException reader = new DataException(null);
    ui.data.common.AttrSpecIterator specs;
    try {
      specs = reader.readProperties("cell");
    } catch (DataException.PropertyReadException e) {
      specs = null;
    }
    cellMap = new HashMap<>();
    if (specs != null) {
      hasHierarchicalCells = false;
      while (specs != null && specs.hasNext()) {
        specs.advance();
        String key = specs.getKey();
        ui.data.common.AttrSpec spec = specs.getSpec();
        if (!hasHierarchicalCells) {
          hasHierarchicalCells = key.contains(".");
        }
        cellMap.put(key, spec);
        if (key.compareTo("PRIMITIVE_TYPE") == 0) {
          loadCellNames(spec);
        }
      }
    }
  }

  public boolean isRefreshSuspended() {
    return suspendDepth > 0;
  }

  /**
   * The ports must share one io type and one single direction, matching the standard's
   * differential kind and allowed by the rules. Every bank holding their pins must support the
   * standard, each bank checked once. Unplaced ports add no pins. An empty collection has UNKNOWN
   * type and gives false.
   */
  public boolean isIoStandardCompatible(Collection<Signal2> ports, IOStandard standard) {
    IOStdType ioType = getCommonIoType(ports);
    Terminal.Direction direction = getCommonDirection(ports);
    if (ioType != IOStdType.UNKNOWN && direction != Terminal.Direction.UNKNOWN
        && ioType == (standard.isDifferential() ? IOStdType.DIFFERENTIAL : IOStdType.SINGLE)
        && ui.data.device.io.IoStandardRules.supports(direction, standard, this)) {
      Set checkedBanks = new HashSet<>();
      for (PackagePin pin : getPackagePins(ports)) {
        IOBank bank;
        if (!checkedBanks.contains(bank = pin.getIoBank())) {
          if (!getDevicePackage().isSupportedInBank(standard, bank)) {
            return false;
          }
          checkedBanks.add(bank);
        }
      }
      return true;
    }
    return false;
  }

  public boolean isVirtual() {
    return false;
  }

  public boolean isDisposed() {
    return disposed;
  }

  public boolean accepts(ObjectGroup group) {
    return false;
  }

  public boolean isSelectionLocked() {
    return selectionLocked;
  }

  public boolean isIncrementalFlow() {
    return incrementalFlow;
  }

  public boolean isTreeRoot(CellInstance instance) {
    return floorplani.NRPIsInstATreeRoot(getTreeHandler().getHandle(), instance.getHandle());
  }

  public boolean isRouted(Net net) {
    return routeApi.isFullyRoutedNet(net);
  }

  public boolean isMarked(SelectableObject object) {
    return getSelection().isMarked(object);
  }

  public boolean isNocDirty() {
    return dirtyFlag;
  }

  /**
   * Compares the pblock's current parent with the native list of valid parents.
   */
  public boolean hasValidParent(Pblock pblock) {
    Pblock parent = pblock.getParent();
    return getValidParents(pblock).contains(parent);
  }

  public boolean isTransient() {
    return false;
  }

  public boolean isSsnEnabled() {
    return ssnEnabled;
  }

  public boolean isTopCellViewPblock(Pblock pblock) {
    return getTreeHandler().isTopCellViewPblock(pblock);
  }

  public List<Object> expandObjects(Object object) {
    return ui.data.netlist.NetlistUtils.expand(object);
  }

  /**
   * Counts through the native utils object, so it needs initialize to have created utilsHolder.
   */
  public int getPrimitiveCount(Pblock pblock) {
    return utilsHolder.primitiveCount(pblock);
  }

  public void cacheReport(SelectableObject object, XmlNode report) {
    synchronized (reportCache) {
      reportCache.put(object, report);
    }
  }

  /**
   * A non-null instance handle is upcast to the netlist instance type before the native read; null
   * reads with handle 0.
   */
  public void readUcf(String fileName, CellInstance instance, ui.data.common.MessageList messages, boolean flag) {
    if (instance != null) {
      long instanceHandle = lhier.Instance_SWIGUpcast(instance.getHandle());
      ucfini.HUIUtil_readUCF(fileName, nativeHandle, instanceHandle, messages.getHandle(), flag);
    } else {
      ucfini.HUIUtil_readUCF(fileName, nativeHandle, 0L, messages.getHandle(), flag);
    }
  }

  public void readPar(String fileName, HierarchyNode instance, ui.data.common.MessageList messages) {
    long instanceHandle = instance == null ? 0L : instance.getHandle();
    xdlini.HXDUtil_readPAR(fileName, nativeHandle, instanceHandle, messages.getHandle());
  }

  /**
   * Listeners get eventType only after the tree, the connection groups and the views have been
   * rebuilt.
   */
  public void reloadAndFire(int eventType) {
    rebuildPblockTree();
    refresh();
    fireGuiEvent(new GuiEvent(eventType, this));
  }

  /**
   * The view is registered, every non-root pblock is attached to it, and its nets are computed.
   */
  public void addView(CoordHolder view) {
    routeViews.add(view);
    attachView(view);
    updateView(view);
  }

  public void removeCompatPart(ui.data.device.oracle.DeviceInfo part) {
    ui.data.device.lists.DeviceList2 parts = new ui.data.device.lists.DeviceList2();
    parts.add(part);
    removeCompatParts(parts);
  }

  /**
   * Rebuilds the compatible-part list from the current native list, leaving out each part in
   * removed, and writes the rest back.
   */
  public void removeCompatParts(ui.data.device.lists.DeviceList2 removed) {
    ui.data.device.lists.DeviceList2 remaining = new ui.data.device.lists.DeviceList2();
    ui.data.device.lists.DeviceIterator parts = createCompatPartIterator();
    while (parts.hasNext()) {
      ui.data.device.oracle.DeviceInfo part = parts.nextPart();
      if (!removed.contains(part, true)) {
        remaining.add(part);
      }
    }
    floorplani.Floorplan_setCompatParts(nativeHandle, remaining.getHandle());
  }

  public void removeGuiEventListener(GuiEventListener listener) {
    eventDispatcher.removeListener(listener);
  }

  /**
   * Drops PATH objects from both selection and highlights, then rebuilds the connection groups and
   * clears the views' path caches.
   */
  protected void clearTimingPaths() {
    getSelection().clearOfType((Object) this, (ObjectType2) ObjectType.PATH);
    getHighlighter().clearOfType(this, ObjectType.PATH);
    refresh();
    refreshViews();
  }

  /**
   * Flattens collections and Object arrays, resolves Resolvable objects against this session, and
   * replaces a pin (single or bus) by its instance when that instance is primitive; a pin of a
   * hierarchical instance stays. Other objects are kept as given.
   */
  public List<?> collapseToPrimitive(Object object) {
    List list = new ArrayList<>();
    if (object instanceof Collection) {
      for (Object element : (Collection) object) {
        list.addAll(collapseToPrimitive(element));
      }
    } else if (object.getClass().isArray()) {
      Object[] elements = (Object[]) object;
      for (Object element : elements) {
        list.addAll(collapseToPrimitive(element));
      }
    } else if (object instanceof Resolvable) {
      list.addAll(collapseToPrimitive(((Resolvable) object).resolve(this)));
    } else if (object instanceof InstTerm) {
      HierarchyNode instance = ((InstTerm) object).getInstance();
      list.add(instance.isPrimitive() ? instance : object);
    } else if (object instanceof AHBusInstTerm) {
      HierarchyNode instance = ((AHBusInstTerm) object).getInstance();
      list.add(instance.isPrimitive() ? instance : object);
    } else {
      list.add(object);
    }
    return list;
  }

  /**
   * A terminal or bundle inside a cell is turned into the inst term of the same name on the
   * instance named by its full name up to the last separator; when no such pin exists, the
   * terminal or bundle itself is kept.
   */
  public List<?> toInstTerms(Object object) {
    List list = new ArrayList<>();
    if (object instanceof Collection) {
      for (Object element : (Collection) object) {
        list.addAll(toInstTerms(element));
      }
    } else if (object.getClass().isArray()) {
      Object[] elements = (Object[]) object;
      for (Object element : elements) {
        list.addAll(toInstTerms(element));
      }
    } else if (object instanceof Resolvable) {
      list.addAll(toInstTerms(((Resolvable) object).resolve(this)));
    } else if (object instanceof Terminal) {
      Terminal terminal = (Terminal) object;
      String fullName = getFullName((HierItem) terminal);
      int separatorIndex = fullName.lastIndexOf(getNetlist().getHierSeparator());
      HierarchyNode instance = findInstance(separatorIndex != -1 ? fullName.substring(0, separatorIndex) : null);
      InstTerm instTerm = findInstTerm(terminal.getName(), instance);
      list.add(instTerm != null ? instTerm : terminal);
    } else if (object instanceof AHNetBundle) {
      AHNetBundle busTerminal = (AHNetBundle) object;
      String fullName = getFullName((HierItem) busTerminal);
      int separatorIndex = fullName.lastIndexOf(getNetlist().getHierSeparator());
      HierarchyNode instance = findInstance(separatorIndex != -1 ? fullName.substring(0, separatorIndex) : null);
      AHBusInstTerm busInstTerm = findBusInstTerm(busTerminal.getName(), instance);
      list.add(busInstTerm != null ? busInstTerm : busTerminal);
    } else {
      list.add(object);
    }
    return list;
  }

  /**
   * Nothing changes when the port is already selected and the selection holds paths. Otherwise a
   * port of a differential pair brings its partner, selected or deselected to match the event
   * type.
   */
  public void selectDiffPairPartner(Signal2 port, GuiEvent event) {
    if (getSelection().containsObject(port) && getSelection().hasType(ObjectType.PATH)) {
      return;
    }
    if (netlistApi.getSigTree().getDiffPairType(port) != ui.data.device.diff.DiffPairType.NONE) {
      Signal2 partner = netlistApi.getSigTree().getDiffPartner(port);
      if (event.getType() == 2) {
        getSelection().deselect(partner, event.getSource());
      } else {
        getSelection().select(partner, event.getSource());
      }
    }
  }

  /**
   * Refused on simplified parts and without flag 5. It selects or deselects the location of the
   * pin's bel, and returns true only when a selection was made.
   */
  public boolean selectPinInstance(PackagePin pin, GuiEvent event) {
    if (getPartAccess().isSimplified()) {
      return false;
    }
    boolean selected = false;
    if (!instanceFlags.isEnabled(5)) {
      return false;
    }
    ui.data.device.bel.Bel bel = pin.getBel();
    if (bel != null) {
      if (event.getType() == 2) {
        getSelection().deselect(bel.getLocation(), event.getSource());
      } else {
        selected = getSelection().select(bel.getLocation(), event.getSource());
      }
    }
    return selected;
  }

  /**
   * Refused on packageless parts and without flag 3. A pin without a site on a non-flat package
   * falls back to its bel's site.
   */
  public boolean selectPinSite(PackagePin pin, GuiEvent event) {
    if (getPartAccess().isPackageless()) {
      return false;
    }
    boolean selected = false;
    if (!instanceFlags.isEnabled(3)) {
      return selected;
    }
    Site site = pin.getSite();
    if (site == null && !getDevicePackage().isFlat()) {
      ui.data.device.bel.Bel bel = pin.getBel();
      if (bel != null) {
        site = bel.getSite();
      }
    }
    if (site != null) {
      if (event.getType() == 2) {
        getSelection().deselect(site, event.getSource());
      } else {
        selected = getSelection().select(site, event.getSource());
      }
    }
    return selected;
  }

  /**
   * Under flag 30, selects the macro's instances that are cell instances.
   */
  private void selectMacroInstances(ui.data.pconstr.MacroConstraint macro, Object source) {
    if (instanceFlags.isEnabled(30)) {
      for (Iterator instances = macro.getInstances().iterator(); instances.hasNext();) {
        HierarchyNode instance = (HierarchyNode) instances.next();
        if (instance instanceof CellInstance) {
          getSelection().select(instance, source);
        }
      }
    }
  }

  /**
   * Only type 1 events, and only when a netlist store exists; the cells it lists for the pin are
   * selected together.
   */
  public void selectInstTermCells(ui.data.netlist.InstTerm instTerm, GuiEvent event) {
    ui.data.netlist.db.ClockRegionDb store = getNetlistStore();
    if (store != null && event.getType() == 1) {
      ArrayList list = store.getCells(instTerm);
      if (list.size() > 0) {
        getSelection().select(list, event.getSource());
      }
    }
  }

  /**
   * Under flag 4, selects the package pin bonded to the bel; true when the selection accepted it.
   */
  public boolean selectBelPin(ui.data.device.bel.Bel bel, Object source) {
    boolean selected = false;
    if (instanceFlags.isEnabled(4)) {
      PackagePin pin = getDevicePackage().getPinForBel(bel);
      if (pin != null) {
        selected = getSelection().select(pin, source);
      }
    }
    return selected;
  }

  public void selectSignalExtras(Signal2 port, GuiEvent event) {}

  /**
   * Under flag 2, adds or removes all package pins of the site depending on the event type.
   */
  private void selectSitePins(Site site, Object source, GuiEvent event) {
    if (instanceFlags.isEnabled(2)) {
      List pins = getDevicePackage().getPinsForSite(site);
      if (event.getType() == 2) {
        getSelection().remove(pins.iterator(), source);
      } else {
        getSelection().add(pins.iterator(), source);
      }
    }
  }

  /**
   * Under flag 12, selects or deselects every port placed on the pin.
   */
  public void selectPinSignals(PackagePin pin, GuiEvent event) {
    if (!instanceFlags.isEnabled(12)) {
      return;
    }
    ui.data.signal.PortIterator ports = netlistApi.getSigTree().getPortsAt(this, pin);
    while (ports.hasNext()) {
      Signal2 port = ports.nextPort();
      if (event.getType() == 2) {
        getSelection().deselect(port, event.getSource());
        continue;
      }
      getSelection().select(port, event.getSource());
    }
  }

  public boolean accepts(ObjectGroup group, boolean strict) {
    return false;
  }

  public void setSelectionLocked(boolean selectionLocked) {
    this.selectionLocked = selectionLocked;
  }

  public void setNlview(NlviewHeadless nlview, String nlviewTitle) {
    this.nlview = nlview;
    this.nlviewTitle = nlviewTitle;
  }

  /**
   * A timing path clears every view's path cache before the change notice is sent.
   */
  public void onObjectSelected(SelectableObject object) {
    if (!(object instanceof Net) && object instanceof TimingPath) {
      for (CoordHolder view : routeViews) {
        view.clearPathCaches();
      }
    }
    fireObjectChanged(object);
  }

  /**
   * Does nothing unless a Tcl event marked needsRefresh. The runnable copies the selection,
   * refreshes, and re-adds the copy so those objects are selected again, passing the runnable
   * itself as the source. It runs on the Swing event thread, and invokeAndWait blocks the caller
   * until it finishes. An interrupt is logged and the thread's interrupt flag is set again.
   */
  public void onCommandGroupEnd() {
    if (!needsRefresh) {
      return;
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        ArrayList list = new ArrayList<>();
        list.addAll(FloorplanSession.this.getSelection().getSelectedObjects());
        FloorplanSession.this.refreshIfNeeded();
        if (list.size() > 0) {
          FloorplanSession.this.getSelection().add(list.iterator(), this);
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(runnable);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        AppEnvironment.logError("Refresh after command group was interrupted");
      } catch (InvocationTargetException e) {
        AppEnvironment.logError("Refresh after command group failed: " + e.getCause());
      }
    }
  }

  @Override
  public String toString() {
    return getName();
  }

  public int getUcfCriticalWarningCount() {
    return floorplani.Floorplan_ucfCriticalWarningCount(nativeHandle);
  }

  public int getUcfWarningCount() {
    return floorplani.Floorplan_ucfWarningCount(nativeHandle);
  }

  /**
   * A free name is kept; a taken one gets a counter: "top" taken gives "top_1", or "top_2" if that
   * is also taken.
   */
  public String uniquePblockName(String name) {
    if (getPblockByName(name) == null) {
      return name;
    }
    return uniquePblockName(name + "_", 1);
  }

  /**
   * The view is cleaned up before it leaves the list.
   */
  public void removeView(CoordHolder view) {
    view.cleanup();
    routeViews.remove(view);
  }

  /**
   * updateView recomputes the visible nets itself, so with several views that work is repeated
   * once per view.
   */
  public void refresh() {
    rebuildNetGroups();
    for (CoordHolder view : routeViews) {
      updateView(view);
    }
  }

  /**
   * Returns true after the native write; the outcome of the write is not passed back.
   */
  public boolean writeXml(String fileName, int options) {
    floorplani.Floorplan_writeXmlToFile(nativeHandle, fileName, options);
    return true;
  }

  /**
   * Stops at the first port the site refuses; the refusal messages stay in a local builder.
   */
  private boolean canPlaceAll(Collection<Signal2> ports, Site site) {
    StringBuilder messages = new StringBuilder();
    for (Signal2 port : ports) {
      if (!canPlaceSignalAtSite(port, site, messages)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Every pin needs a site that accepts the port; one pin without a site or refusing it gives
   * false.
   */
  private boolean canPlaceOnAll(Signal2 port, Collection<PackagePin> pins) {
    StringBuilder messages = new StringBuilder();
    for (PackagePin pin : pins) {
      Site site = pin.getSite();
      if (site != null && canPlaceSignalAtSite(port, site, messages)) {
        continue;
      }
      return false;
    }
    return true;
  }

  private void deleteRdaResults() {
    rdai.RdaApi_deleteAllRdaResultsObjs(rdai.new_RdaApi(), nativeHandle);
  }

  private void deleteTimingResults() {
    timingi.StaMgr_deleteResultsForFloorplan(timingi.StaMgr_getGlobal(), nativeHandle);
  }

  private void showObject(SelectableObject object) {
    if (object instanceof Net) {
      for (CoordHolder view : routeViews) {
        view.showNet((Net) object);
      }
    } else if (object instanceof TimingPath) {
      for (CoordHolder view : routeViews) {
        view.showPath((TimingPath) object);
      }
    }
  }

  /**
   * The finder is capped at 1000 connections. A connection becomes a group only when both ends are
   * pblocks in this session and at least one of its nets is neither power nor ground. Nets are
   * resolved against the netlist before they are stored.
   */
  private void collectConnections(Pblock pblock) {
    ui.views.floorplan.ConnectionList connections = new ui.views.floorplan.ConnectionList();
    ui.views.floorplan.ConnectionFinder finder = new ui.views.floorplan.ConnectionFinder(this);
    finder.setLimit(1000);
    finder.find(pblock, connections);
    ui.views.floorplan.ConnectionIterator iterator = connections.iterator();
    while (iterator.hasNext()) {
      ui.views.floorplan.PblockConnection connection = iterator.nextConnection();
      LineCollector nets = connection.getNets();
      Pblock source = connection.getSource();
      Pblock target = connection.getTarget();
      if (source != null && target != null) {
        Pblock knownSource = getPblock(source);
        Pblock knownTarget = getPblock(target);
        if (knownSource != null && knownTarget != null) {
          int size = nets.size();
          ui.data.ahier.NetIterator netIterator = nets.netIterator();
          ArrayList list = new ArrayList<>(size);
          while (netIterator.hasNext()) {
            Net net = netIterator.nextNet();
            if (!net.isPower() && !net.isGround()) {
              list.add(net.resolve((Hierarchy) netlistApi));
            }
          }
          if (list.size() == 0) {
            continue;
          }
          ui.data.netlist.Connection group = new ui.data.netlist.Connection(list, knownSource, knownTarget);
          netGroups.add(group);
        }
      }
    }
  }

  private void collectConnectionsRecursive(Pblock pblock) {
    collectConnections(pblock);
    BlockIterator children = pblock.childBlocks();
    while (children.hasNext()) {
      collectConnectionsRecursive(children.nextBlock());
    }
  }

  /**
   * The type of the first port becomes the reference, and a differing type gives UNKNOWN. A
   * leading UNKNOWN is replaced by the next port's type, so [UNKNOWN, SINGLE, SINGLE] gives
   * SINGLE.
   */
  private IOStdType getCommonIoType(Collection<Signal2> ports) {
    IOStdType ioType = IOStdType.UNKNOWN;
    if (ports != null) {
      SignalTree signals = netlistApi.getSigTree();
      for (Signal2 port : ports) {
        if (ioType == IOStdType.UNKNOWN) {
          ioType = signals.getIoType(port);
          continue;
        }
        if (ioType != signals.getIoType(port)) {
          return IOStdType.UNKNOWN;
        }
      }
    }
    return ioType;
  }

  /**
   * The API is found by reflection: a static method gives the shared instance, and its rule method
   * is called with this session. Reflection failures are printed and not thrown, so selection goes
   * on without the extra rules.
   */
  private void applyVorplexRules(SelectableObject object, GuiEvent event) {
    try {
      Object api = ui.data.vorplex.VorplexLoader.getApiClass().getDeclaredMethod("getVorplexApiSharedInstance").invoke(null);
      ui.data.vorplex.VorplexLoader.getApiClass().getDeclaredMethod("handleVorplexSelectionRules", FloorplanSession.class,
          SelectableObject.class, GuiEvent.class).invoke(api, this, object, event);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Order matters. Maps, settings and the dispatcher exist before any listener is registered. The
   * tree model and the constraints handler exist before rebuildPblockTree, which needs both for
   * the macros. The device grid and route model exist before refreshIfNeeded updates views. When
   * the tree holds no pblocks below the root, the rect resizer runs on a background worker;
   * otherwise it runs on this thread.
   */
  private void initialize() {
    // The hierarchy separator is stored in a static, so every session overwrites the value the
    // name utilities use.
    NameUtils.hierSeparator = getHierSeparator();
    partInfo = null;
    pblockMap = new HashMap<>();
    pblockNodeMap = new HashMap<>();
    instanceFlags = new Settings();
    eventDispatcher = new ui.frmwork.events.GuiEventDispatcher();
    initExtras();
    ui.frmwork.ColorScheme.getInstance().addListener(this);
    EventBus eventBus = EventBus.getInstance();
    eventBus.register(EventType.PROPERTY_SET, getTimingContext(), this);
    eventBus.register(EventType.SIGNAL_MODIFY, getTimingContext(), this);
    eventBus.register(EventType.SIGNAL_BUS_MODIFY, getTimingContext(), this);
    eventBus.register(EventType.SIGNALS_UPDATE, getTimingContext(), this);
    eventBus.register(EventType.PHY_BLOCK_NEW, this, this);
    eventBus.register(EventType.PHY_BLOCK_DELETE, this, this);
    eventBus.register(EventType.FLOORPLAN_MODIFY, this, this);
    eventBus.register(EventType.PHY_RECT_SELECT, this, this);
    eventBus.register(EventType.PHY_BLOCK_MODIFY, this, this);
    eventBus.register(EventType.PHY_BLOCK_ADD_INST, this, this);
    eventBus.register(EventType.LOC_CONSTRAINT_ADD, this, this);
    // Both location events are registered a second time with the extra flag set to false.
    eventBus.register(EventType.LOC_CONSTRAINT_ADD, this, this, false);
    eventBus.register(EventType.LOC_CONSTRAINT_REMOVE, this, this);
    eventBus.register(EventType.LOC_CONSTRAINT_REMOVE, this, this, false);
    eventBus.register(EventType.LOC_CONSTRAINT_MODIFY, this, this);
    eventBus.register(EventType.TIMING_RESULTS_UNLOAD, this, this);
    eventBus.register(EventType.DESIGN_ANALYSIS_RESULT_DELETED, this, this);
    eventBus.register(EventType.QOR_SUGGESTIONS_RESULT_DELETED, this, this);
    eventBus.register(EventType.TIMING_SPEED_GRADE_CHANGED, getTimingContext(), this, false);
    eventBus.register(EventType.READ_XDC_FILE_START, this, this);
    eventBus.register(EventType.READ_XDC_FILE_END, this, this);
    eventBus.register(EventType.DESIGN_CLOSE, getProject(), this, false);
    eventBus.register(EventType.PROJECT_CLOSE, null, this, false);
    eventBus.register(EventType.DESIGN_REFRESH, getProject(), this, false);
    eventBus.register(EventType.MACRO_DELETE, null, this, false);
    EventBus.getInstance().register(EventType.NOC_COMPILE_FINISHED, this, this);
    visibleInsts = new HashSet<>();
    netGroups = new HashSet<>();
    treeRoot = new DefaultMutableTreeNode(this, true);
    treeModel = new DefaultTreeModel(treeRoot);
    constraintsHandler = new ui.data.floorplan.Floorplan(floorplani.Floorplan_getConstraintsHandler(nativeHandle), this);
    floorplanHelper = new ui.data.floorplan.FloorplanHelper(this);
    utilsHolder = new UtilsHolder();
    floorplanView = new ui.views.floorplan.FloorplanViewState(this);
    visibleRects = new HashSet<>();
    ssnEnabled = ui.data.ssn.SsnSupport.getInstance().isSupported(getPart());
    // The RPM manager exists only when the color scheme enables RPM support, and it is refreshed
    // before the tree first asks it for RPM folders.
    if (ui.frmwork.ColorScheme.getInstance().getBoolean("ENABLE_RPM_SUPPORT_IN_GUI", false)) {
      rpmManager = new ui.data.rpm.RpmManager(this);
    }
    if (rpmManager != null) {
      rpmManager.refresh();
    }
    rebuildPblockTree();
    ui.data.common.CommonSetup.initialize();
    ensureArchitecture();
    ensureRouteApi();
    updateIncrementalFlow();
    loadCellAttrs();
    refreshIfNeeded();
    TclCommandManager.getInstance().addCommandListener((TclCommandManager.TclCommandListener) this);
    if (!isDisposed() && !hasPblocks()) {
      resizeThread = new BackgroundWorker("Resizing Pblock Rect Thread") {
        @Override
        public Object doInBackground() {
          // A session disposed before the worker starts skips the resize.
          if (FloorplanSession.this.isDisposed()) {
            return null;
          }
          long start = ui.data.monitor.perf.PerfLog.now();
          new ui.data.pblockops.PblockRectResizer(FloorplanSession.this, null, 0);
          ui.data.monitor.perf.PerfLog.logElapsed("ResizingPBlockRect:", start, 0.5F);
          return null;
        }

        @Override
        public void done() {
          // Clearing the field lets refreshPblockRects and cleanup see that no resize is running.
          FloorplanSession.this.resizeThread = null;
        }
      };
      resizeThread.start();
    } else {
      long start = ui.data.monitor.perf.PerfLog.now();
      new ui.data.pblockops.PblockRectResizer(this, null, 0);
      ui.data.monitor.perf.PerfLog.logElapsed("ResizingPBlockRect:", start, 0.5F);
    }
    ui.data.monitor.perf.PerfLog.log("Floorplan Instantiated");
  }

  /**
   * getPart is called while partInfo is still null, so it asks the native floorplan for the part.
   */
  private void ensureArchitecture() {
    if (partInfo != null) {
      return;
    }
    ui.data.device.oracle.DeviceInfo part = getPart();
    partInfo = new ui.data.device.oracle.DeviceGrid(floorplani.Floorplan_getArchitecture(nativeHandle), part);
  }

  private void updateIncrementalFlow() {
    incrementalFlow = riri.RIRApi_isIncrFlow(getHandle());
  }

  /**
   * Any running background resize is cancelled before the rects are reset, and the pblock is then
   * attached to every view again.
   */
  private void refreshPblockRects(Pblock pblock) {
    if (resizeThread != null) {
      resizeThread.cancel();
    }
    pblock.resetRects();
    for (CoordHolder view : routeViews) {
      pblock.attachView(view);
    }
  }

  /**
   * Building the route model also creates the physical database on first use; the time taken is
   * logged against a 0.15 threshold.
   */
  private void ensureRouteApi() {
    if (routeApi == null) {
      long start = ui.data.monitor.perf.PerfLog.now();
      routeApi = new ui.data.fed.RouteApi(getPhysDb(), this);
      ui.data.monitor.perf.PerfLog.logElapsed("GUI.Floorplan.getRouteApi", start, 0.15F);
    }
  }

  /**
   * Listeners see begin and end markers of event 53 around the rebuild. The tree and maps are
   * rebuilt while holding the lock on this session, with the macro nodes first, then the root
   * pblock node and its subtree. The model change is announced after the lock is released.
   */
  private void rebuildPblockTree() {
    GuiEvent event = new GuiEvent(53, this);
    event.markBegin();
    fireGuiEvent(event);
    clearReportCache();
    synchronized (this) {
      treeRoot.removeAllChildren();
      pblockMap.clear();
      pblockNodeMap.clear();
      addMacroNodes();
      rootPBlock = getTreeHandler().getRootPblock();
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(rootPBlock);
      treeRoot.add(node);
      buildPblockTree(rootPBlock, node);
    }
    treeModel.nodeStructureChanged(treeRoot);
    event.markEnd();
    fireGuiEvent(event);
  }

  /**
   * Replaces visibleRects with a new set and the collector with a new one, cleaning up the old
   * collector. Placed-only filtering follows the placed-instance color key.
   */
  private void collectPlacedNets() {
    visibleRects = new HashSet<>();
    ui.views.floorplan.PlacedNetFinder finder = new ui.views.floorplan.PlacedNetFinder(this);
    LineCollector collector = new LineCollector();
    finder.collectNets(collector);
    if (placedRectView != null) {
      placedRectView.cleanup();
      placedRectView = null;
    }
    placedRectView = new PlacedNetCollector();
    boolean placedOnly = ui.frmwork.ColorScheme.getInstance().isEnabled(ui.frmwork.ColorScheme.ColorKey.PLACED_INSTANCE);
    finder.findPlaced(collector, placedRectView, placedOnly, false);
    ui.views.floorplan.PlacedNetIterator iterator = placedRectView.iterator();
    while (iterator.hasNext()) {
      iterator.next();
      Net net = iterator.current().resolve((Hierarchy) netlistApi);
      visibleRects.add(net);
    }
  }

  /**
   * Sent only when a timing context exists; the event carries the current selection.
   */
  private void fireSelectionRefresh() {
    if (getTimingContext() != null) {
      GuiEvent event = new GuiEvent(102, this, getSelection().getSelectedObjects());
      getHighlighter().fireEvent(event);
    }
  }

  /**
   * The changed object travels as a one-element list in event 100 through the highlighter.
   */
  private void fireObjectChanged(SelectableObject object) {
    GuiEvent event = new GuiEvent(100, this, Collections.singletonList(object));
    getHighlighter().fireEvent(event);
  }

  private void initExtras() {}

  private void unselectRect(PblockRect rect, Object source) {
    if (getSelection().isSelected(rect)) {
      getSelection().clearOfType(source, ObjectType.PBLOCK_RECT);
    }
    if (getHighlighter().getColor(rect) != null) {
      getHighlighter().removeObject(rect);
    }
    if (getSelection().isMarked(rect)) {
      getSelection().unmark(rect, source);
    }
  }

  /**
   * The instances of the pblock are deselected only when the pblock itself was selected. The marks
   * and highlights of the pblock and each of its rects are removed, and one change notice is sent
   * inside the update bracket.
   */
  private void deselectPblock(Pblock pblock, Object source) {
    if (pblock == null) {
      return;
    }
    Pblock resolved = (Pblock) resolveObject((SelectableObject) pblock);
    SelectionModel2 selection = getSelection();
    Highlighter2 highlighter = getHighlighter();
    selection.beginUpdate();
    if (selection.isSelected(resolved)) {
      selection.deselect(resolved, source);
      for (SelectableObject instance : (ArrayList<SelectableObject>) resolved.getInstances()) {
        selection.deselect(instance, source);
      }
    }
    if (selection.isMarked(resolved)) {
      selection.unmark(resolved, source);
    }
    if (highlighter.getColor(resolved) != null) {
      highlighter.removeObject(resolved);
    }
    Iterator rects = resolved.rects();
    while (rects.hasNext()) {
      PblockRect rect = (PblockRect) rects.next();
      if (selection.isSelected(rect)) {
        selection.deselect(rect, source);
      }
      if (highlighter.getColor(rect) != null) {
        highlighter.removeObject(rect);
      }
      if (selection.isMarked(rect)) {
        selection.unmark(rect, source);
      }
    }
    selection.fireChanged(source);
    selection.endUpdate();
  }

  private void selectChipRegions(ui.data.device.chip.Chip slr, Object source) {
    if (instanceFlags.isEnabled(16)) {
      getSelection().select(slr.getClockRegions(getDeviceGrid()), source);
    }
  }

  private void selectChipResources(ui.data.device.chip.Chip slr, Object source) {
    if (instanceFlags.isEnabled(17)) {
      getSelection().select(slr.getSites(getDeviceGrid()), source);
    }
  }

  /**
   * Under flag 15, selects the sites the part lists for the clock region.
   */
  private void selectClockRegionSites(ui.data.device.clock.ClockRegion region, Object source) {
    if (instanceFlags.isEnabled(15)) {
      getSelection().select(getPart().getClockRegionInfo(region).getSites(), source);
    }
  }

  /**
   * Under flag 10, adds the path's cells and then its nets.
   */
  private void selectPathObjects(TimingPath path, Object source) {
    if (!instanceFlags.isEnabled(10)) {
      return;
    }
    new ArrayList<>();
    getSelection().add(path.getCells().iterator(), source);
    getSelection().add(path.getNets().iterator(), source);
  }

  /**
   * Under flag 1, selects every rect; the result is true when the pblock has rects, whether or not
   * each selection was accepted.
   */
  private boolean selectPblockRects(Pblock pblock, Object source) {
    boolean selected = false;
    if (!instanceFlags.isEnabled(1)) {
      return selected;
    }
    Iterator rects = pblock.rects();
    while (rects.hasNext()) {
      getSelection().select((SelectableObject) rects.next(), source);
      selected = true;
    }
    return selected;
  }

  private void selectPblockInstances(Pblock pblock, Object source) {
    if (instanceFlags.isEnabled(0) && !getRootPBlock().equals(pblock)) {
      getSelection().add(pblock.getInstances().iterator(), source);
    }
  }

  /**
   * Under flag 6, selects the RPM's cell instances and reports whether any selection was accepted.
   */
  private boolean selectRpmInstances(ui.data.rpm.RpmEntry rpm, Object source) {
    boolean selected = false;
    if (!instanceFlags.isEnabled(6)) {
      return selected;
    }
    ui.data.ahier.InstanceIterator instances = rpm.instanceIterator();
    while (instances.hasNext()) {
      HierarchyNode instance = instances.nextInstance();
      if (instance instanceof CellInstance && getSelection().select(instance, source)) {
        selected = true;
      }
    }
    return selected;
  }

  /**
   * Without RPM support nothing is done; otherwise, under flag 6, the subgroup's instances are
   * added.
   */
  private void selectRpmSubgroup(ui.data.rpm.RpmSubGroup subgroup, Object source) {
    boolean enabled = instanceFlags.isEnabled(6);
    if (rpmManager == null) {
      return;
    }
    if (enabled) {
      Collection instances = rpmManager.getInstances(subgroup);
      getSelection().add(instances.iterator(), source);
    }
  }

  /**
   * Under flag 7, selects every port placed on a pin of the bank; true when at least one port was
   * found.
   */
  private boolean selectBankSignals(IOBank bank, Object source) {
    boolean selected = false;
    if (!instanceFlags.isEnabled(7)) {
      return selected;
    }
    ui.data.device.lists.SiteIterator pins = bank.pinIterator();
    while (pins.hasNext()) {
      PackagePin pin = pins.nextPin();
      ui.data.signal.PortIterator ports = netlistApi.getSigTree().getPortsAt(this, pin);
      while (ports.hasNext()) {
        Signal2 port = ports.nextPort();
        getSelection().select(port, source);
        selected = true;
      }
    }
    return selected;
  }

  /**
   * Does nothing after cleanup or while suspended. Otherwise it re-reads the NoC state by force,
   * clears needsRefresh, refreshes RPMs, rebuilds the pblock tree, and then rebuilds the
   * connection groups and views.
   */
  private void refreshIfNeeded() {
    if (disposed) {
      return;
    }
    if (suspendDepth > 0) {
      return;
    }
    updateNocState(true);
    needsRefresh = false;
    if (rpmManager != null) {
      rpmManager.refresh();
    }
    rebuildPblockTree();
    refresh();
  }

  /**
   * Recomputes the nets shown in all views, then clears this view's net infos and caches so they
   * are drawn again.
   */
  private void updateView(CoordHolder view) {
    updateVisibleNets();
    view.clearNetInfos();
    view.clearNetCaches();
    fireSelectionRefresh();
  }

  /**
   * The root pblock is not attached, since the iterator leaves it out.
   */
  private void attachView(CoordHolder view) {
    Iterator pblocks = pblockIterator(false);
    while (pblocks.hasNext()) {
      ((Pblock) pblocks.next()).attachView(view);
    }
  }

  /**
   * Nothing changes when the part is already compatible; otherwise the native list is rewritten
   * with the part appended.
   */
  public void addCompatPart(ui.data.device.oracle.DeviceInfo part) {
    if (getCompatParts().contains(part, true)) {
      return;
    }
    ui.data.device.lists.DeviceList2 parts = new ui.data.device.lists.DeviceList2(createCompatPartIterator());
    parts.add(part);
    floorplani.Floorplan_setCompatParts(nativeHandle, parts.getHandle());
  }

  public void addGuiEventListener(GuiEventListener listener) {
    eventDispatcher.addListener(listener);
  }

  /**
   * Appends one node per macro to the model root, after any children already there.
   */
  private void addMacroNodes() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
    for (ui.data.pconstr.MacroConstraint macro : getMacros()) {
      root.add(new DefaultMutableTreeNode(macro));
    }
  }

  /**
   * Owns a native clock-region stats object, freed by releaseNative.
   */
  public static class ClockRegionStatsTask extends OwnedWrapper implements FloorplanSession.StatsCanceller {
    public ClockRegionStatsTask(FloorplanSession session, ui.data.device.clock.ClockRegion region) {
      handle = statsi.new_ClockRegionStats(session.getHandle(), region.getHandle());
      owned = true;
    }

    @Override
    public void cancel() {
      // A failure while cancelling is swallowed; the finally block logs the cancel notice whether
      // or not it failed.
      try {
        statsi.ClockRegionStats_cancelStatsComputation(handle);
      } catch (Exception e) {
        return;
      } finally {
        AppEnvironment.logInfo("Cancelling CR stats computation");
      }
    }

    @Override
    public void releaseNative() {
      statsi.delete_ClockRegionStats(handle);
    }

    public long getReportDocument() {
      return statsi.ClockRegionStats_getReportDocument(handle);
    }
  }

  /**
   * Owns a native pblock stats object, freed by releaseNative; its report element is wrapped with
   * this task as owner.
   */
  public static class PBlockStatsTask extends OwnedWrapper implements FloorplanSession.StatsCanceller {
    public PBlockStatsTask(FloorplanSession session, Pblock pblock) {
      handle = statsi.new_PBlockStats__SWIG_0(session.getHandle(), pblock.getHandle());
      owned = true;
    }

    @Override
    public void cancel() {
      try {
        statsi.PBlockStats_cancelStatsComputation(handle);
      } catch (Exception e) {
        return;
      } finally {
        AppEnvironment.logInfo("Cancelling PB stats computation");
      }
    }

    @Override
    public void releaseNative() {
      statsi.delete_PBlockStats(handle);
    }

    public long getReportDocument() {
      return statsi.PBlockStats_getReportDocument(handle);
    }

    public XmlNode getReportElement() {
      return new XmlNode(statsi.PBlockStats_getReportElement(handle), this);
    }
  }

  /**
   * Owns a native SLR stats object, freed by releaseNative.
   */
  public static class SlrStatsTask extends OwnedWrapper implements FloorplanSession.StatsCanceller {
    public SlrStatsTask(FloorplanSession session, ui.data.device.chip.Chip slr) {
      handle = statsi.new_SLRStats(session.getHandle(), slr.getHandle());
      owned = true;
    }

    @Override
    public void cancel() {
      try {
        statsi.SLRStats_cancelStatsComputation(handle);
      } catch (Exception e) {
        return;
      } finally {
        AppEnvironment.logInfo("Cancelling SLR stats computation");
      }
    }

    @Override
    public void releaseNative() {
      statsi.delete_SLRStats(handle);
    }

    public long getReportDocument() {
      return statsi.SLRStats_getReportDocument(handle);
    }
  }

  /**
   * Thin calls on the native tree handler. The Pblocks it returns are new wrappers, so callers
   * pass them through getPblock to get the session's objects.
   */
  public static class TreeHandlerWrapper extends NativeWrapper {
    public TreeHandlerWrapper(long handle) {
      super(handle);
    }

    public void appendInstance(Pblock pblock, CellInstance instance) {
      floorplani.TreeHandler_appendInstance(handle, pblock.getHandle(), instance.getHandle());
    }

    public void appendInstances(Pblock pblock, ui.data.netlist.lists.CellEditCommand instances) {
      floorplani.TreeHandler_appendInstances(handle, pblock.getHandle(), instances.getHandle());
    }

    public void appendPblock(Pblock parent, Pblock child) {
      floorplani.TreeHandler_appendPBlock(handle, parent.getHandle(), child.getHandle());
    }

    public Pblock createPblock(String name) {
      return new Pblock(floorplani.TreeHandler_createPBlock(handle, name));
    }

    /**
     * A native handle of 0 gives null instead of a wrapper.
     */
    public Pblock findPblock(String name) {
      long pblockHandle = floorplani.TreeHandler_getPBlock(handle, name);
      if (pblockHandle != 0L) {
        return new Pblock(pblockHandle);
      }
      return null;
    }

    public Pblock getPblockForInstance(CellInstance instance) {
      long pblockHandle = floorplani.TreeHandler_getPBlockForInstance(handle, instance.getHandle());
      if (pblockHandle == 0L) {
        return null;
      }
      return new Pblock(pblockHandle);
    }

    public Pblock getRootPblock() {
      return new Pblock(floorplani.TreeHandler_getRootPBlock(handle));
    }

    public boolean isTreeRoot(CellInstance instance) {
      return floorplani.TreeHandler_isInstATreeRoot(handle, instance.getHandle());
    }

    public boolean isTopCellViewPblock(Pblock pblock) {
      return floorplani.TreeHandler_isTopCellViewPBlock(handle, pblock.getHandle());
    }

    public void renamePblock(Pblock pblock, String name) {
      floorplani.TreeHandler_renamePBlock(handle, pblock.getHandle(), name);
    }
  }

  /**
   * Owns the native utils object. cleanup frees it once and zeroes the handle, so a second cleanup
   * does nothing.
   */
  private class UtilsHolder extends OwnedWrapper {
    private UtilsHolder() {
      super(floorplani.new_Utils(), true);
    }

    public void cleanup() {
      if (handle != 0L) {
        floorplani.delete_Utils(handle);
        handle = 0L;
      }
    }

    @Override
    public void releaseNative() {
      floorplani.delete_Utils(handle);
    }

    /**
     * The pblock is passed by its base handle together with the session's handle.
     */
    private int primitiveCount(Pblock pblock) {
      return floorplani.Utils_primitiveCount(handle, pblock.getBaseHandle(), FloorplanSession.this.getHandle());
    }
  }

  private static boolean isSingleDirection(Terminal.Direction direction) {
    return Arrays.asList(Terminal.Direction.singleValues()).contains(direction);
  }

  // Returns the value shared by all ports, or null when they differ.
  private static <T> T commonValue(Collection<Signal2> ports, ui.utils.func.Transformer<T, Signal2> transformer) {
    assert transformer != null : "transformer function must not be null";
    Object common = null;
    if (ports != null) {
      for (Signal2 port : ports) {
        Object value = transformer.transform(port);
        if (common == null) {
          common = value;
        }
        if (common != null && common.equals(value)) {
          continue;
        }
        return null;
      }
    }
    return (T) common;
  }

  /**
   * Static helper that flattens collections and Object arrays and then picks the objects of the
   * wanted type. Ports, terminals, inst terms and package pins come from the session's collectors,
   * and netlist terminals are the ports' netlist ports. Bels come from the bels of the collected
   * pins, plus the object itself when it is a bel. For net types, a bus net gives its bits. Any
   * other object is kept only when it is already of the type.
   */
  public static <T> List<T> collect(FloorplanSession session, Object object, Class<T> type) {
    LinkedHashSet set = new LinkedHashSet<>();
    if (object != null) {
      if (Collection.class.isAssignableFrom(object.getClass())) {
        for (Object element : (Collection) object) {
          set.addAll(collect(session, element, type));
        }
      } else if (object.getClass().isArray()) {
        Object[] elements = (Object[]) object;
        for (Object element : elements) {
          set.addAll(collect(session, element, type));
        }
      } else if (type.equals(Signal2.class)) {
        set.addAll(session.getSignals(object));
      } else if (type.equals(ui.data.netlist.Terminal.class)) {
        for (Signal2 port : session.getSignals(object)) {
          set.add(port.getNetlistPort());
        }
      } else if (type.equals(InstTerm.class)) {
        set.addAll(session.getInstTerms(object));
      } else if (type.equals(ui.data.netlist.InstTerm.class)) {
        for (InstTerm instTerm : session.getInstTerms(object)) {
          if (instTerm instanceof ui.data.netlist.InstTerm) {
            set.add(instTerm);
          }
        }
      } else if (type.equals(PackagePin.class)) {
        set.addAll(session.getPackagePins(object));
      } else if (type.equals(ui.data.device.bel.Bel.class)) {
        if (object instanceof ui.data.device.bel.Bel) {
          set.add(object);
        }
        for (Iterator pins = collect(session, object, PackagePin.class).iterator(); pins.hasNext();) {
          PackagePin pin = (PackagePin) pins.next();
          ui.data.device.bel.Bel bel = pin.getBel();
          if (bel != null) {
            set.add(bel);
          }
        }
      } else if (Net.class.isAssignableFrom(type) && (object instanceof BusNet || object instanceof Net)) {
        if (object instanceof BusNet) {
          ui.data.ahier.HierNetIterator bits = ((BusNet) object).bitIterator();
          while (bits.hasNext()) {
            set.add(bits.nextNet());
          }
        } else {
          set.add(object);
        }
      } else if (type.isAssignableFrom(object.getClass())) {
        set.add(object);
      }
    }
    return new ArrayList<>(set);
  }

  /**
   * The first port's direction is the reference. Any port whose direction is not a single value,
   * or differs from it, gives MIXEDBUS: [IN, IN] gives IN, while [IN, OUT] gives MIXEDBUS. An
   * empty or null collection gives UNKNOWN.
   */
  public static Terminal.Direction getCommonDirection(Collection<Signal2> ports) {
    Terminal.Direction common = Terminal.Direction.UNKNOWN;
    if (ports != null) {
      for (Signal2 port : ports) {
        Terminal.Direction direction = port.getDirection();
        if (common == Terminal.Direction.UNKNOWN) {
          common = direction;
        }
        if (isSingleDirection(direction) && common == direction) {
          continue;
        }
        return Terminal.Direction.MIXEDBUS;
      }
    }
    return common;
  }

  // -- what placement queries need from the session ------------------------------------------

  /** The netlist the session shows. */
  public NetlistTreeView getNetlistApi() {
    return netlistApi;
  }

  /** Same as getDeviceGrid. */
  public ui.data.device.oracle.DeviceGrid getPartHolder() {
    return getDeviceGrid();
  }

  /** The site oracle of the device, or null without a device. */
  public ui.data.device.oracle.DeviceOracle getPartSpec() {
    ui.data.device.oracle.DeviceGrid grid = getDeviceGrid();
    return grid != null ? grid.getDeviceOracle() : null;
  }

  /** Whether the hierarchical design data is loaded. */
  public boolean isHdReady() {
    // Checks the native handle only, without creating the HD manager wrapper.
    return floorplani.Floorplan_getHDMgr(nativeHandle) != 0;
  }

  /** Same as getDevicePackage: the package of the device, with its pins, banks and I/O standards. */
  public ui.data.device.packaging.BankNamer getPartDevice() {
    return getDevicePackage();
  }

  /** The part that placement data is matched against: the session's part. */
  public ui.data.device.oracle.DeviceInfo getMatchAlias() {
    return getPart();
  }

  /** The native object that holds the design-specific attributes; a design keeps them in its project. */
  public ui.data.common.NativeWrapper getDesignSpecificAttrs() {
    return this;
  }

  /** The native object at the root of the session's project data; the session itself here. */
  public ui.data.common.NativeWrapper getProjectRoot() {
    return this;
  }

  /** Same as getRpmManager. */
  public ui.data.rpm.RpmStore getRpmStore() {
    return rpmManager;
  }

  /** The drawing files of the session's device. */
  public ui.data.xgd.DeviceFiles getDeviceFiles() {
    ui.data.device.oracle.DeviceGrid grid = getDeviceGrid();
    return new ui.data.xgd.DeviceFiles(grid != null ? grid.getXgdSession() : null);
  }

  /** The memory groups of the design, or null when it has none. */
  public ui.data.netlist.memgroup.MemGroupDb getMemGroups() {
    // A native handle of 0 means the design has no memory groups.
    long handle = floorplani.Floorplan_getMemGroupDb(nativeHandle);
    return handle != 0 ? new ui.data.netlist.memgroup.MemGroupDb(handle) : null;
  }

  /** The sites the ports of the object (a port, bus, group or interface) are placed on. */
  public Collection<Site> collectPlaceSites(Object object) {
    LinkedHashSet<Site> sites = new LinkedHashSet<>();
    for (Signal2 port : netlistApi.getSigTree().getSignals(this, object)) {
      Site site = getSiteOf(port);
      if (site != null) {
        sites.add(site);
      }
    }
    return sites;
  }

  /** The package pins the ports of the object are placed on. */
  public Collection<PackagePin> getPackagePinsOf(Object object) {
    SignalTree signals = netlistApi.getSigTree();
    LinkedHashSet<PackagePin> pins = new LinkedHashSet<>();
    for (Signal2 port : signals.getSignals(this, object)) {
      PackagePin pin = signals.getPackagePin(this, port);
      if (pin != null) {
        pins.add(pin);
      }
    }
    return pins;
  }

  /** Whether the I/O standard is valid for all the ports, where they are placed. */
  public boolean isIOStandardValid(Collection<? extends Signal2> ports, IOStandard standard) {
    return floorplani.Floorplan_isIOStandardValid(nativeHandle, new ui.data.netlist.model.NetList(ports).getPointer(),
        standard != null ? standard.getPointer() : 0L);
  }

  /** Whether the I/O standard belongs to a family that the banks of the ports can take. */
  public boolean canMatchFamily(Collection<? extends Signal2> ports, IOStandard standard) {
    return floorplani.Floorplan_canMatchIOStandardFamily(nativeHandle, new ui.data.netlist.model.NetList(ports).getPointer(),
        standard != null ? standard.getPointer() : 0L);
  }

  /** The signal group that holds all the ports, or null when they are in none. */
  public SignalGroup findGroup(Collection<? extends Signal2> ports) {
    // A native handle of 0 means no signal group holds all the ports.
    long group = floorplani.Floorplan_findSignalGroup(nativeHandle, new ui.data.netlist.model.NetList(ports).getPointer());
    return group != 0 ? new SignalGroup(group) : null;
  }

  /**
   * The objects with every whole bus given as its bits replaced by the bus, and every whole net
   * bundle given as its terminals replaced by the bundle; the other objects stay as they are.
   */
  public List<Object> flattenNetlist(Collection<?> objects) {
    // Example: with a[0] to a[3] of a 4-bit bus all given, each bit becomes the bus, and the set
    // keeps it once at the first bit's place. If a[2] is missing, the bits stay. A bundle needs
    // every one of its terminals in the input. Input order is kept otherwise.
    SignalTree signals = netlistApi.getSigTree();
    LinkedHashSet<Object> given = new LinkedHashSet<Object>(objects);
    LinkedHashSet<Object> result = new LinkedHashSet<Object>();
    for (Object object : objects) {
      Object flat = object;
      if (object instanceof Signal2) {
        SignalBus bus = signals.getBusOfBit((Signal2) object);
        if (bus != null && given.containsAll(bus.getBits())) {
          flat = bus;
        }
      } else if (object instanceof Terminal) {
        AHNetBundle bundle = ((Terminal) object).getBundle();
        if (bundle != null) {
          boolean whole = true;
          for (TerminalIter it = bundle.terminalIterator(); whole && it.hasNext();) {
            whole = given.contains(it.nextTerminal());
          }
          if (whole) {
            flat = bundle;
          }
        }
      }
      result.add(flat);
    }
    return new ArrayList<Object>(result);
  }

  // ---------------------------------------------------------------------------------------
  // Timing results by the result types of the timing views
  // ---------------------------------------------------------------------------------------

  public boolean hasTimingResult(String name, ui.data.timing.TimingReport2.TimingResultType type) {
    // The view's result type is turned into a report kind by id.
    return hasTimingResults(name, TimingReport.Kind.fromId(type.getId()));
  }

  /** A results name of the type not yet taken: prefix1, prefix2, and so on. */
  public String uniqueTimingName(String prefix, ui.data.timing.TimingReport2.TimingResultType type) {
    return newTimingResultsName(prefix, TimingReport.Kind.fromId(type.getId()));
  }

  /** The loaded results of the given types, in iteration order. */
  public ArrayList<ui.data.timing.TimingReport2> getReportsForStatuses(
      ArrayList<ui.data.timing.TimingReport2.TimingResultType> types) {
    // Each type is turned into a report kind by id. A session that is a FloorplanDesign gets
    // reports tied to it; any other gets plain wrappers of the same handles.
    ArrayList<TimingReport.Kind> kinds = new ArrayList<>();
    for (ui.data.timing.TimingReport2.TimingResultType type : types) {
      kinds.add(TimingReport.Kind.fromId(type.getId()));
    }
    ArrayList<ui.data.timing.TimingReport2> reports = new ArrayList<>();
    for (TimingReport report : getTimingResultsOfKinds(kinds)) {
      reports.add(this instanceof FloorplanDesign
          ? new ui.data.timing.TimingReport2((FloorplanDesign) this, report.getHandle())
          : new ui.data.timing.TimingReport2(report.getHandle()));
    }
    return reports;
  }

  /** Whether the timing engine of the session is set up. */
  public boolean hasTimingData() {
    // The timing engine counts as set up when the native handle is not 0.
    return getStaHandle() != 0L;
  }

  // ---------------------------------------------------------------------------------------
  // Values shared by ports, as the port commands compare them
  // ---------------------------------------------------------------------------------------

  /** The drive strength shared by all ports, or -1 when they differ or one has none. */
  public int commonIntValueList(List<Signal2> ports) {
    // Example: drives [8, 8] give 8, and [8, 12] give -1; a common value is unboxed to int.
    SignalTree signals = netlistApi.getSigTree();
    Integer drive = (Integer) commonValue(ports, new ui.utils.func.Transformer() {
      @Override
      public Object transform(Object object) {
        return signals.getDrive(FloorplanSession.this, (Signal2) object);
      }
    });
    return drive != null ? drive : -1;
  }

  /** The slew type shared by all ports, or null when they differ. */
  public ui.data.device.SlewType commonTileList(List<Signal2> ports) {
    SignalTree signals = netlistApi.getSigTree();
    return (ui.data.device.SlewType) commonValue(ports, new ui.utils.func.Transformer() {
      @Override
      public Object transform(Object object) {
        return signals.getSlew(FloorplanSession.this, (Signal2) object);
      }
    });
  }

  public OffChipTerm commonMacroList(List<Signal2> ports) {
    return getCommonOffChipTerm(ports);
  }

  // ---------------------------------------------------------------------------------------
  // Views that follow the selection through the design's event bus
  // ---------------------------------------------------------------------------------------

  /** Lets the view hear selection changes of the design. */
  public void register(Object view) {
    // The selection model keeps the view and sends it later selection changes.
    getSelection().register(view);
  }

  public void unregister(Object view) {
    getSelection().unregister(view);
  }

  /** Makes the objects the selection, as when they are clicked in a view. */
  public void dispatch(Iterator<SelectableObject> objects, Object source) {
    // Replaces the whole selection with the given objects.
    getSelection().setSelection(objects, source);
  }

  /** Selects the objects a link of a report names, so the views show them. */
  public void openItems(Iterator<SelectableObject> objects, Object source) {
    getSelection().setSelection(objects, source);
  }

  // ---------------------------------------------------------------------------------------
  // Other queries of the views
  // ---------------------------------------------------------------------------------------

  /** The memory solution of the design's math engine memories, or null when there is none. */
  public ui.data.netlist.me.MeSolution getMeSolution() {
    long solution = floorplani.Floorplan_getMeSolution(nativeHandle);
    return solution != 0L ? new ui.data.netlist.me.MeSolution(solution) : null;
  }

  /** The first selected pblock, the one the pblock tools work on; null when none is selected. */
  public Pblock getCurrentPblock() {
    // The selection's first PBLOCK object.
    return (Pblock) getSelection().getFirstOfType(ObjectType.PBLOCK);
  }

  /** The number of instances in the netlist. */
  public int getInstanceCount() {
    return netlistApi != null ? netlistApi.getSize() : 0;
  }

  /** Port directions can be changed unless the design is read-only. */
  public boolean isDirectionEditable() {
    return !isReadOnly();
  }

  /** The route status is not shown while the route engine is busy or absent. */
  public boolean isRouteStatusHidden() {
    // isRouteApiIdle already needs a route model, so the first test only makes the absent case
    // explicit.
    return !hasRouteApi() || !isRouteApiIdle();
  }

  public boolean isRouteStatusDisabled() {
    return isRouteStatusHidden();
  }

  /** Tells the design apart from other open designs, as the key of views cached for it. */
  public Object getDesignKey() {
    // The hex form of the native pointer, which stays the same for the life of the design.
    return getHexPointer();
  }

  /** Adds a listener to the GUI events of this session. */
  public void addListener(GuiEventListener listener) {
    addGuiEventListener(listener);
  }

  public void removeListener(GuiEventListener listener) {
    removeGuiEventListener(listener);
  }

  /** Tells the listeners of this session that the design changed, so its views redraw. */
  public void fireDesignChanged() {
    // Event 85 with this session as source reaches every listener added through
    // addGuiEventListener.
    fireGuiEvent(new GuiEvent(GuiEvent.EVENT_85, this));
  }

  /**
   * Fires the GUI event of a finished step (such as 51 after pblocks were placed), after the
   * pblock tree and the views were rebuilt.
   */
  public void setPhase(int eventType) {
    reloadAndFire(eventType);
  }

  /**
   * The pblocks that may hold a pblock drawn over the given extent: the candidate parents of
   * getCandidateParents, for an extent given as a plain rectangle.
   */
  public ArrayList<Pblock> computeParents(ui.data.common.Rect rect, PblockRect pblockRect, Pblock pblock) {
    // A Region is used as it is; any other rect is wrapped as a Region on the same native handle
    // with the extra flag false.
    ui.data.common.Region region = rect instanceof ui.data.common.Region
        ? (ui.data.common.Region) rect : new ui.data.common.Region(rect.getHandle(), false);
    return getCandidateParents(region, pblockRect, pblock);
  }

  /** Finds a net by one of its alias names inside a cell; the whole design when the cell is null. */
  public ui.data.netlist.Net findNetByAlias(String alias, CellDefinition cell) {
    // A null cell is passed as handle 0, and a native result of 0 gives null.
    long net = ui.data.ahier.ahieri.AHHierarchy_findNetByAlias(nativeHandle, alias,
        cell != null ? cell.getNativeHandle() : 0);
    return net != 0 ? new ui.data.netlist.Net(net) : null;
  }

  /** The netlist of the design: the root its browsers and menus start from. */
  public NetlistTreeView getDataRoot() {
    return getNetlist();
  }

  /** The netlist, as the hierarchy that instance menus work on. */
  public NetlistTreeView getDesignContext() {
    return getNetlist();
  }

  /** The netlist, which names instances by their hierarchical path. */
  public NetlistTreeView getNameFormat() {
    return getNetlist();
  }

  /** The architecture of the design's part; null without a part. */
  public ui.data.device.arch.ArchitectureRef getArch() {
    // Null when the session has no part.
    return getPart() != null ? getPart().getArch() : null;
  }

  /** The device of the design. */
  public ui.data.device.oracle.DeviceGrid getDevice() {
    return getDeviceGrid();
  }

  /** Speed models are read through the route model, so they are there when it is. */
  public boolean isSpeedModelsAvailable() {
    // getRouteApiOrCreate assigns a new route model whenever none exists, so the result is true
    // unless that construction throws.
    return getRouteApiOrCreate() != null;
  }

  /** Reuse of placement and routing applies to the incremental flow only. */
  public boolean isReuseEnabled() {
    return isIncrementalFlow();
  }

  /** Whether pin tables show the reused state of pins: in the incremental flow. */
  public boolean getPinOptions() {
    return isIncrementalFlow();
  }

  /** Lets go of a timing path that a view no longer holds: it leaves the selection and highlights. */
  public void release(TimingPath path) {
    // A null path is ignored; otherwise it leaves both the selection and the highlights.
    if (path == null) {
      return;
    }
    getSelection().remove(path, this);
    getHighlighter().removeObject(path);
  }

  /** The package pins of the selected rows (pins, byte groups, banks and folders). */
  public List<PackagePin> collectObjects(Set<?> rows) {
    return collectPackagePins(rows);
  }

  /** The ports placed on the package pins of the selected rows. */
  public List<Signal2> collectOwners(Set<?> rows) {
    return collectSignals(rows);
  }

  /** The ports of a bus, interface, terminal or bundle. */
  public List<Signal2> getSignalsOf(Object object) {
    return collectSignals(object);
  }

  /**
   * Collects into values the values that the property takes on the design's objects of the type.
   * Returns false when the engine keeps no value list for the property.
   */
  public boolean collectPropertyValues(String objectType, ui.data.common.CommonOption property,
      ui.data.common.filter.StringList values) {
    // A null property is passed as handle 0; values is filled by the native call.
    return floorplani.Floorplan_collectPropertyValues(nativeHandle, objectType,
        property != null ? property.getHandle() : 0L, values.getHandle());
  }

  /** The primitive types of the design's library, as group.subgroup.type paths. */
  public ui.data.common.filter.StringList getPrimitiveTypes() {
    ui.data.common.filter.StringList types = new ui.data.common.filter.StringList();
    floorplani.Floorplan_getPrimitiveTypes(nativeHandle, types.getHandle());
    return types;
  }

  /** Whether nets of the design still wait to be routed, fully or in part. */
  public boolean hasPendingRoutes() {
    // False without a route model; this check does not create one.
    return hasRouteApi() && (getRouteApi().hasUnroutedNets() || getRouteApi().hasAnyPartialNets());
  }

  /** The pblock as the cell instance of the hierarchy it stands for. */
  public HierarchyNode toHierNode(Pblock pblock) {
    // When the factory makes no instance from the handle, the pblock itself is returned.
    HierarchyNode node = ui.data.ahier.HierFactory.createInstance(pblock.getHandle());
    return node != null ? node : pblock;
  }

  /** The service that draws the design's nets, made on first use. */
  public ui.views.floorplan.NetDrawService getNetDrawService() {
    // Created on first use; cleanup drops the reference.
    if (netDrawService == null) {
      netDrawService = new ui.views.floorplan.NetDrawService(this);
    }
    return netDrawService;
  }

  /** The nets drawn in the device views: those joining placed instances. */
  public ArrayList<Net> getNets() {
    return getVisibleRects();
  }

  /** The session runs the Tcl commands its dialogs build: this one. */
  public FloorplanSession getCommandTarget() {
    return this;
  }

  /** Runs a Tcl command, echoing it to the log when log is set; returns the completion code. */
  public int runCommand(String command, boolean log) {
    return TclCommandManager.getInstance().evalAndMaybeLog(command, log);
  }

  /** Registers a package view that shows this design. */
  public void addView(ui.views.packageview.PackageView view) {
    // A view already in the list is not added a second time, so repeated calls repaint it only
    // once.
    if (!packageViews.contains(view)) {
      packageViews.add(view);
    }
  }

  public void removeView(ui.views.packageview.PackageView view) {
    packageViews.remove(view);
  }

  /** Instances may be edited in the device views unless the design is read-only. */
  public boolean hasInstanceEditing() {
    return !isReadOnly();
  }

  /** The device views draw a large netlist the fast way, without auto panning. */
  public boolean isFastRendering() {
    // False without a netlist; otherwise the netlist decides whether it is large.
    return getNetlist() != null && getNetlist().isLarge();
  }

  /** Whether the device has the newer routing architecture. */
  public boolean isNewRoutingArch() {
    return floorplani.Floorplan_isNewRoutingArch(nativeHandle);
  }

  /** Whether the device's routing is segmented. */
  public boolean isSegmentedRouting() {
    return floorplani.Floorplan_isSegmentedRouting(nativeHandle);
  }

  /** Whether the I/O standards of the design's ports are locked, so they cannot be edited. */
  public boolean isIoStandardLocked() {
    return floorplani.Floorplan_isIoStandardLocked(nativeHandle);
  }

  /**
   * The timer of the design, with the sources of its clocks. Made on each call, since the engine
   * makes a new timer when the design's timing is brought up again.
   */
  public ui.data.timing.DesignTiming getTiming() {
    return new ui.data.timing.DesignTiming(getStaHandle());
  }
}
