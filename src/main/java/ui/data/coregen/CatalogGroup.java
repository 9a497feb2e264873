package ui.data.coregen;

/**
 * Wraps a native CatalogGroup.
 */
public class CatalogGroup extends CoregenObject {
  private transient long swigCPtr;

  public CatalogGroup(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.CatalogGroup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CatalogGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CatalogGroup obj) {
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
        coregenCommon.delete_CatalogGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
