package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native BusParameterList.
 */
public class BusParameterList implements Iterable<BusParameter> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public BusParameterList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusParameterList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BusParameterList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_BusParameterList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.BusParameterList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public BusParameter get(int index) {
    long cPtr = packagerEngine.BusParameterList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new BusParameter(cPtr, false);
  }

  public void add(BusParameter item) {
    packagerEngine.BusParameterList_add(swigCPtr, BusParameter.getCPtr(item));
  }

  /**
   * The native iterator over the elements.
   */
  @Override
  public ParameterIterator iterator() {
    return parameterIterator();
  }

  /**
   * Walks the parameters of the list.
   */
  public ParameterIterator parameterIterator() {
    long cPtr = packagerEngine.BusParameterList_parameterIterator(swigCPtr);
    return new ParameterIterator(cPtr, false);
  }
}
