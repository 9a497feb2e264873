/*
 * Static native calls that save or validate a CoeParams object against a path, plus getLastError
 * returning a native string; each passes the params' address, 0 when null, together with the
 * object. Instances wrap a native pointer and free it in delete only when they own it.
 */
package ui.xpeguajni;

/**
 * Checks and saves the keys and values of COE files.
 */
public class CoeFileUtil {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CoeFileUtil(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoeFileUtil obj) {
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
        XPG_JModelJNI.delete_XPG_CoeFileUtil(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static boolean save(CoeParams params, String path) {
    return XPG_JModelJNI.XPG_CoeFileUtil_save(CoeParams.getCPtr(params), params, path);
  }

  public static int validate(CoeParams params, String path) {
    return XPG_JModelJNI.XPG_CoeFileUtil_validate(CoeParams.getCPtr(params), params, path);
  }

  public static String getLastError() {
    return XPG_JModelJNI.XPG_CoeFileUtil_getLastError();
  }

}
