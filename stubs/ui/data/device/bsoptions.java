package ui.data.device;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class bsoptions
{
    public static String HABSInUtil_getCategory(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Category" + "/" + jarg2));
    }
    public static long HABSInUtil_getGlobal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Global"));
    }
}
