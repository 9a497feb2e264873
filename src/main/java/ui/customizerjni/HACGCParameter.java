/*
 * Java proxy for a native parameter object: it keeps a long handle and passes it, together with
 * itself, to a matching HACGCJModelJNI call in each accessor, holding no parameter data of its
 * own. The constructor also gives the base class a handle converted by HACGCParameter_SWIGUpcast,
 * so base and subclass each address the same native object. Whether delete frees that object
 * depends on the ownership flag given at construction, and finalize calls delete. HACGCParamRange
 * maps native range-kind integers to Java constants.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;
import ui.data.coregen.ParameterValues;

public class HACGCParameter extends HACGCBase {
  /**
   * Native handle for this class's calls; it becomes 0 after delete, and getCPtr reports 0 for a
   * null wrapper, so 0 means no object.
   */
  private transient long swigCPtr;

  public HACGCParameter(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast handle so its methods address the base part of the same
    // native object, while swigCPtr keeps the handle this class's own calls need.
    super(HACGCJModelJNI.HACGCParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection release an owned native object when delete was never called
   * explicitly.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * synchronized so a delete from the finalizer and one from user code cannot both free the
   * object; ownership is cleared before the native delete, the handle is zeroed, and the base part
   * is released last.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Makes a native copy of param and owns it (flag true), so deleting the copy frees only the
   * copy; a null param is passed on as handle 0.
   */
  public HACGCParameter(HACGCParameter param) {
    this(HACGCJModelJNI.new_HACGCParameter(HACGCParameter.getCPtr(param), param), true);
  }

  @Override
  public String getName() {
    return HACGCJModelJNI.HACGCParameter_getName(swigCPtr, this);
  }

  public double getOrder() {
    return HACGCJModelJNI.HACGCParameter_getOrder(swigCPtr, this);
  }

  public SWIGTYPE_p_HACGPConfigurableId getId() {
    return new SWIGTYPE_p_HACGPConfigurableId(HACGCJModelJNI.HACGCParameter_getId(swigCPtr, this),
        false);
  }

  public String getDefaultValue() {
    return HACGCJModelJNI.HACGCParameter_getDefaultValue(swigCPtr, this);
  }

  public String getDefaultRangeAsString() {
    return HACGCJModelJNI.HACGCParameter_getDefaultRangeAsString(swigCPtr, this);
  }

  public String getCurrentValue() {
    return HACGCJModelJNI.HACGCParameter_getCurrentValue(swigCPtr, this);
  }

  public void setCurrentValue(String newval) {
    HACGCJModelJNI.HACGCParameter_setCurrentValue(swigCPtr, this, newval);
  }

  public String getStringRange() {
    return HACGCJModelJNI.HACGCParameter_getStringRange(swigCPtr, this);
  }

  public String getStringRangeLabel() {
    return HACGCJModelJNI.HACGCParameter_getStringRangeLabel(swigCPtr, this);
  }

  public String getValueXpathExpr() {
    return HACGCJModelJNI.HACGCParameter_getValueXpathExpr(swigCPtr, this);
  }

  public String getEnablementXpathExpr() {
    return HACGCJModelJNI.HACGCParameter_getEnablementXpathExpr(swigCPtr, this);
  }

  public boolean isFloatType() {
    return HACGCJModelJNI.HACGCParameter_isFloatType(swigCPtr, this);
  }

  public boolean isBitStringType() {
    return HACGCJModelJNI.HACGCParameter_isBitStringType(swigCPtr, this);
  }

  /**
   * The returned pair is wrapped with true, as are the results of getCurrentRange and
   * getDependentMetaParams, whereas getId and getComponent wrap their results with false.
   */
  public HACGCPairStrStr getItem(String strval, HACGCVectorPairStrStr param) {
    return new HACGCPairStrStr(HACGCJModelJNI.HACGCParameter_getItem(swigCPtr, this, strval,
        HACGCVectorPairStrStr.getCPtr(param), param), true);
  }

  public void setEnabled(boolean newval) {
    HACGCJModelJNI.HACGCParameter_setEnabled(swigCPtr, this, newval);
  }

  public void setVisible(boolean newval) {
    HACGCJModelJNI.HACGCParameter_setVisible(swigCPtr, this, newval);
  }

  /**
   * The three setCurrentRange overloads pass the range as a string, a StringList or a
   * ParameterValues, each to its own native entry point.
   */
  public void setCurrentRange(String range) {
    HACGCJModelJNI.HACGCParameter_setCurrentRange__SWIG_0(swigCPtr, this, range);
  }

  public void setCurrentRange(StringList range) {
    HACGCJModelJNI.HACGCParameter_setCurrentRange__SWIG_1(swigCPtr, this,
        StringList.getCPtr(range), range);
  }

  public void setCurrentRange(ParameterValues range) {
    HACGCJModelJNI.HACGCParameter_setCurrentRange__SWIG_2(swigCPtr, this,
        ParameterValues.getCPtr(range), range);
  }

  public StringList getCurrentRange() {
    return new StringList(HACGCJModelJNI.HACGCParameter_getCurrentRange(swigCPtr, this), true);
  }

  public void setCurrentValueRange(String value, String range) {
    HACGCJModelJNI.HACGCParameter_setCurrentValueRange__SWIG_0(swigCPtr, this, value, range);
  }

  public void setCurrentValueRange(String value, StringList range) {
    HACGCJModelJNI.HACGCParameter_setCurrentValueRange__SWIG_1(swigCPtr, this, value,
        StringList.getCPtr(range), range);
  }

  public void setDescription(String strval) {
    HACGCJModelJNI.HACGCParameter_setDescription(swigCPtr, this, strval);
  }

  public boolean getEnabled() {
    return HACGCJModelJNI.HACGCParameter_getEnabled(swigCPtr, this);
  }

  public boolean isVisible() {
    return HACGCJModelJNI.HACGCParameter_isVisible(swigCPtr, this);
  }

  public void setMinimumValue(String minVal) {
    HACGCJModelJNI.HACGCParameter_setMinimumValue(swigCPtr, this, minVal);
  }

  public void setMaximumValue(String maxVal) {
    HACGCJModelJNI.HACGCParameter_setMaximumValue(swigCPtr, this, maxVal);
  }

  public void setChoicesList(StringList range) {
    HACGCJModelJNI.HACGCParameter_setChoicesList(swigCPtr, this, StringList.getCPtr(range), range);
  }

  public boolean setRangeLabels(StringList rangeLabel) {
    return HACGCJModelJNI.HACGCParameter_setRangeLabels(swigCPtr, this, StringList.getCPtr(rangeLabel),
        rangeLabel);
  }

  public void setValueValidationChoices(HACGCVectorPairStrStr list) {
    HACGCJModelJNI.HACGCParameter_setValueValidationChoices(swigCPtr, this,
        HACGCVectorPairStrStr.getCPtr(list), list);
  }

  public int getBitStringLength() {
    return HACGCJModelJNI.HACGCParameter_getBitStringLength(swigCPtr, this);
  }

  /**
   * Both overloads pass raw native pointers taken from opaque wrapper types rather than Java
   * values.
   */
  public void setBitStringLength(SWIGTYPE_p_int len) {
    HACGCJModelJNI.HACGCParameter_setBitStringLength__SWIG_0(swigCPtr, this,
        SWIGTYPE_p_int.getCPtr(len));
  }

  public void setBitStringLength(SWIGTYPE_p_std__string bsRange) {
    HACGCJModelJNI.HACGCParameter_setBitStringLength__SWIG_1(swigCPtr, this,
        SWIGTYPE_p_std__string.getCPtr(bsRange));
  }

  /**
   * The native integer goes through HACGCParamRange.swigToEnum, which throws
   * IllegalArgumentException for a value that no constant carries.
   */
  public HACGCParamRange getRangeType() {
    return HACGCParamRange.swigToEnum(HACGCJModelJNI.HACGCParameter_getRangeType(swigCPtr, this));
  }

  public String getMinimumValue() {
    return HACGCJModelJNI.HACGCParameter_getMinimumValue(swigCPtr, this);
  }

  public String getMaximumValue() {
    return HACGCJModelJNI.HACGCParameter_getMaximumValue(swigCPtr, this);
  }

  /**
   * Returns nothing, so any choices can only come back through the container passed in; the next
   * overload does the same with a StringList.
   */
  public void getChoicesList(HACGCVectorPairStrStr rangeChoices) {
    HACGCJModelJNI.HACGCParameter_getChoicesList__SWIG_0(swigCPtr, this,
        HACGCVectorPairStrStr.getCPtr(rangeChoices), rangeChoices);
  }

  public void getChoicesList(StringList outChoiceList) {
    HACGCJModelJNI.HACGCParameter_getChoicesList__SWIG_1(swigCPtr, this,
        StringList.getCPtr(outChoiceList), outChoiceList);
  }

  public boolean basicValidation(String value, boolean doGUINotify) {
    return HACGCJModelJNI.HACGCParameter_basicValidation(swigCPtr, this, value, doGUINotify);
  }

  /**
   * Takes an opaque string pointer, so value refers to native storage rather than to a Java
   * String.
   */
  public boolean getCaseSensitiveValue(SWIGTYPE_p_std__string value) {
    return HACGCJModelJNI.HACGCParameter_getCaseSensitiveValue(swigCPtr, this,
        SWIGTYPE_p_std__string.getCPtr(value));
  }

  public boolean isValidState() {
    return HACGCJModelJNI.HACGCParameter_isValidState(swigCPtr, this);
  }

  @Override
  public HACGCBase.HACGCObjType getObjectType() {
    return HACGCBase.HACGCObjType.swigToEnum(HACGCJModelJNI.HACGCParameter_getObjectType(swigCPtr,
        this));
  }

  public String getDescription() {
    return HACGCJModelJNI.HACGCParameter_getDescription(swigCPtr, this);
  }

  /**
   * A 0 handle from the native side becomes null instead of a wrapper, so callers must check for
   * null.
   */
  public HACGCComponent getComponent() {
    long cPtr = HACGCJModelJNI.HACGCParameter_getComponent(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCComponent(cPtr, false);
  }

  public void setDisplayName(String displayName) {
    HACGCJModelJNI.HACGCParameter_setDisplayName(swigCPtr, this, displayName);
  }

  public String getDisplayName() {
    return HACGCJModelJNI.HACGCParameter_getDisplayName(swigCPtr, this);
  }

  /**
   * One overload writes to the given native stream pointer; the other takes no target.
   */
  public void dump(SWIGTYPE_p_std__ostream print) {
    HACGCJModelJNI.HACGCParameter_dump__SWIG_0(swigCPtr, this,
        SWIGTYPE_p_std__ostream.getCPtr(print));
  }

  public void dump() {
    HACGCJModelJNI.HACGCParameter_dump__SWIG_1(swigCPtr, this);
  }

  public boolean isRangeUpdated() {
    return HACGCJModelJNI.HACGCParameter_isRangeUpdated(swigCPtr, this);
  }

  public void setRangeUpdated(boolean newval) {
    HACGCJModelJNI.HACGCParameter_setRangeUpdated(swigCPtr, this, newval);
  }

  public boolean validateType(String type) {
    return HACGCJModelJNI.HACGCParameter_validateType(swigCPtr, this, type);
  }

  public void addValidationDepParams(SWIGTYPE_p_HACGPConfigurableId param) {
    HACGCJModelJNI.HACGCParameter_addValidationDepParams(swigCPtr, this,
        SWIGTYPE_p_HACGPConfigurableId.getCPtr(param));
  }

  public void getFormattedValue(SWIGTYPE_p_std__string displayValue) {
    HACGCJModelJNI.HACGCParameter_getFormattedValue(swigCPtr, this,
        SWIGTYPE_p_std__string.getCPtr(displayValue));
  }

  public void setCurrentValueForNewRange(StringList currValues) {
    HACGCJModelJNI.HACGCParameter_setCurrentValueForNewRange__SWIG_0(swigCPtr, this,
        StringList.getCPtr(currValues), currValues);
  }

  public void setCurrentValueForNewRange(String currValue) {
    HACGCJModelJNI.HACGCParameter_setCurrentValueForNewRange__SWIG_1(swigCPtr, this, currValue);
  }

  public String getRadixValue(int radixInt) {
    return HACGCJModelJNI.HACGCParameter_getRadixValue(swigCPtr, this, radixInt);
  }

  public boolean getRadix(SWIGTYPE_p_int radix) {
    return HACGCJModelJNI.HACGCParameter_getRadix(swigCPtr, this, SWIGTYPE_p_int.getCPtr(radix));
  }

  public void getParameterTypes(StringList paramTypes) {
    HACGCJModelJNI.HACGCParameter_getParameterTypes(swigCPtr, this, StringList.getCPtr(paramTypes),
        paramTypes);
  }

  public void addDependentMetaParam(int i) {
    HACGCJModelJNI.HACGCParameter_addDependentMetaParam(swigCPtr, this, i);
  }

  public SWIGTYPE_p_HSTSetT_int_t getDependentMetaParams() {
    return new SWIGTYPE_p_HSTSetT_int_t(
        HACGCJModelJNI.HACGCParameter_getDependentMetaParams(swigCPtr, this), true);
  }

  /**
   * CONTINUOUS is set explicitly to 0, then DISCRETE and NONE take 1 and 2 from the SwigNext
   * counter.
   */
  public enum HACGCParamRange {
    CONTINUOUS(0), DISCRETE, NONE;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Fast path: when the value is a valid index and the constant there carries it, that constant
     * is returned at once, so 1 finds DISCRETE directly; otherwise all constants are scanned, and
     * a value such as 5 that none carries throws.
     */
    public static HACGCParamRange swigToEnum(int swigValue) {
      HACGCParamRange[] swigValues = HACGCParamRange.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGCParamRange swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGCParamRange.class + " with value "
          + swigValue);
    }

    /**
     * Each constructor leaves SwigNext.next one past the value it assigned, so a constant without
     * an explicit value continues from the one before it.
     */
    @SuppressWarnings("unused")
    private HACGCParamRange() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private HACGCParamRange(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue + 1;
    }

    @SuppressWarnings("unused")
    private HACGCParamRange(HACGCParamRange swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue + 1;
    }

    private final int swigValue;

    /**
     * The counter sits in a nested class because an enum constructor may not read a non-constant
     * static field of its own enum type.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
