/*
 * A GraphNode subtype with no calls of its own beyond ownership. It passes the pointer from
 * XPG_GuiGTWidget_SWIGUpcast to the base and frees through delete_XPG_GuiGTWidget.
 */
package ui.xpeguajni;

/**
 * A graphical widget of the layout.
 */
public class XPG_GuiGTWidget extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiGTWidget(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiGTWidget_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiGTWidget obj) {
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
        XPG_JModelJNI.delete_XPG_GuiGTWidget(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
