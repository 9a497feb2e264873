/*
 * Owns a native string created by the no-argument constructor and freed on delete or finalize. Its
 * pointer, taken through getCPtr, lets native code write into it, and getValue reads the current
 * contents back as a Java string.
 */
package ui.xpeguajni;

/**
 * A native string that a call fills in.
 */
public class StringHolder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public StringHolder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringHolder obj) {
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
        XPG_JModelJNI.delete_XPG_StringHolder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Owning, so the native string lives until delete or finalize.
   */
  public StringHolder() {
    this(XPG_JModelJNI.new_XPG_StringHolder(), true);
  }

  public String getValue() {
    return XPG_JModelJNI.XPG_StringHolder_getValue(swigCPtr, this);
  }

}
