package ui.data.rsb;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class rsbaggregatori
{
    public static void getBifNamesForTraficInst(long jarg1, long jarg2) {
    }
    public static void getBifPathsForTrafficInst(String jarg1, long jarg2, long jarg3) {
    }

    public static long RSBAggregator_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static long RSBAggregator_getNocCompRes(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NocCompRes" + "/" + jarg2));
    }
    public static String RSBAggregator_getNocDeviceModelName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "NocDeviceModelName"));
    }
    public static long RSBAggregator_getNocTrafficSpec(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NocTrafficSpec" + "/" + jarg2));
    }
    public static boolean RSBAggregator_saveNocCompRes(long jarg1, long jarg2) {
        return false;
    }
}
