/*
 * Each getter reads one entry of the handle's record in EngineStore and converts it with the
 * matching asString, asLong, asInt, asDouble or asBoolean, narrowing to float where the signature
 * asks. Index, flag and string arguments become part of the key, joined by "/", so
 * PowerData_getValueA(h, 3, true) reads "ValueA/3/true". Several getters drop an argument from
 * their key, so PowerData_getClockRate__2 answers the one stored "ClockRate" whatever its second
 * argument is. Setters such as PowerData_setTitle, and the apply, fill and refresh calls, have
 * empty bodies, and list calls such as PowerData_listNames return new empty arrays.
 */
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

    public static void PowerData_setTitle(long jarg1, String jarg2) {
    }
    public static String PowerData_getTitle(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static void PowerData_reset(long jarg1) {
    }
    public static boolean PowerData_isSupported(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported" + "/" + jarg2));
    }
    public static String[] PowerData_listNames(long jarg1) {
        return new String[0];
    }
    public static float PowerData_getFloatValue(long jarg1, String jarg2, int jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "FloatValue" + "/" + jarg2 + "/" + jarg3));
    }
    public static float PowerData_getPowerOf(long jarg1, long jarg2, int jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PowerOf" + "/" + jarg3));
    }
    public static boolean PowerData_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean PowerData_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static String PowerData_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static float PowerData_getRowPower(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RowPower" + "/" + jarg2));
    }
    public static float PowerData_getComponentPower(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ComponentPower"));
    }
    public static void PowerData_refresh(long jarg1) {
    }
    public static String PowerData_describeComponent(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "describeComponent"));
    }
    public static boolean PowerData_isComponentActive(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ComponentActive"));
    }
    public static float PowerData_getComponentRate(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ComponentRate"));
    }
    public static String PowerData_getIcon(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Icon" + "/" + jarg2));
    }
    public static String PowerData_getColumnName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ColumnName" + "/" + jarg2));
    }
    public static String PowerData_getRowName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RowName" + "/" + jarg2));
    }
    public static int PowerData_findSetting(long jarg1, String jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "findSetting" + "/" + jarg2));
    }
    public static int PowerData_getSettingCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SettingCount"));
    }
    public static int PowerData_getIntSetting(long jarg1, boolean jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IntSetting" + "/" + jarg2));
    }
    public static float PowerData_getMinPower(long jarg1, boolean jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MinPower" + "/" + jarg2));
    }
    public static float PowerData_getMaxPower(long jarg1, boolean jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MaxPower" + "/" + jarg2));
    }
    public static boolean PowerData_isTotalShown(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TotalShown" + "/" + jarg2));
    }
    public static boolean PowerData_isDeltaShown(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DeltaShown" + "/" + jarg2));
    }
    public static float PowerData_getScale(long jarg1, boolean jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Scale" + "/" + jarg2));
    }
    public static String PowerData_getUnitA(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "UnitA" + "/" + jarg2));
    }
    public static String PowerData_getUnitB(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "UnitB" + "/" + jarg2));
    }
    public static String PowerData_getUnitC(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "UnitC" + "/" + jarg2));
    }
    public static float PowerData_getTotalA(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TotalA"));
    }
    public static float PowerData_getTotalB(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TotalB"));
    }
    public static float PowerData_getTotalC(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TotalC"));
    }
    public static float PowerData_getTotalD(long jarg1, boolean jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TotalD" + "/" + jarg2));
    }
    public static String PowerData_getNameA(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NameA" + "/" + jarg2));
    }
    public static String PowerData_getNameB(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NameB" + "/" + jarg2));
    }
    public static String PowerData_getDefaultA(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultA"));
    }
    public static String PowerData_getDefaultB(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultB"));
    }
    public static String PowerData_getDefaultC(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultC"));
    }
    public static boolean PowerData_isFlagA(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagA"));
    }
    public static boolean PowerData_isFlagB(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagB"));
    }
    public static boolean PowerData_isFlagC(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagC"));
    }
    public static String PowerData_getTextA(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "TextA" + "/" + jarg2));
    }
    public static String PowerData_getTextB(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "TextB" + "/" + jarg2));
    }
    public static String PowerData_getTextC(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "TextC" + "/" + jarg2));
    }
    public static boolean PowerData_isFlagD(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagD"));
    }
    public static boolean PowerData_isFlagE(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagE"));
    }
    public static boolean PowerData_isFlagF(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagF"));
    }
    public static int PowerData_getCountA(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CountA"));
    }
    public static int PowerData_getCountB(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CountB"));
    }
    public static String PowerData_getHeaderA(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HeaderA" + "/" + jarg2));
    }
    public static String PowerData_getHeaderB(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HeaderB" + "/" + jarg2));
    }
    public static String PowerData_getHeaderC(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HeaderC" + "/" + jarg2));
    }
    public static int PowerData_getCountC(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CountC"));
    }
    public static String PowerData_getHeaderD(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HeaderD" + "/" + jarg2));
    }
    public static float PowerData_getValueA(long jarg1, int jarg2, boolean jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ValueA" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean PowerData_isCellFlag(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CellFlag" + "/" + jarg2));
    }
    public static float PowerData_getCellA(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CellA" + "/" + jarg2));
    }
    public static float PowerData_getCellB(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CellB" + "/" + jarg2));
    }
    public static float PowerData_getCellC(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CellC" + "/" + jarg2));
    }
    public static float PowerData_getCellD(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CellD" + "/" + jarg2));
    }
    public static float PowerData_getCellE(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CellE" + "/" + jarg2));
    }
    public static int PowerData_getIndexA(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IndexA" + "/" + jarg2 + "/" + jarg3));
    }
    public static void PowerData_applyLabel(long jarg1, long jarg2, String jarg3, float jarg4) {
    }
    public static void PowerData_setFlag(long jarg1, boolean jarg2) {
    }
    public static String PowerData_getCaption(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Caption"));
    }
    public static String PowerData_getLabelA(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LabelA" + "/" + jarg2));
    }
    public static String PowerData_getLabelB(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LabelB" + "/" + jarg2));
    }
    public static String PowerData_getLabelC(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LabelC" + "/" + jarg2));
    }
    public static float PowerData_getRateA(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RateA" + "/" + jarg2));
    }
    public static float PowerData_getRateB(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RateB" + "/" + jarg2));
    }
    public static float PowerData_getRateC(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RateC" + "/" + jarg2));
    }
    public static String PowerData_getIconA(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IconA" + "/" + jarg2));
    }
    public static int PowerData_getIndexB(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IndexB" + "/" + jarg2));
    }
    public static int[] PowerData_listEntries(long jarg1) {
        return new int[0];
    }
    public static void PowerData_applyScale(long jarg1, long jarg2, int jarg3, float jarg4) {
    }
    public static String PowerData_getLabelD(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LabelD" + "/" + jarg2));
    }
    public static boolean PowerData_isCellA(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CellA" + "/" + jarg2));
    }
    public static boolean PowerData_isCellB(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CellB" + "/" + jarg2));
    }
    public static float PowerData_getRateD(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RateD" + "/" + jarg2));
    }
    public static float PowerData_getRateE(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RateE" + "/" + jarg2));
    }
    public static void PowerData_fillRow(long jarg1, long jarg2, int jarg3) {
    }
    public static void PowerData_fillColumn(long jarg1, long jarg2, int jarg3) {
    }
    public static String PowerData_getLabelE(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LabelE" + "/" + jarg2));
    }
    public static float PowerData_getValueB(long jarg1, int jarg2, boolean jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ValueB" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PowerData_getTextD(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "TextD" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PowerData_getValueC(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueC" + "/" + jarg2 + "/" + jarg3));
    }
    public static int PowerData_getIndexC(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IndexC" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PowerData_getIconB(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IconB" + "/" + jarg2));
    }
    public static int[] PowerData_listGroups(long jarg1) {
        return new int[0];
    }
    public static int[] PowerData_listSources(long jarg1) {
        return new int[0];
    }
    public static void PowerData_applyTitle(long jarg1, long jarg2, int jarg3, String jarg4) {
    }
    public static void PowerData_applyAmount(long jarg1, long jarg2, int jarg3, float jarg4) {
    }
    public static long PowerData_getTupleVector(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TupleVector"));
    }
    public static float PowerData_getBudgetPower(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "BudgetPower" + "/" + jarg2));
    }
    public static int PowerData_getCategoryIndex(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CategoryIndex" + "/" + jarg2 + "/" + jarg3));
    }
    public static float PowerData_getDynamicPower(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "DynamicPower" + "/" + jarg2));
    }
    public static String PowerData_getPowerUnit(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PowerUnit" + "/" + jarg2));
    }
    public static float PowerData_getStaticPower(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticPower" + "/" + jarg2));
    }
    public static int PowerData_getSupplyCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SupplyCount"));
    }
    public static String PowerData_getSupplyName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SupplyName" + "/" + jarg2));
    }
    public static String PowerData_getTreePowerUnit(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "TreePowerUnit" + "/" + jarg2));
    }
    public static String PowerData_getValueUnit(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueUnit" + "/" + jarg2));
    }
    public static float PowerData_getVoltage(long jarg1, int jarg2, boolean jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Voltage" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PowerData_getVoltageUnit(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "VoltageUnit" + "/" + jarg2));
    }
    public static boolean PowerData_hasEnabledSupply(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EnabledSupply"));
    }
    public static boolean PowerData_isAltFormat(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AltFormat"));
    }
    public static boolean PowerData_isPowerFractional(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PowerFractional"));
    }
    public static boolean PowerData_isSiPrefixUsed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SiPrefixUsed"));
    }
    public static boolean PowerData_isSupplyEnabled(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SupplyEnabled" + "/" + jarg2));
    }
    public static boolean PowerData_isVoltageFractional(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VoltageFractional"));
    }
    public static void PowerData_prepareRows(long jarg1, boolean jarg2) {
    }
    public static int PowerData_getWidthA(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WidthA"));
    }
    public static int PowerData_getWidthB(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WidthB"));
    }
    public static int PowerData_getOffsetA(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OffsetA"));
    }
    public static int PowerData_getOffsetB(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OffsetB"));
    }
    public static int[] PowerData_getIndexesA(long jarg1) {
        return new int[0];
    }
    public static int PowerData_getSlotA(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotA"));
    }
    public static int PowerData_getSlotB(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotB"));
    }
    public static int PowerData_getSlotC(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotC"));
    }
    public static int PowerData_getSlotD(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotD"));
    }
    public static int PowerData_getSlotE(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotE"));
    }
    public static int PowerData_getSlotF(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotF"));
    }
    public static int PowerData_getSlotG(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotG"));
    }
    public static int PowerData_getSlotH(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotH"));
    }
    public static int PowerData_getSlotI(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotI"));
    }
    public static int PowerData_getSlotJ(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotJ"));
    }
    public static int[] PowerData_getIndexesB(long jarg1) {
        return new int[0];
    }
    public static int PowerData_getSlotK(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotK"));
    }
    public static int PowerData_getSlotL(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotL"));
    }
    public static int PowerData_getSlotM(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotM"));
    }
    public static int PowerData_getSlotN(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotN"));
    }
    public static int PowerData_getSlotO(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotO"));
    }
    public static int PowerData_getSlotP(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotP"));
    }
    public static int[] PowerData_getIndexesC(long jarg1) {
        return new int[0];
    }
    public static int[] PowerData_getIndexesD(long jarg1) {
        return new int[0];
    }
    public static boolean PowerData_isBlockA(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockA" + "/" + jarg2));
    }
    public static boolean PowerData_isBlockB(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockB" + "/" + jarg2));
    }
    public static int PowerData_getTotal(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Total"));
    }
    public static int PowerData_getBlockColor(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BlockColor" + "/" + jarg2));
    }
    public static boolean PowerData_isBlockC(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockC" + "/" + jarg2));
    }
    public static boolean PowerData_isBlockD(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockD" + "/" + jarg2));
    }
    public static int PowerData_getBlockCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BlockCount" + "/" + jarg2));
    }
    public static boolean PowerData_isBlockE(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockE" + "/" + jarg2));
    }
    public static boolean PowerData_isBlockF(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockF" + "/" + jarg2));
    }
    public static int[] PowerData_getIndexesE(long jarg1) {
        return new int[0];
    }
    public static boolean PowerData_isBlockG(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockG" + "/" + jarg2));
    }
    public static boolean PowerData_isBlockH(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockH" + "/" + jarg2));
    }
    public static boolean PowerData_isBlockI(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockI" + "/" + jarg2));
    }
    public static int[] PowerData_getIndexesF(long jarg1) {
        return new int[0];
    }
    public static boolean PowerData_isGrouped(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Grouped" + "/" + jarg2));
    }
    public static boolean PowerData_isHidden(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden" + "/" + jarg2));
    }
    public static boolean PowerData_isMultiColumn(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MultiColumn" + "/" + jarg2));
    }
    public static String PowerData_describe(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "describe"));
    }
    public static int PowerData_getActivityGroup(long jarg1, long[] jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ActivityGroup"));
    }
    public static int PowerData_getActivityGroup__2(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ActivityGroup"));
    }
    public static int PowerData_getActivityGroup__3(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ActivityGroup"));
    }
    public static int PowerData_getActivityGroup__4(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ActivityGroup"));
    }
    public static String PowerData_getCharacterization(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Characterization"));
    }
    public static int PowerData_getClockGroup(long jarg1, long[] jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockGroup"));
    }
    public static int PowerData_getClockGroup__2(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockGroup"));
    }
    public static int PowerData_getClockGroup__3(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockGroup"));
    }
    public static int PowerData_getClockGroup__4(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockGroup"));
    }
    public static float PowerData_getClockRate(long jarg1, long[] jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockRate"));
    }
    public static float PowerData_getClockRate__2(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockRate"));
    }
    public static float PowerData_getClockRate__3(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockRate"));
    }
    public static float PowerData_getClockRate__4(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockRate"));
    }
    public static long PowerData_getColumn(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Column" + "/" + jarg2));
    }
    public static float PowerData_getDesignPowerBudget(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "DesignPowerBudget"));
    }
    public static String[] PowerData_getDriverClocks(long jarg1, long jarg2) {
        return new String[0];
    }
    public static String PowerData_getEnvSettingName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EnvSettingName" + "/" + jarg2));
    }
    public static float PowerData_getFpgaPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "FpgaPower"));
    }
    public static int PowerData_getGroupIndex(long jarg1, long jarg2, String jarg3, boolean jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupIndex" + "/" + jarg3 + "/" + jarg4));
    }
    public static float PowerData_getHbmPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "HbmPower"));
    }
    public static long PowerData_getInputBits(long jarg1, long[] jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InputBits"));
    }
    public static long PowerData_getInstanceInfo(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InstanceInfo"));
    }
    public static float PowerData_getLimit(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Limit"));
    }
    public static int PowerData_getLoadCategory(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LoadCategory" + "/" + jarg2));
    }
    public static String[] PowerData_getLoadClocks(long jarg1, long jarg2) {
        return new String[0];
    }
    public static String PowerData_getLoadIcon(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LoadIcon" + "/" + jarg2));
    }
    public static long PowerData_getLoadInfo(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LoadInfo"));
    }
    public static String PowerData_getLoadLabel(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LoadLabel" + "/" + jarg2));
    }
    public static float PowerData_getLoadPercent(long jarg1, boolean jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "LoadPercent" + "/" + jarg2));
    }
    public static String PowerData_getLoadUnits(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LoadUnits" + "/" + jarg2));
    }
    public static float PowerData_getLoadValue(long jarg1, boolean jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "LoadValue" + "/" + jarg2));
    }
    public static float PowerData_getMaxFor(long jarg1, int jarg2, String jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MaxFor" + "/" + jarg2 + "/" + jarg3));
    }
    public static float PowerData_getMinFor(long jarg1, int jarg2, String jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MinFor" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PowerData_getModelName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ModelName"));
    }
    public static int PowerData_getNetColor(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NetColor"));
    }
    public static int PowerData_getOptionCategory(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OptionCategory" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PowerData_getOptionIcon(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OptionIcon" + "/" + jarg2));
    }
    public static String PowerData_getOptionLabel(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OptionLabel" + "/" + jarg2));
    }
    public static String PowerData_getOptionUnits(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OptionUnits" + "/" + jarg2));
    }
    public static String PowerData_getOptionValue(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "OptionValue" + "/" + jarg2 + "/" + jarg3));
    }
    public static double PowerData_getProbability(long jarg1, long jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Probability"));
    }
    public static String PowerData_getResetSelection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResetSelection"));
    }
    public static String PowerData_getResultsName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResultsName"));
    }
    public static String PowerData_getSettingName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SettingName" + "/" + jarg2));
    }
    public static float PowerData_getStaticProbability(long jarg1, long[] jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticProbability"));
    }
    public static float PowerData_getStaticProbability__2(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticProbability"));
    }
    public static float PowerData_getStaticProbability__3(long jarg1, long jarg2, String jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticProbability" + "/" + jarg3));
    }
    public static float PowerData_getStaticProbability__4(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticProbability"));
    }
    public static float PowerData_getStaticProbability__5(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticProbability"));
    }
    public static int PowerData_getStatus(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Status"));
    }
    public static float PowerData_getToggleRate(long jarg1, long[] jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ToggleRate"));
    }
    public static float PowerData_getToggleRate__2(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ToggleRate"));
    }
    public static float PowerData_getToggleRate__3(long jarg1, long jarg2, String jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ToggleRate" + "/" + jarg3));
    }
    public static float PowerData_getToggleRate__4(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ToggleRate"));
    }
    public static float PowerData_getToggleRate__5(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ToggleRate"));
    }
    public static boolean PowerData_hasActivity(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Activity"));
    }
    public static boolean PowerData_hasActivity__2(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Activity"));
    }
    public static boolean PowerData_hasVoltageId(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VoltageId"));
    }
    public static boolean PowerData_isClockNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockNet"));
    }
    public static boolean PowerData_isJunctionExceeded(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "JunctionExceeded" + "/" + jarg2));
    }
    public static boolean PowerData_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static boolean PowerData_isLoaded__2(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded" + "/" + jarg2));
    }
    public static boolean PowerData_isPartSupported(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartSupported"));
    }
    public static boolean PowerData_isPropertyFixed(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PropertyFixed" + "/" + jarg3));
    }
    public static boolean PowerData_isRunPending(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RunPending"));
    }
    public static boolean PowerData_isSupported__2(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported"));
    }
    public static boolean PowerData_isTextEnvSetting(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TextEnvSetting" + "/" + jarg2));
    }
    public static boolean PowerData_isVoltageIdUsed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VoltageIdUsed"));
    }
    public static String PowerData_resolvePath(long jarg1, String jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "resolvePath" + "/" + jarg2 + "/" + jarg3));
    }
    public static void PowerData_setDefaultValue(long jarg1, long jarg2, int jarg3, float jarg4) {
    }
    public static void PowerData_setEnvSetting(long jarg1, long jarg2, int jarg3, String jarg4) {
    }
    public static void PowerData_setMissingCells(long jarg1, boolean jarg2) {
    }
    public static void PowerData_setOutputPath(long jarg1, String jarg2) {
    }
    public static void PowerData_setResetActivity(long jarg1, long jarg2, boolean jarg3) {
    }
    public static void PowerData_setSetting(long jarg1, long jarg2, int jarg3, float jarg4) {
    }
    public static void PowerData_setSupplyMode(long jarg1, boolean jarg2) {
    }
    public static void PowerData_setSwitchingActivity(long jarg1, long jarg2, String jarg3, float jarg4, float jarg5) {
    }
    public static void PowerData_setToggleRate(long jarg1, long jarg2, String jarg3, float jarg4, float jarg5) {
    }
    public static void PowerData_setVoltage(long jarg1, long jarg2, String jarg3, float jarg4) {
    }
    public static void PowerData_unload(long jarg1) {
    }
    public static void PowerData_writeTo(long jarg1, String jarg2) {
    }
    public static long new_PowerData(long jarg1) {
        return EngineStore.create("PowerData");
    }
    public static float PowerData_getDefaultRate(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "DefaultRate/" + jarg2));
    }
    public static int PowerData_getSettingColor(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SettingColor/" + jarg2));
    }
    public static String PowerData_getSettingKey(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SettingKey/" + jarg2));
    }
    public static String PowerData_getOptionKey(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OptionKey/" + jarg2));
    }
    public static int get_PowerData_PT_PS7() {
        return 0;
    }
    public static int get_PowerData_PT_PS7_PROCESSOR() {
        return 1;
    }
    public static int get_PowerData_PS7() {
        return 0;
    }
    public static int get_PowerData_PS7_PROCESSOR() {
        return 1;
    }

    public static String PowerActivityData_describe(long jarg1, long jarg2, float jarg3, float jarg4) {
        return "";
    }
    public static long[] PowerActivityData_getNets(long jarg1) {
        return new long[0];
    }
    public static float PowerActivityData_getStaticProb(long jarg1, long jarg2) {
        return 0.0f;
    }
    public static float PowerActivityData_getToggleRate(long jarg1, long jarg2) {
        return 0.0f;
    }
    public static int PowerInstanceInfo_getInstanceCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InstanceCount"));
    }
    public static int PowerInstanceInfo_getLeafCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LeafCount"));
    }
    public static int PowerInstanceInfo_getOffsetA(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OffsetA"));
    }
    public static int PowerInstanceInfo_getOffsetB(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OffsetB"));
    }
    public static String PowerModel_getConfidence(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Confidence" + "/" + jarg2));
    }
    public static int PowerModel_getFanout(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Fanout" + "/" + jarg2));
    }
    public static String PowerModel_getFanoutTypes(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FanoutTypes" + "/" + jarg2));
    }
    public static String PowerModel_getPolarity(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Polarity" + "/" + jarg2));
    }
    public static long new_PowerActivityData(long jarg1) {
        return EngineStore.create("PowerActivityData");
    }

    public static long PowerReportData_getReport(String jarg1) {
        return 0;
    }
    public static float PowerReportData_getBramPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "BramPower"));
    }
    public static float PowerReportData_getBramPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "BramPowerPercent"));
    }
    public static String PowerReportData_getCharacterizationDataDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CharacterizationDataDetails"));
    }
    public static String PowerReportData_getCharacterizationDataLevel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CharacterizationDataLevel"));
    }
    public static String PowerReportData_getClockActivityDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockActivityDetails"));
    }
    public static String PowerReportData_getClockActivityLevel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockActivityLevel"));
    }
    public static float PowerReportData_getClockPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockPower"));
    }
    public static float PowerReportData_getClockPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockPowerPercent"));
    }
    public static String PowerReportData_getConfidenceLevel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConfidenceLevel"));
    }
    public static String PowerReportData_getDesignStateDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DesignStateDetails"));
    }
    public static String PowerReportData_getDesignStateLevel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DesignStateLevel"));
    }
    public static float PowerReportData_getDspPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "DspPower"));
    }
    public static float PowerReportData_getDspPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "DspPowerPercent"));
    }
    public static float PowerReportData_getDynamicPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "DynamicPower"));
    }
    public static float PowerReportData_getDynamicPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "DynamicPowerPercent"));
    }
    public static float PowerReportData_getEffectiveThetaJa(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "EffectiveThetaJa"));
    }
    public static float PowerReportData_getGthPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GthPower"));
    }
    public static float PowerReportData_getGthPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GthPowerPercent"));
    }
    public static float PowerReportData_getGtpPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GtpPower"));
    }
    public static float PowerReportData_getGtpPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GtpPowerPercent"));
    }
    public static float PowerReportData_getGtxPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GtxPower"));
    }
    public static float PowerReportData_getGtxPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GtxPowerPercent"));
    }
    public static float PowerReportData_getGtzPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GtzPower"));
    }
    public static float PowerReportData_getGtzPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "GtzPowerPercent"));
    }
    public static String PowerReportData_getInternalActivityDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InternalActivityDetails"));
    }
    public static String PowerReportData_getInternalActivityLevel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InternalActivityLevel"));
    }
    public static String PowerReportData_getIoActivityDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IoActivityDetails"));
    }
    public static String PowerReportData_getIoActivityLevel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IoActivityLevel"));
    }
    public static float PowerReportData_getIoPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "IoPower"));
    }
    public static float PowerReportData_getIoPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "IoPowerPercent"));
    }
    public static float PowerReportData_getJunctionTemperature(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "JunctionTemperature"));
    }
    public static float PowerReportData_getLogicPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "LogicPower"));
    }
    public static float PowerReportData_getLogicPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "LogicPowerPercent"));
    }
    public static float PowerReportData_getMmcmPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MmcmPower"));
    }
    public static float PowerReportData_getMmcmPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MmcmPowerPercent"));
    }
    public static float PowerReportData_getOffChipPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "OffChipPower"));
    }
    public static float PowerReportData_getPciePower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PciePower"));
    }
    public static float PowerReportData_getPciePowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PciePowerPercent"));
    }
    public static float PowerReportData_getPhaserPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PhaserPower"));
    }
    public static float PowerReportData_getPhaserPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PhaserPowerPercent"));
    }
    public static float PowerReportData_getPlStaticPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PlStaticPower"));
    }
    public static float PowerReportData_getPlStaticPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PlStaticPowerPercent"));
    }
    public static float PowerReportData_getPllPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PllPower"));
    }
    public static float PowerReportData_getPllPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PllPowerPercent"));
    }
    public static float PowerReportData_getPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Power"));
    }
    public static float PowerReportData_getPowerMargin(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PowerMargin"));
    }
    public static String PowerReportData_getPowerUnit(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PowerUnit"));
    }
    public static float PowerReportData_getPs7Power(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Ps7Power"));
    }
    public static float PowerReportData_getPs7PowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Ps7PowerPercent"));
    }
    public static float PowerReportData_getPsPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PsPower"));
    }
    public static float PowerReportData_getPsPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PsPowerPercent"));
    }
    public static float PowerReportData_getPsStaticPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PsStaticPower"));
    }
    public static float PowerReportData_getPsStaticPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PsStaticPowerPercent"));
    }
    public static float PowerReportData_getSignalPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "SignalPower"));
    }
    public static float PowerReportData_getSignalPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "SignalPowerPercent"));
    }
    public static float PowerReportData_getStaticPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticPower"));
    }
    public static float PowerReportData_getStaticPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "StaticPowerPercent"));
    }
    public static float PowerReportData_getThermalMargin(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ThermalMargin"));
    }
    public static float PowerReportData_getTotalOnChipPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TotalOnChipPower"));
    }
    public static float PowerReportData_getTransceiverPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TransceiverPower"));
    }
    public static float PowerReportData_getTransceiverPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TransceiverPowerPercent"));
    }
    public static float PowerReportData_getXadcPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "XadcPower"));
    }
    public static float PowerReportData_getXadcPowerPercent(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "XadcPowerPercent"));
    }
    public static boolean PowerReportData_isJunctionTemperatureHighlighted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "JunctionTemperatureHighlighted"));
    }
    public static boolean PowerReportData_isMaxJunctionTemperatureExceeded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MaxJunctionTemperatureExceeded"));
    }
    public static boolean PowerReportData_isThetaJaHighlighted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ThetaJaHighlighted"));
    }
    public static int[] PowerData_getFilteredColumns(long jarg1) {
        return new int[0];
    }
}
