/*
 * Extends GraphNode with the name and class string that the native element reports for a custom
 * widget. The base node gets the pointer from XPG_GuiCustomWidget_SWIGUpcast, and this class keeps
 * the original for its two getters.
 */
package ui.xpeguajni;

/**
 * A GUI element drawn by a widget class of the program, named in the layout.
 */
public class XPG_GuiCustomWidget extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiCustomWidget(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiCustomWidget_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiCustomWidget obj) {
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
        XPG_JModelJNI.delete_XPG_GuiCustomWidget(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getCustomWidgetName() {
    return XPG_JModelJNI.XPG_GuiCustomWidget_getCustomWidgetName(swigCPtr, this);
  }

  public String getCustomWidgetClass() {
    return XPG_JModelJNI.XPG_GuiCustomWidget_getCustomWidgetClass(swigCPtr, this);
  }

}
