/*
 * Java handle on a native layout parameter widget. Display flags, messages and the widget type are
 * read straight through native calls on the held pointer. Every getter that returns a parameter
 * value wraps the native pointer in a non-owning XpgParameterValue, or returns null when the
 * native side gives back zero. The COE key list is the only result wrapped as owned by its Java
 * StringList.
 */
package ui.xpeguajni;

import ui.data.common.filter.StringList;

/**
 * A parameter of the layout: the widget that shows it and the parameter value behind it.
 */
public class XPG_GuiParam extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiParam(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_GuiParam(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public GuiWidgetType getWidgetType() {
    // The native side returns an int, which GuiWidgetType.fromSwigValue maps back to its constant.
    return GuiWidgetType.fromSwigValue(XPG_JModelJNI.XPG_GuiParam_getWidgetType(swigCPtr, this));
  }

  public GuiWidgetType getGuiType() {
    // Reads a second widget type the same way as getWidgetType, but through its own native call.
    return GuiWidgetType.fromSwigValue(XPG_JModelJNI.XPG_GuiParam_getGuiType(swigCPtr, this));
  }

  public boolean isLabelDisplayed() {
    return XPG_JModelJNI.XPG_GuiParam_isLabelDisplayed(swigCPtr, this);
  }

  public boolean isRangeLabelDisplayed() {
    return XPG_JModelJNI.XPG_GuiParam_isRangeLabelDisplayed(swigCPtr, this);
  }

  public boolean isBitLengthDisplayed() {
    return XPG_JModelJNI.XPG_GuiParam_isBitLengthDisplayed(swigCPtr, this);
  }

  public boolean canOverrideByBDOrXgui() {
    return XPG_JModelJNI.XPG_GuiParam_canOverrideByBDOrXgui(swigCPtr, this);
  }

  public String getBDPropagate() {
    return XPG_JModelJNI.XPG_GuiParam_getBDPropagate(swigCPtr, this);
  }

  public StringList getCOEKeyList() {
    // The list is wrapped with ownership set, so this StringList is responsible for the native
    // list, unlike the non-owning value wrappers below.
    return new StringList(XPG_JModelJNI.XPG_GuiParam_getCOEKeyList(swigCPtr, this), true);
  }

  public String getErrorMessage() {
    return XPG_JModelJNI.XPG_GuiParam_getErrorMessage(swigCPtr, this);
  }

  public String getErrorText() {
    return XPG_JModelJNI.XPG_GuiParam_getErrorText(swigCPtr, this);
  }

  public String getErrorTooltip() {
    return XPG_JModelJNI.XPG_GuiParam_getErrorTooltip(swigCPtr, this);
  }

  public String getInvalidTooltip() {
    return XPG_JModelJNI.XPG_GuiParam_getInvalidTooltip(swigCPtr, this);
  }

  public String getStatusMessage() {
    return XPG_JModelJNI.XPG_GuiParam_getStatusMessage(swigCPtr, this);
  }

  public String getValidationMessage() {
    return XPG_JModelJNI.XPG_GuiParam_getValidationMessage(swigCPtr, this);
  }

  public XpgParameterValue getValue() {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getValue(swigCPtr, this);
    // Ownership stays with the native side. The wrapper is built with false, so its delete() only
    // clears its pointer, and a zero pointer from native becomes null.
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getParamValue() {
    // No-argument overload. The getParamValue that takes a name goes through a separate native
    // entry.
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getParamValue__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getParameter() {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getParameter(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getPropagation() {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getPropagation(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getOverrideState() {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getOverrideState(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getParamInfo() {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getParamInfo(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue findValue(String name) {
    // Looks up a value by name. A zero pointer from the native lookup comes back as null, so
    // callers have to check the result.
    long cPtr = XPG_JModelJNI.XPG_GuiParam_findValue(swigCPtr, this, name);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue findParamValue(String name) {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_findParamValue(swigCPtr, this, name);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getParamValue(String name) {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getParamValue__SWIG_1(swigCPtr, this, name);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getParameterValue(String name) {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getParameterValue(swigCPtr, this, name);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

  public XpgParameterValue getXmlData(String name) {
    long cPtr = XPG_JModelJNI.XPG_GuiParam_getXmlData(swigCPtr, this, name);
    return (cPtr == 0) ? null : new XpgParameterValue(cPtr, false);
  }

}
