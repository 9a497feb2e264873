/*
 * Wraps a native text element as a HACGCGuiCommon and exposes its string and five display flags,
 * each read anew from the native model on every call.
 */
package ui.customizerjni;

/**
 * A text of the layout.
 */
public class HACGCGuiText extends HACGCGuiCommon {
  /**
   * Transient, so Java serialization never carries the native address.
   */
  private transient long swigCPtr;

  public HACGCGuiText(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiText_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiText obj) {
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
        HACGCJModelJNI.delete_HACGCGuiText(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getText() {
    // The wrapper itself is passed along with its pointer, which keeps it reachable, so finalize
    // cannot free the native text while this call runs.
    return HACGCJModelJNI.HACGCGuiText_getText(swigCPtr, this);
  }

  public boolean isBorderDisplayed() {
    return HACGCJModelJNI.HACGCGuiText_isBorderDisplayed(swigCPtr, this);
  }

  public boolean isCenterAligned() {
    return HACGCJModelJNI.HACGCGuiText_isCenterAligned(swigCPtr, this);
  }

  public boolean isHyperText() {
    return HACGCJModelJNI.HACGCGuiText_isHyperText(swigCPtr, this);
  }

  public boolean isLargeText() {
    return HACGCJModelJNI.HACGCGuiText_isLargeText(swigCPtr, this);
  }

  public boolean isSelectableText() {
    return HACGCJModelJNI.HACGCGuiText_isSelectableText(swigCPtr, this);
  }

}
