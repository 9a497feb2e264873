package ui.data.coregen;

/**
 * Wraps a native IpRepository.
 */
public class IpRepository extends CoregenObject {
  private transient long swigCPtr;

  public IpRepository(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IpRepository_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpRepository obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpRepository obj) {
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
        coregenCommon.delete_IpRepository(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getStorageType() {
    return coregenCommon.IpRepository_getStorageType(swigCPtr);
  }

  /**
   * Read from the native side when the class is initialized, so these are not
   * compile-time constants and cannot serve as case labels.
   */
  public final static int ROOTFS = coregenCommon.get_IpRepository_ROOTFS();
}
