/*
 * The PrimGroup group numbers are fixed integers here, the void PrimGroup query calls such as
 * getAllTypes and getAvailablePrimsForGroup do nothing to their output handles, and the group and
 * subgroup name, abbreviation and description lookups return an empty string for any argument.
 */
package ui.data.floorplan;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class archutilsi
{
    public static void delete_PrimGroup(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_PrimGroup_PG_BLOCK_ARITHMETIC() {
        return 4;
    }
    public static int get_PrimGroup_PG_BLOCK_MEMORY() {
        return 3;
    }
    public static int get_PrimGroup_PG_CARRY() {
        return 2;
    }
    public static int get_PrimGroup_PG_CLOCK() {
        return 5;
    }
    public static int get_PrimGroup_PG_DISTRI_MEMORY() {
        return 7;
    }
    public static int get_PrimGroup_PG_IO() {
        return 6;
    }
    public static int get_PrimGroup_PG_LUT() {
        return 0;
    }
    public static int get_PrimGroup_PG_NUM_GROUPS() {
        return 11;
    }
    public static int get_PrimGroup_PG_OTHERS() {
        return 10;
    }
    public static int get_PrimGroup_PG_PR_BUS_MACRO() {
        return 9;
    }
    public static int get_PrimGroup_PG_REG() {
        return 1;
    }
    public static int get_PrimGroup_PG_SPECIALIZED_RESOURCE() {
        return 8;
    }
    public static int get_PrimGroup_PG_US_CLB() {
        return 12;
    }
    public static int get_PrimGroup_PSG_US_LUT() {
        return 13;
    }
    public static long new_PrimGroup(long jarg1) {
        return EngineStore.create("PrimGroup");
    }
    public static void PrimGroup_getAllTypes(long jarg1) {
    }
    public static void PrimGroup_getAvailableGroupTypes(long jarg1, long jarg2) {
    }
    public static void PrimGroup_getAvailablePrimsForGroup(long jarg1, int jarg2, long jarg3) {
    }
    public static void PrimGroup_getAvailablePrimsForSubGroup(long jarg1, int jarg2, long jarg3) {
    }
    public static void PrimGroup_getAvailableSubGroupsForGroup(long jarg1, int jarg2, long jarg3) {
    }
    public static int PrimGroup_getCellviewGroupType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellviewGroupType" + "/" + jarg2));
    }
    public static int PrimGroup_getCellviewPrimitiveType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellviewPrimitiveType" + "/" + jarg2));
    }
    public static int PrimGroup_getCellviewSubGroupType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellviewSubGroupType" + "/" + jarg2));
    }
    public static String PrimGroup_getGroupTypeAbbrev(int jarg1) {
        return "";
    }
    public static String PrimGroup_getGroupTypeDescription(int jarg1) {
        return "";
    }
    public static String PrimGroup_getGroupTypeName(int jarg1) {
        return "";
    }
    public static int PrimGroup_getInstanceGroupType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InstanceGroupType" + "/" + jarg2));
    }
    public static int PrimGroup_getInstancePrimitiveType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InstancePrimitiveType" + "/" + jarg2));
    }
    public static int PrimGroup_getInstanceSubGroupType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InstanceSubGroupType" + "/" + jarg2));
    }
    public static String PrimGroup_getPrimitiveName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PrimitiveName" + "/" + jarg2));
    }
    public static String PrimGroup_getSubGroupTypeName(int jarg1) {
        return "";
    }
    public static void PrimGroup_getSupportedTypes(long jarg1, long jarg2, long jarg3) {
    }
    public static boolean PrimGroup_isDefaultKeepType(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DefaultKeepType" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean PrimGroup_isIOType(int jarg1) {
        return false;
    }

    public static long PrimUtils_createInternalDescandantIter(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long PrimUtils_getPrimitiveAncestor(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PrimitiveAncestor" + "/" + jarg2));
    }
    public static boolean PrimUtils_isGround(Object jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "Ground" + "/" + jarg2));
    }
    public static boolean PrimUtils_isGTIbufds(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GTIbufds" + "/" + jarg2));
    }
    public static boolean PrimUtils_isIBUF(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IBUF" + "/" + jarg2));
    }
    public static boolean PrimUtils_isIOBUF(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IOBUF" + "/" + jarg2));
    }
    public static boolean PrimUtils_isOBUF(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OBUF" + "/" + jarg2));
    }
    public static boolean PrimUtils_isVCC(Object jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "VCC" + "/" + jarg2));
    }

    public static long new_StringVector__SWIG_0() {
        return EngineStore.create("StringVector");
    }
    public static String StringVector_get(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.at(jarg1, EngineStore.asInt(jarg2)));
    }
    public static int StringVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean PrimUtils_isLogicCell(long jarg1, long jarg2) {
        return false;
    }
}
