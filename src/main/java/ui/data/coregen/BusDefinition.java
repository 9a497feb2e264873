/*
 * Exposes the fields of a native bus definition to the packager UI, and each getter reads straight
 * through packagerEngine with the stored address. Strings and numbers come back as returned. The
 * two VLNV getters wrap the native object in a new non-owning Vlnv, or give null for address 0. A
 * definition made with the no-argument constructor owns its native object, and delete frees it.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native BusDefinition.
 */
public class BusDefinition extends ModelObject {
  private transient long swigCPtr;

  /**
   * The base ModelObject gets the upcast address, while swigCPtr keeps the original for the
   * BusDefinition calls below.
   */
  public BusDefinition(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.BusDefinition_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusDefinition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BusDefinition obj) {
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
        packagerEngine.delete_BusDefinition(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Passes true, so this wrapper owns the new native definition and its delete frees it.
   */
  public BusDefinition() {
    this(packagerEngine.new_BusDefinition(), true);
  }

  public String getCategory() {
    return packagerEngine.BusDefinition_getCategory(swigCPtr);
  }

  public String getDefinitionName() {
    return packagerEngine.BusDefinition_getDefinitionName(swigCPtr);
  }

  public String getDescription() {
    return packagerEngine.BusDefinition_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.BusDefinition_getDisplayName(swigCPtr);
  }

  /**
   * Null when the native call returns address 0; otherwise a new Vlnv that does not own its native
   * object.
   */
  public Vlnv getExtendsVLNV() {
    long cPtr = packagerEngine.BusDefinition_getExtendsVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getFile() {
    return packagerEngine.BusDefinition_getFile(swigCPtr);
  }

  public String getGroup() {
    return packagerEngine.BusDefinition_getGroup(swigCPtr);
  }

  public String getGroupCategory() {
    return packagerEngine.BusDefinition_getGroupCategory(swigCPtr);
  }

  public String getGroupName() {
    return packagerEngine.BusDefinition_getGroupName(swigCPtr);
  }

  /**
   * The value is returned as the native side gives it; no range is checked here.
   */
  public int getMaxMasters() {
    return packagerEngine.BusDefinition_getMaxMasters(swigCPtr);
  }

  public int getMaxSlaves() {
    return packagerEngine.BusDefinition_getMaxSlaves(swigCPtr);
  }

  public String getName() {
    return packagerEngine.BusDefinition_getName(swigCPtr);
  }

  public String getSourcePath() {
    return packagerEngine.BusDefinition_getSourcePath(swigCPtr);
  }

  public Vlnv getVLNV() {
    long cPtr = packagerEngine.BusDefinition_getVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getVendor() {
    return packagerEngine.BusDefinition_getVendor(swigCPtr);
  }

  public String getVersion() {
    return packagerEngine.BusDefinition_getVersion(swigCPtr);
  }

  public String getVlnvKey() {
    return packagerEngine.BusDefinition_getVlnvKey(swigCPtr);
  }

  public String getXmlFile() {
    return packagerEngine.BusDefinition_getXmlFile(swigCPtr);
  }

  /**
   * Tags the object as a bus definition for the UI; BusParameter and AddressSpaceParameter give
   * IP_PARAMETER instead.
   */
  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_BUS_DEFINITION;
  }


  /** The number of ports of the definition. */
  public int getPortCount() {
    return packagerEngine.BusDefinition_getPortCount(swigCPtr);
  }

  /** Whether the definition may not be written, such as one of the installed catalog. */
  public boolean isReadOnly() {
    return packagerEngine.BusDefinition_isReadOnly(swigCPtr);
  }

  /** Reads the definition again from its file. */
  public void refresh() {
    // Returns nothing, so values read before the call must be fetched again to see the reread
    // state.
    packagerEngine.BusDefinition_refresh(swigCPtr);
  }
}
