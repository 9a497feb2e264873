/*
 * Java handle over an image element of the layout, giving the image path and its width and height
 * as integers read from native code.
 */
package ui.customizerjni;

/**
 * An image of the layout.
 */
public class HACGCGuiImage extends HACGCGuiCommon {
  private transient long swigCPtr;

  public HACGCGuiImage(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiImage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiImage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees through the image's native delete while owned; the super chain then only zeroes
   * addresses, and a repeated call does nothing.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiImage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getImagePath() {
    return HACGCJModelJNI.HACGCGuiImage_getImagePath(swigCPtr, this);
  }

  public int getWidth() {
    return HACGCJModelJNI.HACGCGuiImage_getWidth(swigCPtr, this);
  }

  public int getHeight() {
    return HACGCJModelJNI.HACGCGuiImage_getHeight(swigCPtr, this);
  }

}
