/*
 * Java handle on a native collection kept in HACGCJModelJNI: size and createIter pass swigCPtr to
 * native calls, and delete, called directly or from finalize, frees the native object only while
 * this handle owns it.
 */
package ui.customizerjni;

public class VectorPairStringAndVectorPairStrStr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public VectorPairStringAndVectorPairStrStr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorPairStringAndVectorPairStrStr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a second call, such as finalize after
        // delete, frees nothing.
        swigCMemOwn = false;
        HACGCJModelJNI.delete_VectorPairStringAndVectorPairStrStr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorPairStringAndVectorPairStrStr() {
    this(HACGCJModelJNI.new_VectorPairStringAndVectorPairStrStr(), true);
  }

  public int size() {
    return HACGCJModelJNI.VectorPairStringAndVectorPairStrStr_size(swigCPtr, this);
  }

  public VectorPairStringAndVectorPairStrStrItr createIter() {
    long cPtr = HACGCJModelJNI.VectorPairStringAndVectorPairStrStr_createIter(swigCPtr, this);
    // A 0 pointer gives null; the iterator is built without owning its native object, so deleting
    // it frees nothing.
    return (cPtr == 0) ? null : new VectorPairStringAndVectorPairStrStrItr(cPtr, false);
  }

}
