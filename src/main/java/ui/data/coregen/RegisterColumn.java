package ui.data.coregen;

/**
 * Wraps a native RegisterColumn.
 */
public class RegisterColumn extends ColumnDescriptor {
  private transient long swigCPtr;

  public RegisterColumn(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.RegisterColumn_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegisterColumn obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(RegisterColumn obj) {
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
        packagerEngine.delete_RegisterColumn(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
