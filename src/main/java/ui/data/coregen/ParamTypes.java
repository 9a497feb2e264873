package ui.data.coregen;

/**
 * Wraps a native ParamTypes.
 */
public class ParamTypes {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParamTypes(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParamTypes obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParamTypes obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ParamTypes(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Read from the native side when the class is initialized, so these are not
   * compile-time constants and cannot serve as case labels.
   */
  public final static int BOOL_TYPE = packagerEngine.get_ParamTypes_BOOL_TYPE();
  public final static int DOUBLE_TYPE = packagerEngine.get_ParamTypes_DOUBLE_TYPE();
  public final static int EXISTENCE_TYPE = packagerEngine.get_ParamTypes_EXISTENCE_TYPE();
  public final static int INT_TYPE = packagerEngine.get_ParamTypes_INT_TYPE();
  public final static int OTHER_TYPE = packagerEngine.get_ParamTypes_OTHER_TYPE();
  public final static int STRING_TYPE = packagerEngine.get_ParamTypes_STRING_TYPE();
  public final static int STRING_VECTOR_TYPE = packagerEngine.get_ParamTypes_STRING_VECTOR_TYPE();
}
