package ui.data.coregen;

/**
 * Wraps a native ParameterField.
 */
public class ParameterField extends ColumnDescriptor {
  private transient long swigCPtr;

  public ParameterField(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.ParameterField_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterField obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterField obj) {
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
        packagerEngine.delete_ParameterField(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getDescription() {
    return packagerEngine.ParameterField_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.ParameterField_getDisplayName(swigCPtr);
  }
}
