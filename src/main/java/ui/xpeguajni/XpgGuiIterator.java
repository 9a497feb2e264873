/*
 * Java handle on a native iterator over GUI elements. hasNext() and nextItem() step it through
 * native calls, and each item comes back as a non-owning base GraphNode, or null for a zero
 * pointer.
 */
package ui.xpeguajni;

public class XpgGuiIterator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XpgGuiIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XpgGuiIterator obj) {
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
        XPG_JModelJNI.delete_XPG_GuiSequenceItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return XPG_JModelJNI.XPG_GuiSequenceItr_hasNext(swigCPtr, this);
  }

  public GraphNode nextItem() {
    long cPtr = XPG_JModelJNI.XPG_GuiSequenceItr_nextItem(swigCPtr, this);
    // Because it is constructed as the base type, this wrapper cannot be cast to XPG_GuiParam or
    // any other subclass.
    return (cPtr == 0) ? null : new GraphNode(cPtr, false);
  }

}
