package ui.data.coregen;

/**
 * Wraps a native CoregenConstants.
 */
public class CoregenConstants {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CoregenConstants(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoregenConstants obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoregenConstants obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_CoregenConstants(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Read from the native side when the class is initialized, so these are not
   * compile-time constants and cannot serve as case labels.
   */
  public final static int PACKAGER_ADDRESS_MEMORY = packagerEngine.get_CoregenConstants_PACKAGER_ADDRESS_MEMORY();
  public final static int PACKAGER_COMPATIBILITY = packagerEngine.get_CoregenConstants_PACKAGER_COMPATIBILITY();
  public final static int PACKAGER_FILE_GROUPS = packagerEngine.get_CoregenConstants_PACKAGER_FILE_GROUPS();
  public final static int PACKAGER_IDENTIFICATION = packagerEngine.get_CoregenConstants_PACKAGER_IDENTIFICATION();
  public final static int PACKAGER_INTERFACES = packagerEngine.get_CoregenConstants_PACKAGER_INTERFACES();
  public final static int PACKAGER_LAYOUT = packagerEngine.get_CoregenConstants_PACKAGER_LAYOUT();
  public final static int PACKAGER_PARAMETERS = packagerEngine.get_CoregenConstants_PACKAGER_PARAMETERS();
  public final static int PACKAGER_PORTS = packagerEngine.get_CoregenConstants_PACKAGER_PORTS();
  public final static int PACKAGER_REVIEW = packagerEngine.get_CoregenConstants_PACKAGER_REVIEW();
  public final static int PACKAGER_SECURITY = packagerEngine.get_CoregenConstants_PACKAGER_SECURITY();
}
