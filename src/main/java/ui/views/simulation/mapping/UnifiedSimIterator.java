/*
 * Cursor over a native vector of simulator pairs: hasNext asks prjcmdsi, and each next call wraps
 * the next native handle in a new SimulatorPair. UnifiedSimVector passes itself as the owner, and
 * releaseNative deletes only the native iterator.
 */
package ui.views.simulation.mapping;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.frmwork.prjcmdsi;

public class UnifiedSimIterator extends NativeCursor {
   public UnifiedSimIterator(long handle, OwnedWrapper owner) {
      super(handle, owner);
   }

   @Override
   public boolean hasNext() {
      return prjcmdsi.UnifiedSimIter_hasNext(handle);
   }

   public SimulatorPair nextPair() {
      return new SimulatorPair(prjcmdsi.UnifiedSimIter_next(handle));
   }

   @Override
   public void releaseNative() {
      prjcmdsi.delete_UnifiedSimIter(handle);
   }

   @Override
   public Object next() {
      return nextPair();
   }
}
