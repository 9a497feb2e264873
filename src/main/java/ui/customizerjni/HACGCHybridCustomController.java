/*
 * Wraps a native hybrid custom controller that is built from a HACGCComponent and reached through
 * the held pointer in HACGCJModelJNI calls. Instance methods handle initialization from a
 * StringList of sub-presets, updates, and access to the DRC model, which comes back as a
 * non-owning wrapper or null. Three static methods register or clear native function pointers
 * keyed by a string and need no instance.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;

public class HACGCHybridCustomController extends HACGCCustomController {
  private transient long swigCPtr;

  public HACGCHybridCustomController(long cPtr, boolean cMemoryOwn) {
    // The superclass is given the upcast address from HACGCHybridCustomController_SWIGUpcast.
    super(HACGCJModelJNI.HACGCHybridCustomController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCHybridCustomController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // The check makes a second delete, or a finalize after an explicit delete, free nothing
    // further here.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCHybridCustomController(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public HACGCHybridCustomController(HACGCComponent component) {
    // The new native controller is owned by this wrapper.
    this(HACGCJModelJNI.new_HACGCHybridCustomController(HACGCComponent.getCPtr(component), component), true);
  }

  @Override
  public boolean init(StringList subPresets, SWIGTYPE_p_bool isInteractive) {
    // isInteractive is a native bool address, unlike the plain Java boolean taken by
    // initProjectSpecificData.
    return HACGCJModelJNI.HACGCHybridCustomController_init(swigCPtr, this, StringList.getCPtr(subPresets), subPresets, SWIGTYPE_p_bool.getCPtr(isInteractive));
  }

  public static void setDRCModelBasedonIP(String myIP, SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void fun) {
    // The callback is passed as a raw native function address; a null wrapper passes 0.
    HACGCJModelJNI.HACGCHybridCustomController_setDRCModelBasedonIP(myIP, SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void.getCPtr(fun));
  }

  public static void clearDRCModelBasedonIP() {
    HACGCJModelJNI.HACGCHybridCustomController_clearDRCModelBasedonIP();
  }

  public static void setDeleteFuncOnDRCModelObject(String myIP, SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void fun) {
    HACGCJModelJNI.HACGCHybridCustomController_setDeleteFuncOnDRCModelObject(myIP, SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void.getCPtr(fun));
  }

  public HACGCCustomDRCModel getDRCModel() {
    long cPtr = HACGCJModelJNI.HACGCHybridCustomController_getDRCModel(swigCPtr, this);
    // A zero pointer gives null; otherwise the wrapper does not own the model, so deleting it
    // leaves the native model alone.
    return (cPtr == 0) ? null : new HACGCCustomDRCModel(cPtr, false);
  }

  public boolean updateAll(SWIGTYPE_p_std__mapT_HSTString_HSTString_t mapActiveSubpresetNameIP) {
    // The map is passed only as a raw native address, so the caller must hold a wrapper around a
    // live native map.
    return HACGCJModelJNI.HACGCHybridCustomController_updateAll(swigCPtr, this, SWIGTYPE_p_std__mapT_HSTString_HSTString_t.getCPtr(mapActiveSubpresetNameIP));
  }

  @Override
  public boolean initProjectSpecificData(StringList subPresets, boolean isInteractive) {
    return HACGCJModelJNI.HACGCHybridCustomController_initProjectSpecificData__SWIG_0(swigCPtr, this, StringList.getCPtr(subPresets), subPresets, isInteractive);
  }

  @Override
  public boolean initProjectSpecificData(StringList subPresets) {
    return HACGCJModelJNI.HACGCHybridCustomController_initProjectSpecificData__SWIG_1(swigCPtr, this, StringList.getCPtr(subPresets), subPresets);
  }

  public void getStrength(SWIGTYPE_p_int strength) {
    // The method is void, so strength is an output and must wrap a live native int.
    HACGCJModelJNI.HACGCHybridCustomController_getStrength(swigCPtr, this, SWIGTYPE_p_int.getCPtr(strength));
  }

  public void preUpdateSubPreset() {
    HACGCJModelJNI.HACGCHybridCustomController_preUpdateSubPreset(swigCPtr, this);
  }

}
