/*
 * Java handle on a native layout page that reuses the group API. The constructor upcasts the
 * pointer for XPG_GuiGroup, which upcasts it again for GraphNode, so each level of the hierarchy
 * keeps its own pointer.
 */
package ui.xpeguajni;

/**
 * A page of the layout (a tab).
 */
public class XPG_GuiPage extends XPG_GuiGroup {
  private transient long swigCPtr;

  public XPG_GuiPage(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiPage obj) {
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
        XPG_JModelJNI.delete_XPG_GuiPage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
