package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native root of the debug probe tree of a design.
 */
public class ProbeTree extends NativeWrapper {
   public ProbeTree(long handle) {
      super(handle);
   }

   public ProbeNodeIterator getNodes() {
      return new ProbeNodeIterator(debugprobei.ProbeTree_createNodeIter(this.handle),null);
   }

   public boolean isEmpty() {
      return !getNodes().hasNext();
   }

   /** True when the design changed since the tree was last shown. */
   public boolean needsRefresh() {
      return debugprobei.ProbeTree_needsRefresh(this.handle);
   }

   public void setNeedsRefresh(boolean value) {
      debugprobei.ProbeTree_setNeedsRefresh(this.handle,value);
   }
}
