package ui.data.coregen;

/**
 * Wraps a native RegisterParameterColumn.
 */
public class RegisterParameterColumn extends ColumnDescriptor {
  private transient long swigCPtr;

  public RegisterParameterColumn(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.RegisterParameterColumn_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegisterParameterColumn obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(RegisterParameterColumn obj) {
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
        packagerEngine.delete_RegisterParameterColumn(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
