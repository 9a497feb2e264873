/*
 * Iterates a native preset vector, handing each element out as a HACGCPreset that does not own it.
 */
package ui.customizerjni;

public class HSTVectorHACGCPresetItr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HSTVectorHACGCPresetItr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCPresetItr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HSTVectorHACGCPresetItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    // Reads native state each time; the Java side keeps no position.
    return HACGCJModelJNI.HSTVectorHACGCPresetItr_hasNext(swigCPtr, this);
  }

  public HACGCPreset next() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCPresetItr_next(swigCPtr, this);
    // A 0 pointer gives null; otherwise the preset wrapper's delete leaves the element alone.
    return (cPtr == 0) ? null : new HACGCPreset(cPtr, false);
  }

}
