/*
 * Steps over the inner vectors of a native vector of vectors; hasNext and next both read the
 * native iterator, and next wraps the element it returns without taking ownership.
 */
package ui.customizerjni;

public class HACGCVectorOfVectorPairStrStrItr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCVectorOfVectorPairStrStrItr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCVectorOfVectorPairStrStrItr obj) {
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
        HACGCJModelJNI.delete_HACGCVectorOfVectorPairStrStrItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return HACGCJModelJNI.HACGCVectorOfVectorPairStrStrItr_hasNext(swigCPtr, this);
  }

  public HACGCVectorPairStrStr next() {
    long cPtr = HACGCJModelJNI.HACGCVectorOfVectorPairStrStrItr_next(swigCPtr, this);
    // The inner vector stays with the native side; a 0 pointer yields null.
    return (cPtr == 0) ? null : new HACGCVectorPairStrStr(cPtr, false);
  }

}
