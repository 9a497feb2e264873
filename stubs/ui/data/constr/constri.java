package ui.data.constr;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class constri
{
    public static String BaseConstr_getScopedInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopedInstanceName"));
    }
    public static long BaseConstr_getSrcInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcInfo"));
    }
    public static boolean BaseConstr_isReadOnlyConstr(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnlyConstr"));
    }
}
