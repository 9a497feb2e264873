/*
 * Each query reads one key off the handle in EngineStore. A getter that takes arguments builds its
 * key from the name after the underscore, then each argument after a slash, so
 * DrcManager_getDeckRule(h, "core", 3) reads "DeckRule/core/3" from h. The report and rule name
 * getters both read "Name", so they give the same answer for one handle. RuleSelection_add pushes
 * the rule handle onto the selection's list.
 */
package ui.data.drc;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the design rule check database: rule
 * decks, rules, reports and violations. Each long handle is a key into
 * {@link enginestub.EngineStore}: getters read back what was stored under the handle, and every
 * other call answers a neutral value (0, false, an empty string or list).
 */
public class drcdbi
{

    public static long DrcDatabase_createReportIter(long jarg1) {
        return 0L;
    }
    public static long DrcItem_getCategoryNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CategoryNames"));
    }
    public static String DrcItem_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String DrcItem_getTitle(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static long DrcManager_findResults(long jarg1, String jarg2, boolean jarg3) {
        return 0L;
    }
    public static long DrcManager_getDeckCategories() {
        return 0L;
    }
    public static long DrcManager_getDeckNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeckNames"));
    }
    public static long DrcManager_getDeckRule(long jarg1, String jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeckRule" + "/" + jarg2 + "/" + jarg3));
    }
    public static int DrcManager_getNumDeckRules(long jarg1, String jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumDeckRules" + "/" + jarg2));
    }
    public static int DrcManager_getUserDeckStart() {
        return 0;
    }
    public static boolean DrcManager_hasCriticalViolations(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CriticalViolations" + "/" + jarg2));
    }
    public static boolean DrcManager_isRuleWaived(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RuleWaived" + "/" + jarg2));
    }
    public static boolean DrcReportIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DrcReportIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static int DrcReport_countBySeverity(long jarg1, int jarg2) {
        return 0;
    }
    public static long DrcReport_getDesign(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Design"));
    }
    public static String DrcReport_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int DrcReport_getNumViolations(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumViolations"));
    }
    public static int DrcReport_getObjectCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ObjectCount"));
    }
    public static long DrcReport_getProject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Project"));
    }
    public static long DrcReport_getViolation(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Violation" + "/" + jarg2));
    }
    public static int DrcReport_getViolationCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ViolationCount"));
    }
    public static boolean DrcReport_isDataModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DataModified"));
    }
    public static boolean DrcReport_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean DrcReport_isWaived(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Waived"));
    }
    public static void DrcReport_setOutOfDate(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "OutOfDate", jarg2);
    }
    public static void DrcReport_setSeverityShown(long jarg1, int jarg2, boolean jarg3) {
    }
    public static String DrcRule_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String DrcRule_getDescriptionTemplate(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DescriptionTemplate"));
    }
    public static String DrcRule_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String DrcRule_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DrcRule_getPath(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Path"));
    }
    public static int DrcRule_getSeverity(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Severity"));
    }
    public static boolean DrcRule_isDrc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Drc"));
    }
    public static boolean DrcRule_isUserDefined(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDefined"));
    }
    public static void RuleSelection_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long VioObjectGroup_getObject(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Object" + "/" + jarg2));
    }
    public static int VioObjectGroup_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean VioObjectGroups_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long VioObjectGroups_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long Violation_getBankGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BankGroups"));
    }
    public static long Violation_getBelGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BelGroups"));
    }
    public static long Violation_getClockGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockGroups"));
    }
    public static long Violation_getClockRegionGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegionGroups"));
    }
    public static String Violation_getDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Details"));
    }
    public static long Violation_getDrcItem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DrcItem"));
    }
    public static int Violation_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    public static int Violation_getMaxListed(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxListed"));
    }
    public static long Violation_getNetGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetGroups"));
    }
    public static long Violation_getObjectGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ObjectGroups"));
    }
    public static String Violation_getOutOfDateDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OutOfDateDescription"));
    }
    public static long Violation_getPinGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinGroups"));
    }
    public static long Violation_getReport(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Report"));
    }
    public static long Violation_getRule(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Rule"));
    }
    public static int Violation_getSeverity(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Severity"));
    }
    public static long Violation_getSiteGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteGroups"));
    }
    public static long Violation_getStringNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StringNames"));
    }
    public static long Violation_getTileGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TileGroups"));
    }
    public static boolean Violation_isOutOfDate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfDate"));
    }
    public static boolean Violation_isWaived(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Waived"));
    }
    public static void delete_DrcReportIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RuleSelection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_RuleSelection() {
        return EngineStore.create("RuleSelection");
    }

    public static void DrcRule_getTclAny(long jarg1, long jarg2) {
    }
}
