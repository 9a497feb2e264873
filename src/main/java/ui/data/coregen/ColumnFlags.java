package ui.data.coregen;

/**
 * Static access to the native ColumnDescriptor descriptors that the packager tables show.
 */
public class ColumnFlags {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ColumnFlags(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColumnFlags obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ColumnFlags obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ColumnFlags(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static ColumnDescriptor aggregateFlag() {
    long cPtr = packagerEngine.ColumnFlags_aggregateFlag();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor nameFlag() {
    long cPtr = packagerEngine.ColumnFlags_nameFlag();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor nonEditableFlag() {
    long cPtr = packagerEngine.ColumnFlags_nonEditableFlag();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }
}
