package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native AddressSpaceList.
 */
public class AddressSpaceList implements Iterable<AddressSpace> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AddressSpaceList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressSpaceList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressSpaceList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_AddressSpaceList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.AddressSpaceList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public AddressSpace get(int index) {
    long cPtr = packagerEngine.AddressSpaceList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new AddressSpace(cPtr, false);
  }

  public void add(AddressSpace item) {
    packagerEngine.AddressSpaceList_add(swigCPtr, AddressSpace.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<AddressSpace> iterator() {
    return new Iterator<AddressSpace>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public AddressSpace next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
