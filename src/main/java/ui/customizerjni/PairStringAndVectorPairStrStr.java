/*
 * Holds a native pair of a string and a string-pair vector; getFirst returns the string and
 * getSecond wraps the vector without ownership.
 */
package ui.customizerjni;

/**
 * A name with its list of string pairs, such as a net and its attributes.
 */
public class PairStringAndVectorPairStrStr {
  private transient long swigCPtr;
  /**
   * Only when true does delete free the native pair.
   */
  protected transient boolean swigCMemOwn;

  public PairStringAndVectorPairStrStr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PairStringAndVectorPairStrStr obj) {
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
        HACGCJModelJNI.delete_PairStringAndVectorPairStrStr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getFirst() {
    return HACGCJModelJNI.PairStringAndVectorPairStrStr_getFirst(swigCPtr, this);
  }

  public HACGCVectorPairStrStr getSecond() {
    long cPtr = HACGCJModelJNI.PairStringAndVectorPairStrStr_getSecond(swigCPtr, this);
    // Wrapped with ownership false, so deleting it never frees the vector inside the pair; 0 gives
    // null.
    return (cPtr == 0) ? null : new HACGCVectorPairStrStr(cPtr, false);
  }

}
