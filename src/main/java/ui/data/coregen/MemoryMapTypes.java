package ui.data.coregen;

/**
 * Static access to the native MemoryMapType descriptors that the packager tables show.
 */
public class MemoryMapTypes {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public MemoryMapTypes(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MemoryMapTypes obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(MemoryMapTypes obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_MemoryMapTypes(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static MemoryMapType getAddressBlock() {
    long cPtr = packagerEngine.MemoryMapTypes_getAddressBlock();
    return (cPtr == 0) ? null : new MemoryMapType(cPtr, false);
  }

  public static MemoryMapType getMemoryMap() {
    long cPtr = packagerEngine.MemoryMapTypes_getMemoryMap();
    return (cPtr == 0) ? null : new MemoryMapType(cPtr, false);
  }

  public static MemoryMapType getRegister() {
    long cPtr = packagerEngine.MemoryMapTypes_getRegister();
    return (cPtr == 0) ? null : new MemoryMapType(cPtr, false);
  }

  public static MemoryMapType getRegisterParameter() {
    long cPtr = packagerEngine.MemoryMapTypes_getRegisterParameter();
    return (cPtr == 0) ? null : new MemoryMapType(cPtr, false);
  }

  public static MemoryMapType getSubspaceMap() {
    long cPtr = packagerEngine.MemoryMapTypes_getSubspaceMap();
    return (cPtr == 0) ? null : new MemoryMapType(cPtr, false);
  }
}
