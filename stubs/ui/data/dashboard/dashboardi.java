package ui.data.dashboard;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class dashboardi
{
    public static long Dashboard_getGadget(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Gadget" + "/" + jarg2));
    }
    /** A new list of the names that the dashboard keeps (enginestub.EngineNdpa), which the caller owns and deletes. */
    public static long Dashboard_getGadgetNames(long jarg1) {
        long names = EngineStore.create("StringList");
        for (long it = EngineStore.iter(jarg1, "GadgetNames"); EngineStore.hasNext(it);) {
            EngineStore.push(names, EngineStore.next(it));
        }
        return names;
    }
    public static String Dashboard_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }

    public static int DashboardGadget_getCol(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Col"));
    }
    public static long DashboardGadget_getGadgetOptGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GadgetOptGroup"));
    }
    public static String DashboardGadget_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int DashboardGadget_getRow(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Row"));
    }
    public static String DashboardGadget_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }

    public static long DashboardGadgetSpec_createGadgetParamIter(long jarg1) {
        return EngineStore.iter(jarg1, "GadgetParam");
    }
    public static String get_DashboardGadgetSpec_GadgetParam_paramName(long jarg1) {
        return "";
    }
    public static String get_DashboardGadgetSpec_GadgetParam_paramType(long jarg1) {
        return "";
    }
    public static String get_DashboardGadgetSpec_GadgetParam_paramValue(long jarg1) {
        return "";
    }

    public static long DashboardManager_getCurrentDashboard(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentDashboard"));
    }
    public static long DashboardManager_getDashboard(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Dashboard" + "/" + jarg2));
    }
    public static long DashboardManager_getGadgetSpec(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GadgetSpec" + "/" + jarg2));
    }

    public static boolean GadgetParamIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long GadgetParamIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
}
