/*
 * Holds a native vector of string-pair vectors; size reads its length and createIter yields a
 * HACGCVectorOfVectorPairStrStrItr that steps through the inner vectors.
 */
package ui.customizerjni;

/**
 * A vector of vectors of string pairs: parameter lists, one per IP or interface.
 */
public class HACGCVectorOfVectorPairStrStr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCVectorOfVectorPairStrStr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCVectorOfVectorPairStrStr obj) {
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
        HACGCJModelJNI.delete_HACGCVectorOfVectorPairStrStr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public HACGCVectorOfVectorPairStrStr() {
    // Creates a native vector owned by this wrapper and freed on delete.
    this(HACGCJModelJNI.new_HACGCVectorOfVectorPairStrStr(), true);
  }

  public int size() {
    return HACGCJModelJNI.HACGCVectorOfVectorPairStrStr_size(swigCPtr, this);
  }

  public HACGCVectorOfVectorPairStrStrItr createIter() {
    long cPtr = HACGCJModelJNI.HACGCVectorOfVectorPairStrStr_createIter(swigCPtr, this);
    // The iterator is wrapped with ownership false, so deleting it never frees the native
    // iterator; a 0 pointer comes back as null.
    return (cPtr == 0) ? null : new HACGCVectorOfVectorPairStrStrItr(cPtr, false);
  }

}
