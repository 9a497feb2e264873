/*
 * Answers the engine's common-type calls for rectangles, rectangle lists and their iterators,
 * points and task status over EngineStore handles. Enum getters return fixed numbers, and
 * accessors read and write per-handle keys. Width, height, equality and intersection answer 0 or
 * false without reading the stored corners. Of the task-status changes, only setState and
 * setDeterminate are kept; percent and status-message changes are dropped.
 */
package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class types
{
    public static int get_HDTRUE() {
        return 1;
    }

    public static void delete_ShortIntRectangle(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_ShortIntRectangle(short jarg1, short jarg2, short jarg3, short jarg4) {
        return EngineStore.create("ShortIntRectangle");
    }
    public static int ShortIntRectangle_equal(long jarg1, long jarg2) {
        return 0;
    }
    public static long ShortIntRectangle_getHigh(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "High"));
    }
    public static short ShortIntRectangle_getHighX(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "HighX"));
    }
    public static short ShortIntRectangle_getHighY(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "HighY"));
    }
    public static long ShortIntRectangle_getLow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Low"));
    }
    public static short ShortIntRectangle_getLowX(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "LowX"));
    }
    public static short ShortIntRectangle_getLowY(long jarg1) {
        return (short) EngineStore.asInt(EngineStore.get(jarg1, "LowY"));
    }
    public static short ShortIntRectangle_height(long jarg1) {
        return (short) 0;
    }
    public static boolean ShortIntRectangle_intersectsWith(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static int ShortIntRectangle_isRectNull(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RectNull"));
    }
    public static void ShortIntRectangle_set(long jarg1, long jarg2) {
    }
    public static void ShortIntRectangle_setHigh(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "High", jarg2);
    }
    public static void ShortIntRectangle_setHighXY(long jarg1, short jarg2, short jarg3) {
        EngineStore.set(jarg1, "HighXY" + "/" + jarg2, jarg3);
    }
    public static void ShortIntRectangle_setLow(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "Low", jarg2);
    }
    public static void ShortIntRectangle_setLowXY(long jarg1, short jarg2, short jarg3) {
        EngineStore.set(jarg1, "LowXY" + "/" + jarg2, jarg3);
    }
    public static short ShortIntRectangle_width(long jarg1) {
        return (short) 0;
    }

    public static void delete_ShortIntRectList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_ShortIntRectList() {
        return EngineStore.create("ShortIntRectList");
    }
    public static long ShortIntRectList_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_TaskStatus(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_TaskStatus_GS_CANCELED() {
        return 4;
    }
    public static int get_TaskStatus_GS_DONE() {
        return 3;
    }
    public static int get_TaskStatus_GS_FAILED() {
        return 5;
    }
    public static int get_TaskStatus_GS_INIT() {
        return 0;
    }
    public static int get_TaskStatus_GS_QUEUED() {
        return 2;
    }
    public static int get_TaskStatus_GS_RUNNING() {
        return 1;
    }
    public static boolean TaskStatus_canCancel(long jarg1) {
        return false;
    }
    public static void TaskStatus_changePercentComplete(long jarg1, double jarg2) {
    }
    public static void TaskStatus_changeStatus(long jarg1, String jarg2) {
    }
    public static String TaskStatus_getAbbrevStatusMessage(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "AbbrevStatusMessage" + "/" + jarg2));
    }
    public static double TaskStatus_getPercentComplete(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "PercentComplete"));
    }
    public static int TaskStatus_getState(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "State"));
    }
    public static String TaskStatus_getStatusMessage(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StatusMessage" + "/" + jarg2));
    }
    public static int TaskStatus_isCanceled(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Canceled"));
    }
    public static boolean TaskStatus_isDeterminate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Determinate"));
    }
    public static void TaskStatus_setDeterminate(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Determinate", jarg2);
    }
    public static void TaskStatus_setState(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "State", jarg2);
    }

    public static void delete_ShortIntPoint(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ShortIntRectIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ShortIntRectIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ShortIntRectIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
}
