/*
 * Walks the bits of one register definition. hasNext and next read the native cursor, and each
 * pointer becomes a new BitEntry. releaseNative frees the cursor.
 */
package ui.data.labtools.cfgmem;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A cursor over the bits of a register definition.
 */
public class BitIterator extends NativeCursor<BitEntry> {
   public BitIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_BitEntryIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.BitEntryIter_hasNext(this.handle);
   }

   @Override
   public BitEntry next() {
      long ptr = lthwdatai.BitEntryIter_next(this.handle);
      // A pointer of 0 gives null, so callers check each bit.
      return ptr != 0 ? new BitEntry(ptr) : null;
   }

   public BitEntry nextBit() {
      return next();
   }
}
