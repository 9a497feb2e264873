/*
 * Data-returning queries look up the handle's entry in EngineStore under the method name, without
 * the RouteApi_ prefix or a leading is/get, followed by every later argument joined with "/". A
 * test must therefore preload that exact key: RouteApi_getNumTilesOfNet(h, 42L, true) reads
 * "NumTilesOfNet/42/true". Object and byte[] arguments enter the key through toString, so an array
 * contributes its identity-based text rather than its contents. Apart from delete_RouteApi and the
 * two setters, every void call does nothing. The can, has and other fixed-answer calls ignore
 * stored state. No method here reads back ActiveLayerIndex or ShowNodeDelays.
 */
package ui.data.fed;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class fedi
{
    public static void delete_RouteApi(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_RouteApi(long jarg1, String jarg2) {
        return EngineStore.create("RouteApi");
    }
    public static void RouteApi_addRouteSolderPath(long jarg1, long jarg2, int jarg3, long jarg4, long jarg5) {
    }
    public static String RouteApi_autorouteGap(long jarg1, int jarg2, boolean jarg3, String jarg4, long jarg5, long jarg6) {
        return "";
    }
    public static boolean RouteApi_canAutorouteGap(long jarg1, int jarg2, long jarg3) {
        return false;
    }
    public static boolean RouteApi_canManualRoute(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_canRemoveRouteSolders(long jarg1, int jarg2, int jarg3, long jarg4) {
        return false;
    }
    public static String RouteApi_checkFileAccess(long jarg1, Object jarg2) {
        return "";
    }
    public static void RouteApi_clearIONets(long jarg1) {
    }
    public static void RouteApi_clearRoutedSiteCache(long jarg1) {
    }
    public static void RouteApi_deleteRouteSolderVectors(long jarg1, long jarg2) {
    }
    public static long RouteApi_findFeedthruWire(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
        return 0L;
    }
    public static long RouteApi_findInterChipJumper(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
        return 0L;
    }
    public static void RouteApi_getAllNets(long jarg1, long jarg2, long jarg3, Object jarg4) {
    }
    public static void RouteApi_getCandidateBranchStarts(long jarg1, long jarg2, Object jarg3, long jarg4) {
    }
    public static void RouteApi_getConflictNodesOfNet(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getConflictNodesOfNetProxy(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getConflictWiresOfNode(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getConflictWireTagsOfNode(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getConnboxNodes(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getConnboxWires(long jarg1, long jarg2, long jarg3) {
    }
    public static long RouteApi_getConnectedArc(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedArc" + "/" + jarg2 + "/" + jarg3));
    }
    public static long RouteApi_getFirstNetOfNode(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FirstNetOfNode" + "/" + jarg2));
    }
    public static void RouteApi_getFirstNetOfNodes(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getFlatPins(long jarg1, long jarg2, long jarg3) {
    }
    public static long RouteApi_getHBMParams(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HBMParams" + "/" + jarg2 + "/" + jarg3));
    }
    public static void RouteApi_getLoadDelays(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static void RouteApi_getLoadInstTermsForNet(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getLoadInstTermsForNetProxy(long jarg1, long jarg2, long jarg3) {
    }
    public static boolean RouteApi_getNeighborRouteSolders(long jarg1, long jarg2, int jarg3, int jarg4, boolean jarg5, Object jarg6, String jarg7, long jarg8, long jarg9) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NeighborRouteSolders" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6 + "/" + jarg7 + "/" + jarg8 + "/" + jarg9));
    }
    public static String RouteApi_getNetProxyRoutingStateText(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NetProxyRoutingStateText" + "/" + jarg2));
    }
    public static String RouteApi_getNetRawRoutingStateName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NetRawRoutingStateName" + "/" + jarg2));
    }
    public static String RouteApi_getNetRoutingStateText(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NetRoutingStateText" + "/" + jarg2));
    }
    public static void RouteApi_getNodesAndArcInstancesOfNet(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static long RouteApi_getNumAbstractPartialFlylines(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAbstractPartialFlylines"));
    }
    public static long RouteApi_getNumAbstractUnroutedFlylines(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAbstractUnroutedFlylines"));
    }
    public static long RouteApi_getNumAnyInternalNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAnyInternalNets"));
    }
    public static long RouteApi_getNumAnyPartialNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAnyPartialNets"));
    }
    public static long RouteApi_getNumFullyRoutedLayerNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumFullyRoutedLayerNets"));
    }
    public static long RouteApi_getNumFullyRoutedNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumFullyRoutedNets"));
    }
    public static long RouteApi_getNumNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumNets"));
    }
    public static long RouteApi_getNumPartialConflictsNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumPartialConflictsNets"));
    }
    public static long RouteApi_getNumPartialFlylines(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumPartialFlylines"));
    }
    public static long RouteApi_getNumPartiallyRoutedLayerNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumPartiallyRoutedLayerNets"));
    }
    public static long RouteApi_getNumRoutedPortNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumRoutedPortNets"));
    }
    public static long RouteApi_getNumSpecialNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumSpecialNets"));
    }
    public static int RouteApi_getNumTilesOfNet(long jarg1, long jarg2, boolean jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumTilesOfNet" + "/" + jarg2 + "/" + jarg3));
    }
    public static long RouteApi_getNumUnplacedPinNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumUnplacedPinNets"));
    }
    public static long RouteApi_getNumUnroutedFlylines(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumUnroutedFlylines"));
    }
    public static long RouteApi_getNumUnroutedLayerNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumUnroutedLayerNets"));
    }
    public static long RouteApi_getNumUnroutedNets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumUnroutedNets"));
    }
    public static void RouteApi_getPullType(long jarg1, long jarg2, long jarg3) {
    }
    public static int RouteApi_getRoutedSiteDataSizeForSite(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RoutedSiteDataSizeForSite" + "/" + jarg2));
    }
    public static void RouteApi_getRouteInfoByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int RouteApi_getRouteInfoSize(long jarg1, byte[] jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RouteInfoSize" + "/" + jarg2 + "/" + jarg3));
    }
    public static void RouteApi_getRoutesFromNode(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_getRouteSolderList(long jarg1, long jarg2, Object jarg3, Object jarg4, long jarg5) {
    }
    public static void RouteApi_getRouteStatus(long jarg1, long jarg2, long jarg3) {
    }
    public static int RouteApi_getRouteTreeDataSizeForNet(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RouteTreeDataSizeForNet" + "/" + jarg2));
    }
    public static int RouteApi_getSpeedModelDataSizeForLoadCellPin(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedModelDataSizeForLoadCellPin" + "/" + jarg2 + "/" + jarg3));
    }
    public static int RouteApi_getSpeedModelDataSizeForNet(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedModelDataSizeForNet" + "/" + jarg2));
    }
    public static int RouteApi_getSpeedModelDataSizeForNetSegment(long jarg1, long jarg2, long jarg3, Object jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedModelDataSizeForNetSegment" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static int RouteApi_getSpeedModelDataSizeForNode(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedModelDataSizeForNode" + "/" + jarg2));
    }
    public static int RouteApi_getSpeedModelDataSizeForPip(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SpeedModelDataSizeForPip" + "/" + jarg2));
    }
    public static long RouteApi_getTileFromTag(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TileFromTag" + "/" + jarg2));
    }
    public static void RouteApi_getTilesAndNodesAndArcInstancesOfNet(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6) {
    }
    public static void RouteApi_getTilesOfNet(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static int RouteApi_getTimingArcDataSizeForCell(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TimingArcDataSizeForCell" + "/" + jarg2));
    }
    public static int RouteApi_getTimingArcDataSizeForCellPin(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TimingArcDataSizeForCellPin" + "/" + jarg2));
    }
    public static int RouteApi_getTimingArcDataSizeForPlaceLoc(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TimingArcDataSizeForPlaceLoc" + "/" + jarg2));
    }
    public static int RouteApi_getTimingArcDataSizeForPlaceLocPin(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TimingArcDataSizeForPlaceLocPin" + "/" + jarg2));
    }
    public static long RouteApi_getTotalRouteResourceCount(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TotalRouteResourceCount" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static void RouteApi_getTreeTableDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static boolean RouteApi_hasConflicts(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasConnboxOfNode(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasConnboxOfTile(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasFeedthruData(long jarg1) {
        return false;
    }
    public static boolean RouteApi_hasFeedthruWiresOfNode(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasFeedthruWiresOfTile(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
        return false;
    }
    public static boolean RouteApi_hasInterChipJumpersOfNode(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasInterChipJumpersOfTile(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasInterChipJumpersOfWireInstance(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasInverter(long jarg1, long jarg2) {
        return false;
    }
    public static String RouteApi_hasPhysicalCell(long jarg1, long jarg2) {
        return "";
    }
    public static boolean RouteApi_hasPlacedDriverAndLoad(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_hasRoutedNets(long jarg1) {
        return false;
    }
    public static boolean RouteApi_hasValidRoutedSite(long jarg1, long jarg2) {
        return false;
    }
    public static void RouteApi_initDelayMediator(long jarg1) {
    }
    public static boolean RouteApi_initRouteStorageRunning(long jarg1) {
        return false;
    }
    public static void RouteApi_initTimingData(long jarg1) {
    }
    public static void RouteApi_interruptLoadXgdAndInitRouteStorage(long jarg1) {
    }
    public static boolean RouteApi_isAbstractRouteData(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AbstractRouteData" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean RouteApi_isActiveHBMBlock(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ActiveHBMBlock" + "/" + jarg2));
    }
    public static boolean RouteApi_isAnyPartialNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AnyPartialNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isAnyPartialNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AnyPartialNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isDelayMediatorBuilt(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DelayMediatorBuilt"));
    }
    public static boolean RouteApi_isFullyRoutedNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FullyRoutedNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isFullyRoutedNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FullyRoutedNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isInternallyRoutedNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InternallyRoutedNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isInternallyRoutedNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InternallyRoutedNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isInternalNoDriverNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InternalNoDriverNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isInternalNoDriverNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InternalNoDriverNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isInternalNoLoadsNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InternalNoLoadsNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isInternalNoLoadsNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InternalNoLoadsNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isIONet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IONet" + "/" + jarg2));
    }
    public static boolean RouteApi_isNodeFilterValid(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NodeFilterValid" + "/" + jarg2));
    }
    public static boolean RouteApi_isPartialAntennasNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartialAntennasNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isPartialAntennasNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartialAntennasNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isPartialConflictsNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartialConflictsNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isPartialConflictsNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartialConflictsNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isPartiallyRoutedNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartiallyRoutedNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isPartiallyRoutedNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartiallyRoutedNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isRouted(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Routed" + "/" + jarg2));
    }
    public static boolean RouteApi_isBelRouted(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BelRouted" + "/" + jarg2));
    }
    public static boolean RouteApi_isRoutedPortNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RoutedPortNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isRoutedPortNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RoutedPortNetProxy" + "/" + jarg2));
    }
    public static boolean RouteApi_isTotalRouteResourceCountGreaterThan(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TotalRouteResourceCountGreaterThan" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6));
    }
    public static boolean RouteApi_isUnroutedNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UnroutedNet" + "/" + jarg2));
    }
    public static boolean RouteApi_isUnroutedNetProxy(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UnroutedNetProxy" + "/" + jarg2));
    }
    public static void RouteApi_loadLayeredXgdsAndInitRouteStorage(long jarg1, long jarg2, long jarg3) {
    }
    public static void RouteApi_loadXgdAndInitRouteStorage(long jarg1, String jarg2) {
    }
    public static boolean RouteApi_netHasUnplacedPins(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_netProxyHasUnplacedPins(long jarg1, long jarg2) {
        return false;
    }
    public static void RouteApi_removeRouteSolders(long jarg1, int jarg2, int jarg3, long jarg4, long jarg5) {
    }
    public static boolean RouteApi_requireUpdate(long jarg1) {
        return false;
    }
    public static boolean RouteApi_requireUpdateFast(long jarg1) {
        return false;
    }
    public static void RouteApi_setActiveLayerIndex(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "ActiveLayerIndex", jarg2);
    }
    public static void RouteApi_setShowNodeDelays(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "ShowNodeDelays", jarg2);
    }
    public static void RouteApi_unInitDelayMediator(long jarg1) {
    }
    public static void RouteApi_update(long jarg1) {
    }
    public static String RouteApi_validateXgd(long jarg1) {
        return "";
    }
    public static boolean NetClassifier_isDriverPort(long jarg1) {
        return false;
    }
    public static byte[] RouteUtil_loadBytes(String jarg1) {
        return null;
    }
    public static void RouteApi_buildDelayPath(long jarg1, long jarg2, boolean jarg3, boolean jarg4, boolean jarg5, long jarg6, float jarg7, int jarg8, long jarg9) {
    }
    public static boolean RouteApi_isValidLoc(long jarg1, long jarg2) {
        return false;
    }
    public static String RouteApi_getLocName(long jarg1, long jarg2) {
        return "";
    }

    public static int RouteApi_countPartitionPinsOfTile(long jarg1, long jarg2) {
        return 0;
    }

    public static boolean RouteApi_hasHighlights(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RouteApi_isTileInFed(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TileInFed" + "/" + jarg2));
    }
}
