package ui.data.coregen;

import ui.data.common.filter.StringList;

/**
 * Wraps a native IncrementalPanel.
 */
public class IncrementalPanel extends CoregenObject {
  private transient long swigCPtr;

  public IncrementalPanel(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IncrementalPanel_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IncrementalPanel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IncrementalPanel obj) {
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
        coregenCommon.delete_IncrementalPanel(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getDisplayName() {
    return coregenCommon.IncrementalPanel_getDisplayName(swigCPtr);
  }

  public StringList getExtensions() {
    long cPtr = coregenCommon.IncrementalPanel_getExtensions(swigCPtr);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public String getTypeName() {
    return coregenCommon.IncrementalPanel_getTypeName(swigCPtr);
  }
}
