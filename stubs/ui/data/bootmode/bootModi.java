package ui.data.bootmode;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class bootModi
{
    public static long BootMod_createBootPmcSettingsSpecOptionsIter(long jarg1) {
        return EngineStore.iter(jarg1, "BootPmcSettingsSpecOptions");
    }
    public static long BootMod_getAttr(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Attr" + "/" + jarg2));
    }
    public static String BootMod_getCustomProperty(long jarg1, String jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomProperty" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean BootMod_setAttr(long jarg1, String jarg2, String jarg3, boolean jarg4) {
        EngineStore.set(jarg1, "Attr" + "/" + jarg2 + "/" + jarg3, jarg4);
        return false;
    }
}
