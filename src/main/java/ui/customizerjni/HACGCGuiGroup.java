/*
 * Java handle over a group element of the layout, telling whether the group can collapse, whether
 * it starts collapsed and what its parameter header text is.
 */
package ui.customizerjni;

/**
 * A group of GUI elements, collapsible or not.
 */
public class HACGCGuiGroup extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiGroup(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiGroup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees through the group's native delete while owned and clears the shared flag, so
   * super.delete does not free again.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isCollapsible() {
    return HACGCJModelJNI.HACGCGuiGroup_isCollapsible(swigCPtr, this);
  }

  public boolean startCollapsed() {
    return HACGCJModelJNI.HACGCGuiGroup_startCollapsed(swigCPtr, this);
  }

  public String getParamHeader() {
    return HACGCJModelJNI.HACGCGuiGroup_getParamHeader(swigCPtr, this);
  }

}
