package ui.data.chipscope;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.NetlistTreeView;

/**
 * Wraps one native bit (channel) of a debug core port and the net it probes. Every getter reads through to the native object.
 */
public class ProbeBit extends NativeWrapper implements SelectableObject, Self {
   public ProbeBit(long handle) {
      super(handle);
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.DEBUG_CHANNEL;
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
      return debugprobei.DebugChannel_getName(this.handle);
   }

   public String getDisplayName() {
      return getName();
   }

   /** The position of the bit in its port. */
   public int getIndex() {
      return debugprobei.DebugChannel_getIndex(this.handle);
   }

   public DebugPort getPort() {
      long ptr = debugprobei.DebugChannel_getPort(this.handle);
      return ptr != 0 ? new DebugPort(ptr) : null;
   }

   public DebugPort getDebugPort() {
      return getPort();
   }

   /** The net the bit probes; null while it probes none. */
   public Net getNet() {
      long ptr = debugprobei.DebugChannel_getNet(this.handle);
      return ptr != 0 ? new Net(ptr) : null;
   }

   /** The pin of the core the bit is connected at. */
   public InstTerm getPin() {
      long ptr = debugprobei.DebugChannel_getPin(this.handle);
      return ptr != 0 ? new InstTerm(ptr) : null;
   }

   public InstTerm getTerminal() {
      return getPin();
   }

   public InstTerm getCoreTerminal() {
      return getPin();
   }

   public InstTerm getInstTerm() {
      return getPin();
   }

   public InstTerm getPinRef() {
      return getPin();
   }

   /** The pin that drives the probed net. */
   public InstTerm getDriverPin() {
      long ptr = debugprobei.DebugChannel_getDriverPin(this.handle);
      return ptr != 0 ? new InstTerm(ptr) : null;
   }

   public InstTerm getSource() {
      return getDriverPin();
   }

   public InstTerm getSourceTerm() {
      return getDriverPin();
   }

   public ProbeBit getChannel() {
      return this;
   }

   public SelectableObject getObject() {
      return this;
   }

   /** The signal of the core the bit belongs to, as in TRIG_OUT; null for an ordinary bit. */
   public ProbeState getSignal() {
      long ptr = debugprobei.DebugChannel_getSignal(this.handle);
      return ptr != 0 ? new ProbeState(ptr) : null;
   }

   /** The trigger the bit feeds; null for a bit that feeds none. */
   public Object getTrigger() {
      return getSignal();
   }

   public SelectableObject getTrigOutObject() {
      return getPort();
   }


   /** The hierarchical name of the probed net in the netlist; "" while the bit probes none. */
   public String getNetName(NetlistTreeView netlist) {
      Net net = getNet();
      return net == null ? "" : netlist != null ? netlist.getHierName(net) : net.getName();
   }
}
