/*
 * Holds string keys for PLL register fields and settings, where each constant's value is the same
 * text as its field name, so callers can pass the constant wherever the key string is expected and
 * a misspelt key becomes a compile error instead of a lookup miss. The fields are static but not
 * final, so an assignment anywhere changes the key for every reader in the process.
 */
package ui.data.coregen.clock.params;

public class PllRegisterNames {
	/**
	 * Prefixed keys: each of APLL, NPLL, RPLL and PPLL has a FBDIV, CLKOUTDIV,
	 * TO_XPD_CTRL_DIVISOR0 and SRCSEL entry, with APLL under PS_CRF, RPLL under PS_CRL and NPLL
	 * and PPLL under PMC_CRP; the groups are interleaved, so look entries up by name, not by
	 * position.
	 */
	public static String PS_CRF_APLL_CTRL_FBDIV = "PS_CRF_APLL_CTRL_FBDIV";
	public static String PMC_CRP_NPLL_CTRL_FBDIV = "PMC_CRP_NPLL_CTRL_FBDIV";
	public static String PS_CRL_RPLL_CTRL_FBDIV = "PS_CRL_RPLL_CTRL_FBDIV";
	public static String PS_CRF_APLL_TO_XPD_CTRL_DIVISOR0 = "PS_CRF_APLL_TO_XPD_CTRL_DIVISOR0";
	public static String PMC_CRP_PPLL_CTRL_FBDIV = "PMC_CRP_PPLL_CTRL_FBDIV";
	public static String PMC_CRP_PPLL_TO_XPD_CTRL_DIVISOR0 = "PMC_CRP_PPLL_TO_XPD_CTRL_DIVISOR0";
	/**
	 * Together with PSU__EP__IP and PSU__CRL_APB__RPLL_CTRL__DIV2, one of three keys that fall
	 * outside the per-PLL pattern above.
	 */
	public static String PSPMC_MANUAL_CLOCK_ENABLE = "PSPMC_MANUAL_CLOCK_ENABLE";
	public static String PMC_CRP_NPLL_TO_XPD_CTRL_DIVISOR0 ="PMC_CRP_NPLL_TO_XPD_CTRL_DIVISOR0";
	public static String PSU__EP__IP = "PSU__EP__IP";
	public static String PS_CRL_RPLL_CTRL_CLKOUTDIV ="PS_CRL_RPLL_CTRL_CLKOUTDIV";
	public static String PS_CRL_RPLL_TO_XPD_CTRL_DIVISOR0 = "PS_CRL_RPLL_TO_XPD_CTRL_DIVISOR0";
	public static String PS_CRF_APLL_CTRL_CLKOUTDIV = "PS_CRF_APLL_CTRL_CLKOUTDIV";
	public static String PMC_CRP_NPLL_CTRL_CLKOUTDIV = "PMC_CRP_NPLL_CTRL_CLKOUTDIV";
	public static String PMC_CRP_PPLL_CTRL_CLKOUTDIV = "PMC_CRP_PPLL_CTRL_CLKOUTDIV";
	public static String PSU__CRL_APB__RPLL_CTRL__DIV2 = "PSU__CRL_APB__RPLL_CTRL__DIV2";
	public static String PS_CRF_APLL_CTRL_SRCSEL = "PS_CRF_APLL_CTRL_SRCSEL";
	public static String PS_CRL_RPLL_CTRL_SRCSEL="PS_CRL_RPLL_CTRL_SRCSEL";
	public static String PMC_CRP_NPLL_CTRL_SRCSEL ="PMC_CRP_NPLL_CTRL_SRCSEL";
	public static String PMC_CRP_PPLL_CTRL_SRCSEL ="PMC_CRP_PPLL_CTRL_SRCSEL";
	/**
	 * Reference clock frequency keys, kept next to the prefixed register keys.
	 */
	public static String PMC_REF_CLK_FREQMHZ = "PMC_REF_CLK_FREQMHZ";
	public static String PMC_PL_ALT_REF_CLK_FREQMHZ = "PMC_PL_ALT_REF_CLK_FREQMHZ";
	/**
	 * Short unprefixed keys in alphabetical order: CLKOUTDIV, DIVISOR, FBDIV and SOURCE for each
	 * of the four PLL letters, plus PLL_CONTROL and the two reference clock frequency names.
	 */
	public static String APLL_CLKOUTDIV = "APLL_CLKOUTDIV";
	public static String APLL_DIVISOR = "APLL_DIVISOR";
	public static String APLL_FBDIV = "APLL_FBDIV";
	public static String APLL_SOURCE = "APLL_SOURCE";
	public static String NPLL_CLKOUTDIV = "NPLL_CLKOUTDIV";
	public static String NPLL_DIVISOR = "NPLL_DIVISOR";
	public static String NPLL_FBDIV = "NPLL_FBDIV";
	public static String NPLL_SOURCE = "NPLL_SOURCE";
	public static String PLL_CONTROL = "PLL_CONTROL";
	public static String PL_ALT_REF_CLK_FREQ = "PL_ALT_REF_CLK_FREQ";
	public static String PPLL_CLKOUTDIV = "PPLL_CLKOUTDIV";
	public static String PPLL_DIVISOR = "PPLL_DIVISOR";
	public static String PPLL_FBDIV = "PPLL_FBDIV";
	public static String PPLL_SOURCE = "PPLL_SOURCE";
	public static String REF_CLK_FREQ = "REF_CLK_FREQ";
	public static String RPLL_CLKOUTDIV = "RPLL_CLKOUTDIV";
	public static String RPLL_DIVISOR = "RPLL_DIVISOR";
	public static String RPLL_FBDIV = "RPLL_FBDIV";
	public static String RPLL_SOURCE = "RPLL_SOURCE";
}
