/*
 * Java handle on a native sequence of child elements. size() counts them, and getIterator()
 * returns a non-owning XpgGuiIterator to walk them, or null if the native side gives back zero.
 */
package ui.xpeguajni;

/**
 * The children of a GUI element.
 */
public class XpgGuiSequence {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XpgGuiSequence(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XpgGuiSequence obj) {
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
        XPG_JModelJNI.delete_XPG_GuiSequence(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return XPG_JModelJNI.XPG_GuiSequence_size(swigCPtr, this);
  }

  public XpgGuiIterator getIterator() {
    long cPtr = XPG_JModelJNI.XPG_GuiSequence_getIterator(swigCPtr, this);
    // Non-owning: deleting the iterator wrapper only clears its pointer.
    return (cPtr == 0) ? null : new XpgGuiIterator(cPtr, false);
  }

}
