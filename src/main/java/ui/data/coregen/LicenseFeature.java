/*
 * Gives Java access to a native license feature through its address: each instance getter passes
 * the stored address to a packagerEngine function and returns the string it gives back. The
 * constructor hands an upcast address to ModelObject and keeps the raw one for its own calls.
 * delete frees this level first and then calls the parent's delete.
 */
package ui.data.coregen;

/**
 * Wraps a native LicenseFeature.
 */
public class LicenseFeature extends ModelObject {
  /**
   * Address of the native object as this class's type; the parent keeps its own upcast copy.
   */
  private transient long swigCPtr;

  public LicenseFeature(long cPtr, boolean cMemoryOwn) {
    // The parent receives the address converted by the upcast call, while cPtr itself stays here
    // for this class's native calls.
    super(packagerEngine.LicenseFeature_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(LicenseFeature obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(LicenseFeature obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before freeing and the address zeroed after, so a second delete
        // skips both steps.
        swigCMemOwn = false;
        packagerEngine.delete_LicenseFeature(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs on every delete, whether or not this level still held an address.
    super.delete();
  }

  /**
   * Static, so it needs no native object.
   */
  public static String getStatusText(String status) {
    return packagerEngine.LicenseFeature_getStatusText(status);
  }

  public String getDescription() {
    return packagerEngine.LicenseFeature_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.LicenseFeature_getDisplayName(swigCPtr);
  }

  public String getFeatureName() {
    return packagerEngine.LicenseFeature_getFeatureName(swigCPtr);
  }

  public String getName() {
    return packagerEngine.LicenseFeature_getName(swigCPtr);
  }

  public String getStatus() {
    return packagerEngine.LicenseFeature_getStatus(swigCPtr);
  }

  public String getVersion() {
    return packagerEngine.LicenseFeature_getVersion(swigCPtr);
  }
}
