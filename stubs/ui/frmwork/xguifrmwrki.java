package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class xguifrmwrki
{
    public static <T> T HXGuiCommon_downcast(Object jarg1) {
        return null;
    }

    public static <T> T HXGuiCommonParent_downcast(Object jarg1) {
        return null;
    }

    public static long ParamListener_getGuiData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiData"));
    }
    public static void ParamListener_paramChanged(long jarg1, String jarg2, String jarg3) {
    }
    public static void ParamListener_collectOptions(long jarg1, long jarg2) {
    }
    public static void ParamListener_getAllParamErrorMessages(long jarg1, long jarg2) {
    }

    public static long HXGuiData_getElements(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Elements"));
    }

    public static int GuiElementList_count(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long GuiElementList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }

    public static String ParamKey_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static int ParamKey_getKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Kind"));
    }
    public static boolean ParamKey_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static long ParamKey_getCommonParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CommonParent"));
    }

    public static int get_GuiElementKind_TAB() {
        return 1;
    }
    public static int get_GuiElementKind_TITLED_PANEL() {
        return 2;
    }
    public static int get_GuiElementKind_PANEL() {
        return 3;
    }
    public static int get_GuiElementKind_LABEL() {
        return 4;
    }
    public static int get_GuiElementKind_PARAMETER() {
        return 5;
    }
    public static int get_GuiElementKind_CHANGE_ROW() {
        return 6;
    }
    public static int get_GuiElementKind_HORIZONTAL_INSETS() {
        return 7;
    }
    public static int get_GuiElementKind_TABLE() {
        return 8;
    }
    public static int get_GuiElementKind_CONTROLLED_PANE() {
        return 9;
    }
    public static int get_GuiElementKind_UNKNOWN() {
        return 0;
    }

    public static long HXGuiGroup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HXGuiGroup_getElements(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Elements"));
    }
    public static boolean HXGuiGroup_getLayout(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Layout"));
    }

    public static long HXGuiPage_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HXGuiPage_getElements(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Elements"));
    }
    public static boolean HXGuiPage_getLayout(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Layout"));
    }

    public static long HXGuiPanel_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HXGuiPanel_getElements(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Elements"));
    }
    public static boolean HXGuiPanel_getLayout(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Layout"));
    }

    public static long HXGuiParam_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int get_HXGuiParam_COMBO_BOX() {
        return 1;
    }
    public static int get_HXGuiParam_CHECK_BOX() {
        return 2;
    }
    public static int get_HXGuiParam_RADIO_GROUP() {
        return 3;
    }
    public static int get_HXGuiParam_TEXT_FIELD() {
        return 4;
    }
    public static int get_HXGuiParam_TEXT_FIELD_HEX() {
        return 5;
    }
    public static int get_HXGuiParam_FILE_BROWSER() {
        return 6;
    }
    public static int get_HXGuiParam_INVALID() {
        return 0;
    }
    public static boolean HXGuiParam_getEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static int HXGuiParam_getGuiType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GuiType"));
    }
    public static boolean HXGuiParam_getLayout(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Layout"));
    }
    public static long HXGuiParam_getParamValue(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamValue"));
    }
    public static String HXGuiParam_getTooltip(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static boolean HXGuiParam_isLabelDisplayed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LabelDisplayed"));
    }

    public static int get_ParamValue_RANGE_LIST() {
        return 1;
    }
    public static int get_ParamValue_RANGE_NONE() {
        return 0;
    }
    public static int get_ParamValue_TYPE_DOUBLE() {
        return 1;
    }
    public static int ParamValue_getDataType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DataType"));
    }
    public static int ParamValue_getRangeType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RangeType"));
    }
    public static String ParamValue_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String ParamValue_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static String ParamValue_getMin(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Min"));
    }
    public static String ParamValue_getMax(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Max"));
    }
    public static String ParamValue_getErrorMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage"));
    }
    public static boolean ParamValue_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static long ParamValue_getOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Options"));
    }
}
