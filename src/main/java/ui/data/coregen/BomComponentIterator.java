package ui.data.coregen;

import java.util.Iterator;

/**
 * Walks the bus interfaces of a native interface vector.
 */
public class BomComponentIterator extends CoregenObject implements Iterator<BusInterface> {
  private transient long swigCPtr;

  public BomComponentIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.BomComponentIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BomComponentIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BomComponentIterator obj) {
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
        coregenCommon.delete_BomComponentIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean hasNext() {
    return coregenCommon.BomComponentIterator_hasNext(swigCPtr);
  }

  /**
   * Null when the native iterator returns no element.
   */
  @Override
  public BusInterface next() {
    long cPtr = coregenCommon.BomComponentIterator_next(swigCPtr);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public BusInterface nextComponent() {
    long cPtr = coregenCommon.BomComponentIterator_nextComponent(swigCPtr);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public BusInterface nextInterface() {
    long cPtr = coregenCommon.BomComponentIterator_nextInterface(swigCPtr);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }
}
