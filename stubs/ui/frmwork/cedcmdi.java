/*
 * Serves the GUI-template and GUI-element queries from EngineStore and passes template value
 * writes and property collection to ExampleDesigns. Upcasts return the same handle. Child and
 * parameter lists are read through a list handle stored under the element. The two pair iterators
 * give a pair of empty strings for any item that is not a two-element String array. The
 * Cells_in_Table getters always return 0, and their setters store nothing. isValidValue always
 * returns true, and computeCellLocations and getAllParamErrorMessages do nothing. Several constant
 * getters share a value, such as KIND_LIST, SOURCE_LIST and RANGE_KIND, which are all 1.
 */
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
        return downcast(jarg1, "GuiObject");
    }

    public static <T> T HCEDGuiCommonParent_downcast(long jarg1) {
        return downcast(jarg1, "HCEDGuiCommonParent");
    }

    /** The wrapper of the element's own type (the type it was created as), else of the base. */
    @SuppressWarnings("unchecked")
    private static <T> T downcast(long handle, String base) {
        // Handle 0 gives null without any reflective lookup.
        if (handle == 0) {
            return null;
        }
        // If the stored type has no class in ui.frmwork, including a null type, Class.forName
        // throws. That exception is caught, so the lookup falls through to the base name.
        for (String name : new String[] {EngineStore.typeOf(handle), base}) {
            try {
                Class<?> c = Class.forName("ui.frmwork." + name);
                // The wrapper must have a (long, boolean) constructor and is built with ownership
                // false. A class without one throws NoSuchMethodException, which is caught the
                // same way and moves on to the next name.
                return (T) c.getConstructor(long.class, boolean.class).newInstance(handle, false);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not a wrapper class of this module: try the next name
            }
        }
        // Reached when both names fail, so callers get null rather than an exception. The cast to
        // T is unchecked, so a wrong target type only fails later, where the caller uses the
        // result.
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

    public static String TemplateObject_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String TemplateObject_getTemplatePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TemplatePath"));
    }
    public static long TemplateObject_getGuiData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiData"));
    }
    public static boolean TemplateObject_isValidValue(long jarg1, long jarg2, String jarg3) {
        return true;
    }
    public static void TemplateObject_setParamValue(long jarg1, String jarg2, String jarg3) {
        enginestub.ExampleDesigns.setValue(jarg1, jarg2, jarg3);
    }
    public static void TemplateObject_setValue(long jarg1, String jarg2, String jarg3) {
        enginestub.ExampleDesigns.setValue(jarg1, jarg2, jarg3);
    }
    public static String TemplateObject_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean TemplateObject_hasBlockProperties(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockProperties"));
    }
    public static void TemplateObject_collectProperties(long jarg1, long jarg2) {
        enginestub.ExampleDesigns.collectProperties(jarg1, jarg2);
    }
    public static boolean TemplateObject_hasCustomName(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CustomName"));
    }
    public static String TemplateObject_getCustomName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomName"));
    }
    public static String TemplateObject_getBoardSelection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardSelection"));
    }
    public static void TemplateObject_setDesignNames(long jarg1, String jarg2, String jarg3) {
        EngineStore.set(jarg1, "PartName", jarg2);
        EngineStore.set(jarg1, "BoardName", jarg3);
    }
    public static long TemplateObject_getPresetData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PresetData"));
    }
    public static void TemplateObject_getAllParamErrorMessages(long jarg1, long jarg2) {
    }

    public static int get_GuiObject_WIDGET_CHOICE() {
        return 1;
    }
    public static int get_GuiObject_WIDGET_TEXT() {
        return 2;
    }
    public static String GuiObject_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String GuiObject_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String GuiObject_getTooltip(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static boolean GuiObject_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static boolean GuiObject_getLayout(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Layout"));
    }
    public static int GuiObject_getElementType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementType"));
    }

    public static long HCEDGuiCommonParent_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int HCEDGuiCommonParent_getChildCount(long jarg1) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Children")));
    }
    public static long HCEDGuiCommonParent_getChild(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "Children")), jarg2));
    }

    public static long HCEDGuiCustomWidget_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String HCEDGuiCustomWidget_getCustomWidgetClass(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomWidgetClass"));
    }

    public static long HCEDGuiData_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HCEDGuiData_getDesign(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Design"));
    }
    public static int HCEDGuiData_getParameterCount(long jarg1) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Parameters")));
    }
    public static long HCEDGuiData_getParameter(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "Parameters")), jarg2));
    }
    public static long HCEDGuiData_getInvalidPageAndErrorMessage(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InvalidPageAndErrorMessage"));
    }

    public static int get_GuiContext_KIND_LIST() {
        return 1;
    }
    public static int get_GuiContext_KIND_NONE() {
        return 0;
    }
    public static int get_GuiContext_RANGE_KIND() {
        return 1;
    }
    public static int get_GuiContext_RESOURCE_CACHE() {
        return 1;
    }
    public static int get_GuiContext_RESOURCE_LIVE() {
        return 2;
    }
    public static int get_GuiContext_SOURCE_LIST() {
        return 1;
    }
    public static int get_GuiContext_SOURCE_NONE() {
        return 0;
    }
    public static int get_GuiContext_TYPE_BIT_STRING() {
        return 1;
    }
    public static int get_GuiContext_VALUE_DOUBLE() {
        return 1;
    }
    public static String GuiContext_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String GuiContext_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static String GuiContext_getModelName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ModelName"));
    }
    public static String GuiContext_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static String GuiContext_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static String GuiContext_getMinValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MinValue"));
    }
    public static String GuiContext_getMaxValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MaxValue"));
    }
    public static String GuiContext_getRangeStart(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeStart"));
    }
    public static String GuiContext_getRangeEnd(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeEnd"));
    }
    public static String GuiContext_getErrorMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorMessage"));
    }
    public static String GuiContext_getInvalidMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InvalidMessage"));
    }
    public static boolean GuiContext_getEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean GuiContext_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static int GuiContext_getKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Kind"));
    }
    public static int GuiContext_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static int GuiContext_getDisplayKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DisplayKind"));
    }
    public static int GuiContext_getSourceKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SourceKind"));
    }
    public static int GuiContext_getValueType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ValueType"));
    }
    public static int GuiContext_getResourceType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ResourceType"));
    }
    public static long GuiContext_getOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Options"));
    }
    public static long GuiContext_getItemSource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ItemSource"));
    }
    public static long GuiContext_getCacheResource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CacheResource"));
    }

    public static long new_OptionList() {
        return EngineStore.create("OptionList");
    }
    public static int OptionList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean OptionList_isEmpty(long jarg1) {
        return EngineStore.size(jarg1) == 0;
    }
    public static long OptionList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long OptionList_iterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static long new_LayoutUtils() {
        return EngineStore.create("LayoutUtils");
    }
    public static long LayoutUtils_iterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static long new_CacheResource() {
        return EngineStore.create("CacheResource");
    }
    public static long CacheResource_iterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static boolean Location2_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static String[] Location2_next(long jarg1) {
        Object pair = EngineStore.next(jarg1);
        // An item of any other shape, such as null or a three-element array, becomes {"", ""}, so
        // callers can always read index 0 and 1.
        return pair instanceof String[] && ((String[]) pair).length == 2 ? (String[]) pair : new String[] {"", ""};
    }

    public static boolean PairIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static String[] PairIterator_next(long jarg1) {
        Object pair = EngineStore.next(jarg1);
        return pair instanceof String[] && ((String[]) pair).length == 2 ? (String[]) pair : new String[] {"", ""};
    }

    public static String OptionPair_getFirst(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "First"));
    }
    public static String OptionPair_getSecond(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Second"));
    }

    public static long HCEDGuiParam_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int get_HCEDGuiParam_KIND_BOOLEAN() {
        return 1;
    }
    public static int get_HCEDGuiParam_KIND_ENUM() {
        return 2;
    }
    public static int get_HCEDGuiParam_KIND_RANGE() {
        return 3;
    }
    public static int get_HCEDGuiParam_TYPE_AUTO_COMPLETE() {
        return 1;
    }
    public static int get_HCEDGuiParam_TYPE_BOOLEAN() {
        return 2;
    }
    public static int get_HCEDGuiParam_TYPE_CHECKBOX() {
        return 3;
    }
    public static int get_HCEDGuiParam_TYPE_CHOICE() {
        return 4;
    }
    public static int get_HCEDGuiParam_TYPE_COMBO() {
        return 5;
    }
    public static int get_HCEDGuiParam_TYPE_EDITABLE_CHOICE() {
        return 6;
    }
    public static int get_HCEDGuiParam_TYPE_TEXT() {
        return 7;
    }
    public static long HCEDGuiParam_getContext(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Context"));
    }
    public static long HCEDGuiParam_getNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Node"));
    }
    public static boolean HCEDGuiParam_getEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static int HCEDGuiParam_getParamKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ParamKind"));
    }
    public static int HCEDGuiParam_getParamType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ParamType"));
    }
    public static int HCEDGuiParam_getWidgetType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WidgetType"));
    }
    public static boolean HCEDGuiParam_isLabelDisplayed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LabelDisplayed"));
    }

    public static long HCEDGuiPage_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static long HCEDGuiText_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String HCEDGuiText_getText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static boolean HCEDGuiText_isHyperText(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HyperText"));
    }

    public static long HCEDGuiImage_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static String HCEDGuiImage_getImagePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ImagePath"));
    }
    public static int HCEDGuiImage_getWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Width"));
    }
    public static int HCEDGuiImage_getHeight(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Height"));
    }

    public static long HCEDGuiTable_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void HCEDGuiTable_computeCellLocations(long jarg1) {
    }
    public static long HCEDGuiTable_getCells(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Cells"));
    }
    public static int HCEDGuiTable_getMaxRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxRows"));
    }
    public static int HCEDGuiTable_getMaxColumns(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxColumns"));
    }
    public static int HCEDGuiTable_getRowsVisibleCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RowsVisibleCount"));
    }
    public static int HCEDGuiTable_getColumnsVisibleCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ColumnsVisibleCount"));
    }
    public static boolean HCEDGuiTable_hasTableHeader(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TableHeader"));
    }
    public static boolean HCEDGuiTable_isGridDisplayed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GridDisplayed"));
    }
    public static boolean HCEDGuiTable_isTableModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TableModified"));
    }

    public static int get_GuiElementType_IMAGE() {
        return 1;
    }
    public static int get_GuiElementType_TABLE() {
        return 2;
    }
    public static int get_GuiElementType_LAYERED() {
        return 3;
    }

    public static long HCEDGuiGroup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean HCEDGuiGroup_isCollapsible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Collapsible"));
    }
    public static boolean HCEDGuiGroup_startCollapsed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StartCollapsed"));
    }
}
