package ui.data.device;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class archi
{
    /**
     * get_SiteGridType_GRID_SLICE answers a fixed 0 in this stub instead of the constant the
     * native library defines, so it compares equal to the int that DeviceGrid_getGridType answers
     * for any grid whose GridType was never set.
     */
    public static int get_SiteGridType_GRID_SLICE() {
        return 0;
    }

    public static boolean Architecture_isBitstreamConfigurable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitstreamConfigurable"));
    }
    public static String Architecture_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Architecture_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String Architecture_getFamilyName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FamilyName"));
    }
    public static boolean Architecture_isSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported"));
    }
    public static boolean Architecture_isRestricted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Restricted"));
    }
    public static boolean Architecture_isFiltered(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Filtered"));
    }
    public static boolean Architecture_hasProject(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Project"));
    }
    public static boolean Architecture_isLegacy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Legacy"));
    }
    public static boolean Architecture_isUltrascale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ultrascale"));
    }
    public static boolean Architecture_isVersal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Versal"));
    }
    public static boolean Architecture_isI2(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "I2"));
    }
    public static boolean Architecture_supportsDebugMigration(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsDebugMigration"));
    }
    public static boolean Architecture_hasClockRoots(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockRoots"));
    }
    public static boolean Architecture_hasNoc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Noc"));
    }
    public static boolean Architecture_isBelBased(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BelBased"));
    }
    public static boolean Architecture_isPackageless(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Packageless"));
    }
    public static boolean Architecture_isSimplified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Simplified"));
    }
    public static boolean Architecture_supportsOdt(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsOdt"));
    }
    public static boolean Architecture_usesNibbleGroups(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "usesNibbleGroups"));
    }

    public static boolean Architecture_supportsAdvancedIo(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsAdvancedIo"));
    }
    public static boolean Architecture_supportsInstanceSignals(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsInstanceSignals"));
    }

    public static boolean Architecture_supportsDelayValueXphy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsDelayValueXphy"));
    }
}
