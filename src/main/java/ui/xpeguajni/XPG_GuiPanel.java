/*
 * Java handle on a native layout panel, built like a page. The pointer is upcast for XPG_GuiGroup,
 * and delete() first frees the panel when it is owned, then passes down to the group's own
 * delete().
 */
package ui.xpeguajni;

/**
 * A panel of the layout.
 */
public class XPG_GuiPanel extends XPG_GuiGroup {
  private transient long swigCPtr;

  public XPG_GuiPanel(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiPanel_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiPanel obj) {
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
        XPG_JModelJNI.delete_XPG_GuiPanel(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
