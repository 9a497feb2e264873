/*
 * Iterates the column data types of a PowerColumn, turning each native code into a
 * PowerColumn.ValueType. A code with no matching constant comes back as UNKNOWN.
 */
package ui.data.power;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

public class PowerTypeIter extends OwnedWrapper implements Iterator {
   public PowerTypeIter(long ptr) {
      super(ptr, false);
   }

   @Override
   public void releaseNative() {
      hapwrutilsi.delete_TypeIter(handle);
   }

   @Override
   public boolean hasNext() {
      return hapwrutilsi.TypeIter_hasNext(handle);
   }

   public PowerColumn.ValueType nextType() {
      return PowerColumn.ValueType.fromCode(hapwrutilsi.TypeIter_next(handle));
   }

   @Override
   public void remove() {
      // no-op
   }

   @Override
   public Object next() {
      // Typed as Object because the Iterator is raw.
      return nextType();
   }
}
