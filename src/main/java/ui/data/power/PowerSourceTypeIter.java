/*
 * Iterates an item's source types as a raw Iterator, mapping each native value to a
 * PowerData.PowerCategory through categoryAt.
 */
package ui.data.power;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

public class PowerSourceTypeIter extends OwnedWrapper implements Iterator {
   public PowerSourceTypeIter(long ptr) {
      super(ptr, false);
   }
   
   @Override
   public void releaseNative() {
      hapwrutilsi.delete_SourceTypeIter(handle);
   }

   @Override
   public boolean hasNext() {
      return hapwrutilsi.SourceTypeIter_hasNext(handle);
   }

   public PowerData.PowerCategory nextSourceType() {
      return PowerData.PowerCategory.categoryAt(hapwrutilsi.SourceTypeIter_next(handle));
   }

   @Override
   public void remove() {
      // no-op
   }

   @Override
   public Object next() {
      // Returns the same category as nextSourceType, typed as Object because the Iterator is raw.
      return nextSourceType();
   }
}
