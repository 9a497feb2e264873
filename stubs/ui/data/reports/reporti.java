/*
 * Answers the report-results calls from EngineStore. Report, table and row getters read a handle
 * or count stored under a key, with any index appended after a slash, so Report_getTable(h, 2)
 * reads "Table/2". ReportLine_get and ReportLine_size read a line's items by position.
 */
package ui.data.reports;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of report results: the utilization report
 * tables and the serialized results of the report commands. Each long handle is a key into
 * {@link enginestub.EngineStore}: getters read back what was stored under the handle, and every
 * other call answers a neutral value (0, false, an empty string, null).
 */
public class reporti
{
    /**
     * Gives null for every handle and name, so no serialized result data is ever returned.
     * Results_contains matches this by answering false.
     */
    public static byte[] Results_getData(long jarg1, String jarg2, String jarg3) {
        return null;
    }
    public static String ReportLine_get(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.at(jarg1, jarg2));
    }
    public static int ReportLine_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static void RQS_addSuggestion(long jarg1, String jarg2, long jarg3, String jarg4, String jarg5, String jarg6, String jarg7, int jarg8) {
    }
    public static void RQS_exportSuggestions(long jarg1, long jarg2, String jarg3, String jarg4, boolean jarg5) {
    }
    public static long ReportAccessor_getReport(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Report" + "/" + jarg2));
    }
    public static long ReportRow_getChild(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Child" + "/" + jarg2));
    }
    public static long ReportRow_getLine(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Line"));
    }
    public static int ReportRow_getNumChildren(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumChildren"));
    }
    public static long ReportRow_getTable(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Table"));
    }
    public static long ReportTable_getChild(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Child" + "/" + jarg2));
    }
    public static long ReportTable_getHeader(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Header"));
    }
    public static long ReportTable_getInstance(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Instance"));
    }
    public static int ReportTable_getNumChildren(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumChildren"));
    }
    public static int ReportTable_getNumRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumRows"));
    }
    public static long ReportTable_getRow(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Row" + "/" + jarg2));
    }
    public static String ReportTable_getSectionName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SectionName"));
    }
    public static long ReportTable_getTotalRow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TotalRow"));
    }
    public static String ReportText_getText(String jarg1) {
        return "";
    }
    public static String Report_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int Report_getNumTables(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumTables"));
    }
    public static long Report_getTable(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Table" + "/" + jarg2));
    }
    public static boolean Report_isAlternateView(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AlternateView"));
    }
    public static boolean Report_isSingleValue(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SingleValue"));
    }
    public static boolean Results_contains(long jarg1, String jarg2, String jarg3) {
        return false;
    }
    public static void Results_release(long jarg1, String jarg2, String jarg3) {
    }
    public static void Results_setShown(long jarg1, String jarg2, String jarg3) {
    }
}
