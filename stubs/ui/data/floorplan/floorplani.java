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
    public static long Floorplan_getPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part"));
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
}
