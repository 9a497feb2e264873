package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native CatalogGroupList.
 */
public class CatalogGroupList implements Iterable<CatalogGroup> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CatalogGroupList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CatalogGroupList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CatalogGroupList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_CatalogGroupList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return coregenCommon.CatalogGroupList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public CatalogGroup get(int index) {
    long cPtr = coregenCommon.CatalogGroupList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new CatalogGroup(cPtr, false);
  }

  public void add(CatalogGroup item) {
    coregenCommon.CatalogGroupList_add(swigCPtr, CatalogGroup.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<CatalogGroup> iterator() {
    return new Iterator<CatalogGroup>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public CatalogGroup next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
