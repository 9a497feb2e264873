package ui.data.coregen;

/**
 * Wraps a native VersionNumber.
 */
public class VersionNumber extends CoregenObject {
  private transient long swigCPtr;

  public VersionNumber(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.VersionNumber_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VersionNumber obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(VersionNumber obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_VersionNumber(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VersionNumber(String version) {
    this(coregenCommon.new_VersionNumber(version), true);
  }

  public boolean isAtLeast(VersionNumber other) {
    return coregenCommon.VersionNumber_isAtLeast(swigCPtr, VersionNumber.getCPtr(other));
  }
}
