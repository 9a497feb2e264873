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
}
