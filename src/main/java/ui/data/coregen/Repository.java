/*
 * Wraps a native repository entry and forwards each getter and loader to coregenCommon with its
 * own address. The load and collect methods write into a caller's InterfaceGroup or IpList.
 * getCores and both iterator methods return non-owning wrappers, or null on a zero address.
 * toString gives the path, so a repository appears as its path wherever it is turned into text.
 * getObjectType tags it as a core IP repository.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native Repository.
 */
public class Repository extends CoregenObject {
  /**
   * Address of the Repository itself; the base class keeps the upcast address.
   */
  private transient long swigCPtr;

  public Repository(long cPtr, boolean cMemoryOwn) {
    // The upcast address goes to the base class because it may differ from cPtr.
    super(coregenCommon.Repository_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Repository obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Repository obj) {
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
        // Runs only for an owning wrapper; wrappers from Repositories lookups are built
        // non-owning, so deleting them only zeros the address.
        coregenCommon.delete_Repository(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The base delete runs after the address is zeroed, whether or not this wrapper owned the
    // object.
    super.delete();
  }

  public void collectInterfaceGroups(InterfaceGroup interfaceGroup) {
    coregenCommon.Repository_collectInterfaceGroups(swigCPtr, InterfaceGroup.getCPtr(interfaceGroup));
  }

  public void collectInterfaces(InterfaceGroup interfaceGroup) {
    coregenCommon.Repository_collectInterfaces(swigCPtr, InterfaceGroup.getCPtr(interfaceGroup));
  }

  public void collectIps(IpList ipList) {
    coregenCommon.Repository_collectIps(swigCPtr, IpList.getCPtr(ipList));
  }

  public CoreIterator getCores() {
    long cPtr = coregenCommon.Repository_getCores(swigCPtr);
    // Non-owning iterator; the Java wrapper never frees it, and a zero address gives null.
    return (cPtr == 0) ? null : new CoreIterator(cPtr, false);
  }

  public String getErrorMessage() {
    return coregenCommon.Repository_getErrorMessage(swigCPtr);
  }

  public String getInvalidReason() {
    return coregenCommon.Repository_getInvalidReason(swigCPtr);
  }

  public IpIterator getIpIterator() {
    long cPtr = coregenCommon.Repository_getIpIterator(swigCPtr);
    return (cPtr == 0) ? null : new IpIterator(cPtr, false);
  }

  public String getKey() {
    return coregenCommon.Repository_getKey(swigCPtr);
  }

  public String getLocation() {
    return coregenCommon.Repository_getLocation(swigCPtr);
  }

  public String getName() {
    return coregenCommon.Repository_getName(swigCPtr);
  }

  public String getPath() {
    return coregenCommon.Repository_getPath(swigCPtr);
  }

  public String getRepositoryPath() {
    return coregenCommon.Repository_getRepositoryPath(swigCPtr);
  }

  public String getRootPath() {
    return coregenCommon.Repository_getRootPath(swigCPtr);
  }

  public String getType() {
    return coregenCommon.Repository_getType(swigCPtr);
  }

  public String getTypeName() {
    return coregenCommon.Repository_getTypeName(swigCPtr);
  }

  public IpIterator ipIterator() {
    long cPtr = coregenCommon.Repository_ipIterator(swigCPtr);
    // Wraps the address returned by Repository_ipIterator the same way as getIpIterator does,
    // without ownership.
    return (cPtr == 0) ? null : new IpIterator(cPtr, false);
  }

  public boolean isValid() {
    return coregenCommon.Repository_isValid(swigCPtr);
  }

  public void loadInterfaces(InterfaceGroup interfaceGroup) {
    coregenCommon.Repository_loadInterfaces(swigCPtr, InterfaceGroup.getCPtr(interfaceGroup));
  }

  public void loadIps(IpList ipList) {
    coregenCommon.Repository_loadIps(swigCPtr, IpList.getCPtr(ipList));
  }

  /**
   * The repository's path, as the lists and trees that show a repository give it.
   */
  @Override
  public String toString() {
    // Each call asks the native side again, so the text follows the repository's current path.
    return getPath();
  }

  @Override
  public ObjectType2 getObjectType() {
    // Constant tag, independent of the native state.
    return ObjectType.CORE_IP_REPOSITORY;
  }
}
