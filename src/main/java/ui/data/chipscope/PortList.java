package ui.data.chipscope;

import java.util.Collection;

import ui.data.common.OwnedWrapper;

/**
 * A native list of debug ports, as the commands on several ports take it.
 */
public class PortList extends OwnedWrapper {
   public PortList(Collection<DebugPort> ports) {
      super(debugprobei.new_DebugPortVector(),true);
      for (DebugPort port: ports) {
         debugprobei.DebugPortVector_push_back(this.handle,port.getPointer());
      }
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugPortVector(this.handle);
   }

   public long getNativeHandle() {
      return this.handle;
   }
}
