package ui.data.chipscope;

import java.util.Collection;

import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.HierItem;
import ui.data.ahier.Net;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.netlist.InstTerm;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.util.NetlistIterator;
import ui.views.ProjectDesignWindow;

/**
 * Wraps the native debug net manager of a netlist: the debug cores inserted into the design,
 * their ports and the nets marked for debug. Every query reads through to the native object.
 */
public class DebugNetManager extends NativeWrapper {
   public DebugNetManager(long handle) {
      super(handle);
   }

   /** The debug net manager of a netlist of a project. */
   public static DebugNetManager forNetlist(long project, long netlist) {
      return new DebugNetManager(debugprobei.DebugNetMgr_forNetlist(project,netlist));
   }

   /** Debug cores can be inserted into the design of a window that has a netlist. */
   public static boolean supportsDebug(ProjectDesignWindow window) {
      return window != null && window.getProject() != null;
   }

   // loading

   public void ensureLoaded() {
      debugprobei.DebugNetMgr_ensureLoaded(this.handle);
   }

   public void refreshState() {
      debugprobei.DebugNetMgr_refreshState(this.handle);
   }

   // cores

   public ProbeGroupIterator groupIterator() {
      return new ProbeGroupIterator(debugprobei.DebugNetMgr_createCoreIter(this.handle),null);
   }

   public ProbeGroupIterator coreIterator() {
      return groupIterator();
   }

   public ProbeGroupIterator getGroupIterator() {
      return groupIterator();
   }

   public DebugCoreTemplateIterator templateIterator() {
      return new DebugCoreTemplateIterator(debugprobei.DebugNetMgr_createTemplateIter(this.handle),null);
   }

   /** The names of the core templates; with creatableOnly, of those a core can be created from. */
   public Collection<String> getCoreTypeNames(boolean creatableOnly) {
      StringList names = new StringList();
      debugprobei.DebugNetMgr_getCoreTypeNames(this.handle,creatableOnly,names.getPointer());
      return names.toArrayList();
   }

   /** The name a new core on a cell gets. */
   public String getDefaultCoreName(CellInstance cell, FloorplanDesign design) {
      return debugprobei.DebugNetMgr_getDefaultCoreName(this.handle,cell != null ? cell.getPointer() : 0);
   }

   /** The name of the core that marked nets are connected to by default. */
   public String getDebugCoreName() {
      return debugprobei.DebugNetMgr_getDebugCoreName(this.handle);
   }

   /** The core of a cell, or null when the cell is no debug core. */
   public DebugCoreInst getDebugCore(CellInstance cell) {
      long ptr = cell != null ? debugprobei.DebugNetMgr_findCore(this.handle,cell.getPointer()) : 0;
      return ptr != 0 ? new DebugCoreInst(ptr) : null;
   }

   public DebugCoreInst findCore(CellInstance cell) {
      return getDebugCore(cell);
   }

   public DebugCoreInst findCoreFor(CellInstance cell) {
      return getDebugCore(cell);
   }

   public DebugCoreInst findProbe(CellInstance cell) {
      return getDebugCore(cell);
   }

   public DebugCoreInst getCellInfo(CellInstance cell) {
      return getDebugCore(cell);
   }

   public boolean containsInstance(CellInstance cell) {
      return getDebugCore(cell) != null;
   }

   /** True when a core has no netlist of its own yet. */
   public boolean hasBlackboxCores() {
      for (ProbeGroupIterator it = groupIterator(); it.hasNext();) {
         DebugCoreInst core = it.next();
         if (core != null && core.isUnassigned()) {
            return true;
         }
      }
      return false;
   }

   /** The group of cores the debug view shows. */
   public ProbeGroup getCurrentGroup() {
      long ptr = debugprobei.DebugNetMgr_getCurrentGroup(this.handle);
      return ptr != 0 ? new ProbeGroup(ptr) : null;
   }

   /** The group of cores that changed and is to be shown next. */
   public ProbeGroup getPendingGroup() {
      long ptr = debugprobei.DebugNetMgr_getPendingGroup(this.handle);
      return ptr != 0 ? new ProbeGroup(ptr) : null;
   }

   /** The binding of a core: the object of the design it stands for. */
   public Object resolveBinding(DebugCoreInst core) {
      return core != null ? core.getCellInst() : null;
   }

   // ports and bits

   public DebugPort findDebugPort(AHBusInstTerm term) {
      long ptr = term != null ? debugprobei.DebugNetMgr_findPort(this.handle,term.getPointer()) : 0;
      return ptr != 0 ? new DebugPort(ptr) : null;
   }

   public ProbeBit findProbeBit(InstTerm term) {
      long ptr = term != null ? debugprobei.DebugNetMgr_findChannel(this.handle,term.getPointer()) : 0;
      return ptr != 0 ? new ProbeBit(ptr) : null;
   }

   /**
    * Checks the drivers about to be connected to a port of a core, those the filter let through
    * and those skipped. True when there are warnings; they are then added to warnings, a line
    * each.
    */
   public boolean checkDriverWarnings(DebugCoreInst core, DebugPort port, DriverSet skipped, NetFilter filter, StringBuilder warnings) {
      StringList lines = new StringList();
      boolean found = debugprobei.DebugNetMgr_checkDriverWarnings(this.handle,core != null ? core.getPointer() : 0,port.getPointer(),skipped.getPointer(),lines.getPointer());
      for (String line: lines.toArrayList()) {
         warnings.append(line).append('\n');
      }
      return found && lines.size() > 0;
   }

   /** True when a port can be removed; otherwise the reasons are added to reasons. */
   public boolean canRemovePort(DebugPort port, StringList reasons) {
      return debugprobei.DebugNetMgr_canRemovePort(this.handle,port.getPointer(),reasons.getPointer());
   }

   public boolean canDeletePort(DebugPort port, StringList reasons) {
      return canRemovePort(port,reasons);
   }

   /** True when the cores can be edited; otherwise the reasons are added to reasons. */
   public boolean checkEditable(StringList reasons) {
      return debugprobei.DebugNetMgr_checkEditable(this.handle,reasons.getPointer());
   }

   // nets

   public ProbeTree getRootTree() {
      return new ProbeTree(debugprobei.DebugNetMgr_getRootTree(this.handle));
   }

   public ProbeTree getReadOnlyRoot() {
      return getRootTree();
   }

   public ProbeTree getTreeData() {
      return getRootTree();
   }

   public boolean hasDebugNets() {
      return getDebugNets().hasNext();
   }

   /** The netlist net that drives a hierarchical net, or null; its drivers are added to the set. */
   public ui.data.netlist.Net findDriver(Net net, DriverSet drivers) {
      long ptr = debugprobei.DebugNetMgr_findDriver(this.handle,net != null ? net.getPointer() : 0,drivers != null ? drivers.getPointer() : 0);
      return ptr != 0 ? new ui.data.netlist.Net(ptr) : null;
   }

   /** The nets marked for debug. */
   public NetlistIterator getDebugNets() {
      return new NetlistIterator(debugprobei.DebugNetMgr_createDebugNetIter(this.handle),null);
   }

   public boolean isMarkedDebug(HierItem item) {
      return item != null && debugprobei.DebugNetMgr_isMarkedDebug(this.handle,item.getPointer());
   }

   public boolean isDebugNet(HierItem item) {
      return item != null && debugprobei.DebugNetMgr_isDebugNet(this.handle,item.getPointer());
   }

   public boolean matches(HierItem item) {
      return isMarkedDebug(item);
   }

   public boolean matches(Net net) {
      return isMarkedDebug(net);
   }

   /** Marks the nets of drivers for debug. */
   public void attach(DriverSet drivers) {
      debugprobei.DebugNetMgr_attach(this.handle,drivers.getPointer());
   }

   /** Marks the nets of drivers for debug in the clock domain of a net. */
   public void assign(Net clockDomain, DriverSet drivers) {
      debugprobei.DebugNetMgr_assign(this.handle,clockDomain != null ? clockDomain.getPointer() : 0,drivers.getPointer());
   }

   /** Unmarks the nets marked under a name. */
   public void clearNamed(String name) {
      debugprobei.DebugNetMgr_clearNamed(this.handle,name);
   }

   /**
    * Splits drivers into those whose nets can be debugged and the others: the names of the
    * debuggable and of the other nets are added to the two lists.
    */
   public void filterDebuggableNets(DriverSet drivers, StringList debuggable, StringList others) {
      debugprobei.DebugNetMgr_filterDebuggableNets(this.handle,drivers.getPointer(),debuggable.getPointer(),others.getPointer());
   }

   /** Adds the hierarchy of each marked net's core to the list; false when it cannot. */
   public boolean collectNets(StringList hierarchy) {
      return debugprobei.DebugNetMgr_collectNets(this.handle,hierarchy.getPointer());
   }

   /** Adds the ports that highlight marked nets to the list; false when it cannot. */
   public boolean collectHighlightingPorts(StringList ports) {
      return debugprobei.DebugNetMgr_collectHighlightingPorts(this.handle,ports.getPointer());
   }
}
