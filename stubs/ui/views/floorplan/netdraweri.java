package ui.views.floorplan;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class netdraweri
{
    public static long HANDNetDrawer_getPathElementForInstance(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PathElementForInstance" + "/" + jarg2));
    }
    public static long HANDNetDrawer_getPathElementForInstTerm(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PathElementForInstTerm" + "/" + jarg2));
    }
    public static long HANDNetDrawer_getPathElementForTerminal(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PathElementForTerminal" + "/" + jarg2));
    }
}
