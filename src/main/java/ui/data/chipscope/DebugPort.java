package ui.data.chipscope;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import java.util.ArrayList;
import java.util.List;
import ui.data.device.oracle.DeviceInfo;
import ui.project.ProjectManager;

/**
 * Wraps a native port of a debug core: its bits (channels) and the nets connected to them. Every getter reads through to the native object.
 */
public class DebugPort extends NativeWrapper implements SelectableObject, Self {
   /**
    * How the probe of a port is used by an ILA core: not at all, for data, for the trigger, or
    * for both.
    */
   public static enum ProbeKindValue {
      NONE,
      DATA,
      TRIGGER,
      DATA_AND_TRIGGER;

      /** The kind of an engine name ("DATA", "TRIGGER", "DATA_AND_TRIGGER"); NONE for others. */
      public static ProbeKindValue of(String name) {
         for (ProbeKindValue kind: values()) {
            if (kind.name().equalsIgnoreCase(name)) {
               return kind;
            }
         }
         return NONE;
      }
   }

   public DebugPort(long handle) {
      super(handle);
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.DEBUG_PORT;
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
      return debugprobei.DebugPort_getName(this.handle);
   }

   /** The name of the port for a device: the same for every device. */
   public String getName(DeviceInfo device) {
      return getName();
   }

   public long getNativeHandle() {
      return this.handle;
   }

   public DebugCoreInst getCore() {
      long ptr = debugprobei.DebugPort_getCore(this.handle);
      return ptr != 0 ? new DebugCoreInst(ptr) : null;
   }

   public DebugCoreInst getCoreInst() {
      return getCore();
   }

   public DebugCoreInst getDebugCore() {
      return getCore();
   }

   /** The name of the core of the port in a design's netlist. */
   public String getCoreName(ui.data.NetlistTreeView netlist) {
      return getCore() != null ? getCore().getName() : "";
   }

   /** The port type of the port: its name, widths and capacity. */
   public ProbeState getPortDefinition() {
      long ptr = debugprobei.DebugPort_getPortDefinition(this.handle);
      return ptr != 0 ? new ProbeState(ptr) : null;
   }

   public ProbeState getPortConfig() {
      return getPortDefinition();
   }

   public ProbeState getPortSource() {
      return getPortDefinition();
   }

   public ProbeState getKind() {
      return getPortDefinition();
   }

   public ProbeState getState() {
      return getPortDefinition();
   }

   /** The direction of the port, as "input" or "output". */
   public String getDirection() {
      return debugprobei.DebugPort_getDirection(this.handle);
   }

   public boolean isInput() {
      return "input".equalsIgnoreCase(getDirection());
   }

   public boolean isOutput() {
      return "output".equalsIgnoreCase(getDirection());
   }

   public boolean isConnected() {
      return getUsedChannelCount(0) > 0;
   }

   public boolean isInternal() {
      return debugprobei.DebugPort_isInternal(this.handle);
   }

   public boolean isEditable() {
      return getCore() != null && !getCore().isLocked();
   }

   public boolean isUnassigned() {
      return getUsedChannelCount(0) == 0;
   }

   public int getWidth() {
      return debugprobei.DebugPort_getWidth(this.handle);
   }

   /** The width of the port; the index picks a sub-port of a port that has several, 0 otherwise. */
   public int getWidth(int index) {
      return debugprobei.DebugPort_getWidthAt(this.handle,index);
   }

   public int getSize(int index) {
      return getWidth(index);
   }

   public int getBitCountAt(int index) {
      return getWidth(index);
   }

   public int getUsedChannelCount(int index) {
      return debugprobei.DebugPort_getUsedChannelCount(this.handle,index);
   }

   public int getConnectionCount(int index) {
      return getUsedChannelCount(index);
   }

   public int getUsedWidth(int index) {
      return getUsedChannelCount(index);
   }

   /** The channels of the port from a bit to its end. */
   public int getChannelsFrom(int index) {
      return Math.max(0,getWidth()-index);
   }

   public int getFreeWidth(int index) {
      return getWidth(index)-getUsedChannelCount(index);
   }

   public ProbeBit getProbeBit(int index) {
      long ptr = debugprobei.DebugPort_getProbeBit(this.handle,index);
      return ptr != 0 ? new ProbeBit(ptr) : null;
   }

   public ProbeBit getBit(int index) {
      return getProbeBit(index);
   }

   public ArrayList<ProbeBit> getProbeBits() {
      return bits();
   }

   public List<ProbeBit> getPortBits() {
      return bits();
   }

   public ArrayList<ProbeBit> getChannelList() {
      return bits();
   }

   public List<ProbeBit> getPortProbes() {
      return bits();
   }

   public List<SelectableObject> getObjects() {
      return new ArrayList<SelectableObject>(bits());
   }

   /** The nets the port's bits probe. */
   public List<SelectableObject> getNets() {
      return nets();
   }

   /** How the port's probe is used by its core: for data, for the trigger or for both. */
   /** The name of the port as a netlist view shows it: its core's name and its own. */
   public String getPortName(ui.data.NetlistTreeView netlist) {
      DebugCoreInst core = getCore();
      return core != null ? core.getName()+"/"+getName() : getName();
   }

   public ProbeKindValue getProbeKind() {
      return ProbeKindValue.of(debugprobei.DebugPort_getProbeKind(this.handle));
   }

   public ProbeKindValue getProbeTypeValue() {
      return getProbeKind();
   }

   public boolean hasProbeType() {
      return getProbeKind() != ProbeKindValue.NONE;
   }

   public boolean isProbeTypeVisible() {
      return hasProbeType();
   }

   private ArrayList<ProbeBit> bits() {
      ArrayList<ProbeBit> result = new ArrayList<ProbeBit>();
      int width = getWidth();
      for (int i = 0; i < width; i++) {
         ProbeBit bit = getProbeBit(i);
         if (bit != null) {
            result.add(bit);
         }
      }
      return result;
   }

   private List<SelectableObject> nets() {
      List<SelectableObject> result = new ArrayList<SelectableObject>();
      for (ProbeBit bit: bits()) {
         if (bit.getNet() != null) {
            result.add(bit.getNet());
         }
      }
      return result;
   }
}
