package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native AddressBlockParameter.
 */
public class AddressBlockParameter extends ModelObject {
  private transient long swigCPtr;

  public AddressBlockParameter(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.AddressBlockParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressBlockParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressBlockParameter obj) {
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
        packagerEngine.delete_AddressBlockParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AddressBlockParameter() {
    this(packagerEngine.new_AddressBlockParameter(), true);
  }

  public AddressBlock getAddressBlock() {
    long cPtr = packagerEngine.AddressBlockParameter_getAddressBlock(swigCPtr);
    return (cPtr == 0) ? null : new AddressBlock(cPtr, false);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER;
  }
}
