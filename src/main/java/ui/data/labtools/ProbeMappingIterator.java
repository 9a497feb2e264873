/*
 * Walks a device's probe-to-core mappings: hasNext and next ask the native cursor, each pointer
 * becomes a new ProbeMapping, and releaseNative frees the cursor.
 */
package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the mappings of a device's probes to its cores.
 */
public class ProbeMappingIterator extends NativeCursor<ProbeMapping> {
   public ProbeMappingIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWProbeMappingIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWProbeMappingIter_hasNext(this.handle);
   }

   @Override
   public ProbeMapping next() {
      long ptr = lthwdatai.HWProbeMappingIter_next(this.handle);
      // A pointer of 0 is returned as null, not as a wrapper.
      return ptr != 0 ? new ProbeMapping(ptr) : null;
   }

   /**
    * Does exactly what next does.
    */
   public ProbeMapping nextMapping() {
      return next();
   }
}
