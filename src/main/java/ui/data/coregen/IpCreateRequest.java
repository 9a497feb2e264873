package ui.data.coregen;

/**
 * Wraps a native request to create an IP instance, of one request type.
 */
public class IpCreateRequest extends CoregenObject {
  private transient long swigCPtr;

  public IpCreateRequest(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IpCreateRequest_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpCreateRequest obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpCreateRequest obj) {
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
        coregenCommon.delete_IpCreateRequest(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getTypeCode() {
    return coregenCommon.IpCreateRequest_getTypeCode(swigCPtr);
  }

  public IpCreateRequest(RequestType type) {
    this(coregenCommon.new_IpCreateRequest(type.ordinal()), true);
  }

  /**
   * What the created instance is for; the ordinal is the native code.
   */
  public enum RequestType {
    IP_HDL,
    IP_INTEGRATOR_BUSINTERFACE
  }
}
