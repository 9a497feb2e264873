package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native IncrementalPanelList.
 */
public class IncrementalPanelList implements Iterable<IncrementalPanel> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IncrementalPanelList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IncrementalPanelList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IncrementalPanelList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_IncrementalPanelList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return coregenCommon.IncrementalPanelList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public IncrementalPanel get(int index) {
    long cPtr = coregenCommon.IncrementalPanelList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new IncrementalPanel(cPtr, false);
  }

  public void add(IncrementalPanel item) {
    coregenCommon.IncrementalPanelList_add(swigCPtr, IncrementalPanel.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<IncrementalPanel> iterator() {
    return new Iterator<IncrementalPanel>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public IncrementalPanel next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }

  public AppSettings getIterator() {
    long cPtr = coregenCommon.IncrementalPanelList_getIterator(swigCPtr);
    return (cPtr == 0) ? null : new AppSettings(cPtr, false);
  }
}
