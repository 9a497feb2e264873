/*
 * Holds a native vector of presets; size reads its length and createIter returns an unowned
 * HSTVectorHACGCPresetItr, or null when the native call gives 0.
 */
package ui.customizerjni;

/**
 * The presets of an IP.
 */
public class HSTVectorHACGCPreset {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * This class has no allocating constructor, so it only wraps a pointer the caller already has.
   */
  public HSTVectorHACGCPreset(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCPreset obj) {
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
        HACGCJModelJNI.delete_HSTVectorHACGCPreset(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return HACGCJModelJNI.HSTVectorHACGCPreset_size(swigCPtr, this);
  }

  public HSTVectorHACGCPresetItr createIter() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCPreset_createIter(swigCPtr, this);
    return (cPtr == 0) ? null : new HSTVectorHACGCPresetItr(cPtr, false);
  }

}
