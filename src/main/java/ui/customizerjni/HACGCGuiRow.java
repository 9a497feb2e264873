/*
 * Wraps a native row handle as a HACGCGuiCommon; its delete clears this pointer, frees the native
 * row only if owned, then calls the base delete.
 */
package ui.customizerjni;

/**
 * A row of the layout: the elements that follow it share one line.
 */
public class HACGCGuiRow extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiRow(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiRow_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiRow obj) {
    // Gives 0 for null, the same value a deleted wrapper returns.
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
        HACGCJModelJNI.delete_HACGCGuiRow(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
