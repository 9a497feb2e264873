/*
 * Java handle on one native parameter value. Getters read its name, texts, current and default
 * values, range, bit-string shape and override state through one native call each on the held
 * pointer, and the two setters write a single flag back the same way. getRange returns a
 * non-owning XPG_Range or null, and getUpdateState maps the native int onto the nested UpdateState
 * enum. Handles built by XPG_GuiParam and XpgData are non-owning, so their delete() only clears
 * the pointer.
 */
package ui.xpeguajni;

/**
 * A value of a parameter of the GUI: its current and default value, its range, and whether the
 * user set it or the engine propagates it.
 */
public class XpgParameterValue {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XpgParameterValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XpgParameterValue obj) {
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
        XPG_JModelJNI.delete_XPG_ParameterValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return XPG_JModelJNI.XPG_ParameterValue_getName(swigCPtr, this);
  }

  public String getDisplayName() {
    return XPG_JModelJNI.XPG_ParameterValue_getDisplayName(swigCPtr, this);
  }

  public String getDescription() {
    return XPG_JModelJNI.XPG_ParameterValue_getDescription(swigCPtr, this);
  }

  public String getCurrentValue() {
    // Both current and default values come back as strings, and this class does no numeric or
    // bit-string parsing.
    return XPG_JModelJNI.XPG_ParameterValue_getCurrentValue(swigCPtr, this);
  }

  public String getDefaultValue() {
    return XPG_JModelJNI.XPG_ParameterValue_getDefaultValue(swigCPtr, this);
  }

  public boolean getEnabled() {
    return XPG_JModelJNI.XPG_ParameterValue_getEnabled(swigCPtr, this);
  }

  public boolean isValidState() {
    return XPG_JModelJNI.XPG_ParameterValue_isValidState(swigCPtr, this);
  }

  public String getFailureMessage() {
    return XPG_JModelJNI.XPG_ParameterValue_getFailureMessage(swigCPtr, this);
  }

  public XPG_Range getRange() {
    long cPtr = XPG_JModelJNI.XPG_ParameterValue_getRange(swigCPtr, this);
    // The range wrapper is built with false, so it never frees the native range; zero becomes
    // null.
    return (cPtr == 0) ? null : new XPG_Range(cPtr, false);
  }

  public String getStringRange() {
    return XPG_JModelJNI.XPG_ParameterValue_getStringRange(swigCPtr, this);
  }

  public String getStringRangeLabel() {
    return XPG_JModelJNI.XPG_ParameterValue_getStringRangeLabel(swigCPtr, this);
  }

  public boolean isRangeEnabled() {
    return XPG_JModelJNI.XPG_ParameterValue_isRangeEnabled(swigCPtr, this);
  }

  public boolean isRangeUpdated() {
    return XPG_JModelJNI.XPG_ParameterValue_isRangeUpdated(swigCPtr, this);
  }

  public void setRangeUpdated(boolean updated) {
    XPG_JModelJNI.XPG_ParameterValue_setRangeUpdated(swigCPtr, this, updated);
  }

  public boolean isBitString() {
    return XPG_JModelJNI.XPG_ParameterValue_isBitString(swigCPtr, this);
  }

  public int getBitLength() {
    return XPG_JModelJNI.XPG_ParameterValue_getBitLength(swigCPtr, this);
  }

  public boolean isPropagated() {
    return XPG_JModelJNI.XPG_ParameterValue_isPropagated(swigCPtr, this);
  }

  public boolean isOverridden() {
    return XPG_JModelJNI.XPG_ParameterValue_isOverridden(swigCPtr, this);
  }

  public void setOverriddenByUser(boolean overridden) {
    // Writes the user-override flag through a native call. isOverridden reads its answer through a
    // separate native call.
    XPG_JModelJNI.XPG_ParameterValue_setOverriddenByUser(swigCPtr, this, overridden);
  }

  public boolean canOverride() {
    return XPG_JModelJNI.XPG_ParameterValue_canOverride(swigCPtr, this);
  }

  public boolean isBusParameter() {
    return XPG_JModelJNI.XPG_ParameterValue_isBusParameter(swigCPtr, this);
  }

  public XpgParameterValue.UpdateState getUpdateState() {
    // The native int is mapped by UpdateState.fromSwigValue, which throws IllegalArgumentException
    // for any number outside 0 to 2.
    return XpgParameterValue.UpdateState.fromSwigValue(XPG_JModelJNI.XPG_ParameterValue_getUpdateState(swigCPtr, this));
  }

  /**
   * Constants take their values in declaration order: DEFAULT_VALUE is 0, USER_UPDATED is 1 and
   * PROPAGATED is 2.
   */
  public enum UpdateState {
    DEFAULT_VALUE,
    USER_UPDATED,
    PROPAGATED;

    public final int swigValue() {
      return swigValue;
    }

    public static UpdateState fromSwigValue(int swigValue) {
      UpdateState[] swigValues = UpdateState.class.getEnumConstants();
      // Fast path: when values run in index order, swigValues[swigValue] is the answer, so 2 gives
      // PROPAGATED at once. The bounds check keeps -1 or 3 from indexing out of range.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      // Fallback scan for constants whose value differs from their index, as happens after an
      // explicit value. No constant here has one.
      for (UpdateState swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      // For example, 7 fails both the index check and the scan, so this throws.
      throw new IllegalArgumentException("No enum " + UpdateState.class + " with value " + swigValue);
    }

    private UpdateState() {
      // Each default constant takes the current counter value and then bumps it, giving 0, 1 and
      // 2.
      this.swigValue = SwigNext.next++;
    }

    private UpdateState(int swigValue) {
      this.swigValue = swigValue;
      // An explicit value moves the counter to that value plus one, so a later default constant
      // follows it.
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    /**
     * Holds the counter outside the enum because enum constructors may not read the enum's own
     * static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
