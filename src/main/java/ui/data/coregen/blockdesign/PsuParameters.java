/*
 * Holds the parameter names that the block design panels pass to model and tree lookups, as string
 * constants, so each name is spelled in one place. Each field maps to one parameter key, and the
 * class has no behaviour. Case varies: most keys are upper case, but the six gpio keys are lower
 * case. That still works with the diagram panel, because its lookup upper-cases every key before
 * asking the model. The protection keys near the end feed the isolation page, and the device type
 * key picks which diagram image is loaded.
 */
package ui.data.coregen.blockdesign;

public class PsuParameters {

    public static String crfApbApllCtrlFbdiv = "PSU__CRF_APB__APLL_CTRL__FBDIV";

    public static String crfApbDpllCtrlFbdiv = "PSU__CRF_APB__DPLL_CTRL__FBDIV";

    public static String crfApbVpllCtrlFbdiv = "PSU__CRF_APB__VPLL_CTRL__FBDIV";

    public static String crfApbApllToLpdCtrlDivisor0 = "PSU__CRF_APB__APLL_TO_LPD_CTRL__DIVISOR0";

    public static String crfApbDpllToLpdCtrlDivisor0 = "PSU__CRF_APB__DPLL_TO_LPD_CTRL__DIVISOR0";

    public static String crfApbVpllToLpdCtrlDivisor0 = "PSU__CRF_APB__VPLL_TO_LPD_CTRL__DIVISOR0";

    public static String crlApbIopllCtrlFbdiv = "PSU__CRL_APB__IOPLL_CTRL__FBDIV";

    public static String crlApbIopllToFpdCtrlDivisor0 = "PSU__CRL_APB__IOPLL_TO_FPD_CTRL__DIVISOR0";

    public static String crlApbRpllCtrlFbdiv = "PSU__CRL_APB__RPLL_CTRL__FBDIV";

    public static String crlApbRpllToFpdCtrlDivisor0 = "PSU__CRL_APB__RPLL_TO_FPD_CTRL__DIVISOR0";

    public static String overrideBasicClock = "PSU__OVERRIDE__BASIC_CLOCK";

    public static String crfApbApllFracCfgEnabled = "PSU__CRF_APB__APLL_FRAC_CFG__ENABLED";

    public static String crfApbVpllFracCfgEnabled = "PSU__CRF_APB__VPLL_FRAC_CFG__ENABLED";

    public static String crfApbDpllFracCfgEnabled = "PSU__CRF_APB__DPLL_FRAC_CFG__ENABLED";

    public static String crlApbIopllFracCfgEnabled = "PSU__CRL_APB__IOPLL_FRAC_CFG__ENABLED";

    public static String crlApbRpllFracCfgEnabled = "PSU__CRL_APB__RPLL_FRAC_CFG__ENABLED";

    public static String crfApbApllCtrlFracdata = "PSU__CRF_APB__APLL_CTRL__FRACDATA";

    public static String crfApbVpllCtrlFracdata = "PSU__CRF_APB__VPLL_CTRL__FRACDATA";

    public static String crfApbDpllCtrlFracdata = "PSU__CRF_APB__DPLL_CTRL__FRACDATA";

    public static String crlApbIopllCtrlFracdata = "PSU__CRL_APB__IOPLL_CTRL__FRACDATA";

    public static String crlApbRpllCtrlFracdata = "PSU__CRL_APB__RPLL_CTRL__FRACDATA";

    public static String crfApbDpVideoFracEnabled = "PSU__CRF_APB__DP_VIDEO__FRAC_ENABLED";

    public static String crfApbDpAudioFracEnabled = "PSU__CRF_APB__DP_AUDIO__FRAC_ENABLED";

    public static String epIp = "PSU__EP__IP";

    public static String apsuFlag = "PSU__APSU__FLAG";

    public static String rpsuFlag = "PSU__RPSU__FLAG";

    /**
     * Lower-case key. SvgDiagramPanel.isParamEnabled upper-cases it before calling getParamValue,
     * so the model is asked for PSU__GPIO0_MIO__PERIPHERAL__ENABLE. This key and the five other
     * gpio keys are ORed together for the diagram element whose id is GPIO_CHECK.
     */
    public static String gpio0MioPeripheralEnable = "psu__gpio0_mio__peripheral__enable";

    public static String gpio1MioPeripheralEnable = "psu__gpio1_mio__peripheral__enable";

    public static String gpio2MioPeripheralEnable = "psu__gpio2_mio__peripheral__enable";

    public static String gpio0EmioPeripheralEnable = "psu__gpio0_emio__peripheral__enable";

    public static String gpio1EmioPeripheralEnable = "psu__gpio1_emio__peripheral__enable";

    public static String gpio2EmioPeripheralEnable = "psu__gpio2_emio__peripheral__enable";

    public static String crfApbVpllCtrlDiv2 = "PSU__CRF_APB__VPLL_CTRL__DIV2";
    public static String crfApbApllCtrlDiv2 = "PSU__CRF_APB__APLL_CTRL__DIV2";
    public static String crfApbDpllCtrlDiv2 = "PSU__CRF_APB__DPLL_CTRL__DIV2";
    public static String crlApbIopllCtrlDiv2 = "PSU__CRL_APB__IOPLL_CTRL__DIV2";
    public static String crlApbRpllCtrlDiv2 = "PSU__CRL_APB__RPLL_CTRL__DIV2";
    public static String crfApbApllCtrlSrcsel = "PSU__CRF_APB__APLL_CTRL__SRCSEL";
    public static String crfApbVpllCtrlSrcsel = "PSU__CRF_APB__VPLL_CTRL__SRCSEL";
    public static String crfApbDpllCtrlSrcsel = "PSU__CRF_APB__DPLL_CTRL__SRCSEL";
    public static String crlApbIopllCtrlSrcsel = "PSU__CRL_APB__IOPLL_CTRL__SRCSEL";
    public static String crlApbRpllCtrlSrcsel = "PSU__CRL_APB__RPLL_CTRL__SRCSEL";
    public static String pssRefClkFreqmhz = "PSU__PSS_REF_CLK__FREQMHZ";
    public static String pssAltRefClkFreqmhz = "PSU__PSS_ALT_REF_CLK__FREQMHZ";
    public static String videoRefClkFreqmhz = "PSU__VIDEO_REF_CLK__FREQMHZ";
    public static String auxRefClkFreqmhz = "PSU__AUX_REF_CLK__FREQMHZ";
    public static String gtRefClkFreqmhz = "PSU__GT_REF_CLK__FREQMHZ";
    public static String bank0IoStandard = "PSU_BANK_0_IO_STANDARD";
    public static String bank1IoStandard = "PSU_BANK_1_IO_STANDARD";
    public static String bank2IoStandard = "PSU_BANK_2_IO_STANDARD";
    public static String bank3IoStandard = "PSU_BANK_3_IO_STANDARD";
    /**
     * Keys from here through protectionLockUnusedSegments share the PSU__PROTECTION__ prefix. Of
     * them, the isolation page reads protectionEnable, protectionDebug and
     * protectionLockUnusedSegments through isolationTree.getParameter to build its row of three
     * option widgets.
     */
    public static String protectionSubsystems = "PSU__PROTECTION__SUBSYSTEMS";
    public static String protectionMastersTz = "PSU__PROTECTION__MASTERS_TZ";
    public static String protectionMasters = "PSU__PROTECTION__MASTERS";
    public static String protectionDdrSegments = "PSU__PROTECTION__DDR_SEGMENTS";
    public static String protectionOcmSegments = "PSU__PROTECTION__OCM_SEGMENTS";
    public static String protectionLpdSegments = "PSU__PROTECTION__LPD_SEGMENTS";
    public static String protectionFpdSegments = "PSU__PROTECTION__FPD_SEGMENTS";
    /**
     * The isolation page casts this parameter's widget to ParamCheckBox and gives it a
     * confirmation message, so the parameter must be backed by a checkbox widget or that cast
     * fails.
     */
    public static String protectionDebug = "PSU__PROTECTION__DEBUG";
    public static String protectionSlaves = "PSU__PROTECTION__SLAVES";
    public static String protectionPresubsystems = "PSU__PROTECTION__PRESUBSYSTEMS";
    public static String protectionEnable = "PSU__PROTECTION__ENABLE";
    public static String protectionLockUnusedSegments = "PSU__PROTECTION__LOCK_UNUSED_SEGMENTS";
    /**
     * Read by SvgDiagramPanel.resolveAltoName. A value of CG or EG selects a variant diagram, and
     * any other value, or no value, selects the default one.
     */
    public static String deviceType = "PSU__DEVICE_TYPE";
}
