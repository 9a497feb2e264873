package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native InterfaceGroupList.
 */
public class InterfaceGroupList implements Iterable<InterfaceGroup> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public InterfaceGroupList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(InterfaceGroupList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(InterfaceGroupList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_InterfaceGroupList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.InterfaceGroupList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public InterfaceGroup get(int index) {
    long cPtr = packagerEngine.InterfaceGroupList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new InterfaceGroup(cPtr, false);
  }

  public void add(InterfaceGroup item) {
    packagerEngine.InterfaceGroupList_add(swigCPtr, InterfaceGroup.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<InterfaceGroup> iterator() {
    return new Iterator<InterfaceGroup>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public InterfaceGroup next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
