/*
 * Owns a native vector of simulator pairs, created through prjcmdsi at construction;
 * getUnifiedSimulators hands its pointer to native code. createIterator, getIterator and iterator
 * each return a new UnifiedSimIterator with this vector as owner, so a for-each loop yields
 * SimulatorPair items.
 */
package ui.views.simulation.mapping;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.frmwork.prjcmdsi;

public class UnifiedSimVector extends OwnedWrapper implements
                                                   Iterable<SimulatorPair> {

   public UnifiedSimVector() {
      super(prjcmdsi.new_UnifiedSimVec(), true);
   }

   public UnifiedSimIterator createIterator() {
      return new UnifiedSimIterator(prjcmdsi.UnifiedSimVec_createIter(handle),
         this);
   }

   /** Same as createIterator. */
   public UnifiedSimIterator getIterator() {
      return createIterator();
   }

   @Override
   public void releaseNative() {
      prjcmdsi.delete_UnifiedSimVec(handle);
   }

   @Override
   public Iterator iterator() {
      return createIterator();
   }
}
