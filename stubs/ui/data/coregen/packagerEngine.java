/*
 * Gives Java bodies to the packager model's SWIG-generated JNI entry points, which in the engine
 * are native methods working on C++ objects. Here, each call reads or writes keyed entries in
 * EngineStore, or in EnginePackager for component values. A getter therefore returns only what a
 * matching setter, a new_ call or a component load has put under the same handle and key. Catalog
 * getters hand out descriptors that `descriptor` caches per key. Facet-based PropertyCollector
 * calls turn a descriptor's name into the store key through `field`.
 */
package ui.data.coregen;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null). A packager
 * object's property is its name; a facet's value is the field that its name gives (display_name:
 * DisplayName); a component's values are set and its component.xml read by
 * {@link enginestub.EnginePackager}.
 */
public class packagerEngine
{
    public static long get_BusDefinitionFacets_CLASS() {
        return 5L;
    }
    public static long get_BusDefinitionFacets_DESCRIPTION() {
        return 3L;
    }
    public static long get_BusDefinitionFacets_DIRECT_CONNECTION() {
        return 15L;
    }
    public static long get_BusDefinitionFacets_DISPLAY_NAME() {
        return 4L;
    }
    public static long get_BusDefinitionFacets_EXTENDS_LIBRARY() {
        return 9L;
    }
    public static long get_BusDefinitionFacets_EXTENDS_NAME() {
        return 10L;
    }
    public static long get_BusDefinitionFacets_EXTENDS_VENDOR() {
        return 8L;
    }
    public static long get_BusDefinitionFacets_EXTENDS_VERSION() {
        return 11L;
    }
    public static long get_BusDefinitionFacets_EXTENDS_VLNV() {
        return 12L;
    }
    public static long get_BusDefinitionFacets_IS_ADDRESSABLE() {
        return 16L;
    }
    public static long get_BusDefinitionFacets_LIBRARY() {
        return 0L;
    }
    public static long get_BusDefinitionFacets_MAX_MASTERS() {
        return 13L;
    }
    public static long get_BusDefinitionFacets_MAX_SLAVES() {
        return 14L;
    }
    public static long get_BusDefinitionFacets_NAME() {
        return 1L;
    }
    public static long get_BusDefinitionFacets_SYSTEM_GROUP_NAMES() {
        return 17L;
    }
    public static long get_BusDefinitionFacets_VENDOR() {
        return 6L;
    }
    public static long get_BusDefinitionFacets_VERSION() {
        return 7L;
    }
    public static long get_BusDefinitionFacets_VLNV() {
        return 2L;
    }
    public static long get_BusDefinitionFacets_XML_FILE_NAME() {
        return 18L;
    }

    public static long BusInterface_addBusParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BusInterface_assign(long jarg1, long jarg2) {
        return 0L;
    }
    public static void BusInterface_evaluateXPathExpressions(long jarg1) {
    }
    public static long BusInterface_findParameterDefinition(long jarg1) {
        return 0L;
    }
    public static long BusInterface_getAbstractionTypeVlnv(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AbstractionTypeVlnv"));
    }
    public static long BusInterface_getAllBusParameter(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllBusParameter"));
    }
    public static long BusInterface_getAllPortMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllPortMap"));
    }
    public static long BusInterface_getAssociatedClockInterface__SWIG_0(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AssociatedClockInterface"));
    }
    public static long BusInterface_getAssociatedClockInterface__SWIG_1(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AssociatedClockInterface" + "/" + jarg2));
    }
    public static String BusInterface_getAxiProtocol(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "AxiProtocol"));
    }
    public static String BusInterface_getAxiType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "AxiType"));
    }
    public static long BusInterface_getBusParameter__SWIG_0(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusParameter" + "/" + jarg2));
    }
    public static String BusInterface_getBusTypeLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusTypeLibrary"));
    }
    public static String BusInterface_getBusTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusTypeName"));
    }
    public static String BusInterface_getBusTypeVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusTypeVendor"));
    }
    public static String BusInterface_getBusTypeVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusTypeVersion"));
    }
    public static long BusInterface_getBusTypeVlnv(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusTypeVlnv"));
    }
    public static boolean BusInterface_getConnectionRequired(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConnectionRequired"));
    }
    public static String BusInterface_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String BusInterface_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String BusInterface_getEnablementPresence(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementPresence"));
    }
    public static boolean BusInterface_getEnablementValue(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EnablementValue"));
    }
    public static int BusInterface_getInterfaceMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InterfaceMode"));
    }
    public static String BusInterface_getMasterAddressSpaceRef(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MasterAddressSpaceRef"));
    }
    public static int BusInterface_getMonitorInterfaceMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MonitorInterfaceMode"));
    }
    public static String BusInterface_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int BusInterface_getPackagerObjectType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PackagerObjectType"));
    }
    public static long BusInterface_getParentObj(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentObj"));
    }
    public static long BusInterface_getPortMap__SWIG_0(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortMap" + "/" + jarg2));
    }
    public static String BusInterface_getSlaveMemoryMapRef(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SlaveMemoryMapRef"));
    }
    public static String BusInterface_interfaceLiteracyToString(int jarg1) {
        return "";
    }
    /**
     * Every conversion between an interface enum and its text answers an empty string or 0 here,
     * whatever the input. The string-to-enum calls therefore never give one of the InterfaceMode
     * constants below, which run from 1 to 8.
     */
    public static String BusInterface_interfaceModeToString(int jarg1) {
        return "";
    }
    public static String BusInterface_interfaceMonitorTypeToString(int jarg1) {
        return "";
    }
    public static String BusInterface_ipiMonitorTypeToString(int jarg1) {
        return "";
    }
    public static boolean BusInterface_isBoardAware(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BoardAware"));
    }
    public static boolean BusInterface_isContainerBusInterface(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ContainerBusInterface"));
    }
    public static boolean BusInterface_removeAllPortMap(long jarg1) {
        return false;
    }
    public static boolean BusInterface_removeBusParameter(long jarg1, String jarg2) {
        return false;
    }
    public static boolean BusInterface_removePortMap(long jarg1, String jarg2) {
        return false;
    }
    public static boolean BusInterface_removePortMapPhysicalName(long jarg1, String jarg2) {
        return false;
    }
    public static boolean BusInterface_setAxiProtocol(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "AxiProtocol", jarg2);
        return false;
    }
    public static void BusInterface_setBusTypeLibrary(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "BusTypeLibrary", jarg2);
    }
    public static void BusInterface_setBusTypeName(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "BusTypeName", jarg2);
    }
    public static void BusInterface_setBusTypeVendor(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "BusTypeVendor", jarg2);
    }
    public static void BusInterface_setBusTypeVersion(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "BusTypeVersion", jarg2);
    }
    public static void BusInterface_setBusTypeVlnv(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "BusTypeVlnv", jarg2);
    }
    public static void BusInterface_setDescription(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Description", jarg2);
    }
    public static void BusInterface_setDisplayName(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "DisplayName", jarg2);
    }
    public static void BusInterface_setInterfaceMode(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "InterfaceMode", jarg2);
    }
    public static void BusInterface_setName(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Name", jarg2);
    }
    public static int BusInterface_stringToInterfaceLiteracy(String jarg1) {
        return 0;
    }
    public static int BusInterface_stringToInterfaceMode(String jarg1) {
        return 0;
    }
    public static int BusInterface_stringToInterfaceMonitorType(String jarg1) {
        return 0;
    }
    public static int BusInterface_stringToIPIMonitorType(String jarg1) {
        return 0;
    }
    public static void delete_BusInterface(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String get_BusInterface_BUSPARAM_HIP_CAN_EDIT() {
        return "BusInterface_BUSPARAM_HIP_CAN_EDIT";
    }
    public static int get_BusInterface_InterfaceLiteracy_READ_ONLY() {
        return 10;
    }
    public static int get_BusInterface_InterfaceLiteracy_READ_WRITE() {
        return 9;
    }
    public static int get_BusInterface_InterfaceLiteracy_UNKNOWN() {
        return 12;
    }
    public static int get_BusInterface_InterfaceLiteracy_WRITE_ONLY() {
        return 11;
    }
    public static int get_BusInterface_InterfaceMode_MASTER() {
        return 1;
    }
    public static int get_BusInterface_InterfaceMode_MIRRORED_MASTER() {
        return 4;
    }
    public static int get_BusInterface_InterfaceMode_MIRRORED_SLAVE() {
        return 5;
    }
    public static int get_BusInterface_InterfaceMode_MIRRORED_SYSTEM() {
        return 6;
    }
    public static int get_BusInterface_InterfaceMode_MONITOR() {
        return 7;
    }
    public static int get_BusInterface_InterfaceMode_SLAVE() {
        return 2;
    }
    public static int get_BusInterface_InterfaceMode_SYSTEM() {
        return 3;
    }
    public static int get_BusInterface_InterfaceMode_UNKNOWN() {
        return 8;
    }
    public static int get_BusInterface_InterfaceMonitorType_MASTER_TYPE() {
        return 13;
    }
    public static int get_BusInterface_InterfaceMonitorType_MIRRMASTER_TYPE() {
        return 15;
    }
    public static int get_BusInterface_InterfaceMonitorType_MIRRSLAVE_TYPE() {
        return 16;
    }
    public static int get_BusInterface_InterfaceMonitorType_MIRRSYSTEM_TYPE() {
        return 18;
    }
    public static int get_BusInterface_InterfaceMonitorType_SLAVE_TYPE() {
        return 14;
    }
    public static int get_BusInterface_InterfaceMonitorType_SYSTEM_TYPE() {
        return 17;
    }
    public static int get_BusInterface_InterfaceMonitorType_UNKNOWN() {
        return 19;
    }
    public static long new_BusInterface__SWIG_0() {
        return EngineStore.create("BusInterface");
    }
    /**
     * The name argument is ignored, so this gives a blank BusInterface just like the no-argument
     * overload. A SWIG constructor wrapper passes its argument to the C++ constructor instead.
     */
    public static long new_BusInterface__SWIG_1(String jarg1) {
        return EngineStore.create("BusInterface");
    }
    /**
     * The source handle is ignored, so nothing is copied from it and the result is an empty entry.
     * The engine builds the new interface from the object it is given.
     */
    public static long new_BusInterface__SWIG_2(long jarg1) {
        return EngineStore.create("BusInterface");
    }

    public static long BusInterfaceFacetEnumContainer_find(String jarg1, boolean jarg2) {
        return 0L;
    }
    public static long BusInterfaceFacetEnumContainer_get(long jarg1) {
        return 0L;
    }
    public static int BusInterfaceFacetEnumContainer_size() {
        return 0;
    }
    public static long new_BusInterfaceFacetEnumContainer() {
        return EngineStore.create("BusInterfaceFacetEnumContainer");
    }

    /**
     * SWIG emits set_ and get_ pairs for variables it wraps, and a set_ call assigns the variable.
     * Here the set_BusDefinitionFacets_ calls have empty bodies, so the matching get_ calls above
     * keep returning their fixed numbers.
     */
    public static void set_BusDefinitionFacets_CLASS(long jarg1) {
    }
    public static void set_BusDefinitionFacets_DESCRIPTION(long jarg1) {
    }
    public static void set_BusDefinitionFacets_DISPLAY_NAME(long jarg1) {
    }
    public static void set_BusDefinitionFacets_LIBRARY(long jarg1) {
    }
    public static void set_BusDefinitionFacets_NAME(long jarg1) {
    }
    public static void set_BusDefinitionFacets_VLNV(long jarg1) {
    }

    /**
     * The native SWIG upcast converts a derived C++ pointer to its base pointer, and that
     * conversion can change the address. This stub returns the handle unchanged, so base and
     * derived views share one EngineStore entry and see the same stored values.
     */
    public static long AbstractionDefinition_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String AbstractionDefinition_getBusType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusType"));
    }
    public static String AbstractionDefinition_getBusTypeKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusTypeKey"));
    }
    public static String AbstractionDefinition_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String AbstractionDefinition_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long AbstractionDefinition_getPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ports"));
    }
    public static long AbstractionDefinition_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    public static void delete_AbstractionDefinition(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AbstractionDefinitionPort_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String AbstractionDefinitionPort_getDefaultValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultValue"));
    }
    public static String AbstractionDefinitionPort_getDirection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Direction"));
    }
    public static String AbstractionDefinitionPort_getMasterDirection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MasterDirection"));
    }
    public static String AbstractionDefinitionPort_getMasterKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MasterKey"));
    }
    public static String AbstractionDefinitionPort_getMasterPresence(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MasterPresence"));
    }
    public static String AbstractionDefinitionPort_getMasterRequirement(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MasterRequirement"));
    }
    public static int AbstractionDefinitionPort_getMasterWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MasterWidth"));
    }
    public static String AbstractionDefinitionPort_getMonitorDirection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MonitorDirection"));
    }
    public static String AbstractionDefinitionPort_getMonitorKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MonitorKey"));
    }
    public static String AbstractionDefinitionPort_getMonitorRequirement(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MonitorRequirement"));
    }
    public static String AbstractionDefinitionPort_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String AbstractionDefinitionPort_getSlaveDirection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SlaveDirection"));
    }
    public static String AbstractionDefinitionPort_getSlaveKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SlaveKey"));
    }
    public static String AbstractionDefinitionPort_getSlavePresence(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SlavePresence"));
    }
    public static String AbstractionDefinitionPort_getSlaveRequirement(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SlaveRequirement"));
    }
    public static int AbstractionDefinitionPort_getSlaveWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlaveWidth"));
    }
    public static boolean AbstractionDefinitionPort_isMasterAddress(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MasterAddress"));
    }
    public static boolean AbstractionDefinitionPort_isMasterClock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MasterClock"));
    }
    public static boolean AbstractionDefinitionPort_isMasterData(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MasterData"));
    }
    public static boolean AbstractionDefinitionPort_isMasterReset(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MasterReset"));
    }
    /**
     * The description is dropped, and no AbstractionDefinitionPort getter reads one back.
     */
    public static void AbstractionDefinitionPort_setDescription(long jarg1, String jarg2) {
    }
    public static void AbstractionDefinitionPort_setDefaultValue(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "DefaultValue", jarg2);
    }
    public static void AbstractionDefinitionPort_setMasterAddress(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "MasterAddress", jarg2);
    }
    public static void AbstractionDefinitionPort_setMasterClock(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "MasterClock", jarg2);
    }
    public static void AbstractionDefinitionPort_setMasterData(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "MasterData", jarg2);
    }
    public static void AbstractionDefinitionPort_setMasterReset(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "MasterReset", jarg2);
    }
    /**
     * The direction, presence and width setters for master and slave have empty bodies. The
     * matching getters keep returning whatever was stored earlier, or the neutral value if nothing
     * was.
     */
    public static void AbstractionDefinitionPort_setMasterDirection(long jarg1, String jarg2) {
    }
    public static void AbstractionDefinitionPort_setMasterPresence(long jarg1, String jarg2) {
    }
    public static void AbstractionDefinitionPort_setMasterWidth(long jarg1, int jarg2) {
    }
    public static void AbstractionDefinitionPort_setSlaveDirection(long jarg1, String jarg2) {
    }
    public static void AbstractionDefinitionPort_setSlavePresence(long jarg1, String jarg2) {
    }
    public static void AbstractionDefinitionPort_setSlaveWidth(long jarg1, int jarg2) {
    }
    public static void delete_AbstractionDefinitionPort(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_AbstractionDefinitionPort() {
        return EngineStore.create("AbstractionDefinitionPort");
    }

    public static long AbstractionDefinitionTransactional_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_AbstractionDefinitionTransactional(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AbstractionDefinitionWire_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_AbstractionDefinitionWire(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AddressBank_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_AddressBank(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AddressBlock_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long AddressBlock_getModel(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Model"));
    }
    public static String AddressBlock_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long AddressBlock_getParameters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameters"));
    }
    public static long AddressBlock_getRegisters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Registers"));
    }
    public static void delete_AddressBlock(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_AddressBlock() {
        return EngineStore.create("AddressBlock");
    }

    public static long AddressBlockColumn_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_AddressBlockColumn(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AddressBlockColumns_accessColumn() {
        return descriptor("AddressBlockColumns_accessColumn", "access");
    }
    public static long AddressBlockColumns_baseAddressColumn() {
        return descriptor("AddressBlockColumns_baseAddressColumn", "base_address");
    }
    public static long AddressBlockColumns_descriptionColumn() {
        return descriptor("AddressBlockColumns_descriptionColumn", "description");
    }
    public static long AddressBlockColumns_displayNameColumn() {
        return descriptor("AddressBlockColumns_displayNameColumn", "display_name");
    }
    public static long AddressBlockColumns_endAddressColumn() {
        return descriptor("AddressBlockColumns_endAddressColumn", "end_address");
    }
    public static long AddressBlockColumns_isPresentColumn() {
        return descriptor("AddressBlockColumns_isPresentColumn", "is_present");
    }
    public static long AddressBlockColumns_memoryMapColumn() {
        return descriptor("AddressBlockColumns_memoryMapColumn", "memory_map");
    }
    public static long AddressBlockColumns_nameColumn() {
        return descriptor("AddressBlockColumns_nameColumn", "name");
    }
    public static long AddressBlockColumns_offsetColumn() {
        return descriptor("AddressBlockColumns_offsetColumn", "offset");
    }
    public static long AddressBlockColumns_parameterCountColumn() {
        return descriptor("AddressBlockColumns_parameterCountColumn", "parameter_count");
    }
    public static long AddressBlockColumns_rangeColumn() {
        return descriptor("AddressBlockColumns_rangeColumn", "range");
    }
    public static long AddressBlockColumns_registerCountColumn() {
        return descriptor("AddressBlockColumns_registerCountColumn", "register_count");
    }
    public static long AddressBlockColumns_resetValueColumn() {
        return descriptor("AddressBlockColumns_resetValueColumn", "reset_value");
    }
    public static long AddressBlockColumns_sizeColumn() {
        return descriptor("AddressBlockColumns_sizeColumn", "size");
    }
    public static long AddressBlockColumns_typeIdentifierColumn() {
        return descriptor("AddressBlockColumns_typeIdentifierColumn", "type_identifier");
    }
    public static long AddressBlockColumns_usageColumn() {
        return descriptor("AddressBlockColumns_usageColumn", "usage");
    }
    public static long AddressBlockColumns_vendorExtensionsColumn() {
        return descriptor("AddressBlockColumns_vendorExtensionsColumn", "vendor_extensions");
    }
    public static long AddressBlockColumns_volatileColumn() {
        return descriptor("AddressBlockColumns_volatileColumn", "volatile");
    }
    public static long AddressBlockColumns_widthColumn() {
        return descriptor("AddressBlockColumns_widthColumn", "width");
    }
    public static void delete_AddressBlockColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AddressBlockParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long AddressBlockParameter_getAddressBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressBlock"));
    }
    public static void delete_AddressBlockParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_AddressBlockParameter() {
        return EngineStore.create("AddressBlockParameter");
    }

    public static long AddressBlockParameterColumn_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_AddressBlockParameterColumn(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AddressBlockParameterColumns_addressBlockInstanceRefColumn() {
        return descriptor("AddressBlockParameterColumns_addressBlockInstanceRefColumn", "address_block_instance_ref");
    }
    public static long AddressBlockParameterColumns_bitStringLiteralColumn() {
        return descriptor("AddressBlockParameterColumns_bitStringLiteralColumn", "bit_string_literal");
    }
    public static long AddressBlockParameterColumns_childrenRefColumn() {
        return descriptor("AddressBlockParameterColumns_childrenRefColumn", "children_ref");
    }
    public static long AddressBlockParameterColumns_descriptionColumn() {
        return descriptor("AddressBlockParameterColumns_descriptionColumn", "description");
    }
    public static long AddressBlockParameterColumns_disabledColumn() {
        return descriptor("AddressBlockParameterColumns_disabledColumn", "disabled");
    }
    public static long AddressBlockParameterColumns_displayNameColumn() {
        return descriptor("AddressBlockParameterColumns_displayNameColumn", "display_name");
    }
    public static long AddressBlockParameterColumns_editableColumn() {
        return descriptor("AddressBlockParameterColumns_editableColumn", "editable");
    }
    public static long AddressBlockParameterColumns_lengthResolveColumn() {
        return descriptor("AddressBlockParameterColumns_lengthResolveColumn", "length_resolve");
    }
    public static long AddressBlockParameterColumns_maximumColumn() {
        return descriptor("AddressBlockParameterColumns_maximumColumn", "maximum");
    }
    public static long AddressBlockParameterColumns_minimumColumn() {
        return descriptor("AddressBlockParameterColumns_minimumColumn", "minimum");
    }
    public static long AddressBlockParameterColumns_nameColumn() {
        return descriptor("AddressBlockParameterColumns_nameColumn", "name");
    }
    public static long AddressBlockParameterColumns_propOfRefIdColumn() {
        return descriptor("AddressBlockParameterColumns_propOfRefIdColumn", "prop_of_ref_id");
    }
    public static long AddressBlockParameterColumns_valueColumn() {
        return descriptor("AddressBlockParameterColumns_valueColumn", "value");
    }
    public static long AddressBlockParameterColumns_valueFormatColumn() {
        return descriptor("AddressBlockParameterColumns_valueFormatColumn", "value_format");
    }
    public static long AddressBlockParameterColumns_valueIdColumn() {
        return descriptor("AddressBlockParameterColumns_valueIdColumn", "value_id");
    }
    public static long AddressBlockParameterColumns_valueMaxLengthColumn() {
        return descriptor("AddressBlockParameterColumns_valueMaxLengthColumn", "value_max_length");
    }
    public static long AddressBlockParameterColumns_valueMinLengthColumn() {
        return descriptor("AddressBlockParameterColumns_valueMinLengthColumn", "value_min_length");
    }
    public static long AddressBlockParameterColumns_valueResolveColumn() {
        return descriptor("AddressBlockParameterColumns_valueResolveColumn", "value_resolve");
    }
    public static long AddressBlockParameterColumns_valueTypeColumn() {
        return descriptor("AddressBlockParameterColumns_valueTypeColumn", "value_type");
    }
    public static long AddressBlockParameterColumns_visibilityColumn() {
        return descriptor("AddressBlockParameterColumns_visibilityColumn", "visibility");
    }
    public static long AddressBlockParameterColumns_zeroAddressBlockSizeColumn() {
        return descriptor("AddressBlockParameterColumns_zeroAddressBlockSizeColumn", "zero_address_block_size");
    }
    public static void delete_AddressBlockParameterColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AddressSpace_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String AddressSpace_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long AddressSpace_getParameters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameters"));
    }
    public static long AddressSpace_getSegments(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Segments"));
    }
    public static void delete_AddressSpace(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_AddressSpace() {
        return EngineStore.create("AddressSpace");
    }

    /**
     * `add` has an empty body and `get` always answers handle 0. `size` counts only what reached
     * the entry through EngineStore by some other route. The same holds for every other list class
     * in this file.
     */
    public static void AddressSpaceList_add(long jarg1, long jarg2) {
    }
    public static long AddressSpaceList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int AddressSpaceList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_AddressSpaceList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AddressSpaceParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long AddressSpaceParameter_getAddressSpace(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressSpace"));
    }
    public static void delete_AddressSpaceParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_AddressSpaceParameter() {
        return EngineStore.create("AddressSpaceParameter");
    }

    public static long AddressSpaceSegment_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_AddressSpaceSegment(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BaseDefinition_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_BaseDefinition(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BusAbstractionPort_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_BusAbstractionPort(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BusColumns_abstractionLibraryColumn() {
        return descriptor("BusColumns_abstractionLibraryColumn", "abstraction_library");
    }
    public static long BusColumns_abstractionNameColumn() {
        return descriptor("BusColumns_abstractionNameColumn", "abstraction_name");
    }
    public static long BusColumns_abstractionTypeColumn() {
        return descriptor("BusColumns_abstractionTypeColumn", "abstraction_type");
    }
    public static long BusColumns_abstractionVendorColumn() {
        return descriptor("BusColumns_abstractionVendorColumn", "abstraction_vendor");
    }
    public static long BusColumns_abstractionVersionColumn() {
        return descriptor("BusColumns_abstractionVersionColumn", "abstraction_version");
    }
    public static long BusColumns_addressSpaceColumn() {
        return descriptor("BusColumns_addressSpaceColumn", "address_space");
    }
    public static long BusColumns_associatedClockColumn() {
        return descriptor("BusColumns_associatedClockColumn", "associated_clock");
    }
    public static long BusColumns_associatedResetColumn() {
        return descriptor("BusColumns_associatedResetColumn", "associated_reset");
    }
    public static long BusColumns_bitSteeringColumn() {
        return descriptor("BusColumns_bitSteeringColumn", "bit_steering");
    }
    public static long BusColumns_bitsInLauColumn() {
        return descriptor("BusColumns_bitsInLauColumn", "bits_in_lau");
    }
    public static long BusColumns_boardAwareColumn() {
        return descriptor("BusColumns_boardAwareColumn", "board_aware");
    }
    public static long BusColumns_boardInterfaceColumn() {
        return descriptor("BusColumns_boardInterfaceColumn", "board_interface");
    }
    public static long BusColumns_busTypeColumn() {
        return descriptor("BusColumns_busTypeColumn", "bus_type");
    }
    public static long BusColumns_busTypeLibraryColumn() {
        return descriptor("BusColumns_busTypeLibraryColumn", "bus_type_library");
    }
    public static long BusColumns_busTypeNameColumn() {
        return descriptor("BusColumns_busTypeNameColumn", "bus_type_name");
    }
    public static long BusColumns_busTypeVendorColumn() {
        return descriptor("BusColumns_busTypeVendorColumn", "bus_type_vendor");
    }
    public static long BusColumns_busTypeVersionColumn() {
        return descriptor("BusColumns_busTypeVersionColumn", "bus_type_version");
    }
    public static long BusColumns_connectionRequiredColumn() {
        return descriptor("BusColumns_connectionRequiredColumn", "connection_required");
    }
    public static long BusColumns_descriptionColumn() {
        return descriptor("BusColumns_descriptionColumn", "description");
    }
    public static long BusColumns_displayNameColumn() {
        return descriptor("BusColumns_displayNameColumn", "display_name");
    }
    public static long BusColumns_enablementColumn() {
        return descriptor("BusColumns_enablementColumn", "enablement");
    }
    public static long BusColumns_endiannessColumn() {
        return descriptor("BusColumns_endiannessColumn", "endianness");
    }
    public static long BusColumns_frequencyColumn() {
        return descriptor("BusColumns_frequencyColumn", "frequency");
    }
    public static long BusColumns_interfaceModeColumn() {
        return descriptor("BusColumns_interfaceModeColumn", "interface_mode");
    }
    public static long BusColumns_memoryMapColumn() {
        return descriptor("BusColumns_memoryMapColumn", "memory_map");
    }
    public static long BusColumns_nameColumn() {
        return descriptor("BusColumns_nameColumn", "name");
    }
    public static long BusColumns_parametersColumn() {
        return descriptor("BusColumns_parametersColumn", "parameters");
    }
    public static long BusColumns_portMapsColumn() {
        return descriptor("BusColumns_portMapsColumn", "port_maps");
    }
    public static long BusColumns_slaveBridgeColumn() {
        return descriptor("BusColumns_slaveBridgeColumn", "slave_bridge");
    }
    public static void delete_BusColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BusDefinition_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String BusDefinition_getCategory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Category"));
    }
    public static String BusDefinition_getDefinitionName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefinitionName"));
    }
    public static String BusDefinition_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String BusDefinition_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long BusDefinition_getExtendsVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ExtendsVLNV"));
    }
    public static String BusDefinition_getFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "File"));
    }
    public static String BusDefinition_getGroup(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Group"));
    }
    public static String BusDefinition_getGroupCategory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupCategory"));
    }
    public static String BusDefinition_getGroupName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupName"));
    }
    public static int BusDefinition_getMaxMasters(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxMasters"));
    }
    public static int BusDefinition_getMaxSlaves(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxSlaves"));
    }
    public static String BusDefinition_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String BusDefinition_getSourcePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourcePath"));
    }
    public static long BusDefinition_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    public static String BusDefinition_getVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vendor"));
    }
    public static String BusDefinition_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static String BusDefinition_getVlnvKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VlnvKey"));
    }
    public static String BusDefinition_getXmlFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "XmlFile"));
    }
    public static void delete_BusDefinition(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_BusDefinition() {
        return EngineStore.create("BusDefinition");
    }

    public static void BusDefinition2_add(long jarg1, long jarg2) {
    }
    public static void BusDefinition2_addPort(long jarg1, long jarg2) {
    }
    public static long BusDefinition2_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int BusDefinition2_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_BusDefinition2(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_BusDefinition2() {
        return EngineStore.create("BusDefinition2");
    }

    public static long BusInterface_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long BusInterface_getAbstractionType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AbstractionType"));
    }
    public static long BusInterface_getAssociatedClock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AssociatedClock"));
    }
    public static long BusInterface_getBusType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusType"));
    }
    public static String BusInterface_getEnablementDependency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementDependency"));
    }
    public static int BusInterface_getMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Mode"));
    }
    /**
     * The name argument plays no part in the key, so every name gives the single value stored
     * under Parameter. The Component2 lookups by name for bus interface, file group, license
     * feature, parameter, port and user parameter work the same way, and so does
     * UserParameterList_getParamValue.
     */
    public static long BusInterface_getParameter(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameter"));
    }
    public static long BusInterface_getParameters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameters"));
    }
    public static boolean BusInterface_isDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Disabled"));
    }

    public static long BusParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void BusParameter_collectChoices(long jarg1, long jarg2) {
    }
    public static long BusParameter_getBusInterface(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusInterface"));
    }
    public static String BusParameter_getCategory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Category"));
    }
    public static String BusParameter_getChoiceSource(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ChoiceSource"));
    }
    public static String BusParameter_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String BusParameter_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static void BusParameter_getEnumValues(long jarg1, long jarg2) {
    }
    public static String BusParameter_getExtra1(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra1"));
    }
    public static String BusParameter_getExtra10(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra10"));
    }
    public static String BusParameter_getExtra2(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra2"));
    }
    public static String BusParameter_getExtra3(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra3"));
    }
    public static String BusParameter_getExtra4(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra4"));
    }
    public static String BusParameter_getExtra5(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra5"));
    }
    public static String BusParameter_getExtra6(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra6"));
    }
    public static String BusParameter_getExtra7(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra7"));
    }
    public static String BusParameter_getExtra8(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra8"));
    }
    public static String BusParameter_getExtra9(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Extra9"));
    }
    public static String BusParameter_getFormat(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Format"));
    }
    public static String BusParameter_getGroup(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Group"));
    }
    public static String BusParameter_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static double BusParameter_getOrder(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Order"));
    }
    public static String BusParameter_getParamType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParamType"));
    }
    public static String BusParameter_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }
    public static String BusParameter_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static String BusParameter_getValueSource(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueSource"));
    }
    public static boolean BusParameter_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    /**
     * The BusParameter setters have empty bodies, so the getters above never reflect a value set
     * through them.
     */
    public static void BusParameter_setCategory(long jarg1, String jarg2) {
    }
    public static void BusParameter_setDescription(long jarg1, String jarg2) {
    }
    public static void BusParameter_setDisplayName(long jarg1, String jarg2) {
    }
    public static void BusParameter_setEnumValues(long jarg1, long jarg2) {
    }
    public static void BusParameter_setExtra1(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra10(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra2(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra3(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra4(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra5(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra6(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra7(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra8(long jarg1, String jarg2) {
    }
    public static void BusParameter_setExtra9(long jarg1, String jarg2) {
    }
    public static void BusParameter_setFormat(long jarg1, String jarg2) {
    }
    public static void BusParameter_setGroup(long jarg1, String jarg2) {
    }
    public static void BusParameter_setOrder(long jarg1, double jarg2) {
    }
    public static void BusParameter_setValue(long jarg1, String jarg2) {
    }
    public static void BusParameter_setVisible(long jarg1, boolean jarg2) {
    }
    public static void delete_BusParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_BusParameter() {
        return EngineStore.create("BusParameter");
    }

    public static void BusParameterList_add(long jarg1, long jarg2) {
    }
    public static long BusParameterList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static long BusParameterList_parameterIterator(long jarg1) {
        return 0L;
    }
    public static int BusParameterList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_BusParameterList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void ChangeBatch_begin() {
    }
    public static void ChangeBatch_beginBatch() {
    }
    public static void ChangeBatch_beginChanges() {
    }
    public static void ChangeBatch_end() {
    }
    public static void ChangeBatch_endBatch() {
    }
    public static void ChangeBatch_endChanges() {
    }
    public static void ChangeBatch_flush() {
    }
    public static boolean ChangeBatch_isFlushed() {
        return false;
    }
    public static void ChangeBatch_reset() {
    }
    public static void delete_ChangeBatch(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Choice_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_Choice(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void ColorRole_closeComponent(long jarg1, String jarg2, boolean jarg3) {
    }
    public static long ColorRole_findOpenComponent(long jarg1) {
        return 0L;
    }
    public static void ColorRole_unloadDefinition(long jarg1, String jarg2, boolean jarg3) {
    }
    public static void ColorRole_unregisterAbstraction(long jarg1, String jarg2, boolean jarg3) {
    }
    public static void ColorRole_unregisterBus(long jarg1, String jarg2, boolean jarg3) {
    }
    public static void delete_ColorRole(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Column_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_Column(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ColumnCatalog_getColumnEntry() {
        return descriptor("ColumnCatalog_getColumnEntry", "column_entry");
    }
    public static void delete_ColumnCatalog(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ColumnDescriptor_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long ColumnDescriptor_getChoiceList(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ChoiceList"));
    }
    public static long ColumnDescriptor_getChoices(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Choices"));
    }
    public static String ColumnDescriptor_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String ColumnDescriptor_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String ColumnDescriptor_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int ColumnDescriptor_getParamType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ParamType"));
    }
    public static int ColumnDescriptor_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static int ColumnDescriptor_getValueKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ValueKind"));
    }
    public static long ColumnDescriptor_getValueSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ValueSet"));
    }
    public static int ColumnDescriptor_getValueType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ValueType"));
    }
    public static boolean ColumnDescriptor_hasChoices(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Choices"));
    }
    public static boolean ColumnDescriptor_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean ColumnDescriptor_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean ColumnDescriptor_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static boolean ColumnDescriptor_isModifiable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modifiable"));
    }
    public static boolean ColumnDescriptor_matches(long jarg1, long jarg2) {
        return false;
    }
    public static void delete_ColumnDescriptor(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ColumnEntry_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_ColumnEntry(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ColumnFlags_aggregateFlag() {
        return descriptor("ColumnFlags_aggregateFlag", "aggregate");
    }
    public static long ColumnFlags_nameFlag() {
        return descriptor("ColumnFlags_nameFlag", "name");
    }
    public static long ColumnFlags_nonEditableFlag() {
        return descriptor("ColumnFlags_nonEditableFlag", "non_editable");
    }
    public static void delete_ColumnFlags(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Columns_eighteenthColumn() {
        return descriptor("Columns_eighteenthColumn", "eighteenth");
    }
    public static long Columns_eighthColumn() {
        return descriptor("Columns_eighthColumn", "eighth");
    }
    public static long Columns_eleventhColumn() {
        return descriptor("Columns_eleventhColumn", "eleventh");
    }
    public static long Columns_fifteenthColumn() {
        return descriptor("Columns_fifteenthColumn", "fifteenth");
    }
    public static long Columns_fifthColumn() {
        return descriptor("Columns_fifthColumn", "fifth");
    }
    public static long Columns_firstColumn() {
        return descriptor("Columns_firstColumn", "first");
    }
    public static long Columns_fourteenthColumn() {
        return descriptor("Columns_fourteenthColumn", "fourteenth");
    }
    public static long Columns_fourthColumn() {
        return descriptor("Columns_fourthColumn", "fourth");
    }
    public static long Columns_ninthColumn() {
        return descriptor("Columns_ninthColumn", "ninth");
    }
    public static long Columns_secondColumn() {
        return descriptor("Columns_secondColumn", "second");
    }
    public static long Columns_seventeenthColumn() {
        return descriptor("Columns_seventeenthColumn", "seventeenth");
    }
    public static long Columns_seventhColumn() {
        return descriptor("Columns_seventhColumn", "seventh");
    }
    public static long Columns_sixteenthColumn() {
        return descriptor("Columns_sixteenthColumn", "sixteenth");
    }
    public static long Columns_sixthColumn() {
        return descriptor("Columns_sixthColumn", "sixth");
    }
    public static long Columns_tenthColumn() {
        return descriptor("Columns_tenthColumn", "tenth");
    }
    public static long Columns_thirdColumn() {
        return descriptor("Columns_thirdColumn", "third");
    }
    public static long Columns_thirteenthColumn() {
        return descriptor("Columns_thirteenthColumn", "thirteenth");
    }
    public static long Columns_twelfthColumn() {
        return descriptor("Columns_twelfthColumn", "twelfth");
    }
    public static void delete_Columns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Component_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String Component_getCoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreName"));
    }
    public static String Component_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String Component_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String Component_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Component_getPackageDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PackageDirectory"));
    }
    public static String Component_getProjectPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectPath"));
    }
    public static String Component_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static void Component_removeBusInterface(long jarg1, String jarg2) {
    }
    public static void Component_setDescription(long jarg1, String jarg2) {
        enginestub.EnginePackager.set(jarg1, "Description", jarg2);
    }
    public static void Component_setDisplayName(long jarg1, String jarg2) {
        enginestub.EnginePackager.set(jarg1, "DisplayName", jarg2);
    }
    public static void Component_setName(long jarg1, String jarg2) {
        enginestub.EnginePackager.set(jarg1, "Name", jarg2);
    }
    /**
     * Unlike the name, description, display name and version setters, this one stores nothing.
     * Component_getProjectPath keeps whatever value was there before.
     */
    public static void Component_setProjectPath(long jarg1, String jarg2) {
    }
    public static void Component_setVersion(long jarg1, String jarg2) {
        enginestub.EnginePackager.set(jarg1, "Version", jarg2);
    }
    public static void delete_Component(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Component2_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void Component2_close(long jarg1) {
    }
    public static void Component2_collectFamilies(long jarg1, long jarg2) {
    }
    public static void Component2_collectInto(long jarg1, long jarg2) {
    }
    public static void Component2_collectIpiFamilies(long jarg1, long jarg2) {
    }
    public static void Component2_collectVitisFamilies(long jarg1, long jarg2) {
    }
    public static void Component2_getTags(long jarg1, long jarg2) {
    }
    public static void Component2_getSupportedSimulators(long jarg1, long jarg2) {
    }
    public static void Component2_collectControlProtocols(long jarg1, long jarg2) {
    }
    public static String Component2_getControlProtocol(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ControlProtocol"));
    }
    /** A component always has its vendor extensions: made on first request and kept. */
    public static long Component2_getExtensions(long jarg1) {
        if (jarg1 == 0) {
            return 0L;
        }
        Object extensions = EngineStore.get(jarg1, "Extensions");
        if (extensions == null) {
            extensions = EngineStore.create("VendorExtension");
            EngineStore.set(jarg1, "Extensions", extensions);
        }
        return EngineStore.asLong(extensions);
    }
    public static boolean Component2_isIgnoreFreqHz(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IgnoreFreqHz"));
    }
    public static void Component2_collectParameters(long jarg1, long jarg2) {
    }
    public static void Component2_collectSupportedFamilies(long jarg1, long jarg2) {
    }
    public static void Component2_collectUserParameters(long jarg1, long jarg2) {
    }
    public static void Component2_fillReport(long jarg1, long jarg2) {
    }
    public static long Component2_findBusInterface(long jarg1, String jarg2) {
        return 0L;
    }
    public static long Component2_findFile(long jarg1, long jarg2) {
        return 0L;
    }
    public static long Component2_findFileGroup(long jarg1, String jarg2) {
        return 0L;
    }
    public static long Component2_findHdlParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long Component2_findMemoryMap(long jarg1, String jarg2) {
        return 0L;
    }
    public static long Component2_findUserParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long Component2_getAddressSpaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressSpaces"));
    }
    public static long Component2_getBusInterface(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusInterface"));
    }
    public static long Component2_getBusInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusInterfaces"));
    }
    public static String Component2_getCustomizationMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomizationMode"));
    }
    public static String Component2_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String Component2_getDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Directory"));
    }
    public static String Component2_getDirectoryPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DirectoryPath"));
    }
    public static String Component2_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String Component2_getFamilySupportLevel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FamilySupportLevel"));
    }
    public static long Component2_getFileGroup(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileGroup"));
    }
    public static long Component2_getFileGroupList(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileGroupList"));
    }
    public static long Component2_getFileGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileGroups"));
    }
    public static String Component2_getFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileName"));
    }
    public static String Component2_getIdentifier(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Identifier"));
    }
    public static String Component2_getIpKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpKey"));
    }
    public static String Component2_getIpName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpName"));
    }
    public static String Component2_getLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Library"));
    }
    public static long Component2_getLicenseFeature(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LicenseFeature"));
    }
    public static long Component2_getLicenseFeatures(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LicenseFeatures"));
    }
    public static String Component2_getLocation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Location"));
    }
    public static long Component2_getMemoryMaps(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MemoryMaps"));
    }
    /**
     * The int argument is ignored by this call and by the other two message getters and
     * getStepMessages. Every index therefore reads the one stored value.
     */
    public static long Component2_getMessageHandle(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageHandle"));
    }
    public static long Component2_getMessageSource(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageSource"));
    }
    public static long Component2_getMessageSourceHandle(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageSourceHandle"));
    }
    public static String Component2_getModuleName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ModuleName"));
    }
    public static String Component2_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Component2_getOutputFiles(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OutputFiles"));
    }
    public static int Component2_getPackageCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PackageCount"));
    }
    public static long Component2_getParameter(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameter"));
    }
    public static long Component2_getParameters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameters"));
    }
    public static String Component2_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static long Component2_getPort(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Port"));
    }
    public static long Component2_getPortList(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortList"));
    }
    public static long Component2_getPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ports"));
    }
    public static String Component2_getProjectDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectDirectory"));
    }
    public static String Component2_getRootDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RootDir"));
    }
    public static String Component2_getRootDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RootDirectory"));
    }
    public static String Component2_getSelectedRepository(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SelectedRepository"));
    }
    public static String Component2_getSourcePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourcePath"));
    }
    public static String Component2_getSourceProjectName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceProjectName"));
    }
    public static long Component2_getStepMessages(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StepMessages"));
    }
    public static long Component2_getUserParameter(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UserParameter"));
    }
    public static long Component2_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    /** The value the component keeps for the key, null when it keeps none. */
    public static String Component2_getValueFor(long jarg1, String jarg2) {
        return (String) EngineStore.get(jarg1, "ValueFor" + "/" + jarg2);
    }
    public static String Component2_getVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vendor"));
    }
    public static String Component2_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static String Component2_getVlnv(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vlnv"));
    }
    public static String Component2_getXmlPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "XmlPath"));
    }
    public static boolean Component2_isBusy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Busy"));
    }
    public static boolean Component2_isCustomizationEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CustomizationEnabled"));
    }
    public static boolean Component2_isDefaultUserParameterAdded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DefaultUserParameterAdded"));
    }
    public static boolean Component2_isDirty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Dirty"));
    }
    public static boolean Component2_isFilesOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FilesOnly"));
    }
    public static boolean Component2_isInProject(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InProject"));
    }
    public static boolean Component2_isIncludeSources(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IncludeSources"));
    }
    public static boolean Component2_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static boolean Component2_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean Component2_isModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static boolean Component2_isPackageable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Packageable"));
    }
    public static boolean Component2_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean Component2_isReviewOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReviewOnly"));
    }
    public static boolean Component2_isSecured(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Secured"));
    }
    public static void Component2_setSecured(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Secured", jarg2);
    }
    public static boolean Component2_requiresXgui(long jarg1) {
        return false;
    }
    public static void Component2_resetModified(long jarg1) {
    }
    public static void Component2_setFamilySupportLevel(long jarg1, String jarg2) {
    }
    /**
     * Both modification calls have empty bodies, so Component2_isModified reports only what was
     * stored directly under Modified.
     */
    public static void Component2_setModified(long jarg1, boolean jarg2) {
    }
    public static boolean Component2_usesBoardPresets(long jarg1) {
        return false;
    }
    public static boolean Component2_usesBoardSupport(long jarg1) {
        return false;
    }
    public static boolean Component2_usesSelectedRepository(long jarg1) {
        return false;
    }
    public static void delete_Component2(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long CoreColumns_categoryColumn() {
        return descriptor("CoreColumns_categoryColumn", "category");
    }
    public static long CoreColumns_coreNameColumn() {
        return descriptor("CoreColumns_coreNameColumn", "core_name");
    }
    public static long CoreColumns_descriptionColumn() {
        return descriptor("CoreColumns_descriptionColumn", "description");
    }
    public static long CoreColumns_displayNameColumn() {
        return descriptor("CoreColumns_displayNameColumn", "display_name");
    }
    public static long CoreColumns_libraryColumn() {
        return descriptor("CoreColumns_libraryColumn", "library");
    }
    public static long CoreColumns_vendorColumn() {
        return descriptor("CoreColumns_vendorColumn", "vendor");
    }
    public static long CoreColumns_versionColumn() {
        return descriptor("CoreColumns_versionColumn", "version");
    }
    public static long CoreColumns_vlnvColumn() {
        return descriptor("CoreColumns_vlnvColumn", "vlnv");
    }
    public static void delete_CoreColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long CoreObject_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int CoreObject_getElementType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementType"));
    }
    public static String CoreObject_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long CoreObject_getParentObject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentObject"));
    }
    public static int CoreObject_getTypeCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TypeCode"));
    }
    public static void delete_CoreObject(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_CoreObject_TYPE_ABSTRACTION_DEFINITION() {
        return 1;
    }
    public static int get_CoreObject_TYPE_ABSTRACTION_DEFINITION_PORT() {
        return 2;
    }
    public static int get_CoreObject_TYPE_ADDRESS_BLOCK() {
        return 3;
    }
    public static int get_CoreObject_TYPE_ADDRESS_BLOCK_PARAMETER() {
        return 4;
    }
    public static int get_CoreObject_TYPE_ADDRESS_SPACE() {
        return 5;
    }
    public static int get_CoreObject_TYPE_ADDRESS_SPACE_PARAMETER() {
        return 6;
    }
    public static int get_CoreObject_TYPE_BUS_DEFINITION() {
        return 7;
    }
    public static int get_CoreObject_TYPE_BUS_INTERFACE() {
        return 8;
    }
    public static int get_CoreObject_TYPE_BUS_PARAMETER() {
        return 9;
    }
    public static int get_CoreObject_TYPE_COMPONENT() {
        return 10;
    }
    public static int get_CoreObject_TYPE_CPU() {
        return 11;
    }
    public static int get_CoreObject_TYPE_FAMILY() {
        return 12;
    }
    public static int get_CoreObject_TYPE_FILE() {
        return 13;
    }
    public static int get_CoreObject_TYPE_FILE_GROUP() {
        return 14;
    }
    public static int get_CoreObject_TYPE_HDL_PARAMETER() {
        return 15;
    }
    public static int get_CoreObject_TYPE_LICENSE_KEY() {
        return 16;
    }
    public static int get_CoreObject_TYPE_MEMORY_MAP() {
        return 17;
    }
    public static int get_CoreObject_TYPE_PARAMETER_ABSTRACTION() {
        return 18;
    }
    public static int get_CoreObject_TYPE_PARAMETER_ABSTRACTION_MAP() {
        return 19;
    }
    public static int get_CoreObject_TYPE_PARAMETER_DEFINITION() {
        return 20;
    }
    public static int get_CoreObject_TYPE_PARAMETER_MAP() {
        return 21;
    }
    public static int get_CoreObject_TYPE_PORT() {
        return 22;
    }
    public static int get_CoreObject_TYPE_PORT_MAP() {
        return 23;
    }
    public static int get_CoreObject_TYPE_REGISTER() {
        return 24;
    }
    public static int get_CoreObject_TYPE_REGISTER_PARAMETER() {
        return 25;
    }
    public static int get_CoreObject_TYPE_SEGMENT() {
        return 26;
    }
    public static int get_CoreObject_TYPE_SUBCORE() {
        return 27;
    }
    public static int get_CoreObject_TYPE_SUBSPACE_MAP() {
        return 28;
    }
    public static int get_CoreObject_TYPE_USER_PARAMETER() {
        return 29;
    }

    public static long CoreParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void CoreParameter_fillRangeValues(long jarg1, long jarg2) {
    }
    public static String CoreParameter_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static int CoreParameter_getElementCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementCode"));
    }
    public static String CoreParameter_getEnablementExpression(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementExpression"));
    }
    public static String CoreParameter_getFormatLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FormatLabel"));
    }
    public static String CoreParameter_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String CoreParameter_getRangeMaximum(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeMaximum"));
    }
    public static String CoreParameter_getRangeMinimum(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeMinimum"));
    }
    public static String CoreParameter_getRangeType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeType"));
    }
    public static String CoreParameter_getResolveType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResolveType"));
    }
    public static String CoreParameter_getValidationType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValidationType"));
    }
    public static String CoreParameter_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static String CoreParameter_getValueExpression(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueExpression"));
    }
    public static String CoreParameter_getValueType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueType"));
    }
    public static boolean CoreParameter_isEnabledAlways(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EnabledAlways"));
    }
    public static void CoreParameter_readPairs(long jarg1, long jarg2) {
    }
    public static void CoreParameter_readValues(long jarg1, long jarg2) {
    }
    public static void delete_CoreParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void delete_CoregenConstants(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_CoregenConstants_PACKAGER_ADDRESS_MEMORY() {
        return 1;
    }
    public static int get_CoregenConstants_PACKAGER_COMPATIBILITY() {
        return 2;
    }
    public static int get_CoregenConstants_PACKAGER_FILE_GROUPS() {
        return 3;
    }
    public static int get_CoregenConstants_PACKAGER_IDENTIFICATION() {
        return 4;
    }
    public static int get_CoregenConstants_PACKAGER_INTERFACES() {
        return 5;
    }
    public static int get_CoregenConstants_PACKAGER_LAYOUT() {
        return 6;
    }
    public static int get_CoregenConstants_PACKAGER_PARAMETERS() {
        return 7;
    }
    public static int get_CoregenConstants_PACKAGER_PORTS() {
        return 8;
    }
    public static int get_CoregenConstants_PACKAGER_REVIEW() {
        return 9;
    }
    public static int get_CoregenConstants_PACKAGER_SECURITY() {
        return 10;
    }

    public static long Cpu_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_Cpu(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long DefinitionFactory_createAbstractionDefinition(long jarg1) {
        return 0L;
    }
    public static long DefinitionFactory_createBusDefinition(long jarg1) {
        return 0L;
    }
    public static long DefinitionFactory_loadComponent(long jarg1, String jarg2) {
        // The factory handle is ignored. Loading goes straight to EnginePackager with the path, so
        // any factory handle, including 0, gives the same result.
        return enginestub.EnginePackager.load(jarg2);
    }
    public static void delete_DefinitionFactory(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String ExpressionEvaluator_convertExpression(String jarg1, long jarg2, boolean jarg3) {
        return "";
    }
    public static boolean ExpressionEvaluator_isValidExpression(String jarg1, long jarg2, String jarg3, long jarg4, int jarg5) {
        return false;
    }
    public static String ExpressionEvaluator_resolveExpression(String jarg1, long jarg2, boolean jarg3) {
        return "";
    }
    public static boolean ExpressionEvaluator_validateExpression(String jarg1, long jarg2, String jarg3, long jarg4, int jarg5) {
        return false;
    }
    public static void delete_ExpressionEvaluator(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Facet_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String Facet_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String Facet_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static void delete_Facet(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long FacetCatalog_eighteenthInterfaceFacet() {
        return descriptor("FacetCatalog_eighteenthInterfaceFacet", "eighteenth_interface");
    }
    public static long FacetCatalog_eighthInterfaceFacet() {
        return descriptor("FacetCatalog_eighthInterfaceFacet", "eighth_interface");
    }
    public static long FacetCatalog_eleventhInterfaceFacet() {
        return descriptor("FacetCatalog_eleventhInterfaceFacet", "eleventh_interface");
    }
    public static long FacetCatalog_fifteenthInterfaceFacet() {
        return descriptor("FacetCatalog_fifteenthInterfaceFacet", "fifteenth_interface");
    }
    public static long FacetCatalog_fifthInterfaceFacet() {
        return descriptor("FacetCatalog_fifthInterfaceFacet", "fifth_interface");
    }
    public static long FacetCatalog_firstInterfaceFacet() {
        return descriptor("FacetCatalog_firstInterfaceFacet", "first_interface");
    }
    public static long FacetCatalog_fourteenthInterfaceFacet() {
        return descriptor("FacetCatalog_fourteenthInterfaceFacet", "fourteenth_interface");
    }
    public static long FacetCatalog_fourthInterfaceFacet() {
        return descriptor("FacetCatalog_fourthInterfaceFacet", "fourth_interface");
    }
    public static long FacetCatalog_nineteenthInterfaceFacet() {
        return descriptor("FacetCatalog_nineteenthInterfaceFacet", "nineteenth_interface");
    }
    public static long FacetCatalog_ninthInterfaceFacet() {
        return descriptor("FacetCatalog_ninthInterfaceFacet", "ninth_interface");
    }
    public static long FacetCatalog_secondInterfaceFacet() {
        return descriptor("FacetCatalog_secondInterfaceFacet", "second_interface");
    }
    public static long FacetCatalog_seventeenthInterfaceFacet() {
        return descriptor("FacetCatalog_seventeenthInterfaceFacet", "seventeenth_interface");
    }
    public static long FacetCatalog_seventhInterfaceFacet() {
        return descriptor("FacetCatalog_seventhInterfaceFacet", "seventh_interface");
    }
    public static long FacetCatalog_sixteenthInterfaceFacet() {
        return descriptor("FacetCatalog_sixteenthInterfaceFacet", "sixteenth_interface");
    }
    public static long FacetCatalog_sixthInterfaceFacet() {
        return descriptor("FacetCatalog_sixthInterfaceFacet", "sixth_interface");
    }
    public static long FacetCatalog_tenthInterfaceFacet() {
        return descriptor("FacetCatalog_tenthInterfaceFacet", "tenth_interface");
    }
    public static long FacetCatalog_thirdInterfaceFacet() {
        return descriptor("FacetCatalog_thirdInterfaceFacet", "third_interface");
    }
    public static long FacetCatalog_thirteenthInterfaceFacet() {
        return descriptor("FacetCatalog_thirteenthInterfaceFacet", "thirteenth_interface");
    }
    public static long FacetCatalog_twelfthInterfaceFacet() {
        return descriptor("FacetCatalog_twelfthInterfaceFacet", "twelfth_interface");
    }
    public static long FacetCatalog_twentiethInterfaceFacet() {
        return descriptor("FacetCatalog_twentiethInterfaceFacet", "twentieth_interface");
    }
    public static long FacetCatalog_twentyFifthInterfaceFacet() {
        return descriptor("FacetCatalog_twentyFifthInterfaceFacet", "twenty_fifth_interface");
    }
    public static long FacetCatalog_twentyFirstInterfaceFacet() {
        return descriptor("FacetCatalog_twentyFirstInterfaceFacet", "twenty_first_interface");
    }
    public static long FacetCatalog_twentyFourthInterfaceFacet() {
        return descriptor("FacetCatalog_twentyFourthInterfaceFacet", "twenty_fourth_interface");
    }
    public static long FacetCatalog_twentySecondInterfaceFacet() {
        return descriptor("FacetCatalog_twentySecondInterfaceFacet", "twenty_second_interface");
    }
    public static long FacetCatalog_twentySeventhInterfaceFacet() {
        return descriptor("FacetCatalog_twentySeventhInterfaceFacet", "twenty_seventh_interface");
    }
    public static long FacetCatalog_twentySixthInterfaceFacet() {
        return descriptor("FacetCatalog_twentySixthInterfaceFacet", "twenty_sixth_interface");
    }
    public static long FacetCatalog_twentyThirdInterfaceFacet() {
        return descriptor("FacetCatalog_twentyThirdInterfaceFacet", "twenty_third_interface");
    }
    public static void delete_FacetCatalog(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long FacetEnum_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_FacetEnum(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Facets_createFacet1() {
        return descriptor("Facets_createFacet1", "create_facet1");
    }
    public static long Facets_createFacet10() {
        return descriptor("Facets_createFacet10", "create_facet10");
    }
    public static long Facets_createFacet11() {
        return descriptor("Facets_createFacet11", "create_facet11");
    }
    public static long Facets_createFacet12() {
        return descriptor("Facets_createFacet12", "create_facet12");
    }
    public static long Facets_createFacet13() {
        return descriptor("Facets_createFacet13", "create_facet13");
    }
    public static long Facets_createFacet14() {
        return descriptor("Facets_createFacet14", "create_facet14");
    }
    public static long Facets_createFacet15() {
        return descriptor("Facets_createFacet15", "create_facet15");
    }
    public static long Facets_createFacet16() {
        return descriptor("Facets_createFacet16", "create_facet16");
    }
    public static long Facets_createFacet17() {
        return descriptor("Facets_createFacet17", "create_facet17");
    }
    public static long Facets_createFacet2() {
        return descriptor("Facets_createFacet2", "create_facet2");
    }
    public static long Facets_createFacet3() {
        return descriptor("Facets_createFacet3", "create_facet3");
    }
    public static long Facets_createFacet4() {
        return descriptor("Facets_createFacet4", "create_facet4");
    }
    public static long Facets_createFacet5() {
        return descriptor("Facets_createFacet5", "create_facet5");
    }
    public static long Facets_createFacet6() {
        return descriptor("Facets_createFacet6", "create_facet6");
    }
    public static long Facets_createFacet7() {
        return descriptor("Facets_createFacet7", "create_facet7");
    }
    public static long Facets_createFacet8() {
        return descriptor("Facets_createFacet8", "create_facet8");
    }
    public static long Facets_createFacet9() {
        return descriptor("Facets_createFacet9", "create_facet9");
    }
    public static void delete_Facets(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Family_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_Family(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long File_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_File(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long File2_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long File2_getComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }
    public static String File2_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static long File2_getFileGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileGroup"));
    }
    public static String File2_getLibraryName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LibraryName"));
    }
    public static String File2_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String File2_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static boolean File2_isInclude(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Include"));
    }
    public static void delete_File2(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_File2() {
        return EngineStore.create("File2");
    }

    public static long FileGroup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void FileGroup_fillReferences(long jarg1, long jarg2) {
    }
    public static void FileGroup_fillSubcores(long jarg1, long jarg2) {
    }
    public static long FileGroup_findFile(long jarg1, String jarg2) {
        return 0L;
    }
    public static long FileGroup_getComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }
    public static String FileGroup_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String FileGroup_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long FileGroup_getDocumentation(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Documentation"));
    }
    public static long FileGroup_getFiles(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Files"));
    }
    public static long FileGroup_getGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Group"));
    }
    public static long FileGroup_getGroupType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GroupType"));
    }
    public static String FileGroup_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long FileGroup_getNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Node"));
    }
    public static long FileGroup_getOwnerComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OwnerComponent"));
    }
    public static long FileGroup_getSpecification(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Specification"));
    }
    public static long FileGroup_getSubcore(long jarg1, String jarg2) {
        return 0L;
    }
    public static String FileGroup_getTopEntityName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TopEntityName"));
    }
    public static void delete_FileGroup(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_FileGroup() {
        return EngineStore.create("FileGroup");
    }

    public static void FileGroupList_add(long jarg1, long jarg2) {
    }
    public static long FileGroupList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static long FileGroupList_getIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int FileGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_FileGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long FileItem_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_FileItem(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long FileReference_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_FileReference(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long FileSet_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_FileSet(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void FileSetList_add(long jarg1, long jarg2) {
    }
    public static long FileSetList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int FileSetList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_FileSetList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String GuiDataLoader_defaultLocationFor(long jarg1) {
        return "";
    }
    public static String GuiDataLoader_formatBitString(String jarg1) {
        return "";
    }
    public static String GuiDataLoader_getDefaultIpLocation(long jarg1) {
        return "";
    }
    public static String GuiDataLoader_getProjectData(long jarg1) {
        return "";
    }
    public static boolean GuiDataLoader_isFromPreviousRelease(long jarg1) {
        return false;
    }
    public static boolean GuiDataLoader_isInGui(long jarg1) {
        return false;
    }
    public static void GuiDataLoader_loadClockInterfaces(long jarg1, long jarg2) {
    }
    public static long GuiDataLoader_loadGuiData(long jarg1) {
        return 0L;
    }
    public static void delete_GuiDataLoader(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HandleVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int HandleVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long HdlDefinition_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HdlDefinition(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HdlParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HdlParameter_getComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }
    public static String HdlParameter_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void delete_HdlParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_HdlParameter() {
        return EngineStore.create("HdlParameter");
    }

    public static void InterfaceGroupList_add(long jarg1, long jarg2) {
    }
    public static long InterfaceGroupList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int InterfaceGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_InterfaceGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long InterfaceMode_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_InterfaceMode(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpColumns_attributesColumn() {
        return descriptor("IpColumns_attributesColumn", "attributes");
    }
    public static long IpColumns_checkBoxColumn() {
        return descriptor("IpColumns_checkBoxColumn", "check_box");
    }
    public static long IpColumns_descriptionColumn() {
        return descriptor("IpColumns_descriptionColumn", "description");
    }
    public static long IpColumns_encryptionColumn() {
        return descriptor("IpColumns_encryptionColumn", "encryption");
    }
    public static long IpColumns_fileGroupColumn() {
        return descriptor("IpColumns_fileGroupColumn", "file_group");
    }
    public static long IpColumns_includeColumn() {
        return descriptor("IpColumns_includeColumn", "include");
    }
    public static long IpColumns_libraryColumn() {
        return descriptor("IpColumns_libraryColumn", "library");
    }
    public static long IpColumns_modifiedColumn() {
        return descriptor("IpColumns_modifiedColumn", "modified");
    }
    public static long IpColumns_nameColumn() {
        return descriptor("IpColumns_nameColumn", "name");
    }
    public static long IpColumns_pathColumn() {
        return descriptor("IpColumns_pathColumn", "path");
    }
    public static long IpColumns_simulationColumn() {
        return descriptor("IpColumns_simulationColumn", "simulation");
    }
    public static long IpColumns_sizeColumn() {
        return descriptor("IpColumns_sizeColumn", "size");
    }
    public static long IpColumns_synthesisColumn() {
        return descriptor("IpColumns_synthesisColumn", "synthesis");
    }
    public static long IpColumns_typeColumn() {
        return descriptor("IpColumns_typeColumn", "type");
    }
    public static void delete_IpColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long IpFeatures_getCompanyUrlDisplayName() {
        return descriptor("IpFeatures_getCompanyUrlDisplayName", "company_url_display_name");
    }
    public static long IpFeatures_getCreationDateTime() {
        return descriptor("IpFeatures_getCreationDateTime", "creation_date_time");
    }
    public static long IpFeatures_getDescription() {
        return descriptor("IpFeatures_getDescription", "description");
    }
    public static long IpFeatures_getDirectory() {
        return descriptor("IpFeatures_getDirectory", "directory");
    }
    public static long IpFeatures_getDisplayName() {
        return descriptor("IpFeatures_getDisplayName", "display_name");
    }
    public static long IpFeatures_getFileName() {
        return descriptor("IpFeatures_getFileName", "file_name");
    }
    public static long IpFeatures_getLibrary() {
        return descriptor("IpFeatures_getLibrary", "library");
    }
    public static long IpFeatures_getName() {
        return descriptor("IpFeatures_getName", "name");
    }
    public static long IpFeatures_getRevision() {
        return descriptor("IpFeatures_getRevision", "revision");
    }
    public static long IpFeatures_getSecurityFeature() {
        return descriptor("IpFeatures_getSecurityFeature", "security_feature");
    }
    public static long IpFeatures_getVendor() {
        return descriptor("IpFeatures_getVendor", "vendor");
    }
    public static long IpFeatures_getVendorDisplayName() {
        return descriptor("IpFeatures_getVendorDisplayName", "vendor_display_name");
    }
    public static long IpFeatures_getVersion() {
        return descriptor("IpFeatures_getVersion", "version");
    }
    public static long IpFeatures_getXilinxVersion() {
        return descriptor("IpFeatures_getXilinxVersion", "xilinx_version");
    }
    public static long IpFeatures_libraryProperty() {
        return descriptor("IpFeatures_libraryProperty", "library");
    }
    public static long IpFeatures_nameProperty() {
        return descriptor("IpFeatures_nameProperty", "name");
    }
    public static long IpFeatures_vendorProperty() {
        return descriptor("IpFeatures_vendorProperty", "vendor");
    }
    public static long IpFeatures_versionProperty() {
        return descriptor("IpFeatures_versionProperty", "version");
    }
    public static void delete_IpFeatures(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long LicenseFeature_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String LicenseFeature_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String LicenseFeature_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String LicenseFeature_getFeatureName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FeatureName"));
    }
    public static String LicenseFeature_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String LicenseFeature_getStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static String LicenseFeature_getStatusText(String jarg1) {
        return "";
    }
    public static String LicenseFeature_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static void delete_LicenseFeature(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long LicenseKey_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_LicenseKey(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long MemoryBank_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_MemoryBank(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long MemoryMap_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long MemoryMap_getAddressBlocks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressBlocks"));
    }
    public static String MemoryMap_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long MemoryMap_getSubspaceMaps(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SubspaceMaps"));
    }
    public static void delete_MemoryMap(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_MemoryMap() {
        return EngineStore.create("MemoryMap");
    }

    public static void MemoryMapList_add(long jarg1, long jarg2) {
    }
    public static long MemoryMapList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int MemoryMapList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_MemoryMapList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long MemoryMapReference_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_MemoryMapReference(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long MemoryMapType_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_MemoryMapType(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long MemoryMapTypes_getAddressBlock() {
        return descriptor("MemoryMapTypes_getAddressBlock", "address_block");
    }
    public static long MemoryMapTypes_getMemoryMap() {
        return descriptor("MemoryMapTypes_getMemoryMap", "memory_map");
    }
    public static long MemoryMapTypes_getRegister() {
        return descriptor("MemoryMapTypes_getRegister", "register");
    }
    public static long MemoryMapTypes_getRegisterParameter() {
        return descriptor("MemoryMapTypes_getRegisterParameter", "register_parameter");
    }
    public static long MemoryMapTypes_getSubspaceMap() {
        return descriptor("MemoryMapTypes_getSubspaceMap", "subspace_map");
    }
    public static void delete_MemoryMapTypes(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ModelObject_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String ModelObject_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String ModelObject_getEnablementPresence(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementPresence"));
    }
    public static boolean ModelObject_getEnablementValue(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EnablementValue"));
    }
    public static int ModelObject_getPackagerObjectType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PackagerObjectType"));
    }
    public static String ModelObject_getVlnv(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vlnv"));
    }
    public static void delete_ModelObject(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ModelParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_ModelParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void ModelParameterList_add(long jarg1, long jarg2) {
    }
    public static long ModelParameterList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int ModelParameterList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_ModelParameterList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void delete_PackagerStepIds(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_PackagerStepIds_IP_REPO_PATH() {
        return 1;
    }

    public static void delete_ParamTypes(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_ParamTypes_BOOL_TYPE() {
        return 1;
    }
    public static int get_ParamTypes_DOUBLE_TYPE() {
        return 2;
    }
    public static int get_ParamTypes_EXISTENCE_TYPE() {
        return 3;
    }
    public static int get_ParamTypes_INT_TYPE() {
        return 4;
    }
    public static int get_ParamTypes_OTHER_TYPE() {
        return 5;
    }
    public static int get_ParamTypes_STRING_TYPE() {
        return 6;
    }
    public static int get_ParamTypes_STRING_VECTOR_TYPE() {
        return 7;
    }

    public static long ParameterAbstraction_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String ParameterAbstraction_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String ParameterAbstraction_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void delete_ParameterAbstraction(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_ParameterAbstraction() {
        return EngineStore.create("ParameterAbstraction");
    }

    public static long ParameterAbstractionMap_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long ParameterAbstractionMap_forBusType(String jarg1) {
        return 0L;
    }
    public static boolean ParameterAbstractionMap_isAutoCalculated(String jarg1, String jarg2) {
        return false;
    }
    public static boolean ParameterAbstractionMap_isOptional(String jarg1, String jarg2) {
        return false;
    }
    public static boolean ParameterAbstractionMap_isOverridden(String jarg1, String jarg2) {
        return false;
    }
    public static boolean ParameterAbstractionMap_isRequiredParameter(String jarg1, String jarg2) {
        return false;
    }
    public static boolean ParameterAbstractionMap_isUserSet(String jarg1, String jarg2) {
        return false;
    }
    public static boolean ParameterAbstractionMap_isUserSetting(String jarg1, String jarg2) {
        return false;
    }
    public static long ParameterAbstractionMap_nameIterator(long jarg1) {
        return 0L;
    }
    public static void delete_ParameterAbstractionMap(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterColumn_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_ParameterColumn(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterColumns_eighteenthColumn() {
        return descriptor("ParameterColumns_eighteenthColumn", "eighteenth");
    }
    public static long ParameterColumns_eighthColumn() {
        return descriptor("ParameterColumns_eighthColumn", "eighth");
    }
    public static long ParameterColumns_eleventhColumn() {
        return descriptor("ParameterColumns_eleventhColumn", "eleventh");
    }
    public static long ParameterColumns_fifteenthColumn() {
        return descriptor("ParameterColumns_fifteenthColumn", "fifteenth");
    }
    public static long ParameterColumns_fifthColumn() {
        return descriptor("ParameterColumns_fifthColumn", "fifth");
    }
    public static long ParameterColumns_firstColumn() {
        return descriptor("ParameterColumns_firstColumn", "first");
    }
    public static long ParameterColumns_fourteenthColumn() {
        return descriptor("ParameterColumns_fourteenthColumn", "fourteenth");
    }
    public static long ParameterColumns_fourthColumn() {
        return descriptor("ParameterColumns_fourthColumn", "fourth");
    }
    public static long ParameterColumns_nineteenthColumn() {
        return descriptor("ParameterColumns_nineteenthColumn", "nineteenth");
    }
    public static long ParameterColumns_ninthColumn() {
        return descriptor("ParameterColumns_ninthColumn", "ninth");
    }
    public static long ParameterColumns_secondColumn() {
        return descriptor("ParameterColumns_secondColumn", "second");
    }
    public static long ParameterColumns_seventeenthColumn() {
        return descriptor("ParameterColumns_seventeenthColumn", "seventeenth");
    }
    public static long ParameterColumns_seventhColumn() {
        return descriptor("ParameterColumns_seventhColumn", "seventh");
    }
    public static long ParameterColumns_sixteenthColumn() {
        return descriptor("ParameterColumns_sixteenthColumn", "sixteenth");
    }
    public static long ParameterColumns_sixthColumn() {
        return descriptor("ParameterColumns_sixthColumn", "sixth");
    }
    public static long ParameterColumns_tenthColumn() {
        return descriptor("ParameterColumns_tenthColumn", "tenth");
    }
    public static long ParameterColumns_thirdColumn() {
        return descriptor("ParameterColumns_thirdColumn", "third");
    }
    public static long ParameterColumns_thirteenthColumn() {
        return descriptor("ParameterColumns_thirteenthColumn", "thirteenth");
    }
    public static long ParameterColumns_twelfthColumn() {
        return descriptor("ParameterColumns_twelfthColumn", "twelfth");
    }
    public static long ParameterColumns_twentiethColumn() {
        return descriptor("ParameterColumns_twentiethColumn", "twentieth");
    }
    public static void delete_ParameterColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterDefinition_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String ParameterDefinition_getDefinitionKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefinitionKey"));
    }
    public static String ParameterDefinition_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long ParameterDefinition_getFacetList(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FacetList"));
    }
    public static String ParameterDefinition_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ParameterDefinition_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static long ParameterDefinition_getRecommendedParameters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RecommendedParameters"));
    }
    public static long ParameterDefinition_getVLNV(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VLNV"));
    }
    public static String ParameterDefinition_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static String ParameterDefinition_getVlnv(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vlnv"));
    }
    public static boolean ParameterDefinition_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static void ParameterDefinition_setLocked(long jarg1, boolean jarg2) {
    }
    public static void delete_ParameterDefinition(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterFacet_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_ParameterFacet(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterFacets_descriptionFacet() {
        return descriptor("ParameterFacets_descriptionFacet", "description");
    }
    public static long ParameterFacets_displayNameFacet() {
        return descriptor("ParameterFacets_displayNameFacet", "display_name");
    }
    public static long ParameterFacets_eighteenthFacet() {
        return descriptor("ParameterFacets_eighteenthFacet", "eighteenth");
    }
    public static long ParameterFacets_eighthFacet() {
        return descriptor("ParameterFacets_eighthFacet", "eighth");
    }
    public static long ParameterFacets_eleventhFacet() {
        return descriptor("ParameterFacets_eleventhFacet", "eleventh");
    }
    public static long ParameterFacets_fifteenthFacet() {
        return descriptor("ParameterFacets_fifteenthFacet", "fifteenth");
    }
    public static long ParameterFacets_fifthFacet() {
        return descriptor("ParameterFacets_fifthFacet", "fifth");
    }
    public static long ParameterFacets_firstFacet() {
        return descriptor("ParameterFacets_firstFacet", "first");
    }
    public static long ParameterFacets_formatFacet() {
        return descriptor("ParameterFacets_formatFacet", "format");
    }
    public static long ParameterFacets_fourteenthFacet() {
        return descriptor("ParameterFacets_fourteenthFacet", "fourteenth");
    }
    public static long ParameterFacets_fourthFacet() {
        return descriptor("ParameterFacets_fourthFacet", "fourth");
    }
    public static long ParameterFacets_nameFacet() {
        return descriptor("ParameterFacets_nameFacet", "name");
    }
    public static long ParameterFacets_nineteenthFacet() {
        return descriptor("ParameterFacets_nineteenthFacet", "nineteenth");
    }
    public static long ParameterFacets_ninthFacet() {
        return descriptor("ParameterFacets_ninthFacet", "ninth");
    }
    public static long ParameterFacets_secondFacet() {
        return descriptor("ParameterFacets_secondFacet", "second");
    }
    public static long ParameterFacets_seventeenthFacet() {
        return descriptor("ParameterFacets_seventeenthFacet", "seventeenth");
    }
    public static long ParameterFacets_seventhFacet() {
        return descriptor("ParameterFacets_seventhFacet", "seventh");
    }
    public static long ParameterFacets_sixteenthFacet() {
        return descriptor("ParameterFacets_sixteenthFacet", "sixteenth");
    }
    public static long ParameterFacets_sixthFacet() {
        return descriptor("ParameterFacets_sixthFacet", "sixth");
    }
    public static long ParameterFacets_tenthFacet() {
        return descriptor("ParameterFacets_tenthFacet", "tenth");
    }
    public static long ParameterFacets_thirdFacet() {
        return descriptor("ParameterFacets_thirdFacet", "third");
    }
    public static long ParameterFacets_thirteenthFacet() {
        return descriptor("ParameterFacets_thirteenthFacet", "thirteenth");
    }
    public static long ParameterFacets_twelfthFacet() {
        return descriptor("ParameterFacets_twelfthFacet", "twelfth");
    }
    public static long ParameterFacets_twentiethFacet() {
        return descriptor("ParameterFacets_twentiethFacet", "twentieth");
    }
    public static long ParameterFacets_twentyFifthFacet() {
        return descriptor("ParameterFacets_twentyFifthFacet", "twenty_fifth");
    }
    public static long ParameterFacets_twentyFirstFacet() {
        return descriptor("ParameterFacets_twentyFirstFacet", "twenty_first");
    }
    public static long ParameterFacets_twentyFourthFacet() {
        return descriptor("ParameterFacets_twentyFourthFacet", "twenty_fourth");
    }
    public static long ParameterFacets_twentySecondFacet() {
        return descriptor("ParameterFacets_twentySecondFacet", "twenty_second");
    }
    public static long ParameterFacets_twentyThirdFacet() {
        return descriptor("ParameterFacets_twentyThirdFacet", "twenty_third");
    }
    public static long ParameterFacets_typeFacet() {
        return descriptor("ParameterFacets_typeFacet", "type");
    }
    public static long ParameterFacets_valueFacet() {
        return descriptor("ParameterFacets_valueFacet", "value");
    }
    public static void delete_ParameterFacets(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterField_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String ParameterField_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String ParameterField_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static void delete_ParameterField(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterFields_busDefinitionsField() {
        return descriptor("ParameterFields_busDefinitionsField", "bus_definitions");
    }
    public static long ParameterFields_definitionField() {
        return descriptor("ParameterFields_definitionField", "definition");
    }
    public static long ParameterFields_nameField() {
        return descriptor("ParameterFields_nameField", "name");
    }
    public static void delete_ParameterFields(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ParameterMap_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_ParameterMap(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Port_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String Port_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String Port_getDirection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Direction"));
    }
    public static String Port_getDriverValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DriverValue"));
    }
    public static String Port_getEnablementDependency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementDependency"));
    }
    public static String Port_getEnablementExpression(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementExpression"));
    }
    public static String Port_getEnablementResolveType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementResolveType"));
    }
    public static String Port_getLeftSize(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LeftSize"));
    }
    public static String Port_getLeftSizeExpression(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LeftSizeExpression"));
    }
    public static String Port_getMasterTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MasterTypeName"));
    }
    public static String Port_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Port_getParentComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentComponent"));
    }
    public static String Port_getRightSize(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RightSize"));
    }
    public static String Port_getRightSizeExpression(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RightSizeExpression"));
    }
    public static String Port_getSizeLeftDependency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SizeLeftDependency"));
    }
    public static String Port_getSizeRightDependency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SizeRightDependency"));
    }
    public static String Port_getSlaveTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SlaveTypeName"));
    }
    public static long Port_getWidth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Width"));
    }
    public static boolean Port_hasSize(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Size"));
    }
    public static boolean Port_isVector(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Vector"));
    }
    public static void Port_loadProperties(long jarg1) {
    }
    public static void Port_resetTypeNames(long jarg1) {
    }
    public static void Port_setEnablementExpression(long jarg1, String jarg2) {
    }
    public static void delete_Port(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_Port() {
        return EngineStore.create("Port");
    }

    public static long PortColumns_accessColumn() {
        return descriptor("PortColumns_accessColumn", "access");
    }
    public static long PortColumns_bidirPortColumn() {
        return descriptor("PortColumns_bidirPortColumn", "bidir_port");
    }
    public static long PortColumns_busInterfaceColumn() {
        return descriptor("PortColumns_busInterfaceColumn", "bus_interface");
    }
    public static long PortColumns_clockPortColumn() {
        return descriptor("PortColumns_clockPortColumn", "clock_port");
    }
    public static long PortColumns_dataTypeColumn() {
        return descriptor("PortColumns_dataTypeColumn", "data_type");
    }
    public static long PortColumns_dependencyColumn() {
        return descriptor("PortColumns_dependencyColumn", "dependency");
    }
    public static long PortColumns_descriptionColumn() {
        return descriptor("PortColumns_descriptionColumn", "description");
    }
    public static long PortColumns_directionColumn() {
        return descriptor("PortColumns_directionColumn", "direction");
    }
    public static long PortColumns_displayNameColumn() {
        return descriptor("PortColumns_displayNameColumn", "display_name");
    }
    public static long PortColumns_driverValueColumn() {
        return descriptor("PortColumns_driverValueColumn", "driver_value");
    }
    public static long PortColumns_enablementColumn() {
        return descriptor("PortColumns_enablementColumn", "enablement");
    }
    public static long PortColumns_inputPortColumn() {
        return descriptor("PortColumns_inputPortColumn", "input_port");
    }
    public static long PortColumns_leftBoundColumn() {
        return descriptor("PortColumns_leftBoundColumn", "left_bound");
    }
    public static long PortColumns_leftExpressionColumn() {
        return descriptor("PortColumns_leftExpressionColumn", "left_expression");
    }
    public static long PortColumns_lockedFlag() {
        return descriptor("PortColumns_lockedFlag", "locked");
    }
    public static long PortColumns_logicalLeftColumn() {
        return descriptor("PortColumns_logicalLeftColumn", "logical_left");
    }
    public static long PortColumns_logicalNameColumn() {
        return descriptor("PortColumns_logicalNameColumn", "logical_name");
    }
    public static long PortColumns_logicalPortColumn() {
        return descriptor("PortColumns_logicalPortColumn", "logical_port");
    }
    public static long PortColumns_logicalRightColumn() {
        return descriptor("PortColumns_logicalRightColumn", "logical_right");
    }
    public static long PortColumns_nameColumn() {
        return descriptor("PortColumns_nameColumn", "name");
    }
    public static long PortColumns_outputPortColumn() {
        return descriptor("PortColumns_outputPortColumn", "output_port");
    }
    public static long PortColumns_physicalLeftColumn() {
        return descriptor("PortColumns_physicalLeftColumn", "physical_left");
    }
    public static long PortColumns_physicalRightColumn() {
        return descriptor("PortColumns_physicalRightColumn", "physical_right");
    }
    public static long PortColumns_portMapColumn() {
        return descriptor("PortColumns_portMapColumn", "port_map");
    }
    public static long PortColumns_presenceColumn() {
        return descriptor("PortColumns_presenceColumn", "presence");
    }
    public static long PortColumns_resetPortColumn() {
        return descriptor("PortColumns_resetPortColumn", "reset_port");
    }
    public static long PortColumns_rightBoundColumn() {
        return descriptor("PortColumns_rightBoundColumn", "right_bound");
    }
    public static long PortColumns_rightExpressionColumn() {
        return descriptor("PortColumns_rightExpressionColumn", "right_expression");
    }
    public static long PortColumns_signalTypeColumn() {
        return descriptor("PortColumns_signalTypeColumn", "signal_type");
    }
    public static long PortColumns_sizeColumn() {
        return descriptor("PortColumns_sizeColumn", "size");
    }
    public static long PortColumns_transactionalColumn() {
        return descriptor("PortColumns_transactionalColumn", "transactional");
    }
    public static long PortColumns_typeDefinitionColumn() {
        return descriptor("PortColumns_typeDefinitionColumn", "type_definition");
    }
    public static long PortColumns_typeNameColumn() {
        return descriptor("PortColumns_typeNameColumn", "type_name");
    }
    public static long PortColumns_valueColumn() {
        return descriptor("PortColumns_valueColumn", "value");
    }
    public static long PortColumns_vectorColumn() {
        return descriptor("PortColumns_vectorColumn", "vector");
    }
    public static long PortColumns_wireColumn() {
        return descriptor("PortColumns_wireColumn", "wire");
    }
    public static void delete_PortColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void PortList_add(long jarg1, long jarg2) {
    }
    public static long PortList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int PortList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_PortList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long PortMap_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String PortMap_getLogicalName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LogicalName"));
    }
    public static String PortMap_getPhysicalName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PhysicalName"));
    }
    public static void delete_PortMap(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long PortMapEntry_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long PortMapEntry_getPortMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortMap"));
    }
    public static void delete_PortMapEntry(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void PortMapList_add(long jarg1, long jarg2) {
    }
    public static long PortMapList_first(long jarg1) {
        return 0L;
    }
    public static long PortMapList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int PortMapList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_PortMapList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ProductCatalog_getImplementationProduct() {
        return 0L;
    }
    public static long ProductCatalog_getProduct(int jarg1) {
        return 0L;
    }
    public static int ProductCatalog_getProductCount() {
        return 0;
    }
    public static long ProductCatalog_getSimulationProduct() {
        return 0L;
    }
    public static long ProductCatalog_getSynthesisProduct() {
        return 0L;
    }
    public static void delete_ProductCatalog(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ProductMatcher_getProducts(long jarg1) {
        return 0L;
    }
    public static void delete_ProductMatcher(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void PropertyCollector_collect(long jarg1, long jarg2) {
        EngineStore.push(jarg2, PropertyCollector_findProperty(jarg1, "name"));
    }
    public static long PropertyCollector_findProperty(long jarg1, String jarg2) {
        return descriptor("PropertyCollector_" + jarg2, jarg2);
    }
    public static boolean PropertyCollector_getBoolean(long jarg1, long jarg2) {
        return false;
    }
    public static double PropertyCollector_getDouble(long jarg1, long jarg2) {
        return 0.0;
    }
    public static String PropertyCollector_getDoubleValue(long jarg1, long jarg2) {
        return "";
    }
    public static boolean PropertyCollector_getFacetBoolean(long jarg1, long jarg2) {
        return false;
    }
    public static String PropertyCollector_getFacetDouble(long jarg1, long jarg2) {
        return "";
    }
    public static String PropertyCollector_getFacetInt(long jarg1, long jarg2) {
        return "";
    }
    public static String PropertyCollector_getFacetString(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, field(jarg2)));
    }
    public static int PropertyCollector_getInt(long jarg1, long jarg2) {
        return 0;
    }
    public static String PropertyCollector_getIntValue(long jarg1, long jarg2) {
        return "";
    }
    public static String PropertyCollector_getString(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, field(jarg2)));
    }
    public static String PropertyCollector_getStringValue(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, field(jarg2)));
    }
    public static String PropertyCollector_getStringVector(long jarg1, long jarg2) {
        return "";
    }
    public static void PropertyCollector_setBoolean(long jarg1, long jarg2, boolean jarg3) {
    }
    public static void PropertyCollector_setDouble(long jarg1, long jarg2, double jarg3) {
    }
    public static void PropertyCollector_setFacetBoolean(long jarg1, long jarg2, boolean jarg3) {
    }
    public static void PropertyCollector_setFacetDouble(long jarg1, long jarg2, double jarg3) {
    }
    public static void PropertyCollector_setFacetInt(long jarg1, long jarg2, int jarg3) {
    }
    public static void PropertyCollector_setFacetString(long jarg1, long jarg2, String jarg3) {
        enginestub.EnginePackager.set(jarg1, field(jarg2), jarg3);
    }
    public static void PropertyCollector_setInt(long jarg1, long jarg2, int jarg3) {
    }
    public static void PropertyCollector_setString(long jarg1, long jarg2, String jarg3) {
    }
    public static void PropertyCollector_setStringVector__SWIG_0(long jarg1, long jarg2, String jarg3) {
    }
    public static void PropertyCollector_setStringVector__SWIG_1(long jarg1, long jarg2, long jarg3) {
    }
    public static void PropertyCollector_setValue__SWIG_0(long jarg1, long jarg2, boolean jarg3) {
    }
    public static void PropertyCollector_setValue__SWIG_1(long jarg1, long jarg2, double jarg3) {
    }
    public static void PropertyCollector_setValue__SWIG_2(long jarg1, long jarg2, int jarg3) {
    }
    public static void PropertyCollector_setValue__SWIG_3(long jarg1, long jarg2, String jarg3) {
        enginestub.EnginePackager.set(jarg1, field(jarg2), jarg3);
    }
    public static void delete_PropertyCollector(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Register_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long Register_getAddressBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressBlock"));
    }
    public static String Register_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Register_getParameters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameters"));
    }
    public static void delete_Register(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_Register() {
        return EngineStore.create("Register");
    }

    public static long RegisterColumn_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_RegisterColumn(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long RegisterColumns_accessColumn() {
        return descriptor("RegisterColumns_accessColumn", "access");
    }
    public static long RegisterColumns_addressOffsetColumn() {
        return descriptor("RegisterColumns_addressOffsetColumn", "address_offset");
    }
    public static long RegisterColumns_alternateGroupColumn() {
        return descriptor("RegisterColumns_alternateGroupColumn", "alternate_group");
    }
    public static long RegisterColumns_descriptionColumn() {
        return descriptor("RegisterColumns_descriptionColumn", "description");
    }
    public static long RegisterColumns_dimensionColumn() {
        return descriptor("RegisterColumns_dimensionColumn", "dimension");
    }
    public static long RegisterColumns_displayNameColumn() {
        return descriptor("RegisterColumns_displayNameColumn", "display_name");
    }
    public static long RegisterColumns_enumeratedValuesColumn() {
        return descriptor("RegisterColumns_enumeratedValuesColumn", "enumerated_values");
    }
    public static long RegisterColumns_fieldCountColumn() {
        return descriptor("RegisterColumns_fieldCountColumn", "field_count");
    }
    public static long RegisterColumns_isPresentColumn() {
        return descriptor("RegisterColumns_isPresentColumn", "is_present");
    }
    public static long RegisterColumns_modifiedWriteValueColumn() {
        return descriptor("RegisterColumns_modifiedWriteValueColumn", "modified_write_value");
    }
    public static long RegisterColumns_nameColumn() {
        return descriptor("RegisterColumns_nameColumn", "name");
    }
    public static long RegisterColumns_parameterCountColumn() {
        return descriptor("RegisterColumns_parameterCountColumn", "parameter_count");
    }
    public static long RegisterColumns_parentColumn() {
        return descriptor("RegisterColumns_parentColumn", "parent");
    }
    public static long RegisterColumns_readActionColumn() {
        return descriptor("RegisterColumns_readActionColumn", "read_action");
    }
    public static long RegisterColumns_resetMaskColumn() {
        return descriptor("RegisterColumns_resetMaskColumn", "reset_mask");
    }
    public static long RegisterColumns_resetValueColumn() {
        return descriptor("RegisterColumns_resetValueColumn", "reset_value");
    }
    public static long RegisterColumns_sizeColumn() {
        return descriptor("RegisterColumns_sizeColumn", "size");
    }
    public static long RegisterColumns_testConstraintColumn() {
        return descriptor("RegisterColumns_testConstraintColumn", "test_constraint");
    }
    public static long RegisterColumns_testableColumn() {
        return descriptor("RegisterColumns_testableColumn", "testable");
    }
    public static long RegisterColumns_typeIdentifierColumn() {
        return descriptor("RegisterColumns_typeIdentifierColumn", "type_identifier");
    }
    public static long RegisterColumns_vendorExtensionsColumn() {
        return descriptor("RegisterColumns_vendorExtensionsColumn", "vendor_extensions");
    }
    public static long RegisterColumns_volatileColumn() {
        return descriptor("RegisterColumns_volatileColumn", "volatile");
    }
    public static long RegisterColumns_writeConstraintColumn() {
        return descriptor("RegisterColumns_writeConstraintColumn", "write_constraint");
    }
    public static void delete_RegisterColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long RegisterField_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_RegisterField(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long RegisterParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long RegisterParameter_getRegister(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Register"));
    }
    public static void delete_RegisterParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_RegisterParameter() {
        return EngineStore.create("RegisterParameter");
    }

    public static long RegisterParameterColumn_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_RegisterParameterColumn(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long RegisterParameterColumns_choiceColumn() {
        return descriptor("RegisterParameterColumns_choiceColumn", "choice");
    }
    public static long RegisterParameterColumns_configGroupsColumn() {
        return descriptor("RegisterParameterColumns_configGroupsColumn", "config_groups");
    }
    public static long RegisterParameterColumns_descriptionColumn() {
        return descriptor("RegisterParameterColumns_descriptionColumn", "description");
    }
    public static long RegisterParameterColumns_displayNameColumn() {
        return descriptor("RegisterParameterColumns_displayNameColumn", "display_name");
    }
    public static long RegisterParameterColumns_formatColumn() {
        return descriptor("RegisterParameterColumns_formatColumn", "format");
    }
    public static long RegisterParameterColumns_idColumn() {
        return descriptor("RegisterParameterColumns_idColumn", "id");
    }
    public static long RegisterParameterColumns_maximumColumn() {
        return descriptor("RegisterParameterColumns_maximumColumn", "maximum");
    }
    public static long RegisterParameterColumns_minimumColumn() {
        return descriptor("RegisterParameterColumns_minimumColumn", "minimum");
    }
    public static long RegisterParameterColumns_nameColumn() {
        return descriptor("RegisterParameterColumns_nameColumn", "name");
    }
    public static long RegisterParameterColumns_orderColumn() {
        return descriptor("RegisterParameterColumns_orderColumn", "order");
    }
    public static long RegisterParameterColumns_prefixColumn() {
        return descriptor("RegisterParameterColumns_prefixColumn", "prefix");
    }
    public static long RegisterParameterColumns_resolveColumn() {
        return descriptor("RegisterParameterColumns_resolveColumn", "resolve");
    }
    public static long RegisterParameterColumns_signColumn() {
        return descriptor("RegisterParameterColumns_signColumn", "sign");
    }
    public static long RegisterParameterColumns_typeColumn() {
        return descriptor("RegisterParameterColumns_typeColumn", "type");
    }
    public static long RegisterParameterColumns_unitColumn() {
        return descriptor("RegisterParameterColumns_unitColumn", "unit");
    }
    public static long RegisterParameterColumns_valueColumn() {
        return descriptor("RegisterParameterColumns_valueColumn", "value");
    }
    public static void delete_RegisterParameterColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Segment_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_Segment(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Segment2_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long Segment2_getAddressSpace(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressSpace"));
    }
    public static void delete_Segment2(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_Segment2() {
        return EngineStore.create("Segment2");
    }

    public static long SegmentColumn_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_SegmentColumn(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long SegmentColumns_accessColumn() {
        return descriptor("SegmentColumns_accessColumn", "access");
    }
    public static long SegmentColumns_addressBaseColumn() {
        return descriptor("SegmentColumns_addressBaseColumn", "address_base");
    }
    public static long SegmentColumns_addressRangeColumn() {
        return descriptor("SegmentColumns_addressRangeColumn", "address_range");
    }
    public static long SegmentColumns_descriptionColumn() {
        return descriptor("SegmentColumns_descriptionColumn", "description");
    }
    public static long SegmentColumns_nameColumn() {
        return descriptor("SegmentColumns_nameColumn", "name");
    }
    public static long SegmentColumns_offsetColumn() {
        return descriptor("SegmentColumns_offsetColumn", "offset");
    }
    public static long SegmentColumns_rangeColumn() {
        return descriptor("SegmentColumns_rangeColumn", "range");
    }
    public static long SegmentColumns_sizeColumn() {
        return descriptor("SegmentColumns_sizeColumn", "size");
    }
    public static long SegmentColumns_userOptionsColumn() {
        return descriptor("SegmentColumns_userOptionsColumn", "user_options");
    }
    public static void delete_SegmentColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long SubCore_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_SubCore(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void SubCoreList_add(long jarg1, long jarg2) {
    }
    public static long SubCoreList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int SubCoreList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_SubCoreList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long SubCoreReference_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_SubCoreReference(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Subcore_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String Subcore_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void delete_Subcore(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_Subcore() {
        return EngineStore.create("Subcore");
    }

    public static long SubspaceMap_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long SubspaceMap_getModel(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Model"));
    }
    public static void delete_SubspaceMap(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_SubspaceMap() {
        return EngineStore.create("SubspaceMap");
    }

    public static long SubspaceMapColumn_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_SubspaceMapColumn(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long SubspaceMapColumns_addressingModeColumn() {
        return descriptor("SubspaceMapColumns_addressingModeColumn", "addressing_mode");
    }
    public static long SubspaceMapColumns_descriptionColumn() {
        return descriptor("SubspaceMapColumns_descriptionColumn", "description");
    }
    public static long SubspaceMapColumns_instanceNameColumn() {
        return descriptor("SubspaceMapColumns_instanceNameColumn", "instance_name");
    }
    public static long SubspaceMapColumns_memoryMapRefColumn() {
        return descriptor("SubspaceMapColumns_memoryMapRefColumn", "memory_map_ref");
    }
    public static long SubspaceMapColumns_nameColumn() {
        return descriptor("SubspaceMapColumns_nameColumn", "name");
    }
    public static void delete_SubspaceMapColumns(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void SubspaceMapList_add(long jarg1, long jarg2) {
    }
    public static long SubspaceMapList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static int SubspaceMapList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_SubspaceMapList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long Taxonomy_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_Taxonomy(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long UserParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void UserParameter_fillRangeValues(long jarg1, long jarg2) {
    }
    public static String UserParameter_getBitStringLength(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BitStringLength"));
    }
    public static long UserParameter_getComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }
    public static long UserParameter_getCoreObject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoreObject"));
    }
    public static String UserParameter_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String UserParameter_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String UserParameter_getEnablementExpression(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementExpression"));
    }
    public static String UserParameter_getFormatLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FormatLabel"));
    }
    public static String UserParameter_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int UserParameter_getOrder(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Order"));
    }
    public static String UserParameter_getPageName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PageName"));
    }
    public static String UserParameter_getRangeMaximum(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeMaximum"));
    }
    public static String UserParameter_getRangeMinimum(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeMinimum"));
    }
    public static String UserParameter_getRangeType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeType"));
    }
    public static String UserParameter_getResolveType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResolveType"));
    }
    public static String UserParameter_getValidationType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValidationType"));
    }
    public static String UserParameter_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static String UserParameter_getValueExpression(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueExpression"));
    }
    public static String UserParameter_getValueType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueType"));
    }
    public static boolean UserParameter_isEnabledAlways(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EnabledAlways"));
    }
    public static void UserParameter_readPairs(long jarg1, long jarg2) {
    }
    public static void UserParameter_readValues(long jarg1, long jarg2) {
    }
    public static void delete_UserParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_UserParameter() {
        return EngineStore.create("UserParameter");
    }

    public static void UserParameterList_add(long jarg1, long jarg2) {
    }
    public static long UserParameterList_get(long jarg1, int jarg2) {
        return 0L;
    }
    public static String UserParameterList_getParamValue(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParamValue"));
    }
    public static boolean UserParameterList_isModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static int UserParameterList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_UserParameterList(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long VendorExtension_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean VendorExtension_isPackageForVitis(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PackageForVitis"));
    }
    public static void delete_VendorExtension(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long View_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_View(long jarg1) {
        EngineStore.delete(jarg1);
    }

    /**
     * These handles are created once per key and kept for the whole run, so a catalog getter
     * returns the same handle on every call.
     */
    private static final java.util.Map<String, Long> DESCRIPTORS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The property descriptor that a catalog getter answers, created once per key: it carries its
     * name (also as display name) and the string value kind.
     */
    /** The field of an object that a facet names: display_name gives DisplayName. */
    private static String field(long facet) {
        StringBuilder field = new StringBuilder();
        for (String word : ColumnDescriptor_getName(facet).split("_")) {
            field.append(word.isEmpty() ? "" : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return field.toString();
    }

    private static long descriptor(String key, String name) {
        return DESCRIPTORS.computeIfAbsent(key, k -> {
            long h = EngineStore.create("ColumnDescriptor");
            EngineStore.set(h, "Name", name);
            EngineStore.set(h, "DisplayName", name);
            EngineStore.set(h, "ParamType", get_ParamTypes_STRING_TYPE());
            return h;
        });
    }

    public static String AbstractionDefinition_getSourcePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourcePath"));
    }
    public static String AbstractionDefinition_getVlnvKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VlnvKey"));
    }
    public static boolean AbstractionDefinition_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static void AbstractionDefinition_setModifiedFlag(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Modified", jarg2);
    }
    public static int BusDefinition_getPortCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PortCount"));
    }
    public static boolean BusDefinition_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static void BusDefinition_refresh(long jarg1) {
    }

    /**
     * Both collectors have empty bodies, so the target handle receives no user or propagated
     * changes.
     */
    public static void UserParameterList_collectUserChanges(long jarg1, long jarg2) {
    }
    public static void UserParameterList_collectPropagatedChanges(long jarg1, long jarg2) {
    }
}
