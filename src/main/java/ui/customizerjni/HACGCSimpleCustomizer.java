/*
 * Wraps a native simple customizer whose base part is handled by HACGCCustomizerBase. The
 * constructor passes an upcast address to the base and keeps the derived address here, since the
 * two may differ. delete frees the derived object once and then lets the base clear its own state.
 * Most methods override base methods and forward to the derived native object.
 */
package ui.customizerjni;

import ui.data.coregen.BillOfMaterials;

public class HACGCSimpleCustomizer extends HACGCCustomizerBase {
  /**
   * Derived-class address, kept apart from the base's upcast address.
   */
  private transient long swigCPtr;

  public HACGCSimpleCustomizer(long cPtr, boolean cMemoryOwn) {
    // Upcasting gives the base the address of its own part.
    super(HACGCJModelJNI.HACGCSimpleCustomizer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCSimpleCustomizer obj) {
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
        // Clearing the shared flag first means super.delete below sees it false and only zeroes
        // its address, so the object is freed once.
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCSimpleCustomizer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public HACGCSimpleCustomizer(SWIGTYPE_p_HACGIPXactInst ipInst) {
    this(HACGCJModelJNI.new_HACGCSimpleCustomizer(SWIGTYPE_p_HACGIPXactInst.getCPtr(ipInst)), true);
  }

  @Override
  public HACGCSimpleCustomizer clone() {
    long cPtr = HACGCJModelJNI.HACGCSimpleCustomizer_clone(swigCPtr, this);
    // A 0 result becomes null; a clone wrapper does not own its native object.
    return (cPtr == 0) ? null : new HACGCSimpleCustomizer(cPtr, false);
  }

  public boolean cloneState(HACGCCustomizerBase customizer) {
    // Both the address and the wrapper are passed so the customizer stays reachable during the
    // native call.
    return HACGCJModelJNI.HACGCSimpleCustomizer_cloneState(swigCPtr, this, HACGCCustomizerBase.getCPtr(customizer), customizer);
  }

  @Override
  public boolean setContext(SWIGTYPE_p_HACGIPDesignContext ipDc) {
    return HACGCJModelJNI.HACGCSimpleCustomizer_setContext(swigCPtr, this, SWIGTYPE_p_HACGIPDesignContext.getCPtr(ipDc));
  }

  @Override
  public void getAutoParams(SWIGTYPE_p_HSTStringSmartMapCIT_HACGUserParameterSource_t autoUserParams) {
    HACGCJModelJNI.HACGCSimpleCustomizer_getAutoParams(swigCPtr, this, SWIGTYPE_p_HSTStringSmartMapCIT_HACGUserParameterSource_t.getCPtr(autoUserParams));
  }

  @Override
  public void setAutoParam(java.lang.String parameterName, boolean isDerDefault, boolean isAuto, boolean balance, boolean doRefeed) {
    HACGCJModelJNI.HACGCSimpleCustomizer_setAutoParam__SWIG_0(swigCPtr, this, parameterName, isDerDefault, isAuto, balance, doRefeed);
  }

  @Override
  public void setAutoParam(java.lang.String parameterName, boolean isDerDefault, boolean isAuto, boolean balance) {
    // Shorter overload without doRefeed, mapped to its own native entry point.
    HACGCJModelJNI.HACGCSimpleCustomizer_setAutoParam__SWIG_1(swigCPtr, this, parameterName, isDerDefault, isAuto, balance);
  }

  @Override
  public void recreateBoundary() {
    HACGCJModelJNI.HACGCSimpleCustomizer_recreateBoundary(swigCPtr, this);
  }

  public BillOfMaterials getXciBom() {
    long cPtr = HACGCJModelJNI.HACGCSimpleCustomizer_getXciBom(swigCPtr, this);
    // Null when the native side returns 0; otherwise a non-owning BillOfMaterials wrapper.
    return (cPtr == 0) ? null : new BillOfMaterials(cPtr, false);
  }

}
