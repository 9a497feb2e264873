package ui.data.coregen;

/**
 * Wraps a native AppSettings.
 */
public class AppSettings extends CoregenObject {
  private transient long swigCPtr;

  public AppSettings(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.AppSettings_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AppSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AppSettings obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_AppSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean hasNext() {
    return coregenCommon.AppSettings_hasNext(swigCPtr);
  }

  public IncrementalPanel nextPanel() {
    long cPtr = coregenCommon.AppSettings_nextPanel(swigCPtr);
    return (cPtr == 0) ? null : new IncrementalPanel(cPtr, false);
  }
}
