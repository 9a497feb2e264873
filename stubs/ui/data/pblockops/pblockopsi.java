/*
 * SiteSet_collect overwrites "SiteMask" with its last argument, and SiteSet_enableSites ORs its
 * second argument into it. So a collect with 0b0101 followed by enableSites with 0b0010 leaves
 * 0b0111 for SiteSet_getSiteMask. The clear calls reset "SliceOptionLabel" to an empty string and
 * "CustomOption" to false. The move checks and moves answer true, the assigner queries answer
 * false except isRegionValid, and new_LocModes and new_PblockMove ignore their arguments.
 */
package ui.data.pblockops;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of pblock edits. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the
 * matching getter returns, and delete_ calls forget the entry. Every other call answers a neutral
 * value (0, false, an empty string or list).
 */
public class pblockopsi
{
    public static long new_LocModes(long jarg1, long jarg2) {
        return EngineStore.create("LocModes");
    }
    public static void LocModes_setMode(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "Mode", jarg2);
    }
    public static void LocModes_setFlags(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "Flags", jarg2);
    }
    public static void LocModes_setForResize(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "ForResize", jarg2);
    }
    public static int LocModes_getCount(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Count/" + jarg2 + "/" + jarg3));
    }
    public static void LocModes_applyToPblock(long jarg1, long jarg2, long jarg3) {
    }
    public static void delete_LocModes(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long new_PblockOpts() {
        return EngineStore.create("PblockOpts");
    }
    public static String PblockOpts_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String PblockOpts_getSliceOptionLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SliceOptionLabel"));
    }
    public static boolean PblockOpts_hasCustomOption(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CustomOption"));
    }
    public static String PblockOpts_getCustomOptionLabel(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomOptionLabel"));
    }
    public static String PblockOpts_getOptionTooltip(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OptionTooltip"));
    }
    public static String PblockOpts_getGridTypeInfo(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "GridTypeInfo/" + jarg3));
    }
    public static void PblockOpts_clearSliceOption(long jarg1) {
        EngineStore.set(jarg1, "SliceOptionLabel", "");
    }
    public static void PblockOpts_clearCustomOption(long jarg1) {
        EngineStore.set(jarg1, "CustomOption", false);
    }
    public static long PblockOpts_defaultEnabledBits(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultEnabledBits"));
    }
    public static void PblockOpts_setGridBits(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "GridBits", jarg3);
    }
    public static void delete_PblockOpts(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void SiteSet_collect(long jarg1, long jarg2, long jarg3, long jarg4) {
        EngineStore.set(jarg1, "SiteMask", jarg4);
    }
    public static long SiteSet_getSiteMask(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteMask"));
    }
    public static void SiteSet_enableSites(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "SiteMask", EngineStore.asLong(EngineStore.get(jarg1, "SiteMask")) | jarg2);
    }
    public static void SiteSet_removeSliceSites(long jarg1) {
    }
    public static void SiteSet_removeCustomSites(long jarg1) {
    }
    public static void SiteSet_updateLocModes(long jarg1, long jarg2) {
    }

    public static void PblockOp_applyGridBits(long jarg1, long jarg2) {
    }

    public static boolean PblockAssigner_isClockRegionAvailable(long jarg1, long jarg2) {
        return false;
    }
    public static boolean PblockAssigner_isClockRegionSelected(long jarg1, long jarg2) {
        return false;
    }
    public static boolean PblockAssigner_isSlrSelected(long jarg1, long jarg2) {
        return false;
    }
    public static boolean PblockAssigner_isRegionValid(long jarg1, long jarg2) {
        return true;
    }
    public static String[] PblockAssigner_getSlrNames(long jarg1, long jarg2) {
        return new String[0];
    }
    public static void PblockAssigner_setClockRegion(long jarg1, long jarg2, boolean jarg3, long jarg4) {
    }
    public static void PblockAssigner_setSlr(long jarg1, long jarg2, boolean jarg3, long jarg4) {
    }
    public static void PblockAssigner_applyGridMask(long jarg1, long jarg2, long jarg3, long jarg4) {
    }

    public static long new_PblockMove(long jarg1, long jarg2, int jarg3) {
        return EngineStore.create("PblockMove");
    }
    public static void PblockMove_useCurrentBounds(long jarg1) {
    }
    public static void PblockMove_setStartBounds(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "StartBounds", jarg2);
    }
    public static boolean PblockMove_checkBounds(long jarg1, long jarg2) {
        return true;
    }
    public static boolean PblockMove_containsLocs(long jarg1, long jarg2) {
        return true;
    }
    public static String PblockMove_getMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Message"));
    }
    public static boolean PblockMove_apply(long jarg1, long jarg2) {
        return true;
    }
    public static boolean PblockMove_move(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
        return true;
    }
    public static void delete_PblockMove(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long PblockSiteMask_getSites(long jarg1, long jarg2) {
        return 0L;
    }
    public static long[] PblockEditor_proposePblocks(long jarg1, short jarg2, short jarg3, short jarg4, short jarg5) {
        return new long[0];
    }
    public static void PblockEditor_createPblocks(long jarg1, short jarg2, short jarg3, short jarg4, short jarg5, boolean jarg6) {
    }
    public static void PblockRectResizer_resize(long jarg1, long jarg2, int jarg3) {
    }
}
