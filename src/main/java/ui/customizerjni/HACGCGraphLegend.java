/*
 * Read-only Java handle over a native chart legend, of the kind HACGCGuiGraph.getLegend returns
 * without ownership.
 */
package ui.customizerjni;

/**
 * The legend of a chart.
 */
public class HACGCGraphLegend {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCGraphLegend(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGraphLegend obj) {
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
        HACGCJModelJNI.delete_HACGCGraphLegend(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getTitle() {
    return HACGCJModelJNI.HACGCGraphLegend_getTitle(swigCPtr, this);
  }

  /**
   * The native integer goes through HACGC_GraphDirection.swigToEnum, which handles any value it
   * does not know.
   */
  public HACGC_GraphDirection getDirection() {
    return HACGC_GraphDirection.swigToEnum(HACGCJModelJNI.HACGCGraphLegend_getDirection(swigCPtr, this));
  }

}
