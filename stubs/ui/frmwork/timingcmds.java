package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class timingcmds
{
    public static void HTCTimingCommands_clearBusSkewResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearCheckTimingResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearClockDomainCrossingsResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearClockInteractionResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearDataSheetResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearExceptionsResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearMinPulseWidthResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearSlackHistogramResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearTimingConfigResultsWithoutEcho(String jarg1) {
    }
    public static void HTCTimingCommands_clearTimingSummaryResultsWithoutEcho(String jarg1) {
    }
    public static int HTCTimingCommands_configTimingCorners__SWIG_0(boolean jarg1) {
        return 0;
    }
    public static int HTCTimingCommands_configTimingCorners__SWIG_1(String jarg1, String jarg2) {
        return 0;
    }
    public static int HTCTimingCommands_configTimingPessimism(boolean jarg1) {
        return 0;
    }
}
