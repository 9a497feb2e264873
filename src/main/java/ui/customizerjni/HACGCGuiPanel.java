/*
 * Wraps a native panel handle as a HACGCGuiGroup, adding only its own pointer and the matching
 * native delete.
 */
package ui.customizerjni;

/**
 * A panel of the layout.
 */
public class HACGCGuiPanel extends HACGCGuiGroup {
  private transient long swigCPtr;

  public HACGCGuiPanel(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiPanel_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiPanel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiPanel(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when swigCPtr is already 0, so the base class still gets to release its own part.
    super.delete();
  }

}
