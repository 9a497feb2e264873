package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native FileGroupList.
 */
public class FileGroupList implements Iterable<FileGroup> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FileGroupList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileGroupList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FileGroupList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_FileGroupList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.FileGroupList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public FileGroup get(int index) {
    long cPtr = packagerEngine.FileGroupList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new FileGroup(cPtr, false);
  }

  public void add(FileGroup item) {
    packagerEngine.FileGroupList_add(swigCPtr, FileGroup.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<FileGroup> iterator() {
    return new Iterator<FileGroup>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public FileGroup next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }

  public FileGroupIterator getIterator() {
    long cPtr = packagerEngine.FileGroupList_getIterator(swigCPtr);
    return (cPtr == 0) ? null : new FileGroupIterator(cPtr, false);
  }
}
