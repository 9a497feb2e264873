/*
 * Java handle over a graphical widget element of the layout that adds only its own native address
 * and destructor to HACGCGuiCommon.
 */
package ui.customizerjni;

/**
 * A graphical widget of the layout.
 */
public class HACGCGuiGTWidget extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiGTWidget(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiGTWidget_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiGTWidget obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees through its own native delete while owned; super.delete then only zeroes the inherited
   * addresses.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiGTWidget(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
