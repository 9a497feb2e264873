/*
 * Lookups that take extra arguments join them onto the stored key with slashes, list getters turn
 * a stored vector handle into a long array through handles(), canPlaceCellAt reads the same key as
 * canPlaceCell and ignores its last argument, and checks such as isValidLocation, canPlaceCommand,
 * canPlaceSignal, checkSwap and isIOStandardValid answer true without reading the store.
 */
package ui.data.floorplan;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class floorplani
{
    public static long NRPGetPBlockForInstance(long jarg1, long jarg2) {
        return 0L;
    }
    public static boolean NRPIsInstATreeRoot(long jarg1, long jarg2) {
        return false;
    }

    public static void ConstraintsHandler_getMacros(long jarg1, long jarg2) {
    }

    public static long Floorplan_createCompatPartIter(long jarg1) {
        return EngineStore.iter(jarg1, "CompatPart");
    }
    public static void Floorplan_findAllValidPossibleParents(long jarg1, long jarg2, long jarg3) {
    }
    public static int Floorplan_getActiveConfigModeCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ActiveConfigModeCount"));
    }
    public static long Floorplan_getActiveConfigModes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ActiveConfigModes"));
    }
    public static long Floorplan_getArchitecture(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Architecture"));
    }
    public static long Floorplan_getBitValueOfSiteGridType(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BitValueOfSiteGridType" + "/" + jarg2));
    }
    public static long Floorplan_getBitValueOfSiteGridTypeName(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BitValueOfSiteGridTypeName" + "/" + jarg2));
    }
    public static long Floorplan_getConstraintsHandler(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConstraintsHandler"));
    }
    public static String Floorplan_getContextName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ContextName"));
    }
    public static long Floorplan_getDefaultSiteGridTypeSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultSiteGridTypeSet"));
    }
    public static long Floorplan_getDefaultSiteGridTypeSetForPblock(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultSiteGridTypeSetForPblock" + "/" + jarg2));
    }
    public static boolean Floorplan_getDesignSpecificAttrSpecValues(long jarg1, String jarg2, long jarg3, long jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DesignSpecificAttrSpecValues" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static long Floorplan_getHDMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HDMgr"));
    }
    public static long Floorplan_getNotEnabledByDefaultSiteGridTypeSetBM(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NotEnabledByDefaultSiteGridTypeSetBM"));
    }
    /** The design's part (a part or its name, as the hardware session's design keeps it), else its project's. */
    public static long Floorplan_getPart(long jarg1) {
        Object kept = EngineStore.get(jarg1, "Part");
        long part = kept instanceof String ? enginestub.PartCatalog.find((String) kept) : EngineStore.asLong(kept);
        return part != 0 ? part : EngineStore.asLong(EngineStore.get(enginestub.EngineProjects.getCurrent(), "Part"));
    }
    public static void Floorplan_getPblockRegion(long jarg1, long jarg2) {
    }
    public static long Floorplan_getPossibleSiteGridTypeSet(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PossibleSiteGridTypeSet" + "/" + jarg2));
    }
    public static int Floorplan_getSiteGridTypeCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteGridTypeCount"));
    }
    public static int Floorplan_getSiteGridTypeForBitOffset(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteGridTypeForBitOffset" + "/" + jarg2));
    }
    public static String Floorplan_getSiteGridTypeNameForBitOffset(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SiteGridTypeNameForBitOffset" + "/" + jarg2));
    }
    public static long Floorplan_getTreeHandler(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TreeHandler"));
    }
    public static void Floorplan_setCompatParts(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "CompatParts", jarg2);
    }
    public static int Floorplan_ucfCriticalWarningCount(long jarg1) {
        return 0;
    }
    public static int Floorplan_ucfWarningCount(long jarg1) {
        return 0;
    }
    public static void Floorplan_writeXmlToFile(long jarg1, String jarg2, int jarg3) {
    }

    public static void TreeHandler_appendInstance(long jarg1, long jarg2, long jarg3) {
    }
    public static void TreeHandler_appendInstances(long jarg1, long jarg2, long jarg3) {
    }
    public static void TreeHandler_appendPBlock(long jarg1, long jarg2, long jarg3) {
    }
    public static long TreeHandler_createPBlock(long jarg1, String jarg2) {
        return 0L;
    }
    public static long TreeHandler_getPBlock(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PBlock" + "/" + jarg2));
    }
    public static long TreeHandler_getPBlockForInstance(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PBlockForInstance" + "/" + jarg2));
    }
    public static long TreeHandler_getRootPBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootPBlock"));
    }
    public static boolean TreeHandler_isInstATreeRoot(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InstATreeRoot" + "/" + jarg2));
    }
    public static boolean TreeHandler_isTopCellViewPBlock(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopCellViewPBlock" + "/" + jarg2));
    }
    public static void TreeHandler_renamePBlock(long jarg1, long jarg2, String jarg3) {
    }

    public static void delete_Utils(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_Utils() {
        return EngineStore.create("Utils");
    }
    public static int Utils_primitiveCount(long jarg1, Object jarg2, long jarg3) {
        return 0;
    }
    public static String Pblock_getName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static int Pblock_getLevel(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Level"));
    }
    public static long Pblock_getArea(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Area"));
    }
    public static int Pblock_getCellCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellCount"));
    }
    public static int Pblock_getInstanceCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InstanceCount"));
    }
    public static int Pblock_getSliceCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SliceCount"));
    }
    public static int Pblock_getSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Size"));
    }
    public static int Pblock_getSortOrder(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SortOrder"));
    }
    public static int Pblock_getRectCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RectCount"));
    }
    public static int Pblock_getCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Count" + "/" + jarg2));
    }
    public static boolean Pblock_hasGridRanges(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasGridRanges"));
    }
    public static boolean Pblock_isRangeBased(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsRangeBased"));
    }
    public static boolean Pblock_isExplicit(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsExplicit"));
    }
    public static boolean Pblock_isRectilinear(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsRectilinear"));
    }
    public static boolean Pblock_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsEditable"));
    }
    public static boolean Pblock_isShown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsShown"));
    }
    public static boolean Pblock_usesAllGridTypes(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UsesAllGridTypes"));
    }
    public static long Pblock_getRangeSites(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RangeSites" + "/" + jarg2));
    }
    public static void Pblock_removeSites(long jarg1, long jarg2, long jarg3) {
    }
    public static void Pblock_applyGridBits(long jarg1, long jarg2, long jarg3) {
    }
    public static void Pblock_updateBounds(long jarg1, long jarg2) {
    }
    public static void Pblock_fillRegion(long jarg1, int jarg2, int jarg3, long jarg4) {
    }
    public static long Pblock_getRect(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Rect"));
    }
    public static long[] Pblock_getConnections(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Connections" + "/" + jarg2)));
    }
    public static long[] Pblock_getSites(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Sites" + "/" + jarg2)));
    }
    public static boolean Pblock_isValidLocation(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
        return true;
    }
    public static long Pblock_getCellDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellDefinition"));
    }
    public static long Pblock_getBaseHandle(long jarg1) {
        return jarg1;
    }
    public static long Pblock_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static long[] Pblock_getChildren(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Children")));
    }
    public static long[] Pblock_getInstances(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Instances")));
    }
    public static long Pblock_createInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "Instances");
    }
    public static long[] Pblock_getRects(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Rects")));
    }
    public static long Pblock_getRootRect(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootRect"));
    }
    public static long PblockRect_getPblock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pblock"));
    }
    public static int PblockRect_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static short PblockRect_getCol1(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "Col1"));
    }
    public static short PblockRect_getCol2(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "Col2"));
    }
    public static short PblockRect_getRow1(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "Row1"));
    }
    public static short PblockRect_getRow2(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "Row2"));
    }
    public static long PblockRect_getRect(long jarg1) {
        return EngineStore.create("Rect");
    }
    public static long new_PblockVector() {
        return EngineStore.create("PblockVector");
    }
    public static void PblockVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int PblockVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PblockVector_get(long jarg1, int jarg2) {
        return EngineStore.handle(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_PblockVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long[] Floorplan_findCoveringPblocks(long jarg1, long jarg2, long jarg3) {
        return new long[0];
    }
    public static void Pblock_flatten(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static String Pblock_getGridRanges(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg2, "GridRanges"));
    }
    public static long Pblock_getPartRangeSites(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg2, "PartRangeSites"));
    }
    private static long[] handles(long list) {
        int n = EngineStore.size(list);
        long[] out = new long[n];
        for (int i = 0; i < n; i++) {
            out[i] = EngineStore.handle(EngineStore.at(list, i));
        }
        return out;
    }
    public static boolean ConstraintsHandler_canAssignCell(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CanAssignCell" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean ConstraintsHandler_canMoveCell(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CanMoveCell" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean ConstraintsHandler_canPlaceCell(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CanPlaceCell" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean ConstraintsHandler_canProhibit(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CanProhibit" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_canUnplace(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CanUnplace" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_contains(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Contains" + "/" + jarg2));
    }
    public static int ConstraintsHandler_countCells(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CountCells" + "/" + jarg2));
    }
    public static int ConstraintsHandler_getCellCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellCount" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isSiteUsed(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsSiteUsed" + "/" + jarg2));
    }
    public static long[] ConstraintsHandler_getAssignedBels(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "AssignedBels" + "/" + jarg2)));
    }
    public static long ConstraintsHandler_getBel(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bel" + "/" + jarg2));
    }
    public static long[] ConstraintsHandler_getBels(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Bels" + "/" + jarg2)));
    }
    public static long[] ConstraintsHandler_getBelList(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "BelList")));
    }
    public static int ConstraintsHandler_getBorderMargin(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BorderMargin"));
    }
    public static long[] ConstraintsHandler_getCellPins(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "CellPins" + "/" + jarg2)));
    }
    public static long[] ConstraintsHandler_getCells(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Cells" + "/" + jarg2)));
    }
    public static long[] ConstraintsHandler_getInstances(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "Instances" + "/" + jarg2)));
    }
    public static long[] ConstraintsHandler_getCellsWithLocs(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "CellsWithLocs")));
    }
    public static long[] ConstraintsHandler_getPortsWithLocs(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "PortsWithLocs")));
    }
    public static long[] ConstraintsHandler_getLockedCells(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "LockedCells")));
    }
    public static long ConstraintsHandler_getEntry(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Entry" + "/" + jarg2));
    }
    public static long ConstraintsHandler_getPlacement(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Placement" + "/" + jarg2));
    }
    public static int ConstraintsHandler_getMaxPblockCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxPblockCount"));
    }
    public static int ConstraintsHandler_getMinLeafCellCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MinLeafCellCount"));
    }
    public static long ConstraintsHandler_getNocModel(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NocModel"));
    }
    public static long[] ConstraintsHandler_getOutlinedSites(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "OutlinedSites")));
    }
    public static int ConstraintsHandler_getRegionIndex(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RegionIndex" + "/" + jarg2));
    }
    public static long[] ConstraintsHandler_getRegionsOf(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "RegionsOf" + "/" + jarg2)));
    }
    public static int ConstraintsHandler_getSiteCost(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteCost" + "/" + jarg2));
    }
    public static long[] ConstraintsHandler_getSiteLocks(long jarg1, long jarg2) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "SiteLocks" + "/" + jarg2)));
    }
    public static long[] ConstraintsHandler_getSitesList(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "SitesList")));
    }
    public static long[] ConstraintsHandler_getUnplaceableSignals(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "UnplaceableSignals")));
    }
    public static boolean ConstraintsHandler_hasConstraint(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasConstraint" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_hasConstraintsFor(long jarg1, long[] jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasConstraintsFor" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_hasConstraintsOutside(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasConstraintsOutside" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean ConstraintsHandler_hasLocConstraint(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasLocConstraint" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_hasLocks(long jarg1, long[] jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasLocks" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_hasPlacement(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasPlacement" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_hasProhibits(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasProhibits"));
    }
    public static boolean ConstraintsHandler_hasRoute(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasRoute" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_hasSites(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasSites"));
    }
    public static boolean ConstraintsHandler_isAssignable(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsAssignable" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isAvailable(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsAvailable" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isBelProhibited(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsBelProhibited" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isFixed(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsFixed" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isFixed(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsFixed" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isFixedCell(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsFixedCell" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isFixedSite(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsFixedSite" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isInFloorplan(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsInFloorplan" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isLockedCell(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsLockedCell" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isLockedSite(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsLockedSite" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isMovable(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsMovable" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isMovableCell(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsMovableCell" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isOccupied(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsOccupied" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isPinAssigned(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsPinAssigned" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isPlaced(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsPlaced" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isPlacedSite(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsPlacedSite" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isProhibited(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsProhibited" + "/" + jarg2));
    }
    public static long ConstraintsHandler_siteOfTerminal(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteOfTerminal" + "/" + jarg2));
    }
    public static long ConstraintsHandler_getBaseFloorplan(long jarg1) {
        return jarg1;
    }
    public static long ConstraintsHandler_getRootNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootNode"));
    }
    public static long ConstraintsHandler_getConstraintCollection(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConstraintCollection"));
    }
    public static boolean ConstraintsHandler_canPlaceCommand(long jarg1, long jarg2, long jarg3) {
        return true;
    }
    public static boolean ConstraintsHandler_canPlaceSignal(long jarg1, long jarg2, long jarg3, long jarg4) {
        return true;
    }
    public static boolean ConstraintsHandler_canPlaceCellAt(long jarg1, long jarg2, long jarg3, long jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CanPlaceCell" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean ConstraintsHandler_checkSwap(long jarg1, long jarg2, long jarg3, long jarg4) {
        return true;
    }
    public static long[] ConstraintsHandler_getSwapIntersection(long jarg1, long jarg2, long jarg3) {
        return new long[0];
    }
    public static long ConstraintsHandler_findEquivalent(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConstraintsHandler_getPairedCell(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConstraintsHandler_getPairedBel(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConstraintsHandler_getSiteOf(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConstraintsHandler_getLocation(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConstraintsHandler_findNetlistPin(long jarg1, long jarg2) {
        return 0L;
    }
    public static String ConstraintsHandler_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ConstraintsHandler_getBoundConstraintName(long jarg1, long jarg2) {
        return "";
    }
    public static boolean Floorplan_isIOStandardValid(long jarg1, long jarg2, long jarg3) {
        return true;
    }
    public static boolean Floorplan_canMatchIOStandardFamily(long jarg1, long jarg2, long jarg3) {
        return true;
    }
    public static long Floorplan_findSignalGroup(long jarg1, long jarg2) {
        return 0L;
    }
    public static long Floorplan_getMemGroupDb(long jarg1) {
        return 0L;
    }
    public static long ConstraintsHandler_getNocNetlist(long jarg1) {
        return 0L;
    }
    public static long ConstraintsHandler_getNetBounds(long jarg1, long jarg2) {
        return EngineStore.create("Rect");
    }
    public static long Floorplan_getMeSolution(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MeSolution"));
    }

    public static long[] ConstraintsHandler_getPlaceablePorts(long jarg1) {
        return handles(EngineStore.asLong(EngineStore.get(jarg1, "PlaceablePorts")));
    }
    public static boolean ConstraintsHandler_hasLocationConstraintsIn(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasLocationConstraintsIn" + "/" + jarg2));
    }
    public static boolean ConstraintsHandler_isTerminalRouted(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TerminalRouted" + "/" + jarg2));
    }
    public static long ConstraintsHandler_getClockNodes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockNodes"));
    }
    public static void Floorplan_getPrimitiveTypes(long jarg1, long jarg2) {
    }
    public static boolean Floorplan_collectPropertyValues(long jarg1, String jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean Floorplan_isNewRoutingArch(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NewRoutingArch"));
    }
    public static boolean Floorplan_isSegmentedRouting(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SegmentedRouting"));
    }
    public static boolean Floorplan_isIoStandardLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IoStandardLocked"));
    }
}
