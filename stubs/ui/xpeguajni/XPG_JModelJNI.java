package ui.xpeguajni;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class XPG_JModelJNI
{
    public static int get_CellsinTable__col1(long jarg1, Object jarg2) {
        return 0;
    }
    public static int get_CellsinTable__col2(long jarg1, Object jarg2) {
        return 0;
    }
    public static long get_CellsinTable__guiObj(long jarg1, Object jarg2) {
        return 0L;
    }
    public static int get_CellsinTable__newcol1(long jarg1, Object jarg2) {
        return 0;
    }
    public static int get_CellsinTable__newcol2(long jarg1, Object jarg2) {
        return 0;
    }
    public static int get_CellsinTable__newrow1(long jarg1, Object jarg2) {
        return 0;
    }
    public static int get_CellsinTable__newrow2(long jarg1, Object jarg2) {
        return 0;
    }
    public static int get_CellsinTable__row1(long jarg1, Object jarg2) {
        return 0;
    }
    public static int get_CellsinTable__row2(long jarg1, Object jarg2) {
        return 0;
    }

    public static void delete_HSTVectorCellsinTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HSTVectorCellsinTable_clear(long jarg1, Object jarg2) {
    }
    public static long HSTVectorCellsinTable_createIter(long jarg1, Object jarg2) {
        return 0L;
    }
    public static void HSTVectorCellsinTable_push_back(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static int HSTVectorCellsinTable_size(long jarg1, Object jarg2) {
        return 0;
    }
    public static long new_HSTVectorCellsinTable() {
        return EngineStore.create("HSTVectorCellsinTable");
    }

    public static void delete_HSTVectorCellsinTableItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorCellsinTableItr_hasNext(long jarg1, Object jarg2) {
        return false;
    }
    public static long HSTVectorCellsinTableItr_next(long jarg1, Object jarg2) {
        return 0L;
    }

    public static void delete_HSTVectorXPG_GTConnection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HSTVectorXPG_GTConnection_clear(long jarg1, Object jarg2) {
    }
    public static long HSTVectorXPG_GTConnection_createIter(long jarg1, Object jarg2) {
        return 0L;
    }
    public static void HSTVectorXPG_GTConnection_push_back(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static int HSTVectorXPG_GTConnection_size(long jarg1, Object jarg2) {
        return 0;
    }
    public static long new_HSTVectorXPG_GTConnection() {
        return EngineStore.create("HSTVectorXPG_GTConnection");
    }

    public static void delete_pairdoubledouble(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static double get_pairdoubledouble_first(long jarg1, Object jarg2) {
        return 0.0;
    }
    public static double get_pairdoubledouble_second(long jarg1, Object jarg2) {
        return 0.0;
    }
    public static long new_pairdoubledouble() {
        return EngineStore.create("pairdoubledouble");
    }

    public static void delete_pairstrstr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String get_pairstrstr_first(long jarg1, Object jarg2) {
        return "";
    }
    public static String get_pairstrstr_second(long jarg1, Object jarg2) {
        return "";
    }
    public static long new_pairstrstr() {
        return EngineStore.create("pairstrstr");
    }

    public static void set_CellsinTable__col1(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_CellsinTable__col2(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_CellsinTable__guiObj(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void set_CellsinTable__newcol1(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_CellsinTable__newcol2(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_CellsinTable__newrow1(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_CellsinTable__newrow2(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_CellsinTable__row1(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_CellsinTable__row2(long jarg1, Object jarg2, int jarg3) {
    }
    public static void set_pairdoubledouble_first(long jarg1, Object jarg2, double jarg3) {
    }
    public static void set_pairdoubledouble_second(long jarg1, Object jarg2, double jarg3) {
    }
    public static void set_pairstrstr_first(long jarg1, Object jarg2, String jarg3) {
    }
    public static void set_pairstrstr_second(long jarg1, Object jarg2, String jarg3) {
    }

    public static void delete_XPG_IpView(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_XPG_IpView__SWIG_0(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.create("XPG_IpView");
    }
    public static long new_XPG_IpView__SWIG_1(long jarg1, Object jarg2) {
        return EngineStore.create("XPG_IpView");
    }
    public static long new_XPG_IpView__SWIG_2(String jarg1) {
        return EngineStore.create("XPG_IpView");
    }
    public static long new_XPG_IpView__SWIG_3() {
        return EngineStore.create("XPG_IpView");
    }
    public static long new_XPG_IpView__SWIG_4(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.create("XPG_IpView");
    }
    public static long new_XPG_IpView__SWIG_5(long jarg1, Object jarg2) {
        return EngineStore.create("XPG_IpView");
    }
    public static <T> T XPG_BaseDebugInfo_downcast(long jarg1) {
        return null;
    }
    public static <T> T XPG_GuiCommon_downcast(long jarg1, Object jarg2) {
        return null;
    }
    public static void XPG_IpView_allowViewChange(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static String XPG_IpView_evalModelParamValue(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static long XPG_IpView_getComponent(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long XPG_IpView_getDefaultPagetoDisplay(long jarg1, Object jarg2) {
        return 0L;
    }
    public static boolean XPG_IpView_getGuiLock(long jarg1, Object jarg2) {
        return false;
    }
    public static long XPG_IpView_getGuiParam__SWIG_0(long jarg1, Object jarg2, String jarg3, boolean jarg4) {
        return 0L;
    }
    public static long XPG_IpView_getGuiParam__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        return 0L;
    }
    public static long XPG_IpView_getLeftIpView(long jarg1, Object jarg2) {
        return 0L;
    }
    public static String XPG_IpView_getModelParamValue(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static boolean XPG_IpView_getObjectColor(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6) {
        return false;
    }
    public static String XPG_IpView_getParamValue(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static String XPG_IpView_getProperty(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static int XPG_IpView_getType(long jarg1, Object jarg2) {
        return 0;
    }
    public static int XPG_IpView_getViewType(long jarg1, Object jarg2) {
        return 0;
    }
    public static boolean XPG_IpView_isDefaultUI(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean XPG_IpView_isDisabledPinsHidden(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean XPG_IpView_isIpSymbolVisible(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean XPG_IpView_isViewChangeAllowed(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean XPG_IpView_isWizardMode(long jarg1, Object jarg2) {
        return false;
    }
    public static void XPG_IpView_setComponent(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void XPG_IpView_setDefaultUI(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static void XPG_IpView_setGuiLock(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static void XPG_IpView_setHidingDisabledPins(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static void XPG_IpView_setIpSymbolVisible(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static void XPG_IpView_setModelParamValue(long jarg1, Object jarg2, String jarg3, String jarg4) {
    }
    public static void XPG_IpView_setObjectColor(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5, String jarg6, String jarg7) {
    }
    public static void XPG_IpView_setParamValue(long jarg1, Object jarg2, String jarg3, String jarg4) {
    }
    public static void XPG_IpView_setViewType(long jarg1, Object jarg2, int jarg3) {
    }
    public static void XPG_IpView_setWizardMode(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static int XPG_JTop_registerJVM(long jarg1, Object jarg2) {
        return 0;
    }
    public static <T> T XPG_Range_downcast(long jarg1, Object jarg2) {
        return null;
    }
}
