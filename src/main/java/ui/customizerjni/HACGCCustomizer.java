/*
 * Exposes one native customizer to Java. Getters hand out wrappers for its component, controller,
 * GUI data, presets and bill of materials, and the other methods forward parameter, preset,
 * listener and procedure calls through HACGCJModelJNI with this object's address. Every object
 * wrapper it returns is built with ownership false, and a zero address yields null. List-type
 * results are delivered into the vectors or lists the caller passes in.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;
import ui.data.coregen.BillOfMaterials;

/**
 * Java handle over the native customizer of one IP: its component and parameters, the GUI data
 * that shows them, the presets, and the controller that applies changes.
 */
public class HACGCCustomizer extends HACGCCustomizerBase {
  /**
   * Address of the native customizer itself; the base class holds the address converted for its
   * own type, and getCPtr here returns this one.
   */
  private transient long swigCPtr;

  public HACGCCustomizer(long cPtr, boolean cMemoryOwn) {
    // The upcast address and cMemoryOwn go to HACGCCustomizerBase, so the swigCMemOwn tested in
    // delete is the inherited field.
    super(HACGCJModelJNI.HACGCCustomizer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCCustomizer obj) {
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
        HACGCJModelJNI.delete_HACGCCustomizer(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after ownership is cleared above, so an owned customizer is freed through
    // delete_HACGCCustomizer and the base class then sees swigCMemOwn as false.
    super.delete();
  }

  public HACGCComponent getComponent() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getComponent(swigCPtr, this);
    // Borrowed: deleting the returned component leaves the native one in place. Each call builds a
    // new wrapper, so two calls give different Java objects.
    return (cPtr == 0) ? null : new HACGCComponent(cPtr, false);
  }

  public HACGCController getController() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getController(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCController(cPtr, false);
  }

  public HACGCGuiData getGuiData() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getGuiData(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGuiData(cPtr, false);
  }

  public HACGCGuiData getIpView() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getIpView(swigCPtr, this);
    // Same wrapper type as getGuiData, read through a different native entry.
    return (cPtr == 0) ? null : new HACGCGuiData(cPtr, false);
  }

  public HACGCCustomizer getCustomizer() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getCustomizer(swigCPtr, this);
    // Returns a new non-owning wrapper on each call, so it is never == this; compare getCPtr
    // values to test for the same native object.
    return (cPtr == 0) ? null : new HACGCCustomizer(cPtr, false);
  }

  public BillOfMaterials getXciBom() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getXciBom(swigCPtr, this);
    // The bill of materials is borrowed too; a zero address gives null.
    return (cPtr == 0) ? null : new BillOfMaterials(cPtr, false);
  }

  public String getIPComponentName() {
    return HACGCJModelJNI.HACGCCustomizer_getIPComponentName(swigCPtr, this);
  }

  public String getIPInstPath() {
    return HACGCJModelJNI.HACGCCustomizer_getIPInstPath(swigCPtr, this);
  }

  public String getParamValue(String paramName) {
    return HACGCJModelJNI.HACGCCustomizer_getParamValue(swigCPtr, this, paramName);
  }

  public HACGCUserParameter getProperty(String paramName) {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getProperty(swigCPtr, this, paramName);
    // Returns the parameter as a borrowed HACGCUserParameter, or null for a zero address.
    return (cPtr == 0) ? null : new HACGCUserParameter(cPtr, false);
  }

  public void setParamValue(String paramName, String paramValue) {
    HACGCJModelJNI.HACGCCustomizer_setParamValue__SWIG_0(swigCPtr, this, paramName, paramValue);
  }

  public void setParamValue(String paramName, String paramValue, boolean postGuiUpdate) {
    // Uses a separate native entry from the two-argument form, which passes no postGuiUpdate flag.
    HACGCJModelJNI.HACGCCustomizer_setParamValue__SWIG_1(swigCPtr, this, paramName, paramValue, postGuiUpdate);
  }

  public void setParamValues(HACGCVectorPairStrStr paramValues, boolean isUpdate) {
    // The pairs go over by address together with their Java object; the one-argument form below
    // uses a native entry without isUpdate.
    HACGCJModelJNI.HACGCCustomizer_setParamValues__SWIG_0(swigCPtr, this, HACGCVectorPairStrStr.getCPtr(paramValues), paramValues, isUpdate);
  }

  public void setParamValues(HACGCVectorPairStrStr paramValues) {
    HACGCJModelJNI.HACGCCustomizer_setParamValues__SWIG_1(swigCPtr, this, HACGCVectorPairStrStr.getCPtr(paramValues), paramValues);
  }

  public String getModelParamValue(String paramName) {
    return HACGCJModelJNI.HACGCCustomizer_getModelParamValue(swigCPtr, this, paramName);
  }

  public String getMetaParamValue(String paramName, boolean evaluate) {
    return HACGCJModelJNI.HACGCCustomizer_getMetaParamValue(swigCPtr, this, paramName, evaluate);
  }

  public boolean setMetaParamValue(String paramName, String paramValue) {
    return HACGCJModelJNI.HACGCCustomizer_setMetaParamValue(swigCPtr, this, paramName, paramValue);
  }

  public void setParamEnabled(String paramName, boolean enabled) {
    HACGCJModelJNI.HACGCCustomizer_setParamEnabled(swigCPtr, this, paramName, enabled);
  }

  public void setChangedPropParam(HACGCUserParameter param) {
    HACGCJModelJNI.HACGCCustomizer_setChangedPropParam(swigCPtr, this, HACGCUserParameter.getCPtr(param), param);
  }

  public boolean validateParam(HACGCUserParameter param, String value) {
    return HACGCJModelJNI.HACGCCustomizer_validateParam(swigCPtr, this, HACGCUserParameter.getCPtr(param), param, value);
  }

  public void getAllParamErrorMessages(StringList errors) {
    // Returns nothing: errors is passed by address so the native call can write into it, and the
    // caller reads it afterwards.
    HACGCJModelJNI.HACGCCustomizer_getAllParamErrorMessages(swigCPtr, this, StringList.getCPtr(errors), errors);
  }

  public void getChangedUserParamList(HACGCVectorOfVectorPairStrStr list) {
    // Unlike the other list getters, this one fills a vector of vectors of string pairs.
    HACGCJModelJNI.HACGCCustomizer_getChangedUserParamList(swigCPtr, this, HACGCVectorOfVectorPairStrStr.getCPtr(list), list);
  }

  public void getChangedPropagatedParamList(HACGCVectorPairStrStr list) {
    HACGCJModelJNI.HACGCCustomizer_getChangedPropagatedParamList(swigCPtr, this, HACGCVectorPairStrStr.getCPtr(list), list);
  }

  public void reinitialiseWithHierParam(HACGCVectorPairStrStr hierParam) {
    HACGCJModelJNI.HACGCCustomizer_reinitialiseWithHierParam(swigCPtr, this, HACGCVectorPairStrStr.getCPtr(hierParam), hierParam);
  }

  public boolean isModified() {
    return HACGCJModelJNI.HACGCCustomizer_isModified(swigCPtr, this);
  }

  public void informListeners() {
    HACGCJModelJNI.HACGCCustomizer_informListeners(swigCPtr, this);
  }

  public void removeListener(HACGCActionListener listener) {
    // A null listener arrives as address 0 through getCPtr.
    HACGCJModelJNI.HACGCCustomizer_removeListener(swigCPtr, this, HACGCActionListener.getCPtr(listener), listener);
  }

  public void postGUIUpdate() {
    HACGCJModelJNI.HACGCCustomizer_postGUIUpdate(swigCPtr, this);
  }

  public boolean isguiUpdateinProgress() {
    return HACGCJModelJNI.HACGCCustomizer_isguiUpdateinProgress(swigCPtr, this);
  }

  public boolean isIntegratorIP() {
    return HACGCJModelJNI.HACGCCustomizer_isIntegratorIP(swigCPtr, this);
  }

  public void restoreDynamicParamValues() {
    HACGCJModelJNI.HACGCCustomizer_restoreDynamicParamValues(swigCPtr, this);
  }

  public String evaluateTclProcedure(String procName) {
    return HACGCJModelJNI.HACGCCustomizer_evaluateTclProcedure(swigCPtr, this, procName);
  }

  public void evalGraphZoom(String procName, String xMin, String xMax, String yMin, String yMax) {
    HACGCJModelJNI.HACGCCustomizer_evalGraphZoom(swigCPtr, this, procName, xMin, xMax, yMin, yMax);
  }

  public void evalViewSwitchFunction() {
    HACGCJModelJNI.HACGCCustomizer_evalViewSwitchFunction(swigCPtr, this);
  }

  public String setAndValidateButtonWidgetParamValue(String paramName) {
    return HACGCJModelJNI.HACGCCustomizer_setAndValidateButtonWidgetParamValue(swigCPtr, this, paramName);
  }

  public void setipSymbolUpdate(boolean update) {
    HACGCJModelJNI.HACGCCustomizer_setipSymbolUpdate(swigCPtr, this, update);
  }

  public void printInitTime(String stage, String instanceName, long milliseconds) {
    HACGCJModelJNI.HACGCCustomizer_printInitTime(swigCPtr, this, stage, instanceName, milliseconds);
  }

  public HSTVectorHACGCPreset getPresets() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getPresets(swigCPtr, this);
    // Returns a borrowed vector wrapper; getSubPresets below does the same for the sub-presets.
    return (cPtr == 0) ? null : new HSTVectorHACGCPreset(cPtr, false);
  }

  public HSTVectorHACGCPreset getSubPresets() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getSubPresets(swigCPtr, this);
    return (cPtr == 0) ? null : new HSTVectorHACGCPreset(cPtr, false);
  }

  public HACGCPreset getCurrentPreset() {
    long cPtr = HACGCJModelJNI.HACGCCustomizer_getCurrentPreset(swigCPtr, this);
    // Current preset as a borrowed wrapper, or null for a zero address.
    return (cPtr == 0) ? null : new HACGCPreset(cPtr, false);
  }

  public String setCurrentPreset(String presetName) {
    return HACGCJModelJNI.HACGCCustomizer_setCurrentPreset(swigCPtr, this, presetName);
  }

  public boolean isPresetModified() {
    return HACGCJModelJNI.HACGCCustomizer_isPresetModified(swigCPtr, this);
  }

  public boolean isPresetAvailable(String presetName) {
    return HACGCJModelJNI.HACGCCustomizer_isPresetAvailable(swigCPtr, this, presetName);
  }

  public boolean presetParamExists() {
    return HACGCJModelJNI.HACGCCustomizer_presetParamExists(swigCPtr, this);
  }

  public void setSubPreset(String paramName, String presetName) {
    HACGCJModelJNI.HACGCCustomizer_setSubPreset(swigCPtr, this, paramName, presetName);
  }

  public void resetSubPreset(String paramName) {
    HACGCJModelJNI.HACGCCustomizer_resetSubPreset(swigCPtr, this, paramName);
  }

  public String applyUserPreset(String presetPath) {
    // Takes a path, not a preset object, and returns the native string result unchanged;
    // validateUserPreset below follows the same form.
    return HACGCJModelJNI.HACGCCustomizer_applyUserPreset(swigCPtr, this, presetPath);
  }

  public String validateUserPreset(String presetPath) {
    return HACGCJModelJNI.HACGCCustomizer_validateUserPreset(swigCPtr, this, presetPath);
  }

}
