package ui.data.chipscope;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import java.util.ArrayList;
import java.util.List;
import ui.data.CellInstance;
import ui.data.ahier.HierItem;
import ui.data.common.CommonOptionSet;
import ui.data.common.filter.StringList;

/**
 * Wraps a native debug core instance of a design's netlist: the ports it has and the probes connected to them. Every getter reads through to the native object.
 */
public class DebugCoreInst extends NativeWrapper implements SelectableObject, Self {
   public DebugCoreInst(long handle) {
      super(handle);
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.DEBUG_CORE;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      return details ? getTypeName()+": "+getName() : getTypeName();
   }

   @Override
   public String toString() {
      return getName();
   }

   @Override
   public TclAny self() {
      TclAny result = new TclAny();
      debugprobei.getTclAnyForDebugObject(this.handle,result.getPointer());
      return result;
   }

   @Override
   public String getName() {
      return debugprobei.DebugCoreInst_getName(this.handle);
   }

   public long getNativeHandle() {
      return this.handle;
   }

   public String getBaseName() {
      return debugprobei.DebugCoreInst_getBaseName(this.handle);
   }

   public String getDisplayName() {
      return getName();
   }

   public String getInstanceName() {
      return debugprobei.DebugCoreInst_getInstanceName(this.handle);
   }

   /** The template the core was made from. */
   public DebugCoreTemplate getType() {
      long ptr = debugprobei.DebugCoreInst_getType(this.handle);
      return ptr != 0 ? new DebugCoreTemplate(ptr) : null;
   }

   public DebugCoreTemplate getDefinition() {
      return getType();
   }

   public CommonOptionSet getOptionSet() {
      return new CommonOptionSet(debugprobei.DebugCoreInst_getOptionSet(this.handle),false);
   }

   /** The netlist cell of the core; null for a core not yet in the netlist. */
   public CellInstance getCellInst() {
      long ptr = debugprobei.DebugCoreInst_getCellInst(this.handle);
      return ptr != 0 ? new CellInstance(ptr) : null;
   }

   public CellInstance getCoreCell() {
      return getCellInst();
   }

   public Object getCell() {
      return getCellInst();
   }

   public HierItem getHierItem() {
      return getCellInst();
   }

   public HierItem getCoreItem() {
      return getCellInst();
   }

   public SelectableObject getCoreObject() {
      return this;
   }

   public SelectableObject getSelectableObject() {
      return this;
   }

   public SelectableObject getSelectable() {
      return this;
   }

   /** The port the core hangs from, for a core inside another; null for others. */
   public DebugPort getParentPort() {
      long ptr = debugprobei.DebugCoreInst_getParentPort(this.handle);
      return ptr != 0 ? new DebugPort(ptr) : null;
   }

   public ProbeIterator getPortIterator() {
      return new ProbeIterator(debugprobei.DebugCoreInst_createPortIter(this.handle),null);
   }

   public ProbeIterator probeIterator() {
      return getPortIterator();
   }

   public ProbeIterator getProbeIterator() {
      return getPortIterator();
   }

   public ArrayList<DebugPort> getPorts() {
      return ports();
   }

   public ArrayList<DebugPort> getDebugPorts() {
      return getPorts();
   }

   /** The ports of the core, as selectable objects. */
   public List<SelectableObject> getObjects() {
      return new ArrayList<SelectableObject>(getPorts());
   }

   public List<DebugPort> getGroupProbes() {
      return getPorts();
   }

   /** The nets connected to the core's ports. */
   public List<SelectableObject> getNets() {
      return nets();
   }

   /** The ports of the core of a port type. */
   public int countPorts(ProbeState type) {
      int count = 0;
      for (DebugPort port: getPorts()) {
         if (type.getName().equals(port.getPortDefinition().getName())) {
            count++;
         }
      }
      return count;
   }

   public boolean hasProbes() {
      return !getPorts().isEmpty();
   }

   /** The netlist cell of the core. */
   public CellInstance getInstance() {
      return getCellInst();
   }

   /** True for a core whose ports cannot be changed: neither their widths nor their kinds. */
   public boolean isFixed() {
      return debugprobei.DebugCoreInst_isFixed(this.handle);
   }

   /** True for a core whose template is not known. */
   public boolean isUndefined() {
      return getType() == null;
   }

   public boolean isConfigurable() {
      return debugprobei.DebugCoreInst_isConfigurable(this.handle);
   }

   public boolean isHidden() {
      return debugprobei.DebugCoreInst_isHidden(this.handle);
   }

   public boolean isLocked() {
      return debugprobei.DebugCoreInst_isLocked(this.handle);
   }

   public boolean isReadOnlyCore() {
      return isLocked();
   }

   public boolean isEditable() {
      return !isLocked();
   }

   public boolean isUnassigned() {
      return getCellInst() == null;
   }

   /** True when the core can be deleted; otherwise the reasons are added to reasons. */
   public boolean canDelete(StringList reasons) {
      return debugprobei.DebugCoreInst_canDelete(this.handle,reasons.getPointer());
   }

   private ArrayList<DebugPort> ports() {
      ArrayList<DebugPort> result = new ArrayList<DebugPort>();
      for (ProbeIterator it = getPortIterator(); it.hasNext();) {
         result.add(it.next());
      }
      return result;
   }

   private List<SelectableObject> nets() {
      List<SelectableObject> result = new ArrayList<SelectableObject>();
      for (DebugPort port: getPorts()) {
         result.addAll(port.getNets());
      }
      return result;
   }
}
