package ui.data.coregen;

/**
 * Wraps a native VendorExtension.
 */
public class VendorExtension extends ModelObject {
  private transient long swigCPtr;

  public VendorExtension(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.VendorExtension_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VendorExtension obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(VendorExtension obj) {
    return getCPtr(obj);
  }

  /** Whether the component is packaged for the accelerated kernel flow. */
  public boolean isPackageForVitis() {
    return packagerEngine.VendorExtension_isPackageForVitis(swigCPtr);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_VendorExtension(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
