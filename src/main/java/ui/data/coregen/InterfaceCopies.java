package ui.data.coregen;

/**
 * Wraps a native InterfaceCopies.
 */
public class InterfaceCopies extends CoregenObject {
  private transient long swigCPtr;

  public InterfaceCopies(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.InterfaceCopies_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(InterfaceCopies obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(InterfaceCopies obj) {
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
        coregenCommon.delete_InterfaceCopies(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public InterfaceCopies() {
    this(coregenCommon.new_InterfaceCopies(), true);
  }

  public InterfaceCopyIterator copyIterator() {
    long cPtr = coregenCommon.InterfaceCopies_copyIterator(swigCPtr);
    return (cPtr == 0) ? null : new InterfaceCopyIterator(cPtr, false);
  }

  public int size() {
    return coregenCommon.InterfaceCopies_size(swigCPtr);
  }
}
