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
    /**
     * getDeviceDataByteArray writes nothing into the array here, so the caller's buffer keeps
     * whatever it held before the call.
     */
    public static void DeviceOracle_getDeviceDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    /**
     * The key built here embeds the byte array's default Java toString, which depends on the array
     * object and not its contents; a size stored for one array is found only when the same array
     * instance is passed again.
     */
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
    /**
     * setSitePin stores jarg3 under a key made from jarg2 but answers false on every call in this
     * stub, whatever was stored.
     */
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
    /**
     * The constructor ignores both arguments in this stub, so the new SiteTypeConnInstance entry
     * starts empty and its Name, Site, SiteTypeConn and Bad getters answer neutral values until
     * something sets them.
     */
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

    public static String Arc_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int Arc_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static long Arc_getTile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Tile"));
    }
    public static boolean Arc_isForward(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Forward"));
    }
    public static boolean Arc_isVirtual(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Virtual"));
    }
    public static long Pip_getFromNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FromNode"));
    }
    public static long Pip_getToNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ToNode"));
    }
    public static long Pip_getFromWire(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FromWire"));
    }
    public static long Pip_getToWire(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ToWire"));
    }
    public static int Pip_getFromWireTag(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FromWireTag"));
    }
    public static int Pip_getToWireTag(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ToWireTag"));
    }
    public static int Pip_getSpeedIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedIndex"));
    }
    public static String Pip_getSpeedModel(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SpeedModel" + "/" + jarg2));
    }
    public static boolean Pip_isBidirectional(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bidirectional"));
    }
    public static boolean Pip_isPseudo(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Pseudo"));
    }
    public static boolean Pip_isExcluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Excluded"));
    }
    public static String SiteTypeElement_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int SiteTypeElement_getBelIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BelIndex"));
    }
    public static long SiteTypeElement_getPin(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin" + "/" + jarg2));
    }
    public static int SiteTypeElement_getNumPins(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumPins"));
    }
    public static boolean SiteTypeElement_isBel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bel"));
    }
    public static boolean SiteTypeElement_isLut(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Lut"));
    }
    public static boolean SiteTypeElement_isOptionalInverter(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OptionalInverter"));
    }
    public static boolean SiteTypeElement_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static int SiteTypeElement_getSitePinIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SitePinIndex"));
    }
    public static String ElementPin_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int ElementPin_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static long ElementPin_getElement(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Element"));
    }
    public static long ElementPin_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static boolean ElementPin_isInput(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Input"));
    }
    public static boolean ElementPin_isOutput(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Output"));
    }
    public static boolean ElementPin_isClock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Clock"));
    }
    public static boolean ElementPin_isTest(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Test"));
    }
    public static int BelPinRef_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static long BelBlock_getBel(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bel" + "/" + jarg2));
    }
    public static int get_BelTypes_COUNT() {
        return 32;
    }
    public static long PlaceLoc_getSite(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site"));
    }
    public static long PlaceLoc_getBel(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bel"));
    }
    public static void getTclAnyForBel(long jarg1, long jarg2) {
    }
    public static int SiteTypeElement_getShapeType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ShapeType"));
    }
    public static int SiteTypeElement_getGroupId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupId"));
    }
    public static int Site_getCost(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Cost"));
    }
    public static int SiteTypeElement_getNumArcs(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumArcs"));
    }
    public static long Site_getBelProxy(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BelProxy" + "/" + jarg2));
    }
    public static boolean SiteTypeElement_isInvertible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Invertible"));
    }
    public static String RouteApi_getCellEquation(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "CellEquation" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SiteTypeElement_isKind(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Kind" + "/" + jarg2));
    }
    public static long BelPin_getSite(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site"));
    }
    public static long BelPin_getElementPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ElementPin"));
    }
    public static long BelPin_find(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "find" + "/" + jarg2));
    }
    public static boolean BelPin_isTiePin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TiePin"));
    }
    public static String BelProxy_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean BelProxy_isBad(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bad"));
    }
    public static long BelProxy_getSite(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site"));
    }
    public static long BelProxy_getElement(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Element"));
    }
    public static String Chip_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void getTclAnyForChip(long jarg1, long jarg2) {
    }
    public static int Chip_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static int Chip_getXLeft(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "XLeft"));
    }
    public static int Chip_getXRight(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "XRight"));
    }
    public static int Chip_getYTop(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "YTop"));
    }
    public static int Chip_getYBottom(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "YBottom"));
    }
    public static int Chip_getConnectionCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ConnectionCount"));
    }
    public static boolean Chip_isMaster(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Master"));
    }
    public static int Chip_getTileCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TileCount"));
    }
    public static long Chip_getTile(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Tile" + "/" + jarg2));
    }
    public static int Chip_getClockRegionCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockRegionCount" + "/" + jarg2));
    }
    public static long Chip_getClockRegion(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegion" + "/" + jarg2 + "/" + jarg3));
    }
    public static int Chip_getBankCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BankCount" + "/" + jarg2));
    }
    public static long Chip_getBank(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bank" + "/" + jarg2 + "/" + jarg3));
    }
    public static String ClockRegion_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void getTclAnyForClockRegion(long jarg1, long jarg2) {
    }
    public static int ClockRegion_getColumn(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Column"));
    }
    public static int ClockRegion_getRow(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Row"));
    }
    public static int ClockRegion_getOrdinal(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Ordinal"));
    }
    public static int ClockRegion_getXLeft(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "XLeft"));
    }
    public static int ClockRegion_getXRight(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "XRight"));
    }
    public static int ClockRegion_getYTop(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "YTop"));
    }
    public static int ClockRegion_getYBottom(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "YBottom"));
    }
    public static long ClockRegion_getChip(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Chip"));
    }
    public static int ClockRegion_getSiteCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteCount"));
    }
    public static int ClockRegion_getIoBankCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IoBankCount" + "/" + jarg2));
    }
    public static long ClockRegion_getIoBank(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IoBank" + "/" + jarg2 + "/" + jarg3));
    }
    public static int ClockRegionGrid_getNumColumns(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumColumns"));
    }
    public static int ClockRegionGrid_getNumRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumRows"));
    }
    public static long ClockRegionGrid_getRegion(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Region" + "/" + jarg2 + "/" + jarg3));
    }
    public static long new_ClockRegionModel() {
        return EngineStore.create("ClockRegionModel");
    }
    public static void ClockRegionModel_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void delete_ClockRegionModel(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int ClockRegionModel_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long ClockRegionModel_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long ClockRegionModel_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_ContextEntry(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ContextEntry_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ContextEntry_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static int DeviceGrid_getVorpalId(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "VorpalId" + "/" + jarg2));
    }
    public static String DeviceGrid_getTileDir(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "TileDir" + "/" + jarg2));
    }
    public static long DeviceGrid_create(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "create" + "/" + jarg2));
    }
    /**
     * DeviceGrid_cleanup does nothing here, so values stored under the grid handle stay readable
     * after cleanup; Tile_ensureLoaded below is likewise a no-op.
     */
    public static void DeviceGrid_cleanup(long jarg1) {
    }
    public static long DeviceGrid_getNetlist(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Netlist"));
    }
    public static long DeviceGrid_getOracle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Oracle"));
    }
    public static boolean DeviceGrid_isHighDetail(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HighDetail"));
    }
    public static boolean DeviceGrid_isScaledThreshold(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ScaledThreshold"));
    }
    public static boolean DeviceGrid_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static boolean DeviceGrid_isXgdEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "XgdEnabled"));
    }
    public static boolean DeviceGrid_isLegacyXgdLookup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LegacyXgdLookup"));
    }
    public static boolean DeviceGrid_isUltraScale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UltraScale"));
    }
    public static boolean DeviceGrid_usesIntentCodes(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "usesIntentCodes"));
    }
    public static int DeviceGrid_getGridType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GridType"));
    }
    public static int DeviceGrid_getNumColumns(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumColumns"));
    }
    public static int DeviceGrid_getNumRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumRows"));
    }
    public static long DeviceGrid_getTile(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Tile" + "/" + jarg2 + "/" + jarg3));
    }
    public static long DeviceGrid_findTile(long jarg1, String jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "findTile" + "/" + jarg2 + "/" + jarg3));
    }
    public static int DeviceGrid_getSitesPerTile(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SitesPerTile"));
    }
    public static int DeviceGrid_getSiteCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteCount"));
    }
    public static long DeviceGrid_getSiteAt(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteAt" + "/" + jarg2));
    }
    public static long DeviceGrid_findSite(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "findSite" + "/" + jarg2));
    }
    public static long DeviceGrid_getSiteType(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteType" + "/" + jarg2));
    }
    public static int DeviceGrid_getGroupSize(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupSize" + "/" + jarg2));
    }
    public static long DeviceGrid_getGroupMember(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GroupMember" + "/" + jarg2 + "/" + jarg3));
    }
    public static long DeviceGrid_findSitePin(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "findSitePin" + "/" + jarg2 + "/" + jarg3));
    }
    public static long DeviceGrid_findSitePinByName(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "findSitePinByName" + "/" + jarg2));
    }
    public static long DeviceGrid_findNode(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "findNode" + "/" + jarg2));
    }
    public static long DeviceGrid_resolveSitePinProxy(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "resolveSitePinProxy" + "/" + jarg2));
    }
    public static long DeviceGrid_resolveBelPinProxy(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "resolveBelPinProxy" + "/" + jarg2));
    }
    public static long DeviceGrid_resolveNodeProxy(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "resolveNodeProxy" + "/" + jarg2));
    }
    public static long DeviceGrid_resolveWireProxy(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "resolveWireProxy" + "/" + jarg2));
    }
    public static long DeviceGrid_resolveArcProxy(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "resolveArcProxy" + "/" + jarg2));
    }
    public static int DeviceGrid_getChipCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ChipCount"));
    }
    public static long DeviceGrid_getChip(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Chip" + "/" + jarg2));
    }
    public static long DeviceGrid_getClockRegionGrid(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegionGrid"));
    }
    public static String Node_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Node_getPrefix(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Prefix"));
    }
    public static void getTclAnyForNode(long jarg1, long jarg2) {
    }
    public static boolean Node_isBad(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bad"));
    }
    public static boolean Node_isBlocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Blocked"));
    }
    public static boolean Node_isInput(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Input"));
    }
    public static boolean Node_isTied(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Tied"));
    }
    public static String Node_getTiedValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TiedValue"));
    }
    public static int Node_getCostCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CostCode"));
    }
    public static String Node_getCostCodeName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CostCodeName" + "/" + jarg2));
    }
    public static int Node_getPriority(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Priority"));
    }
    public static long Node_getBaseTile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BaseTile"));
    }
    public static int Node_getWireCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WireCount"));
    }
    public static long Node_getWireTile(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "WireTile" + "/" + jarg2));
    }
    public static long Node_getWire(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Wire" + "/" + jarg2));
    }
    public static int Node_getPipCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PipCount"));
    }
    public static long Node_getPip(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pip" + "/" + jarg2));
    }
    public static long Wire_getTile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Tile"));
    }
    public static String Wire_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void getTclAnyForWire(long jarg1, long jarg2, long jarg3) {
    }
    public static int Wire_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static long Wire_getNode(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Node" + "/" + jarg2));
    }
    public static int Wire_getCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Code"));
    }
    public static String Wire_getCodeName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CodeName" + "/" + jarg2));
    }
    public static int Wire_getSpeedIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedIndex"));
    }
    public static String Wire_getSpeedModelName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SpeedModelName" + "/" + jarg2));
    }
    public static String Wire_getTiedValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TiedValue"));
    }
    public static int Wire_getPipCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PipCount" + "/" + jarg2));
    }
    public static long Wire_getPip(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pip" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean DeviceOracle_hasRoutingResources(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RoutingResources"));
    }
    public static void DeviceOracle_getSitesOfKind(long jarg1, long jarg2, int jarg3, long jarg4) {
    }
    /**
     * Site_findByName answers the null handle 0 for every name in this stub, and
     * DeviceGrid_getPinWire further down answers 0 for every pin in the same way.
     */
    public static long Site_findByName(String jarg1) {
        return 0L;
    }
    public static String Site_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Site_getNameInPart(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NameInPart" + "/" + jarg2));
    }
    public static String Site_getPinLabel(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PinLabel" + "/" + jarg2));
    }
    public static boolean Site_isLeadingLabel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LeadingLabel"));
    }
    public static void getTclAnyForSite(long jarg1, long jarg2) {
    }
    public static long Site_getSiteType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteType"));
    }
    public static boolean Site_isTypeOverridden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TypeOverridden"));
    }
    public static String Site_getOverriddenType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OverriddenType"));
    }
    public static long Site_getTile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Tile"));
    }
    public static int Site_getIndexInTile(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IndexInTile"));
    }
    public static long Site_getChip(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Chip"));
    }
    public static long Site_getClockRegion(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegion" + "/" + jarg2));
    }
    public static String Site_getClockRegionName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockRegionName"));
    }
    public static int Site_getColumn(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Column" + "/" + jarg2));
    }
    public static int Site_getRow(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Row" + "/" + jarg2));
    }
    public static String Site_getRpmGrid(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RpmGrid" + "/" + jarg2));
    }
    public static long Site_getSitePin(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SitePin" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean Site_hasSiteAttribute(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SiteAttribute"));
    }
    public static boolean Site_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean Site_isBlockRam(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockRam"));
    }
    public static boolean Site_isClock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Clock"));
    }
    public static boolean Site_isClockManagement(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockManagement"));
    }
    public static boolean Site_isClockResource(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockResource" + "/" + jarg2));
    }
    public static boolean Site_isConfig(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Config"));
    }
    public static boolean Site_isDsp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Dsp"));
    }
    public static boolean Site_isFlagA(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagA"));
    }
    public static boolean Site_isFlagB(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagB"));
    }
    public static boolean Site_isGigabitTransceiver(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GigabitTransceiver"));
    }
    public static boolean Site_isGlobal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Global"));
    }
    public static boolean Site_isHardSite(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HardSite"));
    }
    public static boolean Site_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean Site_isIob(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Iob"));
    }
    public static boolean Site_isIoLogic(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IoLogic" + "/" + jarg2));
    }
    public static boolean Site_isLutLike(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LutLike"));
    }
    public static boolean Site_isLutManager(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LutManager"));
    }
    public static boolean Site_isPcie(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Pcie" + "/" + jarg2));
    }
    public static boolean Site_isRegister(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Register"));
    }
    public static boolean Site_isReserved(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Reserved"));
    }
    public static boolean Site_isSlice(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Slice"));
    }
    public static boolean Site_isSliceLike(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SliceLike"));
    }
    public static boolean Site_isSupportedBy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SupportedBy" + "/" + jarg2));
    }
    public static boolean Site_isSysMon(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SysMon" + "/" + jarg2));
    }
    public static boolean Site_isTest(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Test"));
    }
    public static boolean Site_isUnbonded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unbonded"));
    }
    public static boolean Site_isVirtual(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Virtual"));
    }
    public static String Tile_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void getTclAnyForTile(long jarg1, long jarg2) {
    }
    public static void Tile_ensureLoaded(long jarg1) {
    }
    public static long Tile_getIndex(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Index"));
    }
    public static int Tile_getColumn(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Column"));
    }
    public static int Tile_getRow(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Row"));
    }
    public static long Tile_getTileType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TileType"));
    }
    public static long Tile_getChip(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Chip"));
    }
    public static boolean Tile_isNull(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Null"));
    }
    public static boolean Tile_isEmptyType(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EmptyType"));
    }
    public static boolean Tile_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static boolean Tile_isLogic(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Logic"));
    }
    public static long Tile_getClockRegion(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegion" + "/" + jarg2));
    }
    public static int Tile_getClockRegionCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockRegionCount" + "/" + jarg2));
    }
    public static long Tile_getClockRegionAt(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegionAt" + "/" + jarg2 + "/" + jarg3));
    }
    public static int Tile_getSiteCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteCount"));
    }
    public static long Tile_getSite(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site" + "/" + jarg2));
    }
    public static int Tile_getNodeCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NodeCount"));
    }
    public static long Tile_getNode(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Node" + "/" + jarg2));
    }
    public static String TileType_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int TileType_getNumColumns(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumColumns"));
    }
    public static int TileType_getNumRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumRows"));
    }
    public static boolean TileType_isSpecial(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Special"));
    }
    public static int TileType_getNumWires(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumWires"));
    }
    public static long TileType_getWire(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Wire" + "/" + jarg2));
    }
    public static String Tile_getConnboxName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConnboxName"));
    }
    public static void delete_BelIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean BelIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BelIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_WireList() {
        return EngineStore.create("WireList");
    }
    public static void delete_WireList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int WireList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long WireList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void NodeList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_NodeList() {
        return EngineStore.create("NodeList");
    }
    public static void delete_NodeList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int NodeList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long NodeList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long new_PinInstanceList() {
        return EngineStore.create("PinInstanceList");
    }
    public static void delete_PinInstanceList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int PinInstanceList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PinInstanceList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long new_SecondarySiteList() {
        return EngineStore.create("SecondarySiteList");
    }
    public static void delete_SecondarySiteList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int SecondarySiteList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long SecondarySiteList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void RouteSegmentList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_RouteSegmentList() {
        return EngineStore.create("RouteSegmentList");
    }
    public static void delete_RouteSegmentList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int RouteSegmentList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long RouteSegmentList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_PhysicalPinList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int PhysicalPinList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PhysicalPinList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long new_PhysicalPinList() {
        return EngineStore.create("PhysicalPinList");
    }
    public static void delete_SolderVectorList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int SolderVectorList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long SolderVectorList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long new_SolderVectorList() {
        return EngineStore.create("SolderVectorList");
    }
    public static void DeviceChoiceList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_DeviceChoiceList() {
        return EngineStore.create("DeviceChoiceList");
    }
    public static void delete_DeviceChoiceList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int DeviceChoiceList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long DeviceChoiceList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void BelProhibitList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_BelProhibitList() {
        return EngineStore.create("BelProhibitList");
    }
    public static void delete_BelProhibitList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int BelProhibitList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long BelProhibitList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void ObjectCollectionWrapper_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_ObjectCollectionWrapper() {
        return EngineStore.create("ObjectCollectionWrapper");
    }
    public static void delete_ObjectCollectionWrapper(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int ObjectCollectionWrapper_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long ObjectCollectionWrapper_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long ObjectCollectionWrapper_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_PlaceLocList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int PlaceLocList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PlaceLocList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_BelCollection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int BelCollection_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long BelCollection_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_SiteSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int SiteSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long SiteSet_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long SiteSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_SpecialSiteIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SpecialSiteIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SpecialSiteIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void DeviceList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_DeviceList() {
        return EngineStore.create("DeviceList");
    }
    public static void delete_DeviceList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int DeviceList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long DeviceList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long DeviceList_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_BankIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean BankIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BankIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_BankGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int BankGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long BankGroupList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long BankGroup_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_BelGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int BelGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long BelGroupList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long BelGroup_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_ClockRegionIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ClockRegionIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ClockRegionIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_ClockRegionList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int ClockRegionList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long ClockRegionList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long RegionGroup_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_NetIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean NetIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long NetIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_NetGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int NetGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long NetGroupList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long NetGroup_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_PinInstanceIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean PinInstanceIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long PinInstanceIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_PinInstanceGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int PinInstanceGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PinInstanceGroupList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long PinInstanceGroup_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_SiteIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SiteIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SiteIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_SiteGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int SiteGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long SiteGroupList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long SiteGroup_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }
    public static void delete_TileIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean TileIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long TileIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_TileGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int TileGroupList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long TileGroupList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long TileGroup_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }

    public static boolean SiteTypeNet_isBadAt(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BadAt" + "/" + jarg2));
    }
    public static long DeviceGrid_findSiteAt(long jarg1, long jarg2, int jarg3, int jarg4) {
        return EngineStore.asLong(EngineStore.get(jarg1, "findSiteAt" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static int DeviceGrid_getTileGroup(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TileGroup" + "/" + jarg2));
    }
    public static int Tile_getSwitchboxCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SwitchboxCount"));
    }
    public static String Tile_getSwitchboxName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SwitchboxName" + "/" + jarg2));
    }
    public static int TileType_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static long TileType_getPip(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pip" + "/" + jarg2 + "/" + jarg3));
    }

    public static void getTclAnyForArc(long jarg1, long jarg2) {
    }

    public static long Site_createBelIter(long jarg1) {
        return EngineStore.iter(jarg1, "Bel");
    }

    public static void PlaceLoc_getCellTypes(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static void Site_getCellTypes(long jarg1, long jarg2, long jarg3) {
    }
    public static long DeviceGrid_getPinWire(long jarg1, long jarg2) {
        return 0L;
    }
    public static long Node_getSitePin(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SitePin" + "/" + jarg2));
    }
}
