package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native AddressSpaceParameter.
 */
public class AddressSpaceParameter extends ModelObject {
  private transient long swigCPtr;

  public AddressSpaceParameter(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.AddressSpaceParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressSpaceParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressSpaceParameter obj) {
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
        packagerEngine.delete_AddressSpaceParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AddressSpaceParameter() {
    this(packagerEngine.new_AddressSpaceParameter(), true);
  }

  public AddressSpace getAddressSpace() {
    long cPtr = packagerEngine.AddressSpaceParameter_getAddressSpace(swigCPtr);
    return (cPtr == 0) ? null : new AddressSpace(cPtr, false);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER;
  }
}
