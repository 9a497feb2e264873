package ui.data.coregen;

import java.util.Iterator;

/**
 * Wraps a native ParameterIterator.
 */
public class ParameterIterator extends CoregenObject implements Iterator<BusParameter> {
  private transient long swigCPtr;

  public ParameterIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ParameterIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterIterator obj) {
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
        coregenCommon.delete_ParameterIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean hasNext() {
    return coregenCommon.ParameterIterator_hasNext(swigCPtr);
  }

  /**
   * Null when the native iterator returns no element.
   */
  @Override
  public BusParameter next() {
    long cPtr = coregenCommon.ParameterIterator_next(swigCPtr);
    return (cPtr == 0) ? null : new BusParameter(cPtr, false);
  }

  public BusParameter nextParameter() {
    long cPtr = coregenCommon.ParameterIterator_nextParameter(swigCPtr);
    return (cPtr == 0) ? null : new BusParameter(cPtr, false);
  }
}
