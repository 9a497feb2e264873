package ui.data.coregen.clock.params;

/**
 * Parameter name constants whose values are exactly their own identifiers, all in upper case,
 * which is the form findParam converts any name to before looking it up.
 */
public class PllRegisterNames {
	public static String PS_CRF_APLL_CTRL_FBDIV = "PS_CRF_APLL_CTRL_FBDIV";
	public static String PMC_CRP_NPLL_CTRL_FBDIV = "PMC_CRP_NPLL_CTRL_FBDIV";
	public static String PS_CRL_RPLL_CTRL_FBDIV = "PS_CRL_RPLL_CTRL_FBDIV";
	public static String PS_CRF_APLL_TO_XPD_CTRL_DIVISOR0 = "PS_CRF_APLL_TO_XPD_CTRL_DIVISOR0";
	public static String PMC_CRP_PPLL_CTRL_FBDIV = "PMC_CRP_PPLL_CTRL_FBDIV";
	public static String PMC_CRP_PPLL_TO_XPD_CTRL_DIVISOR0 = "PMC_CRP_PPLL_TO_XPD_CTRL_DIVISOR0";
	public static String PSPMC_MANUAL_CLOCK_ENABLE = "PSPMC_MANUAL_CLOCK_ENABLE";
	public static String PMC_CRP_NPLL_TO_XPD_CTRL_DIVISOR0 ="PMC_CRP_NPLL_TO_XPD_CTRL_DIVISOR0";
	public static String PSU__EP__IP = "PSU__EP__IP";
	public static String PS_CRL_RPLL_CTRL_CLKOUTDIV ="PS_CRL_RPLL_CTRL_CLKOUTDIV";
	public static String PS_CRL_RPLL_TO_XPD_CTRL_DIVISOR0 = "PS_CRL_RPLL_TO_XPD_CTRL_DIVISOR0";
	public static String PS_CRF_APLL_CTRL_CLKOUTDIV = "PS_CRF_APLL_CTRL_CLKOUTDIV";
	public static String PMC_CRP_NPLL_CTRL_CLKOUTDIV = "PMC_CRP_NPLL_CTRL_CLKOUTDIV";
	public static String PMC_CRP_PPLL_CTRL_CLKOUTDIV = "PMC_CRP_PPLL_CTRL_CLKOUTDIV";
	/**
	 * The PSU__ names use double underscores between parts, unlike the PS_ and PMC_ names, so they
	 * must be typed exactly as written.
	 */
	public static String PSU__CRL_APB__RPLL_CTRL__DIV2 = "PSU__CRL_APB__RPLL_CTRL__DIV2";
	public static String PS_CRF_APLL_CTRL_SRCSEL = "PS_CRF_APLL_CTRL_SRCSEL";
	public static String PS_CRL_RPLL_CTRL_SRCSEL="PS_CRL_RPLL_CTRL_SRCSEL";
	public static String PMC_CRP_NPLL_CTRL_SRCSEL ="PMC_CRP_NPLL_CTRL_SRCSEL";
	public static String PMC_CRP_PPLL_CTRL_SRCSEL ="PMC_CRP_PPLL_CTRL_SRCSEL";
	public static String PMC_REF_CLK_FREQMHZ = "PMC_REF_CLK_FREQMHZ";
	public static String PMC_PL_ALT_REF_CLK_FREQMHZ = "PMC_PL_ALT_REF_CLK_FREQMHZ";
}
