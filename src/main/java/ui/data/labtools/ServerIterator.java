/*
 * Walks the connected hardware servers. hasNext and next read the native cursor, and each pointer
 * becomes a new HwServer. releaseNative frees that cursor.
 */
package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over connected hardware servers.
 */
public class ServerIterator extends NativeCursor<HwServer> {
   public ServerIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWServerIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWServerIter_hasNext(this.handle);
   }

   @Override
   public HwServer next() {
      long ptr = lthwdatai.HWServerIter_next(this.handle);
      // A pointer of 0 gives null rather than a server.
      return ptr != 0 ? new HwServer(ptr) : null;
   }

   public HwServer nextServer() {
      return next();
   }
}
