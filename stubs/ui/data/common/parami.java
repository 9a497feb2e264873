package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class parami
{
    public static long ParamMgr_getParamMgr() {
        return 0L;
    }
    public static boolean ParamMgr_getValueAsBool(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValueAsBool" + "/" + jarg2));
    }
    public static int ParamMgr_getValueAsInt(long jarg1, String jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ValueAsInt" + "/" + jarg2));
    }
}
