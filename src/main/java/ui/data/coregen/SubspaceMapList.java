package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native SubspaceMapList.
 */
public class SubspaceMapList implements Iterable<SubspaceMap> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SubspaceMapList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SubspaceMapList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(SubspaceMapList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_SubspaceMapList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.SubspaceMapList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public SubspaceMap get(int index) {
    long cPtr = packagerEngine.SubspaceMapList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new SubspaceMap(cPtr, false);
  }

  public void add(SubspaceMap item) {
    packagerEngine.SubspaceMapList_add(swigCPtr, SubspaceMap.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<SubspaceMap> iterator() {
    return new Iterator<SubspaceMap>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public SubspaceMap next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
