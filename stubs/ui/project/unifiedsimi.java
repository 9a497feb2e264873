package ui.project;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class unifiedsimi
{
    public static void delete_SimulatorIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SimulatorIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SimulatorIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long SimMgr_getSimulators(long jarg1) {
        return EngineStore.iter(jarg1, "Simulators");
    }
    public static String Simulator_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Simulator_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static boolean Simulator_needsPrecompiledLibraries(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NeedsPrecompiledLibraries"));
    }
}
