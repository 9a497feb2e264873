package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over debug ports (the probes of debug cores). It keeps the port it returned last.
 */
public class ProbeIterator extends NativeCursor<DebugPort> {
   private DebugPort current;

   public ProbeIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugPortIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.DebugPortIter_hasNext(this.handle);
   }

   @Override
   public DebugPort next() {
      long ptr = debugprobei.DebugPortIter_next(this.handle);
      this.current = ptr != 0 ? new DebugPort(ptr) : null;
      return this.current;
   }

   public DebugPort nextPort() {
      return next();
   }

   public DebugPort nextProbe() {
      return next();
   }

   /** The port the last call of next returned. */
   public DebugPort currentProbe() {
      return this.current;
   }
}
