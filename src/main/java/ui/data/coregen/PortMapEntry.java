package ui.data.coregen;

/**
 * Wraps a native PortMapEntry.
 */
public class PortMapEntry extends ModelObject {
  private transient long swigCPtr;

  public PortMapEntry(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.PortMapEntry_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PortMapEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(PortMapEntry obj) {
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
        packagerEngine.delete_PortMapEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public PortMap getPortMap() {
    long cPtr = packagerEngine.PortMapEntry_getPortMap(swigCPtr);
    return (cPtr == 0) ? null : new PortMap(cPtr, false);
  }
}
