package ui.data.coregen;

/**
 * Wraps a native ColumnEntry.
 */
public class ColumnEntry extends ColumnDescriptor {
  private transient long swigCPtr;

  public ColumnEntry(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.ColumnEntry_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColumnEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ColumnEntry obj) {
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
        packagerEngine.delete_ColumnEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
