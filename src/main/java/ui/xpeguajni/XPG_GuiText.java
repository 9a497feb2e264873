/*
 * Java handle on a native layout text item. Its text and four display flags are read through
 * native calls on the held pointer, and delete() frees the native object only when owned, before
 * passing on to GraphNode.
 */
package ui.xpeguajni;

/**
 * A text of the layout.
 */
public class XPG_GuiText extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiText(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiText_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiText obj) {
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
        XPG_JModelJNI.delete_XPG_GuiText(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getText() {
    // Each getter passes this wrapper along with the pointer, which keeps the wrapper reachable,
    // and so not yet finalized, while the native call runs.
    return XPG_JModelJNI.XPG_GuiText_getText(swigCPtr, this);
  }

  public boolean isBorderDisplayed() {
    return XPG_JModelJNI.XPG_GuiText_isBorderDisplayed(swigCPtr, this);
  }

  public boolean isCenterAligned() {
    return XPG_JModelJNI.XPG_GuiText_isCenterAligned(swigCPtr, this);
  }

  public boolean isHyperText() {
    return XPG_JModelJNI.XPG_GuiText_isHyperText(swigCPtr, this);
  }

  public boolean isSelectableText() {
    return XPG_JModelJNI.XPG_GuiText_isSelectableText(swigCPtr, this);
  }

}
