/*
 * Iterates native power items as a raw Iterator, wrapping each native pointer in a new PowerItem.
 */
package ui.data.power;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

public class PowerItemIter extends OwnedWrapper implements Iterator {
   public PowerItemIter(long ptr) {
      super(ptr, false);
   }
   
   @Override
   public void releaseNative() {
      hapwrutilsi.delete_ItemIter(handle);
   }

   @Override
   public boolean hasNext() {
      return hapwrutilsi.ItemIter_hasNext(handle);
   }

   public PowerItem nextItem() {
      // The pointer is wrapped without a zero check, so the result after hasNext is false is
      // whatever the native side returns.
      long itemp = hapwrutilsi.ItemIter_next(handle);
      return new PowerItem(itemp);
   }

   @Override
   public void remove() {
      // no-op
   }

   @Override
   public Object next() {
      return nextItem();
   }
}
