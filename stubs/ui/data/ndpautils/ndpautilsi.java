package ui.data.ndpautils;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ndpautilsi
{
    public static void delete_NDPAGuiUtils(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String NDPAGuiUtils_decodeProtobuf(long jarg1, String jarg2) {
        return "";
    }
    public static long NDPAGuiUtils_getTrafficSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TrafficSpec"));
    }
    public static long new_NDPAGuiUtils() {
        return EngineStore.create("NDPAGuiUtils");
    }
}
