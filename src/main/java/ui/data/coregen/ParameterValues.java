package ui.data.coregen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a native ParameterValues.
 */
public class ParameterValues extends CoregenObject {
  private transient long swigCPtr;

  public ParameterValues(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ParameterValues_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterValues obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterValues obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_ParameterValues(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ParameterValues() {
    this(coregenCommon.new_ParameterValues(), true);
  }

  public int getCount() {
    return coregenCommon.ParameterValues_getCount(swigCPtr);
  }

  public String getValueAt(int index) {
    return coregenCommon.ParameterValues_getValueAt(swigCPtr, index);
  }

  /**
   * Walks the values from the first to the last, reading them by index.
   */
  public Iterator<String> getValues() {
    List<String> values = new ArrayList<>();
    for (int i = 0, n = getCount(); i < n; i++) {
      values.add(getValueAt(i));
    }
    return values.iterator();
  }
}
