/*
 * Holds a native vector of Cells_in_Table entries; size gives its length and createIter yields an
 * iterator that wraps each entry in turn. Its one constructor takes a pointer, so instances only
 * wrap pointers handed to them.
 */
package ui.customizerjni;

public class HSTVectorHACGCCellsinTable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HSTVectorHACGCCellsinTable(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCCellsinTable obj) {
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
        HACGCJModelJNI.delete_HSTVectorHACGCCellsinTable(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return HACGCJModelJNI.HSTVectorHACGCCellsinTable_size(swigCPtr, this);
  }

  public HSTVectorHACGCCellsinTableItr createIter() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCCellsinTable_createIter(swigCPtr, this);
    // Returned without ownership, so delete on the iterator leaves native memory untouched.
    return (cPtr == 0) ? null : new HSTVectorHACGCCellsinTableItr(cPtr, false);
  }

}
