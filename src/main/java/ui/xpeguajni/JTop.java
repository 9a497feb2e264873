package ui.xpeguajni;

/**
 * Director base of the Java model of the parameter GUI: it holds the native data of the IP's
 * parameters and gets the engine's boundary updates.
 */
public class JTop {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public JTop(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(JTop obj) {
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
        XPG_JModelJNI.delete_XPG_JTop(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public JTop(XpgData data) {
    this(XPG_JModelJNI.new_XPG_JTop(XpgData.getCPtr(data), data), true);
  }

  public XpgData getModel() {
    long cPtr = XPG_JModelJNI.XPG_JTop_getModel(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgData(cPtr, false);
  }

  /**
   * Called when the IP's boundary (its ports) may have changed.
   */
  public void updateBoundary() {
    XPG_JModelJNI.XPG_JTop_updateBoundary(swigCPtr, this);
  }

}
