package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class loccmdi
{
    public static void HTCLocPlaceHelper_addDciCascade(long jarg1, long jarg2) {
        EngineStore.add(jarg1, "DciCascade", jarg2);
    }
    public static void HTCLocPlaceHelper_autoPlaceAllPorts(boolean jarg1, boolean jarg2) {
    }
    public static void HTCLocPlaceHelper_autoPlacePorts(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4) {
    }
    public static void HTCLocPlaceHelper_clearBelOnlyForInstanceTypes(long jarg1) {
    }
    public static void HTCLocPlaceHelper_clearBelOnlyInstances(long jarg1) {
    }
    public static void HTCLocPlaceHelper_clearLocForInstanceTypes(long jarg1, boolean jarg2) {
    }
    public static void HTCLocPlaceHelper_clearLocInstances(long jarg1, boolean jarg2) {
    }
    public static void HTCLocPlaceHelper_clearLocPblockInstances(long jarg1, long jarg2, boolean jarg3, boolean jarg4) {
    }
    public static void HTCLocPlaceHelper_deleteHDPPLocInstTerms(long jarg1) {
    }
    public static void HTCLocPlaceHelper_deleteHDPPLocTerminals(long jarg1) {
    }
    public static void HTCLocPlaceHelper_fixInstances(long jarg1, boolean jarg2) {
    }
    public static void HTCLocPlaceHelper_fixPblockInstances(long jarg1, boolean jarg2) {
    }
    public static void HTCLocPlaceHelper_fixPorts(long jarg1, boolean jarg2) {
    }
    public static void HTCLocPlaceHelper_placeHDPPLocInstTerms(long jarg1, long jarg2) {
    }
    public static void HTCLocPlaceHelper_placeHDPPLocTerminals(long jarg1, long jarg2) {
    }
    public static void HTCLocPlaceHelper_placeInstance(long jarg1, long jarg2, long jarg3, String jarg4, boolean jarg5) {
    }
    public static void HTCLocPlaceHelper_placePortsAtPlaceLocs(long jarg1, long jarg2) {
    }
    public static void HTCLocPlaceHelper_placePortsAtSites(long jarg1, long jarg2) {
    }
    public static void HTCLocPlaceHelper_removeDciCascade(long jarg1) {
    }
    public static void HTCLocPlaceHelper_swapInsts(long jarg1, long jarg2) {
    }
    public static void HTCLocPlaceHelper_swapPorts(long jarg1, long jarg2) {
    }
    public static void HTCLocPlaceHelper_swapSites(long jarg1, long jarg2) {
    }
    public static void HTCLocPlaceHelper_unloadUcfFile(String jarg1) {
    }
    public static void HTCLocPlaceHelper_unplacePorts(long jarg1) {
    }
}
