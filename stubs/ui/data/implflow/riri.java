package ui.data.implflow;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class riri
{
    public static String RIRApi_getReusedStatusString(int jarg1) {
        return "";
    }
    public static String RIRApi_getReuseTypeString(int jarg1, int jarg2, boolean jarg3) {
        return "";
    }
    public static boolean RIRApi_isIncrFlow(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "IncrFlow"));
    }
}
