/*
 * Each stored value sits under a key built from the method's name part and its extra arguments
 * joined by "/", so a getter finds a value only where a setter wrote that exact key; for example,
 * setConfigValue with "A", "B" and true stores true under "ConfigValue/A/B". setParamValue and
 * setParamEnabled also write through to the parameter stored under "Parameter/<name>", and
 * setParamEnabled also writes to the GUI element found under GuiData. A pair pushed into a vector
 * is stored as a fresh copy. A downcast builds its wrapper by reflection from the stored type
 * name, falls back to the named base class, and gives null for handle 0.
 */
package ui.customizerjni;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class HACGCJModelJNI
{
    public static String getStrForGuiElemType(int jarg1) {
        return "";
    }

    public static void delete_HACGCCustomController(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HACGCCustomController_applyPreset__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, boolean jarg6) {
        return false;
    }
    public static boolean HACGCCustomController_applyPreset__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5) {
        return false;
    }
    public static boolean HACGCCustomController_applySetPropertyCommands__SWIG_0(long jarg1, Object jarg2, long jarg3) {
        return false;
    }
    public static boolean HACGCCustomController_applySetPropertyCommands__SWIG_1(long jarg1, Object jarg2) {
        return false;
    }
    public static void HACGCCustomController_dumpGuiStates(long jarg1, Object jarg2, int jarg3) {
    }
    public static boolean HACGCCustomController_init(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5) {
        return false;
    }
    public static void HACGCCustomController_initialiseWithXCI(long jarg1, Object jarg2, long jarg3) {
    }
    public static boolean HACGCCustomController_initProjectSpecificData__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, boolean jarg5) {
        return false;
    }
    public static boolean HACGCCustomController_initProjectSpecificData__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        return false;
    }
    public static void HACGCCustomController_recreateBoundary(long jarg1, Object jarg2) {
    }
    public static void HACGCCustomController_reinitialiseWithHierParam(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void HACGCCustomController_resetCustomizationData(long jarg1, Object jarg2) {
    }
    public static boolean HACGCCustomController_setConfigValue__SWIG_0(long jarg1, Object jarg2, String jarg3, String jarg4, boolean jarg5) {
        EngineStore.set(jarg1, "ConfigValue" + "/" + jarg3 + "/" + jarg4, jarg5);
        return false;
    }
    public static boolean HACGCCustomController_setConfigValue__SWIG_1(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ConfigValue" + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCCustomController_setIPComponentName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "IPComponentName", jarg3);
    }
    public static void HACGCCustomController_updateProjectDepParams(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCCustomController_validateParamConfigValue(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5) {
        return false;
    }
    public static long new_HACGCCustomController(long jarg1, Object jarg2) {
        return EngineStore.create("HACGCCustomController");
    }

    public static void delete_HACGCCustomDRCModel(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long get_HACGCCustomDRCModel_m_paramChoicesDisplayNamesMap(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long get_HACGCCustomDRCModel_m_paramDescriptionMap(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long get_HACGCCustomDRCModel_m_paramDisplayNamesMap(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long get_HACGCCustomDRCModel_m_subCoreParamInstNameMap(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long get_HACGCCustomDRCModel_m_subPresetMap(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long get_HACGCCustomDRCModel_m_subPresetParamChoiceInfoMap(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long get_HACGCCustomDRCModel_m_subPresetParamChoices(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long get_HACGCCustomDRCModel_m_userParamAndSubPresetSet(long jarg1, Object jarg2) {
        return 0L;
    }
    public static long HACGCCustomDRCModel_getParametersWithErrors(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParametersWithErrors"));
    }
    public static boolean HACGCCustomDRCModel_init_params(long jarg1, Object jarg2, long jarg3, long jarg4, long jarg5, long jarg6, Object jarg7, int jarg8) {
        return false;
    }
    public static void HACGCCustomDRCModel_loadSubPresetParams(long jarg1, Object jarg2, long jarg3) {
    }
    public static boolean HACGCCustomDRCModel_updateAll(long jarg1, Object jarg2, long jarg3, long jarg4, long jarg5, long jarg6) {
        return false;
    }
    public static void HACGCCustomDRCModel_updateParamChoicesDisplayNames(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomDRCModel_updateParamDescription(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomDRCModel_updateParamDisplayNames(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomDRCModel_updateSubCoreNames(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomDRCModel_updateSubPresetParamChoiceInfo(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomDRCModel_updateSubPresetParamChoices(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomDRCModel_updateSubPresetParamConfig(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomDRCModel_updateSubPresetParamConfigSet(long jarg1, Object jarg2, long jarg3) {
    }

    public static <T> T HACGCGuiCommon_downcast(long jarg1, Object jarg2) {
        return downcast(jarg1, "HACGCGuiCommon");
    }

    public static void delete_HACGCGuiParam(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HACGCGuiParam_canOverrideByBDOrXgui(long jarg1, Object jarg2) {
        return false;
    }
    public static void HACGCGuiParam_dump__SWIG_0(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCGuiParam_dump__SWIG_1(long jarg1, Object jarg2) {
    }
    public static String HACGCGuiParam_getBDPropagate(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BDPropagate"));
    }
    public static long HACGCGuiParam_getXMLParam(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XMLParam"));
    }
    public static boolean HACGCGuiParam_isSlow(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Slow"));
    }
    public static void HACGCGuiParam_setBDPropagate(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "BDPropagate", jarg3);
    }
    public static void HACGCGuiParam_setSlow(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Slow", jarg3);
    }
    public static long HACGCGuiParam_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long new_HACGCGuiParam__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10, boolean jarg11, String jarg12, String jarg13) {
        return EngineStore.create("HACGCGuiParam");
    }
    public static long new_HACGCGuiParam__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10, boolean jarg11, String jarg12) {
        return EngineStore.create("HACGCGuiParam");
    }
    public static long new_HACGCGuiParam__SWIG_2(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10, boolean jarg11) {
        return EngineStore.create("HACGCGuiParam");
    }
    public static long new_HACGCGuiParam__SWIG_3(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10) {
        return EngineStore.create("HACGCGuiParam");
    }
    public static long new_HACGCGuiParam__SWIG_4(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9) {
        return EngineStore.create("HACGCGuiParam");
    }
    public static long new_HACGCGuiParam__SWIG_5(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8) {
        return EngineStore.create("HACGCGuiParam");
    }
    public static long new_HACGCGuiParam__SWIG_6(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7) {
        return EngineStore.create("HACGCGuiParam");
    }

    public static void delete_HACGCGuiTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HACGCGuiTable_computeCellLocations(long jarg1, Object jarg2) {
    }
    public static void HACGCGuiTable_dump__SWIG_0(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCGuiTable_dump__SWIG_1(long jarg1, Object jarg2) {
    }
    public static long HACGCGuiTable_getCellElemEndIter(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellElemEndIter"));
    }
    public static long HACGCGuiTable_getCellElements(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellElements"));
    }
    public static long HACGCGuiTable_getCellElemStartIter(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellElemStartIter"));
    }
    public static int HACGCGuiTable_getColumnsVisibleCount(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ColumnsVisibleCount"));
    }
    public static int HACGCGuiTable_getElementType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementType"));
    }
    public static int HACGCGuiTable_getMaxCellElements(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxCellElements"));
    }
    public static int HACGCGuiTable_getMaxColumns(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxColumns"));
    }
    public static int HACGCGuiTable_getMaxRows(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxRows"));
    }
    public static void HACGCGuiTable_getNewCoordinates(long jarg1, Object jarg2, int jarg3, int jarg4, long jarg5, long jarg6) {
    }
    public static int HACGCGuiTable_getRowsVisibleCount(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RowsVisibleCount"));
    }
    public static int HACGCGuiTable_getType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static long HACGCGuiTable_getVisibleColumns(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VisibleColumns"));
    }
    public static long HACGCGuiTable_getVisibleRows(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VisibleRows"));
    }
    public static boolean HACGCGuiTable_hasTableHeader(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean HACGCGuiTable_isColumnVisible(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ColumnVisible" + "/" + jarg3));
    }
    public static boolean HACGCGuiTable_isGridDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GridDisplayed"));
    }
    public static boolean HACGCGuiTable_isRowVisible(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RowVisible" + "/" + jarg3));
    }
    public static boolean HACGCGuiTable_isTableModified(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TableModified"));
    }
    public static void HACGCGuiTable_modifyElement__SWIG_0(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7) {
    }
    public static void HACGCGuiTable_modifyElement__SWIG_1(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6) {
    }
    public static void HACGCGuiTable_modifyElement__SWIG_2(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5) {
    }
    public static boolean HACGCGuiTable_setColumnsHide(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ColumnsHide" + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCGuiTable_setGridDisplay(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "GridDisplay", jarg3);
    }
    public static boolean HACGCGuiTable_setRowsHide(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "RowsHide" + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCGuiTable_setTableHeader(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "TableHeader", jarg3);
    }
    public static boolean HACGCGuiTable_storeElement__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
        return false;
    }
    public static boolean HACGCGuiTable_storeElement__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4, int jarg5, int jarg6, int jarg7) {
        return false;
    }
    public static boolean HACGCGuiTable_storeElement__SWIG_2(long jarg1, Object jarg2, long jarg3, Object jarg4, int jarg5, int jarg6) {
        return false;
    }
    public static long new_HACGCGuiTable__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5, int jarg6, int jarg7, boolean jarg8, boolean jarg9) {
        return EngineStore.create("HACGCGuiTable");
    }
    public static long new_HACGCGuiTable__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5, int jarg6, int jarg7, boolean jarg8) {
        return EngineStore.create("HACGCGuiTable");
    }
    public static long new_HACGCGuiTable__SWIG_2(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5, int jarg6, int jarg7) {
        return EngineStore.create("HACGCGuiTable");
    }

    public static void delete_HACGCHybridCustomController(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HACGCHybridCustomController_clearDRCModelBasedonIP() {
    }
    public static long HACGCHybridCustomController_getDRCModel(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DRCModel"));
    }
    public static void HACGCHybridCustomController_getStrength(long jarg1, Object jarg2, long jarg3) {
    }
    public static boolean HACGCHybridCustomController_init(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5) {
        return false;
    }
    public static boolean HACGCHybridCustomController_initProjectSpecificData__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, boolean jarg5) {
        return false;
    }
    public static boolean HACGCHybridCustomController_initProjectSpecificData__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        return false;
    }
    public static void HACGCHybridCustomController_preUpdateSubPreset(long jarg1, Object jarg2) {
    }
    public static void HACGCHybridCustomController_setDeleteFuncOnDRCModelObject(String jarg1, long jarg2) {
    }
    public static void HACGCHybridCustomController_setDRCModelBasedonIP(String jarg1, long jarg2) {
    }
    public static long HACGCHybridCustomController_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static boolean HACGCHybridCustomController_updateAll(long jarg1, Object jarg2, long jarg3) {
        return false;
    }
    public static long new_HACGCHybridCustomController(long jarg1, Object jarg2) {
        return EngineStore.create("HACGCHybridCustomController");
    }

    public static void delete_HACGCJCustomizer(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long HACGCJCustomizer_getCustomizer(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Customizer"));
    }
    public static long HACGCJCustomizer_getInitializationErrors(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InitializationErrors"));
    }
    public static String HACGCJCustomizer_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long HACGCJCustomizer_getSimpleCustomizer(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SimpleCustomizer"));
    }
    public static int HACGCJCustomizer_registerJVM(long jarg1, Object jarg2) {
        return 0;
    }
    public static void HACGCJCustomizer_update(long jarg1, Object jarg2) {
    }
    public static void HACGCJCustomizer_updateBoundary(long jarg1, Object jarg2) {
    }
    public static long new_HACGCJCustomizer__SWIG_0(long jarg1, Object jarg2) {
        long customizer = EngineStore.create("HACGCJCustomizer");
        EngineStore.set(customizer, "Customizer", jarg1);
        return customizer;
    }
    public static long new_HACGCJCustomizer__SWIG_1(long jarg1, Object jarg2) {
        return EngineStore.create("HACGCJCustomizer");
    }

    public static void delete_HACGCParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HACGCParameter_addDependentMetaParam(long jarg1, Object jarg2, int jarg3) {
    }
    public static void HACGCParameter_addValidationDepParams(long jarg1, Object jarg2, long jarg3) {
    }
    public static boolean HACGCParameter_basicValidation(long jarg1, Object jarg2, String jarg3, boolean jarg4) {
        return false;
    }
    public static void HACGCParameter_dump__SWIG_0(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCParameter_dump__SWIG_1(long jarg1, Object jarg2) {
    }
    public static int HACGCParameter_getBitStringLength(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitStringLength"));
    }
    public static boolean HACGCParameter_getCaseSensitiveValue(long jarg1, Object jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CaseSensitiveValue" + "/" + jarg3));
    }
    public static void HACGCParameter_getChoicesList__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void HACGCParameter_getChoicesList__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static long HACGCParameter_getCurrentRange(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentRange"));
    }
    public static String HACGCParameter_getCurrentValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentValue"));
    }
    public static String HACGCParameter_getDefaultRangeAsString(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultRangeAsString"));
    }
    public static String HACGCParameter_getDefaultValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultValue"));
    }
    public static long HACGCParameter_getDependentMetaParams(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DependentMetaParams"));
    }
    public static String HACGCParameter_getDescription(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String HACGCParameter_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean HACGCParameter_getEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static String HACGCParameter_getEnablementXpathExpr(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementXpathExpr"));
    }
    public static void HACGCParameter_getFormattedValue(long jarg1, Object jarg2, long jarg3) {
    }
    public static long HACGCParameter_getId(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Id"));
    }
    public static long HACGCParameter_getItem(long jarg1, Object jarg2, String jarg3, long jarg4, Object jarg5) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Item" + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static String HACGCParameter_getMaximumValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "MaximumValue"));
    }
    public static String HACGCParameter_getMinimumValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "MinimumValue"));
    }
    public static String HACGCParameter_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int HACGCParameter_getObjectType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ObjectType"));
    }
    public static double HACGCParameter_getOrder(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Order"));
    }
    public static void HACGCParameter_getParameterTypes(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCParameter_getRadix(long jarg1, Object jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Radix" + "/" + jarg3));
    }
    public static String HACGCParameter_getRadixValue(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "RadixValue" + "/" + jarg3));
    }
    public static int HACGCParameter_getRangeType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RangeType"));
    }
    public static String HACGCParameter_getStringRange(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringRange"));
    }
    public static String HACGCParameter_getStringRangeLabel(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringRangeLabel"));
    }
    public static String HACGCParameter_getValueXpathExpr(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueXpathExpr"));
    }
    public static boolean HACGCParameter_isBitStringType(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitStringType"));
    }
    public static boolean HACGCParameter_isFloatType(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FloatType"));
    }
    public static boolean HACGCParameter_isRangeUpdated(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RangeUpdated"));
    }
    public static boolean HACGCParameter_isValidState(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidState"));
    }
    public static boolean HACGCParameter_isVisible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static void HACGCParameter_setBitStringLength__SWIG_0(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "BitStringLength", jarg3);
    }
    public static void HACGCParameter_setBitStringLength__SWIG_1(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "BitStringLength", jarg3);
    }
    public static void HACGCParameter_setChoicesList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ChoicesList" + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentRange__SWIG_0(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "CurrentRange", jarg3);
    }
    public static void HACGCParameter_setCurrentRange__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "CurrentRange" + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentRange__SWIG_2(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "CurrentRange" + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentValue(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "CurrentValue", jarg3);
    }
    public static void HACGCParameter_setCurrentValueForNewRange__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "CurrentValueForNewRange" + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentValueForNewRange__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "CurrentValueForNewRange", jarg3);
    }
    public static void HACGCParameter_setCurrentValueRange__SWIG_0(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "CurrentValueRange" + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentValueRange__SWIG_1(long jarg1, Object jarg2, String jarg3, long jarg4, Object jarg5) {
        EngineStore.set(jarg1, "CurrentValueRange" + "/" + jarg3 + "/" + jarg4, jarg5);
    }
    public static void HACGCParameter_setDescription(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Description", jarg3);
    }
    public static void HACGCParameter_setDisplayName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "DisplayName", jarg3);
    }
    public static void HACGCParameter_setEnabled(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Enabled", jarg3);
    }
    public static void HACGCParameter_setMaximumValue(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "MaximumValue", jarg3);
    }
    public static void HACGCParameter_setMinimumValue(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "MinimumValue", jarg3);
    }
    public static boolean HACGCParameter_setRangeLabels(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "RangeLabels" + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCParameter_setRangeUpdated(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "RangeUpdated", jarg3);
    }
    public static void HACGCParameter_setValueValidationChoices(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ValueValidationChoices" + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setVisible(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Visible", jarg3);
    }
    public static boolean HACGCParameter_validateType(long jarg1, Object jarg2, String jarg3) {
        return false;
    }
    public static long new_HACGCParameter(long jarg1, Object jarg2) {
        return EngineStore.create("HACGCParameter");
    }

    public static void delete_HACGCPreset(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCPreset_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long HACGCPreset_getFile(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "File"));
    }
    public static String HACGCPreset_getInfoMsg(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "InfoMsg"));
    }
    public static String HACGCPreset_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int HACGCPreset_getPresetType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PresetType"));
    }
    public static boolean HACGCPreset_isSubPreset(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SubPreset"));
    }
    public static boolean HACGCPreset_isValid(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static long new_HACGCPreset(long jarg1, Object jarg2, String jarg3, String jarg4, String jarg5, String jarg6, int jarg7, boolean jarg8) {
        return EngineStore.create("HACGCPreset");
    }

    public static void delete_HACGCSimpleCustomizer(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long HACGCSimpleCustomizer_clone(long jarg1, Object jarg2) {
        return 0L;
    }
    public static boolean HACGCSimpleCustomizer_cloneState(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        return false;
    }
    public static void HACGCSimpleCustomizer_getAutoParams(long jarg1, Object jarg2, long jarg3) {
    }
    public static long HACGCSimpleCustomizer_getXciBom(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XciBom"));
    }
    public static void HACGCSimpleCustomizer_recreateBoundary(long jarg1, Object jarg2) {
    }
    public static void HACGCSimpleCustomizer_setAutoParam__SWIG_0(long jarg1, Object jarg2, String jarg3, boolean jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        EngineStore.set(jarg1, "AutoParam" + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6, jarg7);
    }
    public static void HACGCSimpleCustomizer_setAutoParam__SWIG_1(long jarg1, Object jarg2, String jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        EngineStore.set(jarg1, "AutoParam" + "/" + jarg3 + "/" + jarg4 + "/" + jarg5, jarg6);
    }
    public static boolean HACGCSimpleCustomizer_setContext(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "Context", jarg3);
        return false;
    }
    public static long new_HACGCSimpleCustomizer(long jarg1) {
        return EngineStore.create("HACGCSimpleCustomizer");
    }

    public static long HACGCUtils_addBoardTab__SWIG_0(long jarg1, long jarg2, Object jarg3, long jarg4, String jarg5) {
        return 0L;
    }
    public static long HACGCUtils_addBoardTab__SWIG_1(long jarg1, long jarg2, Object jarg3, long jarg4, Object jarg5, long jarg6, String jarg7) {
        return 0L;
    }
    public static void HACGCUtils_addClockTab(long jarg1, Object jarg2, String jarg3, long jarg4, Object jarg5, boolean jarg6) {
    }
    public static void HACGCUtils_clearBoardParameterValues(long jarg1, Object jarg2) {
    }
    public static double HACGCUtils_convertStringToDouble(String jarg1) {
        return 0.0;
    }
    public static long HACGCUtils_convertStringToLong(String jarg1) {
        return 0L;
    }
    public static long HACGCUtils_findDisplayNamesOfChoicesInIPDataComp(long jarg1, Object jarg2, String jarg3, long jarg4, Object jarg5) {
        return 0L;
    }
    public static long HACGCUtils_getBoardCompatibleBusInterfaces(long jarg1, long jarg2, Object jarg3, String jarg4, long jarg5) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BoardCompatibleBusInterfaces" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static String HACGCUtils_getBoardParamRange(long jarg1, long jarg2, Object jarg3, String jarg4, String jarg5) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardParamRange" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static String HACGCUtils_getBoardParamRangeHelper(long jarg1, long jarg2, Object jarg3, String jarg4, String jarg5, boolean jarg6) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardParamRangeHelper" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6));
    }
    public static long HACGCUtils_getCompatibleBusInterfaces(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CompatibleBusInterfaces" + "/" + jarg3));
    }
    public static String HACGCUtils_getDirectorySeperator() {
        return "";
    }
    public static boolean HACGCUtils_getIPModifiedConfiguration(long jarg1, long jarg2, Object jarg3, long jarg4, Object jarg5, long jarg6) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IPModifiedConfiguration" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6));
    }
    public static String HACGCUtils_getNlvCookie(String jarg1) {
        return "";
    }
    public static String HACGCUtils_getOSFilePath(String jarg1) {
        return "";
    }
    public static String HACGCUtils_getXGUIVersion(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "XGUIVersion"));
    }
    public static boolean HACGCUtils_isClockPortEnabled(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockPortEnabled" + "/" + jarg3));
    }
    public static String HACGCUtils_makeAbs(String jarg1, String jarg2) {
        return "";
    }
    public static int HACGCUtils_replaceStringContents(long jarg1, String jarg2, String jarg3) {
        return 0;
    }
    public static String HACGCUtils_replaceUnderScoreWithSpace(String jarg1) {
        return "";
    }
    public static boolean HACGCUtils_validateAndConvertDouble(String jarg1, long jarg2) {
        return false;
    }
    public static boolean HACGCUtils_validateAndConvertLong(String jarg1, long jarg2) {
        return false;
    }
    public static boolean HACGCUtils_validateFloatString(String jarg1) {
        return false;
    }
    public static boolean HACGCUtils_validateNumericString(String jarg1) {
        return false;
    }

    public static void delete_HACGPGuiParam(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static <T> T HACGPGuiParam_downcast(long jarg1, Object jarg2) {
        return downcast(jarg1, "HACGPGuiParam");
    }
    public static void HACGPGuiParam_dump__SWIG_0(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGPGuiParam_dump__SWIG_1(long jarg1, Object jarg2) {
    }
    public static int HACGPGuiParam_getBitStringWidth(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitStringWidth"));
    }
    public static String HACGPGuiParam_getBitStringWidthBasedValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BitStringWidthBasedValue"));
    }
    public static long HACGPGuiParam_getCOEKeyList(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "COEKeyList"));
    }
    public static String HACGPGuiParam_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static int HACGPGuiParam_getElementType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementType"));
    }
    public static boolean HACGPGuiParam_getEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static String HACGPGuiParam_getFileExtension(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileExtension"));
    }
    public static long HACGPGuiParam_getParameterTypes(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParameterTypes"));
    }
    public static long HACGPGuiParam_getPParameter(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PParameter"));
    }
    public static String HACGPGuiParam_getRangeTooltip(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeTooltip" + "/" + jarg3));
    }
    public static String HACGPGuiParam_getStringForWidgetType(int jarg1) {
        return "";
    }
    public static String HACGPGuiParam_getTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static int HACGPGuiParam_getType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static int HACGPGuiParam_getWidget(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Widget"));
    }
    public static int HACGPGuiParam_getWidgetTypeFromString(String jarg1) {
        return 0;
    }
    public static long HACGPGuiParam_getXMLParam(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XMLParam"));
    }
    public static boolean HACGPGuiParam_isBitLengthDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitLengthDisplayed"));
    }
    public static boolean HACGPGuiParam_isLabelDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LabelDisplayed"));
    }
    public static boolean HACGPGuiParam_isOwnedDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OwnedDisplayName"));
    }
    public static boolean HACGPGuiParam_isRangeLabelDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RangeLabelDisplayed"));
    }
    public static void HACGPGuiParam_setBitStringWidth__SWIG_0(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "BitStringWidth", jarg3);
    }
    public static void HACGPGuiParam_setBitStringWidth__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "BitStringWidth", jarg3);
    }
    public static void HACGPGuiParam_setCellLocation__SWIG_0(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6) {
        EngineStore.set(jarg1, "CellLocation" + "/" + jarg3 + "/" + jarg4 + "/" + jarg5, jarg6);
    }
    public static void HACGPGuiParam_setCellLocation__SWIG_1(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5) {
        EngineStore.set(jarg1, "CellLocation" + "/" + jarg3 + "/" + jarg4, jarg5);
    }
    public static void HACGPGuiParam_setCellLocation__SWIG_2(long jarg1, Object jarg2, int jarg3, int jarg4) {
        EngineStore.set(jarg1, "CellLocation" + "/" + jarg3, jarg4);
    }
    public static void HACGPGuiParam_setCOEKeyList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "COEKeyList" + "/" + jarg3, jarg4);
    }
    public static void HACGPGuiParam_setDisplayName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "DisplayName", jarg3);
    }
    public static void HACGPGuiParam_setParameterTypes(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "ParameterTypes", jarg3);
    }
    public static void HACGPGuiParam_setRangeTooltip(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "RangeTooltip" + "/" + jarg3, jarg4);
    }
    public static void HACGPGuiParam_setTooltip(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Tooltip", jarg3);
    }
    public static void HACGPGuiParam_setWidget__SWIG_0(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "Widget", jarg3);
    }
    public static void HACGPGuiParam_setWidget__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Widget", jarg3);
    }
    public static void HACGPGuiParam_showBitLength(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static void HACGPGuiParam_showLabel(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static void HACGPGuiParam_showRangeLabel(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static long new_HACGPGuiParam__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10, boolean jarg11, String jarg12, String jarg13) {
        return EngineStore.create("HACGPGuiParam");
    }
    public static long new_HACGPGuiParam__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10, boolean jarg11, String jarg12) {
        return EngineStore.create("HACGPGuiParam");
    }
    public static long new_HACGPGuiParam__SWIG_2(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10, boolean jarg11) {
        return EngineStore.create("HACGPGuiParam");
    }
    public static long new_HACGPGuiParam__SWIG_3(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9, boolean jarg10) {
        return EngineStore.create("HACGPGuiParam");
    }
    public static long new_HACGPGuiParam__SWIG_4(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8, boolean jarg9) {
        return EngineStore.create("HACGPGuiParam");
    }
    public static long new_HACGPGuiParam__SWIG_5(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7, String jarg8) {
        return EngineStore.create("HACGPGuiParam");
    }
    public static long new_HACGPGuiParam__SWIG_6(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6, String jarg7) {
        return EngineStore.create("HACGPGuiParam");
    }

    public static void set_HACGCCustomDRCModel_m_paramChoicesDisplayNamesMap(long jarg1, Object jarg2, long jarg3) {
    }
    public static void set_HACGCCustomDRCModel_m_paramDescriptionMap(long jarg1, Object jarg2, long jarg3) {
    }
    public static void set_HACGCCustomDRCModel_m_paramDisplayNamesMap(long jarg1, Object jarg2, long jarg3) {
    }
    public static void set_HACGCCustomDRCModel_m_subCoreParamInstNameMap(long jarg1, Object jarg2, long jarg3) {
    }
    public static void set_HACGCCustomDRCModel_m_subPresetMap(long jarg1, Object jarg2, long jarg3) {
    }
    public static void set_HACGCCustomDRCModel_m_subPresetParamChoiceInfoMap(long jarg1, Object jarg2, long jarg3) {
    }
    public static void set_HACGCCustomDRCModel_m_subPresetParamChoices(long jarg1, Object jarg2, long jarg3) {
    }
    public static void set_HACGCCustomDRCModel_m_userParamAndSubPresetSet(long jarg1, Object jarg2, long jarg3) {
    }

    // Entry points of the wrapper classes written beside the first ones.

    /**
     * A new stored object of the given type holding the same fields (those named) and items as the
     * one at handle: what a vector keeps when a value is pushed into it by copy.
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
                Class<?> c = Class.forName("ui.customizerjni." + name);
                return (T) c.getConstructor(long.class, boolean.class).newInstance(handle, false);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not a wrapper class of this module: try the next name
            }
        }
        return null;
    }

    public static long HACGCCustomController_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HACGCGuiTable_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HACGCJCustomizer_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HACGCParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HACGCSimpleCustomizer_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long HACGPGuiParam_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static void delete_HACGCBase(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCBase_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int HACGCBase_getObjectType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ObjectType"));
    }
    public static void HACGCBase_dump__SWIG_0(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCBase_dump__SWIG_1(long jarg1, Object jarg2) {
    }

    public static void delete_HACGCController(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HACGCController_init(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5) {
        return false;
    }
    public static void HACGCController_reinitialiseWithHierParam(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCController_initProjectSpecificData__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, boolean jarg5) {
        return false;
    }
    public static boolean HACGCController_initProjectSpecificData__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        return false;
    }
    public static void HACGCController_updateProjectDepParams(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCController_applySetPropertyCommands__SWIG_0(long jarg1, Object jarg2, long jarg3) {
        return false;
    }
    public static boolean HACGCController_applySetPropertyCommands__SWIG_1(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean HACGCController_validateParamConfigValue(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5) {
        return false;
    }
    public static boolean HACGCController_setConfigValue__SWIG_0(long jarg1, Object jarg2, String jarg3, String jarg4, boolean jarg5) {
        EngineStore.set(jarg1, "ConfigValue" + "/" + jarg3 + "/" + jarg4, jarg5);
        return true;
    }
    public static boolean HACGCController_setConfigValue__SWIG_1(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ConfigValue" + "/" + jarg3, jarg4);
        return true;
    }
    public static void HACGCController_initialiseWithXCI(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCController_setIPComponentName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "IPComponentName", jarg3);
    }
    public static boolean HACGCController_applyPreset__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, boolean jarg6) {
        return false;
    }
    public static boolean HACGCController_applyPreset__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5) {
        return false;
    }
    public static void HACGCController_recreateBoundary(long jarg1, Object jarg2) {
    }
    public static void HACGCController_dumpGuiStates(long jarg1, Object jarg2, int jarg3) {
    }
    public static void HACGCController_resetCustomizationData(long jarg1, Object jarg2) {
    }
    public static boolean HACGCController_procExists(long jarg1, Object jarg2, String jarg3) {
        return false;
    }
    public static void HACGCController_getModifiedParametersForPreset(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCController_saveUserPreset__SWIG_0(long jarg1, Object jarg2, String jarg3, String jarg4, String jarg5, String jarg6) {
        return false;
    }
    public static boolean HACGCController_saveUserPreset__SWIG_1(long jarg1, Object jarg2, String jarg3, String jarg4, String jarg5, String jarg6, long jarg7, Object jarg8) {
        return false;
    }

    public static void delete_HACGCCustomizerBase(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long HACGCCustomizerBase_clone(long jarg1, Object jarg2) {
        return 0L;
    }
    public static boolean HACGCCustomizerBase_setContext(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "Context", jarg3);
        return true;
    }
    public static void HACGCCustomizerBase_getAutoParams(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCCustomizerBase_setAutoParam__SWIG_0(long jarg1, Object jarg2, String jarg3, boolean jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        EngineStore.set(jarg1, "AutoParam" + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6, jarg7);
    }
    public static void HACGCCustomizerBase_setAutoParam__SWIG_1(long jarg1, Object jarg2, String jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        EngineStore.set(jarg1, "AutoParam" + "/" + jarg3 + "/" + jarg4 + "/" + jarg5, jarg6);
    }
    public static void HACGCCustomizerBase_recreateBoundary(long jarg1, Object jarg2) {
    }

    public static long HACGCCustomizer_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCCustomizer(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long HACGCCustomizer_getComponent(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }
    public static long HACGCCustomizer_getController(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Controller"));
    }
    public static long HACGCCustomizer_getGuiData(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiData"));
    }
    public static long HACGCCustomizer_getIpView(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiData"));
    }
    public static long HACGCCustomizer_getCustomizer(long jarg1, Object jarg2) {
        return jarg1;
    }
    public static long HACGCCustomizer_getXciBom(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XciBom"));
    }
    public static String HACGCCustomizer_getIPComponentName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IPComponentName"));
    }
    public static String HACGCCustomizer_getIPInstPath(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IPInstPath"));
    }
    public static String HACGCCustomizer_getParamValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParamValue" + "/" + jarg3));
    }
    public static long HACGCCustomizer_getProperty(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Property" + "/" + jarg3));
    }
    public static void HACGCCustomizer_setParamValue__SWIG_0(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ParamValue" + "/" + jarg3, jarg4);
        EngineStore.set(EngineStore.asLong(EngineStore.get(jarg1, "Parameter" + "/" + jarg3)), "CurrentValue", jarg4);
    }
    public static void HACGCCustomizer_setParamValue__SWIG_1(long jarg1, Object jarg2, String jarg3, String jarg4, boolean jarg5) {
        HACGCCustomizer_setParamValue__SWIG_0(jarg1, jarg2, jarg3, jarg4);
    }
    public static void HACGCCustomizer_setParamValues__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4, boolean jarg5) {
        for (int i = 0; i < EngineStore.size(jarg3); i++) {
            long pair = EngineStore.asLong(EngineStore.at(jarg3, i));
            EngineStore.set(jarg1, "ParamValue" + "/" + EngineStore.asString(EngineStore.get(pair, "First")), EngineStore.get(pair, "Second"));
        }
    }
    public static void HACGCCustomizer_setParamValues__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        for (int i = 0; i < EngineStore.size(jarg3); i++) {
            long pair = EngineStore.asLong(EngineStore.at(jarg3, i));
            EngineStore.set(jarg1, "ParamValue" + "/" + EngineStore.asString(EngineStore.get(pair, "First")), EngineStore.get(pair, "Second"));
        }
    }
    public static String HACGCCustomizer_getModelParamValue(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ModelParamValue" + "/" + jarg3));
    }
    public static String HACGCCustomizer_getMetaParamValue(long jarg1, Object jarg2, String jarg3, boolean jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "MetaParamValue" + "/" + jarg3));
    }
    public static boolean HACGCCustomizer_setMetaParamValue(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "MetaParamValue" + "/" + jarg3, jarg4);
        return true;
    }
    public static void HACGCCustomizer_setParamEnabled(long jarg1, Object jarg2, String jarg3, boolean jarg4) {
        EngineStore.set(jarg1, "ParamEnabled" + "/" + jarg3, jarg4);
        // the parameter of that name and its GUI element, whose Enabled the editors read
        EngineStore.set(EngineStore.asLong(EngineStore.get(jarg1, "Parameter" + "/" + jarg3)), "Enabled", jarg4);
        EngineStore.set(EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(jarg1, "GuiData")), "GuiElement" + "/" + jarg3)), "Enabled", jarg4);
    }
    public static void HACGCCustomizer_setChangedPropParam(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ChangedPropParam", jarg3);
    }
    public static boolean HACGCCustomizer_validateParam(long jarg1, Object jarg2, long jarg3, Object jarg4, String jarg5) {
        return enginestub.EngineIpCustomizer.validParam(jarg1, EngineStore.asString(EngineStore.get(jarg3, "Name")), jarg5);
    }
    public static void HACGCCustomizer_getAllParamErrorMessages(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        enginestub.EngineIpCustomizer.paramErrors(jarg1, jarg3);
    }
    public static void HACGCCustomizer_getChangedUserParamList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void HACGCCustomizer_getChangedPropagatedParamList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void HACGCCustomizer_reinitialiseWithHierParam(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCCustomizer_isModified(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static void HACGCCustomizer_informListeners(long jarg1, Object jarg2) {
    }
    public static void HACGCCustomizer_removeListener(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void HACGCCustomizer_postGUIUpdate(long jarg1, Object jarg2) {
    }
    public static boolean HACGCCustomizer_isguiUpdateinProgress(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean HACGCCustomizer_isIntegratorIP(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IntegratorIP"));
    }
    public static void HACGCCustomizer_restoreDynamicParamValues(long jarg1, Object jarg2) {
    }
    public static String HACGCCustomizer_evaluateTclProcedure(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static void HACGCCustomizer_evalGraphZoom(long jarg1, Object jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7) {
    }
    public static void HACGCCustomizer_evalViewSwitchFunction(long jarg1, Object jarg2) {
    }
    public static String HACGCCustomizer_setAndValidateButtonWidgetParamValue(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static void HACGCCustomizer_setipSymbolUpdate(long jarg1, Object jarg2, boolean jarg3) {
    }
    public static void HACGCCustomizer_printInitTime(long jarg1, Object jarg2, String jarg3, String jarg4, long jarg5) {
    }
    public static long HACGCCustomizer_getPresets(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Presets"));
    }
    public static long HACGCCustomizer_getSubPresets(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SubPresets"));
    }
    public static long HACGCCustomizer_getCurrentPreset(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentPreset"));
    }
    public static String HACGCCustomizer_setCurrentPreset(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static boolean HACGCCustomizer_isPresetModified(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PresetModified"));
    }
    public static boolean HACGCCustomizer_isPresetAvailable(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PresetAvailable" + "/" + jarg3));
    }
    public static boolean HACGCCustomizer_presetParamExists(long jarg1, Object jarg2) {
        return false;
    }
    public static void HACGCCustomizer_setSubPreset(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "SubPreset" + "/" + jarg3, jarg4);
    }
    public static void HACGCCustomizer_resetSubPreset(long jarg1, Object jarg2, String jarg3) {
    }
    public static String HACGCCustomizer_applyUserPreset(long jarg1, Object jarg2, String jarg3) {
        return "";
    }
    public static String HACGCCustomizer_validateUserPreset(long jarg1, Object jarg2, String jarg3) {
        return "";
    }

    public static void delete_HACGCActionListener(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HACGCActionListener_update(long jarg1, Object jarg2) {
    }
    public static String HACGCActionListener_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }

    public static long HACGCComponent_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCComponent(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCComponent_getVlnv(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vlnv"));
    }
    public static long HACGCComponent_getUserParam(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UserParam" + "/" + jarg3));
    }
    public static String HACGCComponent_getStringErrorMessage(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringErrorMessage" + "/" + jarg3));
    }
    public static void HACGCComponent_addDynamicParamActiononGui(long jarg1, Object jarg2, String jarg3, String jarg4) {
    }
    public static long HACGCComponent_getAllSubcoreNames(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllSubcoreNames"));
    }
    public static String HACGCComponent_getVLNVForSubcoreParam(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "VLNVForSubcoreParam" + "/" + jarg3));
    }
    public static String HACGCComponent_getSubCoreInternalParam(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "SubCoreInternalParam" + "/" + jarg3));
    }
    public static void HACGCComponent_getAllUserParamList(long jarg1, Object jarg2, long jarg3, Object jarg4, boolean jarg5) {
    }
    public static void HACGCComponent_getChangedDynamicParamList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCComponent_getComponentValidState(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ComponentValidState"));
    }
    public static String HACGCComponent_getIPDirectory(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IPDirectory"));
    }
    public static long HACGCComponent_getSubPresetChoicesForSubPresetParam(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SubPresetChoicesForSubPresetParam" + "/" + jarg3));
    }

    public static long HACGCUserParameter_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCUserParameter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HACGCUserParameter_isPropagated(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Propagated"));
    }
    public static boolean HACGCUserParameter_isOverridden(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Overridden"));
    }
    public static void HACGCUserParameter_setOverriddenByUser(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Overridden", jarg3);
    }
    public static boolean HACGCUserParameter_canOverride(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean HACGCUserParameter_isBusParameter(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BusParameter"));
    }

    public static void delete_HACGCGuiBase(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HACGCGuiCommon_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiCommon(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int HACGCGuiCommon_getType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static int HACGCGuiCommon_getElementType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementType"));
    }
    public static void HACGCGuiCommon_dump__SWIG_0(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGCGuiCommon_dump__SWIG_1(long jarg1, Object jarg2) {
    }
    public static String HACGCGuiCommon_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void HACGCGuiCommon_setDisplayName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "DisplayName", jarg3);
    }
    public static String HACGCGuiCommon_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean HACGCGuiCommon_isOwnedDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OwnedDisplayName"));
    }
    public static void HACGCGuiCommon_setTooltip(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Tooltip", jarg3);
    }
    public static String HACGCGuiCommon_getTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static boolean HACGCGuiCommon_isTooltipUpdated(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TooltipUpdated"));
    }
    public static void HACGCGuiCommon_setTooltipUpdated(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "TooltipUpdated", jarg3);
    }
    public static boolean HACGCGuiCommon_getEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean HACGCGuiCommon_getLocked(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean HACGCGuiCommon_getVisible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static void HACGCGuiCommon_setVisible(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Visible", jarg3);
    }
    public static boolean HACGCGuiCommon_getLayout(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Layout"));
    }
    public static long HACGCGuiCommon_getParent(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static long HACGCGuiCommon_getIPView(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IPView"));
    }
    public static long HACGCGuiCommon_getGuiElements(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiElements"));
    }
    public static int HACGCGuiCommon_getChildIndex(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ChildIndex" + "/" + jarg3));
    }
    public static boolean HACGCGuiCommon_canMoveUp(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean HACGCGuiCommon_canMoveDown(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean HACGCGuiCommon_isBoardPage(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BoardPage"));
    }
    public static boolean HACGCGuiCommon_isNavigator(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Navigator"));
    }
    public static boolean HACGCGuiCommon_isPageRefreshNeeded(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PageRefreshNeeded"));
    }
    public static void HACGCGuiCommon_setPageRefreshNeeded(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "PageRefreshNeeded", jarg3);
    }
    public static boolean HACGCGuiCommon_isTabPlacementTop(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TabPlacementTop"));
    }
    public static boolean HACGCGuiCommon_isTabPlacementBottom(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TabPlacementBottom"));
    }
    public static boolean HACGCGuiCommon_isTabPlacementLeft(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TabPlacementLeft"));
    }
    public static boolean HACGCGuiCommon_isTabPlacementRight(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TabPlacementRight"));
    }

    public static long HACGCGuiData_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiData(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long HACGCGuiData_getGuiElement__SWIG_0(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiElement" + "/" + jarg3));
    }
    public static long HACGCGuiData_getGuiElement__SWIG_1(long jarg1, Object jarg2, String jarg3, int jarg4) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiElement" + "/" + jarg3 + "/" + jarg4));
    }
    public static long HACGCGuiData_getGuiParam__SWIG_0(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiParam" + "/" + jarg3));
    }
    public static long HACGCGuiData_getGuiParam__SWIG_1(long jarg1, Object jarg2, String jarg3, boolean jarg4) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GuiParam" + "/" + jarg3 + "/" + jarg4));
    }
    public static long HACGCGuiData_getParentGuiData(long jarg1, Object jarg2, boolean jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentGuiData" + "/" + jarg3));
    }
    public static boolean HACGCGuiData_isGuiDataDirty(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GuiDataDirty"));
    }
    public static int HACGCGuiData_getViewType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ViewType"));
    }
    public static void HACGCGuiData_setViewType(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "ViewType", jarg3);
    }
    public static boolean HACGCGuiData_isViewChangeAllowed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ViewChangeAllowed"));
    }
    public static boolean HACGCGuiData_isWizardMode(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "WizardMode"));
    }
    public static boolean HACGCGuiData_isIpSymbolVisible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpSymbolVisible"));
    }
    public static void HACGCGuiData_setIpSymbolVisible(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "IpSymbolVisible", jarg3);
    }
    public static boolean HACGCGuiData_isDisabledPinsHidden(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DisabledPinsHidden"));
    }
    public static long HACGCGuiData_getLeftIpView(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LeftIpView"));
    }
    public static long HACGCGuiData_getDefaultPagetoDisplay(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultPagetoDisplay"));
    }
    public static long HACGCGuiData_getInvalidPageAndErrorMessage(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InvalidPageAndErrorMessage"));
    }
    public static boolean HACGCGuiData_getObjectColor(long jarg1, Object jarg2, long jarg3, Object jarg4, long jarg5, Object jarg6) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ObjectColor" + "/" + jarg3 + "/" + jarg5));
    }
    public static boolean HACGCGuiData_removeGuiElem(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        return false;
    }

    public static long HACGCGuiBitTable_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiBitTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long HACGCGuiBitTable_getRows(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Rows"));
    }
    public static long HACGCGuiBitTable_getColumns(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Columns"));
    }

    public static long HACGCGuiCustomWidget_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiCustomWidget(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCGuiCustomWidget_getCustomWidgetName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomWidgetName"));
    }
    public static String HACGCGuiCustomWidget_getCustomWidgetClass(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomWidgetClass"));
    }
    public static String HACGCGuiCustomWidget_getHierParamName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HierParamName"));
    }

    public static long HACGCGuiGTWidget_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiGTWidget(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HACGCGuiGraph_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiGraph(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int HACGCGuiGraph_getChartType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ChartType"));
    }
    public static int HACGCGuiGraph_getDisplayCoordinateType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DisplayCoordinateType"));
    }
    public static String HACGCGuiGraph_getTitle(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static String HACGCGuiGraph_getWidth(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Width"));
    }
    public static String HACGCGuiGraph_getProcName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProcName"));
    }
    public static long HACGCGuiGraph_getAxis__SWIG_0(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Axis"));
    }
    public static long HACGCGuiGraph_getAxis__SWIG_1(long jarg1, Object jarg2, boolean jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Axis" + "/" + jarg3));
    }
    public static long HACGCGuiGraph_getLegend(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Legend"));
    }
    public static boolean HACGCGuiGraph_isLegendVisible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LegendVisible"));
    }
    public static long HACGCGuiGraph_getListofDataSets(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ListofDataSets"));
    }
    public static long HACGCGuiGraph_getDataSet(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DataSet" + "/" + jarg3));
    }

    public static long HACGCGuiGroup_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiGroup(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HACGCGuiGroup_isCollapsible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Collapsible"));
    }
    public static boolean HACGCGuiGroup_startCollapsed(long jarg1, Object jarg2) {
        return false;
    }
    public static String HACGCGuiGroup_getParamHeader(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParamHeader"));
    }

    public static long HACGCGuiImage_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiImage(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCGuiImage_getImagePath(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ImagePath"));
    }
    public static int HACGCGuiImage_getWidth(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Width"));
    }
    public static int HACGCGuiImage_getHeight(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Height"));
    }

    public static long HACGCGuiIndent_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiIndent(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HACGCGuiPage_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiPage(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCGuiPage_getGroupNode(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupNode"));
    }

    public static long HACGCGuiPanel_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiPanel(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HACGCGuiRow_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiRow(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HACGCGuiText_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static void delete_HACGCGuiText(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCGuiText_getText(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static boolean HACGCGuiText_isBorderDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BorderDisplayed"));
    }
    public static boolean HACGCGuiText_isCenterAligned(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CenterAligned"));
    }
    public static boolean HACGCGuiText_isHyperText(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HyperText"));
    }
    public static boolean HACGCGuiText_isLargeText(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LargeText"));
    }
    public static boolean HACGCGuiText_isSelectableText(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SelectableText"));
    }

    public static void delete_HACGCGuiRGB(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_HACGCGuiRGB() {
        long h = EngineStore.create("HACGCGuiRGB");
        return h;
    }
    public static int HACGCGuiRGB_getRed(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Red"));
    }
    public static int HACGCGuiRGB_getGreen(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Green"));
    }
    public static int HACGCGuiRGB_getBlue(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Blue"));
    }

    public static void delete_HACGCGraphAxis(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCGraphAxis_getAxisName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "AxisName"));
    }
    public static double HACGCGraphAxis_getMinValue(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "MinValue"));
    }
    public static double HACGCGraphAxis_getMaxValue(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "MaxValue"));
    }
    public static double HACGCGraphAxis_getDelta(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Delta"));
    }
    public static boolean HACGCGraphAxis_getAtCentre(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AtCentre"));
    }

    public static void delete_HACGCGraphLegend(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCGraphLegend_getTitle(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static int HACGCGraphLegend_getDirection(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Direction"));
    }

    public static void delete_HACGCGraphDataSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String HACGCGraphDataSet_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String HACGCGraphDataSet_getTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }
    public static long HACGCGraphDataSet_getColor(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Color"));
    }
    public static long HACGCGraphDataSet_getLineColor(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LineColor"));
    }
    public static int HACGCGraphDataSet_getSize(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long HACGCGraphDataSet_getItem(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg3));
    }

    public static void delete_HSTVectorHACGCGraphDataSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int HSTVectorHACGCGraphDataSet_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long HSTVectorHACGCGraphDataSet_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_HSTVectorHACGCGraphDataSetItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorHACGCGraphDataSetItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HSTVectorHACGCGraphDataSetItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_HACGCPairDoubleDouble(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static double HACGCPairDoubleDouble_getFirst(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "First"));
    }
    public static double HACGCPairDoubleDouble_getSecond(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Second"));
    }

    public static void delete_HACGCPairStrStr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_HACGCPairStrStr() {
        long h = EngineStore.create("HACGCPairStrStr");
        return h;
    }
    public static String HACGCPairStrStr_getFirst(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "First"));
    }
    public static void HACGCPairStrStr_setFirst(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "First", jarg3);
    }
    public static String HACGCPairStrStr_getSecond(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Second"));
    }
    public static void HACGCPairStrStr_setSecond(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Second", jarg3);
    }

    public static void delete_HACGCVectorPairStrStr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_HACGCVectorPairStrStr() {
        long h = EngineStore.create("HACGCVectorPairStrStr");
        return h;
    }
    public static void HACGCVectorPairStrStr_push_back(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.push(jarg1, copyOf(jarg3, "HACGCPairStrStr", "First", "Second"));
    }
    public static int HACGCVectorPairStrStr_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long HACGCVectorPairStrStr_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_HACGCVectorPairStrStrItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HACGCVectorPairStrStrItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HACGCVectorPairStrStrItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_HACGCVectorOfVectorPairStrStr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_HACGCVectorOfVectorPairStrStr() {
        long h = EngineStore.create("HACGCVectorOfVectorPairStrStr");
        return h;
    }
    public static int HACGCVectorOfVectorPairStrStr_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long HACGCVectorOfVectorPairStrStr_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_HACGCVectorOfVectorPairStrStrItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HACGCVectorOfVectorPairStrStrItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HACGCVectorOfVectorPairStrStrItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_PairStringAndVectorPairStrStr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String PairStringAndVectorPairStrStr_getFirst(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "First"));
    }
    public static long PairStringAndVectorPairStrStr_getSecond(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Second"));
    }

    public static void delete_VectorPairStringAndVectorPairStrStr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_VectorPairStringAndVectorPairStrStr() {
        long h = EngineStore.create("VectorPairStringAndVectorPairStrStr");
        return h;
    }
    public static int VectorPairStringAndVectorPairStrStr_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long VectorPairStringAndVectorPairStrStr_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_VectorPairStringAndVectorPairStrStrItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean VectorPairStringAndVectorPairStrStrItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long VectorPairStringAndVectorPairStrStrItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_Cells_in_Table(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long Cells_in_Table_get_guiObj(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "_guiObj"));
    }
    public static int Cells_in_Table_get_newrow1(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newrow1"));
    }
    public static int Cells_in_Table_get_newrow2(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newrow2"));
    }
    public static int Cells_in_Table_get_newcol1(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newcol1"));
    }
    public static int Cells_in_Table_get_newcol2(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "_newcol2"));
    }

    public static void delete_HSTVectorHACGCCellsinTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int HSTVectorHACGCCellsinTable_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long HSTVectorHACGCCellsinTable_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_HSTVectorHACGCCellsinTableItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorHACGCCellsinTableItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HSTVectorHACGCCellsinTableItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_HSTVectorHACGCGuiCommonPtr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int HSTVectorHACGCGuiCommonPtr_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long HSTVectorHACGCGuiCommonPtr_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_HSTVectorHACGCGuiCommonPtrItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorHACGCGuiCommonPtrItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HSTVectorHACGCGuiCommonPtrItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_HSTVectorHACGCPreset(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int HSTVectorHACGCPreset_size(long jarg1, Object jarg2) {
        return EngineStore.size(jarg1);
    }
    public static long HSTVectorHACGCPreset_createIter(long jarg1, Object jarg2) {
        return EngineStore.iter(jarg1);
    }

    public static void delete_HSTVectorHACGCPresetItr(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HSTVectorHACGCPresetItr_hasNext(long jarg1, Object jarg2) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HSTVectorHACGCPresetItr_next(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long HACGCParameter_getComponent(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }

    public static long HACGCGuiParam_getXmlData(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XmlData" + "/" + jarg3));
    }
    // End of the entry points of the added wrapper classes.
}
