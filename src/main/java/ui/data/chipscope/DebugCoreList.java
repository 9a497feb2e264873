package ui.data.chipscope;

import java.util.Collection;

import ui.data.common.OwnedWrapper;

/**
 * A native list of debug cores, as the commands on several cores take it.
 */
public class DebugCoreList extends OwnedWrapper {
   public DebugCoreList(Collection<DebugCoreInst> cores) {
      super(debugprobei.new_DebugCoreVector(),true);
      for (DebugCoreInst core: cores) {
         debugprobei.DebugCoreVector_push_back(this.handle,core.getPointer());
      }
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugCoreVector(this.handle);
   }

   public long getNativeHandle() {
      return this.handle;
   }
}
