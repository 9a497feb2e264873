package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class genericgui
{
    public static void delete_HGenericGui(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HGenericGui_getProtobufMessageByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int HGenericGui_getProtobufMessageSize(long jarg1, byte[] jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ProtobufMessageSize" + "/" + jarg2 + "/" + jarg3));
    }
    public static long new_HGenericGui() {
        return EngineStore.create("HGenericGui");
    }
}
