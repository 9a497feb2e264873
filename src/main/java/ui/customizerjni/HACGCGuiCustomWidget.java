/*
 * Java handle over a layout element drawn by a named widget class, giving that widget's name, its
 * class and a hierarchical parameter name as strings read from native code.
 */
package ui.customizerjni;

/**
 * A GUI element drawn by a widget class of the program, named in the layout.
 */
public class HACGCGuiCustomWidget extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiCustomWidget(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiCustomWidget_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiCustomWidget obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees through the custom-widget native delete while owned; the chain up to HACGCGuiBase then
   * only zeroes the remaining addresses.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiCustomWidget(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getCustomWidgetName() {
    return HACGCJModelJNI.HACGCGuiCustomWidget_getCustomWidgetName(swigCPtr, this);
  }

  public String getCustomWidgetClass() {
    return HACGCJModelJNI.HACGCGuiCustomWidget_getCustomWidgetClass(swigCPtr, this);
  }

  public String getHierParamName() {
    return HACGCJModelJNI.HACGCGuiCustomWidget_getHierParamName(swigCPtr, this);
  }

}
