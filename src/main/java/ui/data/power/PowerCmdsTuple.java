/*
 * Wraps one native command tuple by its pointer. The getters read the tuple's string part and two
 * float parts through hapwrutilsi, and PowerCmdsVector.add takes the pointer through getCPtr.
 */
package ui.data.power;

public class PowerCmdsTuple {
   private transient long swigCPtr;
   protected transient boolean swigCMemOwn;

   protected PowerCmdsTuple(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(PowerCmdsTuple obj) {
      return obj == null ? 0L : obj.swigCPtr;
   }

   /**
    * On an owning wrapper, delete clears the ownership flag and throws while leaving the pointer
    * set, so a tuple built by the public constructor or by PowerCmdsTupleIter.nextTuple cannot be
    * deleted this way. A second call then finds the flag cleared and zeroes the pointer.
    */
   public synchronized void delete() {
      if (this.swigCPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            throw new UnsupportedOperationException("C++ destructor does not have public access");
         }

         this.swigCPtr = 0L;
      }

   }

   public PowerCmdsTuple(String name, float first, float second) {
      this(hapwrutilsi.new_TypeCmdsTuple(name, first, second), true);
   }

   public String getFirst() {
      return hapwrutilsi.TypeCmdsTuple_first(this.swigCPtr);
   }

   public float getSecond() {
      return hapwrutilsi.TypeCmdsTuple_second(this.swigCPtr);
   }

   public float getThird() {
      return hapwrutilsi.TypeCmdsTuple_third(this.swigCPtr);
   }
}
