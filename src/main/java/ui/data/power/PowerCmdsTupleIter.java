/*
 * Walks native command tuples: hasNext asks the native iterator whether more remain, and nextTuple
 * wraps the next one as an owned PowerCmdsTuple.
 */
package ui.data.power;

public class PowerCmdsTupleIter {
   private transient long swigCPtr;
   protected transient boolean swigCMemOwn;

   protected PowerCmdsTupleIter(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(PowerCmdsTupleIter obj) {
      return obj == null ? 0L : obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * The native iterator is freed only when this wrapper owns it. Iterators from
    * PowerCmdsVector.createIter are non-owning, so for them finalize only zeroes the pointer.
    */
   public synchronized void delete() {
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            hapwrutilsi.delete_TypeCmdsTupleIter(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public PowerCmdsTuple nextTuple() {
      return new PowerCmdsTuple(hapwrutilsi.TypeCmdsTupleIter_next(this.swigCPtr), true);
   }

   public boolean hasNext() {
      return hapwrutilsi.TypeCmdsTupleIter_hasNext(this.swigCPtr);
   }
}
