package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class chipscopecmdi
{
    public static void HTCChipscopeCommands_configDebugCore(long jarg1, long jarg2) {
    }
    public static void HTCChipscopeCommands_configDebugPort(long jarg1, long jarg2) {
    }
    public static void HTCChipscopeCommands_connectDebugPort(long jarg1, int jarg2, long jarg3, long jarg4) {
    }
    public static int HTCChipscopeCommands_createDebugCore(String jarg1, String jarg2) {
        return 0;
    }
    public static int HTCChipscopeCommands_createDebugPort(String jarg1, String jarg2) {
        return 0;
    }
    public static void HTCChipscopeCommands_disconnectDebugPort(long jarg1, int jarg2) {
    }
    public static void HTCChipscopeCommands_enableTriggerCapture(String jarg1, boolean jarg2, boolean jarg3) {
    }
    public static String HTCChipscopeCommands_getBitstream(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Bitstream" + "/" + jarg2));
    }
    public static String HTCChipscopeCommands_getPDIFile(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PDIFile" + "/" + jarg2));
    }
    public static void HTCChipscopeCommands_implementDebugCore() {
    }
    public static void HTCChipscopeCommands_markDebugNets(long jarg1, boolean jarg2) {
    }
    public static void HTCChipscopeCommands_removeDebugCore(long jarg1) {
    }
    public static void HTCChipscopeCommands_removeDebugPort(long jarg1) {
    }
    public static void HTCChipscopeCommands_reportDebugCore(String jarg1) {
    }
    public static void HTCChipscopeCommands_setDebugPortWidth(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "DebugPortWidth", jarg2);
    }
}
