/*
 * Steps through a native vector of chart data sets, wrapping each as a HACGCGraphDataSet that does
 * not own it.
 */
package ui.customizerjni;

public class HSTVectorHACGCGraphDataSetItr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HSTVectorHACGCGraphDataSetItr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCGraphDataSetItr obj) {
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
        HACGCJModelJNI.delete_HSTVectorHACGCGraphDataSetItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    // Each call asks the native iterator afresh; nothing is cached in Java.
    return HACGCJModelJNI.HSTVectorHACGCGraphDataSetItr_hasNext(swigCPtr, this);
  }

  public HACGCGraphDataSet next() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCGraphDataSetItr_next(swigCPtr, this);
    // Ownership false means deleting the data set wrapper never frees the vector's element; 0
    // gives null.
    return (cPtr == 0) ? null : new HACGCGraphDataSet(cPtr, false);
  }

}
