/*
 * Wraps a native indent handle in the HACGCGuiCommon hierarchy; delete clears this class's pointer
 * first, then lets the base class release its own.
 */
package ui.customizerjni;

/**
 * An indent between the elements of a row.
 */
public class HACGCGuiIndent extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiIndent(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiIndent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiIndent obj) {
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
        // Cleared before the native call so a repeated delete, from finalize or from a caller,
        // never frees the indent twice.
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiIndent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
