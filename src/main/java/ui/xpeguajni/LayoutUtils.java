/*
 * Holds a pointer to native debug information and offers only ownership handling. An owning handle
 * frees it through delete_XPG_BaseDebugInfo on delete or finalize, then zeroes the pointer, so
 * later calls do nothing.
 */
package ui.xpeguajni;

/**
 * Java handle over the native debug information of the parameter GUI.
 */
public class LayoutUtils {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LayoutUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LayoutUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // A handle built with cMemoryOwn false only forgets the pointer.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_BaseDebugInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
