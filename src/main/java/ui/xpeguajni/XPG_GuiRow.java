/*
 * Java handle on a native layout row with no calls of its own. The constructor passes the upcast
 * pointer to GraphNode, and delete() frees the row's native object when this handle owns it,
 * before the base cleans up.
 */
package ui.xpeguajni;

/**
 * A row of the layout: the elements that follow it share one line.
 */
public class XPG_GuiRow extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiRow(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiRow_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiRow obj) {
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
        XPG_JModelJNI.delete_XPG_GuiRow(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
