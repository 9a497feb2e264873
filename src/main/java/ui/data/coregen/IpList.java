package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native IpList.
 */
public class IpList implements Iterable<IpCore> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IpList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_IpList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IpList() {
    this(coregenCommon.new_IpList(), true);
  }

  public int size() {
    return coregenCommon.IpList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public IpCore get(int index) {
    long cPtr = coregenCommon.IpList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public void add(IpCore item) {
    coregenCommon.IpList_add(swigCPtr, IpCore.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<IpCore> iterator() {
    return new Iterator<IpCore>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public IpCore next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }

  public IpIterator getIpIterator() {
    long cPtr = coregenCommon.IpList_getIpIterator(swigCPtr);
    return (cPtr == 0) ? null : new IpIterator(cPtr, false);
  }

  public IpIterator getIterator() {
    long cPtr = coregenCommon.IpList_getIterator(swigCPtr);
    return (cPtr == 0) ? null : new IpIterator(cPtr, false);
  }
}
