package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class saltprojecti
{
    public static boolean SWIGIsSALTProject(long jarg1) {
        return false;
    }

    public static long SALTProject_getDefaultSrcSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultSrcSet"));
    }
    public static long SALTProject_getFileMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileMgr"));
    }
}
