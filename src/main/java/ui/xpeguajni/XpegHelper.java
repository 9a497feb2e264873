/*
 * Static helpers that forward to native calls. All of them except getOSFilePath take an XpgData
 * and pass its raw pointer, zero when the argument is null, together with the wrapper itself, then
 * return the native result unchanged. An instance only holds a pointer and frees it when owned; no
 * instance method reads it.
 */
package ui.xpeguajni;

import ui.data.common.filter.StringList;

/**
 * Helpers of the parameter GUI: file paths, bus interfaces and parameter values.
 */
public class XpegHelper {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XpegHelper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XpegHelper obj) {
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
        XPG_JModelJNI.delete_XPG_Helper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String getOSFilePath(String path) {
    // Takes only a string, so it needs no data handle.
    return XPG_JModelJNI.XPG_Helper_getOSFilePath(path);
  }

  public static void clearParameterValues(XpgData data) {
    XPG_JModelJNI.XPG_Helper_clearParameterValues(XpgData.getCPtr(data), data);
  }

  public static StringList getCompatibleBusInterfaces(XpgData data, String busParamName) {
    // The returned list is wrapped as owned by the Java StringList, unlike the non-owning handles
    // returned elsewhere.
    return new StringList(XPG_JModelJNI.XPG_Helper_getCompatibleBusInterfaces(XpgData.getCPtr(data), data, busParamName), true);
  }

  public static boolean isBusInterfaceEnabled(XpgData data, String busInterfaceName) {
    // Answers from the native side for the interface named by the string; this class does no
    // checking of its own.
    return XPG_JModelJNI.XPG_Helper_isBusInterfaceEnabled(XpgData.getCPtr(data), data, busInterfaceName);
  }

  public static boolean isEditable(XpgData data, String coreId) {
    return XPG_JModelJNI.XPG_Helper_isEditable(XpgData.getCPtr(data), data, coreId);
  }

}
