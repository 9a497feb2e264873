/*
 * Getters read the EngineStore property named after the method without its get, is or has prefix,
 * with each argument appended after a slash, so IOStandard_getAttrDefault(h, "X", 1, 2) reads
 * "AttrDefault/X/1/2". Enum getters return fixed numbers that PackageBank_getBankType,
 * PackagePin_getType and the like are compared against, so a test should store those same numbers.
 * Only OptionalDrvStrength has a setter; the other Optional values are read from a "value" entry
 * that must be stored directly.
 */
package ui.data.device;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class pkg
{
    /**
     * Does nothing here, as does getTclAnyForPackagePin, so the output argument keeps whatever the
     * caller put in it.
     */
    public static void getTclAnyForPackageBank(long jarg1, long jarg2) {
    }

    public static String DevicePackage_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean DevicePackage_isShadowed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Shadowed"));
    }

    public static void delete_DiffTermAdvTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean DiffTermAdvTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int DiffTermAdvTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    public static void delete_DriveSpec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_DriveSpec(long jarg1, long jarg2) {
        return EngineStore.create("DriveSpec");
    }

    public static void delete_EqualizationTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean EqualizationTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int EqualizationTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    public static long IOStandard_createDrvStrengthIter__SWIG_0(long jarg1) {
        return EngineStore.iter(jarg1, "DrvStrength");
    }
    /**
     * The overload with a second argument gives handle 0 here rather than an iterator, while the
     * one-argument overload walks the pushed "DrvStrength" entries.
     */
    public static long IOStandard_createDrvStrengthIter__SWIG_1(long jarg1, long jarg2) {
        return 0L;
    }
    public static long IOStandard_createSlewTypeIter(long jarg1) {
        return EngineStore.iter(jarg1, "SlewType");
    }
    /**
     * Always 0 here, even when "DrvStrength" entries were pushed and createDrvStrengthIter walks
     * them, so a loop bounded by this count skips values an iterator would return.
     */
    public static int IOStandard_drvStrengthCount(long jarg1) {
        return 0;
    }
    public static String IOStandard_getAttrDefault(long jarg1, String jarg2, int jarg3, int jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "AttrDefault" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static int IOStandard_getDefaultDrvStrength(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DefaultDrvStrength"));
    }
    public static int IOStandard_getDefaultSlewType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DefaultSlewType"));
    }
    public static String IOStandard_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static float IOStandard_getVcc(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Vcc" + "/" + jarg2));
    }
    public static float IOStandard_getVccAux(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "VccAux"));
    }
    public static float IOStandard_getVRef(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "VRef"));
    }
    /**
     * All of the has checks from here to IOStandard_hasVRef answer false whatever was stored, so
     * code that tests them before calling getVcc, getVccAux or getVRef never reads the stored
     * voltages.
     */
    public static boolean IOStandard_hasDefaultDrvStrength(long jarg1) {
        return false;
    }
    public static boolean IOStandard_hasDrvStrength(long jarg1, int jarg2) {
        return false;
    }
    public static boolean IOStandard_hasSlewType(long jarg1, Object jarg2) {
        return false;
    }
    public static boolean IOStandard_hasVcc(long jarg1, int jarg2) {
        return false;
    }
    public static boolean IOStandard_hasVccAux(long jarg1) {
        return false;
    }
    public static boolean IOStandard_hasVRef(long jarg1) {
        return false;
    }
    public static boolean IOStandard_isDiff(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Diff"));
    }
    public static boolean IOStandard_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean IOStandard_isPseudoDiff(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PseudoDiff"));
    }
    /**
     * Always 0, although createSlewTypeIter walks the pushed "SlewType" entries; supportsSlewType
     * below is likewise always false.
     */
    public static int IOStandard_slewTypeCount(long jarg1) {
        return 0;
    }
    public static boolean IOStandard_supportsSlewType(long jarg1) {
        return false;
    }

    public static void delete_LvdsPreEmphasisTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean LvdsPreEmphasisTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int LvdsPreEmphasisTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    public static void delete_OdtTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean OdtTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int OdtTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    /**
     * False even when both handles are the same, so a term never compares equal to itself here.
     */
    public static boolean OffChipTerm_equals(long jarg1, long jarg2) {
        return false;
    }
    public static String OffChipTerm_getImageName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ImageName"));
    }
    public static String OffChipTerm_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean OffChipTerm_isNull(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Null"));
    }

    /**
     * Gives handle 0 here rather than the engine's "none" term, so code comparing a term against
     * it compares against 0.
     */
    public static long get_OffChipTermMgr_noneOCTerm(long jarg1) {
        return 0L;
    }
    public static long OffChipTermMgr_getDefaultOCTerm(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultOCTerm" + "/" + jarg2 + "/" + jarg3));
    }
    /**
     * Gives handle 0 here rather than a manager, so OffChipTermMgr calls made on its result all
     * receive 0 as their first argument.
     */
    public static long OffChipTermMgr_getGlobal() {
        return 0L;
    }
    /**
     * The output list is left untouched, so no off-chip terms are added.
     */
    public static void OffChipTermMgr_getOCTerms(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static boolean OffChipTermMgr_supportsArch(long jarg1) {
        return false;
    }

    public static void delete_OffsetCntrlTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean OffsetCntrlTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int OffsetCntrlTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    public static void delete_OptionalDiffTermAdv(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int OptionalDiffTermAdv_get(long jarg1) {
        return 0;
    }
    /**
     * The six Optional types DiffTermAdv, Equalization, LvdsPreEmphasis, Odt, OffsetCntrl and
     * OutputImpedance always look empty here, with get_ptr giving 0 and get giving 0, unlike
     * OptionalPreEmphasis, OptionalDataRate, OptionalDelayValue and OptionalVoh further down,
     * which report a stored "value".
     */
    public static int OptionalDiffTermAdv_get_ptr(long jarg1) {
        return 0;
    }

    public static void delete_OptionalEqualization(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int OptionalEqualization_get(long jarg1) {
        return 0;
    }
    public static long OptionalEqualization_get_ptr(long jarg1) {
        return 0L;
    }

    public static void delete_OptionalLvdsPreEmphasis(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int OptionalLvdsPreEmphasis_get(long jarg1) {
        return 0;
    }
    public static long OptionalLvdsPreEmphasis_get_ptr(long jarg1) {
        return 0L;
    }

    public static void delete_OptionalOdt(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int OptionalOdt_get(long jarg1) {
        return 0;
    }
    public static long OptionalOdt_get_ptr(long jarg1) {
        return 0L;
    }

    public static void delete_OptionalOffsetCntrl(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int OptionalOffsetCntrl_get(long jarg1) {
        return 0;
    }
    public static long OptionalOffsetCntrl_get_ptr(long jarg1) {
        return 0L;
    }

    public static void delete_OptionalOutputImpedance(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int OptionalOutputImpedance_get(long jarg1) {
        return 0;
    }
    public static long OptionalOutputImpedance_get_ptr(long jarg1) {
        return 0L;
    }

    public static void delete_OutputImpedanceTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean OutputImpedanceTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int OutputImpedanceTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }

    public static int get_PackageBank_BT_ADC() {
        return 9;
    }
    public static int get_PackageBank_BT_DAC() {
        return 10;
    }
    public static int get_PackageBank_BT_HIGH_DENSITY() {
        return 2;
    }
    public static int get_PackageBank_BT_HIGH_PERFORMANCE() {
        return 0;
    }
    public static int get_PackageBank_BT_HIGH_RANGE() {
        return 1;
    }
    public static int get_PackageBank_BT_MGT() {
        return 7;
    }
    public static int get_PackageBank_BT_NO_USER_IO() {
        return 5;
    }
    public static int get_PackageBank_BT_NONE() {
        return 11;
    }
    public static int get_PackageBank_BT_OTHER() {
        return 6;
    }
    public static int get_PackageBank_BT_PSS() {
        return 8;
    }
    public static int get_PackageBank_BT_X5IO() {
        return 4;
    }
    public static int get_PackageBank_BT_XP() {
        return 3;
    }
    public static long PackageBank_createGroupIter(long jarg1) {
        return EngineStore.iter(jarg1, "Group");
    }
    public static long PackageBank_createPinIter(long jarg1) {
        return EngineStore.iter(jarg1, "Pin");
    }
    public static int PackageBank_getBankType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BankType"));
    }
    public static int PackageBank_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    /**
     * Always 0 here, although createPinIter walks the pushed "Pin" entries, so a count-based loop
     * sees no pins an iterator would return.
     */
    public static int PackageBank_pinCount(long jarg1) {
        return 0;
    }

    public static int get_PackageTypes_DPT_NEG() {
        return 46;
    }
    public static int get_PackageTypes_DPT_NONE() {
        return 44;
    }
    public static int get_PackageTypes_DPT_POS() {
        return 45;
    }
    public static int get_PackageTypes_DTA_TERM_100() {
        return 47;
    }
    public static int get_PackageTypes_DTA_TERM_NONE() {
        return 48;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL0() {
        return 6;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL0_DC_BIAS() {
        return 15;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL1() {
        return 7;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL1_DC_BIAS() {
        return 16;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL2() {
        return 8;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL2_DC_BIAS() {
        return 17;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL3() {
        return 9;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL3_DC_BIAS() {
        return 18;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL4() {
        return 10;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL4_DC_BIAS() {
        return 19;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL5() {
        return 11;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL6() {
        return 12;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL7() {
        return 13;
    }
    public static int get_PackageTypes_EQU_EQ_LEVEL8() {
        return 14;
    }
    public static int get_PackageTypes_EQU_EQ_NONE() {
        return 20;
    }
    public static int get_PackageTypes_IOST_DIFFERENTIAL() {
        return 50;
    }
    public static int get_PackageTypes_IOST_SINGLE() {
        return 49;
    }
    public static int get_PackageTypes_IOST_UNKNOWN() {
        return 51;
    }
    public static int get_PackageTypes_ITT_NONE() {
        return 26;
    }
    public static int get_PackageTypes_ITT_UNTUNED_SPLIT_25() {
        return 21;
    }
    public static int get_PackageTypes_ITT_UNTUNED_SPLIT_40() {
        return 22;
    }
    public static int get_PackageTypes_ITT_UNTUNED_SPLIT_50() {
        return 23;
    }
    public static int get_PackageTypes_ITT_UNTUNED_SPLIT_60() {
        return 24;
    }
    public static int get_PackageTypes_ITT_UNTUNED_SPLIT_75() {
        return 25;
    }
    public static int get_PackageTypes_LPE_FALSE() {
        return 28;
    }
    public static int get_PackageTypes_LPE_TRUE() {
        return 27;
    }
    public static int get_PackageTypes_OC_CNTRL_NONE() {
        return 39;
    }
    public static int get_PackageTypes_OC_FABRIC() {
        return 35;
    }
    public static int get_PackageTypes_OC_INTERNAL_CAL() {
        return 37;
    }
    public static int get_PackageTypes_OC_MEM_CNTRL() {
        return 36;
    }
    public static int get_PackageTypes_OC_RIU_CNTRL() {
        return 38;
    }
    public static int get_PackageTypes_ODT_RTT_120() {
        return 32;
    }
    public static int get_PackageTypes_ODT_RTT_240() {
        return 33;
    }
    public static int get_PackageTypes_ODT_RTT_40() {
        return 29;
    }
    public static int get_PackageTypes_ODT_RTT_48() {
        return 30;
    }
    public static int get_PackageTypes_ODT_RTT_60() {
        return 31;
    }
    public static int get_PackageTypes_ODT_RTT_NONE() {
        return 34;
    }
    public static int get_PackageTypes_OI_RDRV_40_40() {
        return 40;
    }
    public static int get_PackageTypes_OI_RDRV_48_48() {
        return 41;
    }
    public static int get_PackageTypes_OI_RDRV_60_60() {
        return 42;
    }
    public static int get_PackageTypes_OI_RDRV_NONE_NONE() {
        return 43;
    }
    public static int get_PackageTypes_TT_INOUT() {
        return 3;
    }
    public static int get_PackageTypes_TT_INPUT() {
        return 1;
    }
    public static int get_PackageTypes_TT_INTERNAL() {
        return 5;
    }
    public static int get_PackageTypes_TT_MIXED_BUS() {
        return 4;
    }
    public static int get_PackageTypes_TT_OUTPUT() {
        return 2;
    }
    public static int get_PackageTypes_TT_UNKNOWN_TERM_TYPE() {
        return 0;
    }
    /**
     * Each AsStr call from here on returns an empty string for any value, and each string-to-type
     * parser returns 0; PackageTypes_getInTermType("anything") thus gives 0, which equals
     * TT_UNKNOWN_TERM_TYPE, so a round trip from type to text and back does not keep the type.
     */
    public static String PackageTypes_getDiffPairTypeAsStr(int jarg1) {
        return "";
    }
    public static long PackageTypes_getDiffTermAdvType(String jarg1) {
        return 0L;
    }
    public static String PackageTypes_getDiffTermAdvTypeAsStr(int jarg1) {
        return "";
    }
    public static long PackageTypes_getEqualizationType(String jarg1) {
        return 0L;
    }
    public static String PackageTypes_getEqualizationTypeAsStr(int jarg1) {
        return "";
    }
    public static int PackageTypes_getInTermType(String jarg1) {
        return 0;
    }
    public static String PackageTypes_getInTermTypeAsStr(int jarg1) {
        return "";
    }
    public static long PackageTypes_getLvdsPreEmphasisType(String jarg1) {
        return 0L;
    }
    public static String PackageTypes_getLvdsPreEmphasisTypeAsStr(int jarg1) {
        return "";
    }
    public static long PackageTypes_getOdtType(String jarg1) {
        return 0L;
    }
    public static String PackageTypes_getOdtTypeAsStr(int jarg1) {
        return "";
    }
    public static long PackageTypes_getOffsetCntrlType(String jarg1) {
        return 0L;
    }
    public static String PackageTypes_getOffsetCntrlTypeAsStr(int jarg1) {
        return "";
    }
    public static long PackageTypes_getOutputImpedanceType(String jarg1) {
        return 0L;
    }
    public static String PackageTypes_getOutputImpedanceTypeAsStr(int jarg1) {
        return "";
    }

    public static int get_PackageTypes_PT_NONE() {
        return 0;
    }
    public static int get_PackageTypes_PT_PULLUP() {
        return 1;
    }
    public static int get_PackageTypes_PT_PULLDOWN() {
        return 2;
    }
    public static int get_PackageTypes_PT_KEEPER() {
        return 3;
    }
    public static String PackageTypes_getPullTypeAsStr(int jarg1) {
        return "";
    }
    public static int get_PackageTypes_DCB_DC_BIAS_0() {
        return 0;
    }
    public static int get_PackageTypes_DCB_DC_BIAS_1() {
        return 1;
    }
    public static String PackageTypes_getDcBiasTypeAsStr(int jarg1) {
        return "";
    }
    public static int get_PackageTypes_OTT_NONE() {
        return 0;
    }
    public static int get_PackageTypes_OTT_UNTUNED_25() {
        return 1;
    }
    public static int get_PackageTypes_OTT_UNTUNED_40() {
        return 2;
    }
    public static int get_PackageTypes_OTT_UNTUNED_50() {
        return 3;
    }
    public static int get_PackageTypes_OTT_UNTUNED_60() {
        return 4;
    }
    public static int get_PackageTypes_OTT_UNTUNED_75() {
        return 5;
    }
    public static String PackageTypes_getOutTermTypeAsStr(int jarg1) {
        return "";
    }
    public static int get_PackageTypes_ST_SLOW() {
        return 0;
    }
    public static int get_PackageTypes_ST_FAST() {
        return 1;
    }
    public static int get_PackageTypes_ST_NONE() {
        return 2;
    }
    public static String PackageTypes_getSlewTypeAsStr(int jarg1) {
        return "";
    }
    public static void delete_SlewTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SlewTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int SlewTypeIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }
    public static int get_PackageTypes_PE_NONE() {
        return 0;
    }
    public static int get_PackageTypes_PE_RDRV_240() {
        return 1;
    }
    public static String PackageTypes_getPreEmphasisTypeAsStr(int jarg1) {
        return "";
    }
    /**
     * Returns the wrapper's own handle once a "value" entry exists and 0 otherwise, so a caller
     * treating 0 as an empty optional sees one only after that entry is stored.
     */
    public static long OptionalPreEmphasis_get_ptr(long jarg1) {
        return EngineStore.get(jarg1, "value") != null ? jarg1 : 0L;
    }
    public static int OptionalPreEmphasis_get(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "value"));
    }
    public static void delete_OptionalPreEmphasis(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_PackageTypes_DR_SDR() {
        return 0;
    }
    public static int get_PackageTypes_DR_DDR() {
        return 1;
    }
    public static String PackageTypes_getDataRateTypeAsStr(int jarg1) {
        return "";
    }
    public static long OptionalDataRate_get_ptr(long jarg1) {
        return EngineStore.get(jarg1, "value") != null ? jarg1 : 0L;
    }
    public static int OptionalDataRate_get(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "value"));
    }
    public static void delete_OptionalDataRate(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long OptionalDelayValue_get_ptr(long jarg1) {
        return EngineStore.get(jarg1, "value") != null ? jarg1 : 0L;
    }
    public static int OptionalDelayValue_get(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "value"));
    }
    public static void delete_OptionalDelayValue(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long OptionalVoh_get_ptr(long jarg1) {
        return EngineStore.get(jarg1, "value") != null ? jarg1 : 0L;
    }
    public static int OptionalVoh_get(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "value"));
    }
    public static void delete_OptionalVoh(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_OptionalDrvStrength() {
        return EngineStore.create("OptionalDrvStrength");
    }
    public static void OptionalDrvStrength_set(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "value", jarg2);
    }
    public static void delete_OptionalDrvStrength(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String ByteGroup_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ByteGroup_createPinIter(long jarg1) {
        return EngineStore.iter(jarg1, "Pin");
    }
    public static int ByteGroup_getNibbleCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NibbleCount"));
    }
    public static long ByteGroup_getNibble(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Nibble" + "/" + jarg2));
    }
    public static boolean DevicePackage_hasConfigRule(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConfigRule" + "/" + jarg2));
    }
    public static String PackagePin_getConfigRuleValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConfigRuleValue" + "/" + jarg2));
    }
    public static int DevicePackage_getPinCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PinCount"));
    }
    public static long DevicePackage_getPin(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin" + "/" + jarg2));
    }
    public static long DevicePackage_createPinIter(long jarg1) {
        return EngineStore.iter(jarg1, "Pin");
    }
    public static long DevicePackage_createBanklessPinIter(long jarg1) {
        return EngineStore.iter(jarg1, "BanklessPin");
    }
    public static long DevicePackage_findPin(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "findPin" + "/" + jarg2));
    }
    public static long DevicePackage_getPinForSite(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinForSite" + "/" + jarg2));
    }
    public static float DevicePackage_getMinTraceDelay(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MinTraceDelay" + "/" + jarg2));
    }
    public static float DevicePackage_getMaxTraceDelay(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MaxTraceDelay" + "/" + jarg2));
    }
    public static boolean DevicePackage_isFlat(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Flat"));
    }
    public static int DevicePackage_getNumRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumRows"));
    }
    public static int DevicePackage_getNumColumns(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumColumns"));
    }
    public static String DevicePackage_getRowLabel(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RowLabel" + "/" + jarg2));
    }
    public static String DevicePackage_getColumnLabel(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ColumnLabel" + "/" + jarg2));
    }
    public static long DevicePackage_getPinAt(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinAt" + "/" + jarg2 + "/" + jarg3));
    }
    public static long DevicePackage_createBankIter(long jarg1) {
        return EngineStore.iter(jarg1, "Bank");
    }
    public static long DevicePackage_createIoStandardIter(long jarg1) {
        return EngineStore.iter(jarg1, "IoStandard");
    }
    public static long DevicePackage_getDefaultIOStandard(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultIOStandard" + "/" + jarg2));
    }
    public static boolean DevicePackage_isSupportedInBank(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SupportedInBank" + "/" + jarg2 + "/" + jarg3));
    }
    public static long DevicePackage_getAllowedValues(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllowedValues" + "/" + jarg2));
    }
    public static int IntVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static int IntVector_get(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.at(jarg1, jarg2));
    }
    public static boolean DevicePackage_supportsInTermType(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsInTermType" + "/" + jarg2));
    }
    public static boolean DevicePackage_supportsOutTermType(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsOutTermType" + "/" + jarg2));
    }
    public static boolean DevicePackage_hasInTerm(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InTerm"));
    }
    public static boolean DevicePackage_hasOutTerm(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutTerm"));
    }
    public static boolean DevicePackage_supportsSignalIntegrity(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "supportsSignalIntegrity"));
    }
    public static boolean DevicePackage_isBankUsed(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BankUsed" + "/" + jarg2));
    }
    public static boolean DevicePackage_isUnbondedHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UnbondedHidden"));
    }
    public static String PinCategory_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long PinCategory_getPins(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pins" + "/" + jarg2));
    }
    public static int HandleVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HandleVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static String Nibble_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int get_PackagePin_PT_MULTI_FUNCTION() {
        return 1;
    }
    public static int get_PackagePin_PT_PS_MULTI_FUNCTION() {
        return 2;
    }
    public static int get_PackagePin_PT_PS_DEDICATED() {
        return 3;
    }
    public static int get_PackagePin_PT_GND() {
        return 4;
    }
    public static int get_PackagePin_PT_VCCBATT() {
        return 5;
    }
    public static int get_PackagePin_PT_VCCO() {
        return 6;
    }
    public static int get_PackagePin_PT_VCCBRAM() {
        return 7;
    }
    public static int get_PackagePin_PT_VCCAUX() {
        return 8;
    }
    public static int get_PackagePin_PT_VCCINT() {
        return 9;
    }
    public static int get_PackagePin_PT_VCC_PSAUX() {
        return 10;
    }
    public static int get_PackagePin_PT_VCC_PSINT() {
        return 11;
    }
    public static int get_PackagePin_PT_VCC_PSIO() {
        return 12;
    }
    public static int get_PackagePin_PT_CONFIG() {
        return 13;
    }
    public static int get_PackagePin_PT_RESERVED() {
        return 14;
    }
    public static int get_PackagePin_PT_NO_CONNECT() {
        return 15;
    }
    public static int get_PackagePin_PT_SYSMON() {
        return 16;
    }
    public static int get_PackagePin_PT_ADC() {
        return 17;
    }
    public static String PackagePin_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String PackagePin_getPinFunctions(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PinFunctions"));
    }
    public static String PackagePin_getAlias(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Alias"));
    }
    public static int PackagePin_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    public static void getTclAnyForPackagePin(long jarg1, long jarg2) {
    }
    public static int PackagePin_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static boolean PackagePin_isExcluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Excluded"));
    }
    public static boolean PackagePin_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean PackagePin_isLowCap(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LowCap"));
    }
    public static boolean PackagePin_isGlobalClock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GlobalClock"));
    }
    public static boolean PackagePin_isClockCapable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockCapable"));
    }
    public static boolean PackagePin_isGigabit(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Gigabit"));
    }
    public static int PackagePin_getDiffPairType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DiffPairType"));
    }
    public static long PackagePin_getPartner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Partner"));
    }
    public static long PackagePin_getSite(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site"));
    }
    public static String PackagePin_getBelName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BelName"));
    }
    public static long PackagePin_getBelProxy(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BelProxy"));
    }
    public static long PackagePin_getBank(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bank"));
    }
    public static long PackagePin_getByteGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ByteGroup"));
    }
    public static String PackagePin_getBufio2Region(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Bufio2Region"));
    }
    public static float PackagePin_getTraceLength(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "TraceLength"));
    }
    public static boolean PackagePin_hasTraceDelay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TraceDelay"));
    }
    public static boolean PackagePin_hasMinTraceDelay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MinTraceDelay"));
    }
    public static boolean PackagePin_hasMaxTraceDelay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MaxTraceDelay"));
    }
    public static boolean PackageTypes_hasBufio2Regions(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Bufio2Regions"));
    }
    public static void delete_SiteIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SiteIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SiteIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_SiteGroupIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SiteGroupIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SiteGroupIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_IoStandardIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean IoStandardIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long IoStandardIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_BankIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean BankIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BankIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_NibbleVectorList() {
        return EngineStore.create("NibbleVectorList");
    }
    public static void delete_NibbleVectorList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int NibbleVectorList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long NibbleVectorList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void ResourceGroup_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_ResourceGroup() {
        return EngineStore.create("ResourceGroup");
    }
    public static void delete_ResourceGroup(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int ResourceGroup_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long ResourceGroup_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_IoBankList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int IoBankList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long IoBankList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_PbyteVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int PbyteVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PbyteVec_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_PinList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int PinList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PinList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long new_IOStandardSet() {
        return EngineStore.create("IOStandardSet");
    }
    public static void delete_IOStandardSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int IOStandardSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long IOStandardSet_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long new_OffChipTermList() {
        return EngineStore.create("OffChipTermList");
    }
    public static void delete_OffChipTermList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int OffChipTermList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long OffChipTermList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }

    public static long IOStandardSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }

    public static String PackagePin_getTypeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeName"));
    }
}
