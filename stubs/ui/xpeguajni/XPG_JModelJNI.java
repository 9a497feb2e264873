/*
 * SWIG generates the methods of such a JNI class as native declarations bound to the native
 * library, whereas here every method has a Java body working on EngineStore entries, so no native
 * library has to be loaded for these calls.
 */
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
        return EngineStore.asInt(EngineStore.get(jarg1, "_col1"));
    }
    public static int get_CellsinTable__col2(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_col2"));
    }
    public static long get_CellsinTable__guiObj(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "_guiObj"));
    }
    public static int get_CellsinTable__newcol1(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newcol1"));
    }
    public static int get_CellsinTable__newcol2(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newcol2"));
    }
    public static int get_CellsinTable__newrow1(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newrow1"));
    }
    public static int get_CellsinTable__newrow2(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newrow2"));
    }
    public static int get_CellsinTable__row1(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_row1"));
    }
    public static int get_CellsinTable__row2(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_row2"));
    }

    public static void delete_HSTVectorCellsinTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HSTVectorCellsinTable_clear(long jarg1, Object jarg2) {
        EngineStore.clear(jarg1);
    }
    public static long HSTVectorCellsinTable_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }
    public static void HSTVectorCellsinTable_push_back(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.push(jarg1, copyOf(jarg3, "CellsinTable", "_guiObj", "_row1", "_row2", "_col1", "_col2", "_newrow1", "_newrow2", "_newcol1", "_newcol2"));
    }
    public static int HSTVectorCellsinTable_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long new_HSTVectorCellsinTable() {
        return EngineStore.create("HSTVectorCellsinTable");
    }

    public static void delete_HSTVectorCellsinTableItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorCellsinTableItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HSTVectorCellsinTableItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_HSTVectorXPG_GTConnection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HSTVectorXPG_GTConnection_clear(long jarg1, Object jarg2) {
        EngineStore.clear(jarg1);
    }
    public static long HSTVectorXPG_GTConnection_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }
    public static void HSTVectorXPG_GTConnection_push_back(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.push(jarg1, jarg3);
    }
    public static int HSTVectorXPG_GTConnection_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long new_HSTVectorXPG_GTConnection() {
        return EngineStore.create("HSTVectorXPG_GTConnection");
    }

    public static void delete_pairdoubledouble(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static double get_pairdoubledouble_first(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "First"));
    }
    public static double get_pairdoubledouble_second(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Second"));
    }
    public static long new_pairdoubledouble() {
        return EngineStore.create("pairdoubledouble");
    }

    public static void delete_pairstrstr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String get_pairstrstr_first(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "First"));
    }
    public static String get_pairstrstr_second(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Second"));
    }
    public static long new_pairstrstr() {
        return EngineStore.create("pairstrstr");
    }

    public static void set_CellsinTable__col1(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_col1", jarg3);
    }
    public static void set_CellsinTable__col2(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_col2", jarg3);
    }
    public static void set_CellsinTable__guiObj(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "_guiObj", jarg3);
    }
    public static void set_CellsinTable__newcol1(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_newcol1", jarg3);
    }
    public static void set_CellsinTable__newcol2(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_newcol2", jarg3);
    }
    public static void set_CellsinTable__newrow1(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_newrow1", jarg3);
    }
    public static void set_CellsinTable__newrow2(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_newrow2", jarg3);
    }
    public static void set_CellsinTable__row1(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_row1", jarg3);
    }
    public static void set_CellsinTable__row2(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "_row2", jarg3);
    }
    public static void set_pairdoubledouble_first(long jarg1, Object jarg2, double jarg3) {
        EngineStore.set(jarg1, "First", jarg3);
    }
    public static void set_pairdoubledouble_second(long jarg1, Object jarg2, double jarg3) {
        EngineStore.set(jarg1, "Second", jarg3);
    }
    public static void set_pairstrstr_first(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "First", jarg3);
    }
    public static void set_pairstrstr_second(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Second", jarg3);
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
        return downcast(jarg1, "LayoutUtils");
    }
    public static <T> T XPG_GuiCommon_downcast(long jarg1, Object jarg2) {
        return downcast(jarg1, "GraphNode");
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
        return downcast(jarg1, "XPG_Range");
    }

    // Entry points of the wrapper classes written beside the first ones.

    /**
     * A new stored object of the given type holding the same fields (those named) and items as the
     * one at handle: what a container keeps when a value is added to it by copy.
     */
    private static long copyOf(long handle, String type, String... keys) {
        long copy = EngineStore.create(type);
        for (String key : keys) {
            EngineStore.set(copy, key, EngineStore.get(handle, key));
        }
        for (int i = 0; i < EngineStore.size(handle); i++) {
            EngineStore.push(copy, EngineStore.at(handle, i));
        }
        return copy;
    }

    /**
     * The wrapper of the most derived class for a stored object: the class named as the object's
     * type when there is one, else the base class named.
     */
    @SuppressWarnings("unchecked")
    private static <T> T downcast(long handle, String base) {
        if (handle == 0) {
            return null;
        }
        for (String name : new String[] {EngineStore.typeOf(handle), base}) {
            try {
                Class<?> c = Class.forName("ui.xpeguajni." + name);
                return (T) c.getConstructor(long.class, boolean.class).newInstance(handle, false);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not a wrapper class of this module: try the next name
            }
        }
        return null;
    }

    private static volatile String lastCoeError = "";

    /** path with the separators of this system. */
    private static String osPath(String path) {
        return path == null ? "" : path.replace('\\', '/').replace('/', java.io.File.separatorChar);
    }

    public static long XPG_IpView_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static void delete_XPG_JTop(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_XPG_JTop(long jarg1, Object jarg2) {
        long h = EngineStore.create("XPG_JTop");
        EngineStore.set(h, "Model", jarg1);
        return h;
    }
    public static long XPG_JTop_getModel(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Model"));
    }
    public static void XPG_JTop_updateBoundary(long jarg1, Object jarg2) {
    }

    public static void delete_XPG_Data(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long XPG_Data_getIpView(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpView"));
    }
    public static long XPG_Data_getMainIpView(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpView"));
    }
    public static long XPG_Data_getGuiData(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpView"));
    }
    public static long XPG_Data_getSettings(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpView"));
    }
    public static long XPG_Data_getIpNames(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpNames"));
    }
    public static String XPG_Data_getParamValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParamValue" + "/" + jarg3));
    }
    public static void XPG_Data_setParamValue(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ParamValue" + "/" + jarg3, jarg4);
    }
    public static void XPG_Data_setParam(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ParamValue" + "/" + jarg3, jarg4);
    }
    public static void XPG_Data_setParameterValue(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ParamValue" + "/" + jarg3, jarg4);
    }
    public static void XPG_Data_setValue(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ParamValue" + "/" + jarg3, jarg4);
    }
    public static String XPG_Data_getModelParamValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ModelParamValue" + "/" + jarg3));
    }
    public static void XPG_Data_setParamPath(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ParamPath" + "/" + jarg3, jarg4);
    }
    public static long XPG_Data_getParameter(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameter" + "/" + jarg3));
    }
    public static boolean XPG_Data_isValidValue(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidValue" + "/" + jarg3 + "/" + jarg5));
    }
    public static boolean XPG_Data_isValueValid(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValueValid" + "/" + jarg3 + "/" + jarg5));
    }
    public static boolean XPG_Data_isValueAcceptable(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValueAcceptable" + "/" + jarg3 + "/" + jarg5));
    }
    public static boolean XPG_Data_checkParam(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5) {
        return false;
    }
    public static void XPG_Data_applyOverride(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void XPG_Data_updateOverride(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void XPG_Data_updateOverrideState(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void XPG_Data_cacheValue(long jarg1, Object jarg2, String jarg3, String jarg4) {
    }
    public static void XPG_Data_getAllParamErrorMessages(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static long XPG_Data_getErrorMessages(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ErrorMessages"));
    }
    public static void XPG_Data_getParamValues(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void XPG_Data_getRecord(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean XPG_Data_isModified(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static void XPG_Data_informListeners(long jarg1, Object jarg2) {
    }
    public static boolean XPG_Data_isguiUpdateinProgress(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean XPG_Data_isIntegratorIP(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IntegratorIP"));
    }
    public static String XPG_Data_getIPInstPath(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IPInstPath"));
    }
    public static void XPG_Data_evalViewSwitchFunction(long jarg1, Object jarg2) {
    }
    public static void XPG_Data_evalGraphZoom(long jarg1, Object jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7) {
    }
    public static void XPG_Data_reportMessage(long jarg1, Object jarg2, int jarg3, String jarg4) {
    }
    public static long XPG_Data_getColorProvider(long jarg1, Object jarg2) {
        return jarg1;
    }
    public static long XPG_Data_getColorFinder(long jarg1, Object jarg2) {
        return jarg1;
    }
    public static boolean XPG_Data_getParamColor(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ParamColor" + "/" + jarg3 + "/" + jarg5));
    }
    public static boolean XPG_Data_findColor(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6) {
        return false;
    }

    public static void delete_XPG_GuiCommon(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int XPG_GuiCommon_getType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static String XPG_GuiCommon_getProperty(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "Property" + "/" + jarg3));
    }
    public static String XPG_GuiCommon_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String XPG_GuiCommon_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String XPG_GuiCommon_getTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static void XPG_GuiCommon_setTooltip(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Tooltip", jarg3);
    }
    public static boolean XPG_GuiCommon_isTooltipUpdated(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TooltipUpdated"));
    }
    public static void XPG_GuiCommon_setTooltipUpdated(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "TooltipUpdated", jarg3);
    }
    public static boolean XPG_GuiCommon_getEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static void XPG_GuiCommon_setEnabled(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Enabled", jarg3);
    }
    public static boolean XPG_GuiCommon_getLocked(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean XPG_GuiCommon_getVisible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static void XPG_GuiCommon_setVisible(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Visible", jarg3);
    }
    public static String XPG_GuiCommon_getOrientation(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Orientation"));
    }
    public static int XPG_GuiCommon_getContainerType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ContainerType"));
    }
    public static long XPG_GuiCommon_getIpView(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpView"));
    }
    public static long XPG_GuiCommon_getParentNode(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentNode"));
    }
    public static long XPG_GuiCommon_getChildren(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Children"));
    }

    public static long XPG_GuiCustomWidget_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiCustomWidget(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_GuiCustomWidget_getCustomWidgetName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomWidgetName"));
    }
    public static String XPG_GuiCustomWidget_getCustomWidgetClass(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomWidgetClass"));
    }

    public static long XPG_GuiGTWidget_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiGTWidget(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long XPG_GuiGraph_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiGraph(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int XPG_GuiGraph_getGraphType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GraphType"));
    }
    public static int XPG_GuiGraph_getLabelMode(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LabelMode"));
    }
    public static String XPG_GuiGraph_getTitle(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static String XPG_GuiGraph_getWidth(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Width"));
    }
    public static String XPG_GuiGraph_getProcName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProcName"));
    }
    public static long XPG_GuiGraph_getXAxisSettings(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XAxisSettings"));
    }
    public static long XPG_GuiGraph_getYAxisSettings(long jarg1, Object jarg2, boolean jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "YAxisSettings" + "/" + jarg3));
    }
    public static long XPG_GuiGraph_getLegendSettings(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LegendSettings"));
    }
    public static boolean XPG_GuiGraph_isLegendVisible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LegendVisible"));
    }
    public static long XPG_GuiGraph_getSeriesList(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SeriesList"));
    }
    public static long XPG_GuiGraph_findSeries(long jarg1, Object jarg2, String jarg3) {
        return 0L;
    }

    public static long XPG_GuiGroup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiGroup(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean XPG_GuiGroup_isCollapsible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Collapsible"));
    }
    public static String XPG_GuiGroup_getLayer(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Layer"));
    }

    public static long XPG_GuiImage_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiImage(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_GuiImage_getImagePath(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ImagePath"));
    }
    public static int XPG_GuiImage_getWidth(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Width"));
    }
    public static int XPG_GuiImage_getHeight(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Height"));
    }

    public static long XPG_GuiIndent_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiIndent(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long XPG_GuiPage_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiPage(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long XPG_GuiPanel_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiPanel(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long XPG_GuiParam_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiParam(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int XPG_GuiParam_getWidgetType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WidgetType"));
    }
    public static int XPG_GuiParam_getGuiType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WidgetType"));
    }
    public static boolean XPG_GuiParam_isLabelDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LabelDisplayed"));
    }
    public static boolean XPG_GuiParam_isRangeLabelDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RangeLabelDisplayed"));
    }
    public static boolean XPG_GuiParam_isBitLengthDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitLengthDisplayed"));
    }
    public static boolean XPG_GuiParam_canOverrideByBDOrXgui(long jarg1, Object jarg2) {
        return false;
    }
    public static String XPG_GuiParam_getBDPropagate(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BDPropagate"));
    }
    public static long XPG_GuiParam_getCOEKeyList(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "COEKeyList"));
    }
    public static String XPG_GuiParam_getErrorMessage(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage"));
    }
    public static String XPG_GuiParam_getErrorText(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage"));
    }
    public static String XPG_GuiParam_getErrorTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage"));
    }
    public static String XPG_GuiParam_getInvalidTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage"));
    }
    public static String XPG_GuiParam_getStatusMessage(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StatusMessage"));
    }
    public static String XPG_GuiParam_getValidationMessage(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValidationMessage"));
    }
    public static long XPG_GuiParam_getValue(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Value"));
    }
    public static long XPG_GuiParam_getParamValue__SWIG_0(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Value"));
    }
    public static long XPG_GuiParam_getParameter(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Value"));
    }
    public static long XPG_GuiParam_getPropagation(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Value"));
    }
    public static long XPG_GuiParam_getOverrideState(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Value"));
    }
    public static long XPG_GuiParam_getParamInfo(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Value"));
    }
    public static long XPG_GuiParam_findValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamValue" + "/" + jarg3));
    }
    public static long XPG_GuiParam_findParamValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamValue" + "/" + jarg3));
    }
    public static long XPG_GuiParam_getParamValue__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamValue" + "/" + jarg3));
    }
    public static long XPG_GuiParam_getParameterValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamValue" + "/" + jarg3));
    }
    public static long XPG_GuiParam_getXmlData(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamValue" + "/" + jarg3));
    }

    public static long XPG_GuiRow_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiRow(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long XPG_GuiTable_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int XPG_GuiTable_getMaxRows(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxRows"));
    }
    public static int XPG_GuiTable_getMaxColumns(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxColumns"));
    }
    public static int XPG_GuiTable_getRowsVisibleCount(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RowsVisibleCount"));
    }
    public static int XPG_GuiTable_getColumnsVisibleCount(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ColumnsVisibleCount"));
    }
    public static boolean XPG_GuiTable_hasTableHeader(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TableHeader"));
    }
    public static boolean XPG_GuiTable_isGridDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GridDisplayed"));
    }
    public static boolean XPG_GuiTable_isTableModified(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TableModified"));
    }
    public static void XPG_GuiTable_computeCellLocations(long jarg1, Object jarg2) {
    }
    public static long XPG_GuiTable_getCellsInTable(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellsInTable"));
    }

    public static long XPG_GuiText_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_GuiText(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_GuiText_getText(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static boolean XPG_GuiText_isBorderDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BorderDisplayed"));
    }
    public static boolean XPG_GuiText_isCenterAligned(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CenterAligned"));
    }
    public static boolean XPG_GuiText_isHyperText(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HyperText"));
    }
    public static boolean XPG_GuiText_isSelectableText(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SelectableText"));
    }

    public static void delete_XPG_GraphAxis(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_GraphAxis_getAxisName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "AxisName"));
    }
    public static long XPG_GraphAxis_getRange(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Range"));
    }
    public static double XPG_GraphAxis_getDelta(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Delta"));
    }
    public static boolean XPG_GraphAxis_getAtCentre(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AtCentre"));
    }

    public static void delete_XPG_AxisRange(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static double XPG_AxisRange_getMin(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Min"));
    }
    public static double XPG_AxisRange_getMax(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Max"));
    }

    public static void delete_XPG_GraphLegend(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_GraphLegend_getTitle(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static int XPG_GraphLegend_getPosition(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Position"));
    }

    public static void delete_XPG_DataSeriesList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int XPG_DataSeriesList_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long XPG_DataSeriesList_seriesIterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_XPG_DataSeriesListItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean XPG_DataSeriesListItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long XPG_DataSeriesListItr_nextSeries(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_XPG_DataSeries(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_DataSeries_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String XPG_DataSeries_getTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static long XPG_DataSeries_getColor(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Color"));
    }
    public static long XPG_DataSeries_getPointColor(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PointColor"));
    }
    public static int XPG_DataSeries_getSize(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long XPG_DataSeries_getPoint(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg3));
    }

    public static void delete_XPG_Range(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long XPG_ContinousRange_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_ContinousRange(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long XPG_ContinousRange_getMin(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Min"));
    }
    public static long XPG_ContinousRange_getMax(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Max"));
    }
    public static long XPG_ContinousRange_getMinimum(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Min"));
    }
    public static long XPG_ContinousRange_getMaximum(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Max"));
    }

    public static long XPG_ContinousFloatRange_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_ContinousFloatRange(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static double XPG_ContinousFloatRange_getMin(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Min"));
    }
    public static double XPG_ContinousFloatRange_getMax(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Max"));
    }
    public static double XPG_ContinousFloatRange_getMinimum(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Min"));
    }
    public static double XPG_ContinousFloatRange_getMaximum(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Max"));
    }

    public static long XPG_DiscreteRange_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_XPG_DiscreteRange(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int XPG_DiscreteRange_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long XPG_DiscreteRange_getItem(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg3));
    }
    public static long XPG_DiscreteRange_getEntry(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg3));
    }
    public static long XPG_DiscreteRange_getEntryAt(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg3));
    }
    public static String XPG_DiscreteRange_getDisplayValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayValue" + "/" + jarg3));
    }

    public static void delete_XPG_ParameterValue(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_ParameterValue_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String XPG_ParameterValue_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String XPG_ParameterValue_getDescription(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String XPG_ParameterValue_getCurrentValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentValue"));
    }
    public static String XPG_ParameterValue_getDefaultValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultValue"));
    }
    public static boolean XPG_ParameterValue_getEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean XPG_ParameterValue_isValidState(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidState"));
    }
    public static String XPG_ParameterValue_getFailureMessage(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FailureMessage"));
    }
    public static long XPG_ParameterValue_getRange(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Range"));
    }
    public static String XPG_ParameterValue_getStringRange(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringRange"));
    }
    public static String XPG_ParameterValue_getStringRangeLabel(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringRangeLabel"));
    }
    public static boolean XPG_ParameterValue_isRangeEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RangeEnabled"));
    }
    public static boolean XPG_ParameterValue_isRangeUpdated(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RangeUpdated"));
    }
    public static void XPG_ParameterValue_setRangeUpdated(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "RangeUpdated", jarg3);
    }
    public static boolean XPG_ParameterValue_isBitString(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitString"));
    }
    public static int XPG_ParameterValue_getBitLength(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitLength"));
    }
    public static boolean XPG_ParameterValue_isPropagated(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Propagated"));
    }
    public static boolean XPG_ParameterValue_isOverridden(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Overridden"));
    }
    public static void XPG_ParameterValue_setOverriddenByUser(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Overridden", jarg3);
    }
    public static boolean XPG_ParameterValue_canOverride(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean XPG_ParameterValue_isBusParameter(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BusParameter"));
    }
    public static int XPG_ParameterValue_getUpdateState(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UpdateState"));
    }

    public static void delete_XPG_Component(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void delete_XPG_GTConnection(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void delete_HSTVectorXPG_GTConnectionItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorXPG_GTConnectionItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HSTVectorXPG_GTConnectionItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_XPG_BaseDebugInfo(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static void delete_XPG_StringHolder(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_XPG_StringHolder() {
        long h = EngineStore.create("XPG_StringHolder");
        return h;
    }
    public static String XPG_StringHolder_getValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }

    public static void delete_XPG_LibraryMap(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_XPG_LibraryMap() {
        long h = EngineStore.create("XPG_LibraryMap");
        return h;
    }
    public static void XPG_LibraryMap_add(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.push(jarg1, copyOf(jarg3, "pairstrstr", "First", "Second"));
    }
    public static void XPG_LibraryMap_addPair(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.push(jarg1, copyOf(jarg3, "pairstrstr", "First", "Second"));
    }
    public static void XPG_LibraryMap_clear(long jarg1, Object jarg2) {
        EngineStore.clear(jarg1);
    }
    public static int XPG_LibraryMap_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long XPG_LibraryMap_getIterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }
    public static long XPG_LibraryMap_iterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }
    public static long XPG_LibraryMap_pairIterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_XPG_LibraryMapItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean XPG_LibraryMapItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long XPG_LibraryMapItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long XPG_LibraryMapItr_nextPair(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_XPG_ParamGroupList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_XPG_ParamGroupList() {
        long h = EngineStore.create("XPG_ParamGroupList");
        return h;
    }
    public static void XPG_ParamGroupList_add(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.push(jarg1, copyOf(jarg3, "XPG_LibraryMap"));
    }
    public static void XPG_ParamGroupList_addGroup(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.push(jarg1, copyOf(jarg3, "XPG_LibraryMap"));
    }
    public static int XPG_ParamGroupList_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long XPG_ParamGroupList_getIterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }
    public static long XPG_ParamGroupList_groupIterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }
    public static long XPG_ParamGroupList_iterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_XPG_ParamGroupListItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean XPG_ParamGroupListItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long XPG_ParamGroupListItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long XPG_ParamGroupListItr_nextGroup(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_XPG_GuiSequence(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int XPG_GuiSequence_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long XPG_GuiSequence_getIterator(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_XPG_GuiSequenceItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean XPG_GuiSequenceItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long XPG_GuiSequenceItr_nextItem(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_XPG_Color(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_XPG_Color() {
        long h = EngineStore.create("XPG_Color");
        return h;
    }
    public static int XPG_Color_getRed(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Red"));
    }
    public static int XPG_Color_getGreen(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Green"));
    }
    public static int XPG_Color_getBlue(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Blue"));
    }

    public static void delete_XPG_ColorValue(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_XPG_ColorValue() {
        long h = EngineStore.create("XPG_ColorValue");
        return h;
    }
    public static int XPG_ColorValue_getRed(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Red"));
    }
    public static int XPG_ColorValue_getGreen(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Green"));
    }
    public static int XPG_ColorValue_getBlue(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Blue"));
    }

    public static void delete_XPG_CoeFile(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long XPG_CoeFile_getKeyList(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "KeyList"));
    }
    public static void XPG_CoeFile_setKeyList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "KeyList", jarg3);
    }
    public static long XPG_CoeFile_getValueList(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ValueList"));
    }
    public static void XPG_CoeFile_setValueList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ValueList", jarg3);
    }

    public static void delete_XPG_CoeParams(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long XPG_CoeParams_getKeys(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Keys"));
    }
    public static void XPG_CoeParams_setKeys(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "Keys", jarg3);
    }
    public static long XPG_CoeParams_getValues(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Values"));
    }
    public static void XPG_CoeParams_setValues(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "Values", jarg3);
    }

    public static void delete_XPG_CoeFileService(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long XPG_CoeFileService_load(String jarg1) {
        lastCoeError = "COE files are read by the engine, which is not available";
        return 0L;
    }
    public static boolean XPG_CoeFileService_save(long jarg1, Object jarg2, String jarg3) {
        lastCoeError = "COE files are written by the engine, which is not available";
        return false;
    }
    public static int XPG_CoeFileService_validate(long jarg1, Object jarg2, String jarg3) {
        return 0;
    }
    public static String XPG_CoeFileService_getLastError() {
        return lastCoeError;
    }
    public static String XPG_CoeFileService_relativize(String jarg1, String jarg2) {
        try {
            return osPath(java.nio.file.Paths.get(jarg1).relativize(java.nio.file.Paths.get(jarg2)).toString());
        } catch (RuntimeException e) {
            return osPath(jarg2);
        }
    }
    public static String XPG_CoeFileService_absolutize(String jarg1, String jarg2) {
        java.nio.file.Path p = java.nio.file.Paths.get(jarg2);
        return osPath(p.isAbsolute() ? jarg2 : java.nio.file.Paths.get(jarg1).resolve(p).normalize().toString());
    }

    public static void delete_XPG_CoeFileUtil(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean XPG_CoeFileUtil_save(long jarg1, Object jarg2, String jarg3) {
        lastCoeError = "COE files are written by the engine, which is not available";
        return false;
    }
    public static int XPG_CoeFileUtil_validate(long jarg1, Object jarg2, String jarg3) {
        return 0;
    }
    public static String XPG_CoeFileUtil_getLastError() {
        return lastCoeError;
    }

    public static void delete_XPG_PathConverter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long XPG_PathConverter_parseCoeFile(String jarg1) {
        lastCoeError = "COE files are read by the engine, which is not available";
        return 0L;
    }
    public static String XPG_PathConverter_getLastError() {
        return lastCoeError;
    }
    public static String XPG_PathConverter_makeRelative(String jarg1, String jarg2) {
        try {
            return osPath(java.nio.file.Paths.get(jarg1).relativize(java.nio.file.Paths.get(jarg2)).toString());
        } catch (RuntimeException e) {
            return osPath(jarg2);
        }
    }
    public static String XPG_PathConverter_makeAbsolute(String jarg1, String jarg2) {
        java.nio.file.Path p = java.nio.file.Paths.get(jarg2);
        return osPath(p.isAbsolute() ? jarg2 : java.nio.file.Paths.get(jarg1).resolve(p).normalize().toString());
    }

    public static void delete_XPG_PathUtils(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_PathUtils_joinPath(String jarg1, String jarg2) {
        java.nio.file.Path p = java.nio.file.Paths.get(jarg2);
        return osPath(p.isAbsolute() ? jarg2 : java.nio.file.Paths.get(jarg1).resolve(p).toString());
    }

    public static void delete_XPG_Helper(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String XPG_Helper_getOSFilePath(String jarg1) {
        return osPath(jarg1);
    }
    public static void XPG_Helper_clearParameterValues(long jarg1, Object jarg2) {
    }
    public static long XPG_Helper_getCompatibleBusInterfaces(long jarg1, Object jarg2, String jarg3) {
        return 0L;
    }
    public static boolean XPG_Helper_isBusInterfaceEnabled(long jarg1, Object jarg2, String jarg3) {
        return false;
    }
    public static boolean XPG_Helper_isEditable(long jarg1, Object jarg2, String jarg3) {
        // No lock on the IP is known without the engine, so it may be edited.
        return true;
    }

    public static long XPG_IpView_getGuiData(long jarg1, Object jarg2) {
        return jarg1;
    }
    public static String XPG_IpView_getIPComponentName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IPComponentName"));
    }
    public static long XPG_IpView_getGuiElement(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiElement" + "/" + jarg3));
    }
    // End of the entry points of the added wrapper classes.
}
