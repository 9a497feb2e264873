/*
 * Holds a native pair of doubles and reads each side through the native model; its one constructor
 * takes a pointer, so it only wraps pairs handed to it.
 */
package ui.customizerjni;

/**
 * A pair of numbers: a point of a chart.
 */
public class HACGCPairDoubleDouble {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete frees the native pair.
   */
  public HACGCPairDoubleDouble(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCPairDoubleDouble obj) {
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
        HACGCJModelJNI.delete_HACGCPairDoubleDouble(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getFirst() {
    return HACGCJModelJNI.HACGCPairDoubleDouble_getFirst(swigCPtr, this);
  }

  public double getSecond() {
    return HACGCJModelJNI.HACGCPairDoubleDouble_getSecond(swigCPtr, this);
  }

}
