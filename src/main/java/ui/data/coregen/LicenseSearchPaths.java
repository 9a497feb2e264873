package ui.data.coregen;

/**
 * Wraps a native LicenseSearchPaths.
 */
public class LicenseSearchPaths extends CoregenObject {
  private transient long swigCPtr;

  public LicenseSearchPaths(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.LicenseSearchPaths_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(LicenseSearchPaths obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(LicenseSearchPaths obj) {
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
        coregenCommon.delete_LicenseSearchPaths(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getSearchPaths() {
    return coregenCommon.LicenseSearchPaths_getSearchPaths(swigCPtr);
  }
}
