/*
 * Java handle on a native row indent that adds no calls of its own. It only links the upcast
 * pointer into GraphNode, and on delete() it frees the native object if it owns it.
 */
package ui.xpeguajni;

/**
 * An indent between the elements of a row.
 */
public class XPG_GuiIndent extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiIndent(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiIndent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiIndent obj) {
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
        XPG_JModelJNI.delete_XPG_GuiIndent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
