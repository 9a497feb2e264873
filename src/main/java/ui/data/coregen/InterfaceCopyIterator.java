package ui.data.coregen;

/**
 * Wraps a native InterfaceCopyIterator.
 */
public class InterfaceCopyIterator extends CoregenObject {
  private transient long swigCPtr;

  public InterfaceCopyIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.InterfaceCopyIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(InterfaceCopyIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(InterfaceCopyIterator obj) {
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
        coregenCommon.delete_InterfaceCopyIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean hasNext() {
    return coregenCommon.InterfaceCopyIterator_hasNext(swigCPtr);
  }

  public IpInstance nextInstance() {
    long cPtr = coregenCommon.InterfaceCopyIterator_nextInstance(swigCPtr);
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }
}
