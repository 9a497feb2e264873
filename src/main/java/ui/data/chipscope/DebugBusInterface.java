/*
 * Presents a native debug bus interface as a selectable object. Its name and Tcl value come from
 * native calls. getBits builds the list of probe bits afresh on each call by reading the native
 * bits one index at a time.
 */
package ui.data.chipscope;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native bus interface of a debug core: the channels of the bus it probes.
 */
public class DebugBusInterface extends NativeWrapper implements SelectableObject, Self {
   public DebugBusInterface(long handle) {
      super(handle);
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.DEBUG_BUS_INTERFACE;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      // With details the text reads "type: name"; without them it is only the type name.
      return details ? getTypeName()+": "+getName() : getTypeName();
   }

   @Override
   public String toString() {
      return getName();
   }

   @Override
   public TclAny self() {
      TclAny result = new TclAny();
      debugprobei.getTclAnyForDebugObject(this.handle,result.getPointer());
      return result;
   }

   @Override
   public String getName() {
      return debugprobei.DebugBusIf_getName(this.handle);
   }

   public List<ProbeBit> getBits() {
      return bits();
   }

   /**
    * The bit count is read once, and then each index from 0 to count minus 1 is fetched. For
    * example, with a count of 3 where index 1 gives a zero pointer, the list holds two bits.
    */
   private List<ProbeBit> bits() {
      List<ProbeBit> result = new ArrayList<ProbeBit>();
      int size = debugprobei.DebugBusIf_getBitCount(this.handle);
      for (int i = 0; i < size; i++) {
         long ptr = debugprobei.DebugBusIf_getBit(this.handle,i);
         // Zero pointers are skipped, so a position in the list can differ from the bit's native
         // index.
         if (ptr != 0) {
            result.add(new ProbeBit(ptr));
         }
      }
      return result;
   }
}
