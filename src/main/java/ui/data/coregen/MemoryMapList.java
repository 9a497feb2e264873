package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native MemoryMapList.
 */
public class MemoryMapList implements Iterable<MemoryMap> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public MemoryMapList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MemoryMapList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(MemoryMapList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_MemoryMapList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.MemoryMapList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public MemoryMap get(int index) {
    long cPtr = packagerEngine.MemoryMapList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new MemoryMap(cPtr, false);
  }

  public void add(MemoryMap item) {
    packagerEngine.MemoryMapList_add(swigCPtr, MemoryMap.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<MemoryMap> iterator() {
    return new Iterator<MemoryMap>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public MemoryMap next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
