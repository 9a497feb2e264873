/*
 * Holds a native address and an ownership flag; delete, called directly or from finalize, frees
 * the native object only if this handle owns it.
 */
package ui.xpeguajni;

/**
 * Java handle over the native IP component that an IP view shows.
 */
public class BankEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public BankEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BankEvent obj) {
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
        XPG_JModelJNI.delete_XPG_Component(swigCPtr);
      }
      // Zeroed even when not owned, so a second delete does nothing.
      swigCPtr = 0;
    }
  }

}
