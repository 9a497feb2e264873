package ui.data.coregen;

/**
 * Wraps a native ComponentIterator.
 */
public class ComponentIterator extends CoregenObject {
  private transient long swigCPtr;

  public ComponentIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ComponentIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ComponentIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ComponentIterator obj) {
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
        coregenCommon.delete_ComponentIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean hasNext() {
    return coregenCommon.ComponentIterator_hasNext(swigCPtr);
  }

  public IpComponent nextComponent() {
    long cPtr = coregenCommon.ComponentIterator_nextComponent(swigCPtr);
    return (cPtr == 0) ? null : new IpComponent(cPtr, false);
  }
}
