/*
 * Wraps one native object of a packaged IP as a Java handle. The constructor passes the upcast
 * address to CoregenObject and keeps its own address for this level's calls. Each accessor
 * forwards that address to a static packagerEngine function. Teardown runs from this level down:
 * delete clears this level's address and then calls the base's delete. getParentObject returns a
 * wrapper that does not own the parent, and the TYPE_ codes are integers read once from the native
 * side when the class loads.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Base of the wrapped native objects of a packaged IP.
 */
public class CoreObject extends CoregenObject {
  /**
   * The address as this type, used by every accessor below; the base keeps the upcast address in
   * its own private field, so the two levels are cleared separately.
   */
  private transient long swigCPtr;

  /**
   * cMemoryOwn true makes this wrapper responsible for freeing the native object in delete; pass
   * false for objects owned elsewhere, as getParentObject does.
   */
  public CoreObject(long cPtr, boolean cMemoryOwn) {
    // The upcast has to run inside the super call because that call must come first; swigCPtr can
    // only be set after it.
    super(packagerEngine.CoreObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoreObject obj) {
    // A null wrapper maps to address 0, which is what native calls receive as no object.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoreObject obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    // Makes delete repeatable: a second call finds 0 and goes straight to super.delete.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // swigCMemOwn is the base's field, so clearing it here also stops the base's delete from
        // freeing the object a second time.
        swigCMemOwn = false;
        packagerEngine.delete_CoreObject(swigCPtr);
      }
      // Zeroed even when not owned, so accessors called after delete pass 0 instead of a stale
      // address.
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getElementType() {
    // Like every accessor here, this forwards the address as is; after delete that address is 0.
    return packagerEngine.CoreObject_getElementType(swigCPtr);
  }

  /**
   * Replaces the base's getName, so the base's getSelectableName and getInfo report this native
   * name.
   */
  public String getName() {
    return packagerEngine.CoreObject_getName(swigCPtr);
  }

  public CoreObject getParentObject() {
    // The returned wrapper is not owned, so deleting it only zeroes its own address and leaves the
    // parent alive; a native 0 becomes null.
    long cPtr = packagerEngine.CoreObject_getParentObject(swigCPtr);
    return (cPtr == 0) ? null : new CoreObject(cPtr, false);
  }

  public int getTypeCode() {
    return packagerEngine.CoreObject_getTypeCode(swigCPtr);
  }

  /**
   * Read from the native side when the class is initialized, so these are not
   * compile-time constants and cannot serve as case labels.
   */
  public final static int TYPE_ABSTRACTION_DEFINITION = packagerEngine.get_CoreObject_TYPE_ABSTRACTION_DEFINITION();
  public final static int TYPE_ABSTRACTION_DEFINITION_PORT = packagerEngine.get_CoreObject_TYPE_ABSTRACTION_DEFINITION_PORT();
  public final static int TYPE_ADDRESS_BLOCK = packagerEngine.get_CoreObject_TYPE_ADDRESS_BLOCK();
  public final static int TYPE_ADDRESS_BLOCK_PARAMETER = packagerEngine.get_CoreObject_TYPE_ADDRESS_BLOCK_PARAMETER();
  public final static int TYPE_ADDRESS_SPACE = packagerEngine.get_CoreObject_TYPE_ADDRESS_SPACE();
  public final static int TYPE_ADDRESS_SPACE_PARAMETER = packagerEngine.get_CoreObject_TYPE_ADDRESS_SPACE_PARAMETER();
  public final static int TYPE_BUS_DEFINITION = packagerEngine.get_CoreObject_TYPE_BUS_DEFINITION();
  public final static int TYPE_BUS_INTERFACE = packagerEngine.get_CoreObject_TYPE_BUS_INTERFACE();
  public final static int TYPE_BUS_PARAMETER = packagerEngine.get_CoreObject_TYPE_BUS_PARAMETER();
  public final static int TYPE_COMPONENT = packagerEngine.get_CoreObject_TYPE_COMPONENT();
  public final static int TYPE_CPU = packagerEngine.get_CoreObject_TYPE_CPU();
  public final static int TYPE_FAMILY = packagerEngine.get_CoreObject_TYPE_FAMILY();
  public final static int TYPE_FILE = packagerEngine.get_CoreObject_TYPE_FILE();
  public final static int TYPE_FILE_GROUP = packagerEngine.get_CoreObject_TYPE_FILE_GROUP();
  public final static int TYPE_HDL_PARAMETER = packagerEngine.get_CoreObject_TYPE_HDL_PARAMETER();
  public final static int TYPE_LICENSE_KEY = packagerEngine.get_CoreObject_TYPE_LICENSE_KEY();
  public final static int TYPE_MEMORY_MAP = packagerEngine.get_CoreObject_TYPE_MEMORY_MAP();
  public final static int TYPE_PARAMETER_ABSTRACTION = packagerEngine.get_CoreObject_TYPE_PARAMETER_ABSTRACTION();
  public final static int TYPE_PARAMETER_ABSTRACTION_MAP = packagerEngine.get_CoreObject_TYPE_PARAMETER_ABSTRACTION_MAP();
  public final static int TYPE_PARAMETER_DEFINITION = packagerEngine.get_CoreObject_TYPE_PARAMETER_DEFINITION();
  public final static int TYPE_PARAMETER_MAP = packagerEngine.get_CoreObject_TYPE_PARAMETER_MAP();
  public final static int TYPE_PORT = packagerEngine.get_CoreObject_TYPE_PORT();
  public final static int TYPE_PORT_MAP = packagerEngine.get_CoreObject_TYPE_PORT_MAP();
  public final static int TYPE_REGISTER = packagerEngine.get_CoreObject_TYPE_REGISTER();
  public final static int TYPE_REGISTER_PARAMETER = packagerEngine.get_CoreObject_TYPE_REGISTER_PARAMETER();
  public final static int TYPE_SEGMENT = packagerEngine.get_CoreObject_TYPE_SEGMENT();
  public final static int TYPE_SUBCORE = packagerEngine.get_CoreObject_TYPE_SUBCORE();
  public final static int TYPE_SUBSPACE_MAP = packagerEngine.get_CoreObject_TYPE_SUBSPACE_MAP();
  public final static int TYPE_USER_PARAMETER = packagerEngine.get_CoreObject_TYPE_USER_PARAMETER();

  /**
   * Overrides the base's CORE, so the base's getTypeName reports the name of IP_COMPONENT for
   * every CoreObject.
   */
  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_COMPONENT;
  }
}
