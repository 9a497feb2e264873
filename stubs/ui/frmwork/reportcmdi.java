package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class reportcmdi
{
    public static void HTCReportConfigCommands_createReport(long jarg1, String jarg2, String jarg3, String jarg4) {
    }
    public static void HTCReportConfigCommands_deleteReports(long jarg1) {
    }
    public static void HTCReportConfigCommands_setDisplayName(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "DisplayName", jarg2);
    }
}
