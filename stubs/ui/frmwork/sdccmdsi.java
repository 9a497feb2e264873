/*
 * Imitates the engine's timing-constraint entry points: the edge constants are fixed numbers,
 * setCurrDesign stores its flag under the handle's CurrDesign key in EngineStore, and every report
 * writer ignores its arguments and returns an empty string instead of the command text.
 */
package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class sdccmdsi
{
    public static int get_FALL() {
        return 1;
    }

    public static int get_RISE() {
        return 0;
    }
    public static int get_RISE_FALL() {
        return 0;
    }

    public static void SDCCommands_setCurrDesign(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "CurrDesign", jarg2);
    }
    public static String SDCCommands_writeConfigTimingStr(Object jarg1, String jarg2, Object jarg3, boolean jarg4) {
        return "";
    }
    public static String SDCCommands_writeCreateSlackHistogramStr(Object jarg1, Object jarg2, int jarg3, String jarg4, String jarg5, Object jarg6, Object jarg7, boolean jarg8, int jarg9, String jarg10) {
        return "";
    }
    public static String SDCCommands_writeReportBusSkewStr(String jarg1, boolean jarg2, boolean jarg3, int jarg4, int jarg5, Object jarg6, Object jarg7, int jarg8, boolean jarg9, boolean jarg10, boolean jarg11, Object jarg12, Object jarg13, boolean jarg14) {
        return "";
    }
    public static String SDCCommands_writeReportCDCStr(String jarg1, String jarg2, int jarg3, boolean jarg4, boolean jarg5, boolean jarg6, boolean jarg7, Object jarg8, boolean jarg9, boolean jarg10, String jarg11, Object jarg12, boolean jarg13) {
        return "";
    }
    public static String SDCCommands_writeReportClockInteractionStr(Object jarg1, String jarg2, int jarg3, boolean jarg4, boolean jarg5, String jarg6, Object jarg7, boolean jarg8) {
        return "";
    }
    public static String SDCCommands_writeReportDataSheetStr(boolean jarg1, boolean jarg2, String jarg3, long jarg4, int jarg5, boolean jarg6, boolean jarg7, String jarg8, Object jarg9, boolean jarg10) {
        return "";
    }
    public static String SDCCommands_writeReportExceptionsStr(String jarg1, String jarg2, String jarg3, long jarg4, long jarg5, String jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, boolean jarg13, Object jarg14, Object jarg15, boolean jarg16) {
        return "";
    }
    public static String SDCCommands_writeReportPulseWidthStr(Object jarg1, Object jarg2, String jarg3, boolean jarg4, int jarg5, int jarg6, boolean jarg7, boolean jarg8, String jarg9, Object jarg10, boolean jarg11) {
        return "";
    }
    public static String SDCCommands_writeReportTimingStr(String jarg1, String jarg2, String jarg3, long jarg4, long jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10, boolean jarg11, int jarg12, int jarg13, Object jarg14, Object jarg15, Object jarg16, String jarg17, int jarg18, boolean jarg19, boolean jarg20, boolean jarg21, boolean jarg22, boolean jarg23, boolean jarg24, String jarg25, Object jarg26, Object jarg27, boolean jarg28, boolean jarg29) {
        return "";
    }
    public static String SDCCommands_writeReportTimingSummaryStr(String jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6, boolean jarg7, int jarg8, int jarg9, Object jarg10, int jarg11, boolean jarg12, boolean jarg13, boolean jarg14, boolean jarg15, boolean jarg16, String jarg17, Object jarg18, Object jarg19, Object jarg20, boolean jarg21, boolean jarg22) {
        return "";
    }
}
