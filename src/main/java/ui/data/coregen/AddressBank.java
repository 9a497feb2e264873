package ui.data.coregen;

/**
 * Wraps a native AddressBank.
 */
public class AddressBank extends ModelObject {
  private transient long swigCPtr;

  public AddressBank(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.AddressBank_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressBank obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressBank obj) {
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
        packagerEngine.delete_AddressBank(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
