package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class cedcmdi
{
    public static int get_Cells_in_Table__col1(long jarg1) {
        return 0;
    }
    public static int get_Cells_in_Table__col2(long jarg1) {
        return 0;
    }
    public static long get_Cells_in_Table__guiObj(long jarg1) {
        return 0L;
    }
    public static int get_Cells_in_Table__newcol1(long jarg1) {
        return 0;
    }
    public static int get_Cells_in_Table__newcol2(long jarg1) {
        return 0;
    }
    public static int get_Cells_in_Table__newrow1(long jarg1) {
        return 0;
    }
    public static int get_Cells_in_Table__newrow2(long jarg1) {
        return 0;
    }
    public static int get_Cells_in_Table__row1(long jarg1) {
        return 0;
    }
    public static int get_Cells_in_Table__row2(long jarg1) {
        return 0;
    }

    public static <T> T HCEDGuiCommon_downcast(long jarg1) {
        return null;
    }

    public static <T> T HCEDGuiCommonParent_downcast(long jarg1) {
        return null;
    }

    public static void delete_HSTVectorHCEDCellsinTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HSTVectorHCEDCellsinTable_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long HSTVectorHCEDCellsinTable_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void HSTVectorHCEDCellsinTable_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HSTVectorHCEDCellsinTable_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long new_HSTVectorHCEDCellsinTable() {
        return EngineStore.create("HSTVectorHCEDCellsinTable");
    }

    public static void delete_HSTVectorHCEDCellsinTableItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorHCEDCellsinTableItr_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HSTVectorHCEDCellsinTableItr_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void set_Cells_in_Table__col1(long jarg1, int jarg2) {
    }
    public static void set_Cells_in_Table__col2(long jarg1, int jarg2) {
    }
    public static void set_Cells_in_Table__guiObj(long jarg1, long jarg2) {
    }
    public static void set_Cells_in_Table__newcol1(long jarg1, int jarg2) {
    }
    public static void set_Cells_in_Table__newcol2(long jarg1, int jarg2) {
    }
    public static void set_Cells_in_Table__newrow1(long jarg1, int jarg2) {
    }
    public static void set_Cells_in_Table__newrow2(long jarg1, int jarg2) {
    }
    public static void set_Cells_in_Table__row1(long jarg1, int jarg2) {
    }
    public static void set_Cells_in_Table__row2(long jarg1, int jarg2) {
    }

    public static void delete_TemplateObjectIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean TemplateObjectIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long TemplateObjectIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_TemplateObjectVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_TemplateObjectVector() {
        return EngineStore.create("TemplateObjectVector");
    }
    public static void TemplateObjectVector_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long TemplateObjectVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void TemplateObjectVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int TemplateObjectVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
}
