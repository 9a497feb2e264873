/*
 * Presents a native list of allowed values as a subclass of XPG_Range, with the base given the
 * pointer converted by XPG_DiscreteRange_SWIGUpcast. Entries are string pairs read by index
 * through three separate native entries, each of which returns a non-owning PairStringString or
 * null on a zero pointer. getDisplayValue takes a value and returns a string through native code.
 */
package ui.xpeguajni;

/**
 * A list of the values a parameter may take, each with its display value.
 */
public class XPG_DiscreteRange extends XPG_Range {
  private transient long swigCPtr;

  public XPG_DiscreteRange(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_DiscreteRange_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_DiscreteRange obj) {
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
        XPG_JModelJNI.delete_XPG_DiscreteRange(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int size() {
    return XPG_JModelJNI.XPG_DiscreteRange_size(swigCPtr, this);
  }

  /**
   * The index goes to native code unchecked; any bounds handling is native, and a zero pointer
   * becomes null.
   */
  public PairStringString getItem(int index) {
    long cPtr = XPG_JModelJNI.XPG_DiscreteRange_getItem(swigCPtr, this, index);
    return (cPtr == 0) ? null : new PairStringString(cPtr, false);
  }

  public PairStringString getEntry(int index) {
    long cPtr = XPG_JModelJNI.XPG_DiscreteRange_getEntry(swigCPtr, this, index);
    return (cPtr == 0) ? null : new PairStringString(cPtr, false);
  }

  public PairStringString getEntryAt(int index) {
    long cPtr = XPG_JModelJNI.XPG_DiscreteRange_getEntryAt(swigCPtr, this, index);
    return (cPtr == 0) ? null : new PairStringString(cPtr, false);
  }

  /**
   * Looks up the display text for a given value in native code.
   */
  public String getDisplayValue(String value) {
    return XPG_JModelJNI.XPG_DiscreteRange_getDisplayValue(swigCPtr, this, value);
  }

}
