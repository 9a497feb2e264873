package ui.data.coregen;

/**
 * Wraps a native Facet.
 */
public class Facet extends ColumnDescriptor {
  private transient long swigCPtr;

  public Facet(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.Facet_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Facet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Facet obj) {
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
        packagerEngine.delete_Facet(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getDescription() {
    return packagerEngine.Facet_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.Facet_getDisplayName(swigCPtr);
  }
}
