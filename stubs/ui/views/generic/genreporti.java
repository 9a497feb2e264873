package ui.views.generic;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the generic report windows. Each long handle
 * is a key into {@link enginestub.EngineStore}: setters store a value that the matching getter
 * returns; every other call answers a neutral value (0, false, an empty string).
 */
public class genreporti
{
    public static long ReportWindow_getRootSection(long window) {
        return EngineStore.asLong(EngineStore.get(window, "RootSection"));
    }
    public static String ReportWindow_getInitialSectionName(long window) {
        return "";
    }
    public static long ReportWindow_getChildCount(long window, long section) {
        return 0;
    }
    public static long ReportWindow_getChild(long window, long section, long index) {
        return 0;
    }
    public static String ReportWindow_getSectionName(long window, long section) {
        return "";
    }
    public static boolean ReportWindow_hasContents(long window, long section) {
        return false;
    }
    public static String ReportWindow_getContents(long window, long section) {
        return "";
    }
    public static String ReportWindow_getDescription(long window, long section) {
        return "";
    }
    public static String ReportWindow_getNotes(long window, long section) {
        return "";
    }
    public static int ReportWindow_getColumnCount(long window, long section) {
        return 0;
    }
    public static String ReportWindow_getColumnName(long window, long section, int column) {
        return "";
    }
    public static int ReportWindow_getColumnAlignment(long window, long section, int column) {
        return 0;
    }
    public static int ReportWindow_getRowCount(long window, long section) {
        return 0;
    }
    public static String ReportWindow_getCellText(long window, long section, int row, int column) {
        return "";
    }
    public static int ReportWindow_getRowObjectType(long window, long section, int row) {
        return 0;
    }
    public static long ReportWindow_getRowObject(long window, long section, int row) {
        return 0;
    }
    public static void ReportWindow_release(long window) {
    }
}
