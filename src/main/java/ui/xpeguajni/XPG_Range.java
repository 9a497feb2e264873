/*
 * Exposes no accessors beyond getCPtr. delete() frees the native range only when this handle owns
 * it, and getRange in XpgParameterValue hands out non-owning instances.
 */
package ui.xpeguajni;

/**
 * Java handle over the native range of values a parameter accepts.
 */
public class XPG_Range {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XPG_Range(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_Range obj) {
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
        XPG_JModelJNI.delete_XPG_Range(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
