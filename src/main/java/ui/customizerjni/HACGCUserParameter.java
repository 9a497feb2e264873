/*
 * Wraps a native user parameter as a HACGCParameter and forwards its propagation, override and bus
 * queries, plus its one setter, to the native model.
 */
package ui.customizerjni;

/**
 * A user parameter of an IP: a parameter whose value the user sets, or the engine propagates.
 */
public class HACGCUserParameter extends HACGCParameter {
  private transient long swigCPtr;

  public HACGCUserParameter(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCUserParameter_SWIGUpcast(cPtr), cMemoryOwn);
    // The base keeps the value from HACGCUserParameter_SWIGUpcast, this class keeps cPtr, and each
    // is cleared by its own delete.
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCUserParameter obj) {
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
        HACGCJModelJNI.delete_HACGCUserParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isPropagated() {
    return HACGCJModelJNI.HACGCUserParameter_isPropagated(swigCPtr, this);
  }

  public boolean isOverridden() {
    return HACGCJModelJNI.HACGCUserParameter_isOverridden(swigCPtr, this);
  }

  public void setOverriddenByUser(boolean overridden) {
    // Only the native side keeps this flag; no Java field changes here.
    HACGCJModelJNI.HACGCUserParameter_setOverriddenByUser(swigCPtr, this, overridden);
  }

  public boolean canOverride() {
    return HACGCJModelJNI.HACGCUserParameter_canOverride(swigCPtr, this);
  }

  public boolean isBusParameter() {
    return HACGCJModelJNI.HACGCUserParameter_isBusParameter(swigCPtr, this);
  }

}
