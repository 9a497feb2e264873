package ui.data.coregen;

/**
 * Wraps a native IpPort.
 */
public class IpPort extends CoregenObject {
  private transient long swigCPtr;

  public IpPort(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IpPort_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpPort obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpPort obj) {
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
        coregenCommon.delete_IpPort(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The port direction as the engine names it: "in", "out" or "inout".
   */
  public String getDirection() {
    return coregenCommon.IpPort_getDirection(swigCPtr);
  }
}
