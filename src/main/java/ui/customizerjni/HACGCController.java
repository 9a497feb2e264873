/*
 * Forwards the controller's operations to HACGCJModelJNI with the controller's native address and
 * this object. Several operations come as pairs of overloads, each mapped to its own native entry:
 * __SWIG_0 takes the longer argument list and __SWIG_1 the shorter. Inputs and outputs of native
 * types, such as string lists, vectors, bool and string pointers, cross as addresses taken with
 * each type's getCPtr, so a null wrapper arrives as address 0.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;
import ui.data.coregen.DesignFile;

/**
 * Java handle over the native controller that applies configuration values and presets to an IP.
 */
public class HACGCController {
  private transient long swigCPtr;
  /**
   * True when delete must free the native controller; the wrappers that
   * HACGCCustomizer.getController hands out are built with false.
   */
  protected transient boolean swigCMemOwn;

  public HACGCController(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that finalize and an explicit delete on another thread cannot both pass the
   * checks and free the controller twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCController(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean init(StringList selected_sub, SWIGTYPE_p_bool bEnablePdParams) {
    // bEnablePdParams goes over as the address of a native bool, not as a value.
    return HACGCJModelJNI.HACGCController_init(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub, SWIGTYPE_p_bool.getCPtr(bEnablePdParams));
  }

  public void reinitialiseWithHierParam(HACGCVectorPairStrStr hierParam) {
    HACGCJModelJNI.HACGCController_reinitialiseWithHierParam(swigCPtr, this, HACGCVectorPairStrStr.getCPtr(hierParam), hierParam);
  }

  public boolean initProjectSpecificData(StringList selected_sub, boolean bEnablePdParams) {
    return HACGCJModelJNI.HACGCController_initProjectSpecificData__SWIG_0(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub, bEnablePdParams);
  }

  public boolean initProjectSpecificData(StringList selected_sub) {
    // Calls a separate native entry that takes no flag.
    return HACGCJModelJNI.HACGCController_initProjectSpecificData__SWIG_1(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub);
  }

  public void updateProjectDepParams(StringList selected_sub) {
    HACGCJModelJNI.HACGCController_updateProjectDepParams(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub);
  }

  public boolean applySetPropertyCommands(SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t instances) {
    // The instances vector is passed only by address; unlike the arguments of wrapped types, no
    // Java object goes with it.
    return HACGCJModelJNI.HACGCController_applySetPropertyCommands__SWIG_0(swigCPtr, this, SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t.getCPtr(instances));
  }

  public boolean applySetPropertyCommands() {
    return HACGCJModelJNI.HACGCController_applySetPropertyCommands__SWIG_1(swigCPtr, this);
  }

  public boolean validateParamConfigValue(HACGCParameter param, String pName) {
    return HACGCJModelJNI.HACGCController_validateParamConfigValue(swigCPtr, this, HACGCParameter.getCPtr(param), param, pName);
  }

  public boolean setConfigValue(String pName, String pValue, boolean bWarnings) {
    return HACGCJModelJNI.HACGCController_setConfigValue__SWIG_0(swigCPtr, this, pName, pValue, bWarnings);
  }

  public boolean setConfigValue(String pName, String pValue) {
    return HACGCJModelJNI.HACGCController_setConfigValue__SWIG_1(swigCPtr, this, pName, pValue);
  }

  public void initialiseWithXCI(SWIGTYPE_p_HACGPConfigurableIdValueMap configurationIds) {
    HACGCJModelJNI.HACGCController_initialiseWithXCI(swigCPtr, this, SWIGTYPE_p_HACGPConfigurableIdValueMap.getCPtr(configurationIds));
  }

  public void setIPComponentName(String name) {
    HACGCJModelJNI.HACGCController_setIPComponentName(swigCPtr, this, name);
  }

  public boolean applyPreset(DesignFile preset, SWIGTYPE_p_std__string IPName, boolean bEnablePdParams) {
    // IPName is a pointer to a native string, not a Java String, while the preset travels as both
    // its address and the DesignFile object.
    return HACGCJModelJNI.HACGCController_applyPreset__SWIG_0(swigCPtr, this, DesignFile.getCPtr(preset), preset, SWIGTYPE_p_std__string.getCPtr(IPName), bEnablePdParams);
  }

  public boolean applyPreset(DesignFile preset, SWIGTYPE_p_std__string IPName) {
    return HACGCJModelJNI.HACGCController_applyPreset__SWIG_1(swigCPtr, this, DesignFile.getCPtr(preset), preset, SWIGTYPE_p_std__string.getCPtr(IPName));
  }

  public void recreateBoundary() {
    HACGCJModelJNI.HACGCController_recreateBoundary(swigCPtr, this);
  }

  public void dumpGuiStates(int stage) {
    HACGCJModelJNI.HACGCController_dumpGuiStates(swigCPtr, this, stage);
  }

  public void resetCustomizationData() {
    HACGCJModelJNI.HACGCController_resetCustomizationData(swigCPtr, this);
  }

  /**
   * True when the IP's Tcl procedures define a procedure of this name.
   */
  public boolean procExists(String procName) {
    return HACGCJModelJNI.HACGCController_procExists(swigCPtr, this, procName);
  }

  public void getModifiedParametersForPreset(StringList modified) {
    // Nothing is returned; the native side receives the address of modified, so any results land
    // in that list.
    HACGCJModelJNI.HACGCController_getModifiedParametersForPreset(swigCPtr, this, StringList.getCPtr(modified), modified);
  }

  public boolean saveUserPreset(String path, String name, String displayName, String description) {
    return HACGCJModelJNI.HACGCController_saveUserPreset__SWIG_0(swigCPtr, this, path, name, displayName, description);
  }

  public boolean saveUserPreset(String path, String name, String displayName, String description, StringList params) {
    // This form also passes a list of parameter names, as its address together with its object.
    return HACGCJModelJNI.HACGCController_saveUserPreset__SWIG_1(swigCPtr, this, path, name, displayName, description, StringList.getCPtr(params), params);
  }

}
