/*
 * Exposes a native address block to Java, with its name, owning model, parameters and registers
 * read through the packager engine on each call. Lists are rebuilt as new Java ArrayLists every
 * time, and their elements, like the model, are wrappers that do not own their native objects.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native AddressBlock.
 */
public class AddressBlock extends ModelObject {
  private transient long swigCPtr;

  public AddressBlock(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.AddressBlock_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressBlock obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressBlock obj) {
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
        packagerEngine.delete_AddressBlock(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AddressBlock() {
    this(packagerEngine.new_AddressBlock(), true);
  }

  public CoreObject getModel() {
    // A zero address from the engine means the block has no model and yields null; the model
    // wrapper only borrows its object, so deleting it leaves the native model in place.
    long cPtr = packagerEngine.AddressBlock_getModel(swigCPtr);
    return (cPtr == 0) ? null : new CoreObject(cPtr, false);
  }

  public String getName() {
    return packagerEngine.AddressBlock_getName(swigCPtr);
  }

  public List<AddressBlockParameter> getParameters() {
    long vec = packagerEngine.AddressBlock_getParameters(swigCPtr);
    List<AddressBlockParameter> result = new ArrayList<>();
    // The size is read once before the loop and element i is fetched by index from the engine's
    // handle vector; an empty vector gives an empty list, never null.
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new AddressBlockParameter(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public List<Register> getRegisters() {
    long vec = packagerEngine.AddressBlock_getRegisters(swigCPtr);
    List<Register> result = new ArrayList<>();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new Register(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_ADDRESS_BLOCK;
  }
}
