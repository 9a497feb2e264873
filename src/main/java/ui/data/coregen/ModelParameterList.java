package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native ModelParameterList.
 */
public class ModelParameterList implements Iterable<ModelParameter> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ModelParameterList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ModelParameterList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ModelParameterList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ModelParameterList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.ModelParameterList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public ModelParameter get(int index) {
    long cPtr = packagerEngine.ModelParameterList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new ModelParameter(cPtr, false);
  }

  public void add(ModelParameter item) {
    packagerEngine.ModelParameterList_add(swigCPtr, ModelParameter.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<ModelParameter> iterator() {
    return new Iterator<ModelParameter>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public ModelParameter next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
