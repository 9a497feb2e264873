package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * A parameter no one has set has the engine's default of {@link #DEFAULTS}, else none.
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

    /** The engine's defaults of parameters that no one has set: the system monitor views and readback are on. */
    private static final java.util.Map<String, String> DEFAULTS = java.util.Map.of("gui.isSysmonEnabled", "true",
            "gui.isReadbackEnabled", "true", "gui.isCfgMemReadbackEnabled", "true");

    public static String ParamMgr_getValueAsString(long jarg1, String jarg2) {
        Object value = EngineStore.get(jarg1, "Value/" + jarg2);
        return EngineStore.asString(value != null ? value : DEFAULTS.get(jarg2));
    }
    public static void ParamMgr_setValue(long jarg1, String jarg2, String jarg3) {
        EngineStore.set(jarg1, "Value/" + jarg2, jarg3);
    }
    public static boolean ParamMgr_hasParam(long jarg1, String jarg2) {
        return EngineStore.get(jarg1, "Value/" + jarg2) != null;
    }
    public static void ParamMgr_registerParam(long jarg1, String jarg2, String jarg3, String jarg4) {
        if (!ParamMgr_hasParam(jarg1, jarg2)) EngineStore.set(jarg1, "Value/" + jarg2, jarg3); EngineStore.set(jarg1, "Description/" + jarg2, jarg4);
    }
}
