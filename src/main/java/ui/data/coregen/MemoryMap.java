/*
 * Wraps a native memory map by its address and returns its name, its address blocks and its
 * subspace maps. The two list getters read a native handle vector by index and wrap each handle
 * without taking ownership, so the elements stay owned by the native side. The no-argument
 * constructor creates a new native map that this wrapper owns and frees on delete.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native MemoryMap.
 */
public class MemoryMap extends ModelObject {
  private transient long swigCPtr;

  public MemoryMap(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.MemoryMap_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MemoryMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(MemoryMap obj) {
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
        packagerEngine.delete_MemoryMap(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MemoryMap() {
    this(packagerEngine.new_MemoryMap(), true);
  }

  public List<AddressBlock> getAddressBlocks() {
    // vec is the address of a handle vector, which is only read here.
    long vec = packagerEngine.MemoryMap_getAddressBlocks(swigCPtr);
    List<AddressBlock> result = new ArrayList<>();
    // n is read once, so an empty vector gives an empty list, never null.
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      // false marks the element wrapper as not owning its native object.
      result.add(new AddressBlock(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public String getName() {
    return packagerEngine.MemoryMap_getName(swigCPtr);
  }

  public List<SubspaceMap> getSubspaceMaps() {
    long vec = packagerEngine.MemoryMap_getSubspaceMaps(swigCPtr);
    List<SubspaceMap> result = new ArrayList<>();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new SubspaceMap(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  /**
   * Every memory map reports IP_MEMORY_MAP, whatever its native contents.
   */
  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_MEMORY_MAP;
  }
}
