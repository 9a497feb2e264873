package ui.data.coregen;

/**
 * Wraps a native BusAbstractionPort.
 */
public class BusAbstractionPort extends ModelObject {
  private transient long swigCPtr;

  public BusAbstractionPort(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.BusAbstractionPort_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusAbstractionPort obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BusAbstractionPort obj) {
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
        packagerEngine.delete_BusAbstractionPort(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
