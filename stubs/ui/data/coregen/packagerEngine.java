package ui.data.coregen;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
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
    public static long new_BusInterface__SWIG_1(String jarg1) {
        return EngineStore.create("BusInterface");
    }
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
}
