package ui.data.coregen;

/**
 * The default vendor of new IP and the rules that the parts of an IP identifier (vendor, library,
 * name, version) follow.
 */
public class DefaultIpVendor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DefaultIpVendor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DefaultIpVendor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(DefaultIpVendor obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_DefaultIpVendor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String getDefault() {
    return coregenCommon.DefaultIpVendor_getDefault();
  }

  /**
   * Same as {@link #getDefault()}.
   */
  public static String defaultVendor() {
    return getDefault();
  }

  /**
   * Same as {@link #getDefault()}.
   */
  public static String getVendorName() {
    return getDefault();
  }

  /**
   * A vendor is a domain: dot-separated labels of letters, digits, underscores and dashes, each
   * starting and ending with a letter or digit.
   */
  public static boolean isValidDomain(String vendor) {
    return vendor != null && vendor.matches("[A-Za-z0-9]([A-Za-z0-9_-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9_-]*[A-Za-z0-9])?)*");
  }

  /**
   * A library follows the rule of a name.
   */
  public static boolean isValidLibraryName(String library) {
    return isValidName(library);
  }

  /**
   * Letters, digits and underscores, starting with a letter.
   */
  public static boolean isValidName(String name) {
    return name != null && name.matches("[A-Za-z][A-Za-z0-9_]*");
  }

  /**
   * Dot-separated numbers, such as 1.0 or 2.1.3.
   */
  public static boolean isValidVersion(String version) {
    return version != null && version.matches("[0-9]+(\\.[0-9]+)*");
  }
}
