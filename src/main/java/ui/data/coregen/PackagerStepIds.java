package ui.data.coregen;

/**
 * Wraps a native PackagerStepIds.
 */
public class PackagerStepIds {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PackagerStepIds(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PackagerStepIds obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(PackagerStepIds obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_PackagerStepIds(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Read from the native side when the class is initialized, so these are not
   * compile-time constants and cannot serve as case labels.
   */
  public final static int IP_REPO_PATH = packagerEngine.get_PackagerStepIds_IP_REPO_PATH();
}
