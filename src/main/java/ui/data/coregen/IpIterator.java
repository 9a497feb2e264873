package ui.data.coregen;

import java.util.Iterator;

/**
 * Wraps a native IpIterator.
 */
public class IpIterator extends CoregenObject implements Iterator<CoreDefinition> {
  private transient long swigCPtr;

  public IpIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IpIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpIterator obj) {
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
        coregenCommon.delete_IpIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean hasNext() {
    return coregenCommon.IpIterator_hasNext(swigCPtr);
  }

  /**
   * Null when the native iterator returns no element.
   */
  @Override
  public CoreDefinition next() {
    long cPtr = coregenCommon.IpIterator_next(swigCPtr);
    return (cPtr == 0) ? null : new CoreDefinition(cPtr, false);
  }
}
