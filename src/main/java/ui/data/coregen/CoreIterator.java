package ui.data.coregen;

/**
 * Wraps a native CoreIterator.
 */
public class CoreIterator extends CoregenObject {
  private transient long swigCPtr;

  public CoreIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.CoreIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoreIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoreIterator obj) {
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
        coregenCommon.delete_CoreIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean hasNext() {
    return coregenCommon.CoreIterator_hasNext(swigCPtr);
  }

  public IpCore nextCore() {
    long cPtr = coregenCommon.CoreIterator_nextCore(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }
}
