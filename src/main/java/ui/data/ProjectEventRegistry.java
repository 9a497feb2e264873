/*
 * Keeps a static set of listener wrappers, one per register call, and routes project events into
 * the SelectionTarget each wrapper holds. register wraps the target, records the wrapper and
 * connects it: it posts a series of event types to the EventBus, each with a key (the floorplan
 * session, project manager, partition id, design, IP block or null), and adds the wrapper to the
 * metric, feature-flag, floorplan-session, project-manager, experiment and application listener
 * lists. The wrapper passes Tcl events to routeEvent and GUI events to routeCommand. Both switch
 * on the event type and answer by giving the target objects to deleteObjects, a Filter2 to
 * selectMatching, or a refreshAll call. unregister finds the wrapper by target equality, removes
 * it from the listener lists, flushes its bus registrations and drops it from the set.
 */
package ui.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import ui.PlanAhead;
import ui.data.addr.AddrSegment;
import ui.data.addr.AddressPathData;
import ui.data.addr.BifPort;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.Endpoint;
import ui.data.addr.Net;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.chipscope.CompareValue;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeGroupSource;
import ui.data.chipscope.ProbeIterator;
import ui.data.chipscope.ProbeList;
import ui.data.chipscope.ProbeSource;
import ui.data.common.FeatureFlags;
import ui.data.design.DesignGraph;
import ui.data.design.DesignGraphManager;
import ui.data.design.Node2;
import ui.data.design.FileSet;
import ui.data.design.FileSetChangeSummary;
import ui.data.design.SrcFile;
import ui.data.device.CongestionWindow;
import ui.data.device.board.BoardBusIf;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.floorplan.pblock.BlockIterator;
import ui.data.floorplan.pblock.BlockQuery;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.labtools.HwTarget;
import ui.data.labtools.HwTargetList;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.chart.Device;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmMcItem;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.ScanIterator;
import ui.data.labtools.sio.SioLinkDevice;
import ui.data.metrics.MetricManager;
import ui.data.traffic.DataPath;
import ui.data.noc.NocChannel;
import ui.data.noc.NocComponent;
import ui.data.noc.NocPort;
import ui.data.traffic.NocTrafficInst;
import ui.data.traffic.TrafficNet;
import ui.data.partition.Partition;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionModuleIterator;
import ui.data.partition.PartitionSet;
import ui.data.partition.PartitionVisitor;
import ui.data.pconstr.PartConstraint;
import ui.data.qor.QorSuggestion;
import ui.data.rpm.RpmEntry;
import ui.data.rpm.RpmNode;
import ui.data.signal.BusBitSignal;
import ui.data.signal.PortIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalBusIter;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalIterator;
import ui.data.timing.ClockNetwork;
import ui.data.timing.TimingPath;
import ui.dlg.busycursor.NameValidator;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.debug.DebugLog;
import ui.views.PropertiesView.Filter2;
import ui.views.floorplan.Floorplan;
import ui.views.schematic.BusPathGroup;

/** Registration and event routing into the objects contained in a project.
 * 
 * Selection targets are registered with the event framework, and incoming Tcl
 * and GUI events are routed into them, so that objects affected by an event are
 * deleted from the target or refreshed. */
public class ProjectEventRegistry {
   /** Set of registered listeners. */
   private static Set<RegisteredListener> listeners = new HashSet<RegisteredListener>();

   /** The information and operations needed for an object to receive the
    * events routed by the ProjectEventRegistry. */
   public interface SelectionTarget {
      /**
       * May return null; attachListener then skips every registration tied to the project or
       * floorplan, and detachListener skips the matching removals.
       */
      public Design getProject();
      /**
       * Objects the target currently holds; HW_SIO_LINK_DELETE checks them for the link's device
       * and PACKAGER_OBJECT_DELETE walks them to find objects matching the packager selection.
       */
      public Collection<SelectableObject> getObjects(); 
      /**
       * The routers never call this directly: both go through isEnabled3, whose default delegates
       * here.
       */
      public boolean isEnabled();
      /**
       * The name the views give isEnabled, since a component's own isEnabled answers otherwise;
       * the events are routed by this one.
       */
      public default boolean isEnabled3() {
         return isEnabled();
      }
      /**
       * Whether objects can be added to the target, as the scratch pad takes them; false unless
       * the target says so.
       */
      public default boolean acceptsObjects() {
         return false;
      }
      /**
       * Receives a Filter2 built by a router; its accept method is asked about each
       * SelectableObject and returns true for those the event affects, so the filter, not the
       * caller, decides what the target acts on.
       */
      public void selectMatching(Filter2 filter); 
      /**
       * Takes either one object or a Collection built by a router; most handlers that gather
       * several objects pass one list, while HW_TARGET_DELETE and HW_OBJECT_DELETE call once per
       * object.
       */
      public void deleteObjects(Object toDelete);  
      /**
       * Called when an event affects the whole target rather than named objects, as with
       * NETLIST_UPDATE, PROJ_DESIGN_MODE_SET and READ_XDC_FILE_END.
       */
      public void refreshAll(); 
   }
   
   /** Connect up a particular target, registering it with the event framework.
    * @param target indicates where the events originate at, and provides the
    *        information needed to route those events. */
   public static void register(SelectionTarget target) {
         // Track this listener and its selection target.
      RegisteredListener listener = new RegisteredListener(target);
      // RegisteredListener keeps Object identity for equals and hashCode, so registering the same
      // target twice stores two wrappers, each attached separately; attachListener here resolves
      // to the private overload because a RegisteredListener is not a SelectionTarget.
      listeners.add(listener);
         // Now go ahead and connect up with the events we are interested in.
      attachListener(listener);
   }
   
   /** Cut off a particular event target, preventing more events from being
    * received and processed. */
   public static void unregister(SelectionTarget toUnreg) {
         // Find the registration we're looking for.
      Iterator itr = listeners.iterator();
      // A linear search over every wrapper, matching by the target's equals rather than by wrapper
      // identity.
      while (itr.hasNext()) {
         // The raw Iterator yields Object, hence the cast.
         RegisteredListener next = (RegisteredListener) itr.next();
         if (!next.getTarget().equals(toUnreg)) {
            continue;
         }
         // The wrapper, not the target, is what was added to each listener list, so the wrapper is
         // what gets detached.
         detachListener(next);
         // Removing through the iterator lets the set shrink during the walk without a
         // ConcurrentModificationException.
         itr.remove();
         // Only the first matching wrapper goes; a target registered twice needs a second
         // unregister call for the other wrapper.
         break;
      }
   }
   
   /** Same as register. */
   public static void attachListener(SelectionTarget target) {
      // register calls the private RegisteredListener overload, not this one, so the two public
      // methods do not recurse into each other.
      register(target);
   }

   /** Same as unregister. */
   public static void detachListener(SelectionTarget target) {
      // unregister calls the private overload with the wrapper it found, so this form and
      // unregister do not loop.
      unregister(target);
   }

   /** Wrapper that receives the events and routes them to its selection target. */
   private static class RegisteredListener implements GuiEventListener, TclEventListener {
      /** The target we were created with. */
      private SelectionTarget target;
      
      /**
       * Holds only the target; all event handling is done by the static routers, to which the
       * target is passed.
       */
      RegisteredListener(SelectionTarget target) {
         this.target = target;
      }
      
      /**
       * Read by unregister to match wrappers against a target and by both handlers to give the
       * routers their target.
       */
      public SelectionTarget getTarget() {
         return target;
      }

      @Override
      public void handleTclEvent(TclEvent event) {
         // Tcl events go to routeEvent, which switches on EventType values.
         routeEvent(getTarget(),event);
      }
      
      @Override
      public void handleGuiEvent(GuiEvent event) {
         // GUI events go to routeCommand, which switches on an integer event type.
         routeCommand(getTarget(),event);
      }
      
      @Override
      public String toString() {
         // Appends the target's own string to the default identity string, so two wrappers around
         // the same target still print differently.
         return super.toString() + " : " + target.toString();
      }
   }

   /** Connect this object up. @param toAttach the input created above. */
   private static void attachListener(RegisteredListener toAttach) {
      // When getProject returns null, design, fp and pm all stay null and each block needing them
      // is skipped, while PROJECT_RENAME, FILE_SET_CHANGE, the clock-network and packager types
      // and the application listener are still attached.
      Design design = toAttach.getTarget().getProject();
      // The floorplan session gates the DRC and methodology types here and the large session block
      // further down.
      FloorplanSession fp = design!=null? design.getFloorplanHandle() : null;
      ProjectManager pm = (design!=null ? design.getProject() : null);
      EventBus eb = EventBus.getInstance();

      // project rename
      eb.post(EventType.PROJECT_RENAME, null, toAttach);
      if (fp != null) {
         // Each post pairs an event type with a key, here the floorplan session, and this wrapper;
         // detachListener drops all of them at once through EventBus.flush.
         eb.post(EventType.DRC_REMOVED,fp,toAttach);
         eb.post(EventType.DRC_REPORT_STALE,fp,toAttach);
         eb.post(EventType.METHODOLOGY_REMOVED,fp,toAttach);
         eb.post(EventType.METHODOLOGY_REPORT_STALE,fp,toAttach);
      }
      if (pm != null) {
         // RUN_DELETE is keyed by the project manager rather than the session.
         eb.post(EventType.RUN_DELETE,pm,toAttach);
      }
      // With pm null the ternary gives 0, and an id of 0 from the partition manager does the same,
      // so in either case none of the three partition delete types is posted.
      long partitionId = (pm != null ? PartitionSet.getPartitionId(pm.getPartitionMgr()) : 0);
      if (partitionId != 0) {
         eb.post(EventType.PR_PARTITION_DEF_DELETE,partitionId,toAttach);
         eb.post(EventType.PR_PARTITION_RM_DELETE,partitionId,toAttach);
         eb.post(EventType.PR_PARTITION_CONFIG_DELETE,partitionId,toAttach);
      }
      // Posted with a null key; routeEvent itself checks the event's key against this project's
      // file sets before acting.
      eb.post(EventType.FILE_SET_CHANGE,null,toAttach);
      if (pm != null) {
         // Keyed by the DesignGraphManager that pm.getDesigns returns.
         eb.post(EventType.FILE_SET_DELETE,pm.getDesigns(),toAttach);
      }
      // With the design graph feature flagged off, DG_UPDATE_GRAPH is not posted for this wrapper
      // at all.
      if (!FeatureFlags.isDesignGraphDisabled()) {
         eb.post(EventType.DG_UPDATE_GRAPH,null,toAttach);
      }
      // IP catalog
      if (pm != null) {
         // Keyed by the project's IP manager; the design-mode type that follows is keyed by the
         // project manager.
         eb.post(EventType.CREATE_IP_CATALOG,pm.getIpMgr(),toAttach);
         eb.post(EventType.PROJ_DESIGN_MODE_SET,pm,toAttach);
      }
      // Clock networks updated and unloaded
      eb.post(EventType.TIMING_CLOCK_NETWORKS_UNLOAD,null,toAttach);
      // Both clock-network types take a null key and share one handler in routeEvent.
      eb.post(EventType.TIMING_CLOCK_NETWORKS_UPDATED,null,toAttach);
      
      // IP Packager. Packager object delete event.
      eb.post(EventType.PACKAGER_OBJECT_DELETE,null,toAttach);
      // IP Integrator
      if (design != null && design.isIpIntegrator()) {
         // Posted only for IP integrator designs; all but the board-data refresh are keyed by the
         // design's IP block, which the RSB handlers later query by pin and port name.
         EventBus.getInstance().post(EventType.RSB_REMOVE_OBJECT,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_REMOVE_ADDRNETWORK,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_REMOVE_ADDRASSIGN,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_UPDATE_ADDRASSIGN,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_PROPERTY_CHANGE,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_SCRIPT_TASK,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_PARAM_PROP,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_CONNECTION_CHANGE,design.getIpBlock(),toAttach);
         EventBus.getInstance().post(EventType.RSB_BITABEN_BOARDDATA_REFRESH,null,toAttach);
      }
      // Debug mode
      if (design != null && design.isDebugMode()) {
         // Hardware and debug-probe types are posted only for designs in debug mode, each with a
         // null key.
         eb.post(EventType.HW_SERVER_CLOSE,null,toAttach);
         eb.post(EventType.HW_TARGET_CLOSE,null,toAttach);
         eb.post(EventType.HW_TARGET_DELETE,null,toAttach);

         eb.post(EventType.HW_SIO_LINKGROUP_DELETE,null,toAttach);
         eb.post(EventType.HW_SIO_LINK_DELETE,null,toAttach);
         eb.post(EventType.HW_SIO_SCAN_DELETE,null,toAttach);
         eb.post(EventType.HW_SIO_SWEEP_DELETE,null,toAttach);
         // HW_SYSMON_ADD is posted here but routeEvent has no case for it, so it reaches the
         // default branch.
         eb.post(EventType.HW_SYSMON_ADD,null,toAttach);
         eb.post(EventType.HW_SYSMON_DELETE,null,toAttach);
         eb.post(EventType.HW_CFGMEM_DELETE,null,toAttach);
         eb.post(EventType.HW_MIG_DELETE,null,toAttach);
         eb.post(EventType.HW_HBM_DELETE, null, toAttach);
         eb.post(EventType.HW_HBMMC_DELETE, null, toAttach);
         eb.post(EventType.DEBUG_PROBE_DELETE,null,toAttach);
         eb.post(EventType.HW_OBJECT_DELETE,null,toAttach);
         eb.post(EventType.HW_DEVICE_UPDATE,null,toAttach);
      }

      // Events tied to the floorplan session.
      if (fp != null) {
            // Metrics and feature flags.
         MetricManager.getInstance().addListener(toAttach);
         // These two listeners are added only when a floorplan session exists, yet detachListener
         // removes them in every case.
         FeatureFlags.getListenerRegistry().addListener(toAttach);         
            // Pblock changes.
         eb.post(EventType.FLOORPLAN_MODIFY,fp,toAttach);
         // PHY_BLOCK_DELETE drives the largest handler in routeEvent, which gathers deleted blocks
         // with their sub-blocks and attached objects.
         eb.post(EventType.PHY_BLOCK_DELETE,fp,toAttach);
         eb.post(EventType.PHY_BLOCK_MODIFY,fp,toAttach);
            // Timing summary results unloaded
         eb.post(EventType.TIMING_RESULTS_UNLOAD,fp,toAttach);
            // Timing Constraints Wizard closed
         eb.post(EventType.TIMING_CONSTRAINTS_WIZARD_CLOSED,fp,toAttach);
            // Design Analysis changes
         eb.post(EventType.DESIGN_ANALYSIS_RESULT_DELETED,fp,toAttach);
            // QOR Suggestions changes
         eb.post(EventType.QOR_SUGGESTIONS_RESULT_DELETED,fp,toAttach);
         eb.post(EventType.QOR_SUGGESTIONS_RESULT_GENERATED,fp,toAttach);
         // FLOORPLAN_PLACE is acted on only for post notifications in routeEvent.
         eb.post(EventType.FLOORPLAN_PLACE,fp,toAttach);
         // After XDC file is read in, full window update is needed
         eb.post(EventType.READ_XDC_FILE_END, fp, toAttach);
            // Signal, RPM and netlist changes.
         eb.post(EventType.SIGNAL_DELETE,design,toAttach);
         // The signal, RPM and bus types use the design itself as key rather than the floorplan
         // session.
         eb.post(EventType.RPM_DELETE,design,toAttach);
         eb.post(EventType.SIGNAL_BUS_DELETE,design,toAttach);
         eb.post(EventType.SIGNAL_BUS_BIT_DELETE,design,toAttach);
         eb.post(EventType.SIGNAL_INTERFACE_DELETE,design,toAttach);
         eb.post(EventType.NETLIST_UPDATE,pm,toAttach);
         eb.post(EventType.SIGNALS_UPDATE,design,toAttach);
            // remove dead references to debug cores/ports
         eb.post(EventType.DEBUG_CORE_DELETE,fp,toAttach);
         eb.post(EventType.DEBUG_PORT_DELETE,fp,toAttach);
         // Register the listener with the floorplan session.
         fp.addGuiEventListener(toAttach);
      }

      // Finally install this listener for actual events.
      if (pm != null) {
         pm.addEventListener(toAttach);
      }

      // Experiment registration needs both a registry instance and a project manager; without
      // either it is skipped.
      if (ExperimentRegistry.getInstance() != null && pm != null) {
         ExperimentRegistry.getInstance().attachListener(pm,toAttach);
      }

       // Added to the application's listeners unconditionally, so even a target with no project is
       // connected through this path.
       PlanAhead.getInstance().addListener(toAttach);
   }
   
   /** Disconnect this object. */
   private static void detachListener(RegisteredListener toDetach) {
      // With no design or ProjectManager, the removals tied to the ProjectManager are skipped.
      Design design = toDetach.getTarget().getProject();
      // Only pm is derived here, because the conditional removals below depend on the project
      // manager alone.
      ProjectManager pm = (design != null ? design.getProject() : null);

      if (pm != null) {
         pm.removeEventListener(toDetach);
      }

      if (ExperimentRegistry.getInstance() != null && pm != null) {
         ExperimentRegistry.getInstance().detachListener(pm,toDetach);
      }
      // Removing metric change listener
      MetricManager.getInstance().removeListener(toDetach);
      FeatureFlags.getListenerRegistry().removeListener(toDetach);
      
      // Removed unconditionally, matching its unconditional addition in attachListener.
      PlanAhead.getInstance().removeListener(toDetach);

      // Drop all remaining event registrations of this listener.
      EventBus.getInstance().flush(toDetach);
   }
   
   /** Route an incoming TCL event to the logic of the properties view. */
   public static void routeEvent(final SelectionTarget target, TclEvent event) {
      // Shouldn't be catching events when we don't have an open project.
      if (!target.isEnabled3() || !(event.getType() instanceof EventType)) return;
   
      // The guard above has already returned for any event whose type is not an EventType, so this
      // cast cannot fail.
      switch((EventType)event.getType()) {
      // Fall-through lets all four DRC and methodology types run the same VIO filter, on post and
      // non-post notifications alike.
      case DRC_REMOVED:
      case DRC_REPORT_STALE:
      case METHODOLOGY_REMOVED:
      case METHODOLOGY_REPORT_STALE:
         // Remove all VIOs - design has changed.
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  return obj.getObjectType() == ObjectType.VIO;
               }
            });
         break;
      case RPM_DELETE:
         // Unlike the DRC types, this acts only on the non-post notification; the filter takes RPM
         // and RPM group objects.
         if (event.isNotPostEvent()) {
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     return obj.getObjectType() == ObjectType.RPM
                     || obj.getObjectType() == ObjectType.RPM_GROUP;
                  }
               });
         }
         break;
      case DEBUG_CORE_DELETE:
         // The objects of each probe group go into one list and reach the target in a single
         // deleteObjects call.
         if (event.isNotPostEvent()) {
            ArrayList probes = new ArrayList();
            ProbeGroupSource pgsource = new ProbeGroupSource(event.getFirstDataPtr());
            
            ProbeGroupIterator pgiter = pgsource.groupIterator();
            while (pgiter.hasNext()) {
               probes.addAll(pgiter.currentGroup().getObjects());
            }
            target.deleteObjects(probes);
         }
         break;
      case DEBUG_PORT_DELETE:
         // Same pattern as DEBUG_CORE_DELETE, but it walks the individual probes of a ProbeSource
         // rather than probe groups.
         if (event.isNotPostEvent()) {
            ArrayList probes = new ArrayList();
            ProbeSource psource = new ProbeSource(event.getFirstDataPtr());

            ProbeIterator piter = psource.probeIterator();
            while (piter.hasNext()) {
               probes.addAll(piter.currentProbe().getObjects());
            }
            target.deleteObjects(probes);
         }
         break;
      case SIGNAL_DELETE:
         // Deleted signals.
      {
            // Gets two entries per signal: the signal, then its bus for a BusBitSignal or null
            // otherwise. Example: one plain port and one bus bit give [port, null, bit, bus], size
            // 4.
            ArrayList toDelete = new ArrayList();
            SignalIterator siter = new PortIterator(event.getFirstDataPtr()).iterator();
            while (siter.hasNext()) {
               Signal2 cur = siter.next();
               toDelete.add(cur);
               toDelete.add(cur instanceof BusBitSignal ? ((BusBitSignal) cur).getBus() : null);
            }
            // The size check skips the call only when the iterator yielded no signals; any signal
            // makes the list non-empty even if its partner entry is null.
            if (toDelete.size()>0) target.deleteObjects(toDelete);
         }
         break;
      case SIGNAL_BUS_BIT_DELETE:
      {
            // Not gated on post status; the bit and then its signal reach the target as two
            // separate calls.
            BusBitSignal bit = new BusBitSignal(event.getFirstDataPtr());
            target.deleteObjects(bit);
               // Since the signals are gone too, remove those.
            target.deleteObjects(bit.getSignal());
         }
         break;
      case SIGNAL_BUS_DELETE:
         // Deleted signal buses.
      {
         ArrayList toDelete = new ArrayList();
         SignalBus sigbus = new SignalBus(event.getFirstDataPtr());
         SignalBusIter iter = sigbus.createIter();
         while (iter.hasNext()) {
            toDelete.add(iter.nextSignal());
         }
         // After the bus's signals are deleted, PORT objects are matched as well, even when the
         // bus had no signals and nothing was deleted.
         if (toDelete.size()>0){ target.deleteObjects(toDelete);}
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  return obj.getObjectType() == ObjectType.PORT;
               }
            });             
      }
      break;	      
      case SIGNAL_INTERFACE_DELETE:
         // Acts on every notification, post or not, with a wrapper built from the event's data
         // pointer.
         target.deleteObjects(new SignalInterface(event.getFirstDataPtr()));
         break;
      case SIGNALS_UPDATE:
         // No event data is read; the filter works on object type alone.
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  ObjectType2 objType = obj.getObjectType();
                  return objType == ObjectType.PORT
                  || objType == ObjectType.PORT_BUS
                  || objType == ObjectType.PORT_INTERFACE
                  || objType == ObjectType.PORTS;
               }
            });
         
         break;
      case NETLIST_UPDATE:
         // Only the non-post notification triggers the full refresh; a post notification of this
         // type does nothing.
         if (event.isNotPostEvent()) {
            target.refreshAll();
         }
         break;
      case PHY_BLOCK_DELETE:
         if (event.isNotPostEvent()) {
            // Collect the deleted blocks together with their sub blocks and attached objects
            final Collection blockObjects = new ArrayList();
            // The query wraps the event's data pointer and yields each deleted Pblock.
            BlockQuery qry = new BlockQuery(event.getFirstDataPtr());
            BlockIterator i = qry.blocks();
            while (i.hasNext()) {
               Pblock currBlock = i.next();
               blockObjects.add(currBlock);
               // getSubBlocks(true) supplies the nested blocks, so children of a deleted block
               // count as deleted too. Example: deleting A with child B puts both A and B in the
               // list, so a rect owned by B matches below.
               blockObjects.addAll(currBlock.getSubBlocks(true));
               ArrayList pBlockObj = currBlock.getAttachedObjects();
               // Attached objects are added only when there are some.
               if (pBlockObj.size() > 0)
                  blockObjects.addAll(pBlockObj);
            }
            
            // Batch up the delete into a single call.
            target.deleteObjects(blockObjects);

            // blockObjects is final so the filter can read it; the filter then matches objects
            // that depend on the deleted blocks without being in the list themselves.
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     // No EXP_RUN object is matched, locked or not; both branches end at the final
                     // return false.
                     if (obj.getObjectType() == ObjectType.EXP_RUN) {
                        Experiment currExp = (Experiment) obj;
                        if (currExp.getSettings().isLocked()) {
                           // locked runs are walked but never matched
                           Iterator<SelectableObject> propViewObjIter = blockObjects.iterator();
                           while (propViewObjIter.hasNext()) {
                              Object propViewObj = propViewObjIter.next();
                              if (propViewObj instanceof Pblock) {
                              }
                           }
                        }
                     } else if (obj.getObjectType() == ObjectType.INSTANCE) {
                        // match instances whose top level pblock was deleted
                        CellInstance pvCell = (CellInstance) obj;
                        // Asks the session for the cell's top-level Pblock; an instance with none
                        // falls through to return false. Example: a cell whose top-level block is
                        // the deleted A yields A, which is in blockObjects, so it matches.
                        Pblock toplevelBlock = target.getProject().getFloorplanHandle().findPblock(pvCell, true);
                        if (toplevelBlock != null) {
                           return blockObjects.contains(toplevelBlock); } }
                     else if (obj.getObjectType() == ObjectType.PBLOCK_RECT) {
                        // A rect with no owner falls through to return false.
                        Pblock owner = ((PblockRect)obj).getPblock();
                        if (owner != null) {
                           return blockObjects.contains(owner);
                        }
                     } else if (obj.getObjectType() == ObjectType.PATH) {
                        // paths are always matched
                        return true;
                     }
                     return false;
                  }
               });
         }
         break;
	// Refreshes on both post and non-post notifications, unlike NETLIST_UPDATE.
	case PROJ_DESIGN_MODE_SET:
	   // update everything
	   target.refreshAll();
	   break;
      case RUN_DELETE:
         // deleted run - match the run and experiment nodes
         if (event.isNotPostEvent()) {
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     return obj.getObjectType() == ObjectType.EXP_RUN || 
                     obj.getObjectType() == ObjectType.EXP_NODE;
                  }
               });
         }
         break;
	case PHY_BLOCK_MODIFY: 
	   // Every PBLOCK_RECT matches whichever block was modified; the event's data is not read.
	   target.selectMatching(new Filter2() {
	      public boolean accept(SelectableObject obj) {
		 return obj.getObjectType() == ObjectType.PBLOCK_RECT; }
	   });
	   break;
      case PROJECT_RENAME:
      {
         // The event's data pointer carries a project id looked up among open projects; a null
         // result or another project leaves this target untouched, which is what limits the
         // handler to this target's project.
         ProjectManager renamed = 
	    PlanAhead.getInstance().findProjectById(event.getFirstDataPtr());
         if (renamed != null && renamed.equals(target.getProject().getProject())) {
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     return obj.getObjectType() == ObjectType.EXP_RUN || 
                     obj.getObjectType() == ObjectType.EXP_NODE; }
               });
         }
      }
         break;
      case TIMING_CONSTRAINTS_WIZARD_CLOSED:
         // Matched by Java class rather than ObjectType, as with the other timing and analysis
         // handlers below.
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  return obj instanceof TimingPath
                  || obj instanceof Floorplan;
               }
            });   
         break;
      case TIMING_RESULTS_UNLOAD: // delete path objects
         // Adds schematic bus paths to the two classes matched when the wizard closes.
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  return obj instanceof TimingPath
                  || obj instanceof Floorplan 
                  || obj instanceof BusPathGroup.BusPath;
               }
            });   
         break;
      case DESIGN_ANALYSIS_RESULT_DELETED:
         // Only timing paths and congestion windows match, and the post flag is not checked.
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  return obj instanceof TimingPath
                  || obj instanceof CongestionWindow;
               }
            });   
         break;
      // Generating and deleting QoR results run the same filter over the same three classes.
      case QOR_SUGGESTIONS_RESULT_GENERATED:
      case QOR_SUGGESTIONS_RESULT_DELETED:
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  return obj instanceof TimingPath
                  || obj instanceof CongestionWindow
                  || obj instanceof QorSuggestion;
               }
            });   
         break;
      case FILE_SET_CHANGE:
      {
         // Update properties view when fileset change occurs
         DesignGraphManager mgr = target.getProject().getProject().getDesigns();
         // The file set named by the event's key must be one this project's manager finds;
         // otherwise, or when the manager is null, nothing happens.
         if (mgr != null && mgr.findMatchingFileSet(new FileSet(event.getKey())) != null) {
            FileSetChangeSummary summary = new FileSetChangeSummary(event.getFirstDataPtr());
            // Deleted files take precedence: when the summary counts any, the composite-change
            // branch is not reached even if the summary also has composite changes.
            if (summary.getFilesCount(FileSetChangeSummary.FileCollection.DELETED_FILES)>0) {
               // build up the list of deleted nodes
               ArrayList toDelete = new ArrayList();
               // Captured by the filter below, so it must stay effectively final.
               ArrayList deletedDependencies = summary.collectDeletedDependencies();

               toDelete.addAll(deletedDependencies);
                          
               // Batch up the delete
               if (toDelete.size()>0) target.deleteObjects(toDelete);

               // Default file sets stop after the batched delete and get no filter.
               if (!summary.getFileSet().getFileSetType().isDefault()) {
                  target.selectMatching(new Filter2() {
                        public boolean accept(SelectableObject obj) {
                           if (obj.getObjectType()==ObjectType.DESIGN_GRAPH_NODE) {
                              Node2 node = (Node2)obj;
                              // A design graph node matches when its source file is among the
                              // deleted dependencies.
                              return deletedDependencies.contains(node.getSourceFile());
                           } else if (obj instanceof SrcFile) {
                              // A source file matches when the manager no longer finds its
                              // absolute path in the summary's file set.
                              return (mgr.findFileByPath(summary.getFileSet(),((SrcFile)obj).getFile().getAbsolutePath())==null);
                           }
                           return false;
               }});
               }
            } else if (summary.hasCompositeFileChanges()) {
               target.selectMatching(new Filter2() {
                     public boolean accept(SelectableObject obj) {
                        if (obj.getObjectType()==ObjectType.SRC_FILE) {
                           // With composite changes but no deleted files, only source files
                           // missing from disk are matched.
                           return (!((SrcFile)obj).getFile().exists());
                        }
                        return false;
            }});
         }
      }
      }
      break;
      case FILE_SET_DELETE:
      {
         // Not gated on post status; the set and all its source files go into one batch.
         final FileSet fs = new FileSet(event.getFirstDataPtr());
         
         ArrayList toDelete = new ArrayList();
         toDelete.add(fs);
         toDelete.addAll(fs.getSrcFiles());
             
         // batch up the delete
         target.deleteObjects(toDelete);
         
         // For non-default sets, design graph nodes whose source file was in the batch are matched
         // too; toDelete is captured by the filter, so it stays effectively final.
         if (!fs.getFileSetType().isDefault()) {
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     if (obj.getObjectType()==ObjectType.DESIGN_GRAPH_NODE) {
                        return (toDelete.contains(((Node2)obj).getSourceFile()));
                     }
                     return false;
            }});         
         }
      }

         break;
      
      case DG_UPDATE_GRAPH:
      {
         // update all the icons in properties view
         DesignGraph updatedGraph = new DesignGraph(event.getKey());
         final DesignGraphManager graphManager = target.getProject().getProject().getDesigns();
         // Acts only for the manager's current graph and only on the non-post notification;
         // graphManager is not checked for null.
         if (graphManager.isGraphCurrent(updatedGraph) && event.isNotPostEvent()) {
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     if (obj instanceof SrcFile) {
                        // Match files found in no file set, files without a set or with a
                        // composite parent, and composite files
                        SrcFile file = (SrcFile)obj;
                        boolean deletedFile = (graphManager.findFileInSets(file.getFile()) == null);
                        // Example: a file found in the sets, held directly by a set with no
                        // composite parent and not composite gives false, false, false and is not
                        // matched; the same file with a composite parent makes notDirectMember
                        // true and is matched.
                        boolean notDirectMember = !(file.getFileSet()!=null && file.getParentCompFile() == null);
                        return deletedFile || notDirectMember || file.getFileType().isCompositeFile();
                     } else if (obj.getObjectType().equals(ObjectType.DESIGN_GRAPH_NODE)) {
                         return true;
                      }
                     return false;
                  }
               });
         }
      }
         break;
      case PR_PARTITION_DEF_DELETE:
         if (event.isNotPostEvent()) {
            PartitionDefinition partitionDef = new PartitionDefinition(event.getFirstDataPtr(),false);
            
            // Diagnostic output goes to standard output only when the pdef_debug flag is set;
            // pdef_threads adds a dump of all thread stacks before the visit and
            // pdef_threads_after one after it.
            if (AppEnvironment.hasFeatureFlag("pdef_debug")) {
               if (AppEnvironment.hasFeatureFlag("pdef_threads")) {
                  System.out.print("PDef Thread Dump>>>>>>>>>>>>>");
                  System.out.println(DebugLog.captureAllThreadStacks());
               }
               System.out.print("PDefName>>>>>>>>>>>>>Before:");
               System.out.println(partitionDef.getName());
            }
            ArrayList toDelete = new ArrayList();
            toDelete.add(partitionDef);

            // The visitor walks the definition and collects its partition modules, which join the
            // definition in one deleteObjects call.
            PartitionVisitor partVisitor = new PartitionVisitor();
            partitionDef.accept(partVisitor);
            
            if (AppEnvironment.hasFeatureFlag("pdef_debug")) {
               if (AppEnvironment.hasFeatureFlag("pdef_threads_after")) {
                  System.out.print("PDef Thread Dump>>>>>>>>>>>>>After:");
                  System.out.println(DebugLog.captureAllThreadStacks());
               }
               System.out.print("PDefName>>>>>>>>>>>>>After:");
               System.out.println(partitionDef.getName());
            }
            PartitionModuleIterator i = partVisitor.getModules();
            
            while (i.hasNext()) {
         	toDelete.add(i.next());
            }

            // Batch up the delete
            target.deleteObjects(toDelete);
            // After the batched delete, every PartitionDefinition and PartitionModule the filter
            // is asked about is matched, not only those in toDelete.
            target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  if (obj instanceof PartitionDefinition || obj instanceof PartitionModule)
                     return true;
                  return false;
            }});
         }
         break;
      case PR_PARTITION_RM_DELETE:
         if (event.isNotPostEvent()) {
            // A single module is deleted, then the same definition-and-module filter runs as for a
            // definition delete.
            PartitionModule partModule = new PartitionModule(event.getFirstDataPtr(),false);
            target.deleteObjects(partModule);
            target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  if (obj instanceof PartitionDefinition || obj instanceof PartitionModule)
                     return true;
                  return false;
            }});

         }
         break;
      case PR_PARTITION_CONFIG_DELETE:
         if (event.isNotPostEvent()) {
            Partition partition = new Partition(event.getFirstDataPtr(),false);
            // Only Partition objects are matched afterward; definitions and modules are not.
            target.deleteObjects(partition);

            target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  if (obj instanceof Partition)
                     return true;
                  return false;
            }});

         }
         break;
      case CREATE_IP_CATALOG:
         if (event.isNotPostEvent()) {
        	 target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  // The type test before && keeps the SrcFile cast from running on other object
                  // types.
                  return ((obj.getObjectType() == ObjectType.SRC_FILE && ((SrcFile)obj).getFileType().isIpCatalogType()) || 
                     obj.getObjectType() == ObjectType.CORE || 
                     obj.getObjectType() == ObjectType.CORE_INST ||
                     obj.getObjectType() == ObjectType.DESIGN_GRAPH_NODE ||
                     obj.getObjectType() == ObjectType.CORE_FOLDER ||
                     obj.getObjectType() == ObjectType.CORE_IP_REPOSITORY);
               }
            });
         }
         break;

      case FLOORPLAN_PLACE:
         // One of the handlers that acts on the post notification instead of the non-post one.
         if (event.isPostEvent()) {
	   target.selectMatching(new Filter2() {
		 public boolean accept(SelectableObject obj) {
		   return (obj.getObjectType() == ObjectType.PBLOCK || 
		       obj.getObjectType() == ObjectType.PBLOCK_RECT);
		 }
	       });
	 }
	 break;
	 case READ_XDC_FILE_END:
	    // full window update is needed
	    target.refreshAll();
	    break;

      case PACKAGER_OBJECT_DELETE:
      {
         ProjectManager pm = target.getProject().getProject();
         // Acts only when this target's project manager is the last opened project, so targets of
         // other open projects ignore the deletion.
         if (event.isNotPostEvent() 
               && pm.equals(PlanAhead.getInstance().getLastOpenedProject())) {
            final PackagerSelection sel = new PackagerSelection(event);
            // One selectMatching call is made per object that passes the test, each with a filter
            // matching that object alone. Example: with three objects and a secondary named foo,
            // only an object named FOO triggers a call; if the secondary type is in
            // SECONDARY_TYPES, all three do.
            for (final SelectableObject obj : target.getObjects()) {
               // A selection with no secondary object matches nothing.
               if (sel.getSecondary() != null) {
                  if (obj.getName().equalsIgnoreCase(sel.getSecondary().getName()) ||
                        NameValidator.SECONDARY_TYPES.contains(sel.getSecondaryType())) {
                     target.selectMatching(new Filter2() {
                        public boolean accept(SelectableObject o) {
                           // Besides equality, the object's type must be an ObjectType instance.
                           return o.equals(obj) && (o.getObjectType() instanceof ObjectType);
                        }
                     });
                  }
               }
            }
         }
      }
         break;
      case RSB_REMOVE_OBJECT:
         if (event.isNotPostEvent()) {
            // The snapshot wraps the removed object from the event's data pointer, and
            // SelectionFilter.matches is then applied to each candidate or its owner.
            final ObjectSnapshot deleted = new ObjectSnapshot(event.getFirstDataPtr(), false);
            final BlockDesign.SelectionFilter filter = new BlockDesign.SelectionFilter(deleted);
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     // Pins, block ports and endpoints match if they or their owner match, so when
                     // the removed object is their owner, they match as well.
                     if (obj instanceof Pin) {
                        return filter.matches(obj) || filter.matches(((Pin)obj).getOwner());
                     }
                     else if (obj instanceof BlockPort) {
                        return filter.matches(obj) || filter.matches(((BlockPort)obj).getOwner());
                     }
                     else if (obj instanceof Endpoint) {
                        return filter.matches(obj) || filter.matches(((Endpoint)obj).getOwner());
                     }
                     else if (obj instanceof Net && ((Net)obj).getDriverEnd() != null) {
                        return filter.matches(obj) || filter.matches((SelectableObject)((Net)obj).getDriverEnd());
                     }
                     else if (obj instanceof SrcFile) {
                        // Source files match on composite extension alone, whatever was removed.
                        return ((SrcFile)obj).hasCompositeExtension();
                     }
                     else if (obj instanceof BoardBusIf || obj instanceof BoardComponent) {
                        // Board bus interfaces, board components and all address path data match
                        // on every removal.
                        return true;
                     }
                     else if (obj instanceof AddressPathData) {
                        return true;
                     }
                     // Any other object matches only if the filter matches it directly.
                     return filter.matches(obj);
                  }
               });
         }
         break;
      case RSB_REMOVE_ADDRNETWORK:
         if (event.isNotPostEvent()) {
            // Every AddressPathData matches; the event's data is not read.
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     if (obj instanceof AddressPathData)
                        return true;
                     return false;
                  }
               });
         }
         break;
      case RSB_REMOVE_ADDRASSIGN:
         if (event.isNotPostEvent()) {
            // Every AddrSegment matches; the event's data is not read.
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     if (obj instanceof AddrSegment)
                        return true;
                     return false;
                  }
               });
         }
         break;
      case RSB_SCRIPT_TASK:
      case RSB_CONNECTION_CHANGE:
      case RSB_PROPERTY_CHANGE:
      case RSB_UPDATE_ADDRASSIGN:
         // The four types share this case; the non-post AddressPathData pass runs only for
         // RSB_SCRIPT_TASK, while the post pass below runs for all four.
         if (event.isNotPostEvent() && event.getType() == EventType.RSB_SCRIPT_TASK) {
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     if (obj instanceof AddressPathData)
                        return true;
                     return false;
                  }
               });
         }
         if (event.isPostEvent()) {
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     // The IP block is fetched inside accept, so each candidate is checked against
                     // the block design as it stands when the filter runs.
                     BlockDesign design = target.getProject().getIpBlock();
                     if (obj instanceof Pin) {
                        // A pin or interface port matches when its full name no longer resolves in
                        // the block design. Example: once a change removes pin a/b, findPin of a/b
                        // returns null and that pin matches.
                        return (design.findPin(((Pin)obj).getFullName()) == null);
                     }
                     else if (obj instanceof BifPort) {
                        return (design.findBifPort(((BifPort)obj).getFullName()) == null);
                     }
                     else if (obj instanceof AddressPathData) {
                        // Address path data matches when it reports itself invalid; every other
                        // object is left.
                        return !((AddressPathData)obj).isValid();
                     }
                     else {
                        return false;
                     }
                  }
               });
         }
         break;
      case RSB_PARAM_PROP:
         if (event.isNotPostEvent()) {
            // NoC and traffic objects plus address path data match on a parameter property change,
            // on the non-post notification only.
            target.selectMatching(new Filter2() {
                  public boolean accept(SelectableObject obj) {
                     if (obj instanceof NocComponent || obj instanceof NocTrafficInst
                           || obj instanceof NocPort || obj instanceof NocChannel
                           || obj instanceof TrafficNet || obj instanceof DataPath)
                        return true;
                     if (obj instanceof AddressPathData)
                        return true;
                     return false;
                  }
               });
         }
         break;
      case RSB_BITABEN_BOARDDATA_REFRESH:
         // Only the post notification refreshes.
         if (event.isPostEvent()) {
            target.refreshAll();
         }
         break;
      case HW_TARGET_DELETE:
      {
         // Remove every target of the deleted list.
         HwTargetList hwTargetList = new HwTargetList(event.getFirstDataPtr());
         // One deleteObjects call per target in the list, regardless of post status.
         for (Iterator iter = hwTargetList.getTargets().iterator(); iter.hasNext();) {
            HwTarget currTarget = (HwTarget) iter.next();
            target.deleteObjects(currTarget);
         }
      }
         break;
      case HW_SERVER_CLOSE:
      case HW_TARGET_CLOSE:
      case HW_DEVICE_UPDATE:
         // The one case here that checks getProject for null; it also rechecks debug mode, which
         // attachListener already required when posting these types.
         if (event.isNotPostEvent() && target.getProject() != null && target.getProject().isDebugMode()) {
            target.refreshAll();
         }
         break;
      case HW_SIO_LINKGROUP_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new LinkGroup(event.getFirstDataPtr()));
         }
         break;
      case HW_SIO_LINK_DELETE:
         if (event.isNotPostEvent()) {
            // Remove the link, its shown device, its group and the scans of the link.
            final Collection toDelete = new ArrayList();
            Link link = new Link(event.getFirstDataPtr());
            toDelete.add(link);
            // The link's device is added only if the target holds an equal SioLinkDevice, once for
            // each such object it holds.
            for (SelectableObject obj : target.getObjects()) {
               if (obj instanceof SioLinkDevice && obj.equals(link.getDevice())) {
                  toDelete.add(link.getDevice());
               }
            }
            // A link without a group adds nothing here.
            if (link.getGroup() != null) {
               toDelete.add(link.getGroup());
            }
            // Scans come from all scans in FilterSettings and are kept when their link pointer
            // equals the event's data pointer.
            for (ScanIterator iter = FilterSettings.allScans(); iter.hasNext(); ) {
               HwScan next = iter.next();
               if (next.getLinkPtr() == event.getFirstDataPtr()) {
                  toDelete.add(next);
               }
            }
            // Link, device, group and scans reach the target in one call.
            target.deleteObjects(toDelete);
         }
         break;
      case HW_SIO_SCAN_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new HwScan(event.getFirstDataPtr()));
         }
         break;
      case HW_SIO_SWEEP_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new HwSweep(event.getFirstDataPtr()));
         }
         break;
      case HW_SYSMON_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new Device(event.getFirstDataPtr()));
         }
         break;
      case HW_CFGMEM_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new ConfigMemory(event.getFirstDataPtr()));
         }
         break;
      case HW_MIG_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new DataSample(event.getFirstDataPtr()));
         }
         break;
      case HW_HBM_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new HbmDevice(event.getFirstDataPtr()));
         }
         break;
      case HW_HBMMC_DELETE:
         if (event.isNotPostEvent()) {
            target.deleteObjects(new HbmMcItem(event.getFirstDataPtr()));
         }
         break;
      case HW_OBJECT_DELETE:
      {
         ObjectDeleteEvent evt = new ObjectDeleteEvent(event.getFirstDataPtr());
         
         for (TclAnyIterator iter = evt.iterator(); iter.hasNext();) {
            // Each entry is converted to a hardware object; entries giving null are skipped, and
            // each remaining object is deleted by its own call, on every notification.
            SelectableObject currObj = iter.nextAny().toHwObject();
            if (currObj != null)
               target.deleteObjects(currObj);
         }
      }
         break;
      case DEBUG_PROBE_DELETE:
      {
         final ProbeList probeList = new ProbeList(event.getFirstDataPtr());
         // The CompareValue filter below reuses this list, matching compare values whose probe is
         // among those deleted.
         final ArrayList probes = probeList.getProbes();
         target.deleteObjects(probeList.getProbes());
         target.selectMatching(new Filter2() {
            public boolean accept(SelectableObject obj) {
               return (obj instanceof CompareValue &&
                     probes.contains(((CompareValue)obj).getProbe()));
            }
         });
      }
         break;
      case TIMING_CLOCK_NETWORKS_UNLOAD:
      case TIMING_CLOCK_NETWORKS_UPDATED:
         // refresh properties view to reflect loaded/unloaded clock networks
         target.selectMatching(new Filter2() {
            // Loading and unloading clock networks both match every ClockNetwork object.
            public boolean accept(SelectableObject obj) {
               return (obj instanceof ClockNetwork);
            }
         });
         break;
      // Event types without a case, including registered ones such as FLOORPLAN_MODIFY and
      // HW_SYSMON_ADD, do nothing.
      default:
         break;
      }
   }
   
   /** Route an incoming GUI event to the logic of the properties view. */
   public static void routeCommand(final SelectionTarget target, GuiEvent event) {
      // Shouldn't be catching events when we don't have an open project.
      if (!target.isEnabled3()) return;
      // GUI event types are plain integers, and unlike routeEvent there is no check beyond
      // isEnabled3.
      switch(event.getType()) {
      case 53:
         target.selectMatching(new Filter2() {
            public boolean accept(SelectableObject data) {
               // && binds tighter than ||, so each isTopLevel test applies only to its own class
               // check: every PartConstraint, RpmEntry and RpmNode matches, but the three bus and
               // net classes match only at top level.
               return (data instanceof PartConstraint) 
               || data instanceof RpmEntry
               || data instanceof RpmNode
               || data instanceof AHBusInstTerm && ((AHBusInstTerm)data).isTopLevel() 
               || data instanceof BusNet && ((BusNet)data).isTopLevel()
               || data instanceof AHNetBundle && ((AHNetBundle)data).isTopLevel();
            }
         });
         break;
      case 158:
      {
         DesignGraphManager mgr = target.getProject().getProject().getDesigns();
         target.selectMatching(new Filter2() {
               public boolean accept(SelectableObject obj) {
                  if (obj instanceof SrcFile) {
                     // Match files found in no file set, files without a set or with a
                     // composite parent, and composite files
                     SrcFile file = (SrcFile)obj;
                     boolean deletedFile = (mgr.findFileInSets(file.getFile()) == null);
                     // Same source-file test as in the DG_UPDATE_GRAPH case, but run on every such
                     // GUI event with no current-graph or post check.
                     boolean notDirectMember = !(file.getFileSet()!=null && file.getParentCompFile() == null);
                     return deletedFile || notDirectMember || file.getFileType().isCompositeFile();
                  } else if (obj.getObjectType().equals(ObjectType.DESIGN_GRAPH_NODE)) {
                      return true;
                   }
                  return false;
               }
            });
      }
         break;
      case 286:
         target.selectMatching(new Filter2() {
            public boolean accept(SelectableObject obj) {
               // The instanceof test runs first, so REMOVABLE_TYPES is consulted only for
               // ObjectType values.
               return obj.getObjectType() instanceof ObjectType
                     && NameValidator.REMOVABLE_TYPES.contains(obj.getObjectType());
            }
         });
         break;
      default:
         break;
      }
   }

   /**
    * The class has only static members, and the private constructor keeps it from being
    * instantiated elsewhere.
    */
   private ProjectEventRegistry() {}
}
