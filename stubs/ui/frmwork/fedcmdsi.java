/*
 * Most FedCmds calls here do nothing and answer 0, false or an empty string. new_FedCmds ignores
 * its argument and makes a fresh store entry, and only a few calls keep state on it: the on-place
 * change mode, and port locations and sites under keys built from the port handle. Tile, site and
 * tile-type getters read keys built from their arguments, which nothing here sets.
 * FedCmds_isRouteFixed reads the entry of its second handle rather than the FedCmds one, and
 * FedCmds_isRouteVisible always answers true.
 */
package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class fedcmdsi
{
    public static void delete_FedCmds(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long FedCmds_addCellForBel(long jarg1, String jarg2, String jarg3, long jarg4, boolean jarg5, long jarg6) {
        return 0L;
    }
    public static long FedCmds_addCellForSite(long jarg1, String jarg2, String jarg3, long jarg4, boolean jarg5, long jarg6) {
        return 0L;
    }
    public static long FedCmds_addNet(long jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5) {
        return 0L;
    }
    public static String FedCmds_addPinAssignment(long jarg1, String jarg2, String jarg3, String jarg4) {
        return "";
    }
    public static void FedCmds_addPinsOrPorts(long jarg1, long jarg2, long jarg3, long jarg4, boolean jarg5) {
    }
    public static void FedCmds_assignRouting(long jarg1, long jarg2, long jarg3, Object jarg4, boolean jarg5) {
    }
    public static boolean FedCmds_canAddCellForBel(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canAddCellForSite(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canAddNet(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean FedCmds_canAddPinsOrPorts(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean FedCmds_canAddPort(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canAddPortForSite(long jarg1, long jarg2) {
        return false;
    }
    public static String FedCmds_canAssignRouting(long jarg1, long jarg2, long jarg3, String jarg4) {
        return "";
    }
    public static boolean FedCmds_canDeleteCells(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canDeleteNetProxies(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canDeleteNets(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canDeletePinsOrPorts(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean FedCmds_canDeletePorts(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canFixRoutes(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canFixRoutesForLoads(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean FedCmds_canLockLUTInputs(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canMovePin(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean FedCmds_canReassignLUTInputs(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canReportNetProxies(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canReportNets(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canRouteNetProxies(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canRouteNets(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canSwapPins(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canToggleOptionalInverter(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean FedCmds_canUnfixRoutes(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canUnrouteNetProxies(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canUnrouteNets(long jarg1, long jarg2) {
        return false;
    }
    public static boolean FedCmds_canUnroutePins(long jarg1, long jarg2) {
        return false;
    }
    public static void FedCmds_deleteCells(long jarg1, long jarg2) {
    }
    public static void FedCmds_deleteNetProxies(long jarg1, long jarg2) {
    }
    public static void FedCmds_deleteNets(long jarg1, long jarg2) {
    }
    public static void FedCmds_deletePinsOrPorts(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static void FedCmds_deletePorts(long jarg1, long jarg2) {
    }
    public static void FedCmds_fixRoutes(long jarg1, long jarg2) {
    }
    public static void FedCmds_fixRoutesForLoads(long jarg1, long jarg2, long jarg3) {
    }
    public static String FedCmds_getOnPlaceChangeMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OnPlaceChangeMode"));
    }
    public static long FedCmds_getSiteTag(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteTag" + "/" + jarg2 + "/" + jarg3));
    }
    public static int FedCmds_getTileTypeIndexForTile(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TileTypeIndexForTile" + "/" + jarg2));
    }
    public static int FedCmds_getTileTypeIndexForTileIndex(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TileTypeIndexForTileIndex" + "/" + jarg2));
    }
    public static String FedCmds_getTileTypeNames(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "TileTypeNames" + "/" + jarg2));
    }
    public static void FedCmds_lockLUTInputs(long jarg1, long jarg2) {
    }
    public static void FedCmds_movePin(long jarg1, long jarg2, long jarg3) {
    }
    public static void FedCmds_reassignLUTInputs(long jarg1, long jarg2, long jarg3) {
    }
    public static void FedCmds_reportNetProxies(long jarg1, long jarg2) {
    }
    public static void FedCmds_reportNets(long jarg1, long jarg2) {
    }
    public static void FedCmds_routeNetProxies(long jarg1, long jarg2) {
    }
    public static void FedCmds_routeNets(long jarg1, long jarg2) {
    }
    /** Fills the id list jarg3 with the load pins of net jarg2; the stand-in adds none. */
    public static void FedCmds_getLoadCells(long jarg1, long jarg2, long jarg3) {
    }
    /** Fills the segment list jarg4 with the branch starts of net jarg2 towards load jarg3. */
    public static void FedCmds_getBranchStarts(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static boolean FedCmds_hasUniqueRoute(long jarg1, long jarg2) {
        return false;
    }
    /** Routes a net gap from the pieces in jarg5 into jarg6; answers the error text. */
    public static String FedCmds_routeNetGap(long jarg1, int jarg2, boolean jarg3, String jarg4, long jarg5, long jarg6) {
        return "";
    }
    public static void FedCmds_setOnPlaceChangeMode(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "OnPlaceChangeMode", jarg2);
    }
    public static void FedCmds_setPortLoc(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "PortLoc" + "/" + jarg2, jarg3);
    }
    public static void FedCmds_setPortSite(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "PortSite" + "/" + jarg2, jarg3);
    }
    public static void FedCmds_swapPins(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static void FedCmds_toggleOptionalInverter(long jarg1, long jarg2, long jarg3) {
    }
    public static void FedCmds_unfixRoutes(long jarg1, long jarg2, boolean jarg3, boolean jarg4) {
    }
    public static void FedCmds_unrouteAll(long jarg1) {
    }
    public static void FedCmds_unrouteNetProxies(long jarg1, long jarg2) {
    }
    public static void FedCmds_unrouteNets(long jarg1, long jarg2) {
    }
    public static void FedCmds_unroutePins(long jarg1, long jarg2) {
    }
    public static boolean FedCmds_unusedCellName(long jarg1, String jarg2) {
        return false;
    }
    public static boolean FedCmds_unusedNetName(long jarg1, String jarg2) {
        return false;
    }
    public static long new_FedCmds(long jarg1) {
        return EngineStore.create("FedCmds");
    }
    public static boolean FedCmds_isRouteFixed(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg2, "RouteFixed"));
    }
    public static boolean FedCmds_isRouteVisible(long jarg1, long jarg2, long jarg3) {
        return true;
    }
}
