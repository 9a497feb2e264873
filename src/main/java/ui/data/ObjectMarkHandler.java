package ui.data;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.data.addr.AddrSegment;
import ui.data.addr.AddressNode;
import ui.data.addr.AddressPathData;
import ui.data.addr.AddressTree;
import ui.data.addr.BlockDesign;
import ui.data.addr.ObjectSnapshot;
import ui.data.chipscope.CompareValue;
import ui.data.chipscope.DebugCore;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeIterator;
import ui.data.chipscope.ProbeList;
import ui.data.chipscope.ProbePortSource;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.design.FileSetChangeSummary;
import ui.data.design.SrcFile;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.HwTargetList;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.netlist.Terminal;
import ui.data.traffic.DataPath;
import ui.data.noc.NocChannel;
import ui.data.noc.NocComponent;
import ui.data.noc.NocPort;
import ui.data.traffic.NocTrafficInst;
import ui.data.traffic.TrafficNet;
import ui.data.signal.BusBitSignal;
import ui.data.signal.PortIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalBus2;
import ui.data.signal.SignalBusIter;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalIterator;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.selectioni;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.HighlightColor;
import ui.utils.ToolUtils;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.messages.MessageDialogBase;

/**
 * <p>A mark handler allows capability to selectively highlight objects and track those objects.</p>
 *
 * <p>Marking an object means that the object state is maintained beyond the life of the selection.
 * The mark can be removed by user action or events from tool interaction beyond the GUI.</p>
 *
 * <p>Marked objects can be tracked across designs and projects. If there is an object set with a mark applied,
 * and the state of the design changes such that the object is moved this mark handler will also selectively
 * update the mark set to reflect that same object. If the object can no longer be found due to some change
 * in design it is then removed from the registration set.</p>
 *
 * <p>Marked objects can be tracked across projects during unbuilding and rebuilding of an IP block.</p>
 */

public class ObjectMarkHandler extends SelectionModel2 implements BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener {
  /**
   * These hold selected objects, per-object highlight colors and netlist color groups between
   * refreshSelectionCache and applyCachedSelection. Entries are ObjectReference where one could be
   * built, otherwise the object itself.
   */
  private List      pendingSelection   = new ArrayList();

  private Map<Object, Color> pendingColors      = new HashMap<Object, Color>();

  private Map<Color, Set> pendingColorSets   = new HashMap<Color, Set>();

  /**
   * Backpointer to the design that tracks changes to this mark set.
   */
  private Design project     = null;

  /**
   * Set while the current selection is being recorded to Tcl; mark events are ignored meanwhile.
   */
  private boolean   suppressRecording  = false;

  /**
   * Connect this object with the current session to track objects.
   */
  public void attachProject(Design aProject) {
    this.project = aProject;

    // register self to publisher
    EventBus multiCast = EventBus.getDefault();
    multiCast.register(EventType.SIGNAL_DELETE, project, this);
    multiCast.register(EventType.SIGNAL_BUS_BIT_DELETE, project, this);
    multiCast.register(EventType.SIGNAL_BUS_DELETE, project, this);
    multiCast.register(EventType.SIGNAL_INTERFACE_DELETE, project, this);
    multiCast.register(EventType.RPM_DELETE, project, this);
    multiCast.register(EventType.PROJ_DESIGN_MODE_SET, project.getProject(), this);
    multiCast.register(EventType.CREATE_IP_CATALOG, project.getProject().getIpCatalog(), this);
    multiCast.register(EventType.TIMING_RESULTS_UNLOAD, project.getFloorplanHandle(), this);
    multiCast.register(EventType.DESIGN_ANALYSIS_RESULT_DELETED, project.getFloorplanHandle(), this);
    multiCast.register(EventType.QOR_SUGGESTIONS_RESULT_DELETED, project.getFloorplanHandle(), this);
    multiCast.register(EventType.CLOCK_UTILIZATION_RESULT_DELETED, project.getFloorplanHandle(), this);
    // IP-block events and the block design listener are set up only when the design has an IP
    // block. cleanup() checks the same condition before removing the listener.
    if (project.getIpBlock() != null) {
      multiCast.register(EventType.RSB_REMOVE_OBJECT, project.getIpBlock(), this);
      multiCast.register(EventType.RSB_SCRIPT_TASK,    project.getIpBlock(), this);
      multiCast.register(EventType.RSB_REMOVE_ADDRNETWORK,    project.getIpBlock(), this);
      multiCast.register(EventType.RSB_REMOVE_ADDRASSIGN,     project.getIpBlock(), this);
      multiCast.register(EventType.RSB_UPDATE_ADDRASSIGN,     project.getIpBlock(), this);
      multiCast.register(EventType.RSB_PARAM_PROP,     project.getIpBlock(), this);
      project.getIpBlock().addBlockDesignListener(this);
    }
    if (project.getFloorplanHandle() != null) {
      multiCast.register(EventType.DRC_REMOVED, project.getFloorplanHandle(), this);
      multiCast.register(EventType.METHODOLOGY_REMOVED, project.getFloorplanHandle(), this);
      multiCast.register(EventType.DRC_REPORT_STALE, project.getFloorplanHandle(), this);
      multiCast.register(EventType.METHODOLOGY_REPORT_STALE, project.getFloorplanHandle(), this);
      multiCast.register(EventType.DEBUG_CORE_DELETE, project.getFloorplanHandle(), this);
      multiCast.register(EventType.DEBUG_PORT_DELETE, project.getFloorplanHandle(), this);
      project.getPlanner().addListener(this);
    }
    // Hardware and probe events are registered only in debug mode, with a null source.
    if (project.isDebugMode()) {
      multiCast.register(EventType.HW_SERVER_NEEDS_CLOSE, null, this);
      multiCast.register(EventType.HW_TARGET_NEEDS_CLOSE, null, this);
      multiCast.register(EventType.HW_TARGET_CLOSE, null, this);
      multiCast.register(EventType.HW_TARGET_DELETE, null, this);
      multiCast.register(EventType.HW_DEVICE_UPDATE, null, this);
      multiCast.register(EventType.HW_OBJECT_DELETE, null, this);
      multiCast.register(EventType.HW_MIG_DELETE, null, this);
      multiCast.register(EventType.HW_HBM_DELETE, null, this);
      multiCast.register(EventType.HW_SIO_LINKGROUP_DELETE, null, this);
      multiCast.register(EventType.HW_SIO_LINK_DELETE, null, this);
      multiCast.register(EventType.HW_SIO_SCAN_DELETE, null, this);
      multiCast.register(EventType.HW_SIO_SWEEP_DELETE, null, this);
      multiCast.register(EventType.HW_CFGMEM_DELETE, null, this);
      multiCast.register(EventType.HW_SYSMON_DELETE, null, this);
      multiCast.register(EventType.DEBUG_PROBE_DELETE, null, this);
    }

    project.getProject().addListener(this);
  }

  /**
   * Disconnect this object from the project session to aid in garbage collection.
   */
  public void detachProject() {
    // Only event bus registrations are removed here. The block design, planner and project
    // listeners are removed in cleanup().
    this.project = null;

    // unregister self from publisher
    EventBus multiCast = EventBus.getDefault();
    multiCast.unregisterAll(this);
  }

  /**
   * Handle GUI events that invalidate or restore the cached selection.
   */
  @Override
  public void handleGuiEvent(GuiEvent event) {
    // 41 caches and clears the selection, and 42 restores it. They work as a pair:
    // applyCachedSelection empties the caches, so a second 42 restores nothing.
    switch (event.getType()) {
    case 41:
      refreshSelectionCache();
      break;
    case 42:
      applyCachedSelection();
      break;
    case 158:
      removeTypes(this, Arrays.asList(new ObjectType2[]{ObjectType.DESIGN_GRAPH_NODE, ObjectType.SRC_FILE}));
      break;
    default:
      break;
    }
  }

  /**
   * Local wrapper method.
   */
  private void refreshSelectionCache() {
    // Each selected or highlighted object is wrapped in an ObjectReference tied to the floorplan
    // so it can be found again after the design changes. Objects that ObjectReference rejects with
    // IllegalArgumentException are cached unchanged. All three caches are replaced, not merged, so
    // a second call before applyCachedSelection discards the earlier cache.
    FloorplanSession floorplan = project.getFloorplanHandle();

    // cache selection set
    pendingSelection = new ArrayList(selection.size());
    Object obj = null;
    for (SelectableObject selObj : selection) {
      try{
        obj = new ObjectReference(floorplan, selObj);
      } catch (IllegalArgumentException e){
        obj = selObj;
      }
      try{
        pendingSelection.add(obj);
      } catch (Exception e){

      }
    }

    // cache color set
    pendingColors = new HashMap<Object, Color>(highlightColors.size());
    for (Map.Entry entry : highlightColors.entrySet()) {
      try{
        obj = new ObjectReference(floorplan, (SelectableObject) entry.getKey());
      } catch (IllegalArgumentException e){
        obj = entry.getKey();
      }
      try{
        pendingColors.put(obj, (Color) entry.getValue());
      } catch (Exception e){

      }
    }

    // keep the cache with each combination
    pendingColorSets = new HashMap<Color, Set>(floorplan.getNetlistSelection().getCount2());
    for (Highlighter2.ColorGroup group : floorplan.getNetlistSelection().getHighlightVector()) {
      Set objs = new HashSet(group.size());
      for (SelectableObject selObj : group) {
        try{
          obj = new ObjectReference(floorplan, selObj);
        } catch (IllegalArgumentException e){
          obj = selObj;
        }
        objs.add(obj);
      }
      // skip empty groups
      if (!objs.isEmpty()) {
        pendingColorSets.put(group.getColor(), objs);
      }
    }

    // clear the current selection and highlighting while the objects are cached
    final FloorplanSession design = floorplan;
    // The cache is built on the calling thread first; only clearing the selection, the highlights
    // and the netlist coloring is handed to the event thread.
    ToolUtils.runOnEdt(new Runnable() {
      public void run() {
        clearSelection(ObjectMarkHandler.this);
        clearHighlights(ObjectMarkHandler.this);
        design.getNetlistSelection().removeAll();
      }
    });
  }

  /**
   * Local wrapper method.
   */
  private void applyCachedSelection() {
    // Cached entries are either ObjectReference, resolved again against the current design, or
    // plain selectable objects kept as they were. A reference that resolves to null is dropped, so
    // objects that no longer exist fall out of the restored selection.
    FloorplanDesign design = project.getFloorplanHandle();

    Object obj = null;
    // cache selection set
    final List selectedList = new ArrayList(pendingSelection.size());
    for (Object uncachedObj : pendingSelection) {
      if (uncachedObj instanceof ObjectReference) {
        obj = ((ObjectReference) uncachedObj).resolve(design);
      }
      else {
        assert uncachedObj instanceof SelectableObject : "must be either a proxy object or Selectable";
        obj = uncachedObj;
      }
      if (obj != null) {
        selectedList.add(obj);
      }
    }
    // cache color set
    final Map selectionsByColor = new HashMap(pendingColors.size());
    for (Map.Entry entry : pendingColors.entrySet()) {
      Object currentObj = entry.getKey();
      if (currentObj instanceof ObjectReference) {
        obj = ((ObjectReference) currentObj).resolve(design);
      }
      else {
        assert currentObj instanceof SelectableObject : "must be either a proxy object or Selectable";
        obj = currentObj;
      }
      // Entries are grouped by color again. A color keeps its set even when none of its objects
      // resolve, so highlight() can receive an empty collection for that color.
      Set selObjs = (Set) selectionsByColor.get(entry.getValue());
      if (selObjs == null) {
        selObjs = new HashSet();
      }
      if (obj != null) {
        selObjs.add(obj);
      }
      selectionsByColor.put(entry.getValue(), selObjs);
    }
    // cache the color highlighting groups
    final Map colorSets = new HashMap(pendingColorSets.size());
    for (Color color : pendingColorSets.keySet()) {
      Set objs = new HashSet();
      for (Object refObj : pendingColorSets.get(color)) {
        if (refObj instanceof ObjectReference) {
          obj = ((ObjectReference) refObj).resolve(design);
        }
        else {
          assert refObj instanceof SelectableObject : "must be either a proxy object or Selectable";
          obj = refObj;
        }
        if (obj != null) {
          objs.add(obj);
        }
      }
      // skip empty groups
      if (!objs.isEmpty()) {
        colorSets.put(color, objs);
      }
    }

    // The runnable works only on the local copies built above. The pending caches can therefore be
    // cleared at the end of this method, whenever the event thread gets to run it.
    ToolUtils.runOnEdt(new Runnable() {
      public void run() {
        // selection set
        addToSelection(selectedList, ObjectMarkHandler.this);
        for (Object entry : selectionsByColor.entrySet())
        {
          highlight((Collection)((Map.Entry)entry).getValue(), ((Color)((Map.Entry)entry).getKey()), ObjectMarkHandler.this);
        }

        for (Object entry : colorSets.entrySet()) {
          ((FloorplanSession) design).getNetlistSelection().addAllWithColor((Collection) ((Map.Entry) entry).getValue(), (Color) ((Map.Entry) entry).getKey());
        }

      }
    });
    pendingSelection.clear();
    pendingColors.clear();
    pendingColorSets.clear();
  }

  /**
   * Handle change of state due to RSB unbuilding or rebuilding.
   * Marked platform interfaces are replaced by their counterparts in the rebuilt IP, and the current
   * object follows its replacement.
   */
  @Override
  public void notifyRSBSystemChange(boolean isWaitEvent) {
    // Only the final, non-waiting notification is acted on. Every marked platform interface is
    // replaced by its rebuilt counterpart, and the old marks are removed before the new ones are
    // selected.
    if (!isWaitEvent) {
      SelectableObject oldPortRef = getCurrentObject();
      List<SelectableObject> newMarks = new ArrayList();
      SelectableObject newPortRef = null;
      Collection oldMarks = (getObjectsOfType(RsbObjectType.RSB_PLATFORM_INTERFACE));
      for (SelectableObject old : (Collection<SelectableObject>)oldMarks) {
        SelectableObject newObj = project.getIpBlock().mapToRebuilt(old);
        if (old == oldPortRef) {
          newPortRef = newObj;
        }
        newMarks.add(newObj);
      }
      if (newMarks.size() > 0) {
        // remove old mapped objects and add new mapped objects
        removeObjects(oldMarks.iterator(), this);
        selectObjects(newMarks.iterator(), this);
        // The current object is set last, after the replacement objects are already in the set.
        if (newPortRef != null) {
          setCurrentObject(newPortRef);
        }
      }
    }
  }

  /**
   * Handle events related to marking. When the design changes then marked objects may need to respond as well.
   */
  @Override
  public void handleTclEvent(TclEvent event) {
    EventType evType = (EventType) event.getType();

    // quit if nothing is selected or marked
    if ((getSelectedObjects().size() == 0) && (getHighlightCount() == 0)) {
      return;
    }
    if (evType == EventType.SIGNAL_DELETE) {
      PortIterator pit = new PortIterator(event.getFirstDataPtr());
      SignalIterator sit = pit.createSignalIterator();
      beginBatch();
      while (sit.hasNext()) {
        Signal2 sigOp = sit.nextSignal2();
        // drop from the selection
        unselect(sigOp, this);
        unselect(sigOp.getNet(), this);
        // drop from the marks
        unhighlight(sigOp, this);
        unhighlight(sigOp.getNet(), this);
      }
      endBatch(this);
    } else if (evType == EventType.SIGNAL_BUS_DELETE) {
      SignalBusIter bit = new SignalBus2(event.getFirstDataPtr()).createIter();
      beginBatch();
      while (bit.hasNext()) {
        SignalBus sbOp = bit.nextSignal();
        unselect(sbOp, this);
        unhighlight(sbOp, this);
      }
      // After a bus deletion every PORT object is dropped from the selection inside the batch.
      // PORT highlights are cleared after the batch closes.
      removeType(this, ObjectType.PORT);
      endBatch(this);
      unhighlightType(this, ObjectType.PORT);      
    } else if (evType == EventType.SIGNAL_BUS_BIT_DELETE) {
      long firstPtr = event.getFirstDataPtr();
      // A zero pointer carries no object and is ignored. The hardware delete branches below follow
      // the same rule.
      if (firstPtr != 0) {
        BusBitSignal sbbOp = new BusBitSignal(firstPtr);
        // drop from the selection
        unselect(sbbOp, this);
        unselect(sbbOp.getBitNet(), this);
        // drop from the marks
        unhighlight(sbbOp, this);
        unhighlight(sbbOp.getBitNet(), this);
      }
    } else if (evType == EventType.SIGNAL_INTERFACE_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        SignalInterface siOp = new SignalInterface(llVal);
        unselect(siOp, this);
        unhighlight(siOp, this);
      }
    } else if (evType == EventType.TIMING_RESULTS_UNLOAD) {
      // Result-unload handlers act only on the notification that is not the post event.
      if (event.isNotPostEvent()) {
        removeType(this, ObjectType.PATH);
        unhighlightType(this, ObjectType.PATH);
        removeType(this, ObjectType.NET_SEGMENT);
        unhighlightType(this, ObjectType.NET_SEGMENT);
      }
    }     else if (evType == EventType.DESIGN_ANALYSIS_RESULT_DELETED) {
        if (event.isNotPostEvent()) {
          removeType(this, ObjectType.PATH);
          unhighlightType(this, ObjectType.PATH);
          removeType(this, ObjectType.CONGESTION_REGION);
          unhighlightType(this, ObjectType.CONGESTION_REGION);
        }
      }
    else if (evType == EventType.QOR_SUGGESTIONS_RESULT_DELETED) {
      if (event.isNotPostEvent()) {
        removeType(this, ObjectType.PATH);
        unhighlightType(this, ObjectType.PATH);
        removeType(this, ObjectType.CONGESTION_REGION);
        unhighlightType(this, ObjectType.CONGESTION_REGION);
      }
    }
    else if (evType == EventType.CLOCK_UTILIZATION_RESULT_DELETED) {
      if (event.isNotPostEvent()) {
        removeType(this, ObjectType.CLOCK_DISTRIBUTION);
        unhighlightType(this, ObjectType.CLOCK_DISTRIBUTION);
      }
    }
    // This starts a second if-chain. Since evType is one value, at most one branch of each chain
    // runs.
    if (evType == EventType.RPM_DELETE) {
      if (event.isNotPostEvent()) {
        removeType(this, ObjectType.RPM);
        unhighlightType(this, ObjectType.RPM);
        removeType(this, ObjectType.RPM_GROUP);
        unhighlightType(this, ObjectType.RPM_GROUP);
      }
    }     else if (evType == EventType.DRC_REMOVED || evType == EventType.METHODOLOGY_REMOVED ||
             evType == EventType.METHODOLOGY_REPORT_STALE || evType == EventType.DRC_REPORT_STALE) {
      // Stale or removed DRC and methodology reports drop violations from the selection only.
      // Their highlights stay.
      removeType(this, ObjectType.VIO);

    } else if (evType == EventType.RSB_REMOVE_OBJECT) {
      if (event.isNotPostEvent()) {
        // Selected objects matching the removal snapshot are dropped. An address path also takes
        // its related objects with it.
        ObjectSnapshot snapshot = new ObjectSnapshot(event.getFirstDataPtr(), false);
        BlockDesign.SelectionFilter checker = new BlockDesign.SelectionFilter(snapshot);
        List<SelectableObject> oldMarks = new ArrayList();
        for (SelectableObject um : getSelectedObjects()) {
          if (checker.accepts(um)) {
            oldMarks.add(um);
            if (um instanceof AddressPathData) {
              oldMarks.addAll(((AddressPathData)um).getRelatedObjects());
            }
          }
        }
        if (oldMarks.size() > 0) {
          removeObjects(oldMarks.iterator(), this);
        }
      }
    } else if (evType == EventType.RSB_SCRIPT_TASK) {
      if (event.isNotPostEvent()) {
        List<SelectableObject> oldMarks = new ArrayList();
        for (SelectableObject um : getSelectedObjects()) {
          if (um instanceof AddressPathData) {
            oldMarks.add(um);
            oldMarks.addAll(((AddressPathData)um).getRelatedObjects());
          }
        }
        if (oldMarks.size() > 0) {
          removeObjects(oldMarks.iterator(), this);
        }
      }
    } else if (evType == EventType.RSB_REMOVE_ADDRNETWORK) {
      if (event.isNotPostEvent()) {
        List<SelectableObject> oldMarks = new ArrayList();
        for (SelectableObject um : getSelectedObjects()) {
          if (um instanceof AddressPathData) {
            oldMarks.add(um);
            oldMarks.addAll(((AddressPathData)um).getRelatedObjects());
          }
        }
        if (oldMarks.size() > 0) {
          removeObjects(oldMarks.iterator(), this);
        }
      }
    } else if (evType == EventType.RSB_REMOVE_ADDRASSIGN) {
      if (event.isNotPostEvent()) {
        List<SelectableObject> oldMarks = new ArrayList();
        for (SelectableObject um : getSelectedObjects()) {
          if (um instanceof AddrSegment) {
            oldMarks.add(um);
          }
        }
        if (oldMarks.size() > 0) {
          removeObjects(oldMarks.iterator(), this);
        }
      }
    } else if (evType == EventType.RSB_UPDATE_ADDRASSIGN) {
      // This branch uses the post event, so isValid reports the state after the assignment update.
      // Only invalid address paths and their related objects are removed.
      if (event.isPostEvent()) {
        List<SelectableObject> oldMarks = new ArrayList();
        for (SelectableObject um : getSelectedObjects()) {
          if (um instanceof AddressPathData) {
            AddressPathData apd = (AddressPathData) um;
            if (!apd.isValid()) {
              oldMarks.add(um);
              oldMarks.addAll(apd.getRelatedObjects());
            }
          }
        }
        if (oldMarks.size() > 0) {
          removeObjects(oldMarks.iterator(), this);
        }
      }
    } else if (evType == EventType.RSB_PARAM_PROP) {
      if (event.isNotPostEvent()) {
        List<SelectableObject> oldMarks = new ArrayList();
        for (SelectableObject um : getSelectedObjects()) {
          // A parameter propagation invalidates every selected NoC object, whatever block it
          // belongs to.
          if (um instanceof NocComponent || um instanceof NocTrafficInst || um instanceof NocPort || um instanceof NocChannel || um instanceof TrafficNet || um instanceof DataPath) {
            oldMarks.add(um);
          } else if (um instanceof AddressPathData) {
            oldMarks.add(um);
            oldMarks.addAll(((AddressPathData)um).getRelatedObjects());
          }
        }
        if (oldMarks.size() > 0) {
          removeObjects(oldMarks.iterator(), this);
        }
      }
    } else if (evType == EventType.PROJ_DESIGN_MODE_SET) {
      if (event.isNotPostEvent()) {
        removeType(this, ObjectType.EXP_RUN);
        unhighlightType(this, ObjectType.EXP_RUN);
        removeType(this, ObjectType.EXP_NODE);
        unhighlightType(this, ObjectType.EXP_NODE);
      }
    } else if (evType == EventType.CREATE_IP_CATALOG) {
      if (event.isNotPostEvent()) {
        removeType(this, ObjectType.CORE);
        unhighlightType(this, ObjectType.CORE);
        removeType(this, ObjectType.CORE_INST);
        unhighlightType(this, ObjectType.CORE_INST);
        removeType(this, ObjectType.CORE_IP_REPOSITORY);
        unhighlightType(this, ObjectType.CORE_IP_REPOSITORY);
      }
    }
    else if (evType == EventType.DEBUG_CORE_DELETE) {
      if (event.isNotPostEvent()) {
        List<SelectableObject> oldMarks = new ArrayList();
        ProbeGroupIterator pgi = new DebugCore(event.getFirstDataPtr()).createProbeGroupIterator();
        while (pgi.hasNext()) {
          oldMarks.addAll(pgi.nextGroup().getGroupProbes());
        }
        // Each call gets its own iterator, because the first call consumes the one it receives.
        removeObjects(oldMarks.iterator(), this);
        unhighlightObjects(oldMarks.iterator(), this);
      }
    }
    else if (evType == EventType.DEBUG_PORT_DELETE) {
      if (event.isNotPostEvent()) {
        List<SelectableObject> oldMarks = new ArrayList();
        ProbeIterator pi = new ProbePortSource(event.getFirstDataPtr()).createProbeIterator();
        while (pi.hasNext()) {
          oldMarks.addAll(pi.nextProbe().getPortProbes());
        }
        removeObjects(oldMarks.iterator(), this);
        unhighlightObjects(oldMarks.iterator(), this);
      }
    }
    else if (evType == EventType.HW_OBJECT_DELETE) {// drop deleted hardware objects from the selection
      // Entries without a selectable form are skipped.
      TclAnyIterator it = new ObjectDeleteEvent(event.getFirstDataPtr()).createIterator();
      while (it.hasNext()) {
        SelectableObject obj = it.nextAny().toHwObject();
        if (obj != null) {
          unselect(obj, this);
        }
      }
    }
    else if (evType == EventType.HW_DEVICE_UPDATE) {// drop the debug objects of the updated device
      // Every selected object of these debug types is removed, whichever device it belongs to. A
      // zero device pointer skips this.
      if (event.isNotPostEvent() && (event.getFirstDataPtr() != 0L)) {
        removeObjects(getObjectsOfTypes(new ObjectType2[]{ObjectType.HW_ILA, ObjectType.DEBUG_PROBE, ObjectType.HW_VIO, ObjectType.HW_IBERT, ObjectType.HW_MIG, ObjectType.HW_HBM, ObjectType.HW_XSDB_CORE}).iterator(), this);
      }
    }
    else if (evType == EventType.HW_SYSMON_DELETE) {// drop the channels as well
      if (event.isNotPostEvent()) {
        long val = event.getFirstDataPtr();
        if (val != 0) {
          Device sysmon = new Device(val);
          for (Parameter channel : sysmon.getChannels()) {
            unselect(channel, this);
          }
          unselect(sysmon, this);
        }
      }
    }
    else if (evType.equals(EventType.HW_SERVER_NEEDS_CLOSE) || evType.equals(EventType.HW_TARGET_NEEDS_CLOSE)) {// clear the whole selection
      // Only the selection is cleared; highlights stay.
      clearSelection(this);
    }
    else if (evType == EventType.HW_TARGET_CLOSE) {
      if (event.isNotPostEvent()) {
        long val = event.getFirstDataPtr();
        if (val != 0) {
          DeviceIterator it = (new HwTarget(val)).createDeviceIterator();
          while (it.hasNext()) {
            HwDevice device = it.nextDevice();
            if (device.isProgrammed()) {
              // The type removal repeats for each programmed device. Only the first pass finds
              // anything.
              removeObjects(getObjectsOfTypes(new ObjectType2[]{ObjectType.HW_ILA, ObjectType.DEBUG_PROBE, ObjectType.HW_VIO, ObjectType.HW_IBERT, ObjectType.HW_MIG, ObjectType.HW_HBM, ObjectType.HW_XSDB_CORE}).iterator(), this);
              unselect(device, this);
            }
          }
        }
      }
    }
    else if (evType == EventType.HW_TARGET_DELETE) {
      if (event.isNotPostEvent()) {
        HwTargetList deletedList = new HwTargetList(event.getFirstDataPtr());
        for (Iterator sit = deletedList.getTargets().iterator(); sit.hasNext();) {
          HwTarget delTar = (HwTarget) sit.next();
          unselect(delTar, this);
        }
      }
    }
    else if (evType == EventType.HW_MIG_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        unselect(new DataSample(llVal), this);
      }
    }
    else if (evType == EventType.HW_HBM_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        unselect(new HbmDevice(llVal), this);
      }
    }
    else if (evType == EventType.HW_SIO_LINKGROUP_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        unselect(new LinkGroup(llVal), this);
      }
    }
    else if (evType == EventType.HW_SIO_LINK_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        unselect(new Link(llVal), this);
      }
    }
    else if (evType == EventType.HW_SIO_SCAN_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        unselect(new HwScan(llVal), this);
      }
    }
    else if (evType == EventType.HW_SIO_SWEEP_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        unselect(new HwSweep(llVal), this);
      }
    }
    else if (evType == EventType.HW_CFGMEM_DELETE) {
      long llVal = event.getFirstDataPtr();
      if (llVal != 0) {
        unselect(new ConfigMemory(llVal), this);
      }
    }
    else if (evType == EventType.DEBUG_PROBE_DELETE) {
      // Deleted probes start the removal list.
      ProbeList deletedProbes = new ProbeList(event.getFirstDataPtr());
      // track what markes to remove
      List<SelectableObject> markToRemove = new ArrayList();
      // Compare values whose probe is among the deleted probes are removed too. The scan covers
      // all objects, not just the selection.
      markToRemove.addAll(deletedProbes.getDeletedProbes());
      // compare values of deleted probes go as well
      for (SelectableObject mark : getAllObjects()) {
        if (mark instanceof CompareValue) {
          if (markToRemove.contains(((CompareValue)mark).getProbe())) {
            markToRemove.add(mark);
          }
        }
      }
      removeObjects(markToRemove.iterator(), this);
    }
  }

  /**
   * Handle events released by the project design. Marked objects are subscribed and only if there are related to the project
   * they're handled
   */
  void handleProjectEvent(FloorplanSession floorplanObj, TclEvent event) {
    EventType evType = (EventType) event.getType();

    // The pre-update notification caches the selection and the post notification restores it, so
    // marks outlive the signal tree being rebuilt.
    if (evType == EventType.SIGNALS_UPDATE) {
      if (event.isNotPostEvent()) {
        refreshSelectionCache();
      }
      else if (event.isPostEvent()) {
        applyCachedSelection();
      }
    }
    else if (evType == EventType.DEBUG_CORE_DELETE) {
      if (event.isNotPostEvent()) {
        long val = event.getFirstDataPtr();
        if (val != 0L) {
          ProbeGroupIterator pgi = new DebugCore(val).createProbeGroupIterator();
          while (pgi.hasNext()) {
            unselect(pgi.nextGroup(), this);
          }
        }
      }
    }
    else if (evType == EventType.DEBUG_PORT_DELETE) {
      if (event.isNotPostEvent()) {
        long val = event.getFirstDataPtr();
        if (val != 0L) {
          ProbeIterator pi = new ProbePortSource(val).createProbeIterator();
          while (pi.hasNext()) {
            unselect(pi.nextProbe(), this);
          }
        }
      }
    }
  }

  /**
   * Handle events released by the design. Marked objects are subscribed and only if there are related to the project
   * they're handled
   */
  public void handleDesignEvent(TclEvent event) {
    EventType evType = (EventType) event.getType();

    // quit if nothing is selected or marked
    if ((getSelectedObjects().size() == 0) && (getHighlightCount() == 0)) {
      return;
    }
    if (evType == EventType.DG_UPDATE_GRAPH) {
      removeTypes(this, Arrays.asList(new ObjectType2[]{ObjectType.DESIGN_GRAPH_NODE, ObjectType.SRC_FILE}));
    }
    else if (evType == EventType.FILE_SET_DELETE) {// drop the deleted file set and its source files
      FileSet deletedFS = new FileSet(event.getFirstDataPtr());
      List<SelectableObject> markToRemove = new ArrayList();
      markToRemove.add(deletedFS);
      markToRemove.addAll(deletedFS.getSrcFiles());
      removeObjects(markToRemove.iterator(), this);
    }
    else if (evType == EventType.FILE_SET_CHANGE) {
      FileSetChangeSummary summary = new FileSetChangeSummary(event.getFirstDataPtr());
      List<SelectableObject> markToRemove = new ArrayList();
      markToRemove.addAll(summary.collectDeletedDependencies());
      // The file existence check runs only for composite file changes.
      if (summary.hasCompositeFileChanges()) {
        for (SelectableObject obj : getSelectedObjects()) {
          if (obj instanceof SrcFile && !((SrcFile)obj).getFile().exists()) {
            markToRemove.add(obj);
          }
        }
      }
      // Design graph nodes are dropped only when some other mark was removed.
      if (markToRemove.size() > 0) {
        // remove old marks which are no longer available
        removeObjects(markToRemove.iterator(), this);
        // and drop the design graph nodes as well
        removeObjects(getObjectsOfType(ObjectType.DESIGN_GRAPH_NODE).iterator(), this);
      }
    }
    else if (evType == EventType.RUN_DELETE) {
      if (event.isNotPostEvent()) {
        removeType(this, ObjectType.EXP_RUN);
        removeType(this, ObjectType.EXP_NODE);
      }
    }
  }

  /* Finds the address path whose segment matches targetSegment */
  private static AddressPathData findMatchingObject(AddressTree as, AddrSegment targetSegment) {
    // The first path whose segment has the same handle wins, in node order. The result is null
    // when no path matches or a path has no segment.
    Iterator it = as.getNodes(false).iterator();
    while(it.hasNext()) {
      List<AddressPathData>    apds = ((AddressNode)it.next()).getPaths();
      for(AddressPathData apd: apds) {
        if(apd.getSegment() != null) {
          if (apd.getSegment().getHandle() == targetSegment.getHandle()) {
            return apd;
          }
        }
      }
    }
    return null;
  }


  /**
   * A mark list is interpreted from server and then added or removed from the current set depending on the action type.
   * Use selection filtering to handle non-markable objects.
   */
  public void handleMarkAdd(TclEvent addMarkEvent, Design design) {
    if (suppressRecording) {
      return;
    }
    // Only MARK_ADD highlights. Any other event type routed here selects the objects instead.
    boolean isAdd = addMarkEvent.getType().equals(EventType.MARK_ADD);
    // 1. collect the object ptr and convert to java object
    long firstPtr = addMarkEvent.getDataPtr(0);
    List<SelectableObject> selObjs = new ArrayList<SelectableObject>();
    if (firstPtr != 0) {
      ObjectDeleteEvent del = new ObjectDeleteEvent(firstPtr);
      TclAnyIterator it = del.createIterator();
      while(it.hasNext()) {
        SelectableObject selObjReference = it.nextAny().toObject(design);
        if (selObjReference == null) {
          continue;
        }
        Design targetDesign = design.findOwningDesign(selObjReference);
        // When a foreign object belongs to an IP block design or to another project, the remaining
        // iteration is abandoned. Objects already collected in selObjs are still applied below.
        if (targetDesign.getIpBlock() != null && !targetDesign.equals(design)) {
          // cannot map IP marks to top design...stop
          del.clear();
          break;
        }
        else if (!targetDesign.getProject().equals(design.getProject())) {
          del.clear();
          break;
        }
        else if (!targetDesign.equals(design)) {
          // map external selection to add mark mapping 
          selObjs.addAll(design.mapObjects(targetDesign, selObjReference));
          // try port for net and vice versa
          if (selObjReference instanceof Terminal) {
            // map the port to the net
            selObjs.addAll(design.mapObjects(targetDesign, targetDesign.getSigTree().getSignal((Terminal) selObjReference)));
          }
        }
        else {
        // translate if object is for rsb
        if (selObjReference instanceof AddrSegment && design.getIpBlock() != null) {
          AddressTree addressTree = design.getIpBlock().getAddressTree();
          AddressPathData apd = findMatchingObject(addressTree, (AddrSegment) selObjReference);
          if (apd != null) {
            selObjReference = apd;
          }
        }
        selObjs.add(selObjReference);
        // try port for net and vice versa
        if (selObjReference instanceof Terminal) {
          // map the old port to the net
          Signal2 sigOp = design.getSigTree().getSignal((Terminal) selObjReference);
          if (sigOp != null) {
            selObjs.add(sigOp);
          }
        }
      }
      }
    }
    // 2. add a highlight mark
    if (selObjs.size() > 0) {
      // The busy flag is raised and lowered under the same size test, so the two calls always
      // pair. For example, 12000 objects set it and then clear it, while 500 touch it not at all.
      if (selObjs.size() > 10000) {
        HangMonitorQueue.markBusy(true);
      }
      if (isAdd) {
        // if this is interpreted since a custom color is selected transform the color to a mark
        long colorPtr = addMarkEvent.getDataPtr(1);
        // The scheme's default mark color is used unless the event names a color other than
        // "default". A zero color pointer also keeps the default.
        Color markColor = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.MARK_DEFAULT);
        if (colorPtr != 0) {
          HighlightColor colorObj = new HighlightColor(colorPtr);
          // no need to store default
          if (!colorObj.getColorName().equals("default")) {
            markColor = colorObj.getColor();
          }
        }
        highlight(selObjs, markColor, this);
      }
      else {
        selectObjects(selObjs.iterator(), this);
      }
      if (selObjs.size() > 10000) {
        HangMonitorQueue.markBusy(false);
      }
    }
  }

  /**
   * A mark list is interpreted and then removed from the mark set. Use selection filtering to handle non-markable objects.
   */
  public void handleMarkRemove(TclEvent removeMarkEvent, Design design) {
    if (suppressRecording) {
      return;
    }
    // Only MARK_REMOVE reads a color pointer and removes highlights. Other event types remove
    // objects from the selection.
    boolean isRemove = removeMarkEvent.getType().equals(EventType.MARK_REMOVE);
    // 1. collect the object ptr and convert to java object
    long firstPtr = removeMarkEvent.getDataPtr(0);
    long secondPtr = 0;
    if (isRemove) {
      secondPtr = removeMarkEvent.getDataPtr(1);
    }
    // With neither an object list nor a color, the whole highlight set (MARK_REMOVE) or the whole
    // selection is cleared.
    if (firstPtr == 0 && secondPtr == 0) {
      if (isRemove) {
        clearHighlights(this);
      }
      else {
        clearSelection(this);
      }
      return;
    }
    List<SelectableObject> selObjs = new ArrayList<SelectableObject>();
    if (firstPtr != 0) {
      ObjectDeleteEvent del = new ObjectDeleteEvent(firstPtr);
      TclAnyIterator it = del.createIterator();
      while (it.hasNext()) {
        SelectableObject selObjReference = it.nextAny().toObject(design);
        if (selObjReference != null) {
          selObjs.add(selObjReference);
        }
        // try port for net and vice versa
        if (selObjReference instanceof Terminal) {
          // map the old port to the net
          Signal2 sigOp = design.getSigTree().getSignal((Terminal) selObjReference);
          if (sigOp != null) {
            selObjs.add(sigOp);
          }
        }
      }
    }
    // 2. remove a highlight color
    if (secondPtr != 0) {
      // The whole color is removed before the listed objects are unhighlighted.
      HighlightColor colorObj = new HighlightColor(secondPtr);
      removeColor(colorObj.getColor(), this);
    }
    // 3. remove a mark
    if (selObjs.size() > 0) {
      if (selObjs.size() > 10000) {
        HangMonitorQueue.markBusy(true);
      }
      if (isRemove) {
        unhighlightObjects(selObjs.iterator(), this);
      }
      else {
        unselectObjects(selObjs.iterator(), this);
      }
      if (selObjs.size() > 10000) {
        HangMonitorQueue.markBusy(false);
      }
    }
  }

  /**
   * Lazily update the current selection to the server.
   * The table will be updated later but this method should be called to send the current selection to the server in bulk
   */
  public void syncSelectionToTcl(final Design design) {
    // skip if this is an echo of a previously processed selection
    if (!suppressRecording) {
      // suppressRecording is set here and cleared only inside the posted runnable. Until that
      // runnable runs, handleMarkAdd and handleMarkRemove return at once, so mark events that
      // arrive in between are dropped.
      if (!AppEnvironment.isTaskRunning()) {
        // ask if recording is required
        FeatureFlags.refresh();
        if (FeatureFlags.getRecordOptions().contains("record_select_objects")) {
          // skip all selection events that come after this until a new Tcl select is entered
          suppressRecording = true;

          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              if (design.getSelection() == null) {
                suppressRecording = false;
                return;
              }
              if (!AppEnvironment.isTaskRunning()) {
                // build a selection from this design
                ObjectDeleteEvent currentSelection = new ObjectDeleteEvent();
                collectSelection(currentSelection, true, design);
                selectioni.HTCSelectionCommands_selectObjects(currentSelection.getPtr(),
                    false, currentSelection.size() == 0);
              }
              // there is a new selection set stored, handling of selection events may resume.
              suppressRecording = false;
            }
          });
        }
      }
    }
  }

  /**
   * Sends each batch of selected objects by color to the Tcl server if
   *  - the Tcl mark recording is enabled
   *  - not a task executed from Tcl command line
   *
   * If Tcl commands are not executed, then mark each group of objects individually
   */
  public void markObjectsByColor(Component parent, Design design, HashMap<Color, ArrayList<SelectableObject>> objectsByColor) {
    // This counts every object across all colors; null or empty lists add nothing. The
    // confirmation appears only above 1000 objects, when no task is running, when recording is on
    // and when the preference allows it.
    int emptyCheckCounter = 0;
    for (Color color : objectsByColor.keySet()) {
      ArrayList selectedColorObjs = (ArrayList) objectsByColor.get(color);
      if ((selectedColorObjs == null) || (selectedColorObjs.size() == 0)) {
        continue;
      }
      emptyCheckCounter += selectedColorObjs.size();
    }

    // check if there are any marked objects ,
    // if yes, ask user whether to execute tcl commands for marking objects
    if (!AppEnvironment.isTaskRunning() && FeatureFlags.isTclMarkRecordingEnabled() && emptyCheckCounter > 1000) {
      boolean shouldCheck = ColorScheme.getInstance().getBoolSetting("CONFIRM_RECORD_HIGHLIGHT_MARK_ACTIONS", true);
      if(shouldCheck){
         PreferenceConfirmDialog dialog = buildMarkConfirmDialog(parent, emptyCheckCounter);
         dialog.showCentered();
         // if No was chosen, mark the objects directly without executing tcl command
         if (dialog.isCancelled()) {
           for (Color color : objectsByColor.keySet()) {
             ArrayList selectedColorObjs = (ArrayList) objectsByColor.get(color);
             if ((selectedColorObjs == null) || (selectedColorObjs.size() == 0)) {
               continue;
             }
             highlight(selectedColorObjs, color, this);
           }
           return;
         }
         // otherwise return if the dialog was cancelled
         else if (dialog.isIdle()) {
           return;
         }
       }
       // if selected yes, continue executing tcl commands
    }
    // Mark objects by color inside progress dialog
    MessageDialogBase dialogTask = new MessageDialogBase() {
      @Override
      public String getTitle() {
        return "Mark Objects";
      }

      @Override
      public String getProgressText() {
        return "Marking Objects...";
      }

      @Override
      public void runTask() {
        // The recording flag is read again when the task runs. When it is off, every color group
        // is highlighted locally and no Tcl command is issued.
        super.runTask();
        // if marking tcl commands is turned off, then mark the objects without executing tcl command
        if (!FeatureFlags.isTclMarkRecordingEnabled()) {
          for (Color color : objectsByColor.keySet()) {
            ArrayList selectedColorObjs = (ArrayList) objectsByColor.get(color);
            if ((selectedColorObjs == null) || (selectedColorObjs.size() == 0)) {
              continue;
            }
            // Inside this anonymous task `this` is the dialog task, not the handler, so the task
            // object is what highlight() receives as the source of the change.
            ObjectMarkHandler.this.highlight(selectedColorObjs, color, this);
          }
          return;
        }
        // otherwise, mark the objects using tcl commands
        for (Color color : objectsByColor.keySet()) {
          ArrayList selectedColorObjs = (ArrayList) objectsByColor.get(color);
          if ((selectedColorObjs == null) || (selectedColorObjs.size() == 0)) {
            continue;
          }
          ObjectMarkHandler.this.markInBatches(selectedColorObjs, color, design);
        }
      }
    };

    ProgressDialog d = new ProgressDialog(parent, dialogTask);
    d.start();
  }

  /**
   * Sends a batch of selected objects to be marked to the Tcl server if
   *  - the Tcl mark recording is enabled
   *  - not a task executed from Tcl command line
   *
   * Otherwise mark each object individually
   */
  public void confirmAndMark(Component parent, Design design, final Collection<SelectableObject> markObjs, final Color markColor) {
    // A one-element array lets the anonymous task read a value that is decided after the array is
    // declared. A plain local would have to be effectively final.
    final boolean skipTcl[] = new boolean[1];
    skipTcl[0] = false;
    if (!FeatureFlags.isTclMarkRecordingEnabled()) {
      skipTcl[0] = true;
    }
    // The dialog may switch to local highlighting (No) or abort the whole call (isIdle). Yes keeps
    // the Tcl path.
    if (!AppEnvironment.isTaskRunning() && FeatureFlags.isTclMarkRecordingEnabled() && markObjs.size() > 1000) {
      boolean shouldCheck = ColorScheme.getInstance().getBoolSetting("CONFIRM_RECORD_HIGHLIGHT_MARK_ACTIONS", true);
      if (shouldCheck) {
        PreferenceConfirmDialog dialog = buildMarkConfirmDialog(parent, markObjs.size());
        dialog.showCentered();
        if (dialog.isCancelled()) {
          skipTcl[0] = true;
        }
        else if (dialog.isIdle()) {
          return;
        }
      }
    }

    MessageDialogBase dialogTask = new MessageDialogBase() {
      @Override
      public String getTitle() {
          return "Mark Objects";
      }

      @Override
      public String getProgressText() {
          return "Marking Objects...";
      }

      @Override
      public void runTask() {
        super.runTask();
        if (skipTcl[0]) {
          ObjectMarkHandler.this.highlight(markObjs, markColor, this);
        } else {
          ObjectMarkHandler.this.markInBatches(markObjs, markColor, design);
        }
      }

    };

    ProgressDialog d = new ProgressDialog(parent, dialogTask);
    d.start();
  }

  private PreferenceConfirmDialog buildMarkConfirmDialog(Component parent, int number){
    String msg = "There are " + number + " objects." + " Do you want to execute Tcl commands for marking?\n"
        + "Executing Tcl commands are time taking task. Please press No, if don't want to log Tcl commands.";
    PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(parent,
                               3,
                               msg,
                               "CONFIRM_RECORD_HIGHLIGHT_MARK_ACTIONS",
                               "Mark Objects",
                               false, BaseDialog.OptionType.YES_NO_CANCEL_OPTION, PAResource3.PASelection_MARK_OBJECTS);
      return  dialog;
  }

  /**
   * The input is copied so batching does not depend on the caller's collection type. For example,
   * 250 objects go out as batches of 100, 100 and 50. A batch the Tcl call does not accept is
   * highlighted locally, and only that batch falls back.
   */
  private void markInBatches(Collection<SelectableObject> objSet, Color color, Design design) {
    ArrayList<SelectableObject> selectedColorObjs = new ArrayList<>(objSet);
    // Execute the tcl command in batches with 100 marks each

    String markColor = color.getRed() + " " + color.getGreen() + " " + color.getBlue();
    int maxBatchSize = 100;
    ArrayList<SelectableObject> batch = new ArrayList<>();
    int batchCount = 0;
    for (SelectableObject obj : selectedColorObjs) {
      batch.add(obj);
      batchCount++;
      if (batchCount == maxBatchSize) {
        batchCount = 0;
        if (!markObjectsWithTcl(batch, design, markColor)) {
          // If marking objects with tcl command fails then mark the objects in the batch without Tcl commands
          highlight(batch, color, this);
        }
        // The same list object is reused for the next batch after clearing.
        batch.clear();
      }
    }
    if (batch.size() > 0) {
      if (!markObjectsWithTcl(batch, design, markColor)) {
        highlight(batch, color, this);
      }
    }
  }

  public boolean markObjectsWithTcl(Collection<SelectableObject> objSet, Design design, String markColor) {
    if (FeatureFlags.isTclMarkRecordingEnabled()) {
      // build a selection from this group of mark objects
      ObjectDeleteEvent currentSelection = new ObjectDeleteEvent();
      // Objects that are already highlighted are left out of the Tcl mark command. The method
      // returns false when recording is off or the design has no selection, and callers then
      // highlight locally.
      collectObjects(currentSelection, objSet, true, design);
      // If the selection is null then cannot proceed
      if (design.getSelection() == null) {
        return false;
      }
      return selectioni.HTCSelectionCommands_markObjects(currentSelection.getPtr(), markColor, "");
    }
    return false;
  }

  public boolean unmarkObjects(Design design) {
    if (!AppEnvironment.isTaskRunning() && FeatureFlags.isTclMarkRecordingEnabled()) {
      // build a selection from objects that are to be unmarked
        ObjectDeleteEvent currentSelection = new ObjectDeleteEvent();
        // ignoreMarked is false here, so highlighted objects are sent as well.
        collectSelection(currentSelection, false, design);
        // If the selection is null then cannot proceed
        if (design.getSelection() == null) {
          return false;
        }
        return selectioni.HTCSelectionCommands_unmarkObjects(currentSelection.getPtr());
    }
    return false;
  }
  /**
   * Sends to the Tcl server the list of objects on which the marking is to be removed
   * @param design
   * @param selectedList -- selected marked objects
   * @return
   */
  public boolean unmarkObjectList(Design design, List<SelectableObject> selectedList){
    if (FeatureFlags.isTclMarkRecordingEnabled()) {
      // build a selection from objects that are to be unmarked
      ObjectDeleteEvent currentSelection = new ObjectDeleteEvent();
      collectObjects(currentSelection, selectedList, false, design);
      // If the selection is null then cannot proceed
      if (design.getSelection() == null) {
        return false;
      }
      return selectioni.HTCSelectionCommands_unmarkObjects(currentSelection.getPtr());
    }
    return false;
  }

  /**
   * Only the Tcl command clears marks here. Nothing is unhighlighted locally.
   */
  public void unmarkAll(Design design) {
    if (FeatureFlags.isTclMarkRecordingEnabled()) {
      ObjectDeleteEvent clearSelection = new ObjectDeleteEvent();
      List<SelectableObject> emptyList = new ArrayList();
      // pass empty collection to serialize the delete event
      collectObjects(clearSelection, emptyList, true, design);
      selectioni.HTCSelectionCommands_unmarkAll();
    }
  }

  /**
   * Dereference the selection ptr and update the mark state as needed
   * @param design
   */
  public void handleSelectEvent(TclEvent syncEvent, Design design) { 
    // A positive first pointer means highlighted objects are left out. The second pointer is the
    // event this handler's selection is written into.
    boolean isIgnoreSelection = false;
    if(syncEvent.getDataPtr(0) > 0)
        isIgnoreSelection = true;
    	collectSelection(new ObjectDeleteEvent(syncEvent.getDataPtr(1)), isIgnoreSelection, design);
  }

  /**
   * Dereference the selection ptr and update the mark state as needed
   * @param topSelection the proxy object that accepts ObjectReference objects
   * @param ignoreMarked skip objects that are highlighted
   * @see syncSelectionToTcl above
   */
  public void collectSelection(ObjectDeleteEvent topSelection, boolean ignoreMarked, Design design) {
    Collection<SelectableObject> uncachedObjs = getSelectedObjects(); // local collection for iteration
    // The set starts empty and is passed to addObject. Duplicates are skipped through the entries
    // recorded there.
    Set selectedObjs = new HashSet(uncachedObjs.size());
    for (SelectableObject selObjReference : uncachedObjs) {
      // check if selection was previous inserted or if the selection is colored
      if (selectedObjs.contains(selObjReference)
          || (ignoreMarked && isHighlighted(selObjReference))) {
        continue;
      }
      topSelection.addObject(selObjReference, design, selectedObjs);
    }
  }

  /**
   * Dereference the selection ptr and update the mark state as needed
   * @param topSelection the proxy object that accepts ObjectReference objects
   * @param design
   * @see syncSelectionToTcl above
   */
  public void collectObjects(ObjectDeleteEvent topSelection, Collection<SelectableObject> uncachedObjs, boolean ignoreMarked, Design design) {
    Set selectedObjs = new HashSet(uncachedObjs.size());
    for (SelectableObject selObjReference : uncachedObjs) {
      // check if selection was previous inserted or if the selection is colored
      if (selectedObjs.contains(selObjReference) || (ignoreMarked && isHighlighted(selObjReference))) {
         continue;
      }
      topSelection.addObject(selObjReference, design, selectedObjs);
    }
  }

  /**
   * Add all marks that match a given highlight color or default color for objects that do not have highlight color.
   * @param design
   */
  public void handleColorSelect(TclEvent colorEvent, Design design) {
    // 1. dereference marked objects, try to map objects from reference design
    ObjectDeleteEvent topSelection = new ObjectDeleteEvent(colorEvent.getFirstDataPtr());
    // 2. sort marked objects by highlight color
    long selColor = colorEvent.getDataPtr(1);
    Color color = null;
    if (selColor != 0) {
      color = new HighlightColor(selColor).getColor();
    }
    List selectedObjs = new ArrayList();
    // Without a color pointer every highlighted object is taken; otherwise only objects whose
    // highlight color equals it exactly.
    if (color == null) {// there is no color for the object
      selectedObjs.addAll(getHighlightedObjects());
    } else {
      for (SelectableObject selObj : getHighlightedObjects()) {
        Color mColor = getHighlightColor(selObj);
        if (mColor.equals(color)) {
          selectedObjs.add(selObj);
        }
      }
    }
    Set mappedObjs = new HashSet(selectedObjs.size());
    for (SelectableObject selObjReference : (ArrayList<SelectableObject>) selectedObjs) {
      // 3. create a reference of Object
      topSelection.addObject(selObjReference, design, mappedObjs);
    }
  }

  /**
   * A marking filter that filters out objects that cannot be marked.
   * Only the RSB and design object types listed here can be marked.
   * @see markObjectsWithTcl
   */
  @Override
  public boolean isMarkable(SelectableObject object) {
    // Only the listed RSB and design types are markable. Any other type family returns false.
    ObjectType2 oType = object.getObjectType();
    if (oType instanceof RsbObjectType) {// NOTE: keep list to differentiate the RSB objects which can be marked
      RsbObjectType rsbT = (RsbObjectType)oType;
      switch (rsbT) {
      case RSB_BLOCK:
      case RSB_HIERBLOCK:
      case RSB_BLOCK_PORT:
      case RSB_EXTERNAL_PORT:
      case RSB_BLOCK_INTERFACE:
      case RSB_EXTERNAL_INTERFACE:
      case RSB_INTERFACE_CONN:
      case RSB_NET:
        return true;
      default:
        return false;
      }
    } else if (oType instanceof ObjectType) {// NOTE: keep list to differentiate the normal objects which can be marked
      ObjectType vType = (ObjectType)oType;
      switch (vType) {
        case INSTANCE:
        case INST_TERM:
        case TERMINAL:
        
        case NET:
        case NET_SEGMENT:
        case NET_PROXY:
        
        case BUS_NET:
        case BUS_PIN:
        case BUS_PORT:
        
        case CHIP:
        case CLOCK_REGION:
        case CLOCK_DISTRIBUTION:
        case CONGESTION_REGION:
        case PBLOCK:
        case PBLOCK_RECT:
        case PBF_PARTITION:
        
        case PATH:
        case PORT:
        case PORT_BUS:
        
        case PACKAGE_PIN:
        case SITE_PIN:
        case PLACE_LOC:
        case PLACE_LOC_PIN:
        case SITE:
        case NODE:
        case WIRE:
        case SITE_TYPE_NET:
        case ARC:
        case SWITCHBOX:
        case CONNBOX:
        case PIP_JUNCTION:
        case TILE:
        case NOC_COMPONENT:
        case NOC_PORT:
        case NOC_TRAFFIC_INST:
        case NOC_TRAFFIC_PATH:
        case IOBANK:
          return true;
        default:
          return false;
      }
    }
    return false;
  }

  /**
   * The default type groups all items under a node class.
   */
  @Override
  public ObjectType2 getDefaultObjectType() {
    ObjectType2 defType = super.getDefaultObjectType();
    // Callers never receive null; NONE stands in when the base class has no default.
    if (defType == null) {
      return ObjectType.NONE;
    }
    return defType;
  }

  /**
   * Make sure to clear the properties view that shows this reference
   */
  @Override
  public void releaseItem(Iterator it, Object rel) {
    // The instanceof test alone already excludes null.
    if (rel != null && rel instanceof ProjectDesignWindow) {
      PropertiesView view = ((ProjectDesignWindow) rel).getToolbar();
      if (view != null) {
        view.clearCurrentObject();
      }
    }
    // The properties view is cleared before the base class releases the item.
    super.releaseItem(it, rel);
  }

  /**
   * Clean up the internal list and remove back pointers
   */
  @Override
  public void cleanup() {
    // This reads project, so it must run while a project is attached. After detachProject, project
    // is null.
    super.cleanup();
    // unregister self from IP block
    if (project.getIpBlock() != null) {
      project.getIpBlock().removeBlockDesignListener(this);
    }

    // unregister self from project
    project.getProject().removeListener(this);

    if (project.getPlanner() != null) {
      project.getPlanner().removeListener(this);
    }

    project = null;

    // Event bus registrations go last, after the block design, project and planner listeners are
    // removed.
    EventBus multiCast = EventBus.getDefault();
    multiCast.unregisterAll(this);
  }

  /**
   * Adds the highlighted objects, or with highlighted false the selected objects, to a command
   * being built.
   */
  public void addToCommand(ObjectDeleteEvent evt, boolean highlighted, Design design) {
    Collection<SelectableObject> objects = highlighted ? getHighlightedObjects() : getSelectedObjects();
    Set<SelectableObject> added = new HashSet<SelectableObject>(objects.size());
    for (SelectableObject so : objects) {
      if (!added.contains(so)) {
        evt.addObject(so, design, added);
      }
    }
  }

  /** Whether the marks of the items may be removed: there must be some to remove. */
  public boolean confirmRemoval(Design design, List<SelectableObject> items) {
    return items != null && !items.isEmpty();
  }

  /** Removes every highlight. */
  public void unhighlightAll(Component parent) {
    clearHighlights(parent);
  }

  /** Removes every mark. */
  public void clearMarks() {
    removeMarks(getMarkedObjects().iterator(), this);
  }

  /** Marks each of the objects with the default mark color. */
  public void markAll(Iterator<SelectableObject> objects, Object source) {
    ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
    while (objects.hasNext()) {
      list.add(objects.next());
    }
    mark(list, getDefaultMarkColor(), source);
  }

  /** Selects the object alone and gives it the focus, so the views scroll to it. */
  public void revealObject(Object view, SelectableObject object) {
    selectSingle(object, view);
    setFocus(view, object);
  }
}
