package ui.data.coregen;

/**
 * Wraps a native ParameterColumn.
 */
public class ParameterColumn extends ColumnDescriptor {
  private transient long swigCPtr;

  public ParameterColumn(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.ParameterColumn_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterColumn obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterColumn obj) {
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
        packagerEngine.delete_ParameterColumn(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
