/*
 * Java handle on a native layout group. It keeps the group's own pointer, passes the upcast
 * pointer to the GraphNode base, and reads the collapsible flag and the layer name through native
 * calls on that pointer.
 */
package ui.xpeguajni;

/**
 * A group of GUI elements, collapsible or not.
 */
public class XPG_GuiGroup extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiGroup(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiGroup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // A zero pointer marks a handle that is already deleted, so a second call, such as the one
    // from finalize(), frees nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_GuiGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isCollapsible() {
    return XPG_JModelJNI.XPG_GuiGroup_isCollapsible(swigCPtr, this);
  }

  public String getLayer() {
    return XPG_JModelJNI.XPG_GuiGroup_getLayer(swigCPtr, this);
  }

}
