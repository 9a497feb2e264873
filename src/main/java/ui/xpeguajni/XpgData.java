/*
 * Java handle on the native data model behind the parameter GUI. Most methods pass the held
 * pointer, this wrapper and their arguments to one native call each. Wrapped arguments are
 * unwrapped with their class's getCPtr, which sends zero for null. Returned IP views, parameter
 * values and the colour provider and finder are non-owning wrappers or null, while returned
 * StringLists are owned by Java. The void methods that take a StringList, ParamGroupList or
 * LibraryMap return results only through that caller-made container.
 */
package ui.xpeguajni;

import ui.data.common.filter.StringList;

/**
 * Java handle over the native data of the parameter GUI: the IP views, the parameters and their
 * values, and the services the widgets call to read, check and change them.
 */
public class XpgData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XpgData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XpgData obj) {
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
        // Frees only an owned model. The flag is cleared first, so a repeat call cannot free the
        // model twice.
        XPG_JModelJNI.delete_XPG_Data(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public XPG_IpView getIpView() {
    long cPtr = XPG_JModelJNI.XPG_Data_getIpView(swigCPtr, this);
    // View getters wrap without ownership, so the wrapper's delete() never frees the view; zero
    // becomes null.
    return (cPtr == 0) ? null : new XPG_IpView(cPtr, false);
  }

  public XPG_IpView getMainIpView() {
    long cPtr = XPG_JModelJNI.XPG_Data_getMainIpView(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_IpView(cPtr, false);
  }

  public XPG_IpView getGuiData() {
    long cPtr = XPG_JModelJNI.XPG_Data_getGuiData(swigCPtr, this);
    // Also returns a non-owning XPG_IpView handle, or null for zero.
    return (cPtr == 0) ? null : new XPG_IpView(cPtr, false);
  }

  public XPG_IpView getSettings() {
    long cPtr = XPG_JModelJNI.XPG_Data_getSettings(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_IpView(cPtr, false);
  }

  public StringList getIpNames() {
    // Owned StringList: the Java wrapper is responsible for the native list returned here.
    return new StringList(XPG_JModelJNI.XPG_Data_getIpNames(swigCPtr, this), true);
  }

  public String getParamValue(String name) {
    // Values cross to and from the native side as plain strings; this side does no parsing.
    return XPG_JModelJNI.XPG_Data_getParamValue(swigCPtr, this, name);
  }

  public void setParamValue(String name, String value) {
    // setParamValue, setParam, setParameterValue and setValue share one shape, name then value,
    // but each calls its own native entry, so the choice of method decides which native routine
    // runs.
    XPG_JModelJNI.XPG_Data_setParamValue(swigCPtr, this, name, value);
  }

  public void setParam(String name, String value) {
    XPG_JModelJNI.XPG_Data_setParam(swigCPtr, this, name, value);
  }

  public void setParameterValue(String name, String value) {
    XPG_JModelJNI.XPG_Data_setParameterValue(swigCPtr, this, name, value);
  }

  public void setValue(String name, String value) {
    XPG_JModelJNI.XPG_Data_setValue(swigCPtr, this, name, value);
  }

  public String getModelParamValue(String name) {
    return XPG_JModelJNI.XPG_Data_getModelParamValue(swigCPtr, this, name);
  }

  public void setParamPath(String name, String path) {
    XPG_JModelJNI.XPG_Data_setParamPath(swigCPtr, this, name, path);
  }

  public XpgParameterValue getParameter(String name) {
    long cPtr = XPG_JModelJNI.XPG_Data_getParameter(swigCPtr, this, name);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public boolean isValidValue(XpgParameterValue value, String text) {
    // A null value is sent as a zero pointer, and the text to check goes along as a string.
    // isValueValid and isValueAcceptable follow the same shape but call their own entries.
    return XPG_JModelJNI.XPG_Data_isValidValue(swigCPtr, this, XpgParameterValue.getCPtr(value), value, text);
  }

  public boolean isValueValid(XpgParameterValue value, String text) {
    return XPG_JModelJNI.XPG_Data_isValueValid(swigCPtr, this, XpgParameterValue.getCPtr(value), value, text);
  }

  public boolean isValueAcceptable(XpgParameterValue value, String text) {
    return XPG_JModelJNI.XPG_Data_isValueAcceptable(swigCPtr, this, XpgParameterValue.getCPtr(value), value, text);
  }

  public boolean checkParam(XpgParameterValue value, String path) {
    return XPG_JModelJNI.XPG_Data_checkParam(swigCPtr, this, XpgParameterValue.getCPtr(value), value, path);
  }

  public void applyOverride(XpgParameterValue value) {
    // applyOverride, updateOverride and updateOverrideState return nothing, so callers see their
    // effect only by reading the value again, for example through isOverridden or getUpdateState.
    XPG_JModelJNI.XPG_Data_applyOverride(swigCPtr, this, XpgParameterValue.getCPtr(value), value);
  }

  public void updateOverride(XpgParameterValue value) {
    XPG_JModelJNI.XPG_Data_updateOverride(swigCPtr, this, XpgParameterValue.getCPtr(value), value);
  }

  public void updateOverrideState(XpgParameterValue value) {
    XPG_JModelJNI.XPG_Data_updateOverrideState(swigCPtr, this, XpgParameterValue.getCPtr(value), value);
  }

  public void cacheValue(String name, String value) {
    XPG_JModelJNI.XPG_Data_cacheValue(swigCPtr, this, name, value);
  }

  public void getAllParamErrorMessages(StringList errors) {
    // The caller supplies the list. Because this method is void, it returns messages only through
    // what native code puts into that list.
    XPG_JModelJNI.XPG_Data_getAllParamErrorMessages(swigCPtr, this, StringList.getCPtr(errors), errors);
  }

  public StringList getErrorMessages() {
    // Unlike getAllParamErrorMessages, this returns a new list that the Java StringList owns.
    return new StringList(XPG_JModelJNI.XPG_Data_getErrorMessages(swigCPtr, this), true);
  }

  public void getParamValues(ParamGroupList values) {
    // Like getRecord below, this fills a container the caller made and returns nothing itself.
    XPG_JModelJNI.XPG_Data_getParamValues(swigCPtr, this, ParamGroupList.getCPtr(values), values);
  }

  public void getRecord(LibraryMap record) {
    XPG_JModelJNI.XPG_Data_getRecord(swigCPtr, this, LibraryMap.getCPtr(record), record);
  }

  public boolean isModified() {
    return XPG_JModelJNI.XPG_Data_isModified(swigCPtr, this);
  }

  public void informListeners() {
    XPG_JModelJNI.XPG_Data_informListeners(swigCPtr, this);
  }

  public boolean isguiUpdateinProgress() {
    return XPG_JModelJNI.XPG_Data_isguiUpdateinProgress(swigCPtr, this);
  }

  public boolean isIntegratorIP() {
    return XPG_JModelJNI.XPG_Data_isIntegratorIP(swigCPtr, this);
  }

  public String getIPInstPath() {
    return XPG_JModelJNI.XPG_Data_getIPInstPath(swigCPtr, this);
  }

  public void evalViewSwitchFunction() {
    XPG_JModelJNI.XPG_Data_evalViewSwitchFunction(swigCPtr, this);
  }

  public void evalGraphZoom(String procName, String xMin, String xMax, String yMin, String yMax) {
    XPG_JModelJNI.XPG_Data_evalGraphZoom(swigCPtr, this, procName, xMin, xMax, yMin, yMax);
  }

  public void reportMessage(XpgData.MessageId id, String arg) {
    // The enum travels as its int through swigValue(), so XPG_CUSTOMWIDGET_CLASS_NOTFOUND, the
    // only constant, is sent as 0.
    XPG_JModelJNI.XPG_Data_reportMessage(swigCPtr, this, id.swigValue(), arg);
  }

  public XpgData getColorProvider() {
    long cPtr = XPG_JModelJNI.XPG_Data_getColorProvider(swigCPtr, this);
    // Returns another XpgData handle around whatever pointer native returns, non-owning, or null
    // for zero. getColorFinder works the same way.
    return (cPtr == 0) ? null : new XpgData(cPtr, false);
  }

  public XpgData getColorFinder() {
    long cPtr = XPG_JModelJNI.XPG_Data_getColorFinder(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgData(cPtr, false);
  }

  public boolean getParamColor(XPG_GuiParam param, XpgColor color) {
    // Both arguments are unwrapped with their own getCPtr, so a null argument arrives as zero. The
    // boolean is the native answer.
    return XPG_JModelJNI.XPG_Data_getParamColor(swigCPtr, this, XPG_GuiParam.getCPtr(param), param, XpgColor.getCPtr(color), color);
  }

  public boolean findColor(XPG_GuiText text, ColorValue color) {
    return XPG_JModelJNI.XPG_Data_findColor(swigCPtr, this, XPG_GuiText.getCPtr(text), text, ColorValue.getCPtr(color), color);
  }

  public static long getPointer(XpgData data) {
    // Same result as getCPtr, zero for null, under a second name.
    return getCPtr(data);
  }

  /**
   * Enum whose constants carry the int used on the native side. Values are assigned in declaration
   * order from zero unless a constant supplies its own.
   */
  public enum MessageId {
    XPG_CUSTOMWIDGET_CLASS_NOTFOUND;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the constant at index swigValue first, then scans all constants, then throws. For
     * example, 0 returns XPG_CUSTOMWIDGET_CLASS_NOTFOUND from the fast path, while 1 fails the
     * bounds check, since there is only one constant, and matches nothing in the scan, so it
     * throws.
     */
    public static MessageId fromSwigValue(int swigValue) {
      MessageId[] swigValues = MessageId.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (MessageId swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + MessageId.class + " with value " + swigValue);
    }

    private MessageId() {
      // Takes the next counter value and advances the counter.
      this.swigValue = SwigNext.next++;
    }

    private MessageId(int swigValue) {
      this.swigValue = swigValue;
      // An explicit value resets the counter so that later default constants continue after it.
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter lives in a nested class because an enum constructor may not read the enum's own
     * static fields. This class is initialized when the first constructor touches it.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
