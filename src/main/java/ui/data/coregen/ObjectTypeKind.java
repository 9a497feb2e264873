package ui.data.coregen;

/**
 * Wraps a native ObjectTypeKind.
 */
public class ObjectTypeKind extends CoregenObject {
  private transient long swigCPtr;

  public ObjectTypeKind(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ObjectTypeKind_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ObjectTypeKind obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ObjectTypeKind obj) {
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
        coregenCommon.delete_ObjectTypeKind(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public BusInterface findBusInterface(String value) {
    long cPtr = coregenCommon.ObjectTypeKind_findBusInterface(swigCPtr, value);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }
}
