package ui.data.coregen;

/**
 * Wraps a native IpLockState: whether an IP instance is locked against changes, and so whether
 * it may be customized again.
 */
public class IpLockState {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IpLockState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpLockState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_IpLockState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isCustomizable() {
    return coregenCommon.IpLockState_isCustomizable(swigCPtr);
  }
}
