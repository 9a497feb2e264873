/*
 * Gives Java callers a handle on a native controller object. Every method forwards to a static
 * entry point in HACGCJModelJNI, passing the stored native address, the Java object itself, and
 * each argument unwrapped to its own address through that type's getCPtr helper. The pointer
 * constructor hands an upcast address to the parent wrapper and keeps the subclass address here,
 * so both levels refer to the same native object. After delete() the address held here is zero,
 * and any later forwarding call passes zero to the native side.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;
import ui.data.coregen.DesignFile;

public class HACGCCustomController extends HACGCController {
  /**
   * Address of the native object seen as this subclass type, or zero once released. It is kept
   * apart from the parent's copy because the value passed to super goes through an upcast and need
   * not be equal.
   */
  private transient long swigCPtr;

  public HACGCCustomController(long cPtr, boolean cMemoryOwn) {
    // The parent keeps the upcast address and the ownership flag. The swigCMemOwn field read in
    // delete() is declared in a superclass, not here.
    super(HACGCJModelJNI.HACGCCustomController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper yields 0, so a null argument reaches native code as a zero address.
   */
  public static long getCPtr(HACGCCustomController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    // Frees the native object during garbage collection if delete() was never called explicitly.
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees native memory. A non-owning wrapper just forgets the address.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCCustomController(swigCPtr);
      }
      swigCPtr = 0;
    }
    // This is reached on every call, even when no address was held here, so the parent's delete
    // always runs too.
    super.delete();
  }

  public HACGCCustomController(HACGCComponent coreComp) {
    // Builds a new native controller from the component's native address and marks this wrapper as
    // owner (true), so delete() or finalization frees it.
    this(HACGCJModelJNI.new_HACGCCustomController(HACGCComponent.getCPtr(coreComp), coreComp), true);
  }

  @Override
  public boolean init(StringList selected_sub, SWIGTYPE_p_bool bEnablePdParams) {
    // bEnablePdParams crosses as an address of a native bool, not as a Java boolean value.
    return HACGCJModelJNI.HACGCCustomController_init(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub, SWIGTYPE_p_bool.getCPtr(bEnablePdParams));
  }

  @Override
  public void reinitialiseWithHierParam(HACGCVectorPairStrStr hierParam) {
    HACGCJModelJNI.HACGCCustomController_reinitialiseWithHierParam(swigCPtr, this, HACGCVectorPairStrStr.getCPtr(hierParam), hierParam);
  }

  @Override
  public boolean initProjectSpecificData(StringList selected_sub, boolean bEnablePdParams) {
    return HACGCJModelJNI.HACGCCustomController_initProjectSpecificData__SWIG_0(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub, bEnablePdParams);
  }

  @Override
  public boolean initProjectSpecificData(StringList selected_sub) {
    // This one-argument overload leaves out the flag and calls a separate native entry point from
    // the two-argument form above.
    return HACGCJModelJNI.HACGCCustomController_initProjectSpecificData__SWIG_1(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub);
  }

  @Override
  public void updateProjectDepParams(StringList selected_sub) {
    HACGCJModelJNI.HACGCCustomController_updateProjectDepParams(swigCPtr, this, StringList.getCPtr(selected_sub), selected_sub);
  }

  @Override
  public boolean applySetPropertyCommands(SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t instances) {
    return HACGCJModelJNI.HACGCCustomController_applySetPropertyCommands__SWIG_0(swigCPtr, this, SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t.getCPtr(instances));
  }

  @Override
  public boolean applySetPropertyCommands() {
    // The no-argument overload has its own native entry point, distinct from the one that takes an
    // instance vector.
    return HACGCJModelJNI.HACGCCustomController_applySetPropertyCommands__SWIG_1(swigCPtr, this);
  }

  @Override
  public boolean validateParamConfigValue(HACGCParameter param, String pName) {
    return HACGCJModelJNI.HACGCCustomController_validateParamConfigValue(swigCPtr, this, HACGCParameter.getCPtr(param), param, pName);
  }

  @Override
  public boolean setConfigValue(String pName, String pValue, boolean bWarnings) {
    return HACGCJModelJNI.HACGCCustomController_setConfigValue__SWIG_0(swigCPtr, this, pName, pValue, bWarnings);
  }

  @Override
  public boolean setConfigValue(String pName, String pValue) {
    return HACGCJModelJNI.HACGCCustomController_setConfigValue__SWIG_1(swigCPtr, this, pName, pValue);
  }

  @Override
  public void initialiseWithXCI(SWIGTYPE_p_HACGPConfigurableIdValueMap configurationIds) {
    HACGCJModelJNI.HACGCCustomController_initialiseWithXCI(swigCPtr, this, SWIGTYPE_p_HACGPConfigurableIdValueMap.getCPtr(configurationIds));
  }

  @Override
  public void setIPComponentName(String name) {
    HACGCJModelJNI.HACGCCustomController_setIPComponentName(swigCPtr, this, name);
  }

  @Override
  public boolean applyPreset(DesignFile preset, SWIGTYPE_p_std__string IPName, boolean bEnablePdParams) {
    return HACGCJModelJNI.HACGCCustomController_applyPreset__SWIG_0(swigCPtr, this, DesignFile.getCPtr(preset), preset, SWIGTYPE_p_std__string.getCPtr(IPName), bEnablePdParams);
  }

  @Override
  public boolean applyPreset(DesignFile preset, SWIGTYPE_p_std__string IPName) {
    return HACGCJModelJNI.HACGCCustomController_applyPreset__SWIG_1(swigCPtr, this, DesignFile.getCPtr(preset), preset, SWIGTYPE_p_std__string.getCPtr(IPName));
  }

  @Override
  public void recreateBoundary() {
    HACGCJModelJNI.HACGCCustomController_recreateBoundary(swigCPtr, this);
  }

  @Override
  public void dumpGuiStates(int stage) {
    // stage is forwarded as a plain int.
    HACGCJModelJNI.HACGCCustomController_dumpGuiStates(swigCPtr, this, stage);
  }

  @Override
  public void resetCustomizationData() {
    HACGCJModelJNI.HACGCCustomController_resetCustomizationData(swigCPtr, this);
  }

}
