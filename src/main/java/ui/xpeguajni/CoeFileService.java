/*
 * Static entry points into native COE handling: load turns a path into a CoeFile handle, save and
 * validate pass a CoeFile's address and a path, getLastError returns a native string, and
 * relativize and absolutize take a base and a path. Instances wrap a native pointer under the same
 * ownership rule as the other handles.
 */
package ui.xpeguajni;

/**
 * Loads, checks and saves COE files, and converts their paths.
 */
public class CoeFileService {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CoeFileService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoeFileService obj) {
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
        XPG_JModelJNI.delete_XPG_CoeFileService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static CoeFile load(String path) {
    long cPtr = XPG_JModelJNI.XPG_CoeFileService_load(path);
    // A zero address becomes null; otherwise the handle is made without ownership, so its delete
    // or finalize never frees the native file.
    return (cPtr == 0) ? null : new CoeFile(cPtr, false);
  }

  public static boolean save(CoeFile file, String path) {
    return XPG_JModelJNI.XPG_CoeFileService_save(CoeFile.getCPtr(file), file, path);
  }

  public static int validate(CoeFile file, String path) {
    return XPG_JModelJNI.XPG_CoeFileService_validate(CoeFile.getCPtr(file), file, path);
  }

  public static String getLastError() {
    return XPG_JModelJNI.XPG_CoeFileService_getLastError();
  }

  public static String relativize(String base, String path) {
    return XPG_JModelJNI.XPG_CoeFileService_relativize(base, path);
  }

  public static String absolutize(String base, String path) {
    return XPG_JModelJNI.XPG_CoeFileService_absolutize(base, path);
  }

}
