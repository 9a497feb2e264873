/*
 * Gives Java a handle on a native model object whose state is a set of string-keyed maps. Each
 * method forwards the stored address and the object itself to HACGCJModelJNI. Map arguments are
 * opaque pointer wrappers, so only their addresses cross into native code. The init_params,
 * updateAll and update/load methods hand maps in to the native side. Paired set/get methods reach
 * named native fields directly, and the getters wrap the returned address without taking
 * ownership. The nested XGUI_PROP enum converts between Java constants and the native integer
 * values that appear as a key type inside the guiModelMap parameter type.
 */
package ui.customizerjni;

import ui.data.coregen.ParameterValues;

public class HACGCCustomDRCModel {
  /**
   * Native address, or zero after delete(). It is passed as the first argument of every forwarding
   * call.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object. It is cleared before freeing, so the
   * free happens at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Stores the address and flag as given and makes no native call, so the caller decides ownership
   * through cMemoryOwn.
   */
  public HACGCCustomDRCModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a missing wrapper becomes a zero address on the native side.
   */
  public static long getCPtr(HACGCCustomDRCModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    // Frees native memory at garbage collection if delete() was not called first.
    delete();
  }

  /**
   * Synchronized, so concurrent calls cannot both see a non-zero address. The flag is cleared
   * before the native free and the address is zeroed afterwards, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCCustomDRCModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean updateAll(SWIGTYPE_p_std__mapT_std__string_std__string_t pTreeMap, SWIGTYPE_p_std__mapT_std__string_std__string_t errTreeMap, SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t guiModelMap, SWIGTYPE_p_std__mapT_std__string_std__string_t modsTreeMap) {
    // All four maps cross as bare addresses with no Java references alongside them. The boolean
    // result comes straight from the native call.
    return HACGCJModelJNI.HACGCCustomDRCModel_updateAll(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(pTreeMap), SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(errTreeMap), SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t.getCPtr(guiModelMap), SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(modsTreeMap));
  }

  public boolean init_params(SWIGTYPE_p_std__mapT_std__string_std__string_t pTreeMap, SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t guiModelMap, SWIGTYPE_p_std__mapT_std__string_std__string_t modsTreeMap, ParameterValues paramVals, int stage) {
    // paramVals is passed both as an address and as the Java object, unlike the map arguments.
    // stage is forwarded unchanged as an int.
    return HACGCJModelJNI.HACGCCustomDRCModel_init_params(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(pTreeMap), SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t.getCPtr(guiModelMap), SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(modsTreeMap), ParameterValues.getCPtr(paramVals), paramVals, stage);
  }

  public SWIGTYPE_p_std__mapT_std__string_std__string_t getParametersWithErrors() {
    // The returned wrapper does not own the map (false), so releasing it never frees native
    // memory. Unlike the field getters below, there is no zero check: a zero address still yields
    // a wrapper rather than null.
    return new SWIGTYPE_p_std__mapT_std__string_std__string_t(HACGCJModelJNI.HACGCCustomDRCModel_getParametersWithErrors(swigCPtr, this), false);
  }

  /**
   * This and the following update methods each pass one map's address to the native side and
   * return nothing. Any result is visible only through later native calls or the field getters.
   */
  public void updateParamChoicesDisplayNames(SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__pairT_std__string_std__string_t_t_t paramToListOfChoiceOptions) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateParamChoicesDisplayNames(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__pairT_std__string_std__string_t_t_t.getCPtr(paramToListOfChoiceOptions));
  }

  public void updateSubPresetParamChoices(SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__string_t_t subPresetParamChoices) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateSubPresetParamChoices(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__string_t_t.getCPtr(subPresetParamChoices));
  }

  public void updateSubPresetParamConfig(SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t subPresetParamConfig) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateSubPresetParamConfig(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t.getCPtr(subPresetParamConfig));
  }

  public void updateSubPresetParamConfigSet(SWIGTYPE_p_std__mapT_std__string_std__setT_std__string_t_t subPresetParamConfigSet) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateSubPresetParamConfigSet(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__setT_std__string_t_t.getCPtr(subPresetParamConfigSet));
  }

  public void updateSubPresetParamChoiceInfo(SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t subPresetParamChoiceInfo) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateSubPresetParamChoiceInfo(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t.getCPtr(subPresetParamChoiceInfo));
  }

  public void updateParamDisplayNames(SWIGTYPE_p_std__mapT_std__string_std__string_t paramDisplayNames) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateParamDisplayNames(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(paramDisplayNames));
  }

  public void updateParamDescription(SWIGTYPE_p_std__mapT_std__string_std__string_t settingDescription) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateParamDescription(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(settingDescription));
  }

  /**
   * settingsData is handed over by address only, like the update methods above.
   */
  public void loadSubPresetParams(SWIGTYPE_p_std__mapT_std__string_std__string_t settingsData) {
    HACGCJModelJNI.HACGCCustomDRCModel_loadSubPresetParams(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(settingsData));
  }

  public void updateSubCoreNames(SWIGTYPE_p_std__mapT_std__string_std__string_t subCoreNames) {
    HACGCJModelJNI.HACGCCustomDRCModel_updateSubCoreNames(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(subCoreNames));
  }

  /**
   * Writes the native field read back by getM_paramDisplayNamesMap. Each setM_/getM_ pair below
   * follows the same pattern for its own field.
   */
  public void setM_paramDisplayNamesMap(SWIGTYPE_p_std__mapT_std__string_std__string_t m_paramDisplayNamesMap) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_paramDisplayNamesMap(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(m_paramDisplayNamesMap));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__string_t getM_paramDisplayNamesMap() {
    // A zero address maps to null. Otherwise the wrapper is non-owning, so dropping it leaves the
    // native field intact.
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_paramDisplayNamesMap(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__string_t(cPtr, false);
  }

  public void setM_paramChoicesDisplayNamesMap(SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__pairT_std__string_std__string_t_t_t m_paramChoicesDisplayNamesMap) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_paramChoicesDisplayNamesMap(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__pairT_std__string_std__string_t_t_t.getCPtr(m_paramChoicesDisplayNamesMap));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__pairT_std__string_std__string_t_t_t getM_paramChoicesDisplayNamesMap() {
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_paramChoicesDisplayNamesMap(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__pairT_std__string_std__string_t_t_t(cPtr, false);
  }

  public void setM_paramDescriptionMap(SWIGTYPE_p_std__mapT_std__string_std__string_t m_paramDescriptionMap) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_paramDescriptionMap(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(m_paramDescriptionMap));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__string_t getM_paramDescriptionMap() {
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_paramDescriptionMap(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__string_t(cPtr, false);
  }

  /**
   * The value type here is a vector of strings per key, where the display-name map above holds a
   * single string.
   */
  public void setM_subPresetParamChoices(SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__string_t_t m_subPresetParamChoices) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_subPresetParamChoices(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__string_t_t.getCPtr(m_subPresetParamChoices));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__string_t_t getM_subPresetParamChoices() {
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_subPresetParamChoices(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__vectorT_std__string_t_t(cPtr, false);
  }

  public void setM_subPresetMap(SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t m_subPresetMap) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_subPresetMap(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t.getCPtr(m_subPresetMap));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t getM_subPresetMap() {
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_subPresetMap(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t(cPtr, false);
  }

  public void setM_subPresetParamChoiceInfoMap(SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t m_subPresetParamChoiceInfoMap) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_subPresetParamChoiceInfoMap(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t.getCPtr(m_subPresetParamChoiceInfoMap));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t getM_subPresetParamChoiceInfoMap() {
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_subPresetParamChoiceInfoMap(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__mapT_std__string_std__string_t_t(cPtr, false);
  }

  /**
   * The value type here is a set of strings per key, reached through the same non-owning getter
   * pattern.
   */
  public void setM_userParamAndSubPresetSet(SWIGTYPE_p_std__mapT_std__string_std__setT_std__string_t_t m_userParamAndSubPresetSet) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_userParamAndSubPresetSet(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__setT_std__string_t_t.getCPtr(m_userParamAndSubPresetSet));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__setT_std__string_t_t getM_userParamAndSubPresetSet() {
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_userParamAndSubPresetSet(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__setT_std__string_t_t(cPtr, false);
  }

  public void setM_subCoreParamInstNameMap(SWIGTYPE_p_std__mapT_std__string_std__string_t m_subCoreParamInstNameMap) {
    HACGCJModelJNI.set_HACGCCustomDRCModel_m_subCoreParamInstNameMap(swigCPtr, this, SWIGTYPE_p_std__mapT_std__string_std__string_t.getCPtr(m_subCoreParamInstNameMap));
  }

  public SWIGTYPE_p_std__mapT_std__string_std__string_t getM_subCoreParamInstNameMap() {
    long cPtr = HACGCJModelJNI.get_HACGCCustomDRCModel_m_subCoreParamInstNameMap(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__mapT_std__string_std__string_t(cPtr, false);
  }

  /**
   * Numbering starts from RANGE(0), which sets the counter to 1. Each later constant without an
   * argument takes the counter and increments it, giving VALUE=1, ENABLED=2, ERRMSG=3, WIDGET=4
   * and UNKNOWN=5.
   */
  public enum XGUI_PROP {
    RANGE(0),
    VALUE,
    ENABLED,
    ERRMSG,
    WIDGET,
    UNKNOWN;

    /**
     * Returns the native integer, which is not necessarily the ordinal once explicit values skip
     * numbers.
     */
    public final int swigValue() {
      return swigValue;
    }

    /**
     * The fast path indexes the constants array by value when the constant there carries that same
     * value, which holds for every constant here since the values run 0..5 in order. For example,
     * 3 returns ERRMSG at once. A value with no direct match falls back to a linear scan, and one
     * matching no constant (for example 7) throws IllegalArgumentException.
     */
    public static XGUI_PROP swigToEnum(int swigValue) {
      XGUI_PROP[] swigValues = XGUI_PROP.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (XGUI_PROP swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + XGUI_PROP.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private XGUI_PROP() {
      // Post-increment: this constant takes the current counter, and the next implicit constant
      // gets one more.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private XGUI_PROP(int swigValue) {
      this.swigValue = swigValue;
      // Resets the counter so constants declared after an explicit value continue from it.
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private XGUI_PROP(XGUI_PROP swigEnum) {
      // Gives this constant the same integer as another constant and continues numbering after it.
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter lives in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields. The holder is initialised when the first constant is built.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
