/*
 * Wraps a native register as a ModelObject and keeps its own address next to the upcast base
 * address that it passes to the superclass. The getters wrap native results in wrappers without
 * ownership. getParameters copies handles out of a native vector into a new Java list. The
 * register reports IP_REGISTER as its object type.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native Register.
 */
public class Register extends ModelObject {
  private transient long swigCPtr;

  public Register(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast address; this class keeps the original address for
    // register-specific calls.
    super(packagerEngine.Register_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Register obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Register obj) {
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
        packagerEngine.delete_Register(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after this class clears its own address, so the base part is handled last.
    super.delete();
  }

  public Register() {
    // Creates a new native register that this wrapper owns and must free with delete.
    this(packagerEngine.new_Register(), true);
  }

  public AddressBlock getAddressBlock() {
    long cPtr = packagerEngine.Register_getAddressBlock(swigCPtr);
    return (cPtr == 0) ? null : new AddressBlock(cPtr, false);
  }

  public String getName() {
    return packagerEngine.Register_getName(swigCPtr);
  }

  public List<RegisterParameter> getParameters() {
    long vec = packagerEngine.Register_getParameters(swigCPtr);
    List<RegisterParameter> result = new ArrayList<>();
    // The size is read once before the loop, so the list is a snapshot; later native changes do
    // not show in it.
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new RegisterParameter(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_REGISTER;
  }
}
