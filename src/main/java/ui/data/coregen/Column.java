package ui.data.coregen;

/**
 * Wraps a native Column.
 */
public class Column extends ColumnDescriptor {
  private transient long swigCPtr;

  public Column(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.Column_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Column obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Column obj) {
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
        packagerEngine.delete_Column(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
