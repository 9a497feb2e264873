package ui.data.coregen;

/**
 * Wraps a native FacetEnum.
 */
public class FacetEnum extends ColumnDescriptor {
  private transient long swigCPtr;

  public FacetEnum(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.FacetEnum_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FacetEnum obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FacetEnum obj) {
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
        packagerEngine.delete_FacetEnum(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
