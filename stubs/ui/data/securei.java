package ui.data;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class securei
{
    public static boolean HASUtil_hasSecurity(long jarg1) {
        return false;
    }
    public static boolean HASUtil_isHiddenElement(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HiddenElement" + "/" + jarg2));
    }
    public static boolean HASUtil_hasSourceInfo(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SourceInfo"));
    }
    public static int HASUtil_getHiddenCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HiddenCount"));
    }
    public static int HASUtil_getShownCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ShownCount"));
    }
}
