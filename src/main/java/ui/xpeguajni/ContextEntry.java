/*
 * Holds a native address and an ownership flag; delete frees through delete_XPG_GTConnection only
 * when owned, then zeroes the address so later calls do nothing.
 */
package ui.xpeguajni;

/**
 * Java handle over a native connection of a graphical widget.
 */
public class ContextEntry {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ContextEntry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ContextEntry obj) {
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
        XPG_JModelJNI.delete_XPG_GTConnection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
