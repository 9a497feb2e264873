/*
 * Wraps a native GUI parameter object, held as a raw pointer in swigCPtr, and forwards every call
 * to a static HACGCJModelJNI function together with that pointer. The public constructors create
 * the native object and own it. The long-pointer constructor wraps an existing object with
 * whatever ownership the caller states. Object-returning getters hand back non-owning wrappers, or
 * null when the native side returns a zero pointer. delete releases the native object at most once
 * and then lets the superclass clear its own part; finalize only calls delete.
 */
package ui.customizerjni;

public class HACGCGuiParam extends HACGPGuiParam {
  /**
   * Address of the native object as this class sees it; it can differ from the upcast address
   * given to the superclass, and it becomes 0 once delete has run.
   */
  private transient long swigCPtr;

  public HACGCGuiParam(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the pointer converted by HACGCGuiParam_SWIGUpcast, so base-class calls
    // reach the base part of the same native object.
    super(HACGCJModelJNI.HACGCGuiParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiParam obj) {
    // A null wrapper maps to pointer 0, so callers can pass null straight through to native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    // Because delete checks and zeroes the pointer, this does nothing further for this class if
    // delete was already called explicitly.
    delete();
  }

  @Override
  public synchronized void delete() {
    // The method is synchronized so that the finalizer thread and a caller cannot both pass this
    // nonzero check and free the object twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The ownership flag is inherited, so clearing it before the native delete leaves it false
        // when super.delete runs; a wrapper built with cMemoryOwn false skips the native delete
        // and only drops its pointer.
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiParam(swigCPtr);
      }
      // After this, a repeated delete goes straight to super.delete, and any other method passes 0
      // as the pointer to native code.
      swigCPtr = 0;
    }
    super.delete();
  }

  public HACGCGuiParam(HACGCGuiData parent_data, HACGCGuiCommon parent_group, HACGCUserParameter userParam, String caption, String displayType, boolean dataRead, boolean propagateOnly, boolean slow, String bd_propagate, String tooltip) {
    // The constructors differ only in how many trailing arguments they pass, each through its own
    // native entry point (__SWIG_0 takes all ten, __SWIG_6 only four). Every constructor marks the
    // wrapper as owner, so delete or finalize frees the new native object.
    this(HACGCJModelJNI.new_HACGCGuiParam__SWIG_0(HACGCGuiData.getCPtr(parent_data), parent_data, HACGCGuiCommon.getCPtr(parent_group), parent_group, HACGCUserParameter.getCPtr(userParam), userParam, caption, displayType, dataRead, propagateOnly, slow, bd_propagate, tooltip), true);
  }

  public HACGCGuiParam(HACGCGuiData parent_data, HACGCGuiCommon parent_group, HACGCUserParameter userParam, String caption, String displayType, boolean dataRead, boolean propagateOnly, boolean slow, String bd_propagate) {
    this(HACGCJModelJNI.new_HACGCGuiParam__SWIG_1(HACGCGuiData.getCPtr(parent_data), parent_data, HACGCGuiCommon.getCPtr(parent_group), parent_group, HACGCUserParameter.getCPtr(userParam), userParam, caption, displayType, dataRead, propagateOnly, slow, bd_propagate), true);
  }

  public HACGCGuiParam(HACGCGuiData parent_data, HACGCGuiCommon parent_group, HACGCUserParameter userParam, String caption, String displayType, boolean dataRead, boolean propagateOnly, boolean slow) {
    this(HACGCJModelJNI.new_HACGCGuiParam__SWIG_2(HACGCGuiData.getCPtr(parent_data), parent_data, HACGCGuiCommon.getCPtr(parent_group), parent_group, HACGCUserParameter.getCPtr(userParam), userParam, caption, displayType, dataRead, propagateOnly, slow), true);
  }

  public HACGCGuiParam(HACGCGuiData parent_data, HACGCGuiCommon parent_group, HACGCUserParameter userParam, String caption, String displayType, boolean dataRead, boolean propagateOnly) {
    this(HACGCJModelJNI.new_HACGCGuiParam__SWIG_3(HACGCGuiData.getCPtr(parent_data), parent_data, HACGCGuiCommon.getCPtr(parent_group), parent_group, HACGCUserParameter.getCPtr(userParam), userParam, caption, displayType, dataRead, propagateOnly), true);
  }

  public HACGCGuiParam(HACGCGuiData parent_data, HACGCGuiCommon parent_group, HACGCUserParameter userParam, String caption, String displayType, boolean dataRead) {
    this(HACGCJModelJNI.new_HACGCGuiParam__SWIG_4(HACGCGuiData.getCPtr(parent_data), parent_data, HACGCGuiCommon.getCPtr(parent_group), parent_group, HACGCUserParameter.getCPtr(userParam), userParam, caption, displayType, dataRead), true);
  }

  public HACGCGuiParam(HACGCGuiData parent_data, HACGCGuiCommon parent_group, HACGCUserParameter userParam, String caption, String displayType) {
    this(HACGCJModelJNI.new_HACGCGuiParam__SWIG_5(HACGCGuiData.getCPtr(parent_data), parent_data, HACGCGuiCommon.getCPtr(parent_group), parent_group, HACGCUserParameter.getCPtr(userParam), userParam, caption, displayType), true);
  }

  public HACGCGuiParam(HACGCGuiData parent_data, HACGCGuiCommon parent_group, HACGCUserParameter userParam, String caption) {
    this(HACGCJModelJNI.new_HACGCGuiParam__SWIG_6(HACGCGuiData.getCPtr(parent_data), parent_data, HACGCGuiCommon.getCPtr(parent_group), parent_group, HACGCUserParameter.getCPtr(userParam), userParam, caption), true);
  }

  @Override
  public HACGCUserParameter getXMLParam() {
    long cPtr = HACGCJModelJNI.HACGCGuiParam_getXMLParam(swigCPtr, this);
    // The wrapper is created with ownership false, so deleting it never frees the native
    // parameter; a zero pointer from native code becomes null.
    return (cPtr == 0) ? null : new HACGCUserParameter(cPtr, false);
  }

  /**
   * The user parameter of the given name, read through this GUI parameter's data.
   */
  public HACGCUserParameter getXmlData(String name) {
    // Same rule as getXMLParam: a zero pointer gives null, and any returned wrapper does not own
    // its native object.
    long cPtr = HACGCJModelJNI.HACGCGuiParam_getXmlData(swigCPtr, this, name);
    return (cPtr == 0) ? null : new HACGCUserParameter(cPtr, false);
  }

  public void setBDPropagate(String bd_propagate) {
    // No value is cached on the Java side; this setter and getBDPropagate both go straight to the
    // native object.
    HACGCJModelJNI.HACGCGuiParam_setBDPropagate(swigCPtr, this, bd_propagate);
  }

  public String getBDPropagate() {
    return HACGCJModelJNI.HACGCGuiParam_getBDPropagate(swigCPtr, this);
  }

  public boolean canOverrideByBDOrXgui() {
    return HACGCJModelJNI.HACGCGuiParam_canOverrideByBDOrXgui(swigCPtr, this);
  }

  public void setSlow(boolean slow) {
    HACGCJModelJNI.HACGCGuiParam_setSlow(swigCPtr, this, slow);
  }

  public boolean isSlow() {
    return HACGCJModelJNI.HACGCGuiParam_isSlow(swigCPtr, this);
  }

  @Override
  public void dump(SWIGTYPE_p_std__ostream stream) {
    // The stream is passed as its raw native address, so the caller must supply a wrapper around a
    // live native ostream; the no-argument overload uses a separate native entry point.
    HACGCJModelJNI.HACGCGuiParam_dump__SWIG_0(swigCPtr, this, SWIGTYPE_p_std__ostream.getCPtr(stream));
  }

  @Override
  public void dump() {
    HACGCJModelJNI.HACGCGuiParam_dump__SWIG_1(swigCPtr, this);
  }

}
