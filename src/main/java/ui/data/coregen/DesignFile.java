package ui.data.coregen;

/**
 * Wraps a native DesignFile.
 */
public class DesignFile extends CoregenObject {
  private transient long swigCPtr;

  public DesignFile(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.DesignFile_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(DesignFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(DesignFile obj) {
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
        coregenCommon.delete_DesignFile(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
