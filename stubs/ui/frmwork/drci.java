package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class drci
{
    public static void DRCHelper_CreateRuleDeck(String jarg1, String jarg2) {
    }
    public static void DRCHelper_DeleteRuleDeck(String jarg1) {
    }
    public static String DRCHelper_getDRCProtobuf(String jarg1, String jarg2) {
        return "";
    }
    public static void DRCHelper_ReportDrcForDeck__SWIG_1(long jarg1, long jarg2, String jarg3, Object jarg4, String jarg5, Object jarg6, boolean jarg7, boolean jarg8, boolean jarg9) {
    }
    public static void DRCHelper_ReportDrcLoadResultsInGUIFromRPXFile(long jarg1, Object jarg2, String jarg3) {
    }
    public static void DRCHelper_ReportDrcSaveResultsToRPXFile(long jarg1, Object jarg2, String jarg3, String jarg4) {
    }
    public static void DRCHelper_ReportMethLoadResultsInGUIFromRPXFile(long jarg1, Object jarg2, String jarg3) {
    }
    public static void DRCHelper_ReportMethodology__SWIG_2(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5, String jarg6, boolean jarg7, boolean jarg8, boolean jarg9) {
    }
    public static void DRCHelper_ReportMethSaveResultsToRPXFile(long jarg1, Object jarg2, String jarg3, String jarg4) {
    }
    public static void DRCHelper_ResetDrcWithoutEcho(long jarg1, Object jarg2, String jarg3) {
    }
    public static void DRCHelper_ResetMethodologyWithoutEcho(long jarg1, Object jarg2, String jarg3) {
    }
}
