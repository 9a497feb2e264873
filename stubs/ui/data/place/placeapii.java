/*
 * Multi-argument getters join each argument after the name with slashes, so
 * PlaceApi_getAllPlacedSitesSize(h, o, 3, true) reads "AllPlacedSitesSize/<o>/3/true", where <o>
 * is String.valueOf of the object. PlaceCommand keeps added cells and ports as items pushed onto
 * its own entry. Only addCellAtBel also records its location under "Locs", which createLocIter
 * walks, and PlaceCommand_clear hands the entry to EngineStore.clear. The byte-array fills and
 * list-out calls have empty bodies and the size counters answer 0. Placer_place and
 * Placer_placeAtPin answer false, while Placer_isArchSupported answers true.
 */
package ui.data.place;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class placeapii
{
    public static void delete_PlaceApi(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_PlaceApi(long jarg1) {
        return EngineStore.create("PlaceApi");
    }
    public static int PlaceApi_allBelTypeInstanceSize(long jarg1) {
        return 0;
    }
    public static int PlaceApi_allInstanceSize(long jarg1) {
        return 0;
    }
    public static int PlaceApi_belTypeInstanceSize(long jarg1, long jarg2) {
        return 0;
    }
    public static boolean PlaceApi_canPlace(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static void PlaceApi_clearPlacedTilesCache(long jarg1) {
    }
    public static String PlaceApi_computeInitString(String jarg1, String jarg2, String jarg3) {
        return "";
    }
    public static long PlaceApi_createAllBelTypeInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "AllBelTypeInstance");
    }
    public static long PlaceApi_createAllInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "AllInstance");
    }
    public static long PlaceApi_createAllTerminalIter(long jarg1) {
        return EngineStore.iter(jarg1, "AllTerminal");
    }
    public static long PlaceApi_createBelTypeInstanceIter(long jarg1, long jarg2) {
        return 0L;
    }
    public static long PlaceApi_createInstanceIter(long jarg1, long jarg2) {
        return 0L;
    }
    public static int PlaceApi_fixedInstanceSize(long jarg1, long jarg2) {
        return 0;
    }
    public static void PlaceApi_getAllInstancesByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int PlaceApi_getAllInstancesSize(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AllInstancesSize" + "/" + jarg2 + "/" + jarg3));
    }
    public static void PlaceApi_getAllPlacedLocs(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static void PlaceApi_getAllPlacedSitesByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int PlaceApi_getAllPlacedSitesSize(long jarg1, Object jarg2, int jarg3, boolean jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AllPlacedSitesSize" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static void PlaceApi_getAllPlacedTilesByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int PlaceApi_getAllPlacedTilesSize(long jarg1, Object jarg2, int jarg3, boolean jarg4, boolean jarg5) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AllPlacedTilesSize" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static void PlaceApi_getAllSecondarySitesByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int PlaceApi_getAllSecondarySitesSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AllSecondarySitesSize"));
    }
    public static int PlaceApi_getBelType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BelType" + "/" + jarg2));
    }
    public static void PlaceApi_getBlockedLocs(long jarg1, long jarg2) {
    }
    public static long PlaceApi_getInstLoc(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InstLoc" + "/" + jarg2));
    }
    public static void PlaceApi_getInstTerms(long jarg1, long jarg2, long jarg3) {
    }
    public static void PlaceApi_getInvertedInstTerms(long jarg1, long jarg2, long jarg3) {
    }
    public static long PlaceApi_getIOBankForBel(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IOBankForBel" + "/" + jarg2));
    }
    public static long PlaceApi_getIOBankForInstance(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IOBankForInstance" + "/" + jarg2));
    }
    public static long PlaceApi_getIOBankForSite(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IOBankForSite" + "/" + jarg2));
    }
    public static long PlaceApi_getIOBankForTerminal(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IOBankForTerminal" + "/" + jarg2));
    }
    public static String PlaceApi_getLockedPins(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "LockedPins" + "/" + jarg2 + "/" + jarg3));
    }
    public static int PlaceApi_getLogicalPins(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LogicalPins" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PlaceApi_getLUTInitString(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LUTInitString" + "/" + jarg2));
    }
    public static long PlaceApi_getLUTValue(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LUTValue" + "/" + jarg2));
    }
    public static long PlaceApi_getNetBB(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetBB" + "/" + jarg2));
    }
    public static int PlaceApi_getPhyPins(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PhyPins" + "/" + jarg2 + "/" + jarg3));
    }
    public static int PlaceApi_getPhysicalPins(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PhysicalPins" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PlaceApi_getROMInitString(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ROMInitString" + "/" + jarg2));
    }
    public static void PlaceApi_getSecondarySites(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static void PlaceApi_getShapeInstances(long jarg1, long jarg2, long jarg3, long jarg4, boolean jarg5) {
    }
    public static int PlaceApi_getSitePins(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SitePins" + "/" + jarg2 + "/" + jarg3));
    }
    public static long PlaceApi_getSitePrimitive(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SitePrimitive" + "/" + jarg2));
    }
    public static void PlaceApi_getTerminals(long jarg1, long jarg2, long jarg3) {
    }
    public static long PlaceApi_getTermLoc(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TermLoc" + "/" + jarg2));
    }
    public static void PlaceApi_getVisiblePlaceLocs(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static boolean PlaceApi_hasHardIPBlocks(long jarg1, long jarg2) {
        return false;
    }
    public static boolean PlaceApi_hasLUTInitString(long jarg1, long jarg2) {
        return false;
    }
    public static boolean PlaceApi_hasROMInitString(long jarg1, long jarg2) {
        return false;
    }
    public static boolean PlaceApi_isBlocked(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Blocked" + "/" + jarg2));
    }
    public static boolean PlaceApi_isCenterSite(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CenterSite" + "/" + jarg2));
    }
    public static boolean PlaceApi_isHARD0(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HARD0" + "/" + jarg2));
    }
    public static boolean PlaceApi_isHARD1(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HARD1" + "/" + jarg2));
    }
    public static boolean PlaceApi_isHardIPBlock(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HardIPBlock" + "/" + jarg2));
    }
    public static boolean PlaceApi_isHierarchical(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hierarchical" + "/" + jarg2));
    }
    public static boolean PlaceApi_isInvertedInstTerm(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InvertedInstTerm" + "/" + jarg2));
    }
    public static boolean PlaceApi_isMasterSLR(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MasterSLR" + "/" + jarg2));
    }
    public static boolean PlaceApi_isSlice(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Slice"));
    }
    public static int PlaceApi_locInstanceSize(long jarg1, long jarg2) {
        return 0;
    }
    public static int PlaceApi_placedInstanceSize(long jarg1, long jarg2) {
        return 0;
    }
    public static void PlaceApi_setDeviceViewTileRectangles(long jarg1, int jarg2, int jarg3) {
        EngineStore.set(jarg1, "DeviceViewTileRectangles" + "/" + jarg2, jarg3);
    }
    public static int PlaceApi_siteInstanceSize(long jarg1, long jarg2) {
        return 0;
    }
    public static boolean PlaceApi_supportBelConstraint(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static int PlaceApi_terminalSize(long jarg1) {
        return 0;
    }
    public static long new_PlaceCommand() {
        return EngineStore.create("PlaceCommand");
    }
    public static void delete_PlaceCommand(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void PlaceCommand_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static void PlaceCommand_addCellAtSite(long jarg1, long jarg2, long jarg3, long jarg4) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void PlaceCommand_addCellAtBel(long jarg1, long jarg2, long jarg3, long jarg4) {
        EngineStore.push(jarg1, jarg2);
        EngineStore.add(jarg1, "Locs", jarg3);
    }
    public static void PlaceCommand_addPortAtBel(long jarg1, long jarg2, long jarg3, long jarg4) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long PlaceCommand_createLocIter(long jarg1) {
        return EngineStore.iter(jarg1, "Locs");
    }
    public static long new_PlacerOptions() {
        return EngineStore.create("PlacerOptions");
    }
    public static void PlacerOptions_setPreview(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Preview", jarg2);
    }
    public static void PlacerOptions_setRelaxed(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Relaxed", jarg2);
    }
    public static void delete_PlacerOptions(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int Placer_countPlaceable(long jarg1, long jarg2) {
        return 0;
    }
    public static boolean Placer_place(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8, boolean jarg9, boolean jarg10, long jarg11) {
        return false;
    }
    public static boolean Placer_placeAtPin(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8, boolean jarg9, long jarg10) {
        return false;
    }
    public static long[] Placer_findLegalSites(long jarg1, long jarg2) {
        return new long[0];
    }
    public static boolean Placer_isArchSupported(long jarg1) {
        return true;
    }
    public static boolean Placer_hasCompatibleParts(long jarg1, long jarg2) {
        return false;
    }
    public static void PlaceApi_getPlacedLocsInTiles(long jarg1, long jarg2, int[] jarg3, boolean jarg4, long jarg5) {
    }
    public static boolean PlaceApi_isTruthTableMode(long jarg1, long jarg2) {
        return false;
    }
    public static String PlaceApi_describeLutPins(long jarg1, long jarg2) {
        return "";
    }
    public static void Placer_getCompatibleParts(long jarg1, long jarg2, long jarg3) {
    }
}
