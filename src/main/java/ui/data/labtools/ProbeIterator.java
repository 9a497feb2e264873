/*
 * Walks a device's probes in turn: hasNext asks the native cursor, next wraps each native pointer
 * in a new Probe, and releaseNative frees the cursor.
 */
package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the probes of a device.
 */
public class ProbeIterator extends NativeCursor<Probe> {
   public ProbeIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWProbeIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWProbeIter_hasNext(this.handle);
   }

   @Override
   public Probe next() {
      long ptr = lthwdatai.HWProbeIter_next(this.handle);
      // A pointer of 0 gives null, so a loop can meet null.
      return ptr != 0 ? new Probe(ptr) : null;
   }
}
