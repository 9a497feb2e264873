package ui.data.coregen;

/**
 * Wraps a native CatalogIp.
 */
public class CatalogIp extends CoreDefinition {
  private transient long swigCPtr;

  public CatalogIp(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.CatalogIp_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CatalogIp obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CatalogIp obj) {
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
        coregenCommon.delete_CatalogIp(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
