/*
 * Read-only Java handle over one native chart data set, reached by address through HACGCJModelJNI.
 * Colours and points come back as fresh wrappers without ownership, so dropping or deleting them
 * leaves the native data in place.
 */
package ui.customizerjni;

/**
 * A data set of a chart: its points and colours.
 */
public class HACGCGraphDataSet {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCGraphDataSet(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGraphDataSet obj) {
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
        HACGCJModelJNI.delete_HACGCGraphDataSet(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return HACGCJModelJNI.HACGCGraphDataSet_getName(swigCPtr, this);
  }

  public String getTooltip() {
    return HACGCJModelJNI.HACGCGraphDataSet_getTooltip(swigCPtr, this);
  }

  /**
   * Returns null when the native call yields address zero; each call builds a new wrapper.
   */
  public HACGCGuiRGB getColor() {
    long cPtr = HACGCJModelJNI.HACGCGraphDataSet_getColor(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGuiRGB(cPtr, false);
  }

  public HACGCGuiRGB getLineColor() {
    long cPtr = HACGCJModelJNI.HACGCGraphDataSet_getLineColor(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGuiRGB(cPtr, false);
  }

  /**
   * Points are read by index from 0 to getSize() minus one; getItem hands index to native code
   * without a range check here.
   */
  public int getSize() {
    return HACGCJModelJNI.HACGCGraphDataSet_getSize(swigCPtr, this);
  }

  public HACGCPairDoubleDouble getItem(int index) {
    long cPtr = HACGCJModelJNI.HACGCGraphDataSet_getItem(swigCPtr, this, index);
    return (cPtr == 0) ? null : new HACGCPairDoubleDouble(cPtr, false);
  }

}
