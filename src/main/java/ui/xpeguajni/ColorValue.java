/*
 * Handle over a native colour object; the no-argument constructor allocates one and owns it, while
 * the pointer constructor adopts an existing address with a caller-chosen ownership flag.
 */
package ui.xpeguajni;

/**
 * A colour that a color finder fills in, red, green and blue from 0 to 255.
 */
public class ColorValue {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ColorValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColorValue obj) {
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
        XPG_JModelJNI.delete_XPG_ColorValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ColorValue() {
    // Passing true makes delete or finalize free the native object allocated here.
    this(XPG_JModelJNI.new_XPG_ColorValue(), true);
  }

  public int getRed() {
    // Each getter reads one channel from native code on every call; nothing is cached in Java.
    return XPG_JModelJNI.XPG_ColorValue_getRed(swigCPtr, this);
  }

  public int getGreen() {
    return XPG_JModelJNI.XPG_ColorValue_getGreen(swigCPtr, this);
  }

  public int getBlue() {
    return XPG_JModelJNI.XPG_ColorValue_getBlue(swigCPtr, this);
  }

}
