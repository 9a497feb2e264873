package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native list of ports, as the interface inference and port mapping fill it.
 */
public class BusDefinition2 implements Iterable<Port> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public BusDefinition2(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusDefinition2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BusDefinition2 obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_BusDefinition2(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BusDefinition2() {
    this(packagerEngine.new_BusDefinition2(), true);
  }

  public int size() {
    return packagerEngine.BusDefinition2_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public Port get(int index) {
    long cPtr = packagerEngine.BusDefinition2_get(swigCPtr, index);
    return (cPtr == 0) ? null : new Port(cPtr, false);
  }

  public void add(Port item) {
    packagerEngine.BusDefinition2_add(swigCPtr, Port.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<Port> iterator() {
    return new Iterator<Port>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public Port next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }

  public void addPort(Port port) {
    packagerEngine.BusDefinition2_addPort(swigCPtr, Port.getCPtr(port));
  }
}
