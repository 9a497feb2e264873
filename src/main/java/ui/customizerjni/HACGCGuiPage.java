/*
 * Wraps a native page handle as a HACGCGuiGroup and reads its group node string through the native
 * model; delete clears this class's pointer, then the base's.
 */
package ui.customizerjni;

/**
 * A page of the layout (a tab).
 */
public class HACGCGuiPage extends HACGCGuiGroup {
  private transient long swigCPtr;

  public HACGCGuiPage(long cPtr, boolean cMemoryOwn) {
    // The base part gets the value HACGCGuiPage_SWIGUpcast returns for cPtr, while swigCPtr keeps
    // cPtr itself, so the two pointers may differ.
    super(HACGCJModelJNI.HACGCGuiPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiPage obj) {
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
        HACGCJModelJNI.delete_HACGCGuiPage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getGroupNode() {
    return HACGCJModelJNI.HACGCGuiPage_getGroupNode(swigCPtr, this);
  }

}
