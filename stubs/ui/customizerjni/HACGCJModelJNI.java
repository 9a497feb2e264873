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
        EngineStore.set(jarg1, "ConfigValue" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4, jarg5);
        return false;
    }
    public static boolean HACGCCustomController_setConfigValue__SWIG_1(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "ConfigValue" + "/" + jarg2 + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCCustomController_setIPComponentName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "IPComponentName" + "/" + jarg2, jarg3);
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
        return EngineStore.asLong(EngineStore.get(jarg1, "ParametersWithErrors" + "/" + jarg2));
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
        return null;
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
        return EngineStore.asString(EngineStore.get(jarg1, "BDPropagate" + "/" + jarg2));
    }
    public static long HACGCGuiParam_getXMLParam(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XMLParam" + "/" + jarg2));
    }
    public static boolean HACGCGuiParam_isSlow(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Slow" + "/" + jarg2));
    }
    public static void HACGCGuiParam_setBDPropagate(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "BDPropagate" + "/" + jarg2, jarg3);
    }
    public static void HACGCGuiParam_setSlow(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Slow" + "/" + jarg2, jarg3);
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
        return EngineStore.asLong(EngineStore.get(jarg1, "CellElemEndIter" + "/" + jarg2));
    }
    public static long HACGCGuiTable_getCellElements(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellElements" + "/" + jarg2));
    }
    public static long HACGCGuiTable_getCellElemStartIter(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellElemStartIter" + "/" + jarg2));
    }
    public static int HACGCGuiTable_getColumnsVisibleCount(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ColumnsVisibleCount" + "/" + jarg2));
    }
    public static int HACGCGuiTable_getElementType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementType" + "/" + jarg2));
    }
    public static int HACGCGuiTable_getMaxCellElements(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxCellElements" + "/" + jarg2));
    }
    public static int HACGCGuiTable_getMaxColumns(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxColumns" + "/" + jarg2));
    }
    public static int HACGCGuiTable_getMaxRows(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxRows" + "/" + jarg2));
    }
    public static void HACGCGuiTable_getNewCoordinates(long jarg1, Object jarg2, int jarg3, int jarg4, long jarg5, long jarg6) {
    }
    public static int HACGCGuiTable_getRowsVisibleCount(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RowsVisibleCount" + "/" + jarg2));
    }
    public static int HACGCGuiTable_getType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type" + "/" + jarg2));
    }
    public static long HACGCGuiTable_getVisibleColumns(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VisibleColumns" + "/" + jarg2));
    }
    public static long HACGCGuiTable_getVisibleRows(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VisibleRows" + "/" + jarg2));
    }
    public static boolean HACGCGuiTable_hasTableHeader(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean HACGCGuiTable_isColumnVisible(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ColumnVisible" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean HACGCGuiTable_isGridDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GridDisplayed" + "/" + jarg2));
    }
    public static boolean HACGCGuiTable_isRowVisible(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RowVisible" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean HACGCGuiTable_isTableModified(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TableModified" + "/" + jarg2));
    }
    public static void HACGCGuiTable_modifyElement__SWIG_0(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7) {
    }
    public static void HACGCGuiTable_modifyElement__SWIG_1(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6) {
    }
    public static void HACGCGuiTable_modifyElement__SWIG_2(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5) {
    }
    public static boolean HACGCGuiTable_setColumnsHide(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ColumnsHide" + "/" + jarg2 + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCGuiTable_setGridDisplay(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "GridDisplay" + "/" + jarg2, jarg3);
    }
    public static boolean HACGCGuiTable_setRowsHide(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "RowsHide" + "/" + jarg2 + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCGuiTable_setTableHeader(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "TableHeader" + "/" + jarg2, jarg3);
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
        return EngineStore.asLong(EngineStore.get(jarg1, "DRCModel" + "/" + jarg2));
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
        return EngineStore.asLong(EngineStore.get(jarg1, "Customizer" + "/" + jarg2));
    }
    public static long HACGCJCustomizer_getInitializationErrors(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InitializationErrors" + "/" + jarg2));
    }
    public static String HACGCJCustomizer_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static long HACGCJCustomizer_getSimpleCustomizer(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SimpleCustomizer" + "/" + jarg2));
    }
    public static int HACGCJCustomizer_registerJVM(long jarg1, Object jarg2) {
        return 0;
    }
    public static void HACGCJCustomizer_update(long jarg1, Object jarg2) {
    }
    public static void HACGCJCustomizer_updateBoundary(long jarg1, Object jarg2) {
    }
    public static long new_HACGCJCustomizer__SWIG_0(long jarg1, Object jarg2) {
        return EngineStore.create("HACGCJCustomizer");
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
        return EngineStore.asInt(EngineStore.get(jarg1, "BitStringLength" + "/" + jarg2));
    }
    public static boolean HACGCParameter_getCaseSensitiveValue(long jarg1, Object jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CaseSensitiveValue" + "/" + jarg2 + "/" + jarg3));
    }
    public static void HACGCParameter_getChoicesList__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static void HACGCParameter_getChoicesList__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static long HACGCParameter_getCurrentRange(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentRange" + "/" + jarg2));
    }
    public static String HACGCParameter_getCurrentValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentValue" + "/" + jarg2));
    }
    public static String HACGCParameter_getDefaultRangeAsString(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultRangeAsString" + "/" + jarg2));
    }
    public static String HACGCParameter_getDefaultValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultValue" + "/" + jarg2));
    }
    public static long HACGCParameter_getDependentMetaParams(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DependentMetaParams" + "/" + jarg2));
    }
    public static String HACGCParameter_getDescription(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description" + "/" + jarg2));
    }
    public static String HACGCParameter_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName" + "/" + jarg2));
    }
    public static boolean HACGCParameter_getEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled" + "/" + jarg2));
    }
    public static String HACGCParameter_getEnablementXpathExpr(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnablementXpathExpr" + "/" + jarg2));
    }
    public static void HACGCParameter_getFormattedValue(long jarg1, Object jarg2, long jarg3) {
    }
    public static long HACGCParameter_getId(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Id" + "/" + jarg2));
    }
    public static long HACGCParameter_getItem(long jarg1, Object jarg2, String jarg3, long jarg4, Object jarg5) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Item" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static String HACGCParameter_getMaximumValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "MaximumValue" + "/" + jarg2));
    }
    public static String HACGCParameter_getMinimumValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "MinimumValue" + "/" + jarg2));
    }
    public static String HACGCParameter_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static int HACGCParameter_getObjectType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ObjectType" + "/" + jarg2));
    }
    public static double HACGCParameter_getOrder(long jarg1, Object jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Order" + "/" + jarg2));
    }
    public static void HACGCParameter_getParameterTypes(long jarg1, Object jarg2, long jarg3, Object jarg4) {
    }
    public static boolean HACGCParameter_getRadix(long jarg1, Object jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Radix" + "/" + jarg2 + "/" + jarg3));
    }
    public static String HACGCParameter_getRadixValue(long jarg1, Object jarg2, int jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "RadixValue" + "/" + jarg2 + "/" + jarg3));
    }
    public static int HACGCParameter_getRangeType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RangeType" + "/" + jarg2));
    }
    public static String HACGCParameter_getStringRange(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringRange" + "/" + jarg2));
    }
    public static String HACGCParameter_getStringRangeLabel(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringRangeLabel" + "/" + jarg2));
    }
    public static String HACGCParameter_getValueXpathExpr(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueXpathExpr" + "/" + jarg2));
    }
    public static boolean HACGCParameter_isBitStringType(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitStringType" + "/" + jarg2));
    }
    public static boolean HACGCParameter_isFloatType(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FloatType" + "/" + jarg2));
    }
    public static boolean HACGCParameter_isRangeUpdated(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RangeUpdated" + "/" + jarg2));
    }
    public static boolean HACGCParameter_isValidState(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidState" + "/" + jarg2));
    }
    public static boolean HACGCParameter_isVisible(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible" + "/" + jarg2));
    }
    public static void HACGCParameter_setBitStringLength__SWIG_0(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "BitStringLength" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setBitStringLength__SWIG_1(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "BitStringLength" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setChoicesList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ChoicesList" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentRange__SWIG_0(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "CurrentRange" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setCurrentRange__SWIG_1(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "CurrentRange" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentRange__SWIG_2(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "CurrentRange" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentValue(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "CurrentValue" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setCurrentValueForNewRange__SWIG_0(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "CurrentValueForNewRange" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentValueForNewRange__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "CurrentValueForNewRange" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setCurrentValueRange__SWIG_0(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "CurrentValueRange" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setCurrentValueRange__SWIG_1(long jarg1, Object jarg2, String jarg3, long jarg4, Object jarg5) {
        EngineStore.set(jarg1, "CurrentValueRange" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4, jarg5);
    }
    public static void HACGCParameter_setDescription(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Description" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setDisplayName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "DisplayName" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setEnabled(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Enabled" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setMaximumValue(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "MaximumValue" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setMinimumValue(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "MinimumValue" + "/" + jarg2, jarg3);
    }
    public static boolean HACGCParameter_setRangeLabels(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "RangeLabels" + "/" + jarg2 + "/" + jarg3, jarg4);
        return false;
    }
    public static void HACGCParameter_setRangeUpdated(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "RangeUpdated" + "/" + jarg2, jarg3);
    }
    public static void HACGCParameter_setValueValidationChoices(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "ValueValidationChoices" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGCParameter_setVisible(long jarg1, Object jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "Visible" + "/" + jarg2, jarg3);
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
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName" + "/" + jarg2));
    }
    public static long HACGCPreset_getFile(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "File" + "/" + jarg2));
    }
    public static String HACGCPreset_getInfoMsg(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "InfoMsg" + "/" + jarg2));
    }
    public static String HACGCPreset_getName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static int HACGCPreset_getPresetType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PresetType" + "/" + jarg2));
    }
    public static boolean HACGCPreset_isSubPreset(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SubPreset" + "/" + jarg2));
    }
    public static boolean HACGCPreset_isValid(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid" + "/" + jarg2));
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
        return EngineStore.asLong(EngineStore.get(jarg1, "XciBom" + "/" + jarg2));
    }
    public static void HACGCSimpleCustomizer_recreateBoundary(long jarg1, Object jarg2) {
    }
    public static void HACGCSimpleCustomizer_setAutoParam__SWIG_0(long jarg1, Object jarg2, String jarg3, boolean jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        EngineStore.set(jarg1, "AutoParam" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6, jarg7);
    }
    public static void HACGCSimpleCustomizer_setAutoParam__SWIG_1(long jarg1, Object jarg2, String jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        EngineStore.set(jarg1, "AutoParam" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5, jarg6);
    }
    public static boolean HACGCSimpleCustomizer_setContext(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "Context" + "/" + jarg2, jarg3);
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
        return EngineStore.asLong(EngineStore.get(jarg1, "CompatibleBusInterfaces" + "/" + jarg2 + "/" + jarg3));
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
        return EngineStore.asString(EngineStore.get(jarg1, "XGUIVersion" + "/" + jarg2));
    }
    public static boolean HACGCUtils_isClockPortEnabled(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockPortEnabled" + "/" + jarg2 + "/" + jarg3));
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
        return null;
    }
    public static void HACGPGuiParam_dump__SWIG_0(long jarg1, Object jarg2, long jarg3) {
    }
    public static void HACGPGuiParam_dump__SWIG_1(long jarg1, Object jarg2) {
    }
    public static int HACGPGuiParam_getBitStringWidth(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitStringWidth" + "/" + jarg2));
    }
    public static String HACGPGuiParam_getBitStringWidthBasedValue(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BitStringWidthBasedValue" + "/" + jarg2));
    }
    public static long HACGPGuiParam_getCOEKeyList(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "COEKeyList" + "/" + jarg2));
    }
    public static String HACGPGuiParam_getDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName" + "/" + jarg2));
    }
    public static int HACGPGuiParam_getElementType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementType" + "/" + jarg2));
    }
    public static boolean HACGPGuiParam_getEnabled(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled" + "/" + jarg2));
    }
    public static String HACGPGuiParam_getFileExtension(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileExtension" + "/" + jarg2));
    }
    public static long HACGPGuiParam_getParameterTypes(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParameterTypes" + "/" + jarg2));
    }
    public static long HACGPGuiParam_getPParameter(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PParameter" + "/" + jarg2));
    }
    public static String HACGPGuiParam_getRangeTooltip(long jarg1, Object jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeTooltip" + "/" + jarg2 + "/" + jarg3));
    }
    public static String HACGPGuiParam_getStringForWidgetType(int jarg1) {
        return "";
    }
    public static String HACGPGuiParam_getTooltip(long jarg1, Object jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip" + "/" + jarg2));
    }
    public static int HACGPGuiParam_getType(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type" + "/" + jarg2));
    }
    public static int HACGPGuiParam_getWidget(long jarg1, Object jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Widget" + "/" + jarg2));
    }
    public static int HACGPGuiParam_getWidgetTypeFromString(String jarg1) {
        return 0;
    }
    public static long HACGPGuiParam_getXMLParam(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "XMLParam" + "/" + jarg2));
    }
    public static boolean HACGPGuiParam_isBitLengthDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitLengthDisplayed" + "/" + jarg2));
    }
    public static boolean HACGPGuiParam_isLabelDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LabelDisplayed" + "/" + jarg2));
    }
    public static boolean HACGPGuiParam_isOwnedDisplayName(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OwnedDisplayName" + "/" + jarg2));
    }
    public static boolean HACGPGuiParam_isRangeLabelDisplayed(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RangeLabelDisplayed" + "/" + jarg2));
    }
    public static void HACGPGuiParam_setBitStringWidth__SWIG_0(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "BitStringWidth" + "/" + jarg2, jarg3);
    }
    public static void HACGPGuiParam_setBitStringWidth__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "BitStringWidth" + "/" + jarg2, jarg3);
    }
    public static void HACGPGuiParam_setCellLocation__SWIG_0(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5, int jarg6) {
        EngineStore.set(jarg1, "CellLocation" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5, jarg6);
    }
    public static void HACGPGuiParam_setCellLocation__SWIG_1(long jarg1, Object jarg2, int jarg3, int jarg4, int jarg5) {
        EngineStore.set(jarg1, "CellLocation" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4, jarg5);
    }
    public static void HACGPGuiParam_setCellLocation__SWIG_2(long jarg1, Object jarg2, int jarg3, int jarg4) {
        EngineStore.set(jarg1, "CellLocation" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGPGuiParam_setCOEKeyList(long jarg1, Object jarg2, long jarg3, Object jarg4) {
        EngineStore.set(jarg1, "COEKeyList" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGPGuiParam_setDisplayName(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "DisplayName" + "/" + jarg2, jarg3);
    }
    public static void HACGPGuiParam_setParameterTypes(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "ParameterTypes" + "/" + jarg2, jarg3);
    }
    public static void HACGPGuiParam_setRangeTooltip(long jarg1, Object jarg2, String jarg3, String jarg4) {
        EngineStore.set(jarg1, "RangeTooltip" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HACGPGuiParam_setTooltip(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Tooltip" + "/" + jarg2, jarg3);
    }
    public static void HACGPGuiParam_setWidget__SWIG_0(long jarg1, Object jarg2, int jarg3) {
        EngineStore.set(jarg1, "Widget" + "/" + jarg2, jarg3);
    }
    public static void HACGPGuiParam_setWidget__SWIG_1(long jarg1, Object jarg2, String jarg3) {
        EngineStore.set(jarg1, "Widget" + "/" + jarg2, jarg3);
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
}
