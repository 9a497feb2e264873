package ui.data.coregen;

/**
 * Wraps a native PortMap.
 */
public class PortMap extends ModelObject {
  private transient long swigCPtr;

  public PortMap(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.PortMap_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PortMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(PortMap obj) {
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
        packagerEngine.delete_PortMap(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getLogicalName() {
    return packagerEngine.PortMap_getLogicalName(swigCPtr);
  }

  public String getPhysicalName() {
    return packagerEngine.PortMap_getPhysicalName(swigCPtr);
  }
}
