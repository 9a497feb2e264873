package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native PortMapList.
 */
public class PortMapList implements Iterable<PortMap> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PortMapList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PortMapList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(PortMapList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_PortMapList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.PortMapList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public PortMap get(int index) {
    long cPtr = packagerEngine.PortMapList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new PortMap(cPtr, false);
  }

  public void add(PortMap item) {
    packagerEngine.PortMapList_add(swigCPtr, PortMap.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<PortMap> iterator() {
    return new Iterator<PortMap>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public PortMap next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }

  public PortMapEntry first() {
    long cPtr = packagerEngine.PortMapList_first(swigCPtr);
    return (cPtr == 0) ? null : new PortMapEntry(cPtr, false);
  }
}
