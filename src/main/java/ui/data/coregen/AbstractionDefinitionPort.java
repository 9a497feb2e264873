/*
 * Gives Java access to one port of an abstraction definition held by the native packager engine:
 * each getter or setter passes the stored native address to a matching engine call and returns its
 * result unchanged. A wrapper either owns its native port, when built by the no-argument
 * constructor, or only borrows it, as the ports list of AbstractionDefinition does; delete frees
 * the native port only in the owning case. Master, slave and monitor values are read separately,
 * and the master and slave direction, presence and width can also be written.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native AbstractionDefinitionPort.
 */
public class AbstractionDefinitionPort extends ModelObject {
  /**
   * The raw address used for every engine call in this class; the base class receives the upcast
   * address instead, so the two need not be equal. Reset to 0 by delete.
   */
  private transient long swigCPtr;

  public AbstractionDefinitionPort(long cPtr, boolean cMemoryOwn) {
    // The upcast runs on the raw address inside the super call, which must come first, so the raw
    // address can only be stored afterwards.
    super(packagerEngine.AbstractionDefinitionPort_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AbstractionDefinitionPort obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AbstractionDefinitionPort obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the native delete, and the method is synchronized, so a
      // repeated or concurrent call cannot free the same port twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_AbstractionDefinitionPort(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this wrapper's address was already 0, so the base part is asked to release
    // itself on every call.
    super.delete();
  }

  /**
   * Creates a fresh native port through the engine and takes ownership of it, so this wrapper is
   * the one that must be deleted to free it.
   */
  public AbstractionDefinitionPort() {
    this(packagerEngine.new_AbstractionDefinitionPort(), true);
  }

  public String getDefaultValue() {
    return packagerEngine.AbstractionDefinitionPort_getDefaultValue(swigCPtr);
  }

  public String getDirection() {
    return packagerEngine.AbstractionDefinitionPort_getDirection(swigCPtr);
  }

  public String getMasterDirection() {
    return packagerEngine.AbstractionDefinitionPort_getMasterDirection(swigCPtr);
  }

  public String getMasterKey() {
    return packagerEngine.AbstractionDefinitionPort_getMasterKey(swigCPtr);
  }

  public String getMasterPresence() {
    return packagerEngine.AbstractionDefinitionPort_getMasterPresence(swigCPtr);
  }

  public String getMasterRequirement() {
    return packagerEngine.AbstractionDefinitionPort_getMasterRequirement(swigCPtr);
  }

  public int getMasterWidth() {
    return packagerEngine.AbstractionDefinitionPort_getMasterWidth(swigCPtr);
  }

  public String getMonitorDirection() {
    return packagerEngine.AbstractionDefinitionPort_getMonitorDirection(swigCPtr);
  }

  public String getMonitorKey() {
    return packagerEngine.AbstractionDefinitionPort_getMonitorKey(swigCPtr);
  }

  public String getMonitorRequirement() {
    return packagerEngine.AbstractionDefinitionPort_getMonitorRequirement(swigCPtr);
  }

  public String getName() {
    return packagerEngine.AbstractionDefinitionPort_getName(swigCPtr);
  }

  public String getSlaveDirection() {
    return packagerEngine.AbstractionDefinitionPort_getSlaveDirection(swigCPtr);
  }

  public String getSlaveKey() {
    return packagerEngine.AbstractionDefinitionPort_getSlaveKey(swigCPtr);
  }

  public String getSlavePresence() {
    return packagerEngine.AbstractionDefinitionPort_getSlavePresence(swigCPtr);
  }

  public String getSlaveRequirement() {
    return packagerEngine.AbstractionDefinitionPort_getSlaveRequirement(swigCPtr);
  }

  public int getSlaveWidth() {
    return packagerEngine.AbstractionDefinitionPort_getSlaveWidth(swigCPtr);
  }

  public boolean isMasterAddress() {
    return packagerEngine.AbstractionDefinitionPort_isMasterAddress(swigCPtr);
  }

  public boolean isMasterClock() {
    return packagerEngine.AbstractionDefinitionPort_isMasterClock(swigCPtr);
  }

  public boolean isMasterData() {
    return packagerEngine.AbstractionDefinitionPort_isMasterData(swigCPtr);
  }

  public boolean isMasterReset() {
    return packagerEngine.AbstractionDefinitionPort_isMasterReset(swigCPtr);
  }

  public void setDescription(String value) {
    packagerEngine.AbstractionDefinitionPort_setDescription(swigCPtr, value);
  }

  public void setMasterDirection(String value) {
    packagerEngine.AbstractionDefinitionPort_setMasterDirection(swigCPtr, value);
  }

  public void setMasterPresence(String value) {
    packagerEngine.AbstractionDefinitionPort_setMasterPresence(swigCPtr, value);
  }

  /**
   * No check on the width happens in Java; zero or negative values reach the engine unchanged.
   */
  public void setMasterWidth(int width) {
    packagerEngine.AbstractionDefinitionPort_setMasterWidth(swigCPtr, width);
  }

  public void setSlaveDirection(String value) {
    packagerEngine.AbstractionDefinitionPort_setSlaveDirection(swigCPtr, value);
  }

  public void setSlavePresence(String value) {
    packagerEngine.AbstractionDefinitionPort_setSlavePresence(swigCPtr, value);
  }

  public void setSlaveWidth(int width) {
    packagerEngine.AbstractionDefinitionPort_setSlaveWidth(swigCPtr, width);
  }

  @Override
  public ObjectType2 getObjectType() {
    // A constant rather than a value read from the native port, so every instance reports the same
    // type whatever its contents.
    return ObjectType.IP_ABSTRACTION_DEFINITION_PORT;
  }
}
