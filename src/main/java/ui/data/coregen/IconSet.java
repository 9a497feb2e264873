package ui.data.coregen;

/**
 * Wraps a native IconSet.
 */
public class IconSet extends CoregenObject {
  private transient long swigCPtr;

  public IconSet(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IconSet_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IconSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IconSet obj) {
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
        coregenCommon.delete_IconSet(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
