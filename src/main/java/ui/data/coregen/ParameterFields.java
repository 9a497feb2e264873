package ui.data.coregen;

/**
 * Static access to the native ParameterField descriptors that the packager tables show.
 */
public class ParameterFields {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParameterFields(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterFields obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterFields obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ParameterFields(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static ParameterField busDefinitionsField() {
    long cPtr = packagerEngine.ParameterFields_busDefinitionsField();
    return (cPtr == 0) ? null : new ParameterField(cPtr, false);
  }

  public static ParameterField definitionField() {
    long cPtr = packagerEngine.ParameterFields_definitionField();
    return (cPtr == 0) ? null : new ParameterField(cPtr, false);
  }

  public static ParameterField nameField() {
    long cPtr = packagerEngine.ParameterFields_nameField();
    return (cPtr == 0) ? null : new ParameterField(cPtr, false);
  }
}
