package ui.data.power;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class hapwrutilsi
{
    public static String HAPWRAnalysisIOBitInfo_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long HAPWRAnalysisIOBitInfo_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }

    public static int HAPWRAnalysisItem_getCastType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CastType"));
    }
    public static long HAPWRAnalysisItem_getColValues(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ColValues"));
    }
    public static String HAPWRAnalysisItem_getGroupName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupName"));
    }
    public static String HAPWRAnalysisItem_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long HAPWRAnalysisItem_getObj(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Obj"));
    }
    public static float HAPWRAnalysisItem_getPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Power"));
    }
    public static long HAPWRAnalysisItem_getRowValues(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RowValues"));
    }
    public static long HAPWRAnalysisItem_getSourceTypes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceTypes"));
    }
    public static boolean HAPWRAnalysisItem_isGroupItem(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GroupItem"));
    }

    public static int get_HAPWRAnalysisView_DT_FLOAT() {
        return 0;
    }
    public static int get_HAPWRAnalysisView_DT_INTEGER() {
        return 1;
    }
    public static int get_HAPWRAnalysisView_DT_STRING() {
        return 2;
    }
    public static long HAPWRAnalysisView_getColDataTypes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ColDataTypes"));
    }
    public static long HAPWRAnalysisView_getColHeadings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ColHeadings"));
    }
    public static long HAPWRAnalysisView_getRowValues(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RowValues"));
    }

    public static void delete_IOBitInfoIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean IOBitInfoIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long IOBitInfoIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_ItemIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ItemIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ItemIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long ItemVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_SourceTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SourceTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int SourceTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    public static long SourceTypeVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static long new_TypeCmdsTuple(String jarg1, float jarg2, float jarg3) {
        return EngineStore.create("TypeCmdsTuple");
    }
    public static String TypeCmdsTuple_first(long jarg1) {
        return "";
    }
    public static float TypeCmdsTuple_second(long jarg1) {
        return 0f;
    }
    public static float TypeCmdsTuple_third(long jarg1) {
        return 0f;
    }

    public static void delete_TypeCmdsTupleIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean TypeCmdsTupleIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long TypeCmdsTupleIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_TypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean TypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int TypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    public static long TypeVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_VectorTypeCmdsTuple(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_VectorTypeCmdsTuple() {
        return EngineStore.create("VectorTypeCmdsTuple");
    }
    public static void VectorTypeCmdsTuple_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long VectorTypeCmdsTuple_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void VectorTypeCmdsTuple_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int VectorTypeCmdsTuple_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
}
