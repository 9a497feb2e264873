package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class sitecmds
{
    public static void HTCSiteCommands_setBelProhibit(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "BelProhibit", jarg2);
    }
    public static void HTCSiteCommands_setProhibit(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Prohibit", jarg2);
    }
    public static void HTCSiteCommands_setUserColumn(long jarg1, String jarg2, String jarg3) {
        EngineStore.set(jarg1, "UserColumn" + "/" + jarg2, jarg3);
    }
}
