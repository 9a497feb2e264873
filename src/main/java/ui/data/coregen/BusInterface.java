/*
 * Wraps a native bus interface so the UI can read and edit it; almost every method passes this
 * object's native pointer to a packagerEngine call and converts the result. Lookups that may find
 * nothing turn a zero address into null, while lists, Vlnv values and related interfaces come back
 * as wrappers that do not own their native data. The class also joins the UI selection model,
 * reporting its name and one fixed object type. Static helpers convert mode, monitor-type and
 * literacy codes to and from strings, and the int constants for those codes are read from the
 * engine when the class is initialised.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class BusInterface extends ModelObject implements SelectableObject {
  /**
   * Kept apart from the address given to ModelObject so that BusInterface-specific engine calls
   * receive this class's own pointer.
   */
  private transient long swigCPtr;

  public BusInterface(long cPtr, boolean cMemoryOwn) {
    // ModelObject gets the address as converted by BusInterface_SWIGUpcast, along with the
    // ownership flag that delete later tests.
    super(packagerEngine.BusInterface_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
  	// Calls delete when the garbage collector finalises the wrapper, so an owning instance frees
  	// its native object even if delete was never called.
  	this.delete();
  }

  @Override
  public synchronized void delete() {
    // Only an owning wrapper frees the native object. The flag is cleared before freeing, so a
    // repeat call cannot free it twice. The pointer is zeroed in both cases and ModelObject.delete
    // then runs as well.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_BusInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  @Override
  public String getSelectableName(Object arg) {
	    // The argument is ignored and the native name is used.
	    return getName();
  }
	@Override
	public ObjectType2 getObjectType() {
		// Every bus interface reports the same IP_BUS_INTERFACE type, whatever its mode.
		return (ObjectType.IP_BUS_INTERFACE);
	  }

	  @Override
	  public String getTypeName() {
	    return getObjectType().getName();
	  }
    @Override
    public String getInfo(boolean showAll) {
        // showAll changes nothing: both cases give just the name.
        return getName();   
      }

  /**
   * These static conversions need no instance. Each pair maps between the int codes declared below
   * and their strings, and the mapping lives in the engine.
   */
  public static String interfaceModeToString(int aMode) {
    return packagerEngine.BusInterface_interfaceModeToString(aMode);
  }

  public static String ipiMonitorTypeToString(int aType) {
    return packagerEngine.BusInterface_ipiMonitorTypeToString(aType);
  }

  public static String interfaceMonitorTypeToString(int aType) {
    return packagerEngine.BusInterface_interfaceMonitorTypeToString(aType);
  }

  public static int stringToInterfaceMode(String aModeStr) {
    return packagerEngine.BusInterface_stringToInterfaceMode(aModeStr);
  }

  public static int stringToInterfaceMonitorType(String aTypeStr) {
    return packagerEngine.BusInterface_stringToInterfaceMonitorType(aTypeStr);
  }

  public static int stringToIpiMonitorType(String aTypeStr) {
    return packagerEngine.BusInterface_stringToIPIMonitorType(aTypeStr);
  }

  public static String interfaceLiteracyToString(int aLiteracy) {
    return packagerEngine.BusInterface_interfaceLiteracyToString(aLiteracy);
  }

  public static int stringToInterfaceLiteracy(String aLiteracyStr) {
    return packagerEngine.BusInterface_stringToInterfaceLiteracy(aLiteracyStr);
  }

  /**
   * Reads the engine's BUSPARAM_HIP_CAN_EDIT string, a class-level value rather than one per
   * interface.
   */
  public static String getHipCanEditParam() {
    return packagerEngine.get_BusInterface_BUSPARAM_HIP_CAN_EDIT();
  }

  /**
   * The three public constructors create a new native object and take ownership of it, so delete
   * or finalisation frees it.
   */
  public BusInterface() {
    this(packagerEngine.new_BusInterface__SWIG_0(), true);
  }

  public BusInterface(String busName) {
    this(packagerEngine.new_BusInterface__SWIG_1(busName), true);
  }

  /**
   * A null other becomes address zero through getCPtr before it reaches the engine.
   */
  public BusInterface(BusInterface other) {
    this(packagerEngine.new_BusInterface__SWIG_2(BusInterface.getCPtr(other)), true);
  }

  public BusInterface assign(BusInterface other) {
    // Calls the engine's assign with this object and other, then wraps the returned address as
    // non-owning, so deleting the result frees nothing.
    return new BusInterface(packagerEngine.BusInterface_assign(swigCPtr, BusInterface.getCPtr(other)), false);
  }

  @Override
  public int getPackagerObjectType() {
    return packagerEngine.BusInterface_getPackagerObjectType(swigCPtr);
  }

  public ObjectTypeKind getParentObj() {
    // An engine result of zero means there is no parent object and is returned as null.
    long cPtr = packagerEngine.BusInterface_getParentObj(swigCPtr);
    return (cPtr == 0) ? null : new ObjectTypeKind(cPtr, false);
  }

  @Override
  public String getName() {
    return packagerEngine.BusInterface_getName(swigCPtr);
  }

  public void setName(String name) {
    packagerEngine.BusInterface_setName(swigCPtr, name);
  }

  @Override
  public String getDisplayName() {
    return packagerEngine.BusInterface_getDisplayName(swigCPtr);
  }

  public void setDisplayName(String displayName) {
    packagerEngine.BusInterface_setDisplayName(swigCPtr, displayName);
  }

  public String getDescription() {
    return packagerEngine.BusInterface_getDescription(swigCPtr);
  }

  public void setDescription(String description) {
    packagerEngine.BusInterface_setDescription(swigCPtr, description);
  }

  public Vlnv getBusTypeVlnv() {
    // Always wraps the result and never returns null. The Vlnv does not own its native data, so
    // deleting it frees nothing.
    return new Vlnv(packagerEngine.BusInterface_getBusTypeVlnv(swigCPtr), false);
  }

  public void setBusTypeVlnv(Vlnv vlnv) {
    packagerEngine.BusInterface_setBusTypeVlnv(swigCPtr, Vlnv.getCPtr(vlnv));
  }

  public String getBusTypeVendor() {
    return packagerEngine.BusInterface_getBusTypeVendor(swigCPtr);
  }

  public void setBusTypeVendor(String vendor) {
    packagerEngine.BusInterface_setBusTypeVendor(swigCPtr, vendor);
  }

  public String getBusTypeLibrary() {
    return packagerEngine.BusInterface_getBusTypeLibrary(swigCPtr);
  }

  public void setBusTypeLibrary(String library) {
    packagerEngine.BusInterface_setBusTypeLibrary(swigCPtr, library);
  }

  public String getBusTypeName() {
    return packagerEngine.BusInterface_getBusTypeName(swigCPtr);
  }

  public void setBusTypeName(String name) {
    packagerEngine.BusInterface_setBusTypeName(swigCPtr, name);
  }

  public String getAxiType() {
    return packagerEngine.BusInterface_getAxiType(swigCPtr);
  }

  public boolean setAxiProtocol(String protType) {
    // Returns the engine's boolean result for the change, and getAxiProtocol reads the value back.
    return packagerEngine.BusInterface_setAxiProtocol(swigCPtr, protType);
  }

  public String getAxiProtocol() {
    return packagerEngine.BusInterface_getAxiProtocol(swigCPtr);
  }

  public BusInterface getAssociatedClockInterface() {
    // A zero address from the engine becomes null, meaning no associated clock interface.
    long cPtr = packagerEngine.BusInterface_getAssociatedClockInterface__SWIG_0(swigCPtr);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public BusInterface getAssociatedClockInterface(boolean addIfNotExists) {
    // addIfNotExists goes to the engine unchanged; a zero address still becomes null.
    long cPtr = packagerEngine.BusInterface_getAssociatedClockInterface__SWIG_1(swigCPtr, addIfNotExists);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public String getBusTypeVersion() {
    return packagerEngine.BusInterface_getBusTypeVersion(swigCPtr);
  }

  public void setBusTypeVersion(String version) {
    packagerEngine.BusInterface_setBusTypeVersion(swigCPtr, version);
  }

  public Vlnv getAbstractionTypeVlnv() {
    return new Vlnv(packagerEngine.BusInterface_getAbstractionTypeVlnv(swigCPtr), false);
  }

  public void setInterfaceMode(String mode) {
    packagerEngine.BusInterface_setInterfaceMode(swigCPtr, mode);
  }

  public String getMasterAddressSpaceRef() {
    return packagerEngine.BusInterface_getMasterAddressSpaceRef(swigCPtr);
  }

  public String getSlaveMemoryMapRef() {
    return packagerEngine.BusInterface_getSlaveMemoryMapRef(swigCPtr);
  }

  public boolean getConnectionRequired() {
    return packagerEngine.BusInterface_getConnectionRequired(swigCPtr);
  }

  public PortMap getPortMap(String busPort) {
    // Looks up a map by bus-side port name and returns null when the engine returns zero.
    long cPtr = packagerEngine.BusInterface_getPortMap__SWIG_0(swigCPtr, busPort);
    return (cPtr == 0) ? null : new PortMap(cPtr, false);
  }

  public PortMapList getAllPortMap() {
    // The list wrapper does not own its native list, so deleting it does not free that list.
    return new PortMapList(packagerEngine.BusInterface_getAllPortMap(swigCPtr), false);
  }

  public boolean removePortMap(String busPortName) {
    return packagerEngine.BusInterface_removePortMap(swigCPtr, busPortName);
  }

  public boolean removePortMapPhysicalName(String physPortName) {
    // Removes a map by physical port name instead of by bus port name; the boolean comes straight
    // from the engine.
    return packagerEngine.BusInterface_removePortMapPhysicalName(swigCPtr, physPortName);
  }

  public boolean removeAllPortMap() {
    return packagerEngine.BusInterface_removeAllPortMap(swigCPtr);
  }

  public BusParameter addBusParameter(String name) {
    // Null when the engine returns no parameter for the name.
    long cPtr = packagerEngine.BusInterface_addBusParameter(swigCPtr, name);
    return (cPtr == 0) ? null : new BusParameter(cPtr, false);
  }

  public BusParameter getBusParameter(String aName) {
    long cPtr = packagerEngine.BusInterface_getBusParameter__SWIG_0(swigCPtr, aName);
    return (cPtr == 0) ? null : new BusParameter(cPtr, false);
  }

  public BusParameterList getAllBusParameter() {
    return new BusParameterList(packagerEngine.BusInterface_getAllBusParameter(swigCPtr), false);
  }

  public boolean removeBusParameter(String name) {
    return packagerEngine.BusInterface_removeBusParameter(swigCPtr, name);
  }

  public ParameterDefinition findParameterDefinition() {
    long cPtr = packagerEngine.BusInterface_findParameterDefinition(swigCPtr);
    return (cPtr == 0) ? null : new ParameterDefinition(cPtr, false);
  }

  public void evaluateXPathExpressions() {
    packagerEngine.BusInterface_evaluateXPathExpressions(swigCPtr);
  }

  @Override
  public String getEnablementPresence() {
    return packagerEngine.BusInterface_getEnablementPresence(swigCPtr);
  }

  @Override
  public boolean getEnablementValue() {
    return packagerEngine.BusInterface_getEnablementValue(swigCPtr);
  }

  public boolean isContainerBusInterface() {
    return packagerEngine.BusInterface_isContainerBusInterface(swigCPtr);
  }

  public int getInterfaceMode() {
    return packagerEngine.BusInterface_getInterfaceMode(swigCPtr);
  }

  public int getMonitorInterfaceMode() {
    return packagerEngine.BusInterface_getMonitorInterfaceMode(swigCPtr);
  }

  public boolean isBoardAware() {
    return packagerEngine.BusInterface_isBoardAware(swigCPtr);
  }

  /**
   * Each code is fetched from the engine during class initialisation, so loading BusInterface
   * already calls packagerEngine. Compare the results of getInterfaceMode and getMode with these
   * fields rather than with literal numbers.
   */
  public final static int INTERFACE_MODE_MASTER = packagerEngine.get_BusInterface_InterfaceMode_MASTER();
  public final static int INTERFACE_MODE_SLAVE = packagerEngine.get_BusInterface_InterfaceMode_SLAVE();
  public final static int INTERFACE_MODE_SYSTEM = packagerEngine.get_BusInterface_InterfaceMode_SYSTEM();
  public final static int INTERFACE_MODE_MIRRORED_MASTER = packagerEngine.get_BusInterface_InterfaceMode_MIRRORED_MASTER();
  public final static int INTERFACE_MODE_MIRRORED_SLAVE = packagerEngine.get_BusInterface_InterfaceMode_MIRRORED_SLAVE();
  public final static int INTERFACE_MODE_MIRRORED_SYSTEM = packagerEngine.get_BusInterface_InterfaceMode_MIRRORED_SYSTEM();
  public final static int INTERFACE_MODE_MONITOR = packagerEngine.get_BusInterface_InterfaceMode_MONITOR();
  public final static int INTERFACE_MODE_UNKNOWN = packagerEngine.get_BusInterface_InterfaceMode_UNKNOWN();
  public final static int INTERFACE_LITERACY_READ_WRITE = packagerEngine.get_BusInterface_InterfaceLiteracy_READ_WRITE();
  public final static int INTERFACE_LITERACY_READ_ONLY = packagerEngine.get_BusInterface_InterfaceLiteracy_READ_ONLY();
  public final static int INTERFACE_LITERACY_WRITE_ONLY = packagerEngine.get_BusInterface_InterfaceLiteracy_WRITE_ONLY();
  public final static int INTERFACE_LITERACY_UNKNOWN = packagerEngine.get_BusInterface_InterfaceLiteracy_UNKNOWN();
  public final static int INTERFACE_MONITOR_TYPE_MASTER_TYPE = packagerEngine.get_BusInterface_InterfaceMonitorType_MASTER_TYPE();
  public final static int INTERFACE_MONITOR_TYPE_SLAVE_TYPE = packagerEngine.get_BusInterface_InterfaceMonitorType_SLAVE_TYPE();
  public final static int INTERFACE_MONITOR_TYPE_MIRRMASTER_TYPE = packagerEngine.get_BusInterface_InterfaceMonitorType_MIRRMASTER_TYPE();
  public final static int INTERFACE_MONITOR_TYPE_MIRRSLAVE_TYPE = packagerEngine.get_BusInterface_InterfaceMonitorType_MIRRSLAVE_TYPE();
  public final static int INTERFACE_MONITOR_TYPE_SYSTEM_TYPE = packagerEngine.get_BusInterface_InterfaceMonitorType_SYSTEM_TYPE();
  public final static int INTERFACE_MONITOR_TYPE_MIRRSYSTEM_TYPE = packagerEngine.get_BusInterface_InterfaceMonitorType_MIRRSYSTEM_TYPE();
  public final static int INTERFACE_MONITOR_TYPE_UNKNOWN = packagerEngine.get_BusInterface_InterfaceMonitorType_UNKNOWN();

  public Vlnv getBusType() {
    return new Vlnv(packagerEngine.BusInterface_getBusType(swigCPtr), false);
  }

  public Vlnv getAbstractionType() {
    return new Vlnv(packagerEngine.BusInterface_getAbstractionType(swigCPtr), false);
  }

  /**
   * Null when no clock interface is associated.
   */
  public BusInterface getAssociatedClock() {
    long cPtr = packagerEngine.BusInterface_getAssociatedClock(swigCPtr);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public String getEnablementDependency() {
    return packagerEngine.BusInterface_getEnablementDependency(swigCPtr);
  }

  /**
   * One of the INTERFACE_MODE_ codes.
   */
  public int getMode() {
    return packagerEngine.BusInterface_getMode(swigCPtr);
  }

  /**
   * Null when the interface has no parameter of that name.
   */
  public BusParameter getParameter(String name) {
    long cPtr = packagerEngine.BusInterface_getParameter(swigCPtr, name);
    return (cPtr == 0) ? null : new BusParameter(cPtr, false);
  }

  public BusParameterList getParameters() {
    return new BusParameterList(packagerEngine.BusInterface_getParameters(swigCPtr), false);
  }

  public boolean isDisabled() {
    return packagerEngine.BusInterface_isDisabled(swigCPtr);
  }
}
