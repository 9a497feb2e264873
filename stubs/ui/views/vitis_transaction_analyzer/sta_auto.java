package ui.views.vitis_transaction_analyzer;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class sta_auto
{
    public static void delete_STAExecutive(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_STAExecutive() {
        return EngineStore.create("STAExecutive");
    }
    public static boolean STAExecutive_openWaveConfiguration(long jarg1, String jarg2) {
        return false;
    }
    public static boolean STAExecutive_openWaveDatabase(long jarg1, String jarg2) {
        return false;
    }
}
