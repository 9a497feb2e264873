/*
 * Wraps a native vector of bus interfaces so Java code can fill, clear and walk it. Interfaces go
 * in and come out as native addresses, and each element handed back is a new BusInterface wrapper
 * that does not own its native object. Iteration runs through a native BomComponentIterator, which
 * both the for-each loop and getInterfaceList use.
 */
package ui.data.coregen;

/**
 * Wraps a native vector of bus interfaces.
 */
public class AxiInterfaceVector extends CoregenObject implements Iterable<BusInterface> {
  private transient long swigCPtr;

  /**
   * The base class gets the address cast to its own type by SWIGUpcast, while swigCPtr keeps the
   * original address for the calls made here.
   */
  public AxiInterfaceVector(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.AxiInterfaceVector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AxiInterfaceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AxiInterfaceVector obj) {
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
        coregenCommon.delete_AxiInterfaceVector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AxiInterfaceVector() {
    this(coregenCommon.new_AxiInterfaceVector(), true);
  }

  public int size() {
    return coregenCommon.AxiInterfaceVector_size(swigCPtr);
  }

  /**
   * A null interface passes address 0 to the native add; addInterface does the same.
   */
  public void add(BusInterface busInterface) {
    coregenCommon.AxiInterfaceVector_add(swigCPtr, BusInterface.getCPtr(busInterface));
  }

  public void addInterface(BusInterface busInterface) {
    coregenCommon.AxiInterfaceVector_addInterface(swigCPtr, BusInterface.getCPtr(busInterface));
  }

  public void clear() {
    coregenCommon.AxiInterfaceVector_clear(swigCPtr);
  }

  public BomComponentIterator bomIterator() {
    long cPtr = coregenCommon.AxiInterfaceVector_bomIterator(swigCPtr);
    return (cPtr == 0) ? null : new BomComponentIterator(cPtr, false);
  }

  public BomComponentIterator interfaceIterator() {
    long cPtr = coregenCommon.AxiInterfaceVector_interfaceIterator(swigCPtr);
    return (cPtr == 0) ? null : new BomComponentIterator(cPtr, false);
  }

  /**
   * The interfaces in their order.
   */
  public java.util.LinkedList<BusInterface> getInterfaceList() {
    // The list is built through iterator(), so its order is whatever the native interface iterator
    // yields, and a null from next() is added as is.
    java.util.LinkedList<BusInterface> list = new java.util.LinkedList<>();
    for (BusInterface busInterface : this) {
      list.add(busInterface);
    }
    return list;
  }

  /**
   * Same as {@link #interfaceIterator()}.
   */
  @Override
  public BomComponentIterator iterator() {
    return interfaceIterator();
  }
}
