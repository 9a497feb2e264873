/*
 * Holds a native vector of string pairs that can be filled from Java with push_back and read back
 * through size and a HACGCVectorPairStrStrItr.
 */
package ui.customizerjni;

/**
 * A vector of string pairs, such as parameter names and values.
 */
public class HACGCVectorPairStrStr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCVectorPairStrStr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCVectorPairStrStr obj) {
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
        HACGCJModelJNI.delete_HACGCVectorPairStrStr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public HACGCVectorPairStrStr() {
    this(HACGCJModelJNI.new_HACGCVectorPairStrStr(), true);
  }

  public void push_back(HACGCPairStrStr pair) {
    // Both the pair's pointer and the pair itself are passed, which keeps the Java pair reachable
    // for the call; a null pair sends pointer 0.
    HACGCJModelJNI.HACGCVectorPairStrStr_push_back(swigCPtr, this, HACGCPairStrStr.getCPtr(pair), pair);
  }

  public int size() {
    return HACGCJModelJNI.HACGCVectorPairStrStr_size(swigCPtr, this);
  }

  public HACGCVectorPairStrStrItr createIter() {
    long cPtr = HACGCJModelJNI.HACGCVectorPairStrStr_createIter(swigCPtr, this);
    // The iterator and the elements it yields are wrapped without ownership, so Java never frees
    // them.
    return (cPtr == 0) ? null : new HACGCVectorPairStrStrItr(cPtr, false);
  }

}
