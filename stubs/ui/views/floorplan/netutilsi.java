package ui.views.floorplan;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class netutilsi
{
    public static void HANUSdcNameLookup_findPinsMatching(long jarg1, String jarg2, long jarg3) {
    }

    public static void HANUUtils_collectUpdNlCellviews(long jarg1, long jarg2) {
    }
    public static long HANUUtils_getSignalInstTerm(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SignalInstTerm" + "/" + jarg2));
    }
    public static void HANUUtils_getTopTerms(long jarg1, long jarg2, long jarg3) {
    }

    public static void HANUUtils_collectSinks(long netlist, long net, long filter) {
    }
    public static int HANUUtils_getFloorplanIndex(long netlist, long net) {
        return EngineStore.asInt(EngineStore.get(netlist, "FloorplanIndex" + "/" + net));
    }
}
