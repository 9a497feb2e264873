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
    public static void getTclAnyForPackageBank(long jarg1, long jarg2) {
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
    public static long IOStandard_createDrvStrengthIter__SWIG_1(long jarg1, long jarg2) {
        return 0L;
    }
    public static long IOStandard_createSlewTypeIter(long jarg1) {
        return EngineStore.iter(jarg1, "SlewType");
    }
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

    public static long get_OffChipTermMgr_noneOCTerm(long jarg1) {
        return 0L;
    }
    public static long OffChipTermMgr_getDefaultOCTerm(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultOCTerm" + "/" + jarg2 + "/" + jarg3));
    }
    public static long OffChipTermMgr_getGlobal() {
        return 0L;
    }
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
}
