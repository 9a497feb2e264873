/*
 * Wraps a native component through two addresses: its own, kept here for its own calls, and the
 * converted base address handed to HACGCBase for name and type. Lookups of user parameters return
 * borrowed wrappers, while name lists come back as StringList objects built with ownership.
 * List-style results are written into the vector objects the caller passes.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;

/**
 * Java handle over a native IP component: the owner of the user parameters and of the subcores.
 */
public class HACGCComponent extends HACGCBase {
  private transient long swigCPtr;

  public HACGCComponent(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address from HACGCComponent_SWIGUpcast rather than cPtr, so each
    // class calls its natives with the address of its own type.
    super(HACGCJModelJNI.HACGCComponent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Hides HACGCBase.getCPtr, so it returns this class's own address, not the base one.
   */
  public static long getCPtr(HACGCComponent obj) {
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
        HACGCJModelJNI.delete_HACGCComponent(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Ownership is already cleared by this point, so the base delete only zeroes its address, and
    // an owned component is freed once, through delete_HACGCComponent.
    super.delete();
  }

  public String getVlnv() {
    return HACGCJModelJNI.HACGCComponent_getVlnv(swigCPtr, this);
  }

  public HACGCUserParameter getUserParam(String paramName) {
    long cPtr = HACGCJModelJNI.HACGCComponent_getUserParam(swigCPtr, this, paramName);
    // Borrowed wrapper; a zero address gives null.
    return (cPtr == 0) ? null : new HACGCUserParameter(cPtr, false);
  }

  public String getStringErrorMessage(HACGCParameter param) {
    return HACGCJModelJNI.HACGCComponent_getStringErrorMessage(swigCPtr, this, HACGCParameter.getCPtr(param), param);
  }

  public void addDynamicParamActiononGui(String paramName, String paramValue) {
    HACGCJModelJNI.HACGCComponent_addDynamicParamActiononGui(swigCPtr, this, paramName, paramValue);
  }

  public StringList getAllSubcoreNames() {
    // The StringList is built with ownership set, unlike the borrowed parameter wrappers above.
    return new StringList(HACGCJModelJNI.HACGCComponent_getAllSubcoreNames(swigCPtr, this), true);
  }

  public String getVLNVForSubcoreParam(String subcoreParam) {
    return HACGCJModelJNI.HACGCComponent_getVLNVForSubcoreParam(swigCPtr, this, subcoreParam);
  }

  public String getSubCoreInternalParam(String subcoreParam) {
    return HACGCJModelJNI.HACGCComponent_getSubCoreInternalParam(swigCPtr, this, subcoreParam);
  }

  public void getAllUserParamList(HACGCVectorPairStrStr list, boolean withHidden) {
    // The vector is passed by its address along with its Java object, so list must not be deleted
    // before the call.
    HACGCJModelJNI.HACGCComponent_getAllUserParamList(swigCPtr, this, HACGCVectorPairStrStr.getCPtr(list), list, withHidden);
  }

  public void getChangedDynamicParamList(VectorPairStringAndVectorPairStrStr list) {
    HACGCJModelJNI.HACGCComponent_getChangedDynamicParamList(swigCPtr, this, VectorPairStringAndVectorPairStrStr.getCPtr(list), list);
  }

  public boolean getComponentValidState() {
    return HACGCJModelJNI.HACGCComponent_getComponentValidState(swigCPtr, this);
  }

  public String getIPDirectory() {
    return HACGCJModelJNI.HACGCComponent_getIPDirectory(swigCPtr, this);
  }

  public StringList getSubPresetChoicesForSubPresetParam(String paramName) {
    return new StringList(HACGCJModelJNI.HACGCComponent_getSubPresetChoicesForSubPresetParam(swigCPtr, this, paramName), true);
  }

}
