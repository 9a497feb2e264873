/*
 * Holds a native vector of command tuples: the public constructor creates and owns it, add appends
 * a tuple's pointer, and createIter hands out a PowerCmdsTupleIter for reading the tuples back.
 * finalize frees the vector through delete.
 */
package ui.data.power;

public class PowerCmdsVector {
   private transient long swigCPtr;
   protected transient boolean swigCMemOwn;

   protected PowerCmdsVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(PowerCmdsVector obj) {
      return obj == null ? 0L : obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   public synchronized void delete() {
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            hapwrutilsi.delete_VectorTypeCmdsTuple(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public PowerCmdsVector() {
      this(hapwrutilsi.new_VectorTypeCmdsTuple(), true);
   }

   public void add(PowerCmdsTuple tuple) {
      // A null tuple reaches the native push as pointer 0, through PowerCmdsTuple.getCPtr.
      hapwrutilsi.VectorTypeCmdsTuple_push_back(this.swigCPtr, PowerCmdsTuple.getCPtr(tuple));
   }

   public int size() {
      return hapwrutilsi.VectorTypeCmdsTuple_size(this.swigCPtr);
   }

   public void clear() {
      hapwrutilsi.VectorTypeCmdsTuple_clear(this.swigCPtr);
   }

   public PowerCmdsTupleIter createIter() {
      long iterptr = hapwrutilsi.VectorTypeCmdsTuple_createIter(this.swigCPtr);
      // A zero native iterator gives null instead of a wrapper. The wrapper made otherwise is
      // non-owning, so deleting or finalizing it never frees the native iterator.
      return iterptr == 0L ? null : new PowerCmdsTupleIter(iterptr, false);
   }
}
