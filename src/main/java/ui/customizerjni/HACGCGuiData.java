/*
 * Java handle over the native GUI data of one IP view, the element at the root of its layout. It
 * looks up elements and parameters by name, walks to parent and left views, reads and sets view
 * state such as basic or advanced mode and symbol visibility, and reports invalid pages. Lookups
 * return new handles without ownership, or null for a zero address. The nested HACGCIpViewType
 * translates the view mode in both directions.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;

/**
 * Java handle over the GUI data of a customizer: the IP view, the root of its GUI elements.
 */
public class HACGCGuiData extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiData(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiData_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiData obj) {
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
        HACGCJModelJNI.delete_HACGCGuiData(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The one-argument form searches by name alone; the other sends type as its native integer, so a
   * null type throws NullPointerException before any native call.
   */
  public HACGCGuiCommon getGuiElement(String name) {
    long cPtr = HACGCJModelJNI.HACGCGuiData_getGuiElement__SWIG_0(swigCPtr, this, name);
    return (cPtr == 0) ? null : new HACGCGuiCommon(cPtr, false);
  }

  public HACGCGuiCommon getGuiElement(String name, HACGC_GuiElemType type) {
    long cPtr = HACGCJModelJNI.HACGCGuiData_getGuiElement__SWIG_1(swigCPtr, this, name, type.swigValue());
    return (cPtr == 0) ? null : new HACGCGuiCommon(cPtr, false);
  }

  /**
   * Wraps the result as a HACGPGuiParam without ownership; the two-argument form sends log to a
   * separate native entry.
   */
  public HACGPGuiParam getGuiParam(String name) {
    long cPtr = HACGCJModelJNI.HACGCGuiData_getGuiParam__SWIG_0(swigCPtr, this, name);
    return (cPtr == 0) ? null : new HACGPGuiParam(cPtr, false);
  }

  public HACGPGuiParam getGuiParam(String name, boolean log) {
    long cPtr = HACGCJModelJNI.HACGCGuiData_getGuiParam__SWIG_1(swigCPtr, this, name, log);
    return (cPtr == 0) ? null : new HACGPGuiParam(cPtr, false);
  }

  /**
   * top is handed to native code, which picks the view returned; null for address zero.
   */
  public HACGCGuiData getParentGuiData(boolean top) {
    long cPtr = HACGCJModelJNI.HACGCGuiData_getParentGuiData(swigCPtr, this, top);
    return (cPtr == 0) ? null : new HACGCGuiData(cPtr, false);
  }

  public boolean isGuiDataDirty() {
    return HACGCJModelJNI.HACGCGuiData_isGuiDataDirty(swigCPtr, this);
  }

  public HACGCGuiData.HACGCIpViewType getViewType() {
    return HACGCGuiData.HACGCIpViewType.swigToEnum(HACGCJModelJNI.HACGCGuiData_getViewType(swigCPtr, this));
  }

  /**
   * Sends type.swigValue(), so HACGC_VIEW_BASIC goes as 0 and HACGC_VIEW_ADVANCED as 1; a null
   * type throws NullPointerException.
   */
  public void setViewType(HACGCGuiData.HACGCIpViewType type) {
    HACGCJModelJNI.HACGCGuiData_setViewType(swigCPtr, this, type.swigValue());
  }

  public boolean isViewChangeAllowed() {
    return HACGCJModelJNI.HACGCGuiData_isViewChangeAllowed(swigCPtr, this);
  }

  public boolean isWizardMode() {
    return HACGCJModelJNI.HACGCGuiData_isWizardMode(swigCPtr, this);
  }

  public boolean isIpSymbolVisible() {
    return HACGCJModelJNI.HACGCGuiData_isIpSymbolVisible(swigCPtr, this);
  }

  public void setIpSymbolVisible(boolean visible) {
    HACGCJModelJNI.HACGCGuiData_setIpSymbolVisible(swigCPtr, this, visible);
  }

  public boolean isDisabledPinsHidden() {
    return HACGCJModelJNI.HACGCGuiData_isDisabledPinsHidden(swigCPtr, this);
  }

  public HACGCGuiData getLeftIpView() {
    long cPtr = HACGCJModelJNI.HACGCGuiData_getLeftIpView(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGuiData(cPtr, false);
  }

  public HACGCGuiPage getDefaultPagetoDisplay() {
    long cPtr = HACGCJModelJNI.HACGCGuiData_getDefaultPagetoDisplay(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGuiPage(cPtr, false);
  }

  /**
   * The list is wrapped with true as its second argument and no zero-address check, unlike the
   * element lookups.
   */
  public StringList getInvalidPageAndErrorMessage() {
    return new StringList(HACGCJModelJNI.HACGCGuiData_getInvalidPageAndErrorMessage(swigCPtr, this), true);
  }

  /**
   * Fills color with the colour the layout gives the element; false when it gives none.
   */
  public boolean getObjectColor(HACGCGuiCommon element, HACGCGuiRGB color) {
    return HACGCJModelJNI.HACGCGuiData_getObjectColor(swigCPtr, this, HACGCGuiCommon.getCPtr(element), element, HACGCGuiRGB.getCPtr(color), color);
  }

  /**
   * A null element sends address 0 to native code.
   */
  public boolean removeGuiElem(HACGCGuiCommon element) {
    return HACGCJModelJNI.HACGCGuiData_removeGuiElem(swigCPtr, this, HACGCGuiCommon.getCPtr(element), element);
  }

  public enum HACGCIpViewType {
    HACGC_VIEW_BASIC,
    HACGC_VIEW_ADVANCED;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Checks the constant at the value's ordinal first, then scans both constants, and throws
     * IllegalArgumentException for anything else, for example 2.
     */
    public static HACGCIpViewType swigToEnum(int swigValue) {
      HACGCIpViewType[] swigValues = HACGCIpViewType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGCIpViewType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGCIpViewType.class + " with value " + swigValue);
    }

    private HACGCIpViewType() {
      this.swigValue = SwigNext.next++;
    }

    private HACGCIpViewType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
