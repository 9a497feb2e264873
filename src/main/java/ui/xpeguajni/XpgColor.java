/*
 * Java handle on a native colour whose red, green and blue parts are read through native calls.
 * The no-argument constructor creates a fresh native colour owned by this handle, so delete() or
 * finalization frees it. Pointers passed in from outside may be owned or not.
 */
package ui.xpeguajni;

/**
 * A colour, red, green and blue from 0 to 255.
 */
public class XpgColor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XpgColor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XpgColor obj) {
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
        XPG_JModelJNI.delete_XPG_Color(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public XpgColor() {
    // Passes true so that this handle frees the colour it has just created.
    this(XPG_JModelJNI.new_XPG_Color(), true);
  }

  public int getRed() {
    return XPG_JModelJNI.XPG_Color_getRed(swigCPtr, this);
  }

  public int getGreen() {
    return XPG_JModelJNI.XPG_Color_getGreen(swigCPtr, this);
  }

  public int getBlue() {
    return XPG_JModelJNI.XPG_Color_getBlue(swigCPtr, this);
  }

}
