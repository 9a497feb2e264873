package ui.data.coregen;

/**
 * Wraps a native IconImage.
 */
public class IconImage extends CoregenObject {
  private transient long swigCPtr;

  public IconImage(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IconImage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IconImage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IconImage obj) {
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
        coregenCommon.delete_IconImage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
