/*
 * Exposes static native calls for COE files and path conversion, while instances only carry a
 * pointer and its ownership. parseCoeFile gives a non-owning CoeParams, or null when the native
 * call returns zero. getLastError takes no argument and this class keeps no error state, so its
 * text comes wholly from the native side.
 */
package ui.xpeguajni;

/**
 * Reads COE files and converts their paths.
 */
public class PathConverter {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PathConverter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PathConverter obj) {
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
        XPG_JModelJNI.delete_XPG_PathConverter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static CoeParams parseCoeFile(String path) {
    // A zero pointer becomes null, so check for null and then read getLastError.
    long cPtr = XPG_JModelJNI.XPG_PathConverter_parseCoeFile(path);
    return (cPtr == 0) ? null : new CoeParams(cPtr, false);
  }

  public static String getLastError() {
    return XPG_JModelJNI.XPG_PathConverter_getLastError();
  }

  /**
   * Argument order is base first, then the path to convert; makeAbsolute uses the same order.
   */
  public static String makeRelative(String base, String path) {
    return XPG_JModelJNI.XPG_PathConverter_makeRelative(base, path);
  }

  public static String makeAbsolute(String base, String path) {
    return XPG_JModelJNI.XPG_PathConverter_makeAbsolute(base, path);
  }

}
