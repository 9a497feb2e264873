/*
 * Java handle on a native layout image whose path, width and height are read through native calls
 * on the held pointer. delete() releases the native object only when this handle owns it, then
 * lets the GraphNode base do its own cleanup.
 */
package ui.xpeguajni;

/**
 * An image of the layout.
 */
public class XPG_GuiImage extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiImage(long cPtr, boolean cMemoryOwn) {
    // The base receives the upcast pointer, while this class keeps the original one for its own
    // native calls.
    super(XPG_JModelJNI.XPG_GuiImage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiImage obj) {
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
        XPG_JModelJNI.delete_XPG_GuiImage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getImagePath() {
    return XPG_JModelJNI.XPG_GuiImage_getImagePath(swigCPtr, this);
  }

  public int getWidth() {
    return XPG_JModelJNI.XPG_GuiImage_getWidth(swigCPtr, this);
  }

  public int getHeight() {
    return XPG_JModelJNI.XPG_GuiImage_getHeight(swigCPtr, this);
  }

}
