/*
 * Walks a native Cells_in_Table vector: hasNext queries the native iterator and next wraps the
 * element it yields as a Cells_in_Table.
 */
package ui.customizerjni;

public class HSTVectorHACGCCellsinTableItr {
  private transient long swigCPtr;
  /**
   * False for iterators from createIter, so their delete only clears swigCPtr.
   */
  protected transient boolean swigCMemOwn;

  public HSTVectorHACGCCellsinTableItr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCCellsinTableItr obj) {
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
        HACGCJModelJNI.delete_HSTVectorHACGCCellsinTableItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return HACGCJModelJNI.HSTVectorHACGCCellsinTableItr_hasNext(swigCPtr, this);
  }

  public Cells_in_Table next() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCCellsinTableItr_next(swigCPtr, this);
    // The wrapper does not own the cell, so freeing stays with the native side; 0 maps to null.
    return (cPtr == 0) ? null : new Cells_in_Table(cPtr, false);
  }

}
