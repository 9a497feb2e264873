/*
 * Holds the address of a native listener and forwards update and getName to HACGCJModelJNI with
 * it; delete frees the listener only when this wrapper owns it, and then zeroes the address.
 */
package ui.customizerjni;

/**
 * Native listener that the customizer notifies when its data changes.
 */
public class HACGCActionListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCActionListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCActionListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native free, so a second delete, or finalize after
        // delete, cannot free the listener twice.
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCActionListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void update() {
    HACGCJModelJNI.HACGCActionListener_update(swigCPtr, this);
  }

  public String getName() {
    return HACGCJModelJNI.HACGCActionListener_getName(swigCPtr, this);
  }

}
