package ui.data.device;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class devmodeli
{
    public static void getTclAnyForBelPin(long jarg1, long jarg2) {
    }
    public static void getTclAnyForSitePin(long jarg1, long jarg2) {
    }
    public static void getTclAnyForSitePinDef(long jarg1, long jarg2) {
    }
    public static void getTclAnyForSiteTypeNet(long jarg1, long jarg2) {
    }

    public static boolean DeviceOracle_areTestFeaturesEnabled(long jarg1) {
        return false;
    }
    public static String DeviceOracle_generateGuiPinLabel(long jarg1, int jarg2, int jarg3, int jarg4) {
        return "";
    }
    public static String DeviceOracle_generateGuiSiteLabel(long jarg1, int jarg2) {
        return "";
    }
    public static void DeviceOracle_getAllCenterTiles(long jarg1, long jarg2) {
    }
    public static void DeviceOracle_getAllInterconnectTiles(long jarg1, long jarg2) {
    }
    public static void DeviceOracle_getDeviceDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int DeviceOracle_getDeviceDataSize(long jarg1, byte[] jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DeviceDataSize" + "/" + jarg2 + "/" + jarg3));
    }
    public static int DeviceOracle_getVorpalId(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "VorpalId" + "/" + jarg2));
    }
    public static String DeviceOracle_getXgdFilePath(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "XgdFilePath" + "/" + jarg2));
    }
    public static void DeviceOracle_getXgdFilePaths(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
    }
    public static boolean DeviceOracle_hasHardIPBlocks(long jarg1) {
        return false;
    }
    public static boolean DeviceOracle_isBelEnabled(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BelEnabled" + "/" + jarg2));
    }
    public static boolean DeviceOracle_isSiteEnabled(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SiteEnabled" + "/" + jarg2));
    }

    public static void delete_SitePin(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long SitePin_getBelPinProxy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BelPinProxy"));
    }
    public static long SitePin_getElementPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ElementPin"));
    }
    public static String SitePin_getHierarchicalName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HierarchicalName"));
    }
    public static int SitePin_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static String SitePin_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long SitePin_getNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Node"));
    }
    public static long SitePin_getSite(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site"));
    }
    public static long SitePin_getSitePinProxy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SitePinProxy"));
    }
    public static long SitePin_getSiteType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteType"));
    }
    public static long SitePin_getSiteTypePin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteTypePin"));
    }
    public static boolean SitePin_isBad(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bad"));
    }
    public static boolean SitePin_isBelPin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BelPin"));
    }
    public static boolean SitePin_isBidir(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bidir"));
    }
    public static boolean SitePin_isClock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Clock"));
    }
    public static boolean SitePin_isData(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Data"));
    }
    public static boolean SitePin_isInput(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Input"));
    }
    public static boolean SitePin_isOutput(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Output"));
    }
    public static boolean SitePin_isTest(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Test"));
    }
    public static boolean SitePin_setSitePin(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "SitePin" + "/" + jarg2, jarg3);
        return false;
    }

    public static String SitePinDef_getBusName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusName"));
    }
    public static long SitePinDef_getElement(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Element"));
    }
    public static int SitePinDef_getIndexInBus(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IndexInBus"));
    }
    public static String SitePinDef_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int SitePinDef_getPinIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PinIndex"));
    }
    public static long SitePinDef_getSiteType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteType"));
    }
    public static int SitePinDef_getSpeedIdx(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedIdx"));
    }
    public static boolean SitePinDef_isBidir(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bidir"));
    }
    public static boolean SitePinDef_isInput(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Input"));
    }
    public static boolean SitePinDef_isOutput(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Output"));
    }
    public static boolean SitePinDef_isPartOfBus(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartOfBus"));
    }

    public static long SiteType_getArc(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Arc" + "/" + jarg2));
    }
    public static int SiteType_getBelId(long jarg1, String jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BelId" + "/" + jarg2));
    }
    public static String SiteType_getBelName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BelName" + "/" + jarg2));
    }
    public static int SiteType_getCategory(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Category"));
    }
    public static long SiteType_getConn(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Conn" + "/" + jarg2));
    }
    public static int SiteType_getCumulativeIndexInSite(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CumulativeIndexInSite" + "/" + jarg2));
    }
    public static long SiteType_getElement(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Element" + "/" + jarg2));
    }
    public static long SiteType_getElementFromName(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ElementFromName" + "/" + jarg2));
    }
    public static long SiteType_getElementPinFromCumulativeIndex(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ElementPinFromCumulativeIndex" + "/" + jarg2));
    }
    public static int SiteType_getElementStartArc(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementStartArc" + "/" + jarg2));
    }
    public static int SiteType_getElementStartPin(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementStartPin" + "/" + jarg2));
    }
    public static int SiteType_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static String SiteType_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long SiteType_getNet(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net" + "/" + jarg2));
    }
    public static int SiteType_getNumArcs(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumArcs"));
    }
    public static int SiteType_getNumBels(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumBels"));
    }
    public static int SiteType_getNumBidir(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumBidir"));
    }
    public static int SiteType_getNumConns(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumConns"));
    }
    public static int SiteType_getNumElements(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumElements"));
    }
    public static int SiteType_getNumInputs(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumInputs"));
    }
    public static int SiteType_getNumNets(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumNets"));
    }
    public static int SiteType_getNumOutputs(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumOutputs"));
    }
    public static int SiteType_getNumPins(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumPins"));
    }
    public static int SiteType_getNumRbels(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumRbels"));
    }
    public static long SiteType_getPin(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin" + "/" + jarg2));
    }
    public static String SiteType_getSiteTypeName(int jarg1) {
        return "";
    }
    public static int SiteType_getTotalElementPins(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TotalElementPins"));
    }
    public static int SiteType_getTypeAsEnum(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TypeAsEnum"));
    }

    public static int SiteTypeConn_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    public static long SiteTypeConn_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static int SiteTypeConn_getNetId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NetId"));
    }
    public static long SiteTypeConn_getPin0(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin0"));
    }
    public static long SiteTypeConn_getPin1(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin1"));
    }
    public static long SiteTypeConn_getSiteType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteType"));
    }
    public static int SiteTypeConn_getSiteTypeId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteTypeId"));
    }
    public static int SiteTypeConn_getSpeedIdx(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedIdx"));
    }

    public static void delete_SiteTypeConnInstance(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_SiteTypeConnInstance(long jarg1, long jarg2) {
        return EngineStore.create("SiteTypeConnInstance");
    }
    public static String SiteTypeConnInstance_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long SiteTypeConnInstance_getSite(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site"));
    }
    public static long SiteTypeConnInstance_getSiteTypeConn(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteTypeConn"));
    }
    public static boolean SiteTypeConnInstance_isBad(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bad"));
    }

    public static long SiteTypeNet_getConn(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Conn" + "/" + jarg2));
    }
    public static long SiteTypeNet_getDriverPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DriverPin"));
    }
    public static int SiteTypeNet_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static long SiteTypeNet_getLoadPin(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LoadPin" + "/" + jarg2));
    }
    public static String SiteTypeNet_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int SiteTypeNet_getNumConns(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumConns"));
    }
    public static int SiteTypeNet_getNumDrivers(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumDrivers"));
    }
    public static int SiteTypeNet_getNumLoads(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumLoads"));
    }
    public static int SiteTypeNet_getNumPins(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumPins"));
    }
    public static long SiteTypeNet_getPin(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin" + "/" + jarg2));
    }
    public static long SiteTypeNet_getSiteType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteType"));
    }
}
