/*
 * Steps through a native sequence for Java: hasNext and next pass swigCPtr to HACGCJModelJNI, and
 * delete frees the native iterator only while this handle owns it.
 */
package ui.customizerjni;

public class VectorPairStringAndVectorPairStrStrItr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public VectorPairStringAndVectorPairStrStrItr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorPairStringAndVectorPairStrStrItr obj) {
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
        HACGCJModelJNI.delete_VectorPairStringAndVectorPairStrStrItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return HACGCJModelJNI.VectorPairStringAndVectorPairStrStrItr_hasNext(swigCPtr, this);
  }

  public PairStringAndVectorPairStrStr next() {
    long cPtr = HACGCJModelJNI.VectorPairStringAndVectorPairStrStrItr_next(swigCPtr, this);
    // Null when the native call returns 0; each element wrapper is built without owning its native
    // object, so its delete frees nothing.
    return (cPtr == 0) ? null : new PairStringAndVectorPairStrStr(cPtr, false);
  }

}
