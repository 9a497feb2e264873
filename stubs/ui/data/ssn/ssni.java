/*
 * Reads SSN results and nodes from EngineStore, while the three SsnMgr calls answer false or 0, so
 * no results handle comes from this class. Column getters follow the handle stored under "Columns"
 * to the indexed entry's own keys. A node's children are the items pushed onto the node handle
 * itself, and isValid is true unless a non-null value is stored under "Invalid/<name>".
 */
package ui.data.ssn;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the simultaneous switching noise module (SSN results and their nodes). Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class ssni
{
    public static boolean SsnMgr_isSupported(String jarg1) {
        return false;
    }
    public static boolean SsnMgr_isRestrictedPart(String jarg1) {
        return false;
    }
    public static long SsnMgr_findResults(String jarg1) {
        return 0;
    }
    public static long SsnBinding_resolveSignal(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Signal" + "/" + jarg2));
    }
    public static long SsnResults_getRootNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootNode"));
    }
    public static String SsnResults_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String SsnResults_getSummaryHtml(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SummaryHtml"));
    }
    public static String SsnResults_getMessagesHtml(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MessagesHtml"));
    }
    public static String SsnResults_getLinksHtml(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LinksHtml"));
    }
    public static int SsnResults_getMessageCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MessageCount"));
    }
    public static boolean SsnResults_hasFatal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Fatal"));
    }
    public static int SsnResults_getIssueCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IssueCount" + "/" + jarg2));
    }
    public static int SsnResults_countUsesOf(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UsesOf" + "/" + jarg2));
    }
    public static int SsnResults_getColumnCount(long jarg1) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Columns")));
    }
    public static String SsnResults_getColumnGroup(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "Columns")), jarg2)), "Group"));
    }
    public static String SsnResults_getColumnName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "Columns")), jarg2)), "Name"));
    }
    public static boolean SsnResults_isColumnVisible(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "Columns")), jarg2)), "Visible"));
    }
    public static int SsnNode_getKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Kind"));
    }
    public static int SsnNode_getChildCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long SsnNode_getChild(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long SsnNode_getBank(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bank"));
    }
    public static String SsnNode_getPortName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PortName"));
    }
    public static String SsnNode_getValue(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value" + "/" + jarg2));
    }
    public static boolean SsnNode_isValid(long jarg1, String jarg2) {
        return EngineStore.get(jarg1, "Invalid" + "/" + jarg2) == null;
    }
    public static String SsnNode_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
}
