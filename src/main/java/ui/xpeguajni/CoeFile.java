/*
 * Handle over a native COE object whose key and value lists are read and replaced through
 * XPG_JModelJNI. Getters wrap each returned pointer in a new StringList with the ownership flag
 * set. delete frees the native object at most once, and only when owned.
 */
package ui.xpeguajni;

import ui.data.common.filter.StringList;

/**
 * The keys and values of a COE (memory initialization) file.
 */
public class CoeFile {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CoeFile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoeFile obj) {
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
        XPG_JModelJNI.delete_XPG_CoeFile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringList getKeyList() {
    return new StringList(XPG_JModelJNI.XPG_CoeFile_getKeyList(swigCPtr, this), true);
  }

  public void setKeyList(StringList keys) {
    // Passes the list's address, 0 when keys is null, and the list object too, so it stays
    // reachable during the native call.
    XPG_JModelJNI.XPG_CoeFile_setKeyList(swigCPtr, this, StringList.getCPtr(keys), keys);
  }

  public StringList getValueList() {
    return new StringList(XPG_JModelJNI.XPG_CoeFile_getValueList(swigCPtr, this), true);
  }

  public void setValueList(StringList values) {
    XPG_JModelJNI.XPG_CoeFile_setValueList(swigCPtr, this, StringList.getCPtr(values), values);
  }

}
