package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.ParamGroupList;

/**
 * Wraps a native UserParameterList.
 */
public class UserParameterList implements Iterable<UserParameter> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public UserParameterList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserParameterList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(UserParameterList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_UserParameterList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return packagerEngine.UserParameterList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public UserParameter get(int index) {
    long cPtr = packagerEngine.UserParameterList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new UserParameter(cPtr, false);
  }

  public void add(UserParameter item) {
    packagerEngine.UserParameterList_add(swigCPtr, UserParameter.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<UserParameter> iterator() {
    return new Iterator<UserParameter>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public UserParameter next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }

  public String getParamValue(String name) {
    return packagerEngine.UserParameterList_getParamValue(swigCPtr, name);
  }

  public boolean isModified() {
    return packagerEngine.UserParameterList_isModified(swigCPtr);
  }


  /** Adds the parameters the user changed to the list, one group of name-value pairs each. */
  public void collectUserChanges(ParamGroupList changes) {
    packagerEngine.UserParameterList_collectUserChanges(swigCPtr, ParamGroupList.getCPtr(changes));
  }

  /** Adds the parameters whose values were propagated to the map, as name-value pairs. */
  public void collectPropagatedChanges(LibraryMap changes) {
    packagerEngine.UserParameterList_collectPropagatedChanges(swigCPtr, LibraryMap.getCPtr(changes));
  }
}
