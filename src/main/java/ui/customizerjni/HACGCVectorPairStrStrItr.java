/*
 * Walks a native vector of string pairs; each next wraps the current native pair as a
 * HACGCPairStrStr without ownership.
 */
package ui.customizerjni;

public class HACGCVectorPairStrStrItr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCVectorPairStrStrItr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * createIter in HACGCVectorPairStrStr passes false here.
   */
  public static long getCPtr(HACGCVectorPairStrStrItr obj) {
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
        HACGCJModelJNI.delete_HACGCVectorPairStrStrItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return HACGCJModelJNI.HACGCVectorPairStrStrItr_hasNext(swigCPtr, this);
  }

  public HACGCPairStrStr next() {
    long cPtr = HACGCJModelJNI.HACGCVectorPairStrStrItr_next(swigCPtr, this);
    // Because ownership is false, deleting the returned pair leaves the native element alone; 0
    // gives null.
    return (cPtr == 0) ? null : new HACGCPairStrStr(cPtr, false);
  }

}
