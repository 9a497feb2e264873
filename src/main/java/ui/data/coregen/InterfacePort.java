package ui.data.coregen;

/**
 * Wraps a native InterfacePort.
 */
public class InterfacePort extends CoregenObject {
  private transient long swigCPtr;

  public InterfacePort(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.InterfacePort_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(InterfacePort obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(InterfacePort obj) {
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
        coregenCommon.delete_InterfacePort(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getDirectionName() {
    return coregenCommon.InterfacePort_getDirectionName(swigCPtr);
  }
}
