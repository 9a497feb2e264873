/*
 * Holds a native vector of HACGCGraphDataSet values; it is read through size and through the
 * iterator that createIter returns.
 */
package ui.customizerjni;

public class HSTVectorHACGCGraphDataSet {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HSTVectorHACGCGraphDataSet(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCGraphDataSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so finalize and a caller cannot both pass the ownership test and free the vector
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HSTVectorHACGCGraphDataSet(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return HACGCJModelJNI.HSTVectorHACGCGraphDataSet_size(swigCPtr, this);
  }

  public HSTVectorHACGCGraphDataSetItr createIter() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCGraphDataSet_createIter(swigCPtr, this);
    // A 0 from the native side becomes null rather than a wrapper around address 0.
    return (cPtr == 0) ? null : new HSTVectorHACGCGraphDataSetItr(cPtr, false);
  }

}
