package ui.data.device;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class iopli
{
    public static void delete_IOBankInfo(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int IOBankInfo_getAssignedUserPinCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AssignedUserPinCount" + "/" + jarg2));
    }
    public static int IOBankInfo_getAvailableUserPinCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AvailableUserPinCount" + "/" + jarg2));
    }
    public static void IOBankInfo_getIOStdsUsed(long jarg1, long jarg2, long jarg3) {
    }
    public static int IOBankInfo_getProhibitedUserPinCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ProhibitedUserPinCount" + "/" + jarg2));
    }
    public static void IOBankInfo_getSpecialSites(long jarg1, long jarg2, long jarg3) {
    }
    public static int IOBankInfo_getTotalUserPinCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TotalUserPinCount" + "/" + jarg2));
    }
    public static void IOBankInfo_getVccoUsed(long jarg1, long jarg2, long jarg3) {
    }
    public static void IOBankInfo_getVrefUsed(long jarg1, long jarg2, long jarg3) {
    }
    public static long new_IOBankInfo(long jarg1) {
        return EngineStore.create("IOBankInfo");
    }

    public static boolean IOPlacerUtil_isDirectionCompat(int jarg1, long jarg2, long jarg3) {
        return false;
    }

    public static long IOBankInfo_getAllowedVcco(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllowedVcco" + "/" + jarg2));
    }
}
