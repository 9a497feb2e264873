/*
 * Java handle over a native customizer object, reached only through static HACGCJModelJNI calls
 * that take the stored address together with this object. The handle records whether it owns the
 * native object. delete frees the native object once, and only when the handle owns it; finalize
 * calls delete when the collector reclaims the handle. Calls made after delete pass a zero
 * address.
 */
package ui.customizerjni;

/**
 * Base of the native customizers: the state they share and the auto-parameter handling.
 */
public class HACGCCustomizerBase {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete frees the native object; pass false for an object that
   * something else owns.
   */
  public HACGCCustomizerBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCCustomizerBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free and the address is zeroed after it, so a second
   * call, from user code or from finalize, frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCCustomizerBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The copy is wrapped with ownership false, so this handle's delete never frees it; a zero
   * address from the native call gives null.
   */
  public HACGCCustomizerBase clone() {
    long cPtr = HACGCJModelJNI.HACGCCustomizerBase_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCCustomizerBase(cPtr, false);
  }

  public boolean setContext(SWIGTYPE_p_HACGIPDesignContext ipDc) {
    return HACGCJModelJNI.HACGCCustomizerBase_setContext(swigCPtr, this, SWIGTYPE_p_HACGIPDesignContext.getCPtr(ipDc));
  }

  public void getAutoParams(SWIGTYPE_p_HSTStringSmartMapCIT_HACGUserParameterSource_t autoUserParams) {
    HACGCJModelJNI.HACGCCustomizerBase_getAutoParams(swigCPtr, this, SWIGTYPE_p_HSTStringSmartMapCIT_HACGUserParameterSource_t.getCPtr(autoUserParams));
  }

  public void setAutoParam(String parameterName, boolean isDerDefault, boolean isAuto, boolean balance, boolean doRefeed) {
    HACGCJModelJNI.HACGCCustomizerBase_setAutoParam__SWIG_0(swigCPtr, this, parameterName, isDerDefault, isAuto, balance, doRefeed);
  }

  public void setAutoParam(String parameterName, boolean isDerDefault, boolean isAuto, boolean balance) {
    HACGCJModelJNI.HACGCCustomizerBase_setAutoParam__SWIG_1(swigCPtr, this, parameterName, isDerDefault, isAuto, balance);
  }

  public void recreateBoundary() {
    HACGCJModelJNI.HACGCCustomizerBase_recreateBoundary(swigCPtr, this);
  }

}
