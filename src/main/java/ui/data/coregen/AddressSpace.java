/*
 * Exposes a native address space to Java: name, parameters and segments come from the packager
 * engine on each call, with lists copied into new ArrayLists of non-owning wrappers. The
 * no-argument constructor instead creates and owns a new native space, which delete then frees.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native AddressSpace.
 */
public class AddressSpace extends ModelObject {
  private transient long swigCPtr;

  public AddressSpace(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.AddressSpace_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressSpace obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressSpace obj) {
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
        packagerEngine.delete_AddressSpace(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AddressSpace() {
    this(packagerEngine.new_AddressSpace(), true);
  }

  public String getName() {
    return packagerEngine.AddressSpace_getName(swigCPtr);
  }

  public List<AddressSpaceParameter> getParameters() {
    long vec = packagerEngine.AddressSpace_getParameters(swigCPtr);
    List<AddressSpaceParameter> result = new ArrayList<>();
    // The size is read once before the loop; an empty native vector yields an empty list. The
    // wrappers borrow their elements, so deleting them frees nothing native.
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new AddressSpaceParameter(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public List<Segment2> getSegments() {
    long vec = packagerEngine.AddressSpace_getSegments(swigCPtr);
    List<Segment2> result = new ArrayList<>();
    // Each call returns a new Java list, so adding to or removing from it does not change the
    // segments of the native space.
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new Segment2(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_ADDRESS_SPACE;
  }
}
