/*
 * Static bridge to native helper functions: path and string helpers, numeric parsing and
 * validation, board and clock tab setup, and configuration queries. Every method forwards its
 * arguments to HACGCJModelJNI, turning Java wrappers into native addresses with getCPtr. Results
 * come back either as plain values or as new wrappers whose ownership flag decides who frees them.
 * Native instances of this class cannot be destroyed from Java.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;
import ui.data.coregen.BillOfMaterials;
import ui.data.coregen.Component2;
import ui.data.coregen.IpCore;

public class HACGCUtils {
  /**
   * Native address of an instance; this class is used mainly through its static methods.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * For an owned instance this throws after clearing the flag; a second call then takes the
   * non-owned path and only zeroes the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public static java.lang.String makeAbs(String dirName, String relPath) {
    return HACGCJModelJNI.HACGCUtils_makeAbs(dirName, relPath);
  }

  public static java.lang.String getDirectorySeperator() {
    return HACGCJModelJNI.HACGCUtils_getDirectorySeperator();
  }

  public static int replaceStringContents(SWIGTYPE_p_std__string strContents, String oldStr, String newStr) {
    // strContents is passed by native address rather than as a Java string, so the native call
    // works on that native string object.
    return HACGCJModelJNI.HACGCUtils_replaceStringContents(SWIGTYPE_p_std__string.getCPtr(strContents), oldStr, newStr);
  }

  public static java.lang.String getOSFilePath(String strContents) {
    return HACGCJModelJNI.HACGCUtils_getOSFilePath(strContents);
  }

  public static java.lang.String replaceUnderScoreWithSpace(String parName) {
    return HACGCJModelJNI.HACGCUtils_replaceUnderScoreWithSpace(parName);
  }

  public static java.lang.String getNlvCookie(String defaultCookie) {
    return HACGCJModelJNI.HACGCUtils_getNlvCookie(defaultCookie);
  }

  public static boolean validateAndConvertLong(String strValue, SWIGTYPE_p_long_long response) {
    // response is a native long long passed by address, not a Java value.
    return HACGCJModelJNI.HACGCUtils_validateAndConvertLong(strValue, SWIGTYPE_p_long_long.getCPtr(response));
  }

  public static long convertStringToLong(String value) {
    return HACGCJModelJNI.HACGCUtils_convertStringToLong(value);
  }

  public static double convertStringToDouble(String value) {
    return HACGCJModelJNI.HACGCUtils_convertStringToDouble(value);
  }

  public static boolean validateAndConvertDouble(String strValue, SWIGTYPE_p_double response) {
    // Same shape as validateAndConvertLong, but with a native double as the target.
    return HACGCJModelJNI.HACGCUtils_validateAndConvertDouble(strValue, SWIGTYPE_p_double.getCPtr(response));
  }

  public static boolean validateNumericString(String strValue) {
    return HACGCJModelJNI.HACGCUtils_validateNumericString(strValue);
  }

  public static boolean validateFloatString(String strValue) {
    return HACGCJModelJNI.HACGCUtils_validateFloatString(strValue);
  }

  public static java.lang.String getXGUIVersion(Component2 chboComp2) {
    // Passing chboComp2 with its address keeps the Java object reachable, and so not finalized,
    // during the native call.
    return HACGCJModelJNI.HACGCUtils_getXGUIVersion(Component2.getCPtr(chboComp2), chboComp2);
  }

  public static HACGCVectorPairStrStr findDisplayNamesOfChoicesInIPDataComp(Component2 chboComp2, String chboChoiceName, StringList valueMapRaw) {
    // The returned vector of string pairs is wrapped with ownership true, so this wrapper is
    // responsible for freeing it.
    return new HACGCVectorPairStrStr(HACGCJModelJNI.HACGCUtils_findDisplayNamesOfChoicesInIPDataComp(Component2.getCPtr(chboComp2), chboComp2, chboChoiceName, StringList.getCPtr(valueMapRaw), valueMapRaw), true);
  }

  public static HACGCGuiPage addBoardTab(SWIGTYPE_p_HBOBoard board, HACGCController customizer, SWIGTYPE_p_HSTMapT_HSTString_HSTString_t interfaceRefMap, String compiledViewName) {
    // This overload takes a controller; the other takes component info plus GUI data and maps to a
    // separate native entry point.
    long cPtr = HACGCJModelJNI.HACGCUtils_addBoardTab__SWIG_0(SWIGTYPE_p_HBOBoard.getCPtr(board), HACGCController.getCPtr(customizer), customizer, SWIGTYPE_p_HSTMapT_HSTString_HSTString_t.getCPtr(interfaceRefMap), compiledViewName);
    // A 0 result becomes null; otherwise the page wrapper does not own the native page.
    return (cPtr == 0) ? null : new HACGCGuiPage(cPtr, false);
  }

  public static HACGCGuiPage addBoardTab(SWIGTYPE_p_HBOBoard board, Component2 ipInfo, HACGCGuiData customizer, SWIGTYPE_p_HSTMapT_HSTString_HSTString_t interfaceRefMap, String compiledViewName) {
    long cPtr = HACGCJModelJNI.HACGCUtils_addBoardTab__SWIG_1(SWIGTYPE_p_HBOBoard.getCPtr(board), Component2.getCPtr(ipInfo), ipInfo, HACGCGuiData.getCPtr(customizer), customizer, SWIGTYPE_p_HSTMapT_HSTString_HSTString_t.getCPtr(interfaceRefMap), compiledViewName);
    return (cPtr == 0) ? null : new HACGCGuiPage(cPtr, false);
  }

  public static java.lang.String getBoardParamRangeHelper(SWIGTYPE_p_HBOBoard board, Component2 ipInfo, String selectedPortName, String selectedParamName, boolean isCompIntfName) {
    // isCompIntfName is passed through unchanged to the native helper.
    return HACGCJModelJNI.HACGCUtils_getBoardParamRangeHelper(SWIGTYPE_p_HBOBoard.getCPtr(board), Component2.getCPtr(ipInfo), ipInfo, selectedPortName, selectedParamName, isCompIntfName);
  }

  public static java.lang.String getBoardParamRange(SWIGTYPE_p_HBOBoard board, HACGCController customizer, String selectedPortName, String selectedParamName) {
    // Unlike the helper above, this takes a controller instead of component info and has no flag
    // argument.
    return HACGCJModelJNI.HACGCUtils_getBoardParamRange(SWIGTYPE_p_HBOBoard.getCPtr(board), HACGCController.getCPtr(customizer), customizer, selectedPortName, selectedParamName);
  }

  public static SWIGTYPE_p_HSTVectorT_HACGPBusInterface_const_p_t getBoardCompatibleBusInterfaces(SWIGTYPE_p_HBOBoard board, Component2 ipInfo, String selectedPortName, SWIGTYPE_p_bool isExpBoard) {
    // The returned interface vector is owned by the new wrapper; isExpBoard is passed as a native
    // bool address.
    return new SWIGTYPE_p_HSTVectorT_HACGPBusInterface_const_p_t(HACGCJModelJNI.HACGCUtils_getBoardCompatibleBusInterfaces(SWIGTYPE_p_HBOBoard.getCPtr(board), Component2.getCPtr(ipInfo), ipInfo, selectedPortName, SWIGTYPE_p_bool.getCPtr(isExpBoard)), true);
  }

  public static void clearBoardParameterValues(HACGCController customizerPtr) {
    HACGCJModelJNI.HACGCUtils_clearBoardParameterValues(HACGCController.getCPtr(customizerPtr), customizerPtr);
  }

  public static StringList getCompatibleBusInterfaces(HACGCController customizer, String busInterfaceName) {
    // The returned StringList is wrapped with ownership true.
    return new StringList(HACGCJModelJNI.HACGCUtils_getCompatibleBusInterfaces(HACGCController.getCPtr(customizer), customizer, busInterfaceName), true);
  }

  public static void addClockTab(HACGCController customizerPtr, String defaultClock, StringList mapKeys, boolean enableDynamicRanges) {
    // mapKeys and enableDynamicRanges are passed through as given; the controller is passed with
    // its address.
    HACGCJModelJNI.HACGCUtils_addClockTab(HACGCController.getCPtr(customizerPtr), customizerPtr, defaultClock, StringList.getCPtr(mapKeys), mapKeys, enableDynamicRanges);
  }

  public static boolean isClockPortEnabled(HACGCController customizer, String clockPort) {
    return HACGCJModelJNI.HACGCUtils_isClockPortEnabled(HACGCController.getCPtr(customizer), customizer, clockPort);
  }

  public static boolean getIPModifiedConfiguration(SWIGTYPE_p_HACGIPMgr mgr, BillOfMaterials bom, IpCore coreObj, SWIGTYPE_p_HSTMapT_HACGPConfigurableId_std__string_t configurableValues) {
    // configurableValues is passed only by native address, so its wrapper is not kept reachable by
    // this call.
    return HACGCJModelJNI.HACGCUtils_getIPModifiedConfiguration(SWIGTYPE_p_HACGIPMgr.getCPtr(mgr), BillOfMaterials.getCPtr(bom), bom, IpCore.getCPtr(coreObj), coreObj, SWIGTYPE_p_HSTMapT_HACGPConfigurableId_std__string_t.getCPtr(configurableValues));
  }

}
