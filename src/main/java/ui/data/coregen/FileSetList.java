package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native FileSetList.
 */
public class FileSetList implements Iterable<FileSet> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FileSetList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileSetList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FileSetList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_FileSetList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.FileSetList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public FileSet get(int index) {
    long cPtr = packagerEngine.FileSetList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new FileSet(cPtr, false);
  }

  public void add(FileSet item) {
    packagerEngine.FileSetList_add(swigCPtr, FileSet.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<FileSet> iterator() {
    return new Iterator<FileSet>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public FileSet next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
