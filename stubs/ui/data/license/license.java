package ui.data.license;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class license
{
    public static boolean HLXLCMgr_launch(long jarg1, boolean jarg2) {
        return false;
    }
    public static long new_HLXLCMgr() {
        return EngineStore.create("HLXLCMgr");
    }

    public static void LicenseMgr_refresh() {
    }
    public static boolean LicenseMgr_isAcquired() {
        return false;
    }
    public static boolean Registration_updateId(boolean jarg1) {
        return false;
    }
}
