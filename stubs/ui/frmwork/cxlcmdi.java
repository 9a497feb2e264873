package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class cxlcmdi
{
    public static boolean HTCXLHelpers_execCompSimLib(String jarg1) {
        return false;
    }
    public static long HTCXLHelpers_getFamilyOptions() {
        return 0L;
    }
    public static long HTCXLHelpers_getLanguageOptions() {
        return 0L;
    }
    public static long HTCXLHelpers_getLibraryOptions() {
        return 0L;
    }
    public static String HTCXLHelpers_getSimulatorExePath(String jarg1, String jarg2) {
        return "";
    }
    public static long HTCXLHelpers_getSimulatorOptions() {
        return 0L;
    }
}
