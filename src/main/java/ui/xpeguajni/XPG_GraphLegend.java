/*
 * Reads a chart legend's title and position from native code. The native position code is mapped
 * through LegendPosition.fromSwigValue. An owning handle frees the legend through
 * delete_XPG_GraphLegend on delete or finalize.
 */
package ui.xpeguajni;

/**
 * The legend of a chart.
 */
public class XPG_GraphLegend {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XPG_GraphLegend(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GraphLegend obj) {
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
        XPG_JModelJNI.delete_XPG_GraphLegend(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getTitle() {
    return XPG_JModelJNI.XPG_GraphLegend_getTitle(swigCPtr, this);
  }

  public LegendPosition getPosition() {
    // A code that no LegendPosition holds, such as 4, makes fromSwigValue throw
    // IllegalArgumentException.
    return LegendPosition.fromSwigValue(XPG_JModelJNI.XPG_GraphLegend_getPosition(swigCPtr, this));
  }

}
