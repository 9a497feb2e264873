/*
 * Joins a directory and a path through the static native call XPG_PathUtils_joinPath. Instances
 * only carry a pointer that an owning handle frees on delete or finalize.
 */
package ui.xpeguajni;

/**
 * Joins file paths.
 */
public class PathUtils {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PathUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PathUtils obj) {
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
        XPG_JModelJNI.delete_XPG_PathUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Directory first, then the path to append, as passed to native code.
   */
  public static String joinPath(String dir, String path) {
    return XPG_JModelJNI.XPG_PathUtils_joinPath(dir, path);
  }

}
