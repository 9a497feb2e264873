/*
 * Holds a native colour handle and reads its red, green and blue through the native model; the
 * no-argument constructor creates a native colour that this object owns.
 */
package ui.customizerjni;

/**
 * A colour of the layout, red, green and blue from 0 to 255.
 */
public class HACGCGuiRGB {
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native colour; delete clears it before freeing.
   */
  protected transient boolean swigCMemOwn;

  public HACGCGuiRGB(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiRGB obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiRGB(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public HACGCGuiRGB() {
    // Ownership is true, so delete or finalize frees the colour made here.
    this(HACGCJModelJNI.new_HACGCGuiRGB(), true);
  }

  public int getRed() {
    return HACGCJModelJNI.HACGCGuiRGB_getRed(swigCPtr, this);
  }

  public int getGreen() {
    return HACGCJModelJNI.HACGCGuiRGB_getGreen(swigCPtr, this);
  }

  public int getBlue() {
    return HACGCJModelJNI.HACGCGuiRGB_getBlue(swigCPtr, this);
  }

}
