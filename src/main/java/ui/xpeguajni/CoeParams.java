/*
 * Handle over a native object whose key and value lists are read and replaced through
 * XPG_JModelJNI. Each getter wraps the returned pointer in a new StringList with the ownership
 * flag set. Each setter passes the list's address, 0 for null, and the list object. delete frees
 * the native object at most once, and only when owned.
 */
package ui.xpeguajni;

import ui.data.common.filter.StringList;

/**
 * The keys and values of a COE (memory initialization) file.
 */
public class CoeParams {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CoeParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoeParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_CoeParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringList getKeys() {
    return new StringList(XPG_JModelJNI.XPG_CoeParams_getKeys(swigCPtr, this), true);
  }

  public void setKeys(StringList keys) {
    XPG_JModelJNI.XPG_CoeParams_setKeys(swigCPtr, this, StringList.getCPtr(keys), keys);
  }

  public StringList getValues() {
    return new StringList(XPG_JModelJNI.XPG_CoeParams_getValues(swigCPtr, this), true);
  }

  public void setValues(StringList values) {
    XPG_JModelJNI.XPG_CoeParams_setValues(swigCPtr, this, StringList.getCPtr(values), values);
  }

}
