package ui.data.coregen;

/**
 * Static access to the native ColumnEntry descriptors that the packager tables show.
 */
public class ColumnCatalog {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ColumnCatalog(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColumnCatalog obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ColumnCatalog obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ColumnCatalog(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static ColumnEntry getColumnEntry() {
    long cPtr = packagerEngine.ColumnCatalog_getColumnEntry();
    return (cPtr == 0) ? null : new ColumnEntry(cPtr, false);
  }
}
