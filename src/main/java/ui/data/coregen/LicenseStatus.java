package ui.data.coregen;

/**
 * Wraps a native LicenseStatus: the state of a license as found along the license search paths,
 * which the status dialog shows with them.
 */
public class LicenseStatus extends LicenseSearchPaths {
  private transient long swigCPtr;

  public LicenseStatus(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.LicenseStatus_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(LicenseStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(LicenseStatus obj) {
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
        coregenCommon.delete_LicenseStatus(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public LicenseStatus(LicenseFile licenseFile) {
    this(coregenCommon.new_LicenseStatus(LicenseFile.getCPtr(licenseFile)), true);
  }

  public String getDescription() {
    return coregenCommon.LicenseStatus_getDescription(swigCPtr);
  }

  public String getNote() {
    return coregenCommon.LicenseStatus_getNote(swigCPtr);
  }

  public boolean isValid() {
    return coregenCommon.LicenseStatus_isValid(swigCPtr);
  }
}
