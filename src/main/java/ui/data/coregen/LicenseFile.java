package ui.data.coregen;

/**
 * Wraps a native LicenseFile: the license of one feature, which the status dialog shows as a
 * feature.
 */
public class LicenseFile extends LicenseFeature {
  private transient long swigCPtr;

  public LicenseFile(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.LicenseFile_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(LicenseFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(LicenseFile obj) {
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
        coregenCommon.delete_LicenseFile(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public LicenseFile(String featureName) {
    this(coregenCommon.new_LicenseFile(featureName), true);
  }

  public boolean isValid() {
    return coregenCommon.LicenseFile_isValid(swigCPtr);
  }
}
