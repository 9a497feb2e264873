package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native SubspaceMap.
 */
public class SubspaceMap extends ModelObject {
  private transient long swigCPtr;

  public SubspaceMap(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.SubspaceMap_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SubspaceMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(SubspaceMap obj) {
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
        packagerEngine.delete_SubspaceMap(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SubspaceMap() {
    this(packagerEngine.new_SubspaceMap(), true);
  }

  public CoreObject getModel() {
    long cPtr = packagerEngine.SubspaceMap_getModel(swigCPtr);
    return (cPtr == 0) ? null : new CoreObject(cPtr, false);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_SUBSPACE_MAP;
  }
}
