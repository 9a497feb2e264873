/*
 * Iterates native IO bit records as a raw Iterator. hasNext asks the native iterator, and each
 * step wraps the result as a PowerIOBitInfo.
 */
package ui.data.power;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

public class PowerIOBitInfoIter extends OwnedWrapper implements Iterator {
   public PowerIOBitInfoIter(long ptr) {
      super(ptr, false);
   }
   
   @Override
   public void releaseNative() {
      hapwrutilsi.delete_IOBitInfoIter(handle);
   }

   @Override
   public boolean hasNext() {
      return hapwrutilsi.IOBitInfoIter_hasNext(handle);
   }

   public PowerIOBitInfo nextInfo() {
      return new PowerIOBitInfo(hapwrutilsi.IOBitInfoIter_next(handle));
   }

   /**
    * nextBit and next both delegate to nextInfo, so all three advance the same native iterator.
    */
   public PowerIOBitInfo nextBit() {
      return nextInfo();
   }

   @Override
   public void remove() {
      // no-op
   }

   @Override
   public Object next() {
      return nextInfo();
   }
}
