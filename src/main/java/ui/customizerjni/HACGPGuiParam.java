/*
 * Wraps an underlying GUI parameter element reached through HACGCJModelJNI. Each instance keeps a
 * long handle in swigCPtr, and every accessor passes that handle and the wrapper itself to a
 * matching HACGCJModelJNI call. A wrapper either adopts an existing handle or asks HACGCJModelJNI
 * to create one from a data set, a parent element and a CoreParameter, and then owns it. delete
 * releases an owned handle once and zeroes the field, so later calls pass 0. The nested enum maps
 * the integer widget codes used in those calls to Java constants.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;
import ui.data.coregen.CoreParameter;

public class HACGPGuiParam extends HACGCGuiCommon {
  /**
   * Handle of the underlying object; it is 0 after delete or when the wrapper was built from a 0
   * handle.
   */
  private transient long swigCPtr;

  /**
   * Adopts an existing handle. With cMemoryOwn true, delete frees it; with false, freeing is left
   * to whoever created it. The base class gets the upcast handle, which may differ from cPtr,
   * while this class keeps cPtr itself.
   */
  public HACGPGuiParam(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGPGuiParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGPGuiParam obj) {
    // A null wrapper maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // The ownership flag is cleared before the free, so a second delete, such as the one finalize
    // runs after an explicit call, skips the free.
    if(swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      HACGCJModelJNI.delete_HACGPGuiParam(swigCPtr);
    }
    // Zeroed even for a borrowed handle so this wrapper stops using it; the base class then
    // releases its own part.
    swigCPtr = 0;
    super.delete();
  }

  @Override
  public HACGC_GuiElemType getType() {
    return HACGC_GuiElemType.swigToEnum(HACGCJModelJNI.HACGPGuiParam_getType(swigCPtr, this));
  }

  @Override
  public HACGCGuiBase.HACGCGuiElemType getElementType() {
    return HACGCGuiBase.HACGCGuiElemType.swigToEnum(HACGCJModelJNI.HACGPGuiParam_getElementType(swigCPtr, this));
  }

  /**
   * Widget kinds, each carrying the integer code exchanged with HACGCJModelJNI. Codes run from 0
   * to 25 and match the ordinals, because the explicit 5 and 11 fall where counting would put them
   * anyway.
   */
  public static enum HACGCGuiWidgetType {
    HACGC_GUI_INVALID,
    HACGC_GUI_COMBO_BOX,
    HACGC_GUI_CHECK_BOX,
    HACGC_GUI_RADIO_GROUP,
    HACGC_GUI_SPIN_BOX,
    HACGC_GUI_TEXT_EDIT(5),
    HACGC_GUI_EXTENDED_TEXT_FIELD,
    HACGC_GUI_HEX_EDIT,
    HACGC_GUI_TEXT_ML_EDIT,
    HACGC_GUI_FILE_OPEN_DIALOG,
    HACGC_GUI_LIST_BOX,
    HACGC_GUI_EDIT_COMBO_BOX(11),
    HACGC_GUI_EDIT_COMBO_LIST_BOX,
    HACGC_GUI_PRESET_COMBO_BOX,
    HACGC_GUI_CIPS_COMBO_BOX,
    HACGC_GUI_CIPS_TEXT_BOX,
    HACGC_GUI_CIPS_CHECK_BOX,
    HACGC_GUI_CIPS_RADIO_BOX,
    HACGC_GUI_CONFIRMATION_CHECK_BOX,
    HACGC_GUI_MULTI_FILE_CHOOSER,
    HACGC_GUI_MULTI_DIR_CHOOSER,
    HACGC_GUI_SUBPRESET_COMBO_BOX,
    HACGC_GUI_FILE_BROWSER,
    HACGC_GUI_DIR_BROWSER,
    HACGC_GUI_CLOCK_FIELD,
    HACGC_GUI_LIM_WIDTH_FILE_BROWSER;

    public final int swigValue() {
      return swigValue;
    }

    public static HACGCGuiWidgetType swigToEnum(int swigValue) {
      HACGCGuiWidgetType[] swigValues = HACGCGuiWidgetType.class.getEnumConstants();
      // Fast path: it indexes by code and accepts the slot when it holds the same code, so 11
      // returns HACGC_GUI_EDIT_COMBO_BOX directly. Otherwise it scans every constant and throws
      // when none matches, for example for 26 or -1.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGCGuiWidgetType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGCGuiWidgetType.class + " with value " + swigValue);
    }

    private HACGCGuiWidgetType() {
      // Takes the next code from the shared counter, so INVALID gets 0 and COMBO_BOX gets 1.
      this.swigValue = SwigNext.next++;
    }

    private HACGCGuiWidgetType(int swigValue) {
      this.swigValue = swigValue;
      // Moves the counter past an explicit code so later constants continue from it: TEXT_EDIT(5)
      // makes EXTENDED_TEXT_FIELD 6.
      SwigNext.next = swigValue+1;
    }

    private HACGCGuiWidgetType(HACGCGuiWidgetType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter sits outside the enum because enum constructors may not read the enum's own
     * non-constant static fields. Constants initialise in declaration order, and the counting
     * depends on that order.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  /**
   * Creates a new underlying object from the given data, parent and parameter, and the wrapper
   * owns it. Each shorter overload below drops trailing arguments and uses a separate creation
   * call, which leaves those values to HACGCJModelJNI. Each wrapper argument goes with its handle,
   * and a null wrapper gives handle 0.
   */
  public HACGPGuiParam(HACGCGuiData data, HACGCGuiCommon parent, CoreParameter parm, String locationString, String tooltip, boolean addKeyAsSuffix, boolean addRangeToLabel, boolean addBitWidthToLabel, String gReps, String fileExtension) {
    this(HACGCJModelJNI.new_HACGPGuiParam__SWIG_0(HACGCGuiData.getCPtr(data), data, HACGCGuiCommon.getCPtr(parent), parent, CoreParameter.getCPtr(parm), parm, locationString, tooltip, addKeyAsSuffix, addRangeToLabel, addBitWidthToLabel, gReps, fileExtension), true);
  }

  public HACGPGuiParam(HACGCGuiData data, HACGCGuiCommon parent, CoreParameter parm, String locationString, String tooltip, boolean addKeyAsSuffix, boolean addRangeToLabel, boolean addBitWidthToLabel, String gReps) {
    this(HACGCJModelJNI.new_HACGPGuiParam__SWIG_1(HACGCGuiData.getCPtr(data), data, HACGCGuiCommon.getCPtr(parent), parent, CoreParameter.getCPtr(parm), parm, locationString, tooltip, addKeyAsSuffix, addRangeToLabel, addBitWidthToLabel, gReps), true);
  }

  public HACGPGuiParam(HACGCGuiData data, HACGCGuiCommon parent, CoreParameter parm, String locationString, String tooltip, boolean addKeyAsSuffix, boolean addRangeToLabel, boolean addBitWidthToLabel) {
    this(HACGCJModelJNI.new_HACGPGuiParam__SWIG_2(HACGCGuiData.getCPtr(data), data, HACGCGuiCommon.getCPtr(parent), parent, CoreParameter.getCPtr(parm), parm, locationString, tooltip, addKeyAsSuffix, addRangeToLabel, addBitWidthToLabel), true);
  }

  public HACGPGuiParam(HACGCGuiData data, HACGCGuiCommon parent, CoreParameter parm, String locationString, String tooltip, boolean addKeyAsSuffix, boolean addRangeToLabel) {
    this(HACGCJModelJNI.new_HACGPGuiParam__SWIG_3(HACGCGuiData.getCPtr(data), data, HACGCGuiCommon.getCPtr(parent), parent, CoreParameter.getCPtr(parm), parm, locationString, tooltip, addKeyAsSuffix, addRangeToLabel), true);
  }

  public HACGPGuiParam(HACGCGuiData data, HACGCGuiCommon parent, CoreParameter parm, String locationString, String tooltip, boolean addKeyAsSuffix) {
    this(HACGCJModelJNI.new_HACGPGuiParam__SWIG_4(HACGCGuiData.getCPtr(data), data, HACGCGuiCommon.getCPtr(parent), parent, CoreParameter.getCPtr(parm), parm, locationString, tooltip, addKeyAsSuffix), true);
  }

  public HACGPGuiParam(HACGCGuiData data, HACGCGuiCommon parent, CoreParameter parm, String locationString, String tooltip) {
    this(HACGCJModelJNI.new_HACGPGuiParam__SWIG_5(HACGCGuiData.getCPtr(data), data, HACGCGuiCommon.getCPtr(parent), parent, CoreParameter.getCPtr(parm), parm, locationString, tooltip), true);
  }

  public HACGPGuiParam(HACGCGuiData data, HACGCGuiCommon parent, CoreParameter parm, String locationString) {
    this(HACGCJModelJNI.new_HACGPGuiParam__SWIG_6(HACGCGuiData.getCPtr(data), data, HACGCGuiCommon.getCPtr(parent), parent, CoreParameter.getCPtr(parm), parm, locationString), true);
  }

  public void setWidget(HACGPGuiParam.HACGCGuiWidgetType widget) {
// A null widget throws NullPointerException here, before any call is made.
HACGCJModelJNI.HACGPGuiParam_setWidget__SWIG_0(swigCPtr, this, widget.swigValue()); }

  public void setWidget(String w) {
    HACGCJModelJNI.HACGPGuiParam_setWidget__SWIG_1(swigCPtr, this, w);
  }

  public HACGPGuiParam.HACGCGuiWidgetType getWidget() {
    // Throws IllegalArgumentException if the returned code has no constant.
    return HACGPGuiParam.HACGCGuiWidgetType.swigToEnum(HACGCJModelJNI.HACGPGuiParam_getWidget(swigCPtr, this));
  }

  public static HACGPGuiParam.HACGCGuiWidgetType getWidgetTypeFromString(String value) {
    // Static, so it needs no instance; the returned code goes through swigToEnum, which throws for
    // an unknown code.
    return HACGPGuiParam.HACGCGuiWidgetType.swigToEnum(HACGCJModelJNI.HACGPGuiParam_getWidgetTypeFromString(value));
  }

  public static String getStringForWidgetType(HACGPGuiParam.HACGCGuiWidgetType value) {
    return HACGCJModelJNI.HACGPGuiParam_getStringForWidgetType(value.swigValue());
  }

  @Override
  public void dump(SWIGTYPE_p_std__ostream os) {
    HACGCJModelJNI.HACGPGuiParam_dump__SWIG_0(swigCPtr, this, SWIGTYPE_p_std__ostream.getCPtr(os));
  }

  @Override
  public void dump() {
    HACGCJModelJNI.HACGPGuiParam_dump__SWIG_1(swigCPtr, this);
  }

  public HACGCUserParameter getXMLParam() {
    long cPtr = HACGCJModelJNI.HACGPGuiParam_getXMLParam(swigCPtr, this);
    // A 0 handle gives null. Otherwise the result only borrows the handle (ownership false), so
    // deleting it frees nothing.
    return (cPtr == 0) ? null : new HACGCUserParameter(cPtr, false);
  }

  public StringList getCOEKeyList() {
    // The returned list owns what it wraps (true), so its delete releases it.
    return new StringList(HACGCJModelJNI.HACGPGuiParam_getCOEKeyList(swigCPtr, this), true);
  }

  @Override
  public void setDisplayName(String name) {
    HACGCJModelJNI.HACGPGuiParam_setDisplayName(swigCPtr, this, name);
  }

  @Override
  public void setTooltip(String tip) {
    HACGCJModelJNI.HACGPGuiParam_setTooltip(swigCPtr, this, tip);
  }

  @Override
  public String getDisplayName() {
    return HACGCJModelJNI.HACGPGuiParam_getDisplayName(swigCPtr, this);
  }

  @Override
  public String getTooltip() {
    return HACGCJModelJNI.HACGPGuiParam_getTooltip(swigCPtr, this);
  }

  @Override
  public boolean isOwnedDisplayName() {
    return HACGCJModelJNI.HACGPGuiParam_isOwnedDisplayName(swigCPtr, this);
  }

  public void setCOEKeyList(StringList slist) {
    // A null list is passed as handle 0.
    HACGCJModelJNI.HACGPGuiParam_setCOEKeyList(swigCPtr, this, StringList.getCPtr(slist), slist);
  }

  public void setCellLocation(int row, int rowSpan, int col, int colSpan) {
    // The shorter overloads below leave colSpan, or both spans, to HACGCJModelJNI.
    HACGCJModelJNI.HACGPGuiParam_setCellLocation__SWIG_0(swigCPtr, this, row, rowSpan, col, colSpan);
  }

  public void setCellLocation(int row, int rowSpan, int col) {
    HACGCJModelJNI.HACGPGuiParam_setCellLocation__SWIG_1(swigCPtr, this, row, rowSpan, col);
  }

  public void setCellLocation(int row, int col) {
    HACGCJModelJNI.HACGPGuiParam_setCellLocation__SWIG_2(swigCPtr, this, row, col);
  }

  public boolean isLabelDisplayed() {
    return HACGCJModelJNI.HACGPGuiParam_isLabelDisplayed(swigCPtr, this);
  }

  public boolean isRangeLabelDisplayed() {
    return HACGCJModelJNI.HACGPGuiParam_isRangeLabelDisplayed(swigCPtr, this);
  }

  public void showLabel(boolean show) {
    HACGCJModelJNI.HACGPGuiParam_showLabel(swigCPtr, this, show);
  }

  public void showRangeLabel(boolean show) {
    HACGCJModelJNI.HACGPGuiParam_showRangeLabel(swigCPtr, this, show);
  }

  public void showBitLength(boolean show) {
    HACGCJModelJNI.HACGPGuiParam_showBitLength(swigCPtr, this, show);
  }

  public boolean isBitLengthDisplayed() {
    return HACGCJModelJNI.HACGPGuiParam_isBitLengthDisplayed(swigCPtr, this);
  }

  public void setRangeTooltip(String min, String max) {
    HACGCJModelJNI.HACGPGuiParam_setRangeTooltip(swigCPtr, this, min, max);
  }

  public String getRangeTooltip(String extra) {
    return HACGCJModelJNI.HACGPGuiParam_getRangeTooltip(swigCPtr, this, extra);
  }

  @Override
  public boolean getEnabled() {
    return HACGCJModelJNI.HACGPGuiParam_getEnabled(swigCPtr, this);
  }

  public CoreParameter getPParameter() {
    long cPtr = HACGCJModelJNI.HACGPGuiParam_getPParameter(swigCPtr, this);
    // Same as getXMLParam: 0 becomes null, and the result borrows the handle rather than owning
    // it.
    return (cPtr == 0) ? null : new CoreParameter(cPtr, false);
  }

  public StringList getParameterTypes() {
    // Owned by the returned list, as with getCOEKeyList.
    return new StringList(HACGCJModelJNI.HACGPGuiParam_getParameterTypes(swigCPtr, this), true);
  }

  public void setParameterTypes(String reps) {
    HACGCJModelJNI.HACGPGuiParam_setParameterTypes(swigCPtr, this, reps);
  }

  public String getFileExtension() {
    return HACGCJModelJNI.HACGPGuiParam_getFileExtension(swigCPtr, this);
  }

  public int getBitStringWidth() {
    return HACGCJModelJNI.HACGPGuiParam_getBitStringWidth(swigCPtr, this);
  }

  public void setBitStringWidth(int width) {
    // Two forms: an int width here, or a string passed on unchanged below.
    HACGCJModelJNI.HACGPGuiParam_setBitStringWidth__SWIG_0(swigCPtr, this, width);
  }

  public void setBitStringWidth(String scklStatement) {
    HACGCJModelJNI.HACGPGuiParam_setBitStringWidth__SWIG_1(swigCPtr, this, scklStatement);
  }

  public String getBitStringWidthBasedValue() {
    return HACGCJModelJNI.HACGPGuiParam_getBitStringWidthBasedValue(swigCPtr, this);
  }

}
