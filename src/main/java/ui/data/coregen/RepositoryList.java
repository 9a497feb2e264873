package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native RepositoryList.
 */
public class RepositoryList implements Iterable<Repository> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RepositoryList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RepositoryList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(RepositoryList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_RepositoryList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RepositoryList() {
    this(coregenCommon.new_RepositoryList(), true);
  }

  public int size() {
    return coregenCommon.RepositoryList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public Repository get(int index) {
    long cPtr = coregenCommon.RepositoryList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new Repository(cPtr, false);
  }

  public void add(Repository item) {
    coregenCommon.RepositoryList_add(swigCPtr, Repository.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<Repository> iterator() {
    return new Iterator<Repository>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public Repository next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }

  public void clear() {
    coregenCommon.RepositoryList_clear(swigCPtr);
  }


  /** The directories of the repositories, in order. */
  public List<String> getEntries() {
    List<String> paths = new ArrayList<>(size());
    for (Repository repository : this) {
      if (repository != null) {
        paths.add(repository.getPath());
      }
    }
    return paths;
  }
}
