/*
 * Walks a native probe iterator and wraps each handle it returns in a new DebugProbe. Check
 * hasNext before calling nextProbe. releaseNative deletes the native iterator.
 */
package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

public class DebugProbeIterator extends NativeCursor {
   public DebugProbeIterator(long pointer, OwnedWrapper owner) {
      super(pointer, owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugProbeIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.DebugProbeIter_hasNext(this.handle);
   }

   public DebugProbe nextProbe() {
      return new DebugProbe(debugprobei.DebugProbeIter_next(this.handle));
   }

   @Override
   public Object next() {
      return this.nextProbe();
   }
}
