package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native RegisterParameter.
 */
public class RegisterParameter extends ModelObject {
  private transient long swigCPtr;

  public RegisterParameter(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.RegisterParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(RegisterParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(RegisterParameter obj) {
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
        packagerEngine.delete_RegisterParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public RegisterParameter() {
    this(packagerEngine.new_RegisterParameter(), true);
  }

  public Register getRegister() {
    long cPtr = packagerEngine.RegisterParameter_getRegister(swigCPtr);
    return (cPtr == 0) ? null : new Register(cPtr, false);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER;
  }
}
