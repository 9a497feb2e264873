/*
 * Builds the rows of a PLL clock table and the MHz values shown in them. For each of six PLLs a
 * row holds the source, feedback divider and output divider parameters and the output computed by
 * computePllOutput. The NPLL, PPLL and RPLL rows also hold a derived clock name, its divisor and
 * the output divided by computeDivided. Parameter values are parsed as ints; a value that cannot
 * be parsed gives an output of 0, or a divisor of 1.
 */
package ui.data.coregen.peripheral;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.pspmc.pages.ClocksPage;

/**
 * PLL clock table page
 *
 */
public class PllPanel extends ClocksPage
{
  /**
   * Constructor
   */
  public PllPanel(String id, ModelContext context)
  {
    super(id, context);
  }

  /**
   * This page has no manual clocking mode row.
   */
  @Override
  protected boolean isManualClocking()
  {
    // Always false, so the clocks table for this page never takes the manual-clocking path.
    return false;
  }

  @Override
  protected float computePllOutput(ParamInfo sourceParam, ParamInfo fbDivParam, ParamInfo outDivParam)
  {
    int divider = 0;
    float multiply = 0.0f;
    try
    {
      // Output = feedback divider × reference MHz of the source ÷ output divider; for example,
      // "60", a 25 MHz source and "2" give 60 × 25 / 2 = 750.
      multiply = Integer.parseInt(fbDivParam.getValue().toString()) * getRefClockMhz(sourceParam.getValue().toString())
          / Integer.parseInt(outDivParam.getValue().toString());
    }
    catch (Exception e)
    {
      // invalid values leave the output at 0
    }
    // Stays 0.0 if any parse or the calculation throws.
    return multiply;
  }

  @Override
  protected float computeDivided(float inputMhz, ParamInfo idxParam)
  {
    int factor = 1;
    try
    {
      // For example, 750 MHz with divisor "3" gives 250.0; a divisor such as "abc" keeps factor 1,
      // so the result is 750.0.
      factor = Integer.parseInt(idxParam.getValue().toString());
    }
    catch (Exception e)
    {
      // divisor is not an int (expected is an int) so use default factor of 1
    }
    return inputMhz / factor;
  }

  @Override
  protected Object[][] buildPllRows()
  {
    int rowNum = 0;
    PsxlParameters parameters = (PsxlParameters)settings;
    // Six rows of eight cells. The FLXPLL, APLL1 and APLL2 rows fill only columns 0 to 4, so their
    // derived clock columns stay null.
    Object[][] pllData = new Object[6][8];

    pllData[rowNum][0] = "NPLL";
    pllData[rowNum][1] = getParam(settings.getNpllSource());
    pllData[rowNum][2] = getParam(settings.getNpllFbDiv());
    pllData[rowNum][3] = getParam(settings.getNpllClkOutDiv());
    // The output is computed from the same three parameters shown in columns 1 to 3.
    float npllMhz = computePllOutput(getParam(settings.getNpllSource()), getParam(settings.getNpllFbDiv()),
              getParam(settings.getNpllClkOutDiv()));
    pllData[rowNum][4] = npllMhz;
    pllData[rowNum][5] = "NPLL_TO_XPD_CLK";
    pllData[rowNum][6] = getParam(settings.getNpllDivisor());
    float npllDiv = computeDivided(npllMhz,
        getParam(settings.getNpllDivisor()));
    pllData[rowNum++][7] = npllDiv;

    pllData[rowNum][0] = "PPLL";
    pllData[rowNum][1] = getParam(settings.getPpllSource());
    pllData[rowNum][2] = getParam(settings.getPpllFbDiv());
    pllData[rowNum][3] = getParam(settings.getPpllClkOutDiv());
    float ppllMhz = computePllOutput(getParam(settings.getPpllSource()), getParam(settings.getPpllFbDiv()),
          getParam(settings.getPpllClkOutDiv()));
    pllData[rowNum][4] = ppllMhz;
    pllData[rowNum][5] = "PPLL_TO_XPD_CLK";
    pllData[rowNum][6] = getParam(settings.getPpllDivisor());
    float ppllDiv = computeDivided(ppllMhz, getParam(settings.getPpllDivisor()));
    pllData[rowNum++][7] = ppllDiv;

    pllData[rowNum][0] = "RPLL";
    pllData[rowNum][1] = getParam(settings.getRpllSource());
    pllData[rowNum][2] = getParam(settings.getRpllFbDiv());
    pllData[rowNum][3] = getParam(settings.getRpllClkOutDiv());
    float rpllMhz = computePllOutput(getParam(settings.getRpllSource()), getParam(settings.getRpllFbDiv()),
        getParam(settings.getRpllClkOutDiv()));
    pllData[rowNum][4] = rpllMhz;
    pllData[rowNum][5] = "RPLL_TO_XPD_CLK";
    pllData[rowNum][6] = getParam(settings.getRpllDivisor());
    float rpllDiv = computeDivided(rpllMhz, getParam(settings.getRpllDivisor()));
    pllData[rowNum++][7] = rpllDiv;

    pllData[rowNum][0] = "FLXPLL";
    // The FLXPLL and APLL parameters are read through getPllCustomizer, which needs settings to be
    // a PsxlParameters.
    pllData[rowNum][1] = getParam(getPllCustomizer().getFlxpllSource());
    pllData[rowNum][2] = getParam(getPllCustomizer().getFlxpllFbDiv());
    pllData[rowNum][3] = getParam(getPllCustomizer().getFlxpllClkOutDiv());
    float flxMhz = computePllOutput(getParam(getPllCustomizer().getFlxpllSource()),
        getParam(getPllCustomizer().getFlxpllFbDiv()), getParam(getPllCustomizer().getFlxpllClkOutDiv()));
    pllData[rowNum++][4] = flxMhz;

    pllData[rowNum][0] = "APLL1";
    pllData[rowNum][1] = getParam(getPllCustomizer().getApll1Source());
    pllData[rowNum][2] = getParam(getPllCustomizer().getApll1FbDiv());
    pllData[rowNum][3] = getParam(getPllCustomizer().getApll1ClkOutDiv());
    float apll1Mhz = computePllOutput(getParam(getPllCustomizer().getApll1Source()),
        getParam(getPllCustomizer().getApll1FbDiv()), getParam(getPllCustomizer().getApll1ClkOutDiv()));
    pllData[rowNum++][4] = apll1Mhz;

    pllData[rowNum][0] = "APLL2";
    pllData[rowNum][1] = getParam(getPllCustomizer().getApll2Source());
    pllData[rowNum][2] = getParam(getPllCustomizer().getApll2FbDiv());
    pllData[rowNum][3] = getParam(getPllCustomizer().getApll2ClkOutDiv());
    float apll2Mhz = computePllOutput(getParam(getPllCustomizer().getApll2Source()),
        getParam(getPllCustomizer().getApll2FbDiv()), getParam(getPllCustomizer().getApll2ClkOutDiv()));
    // The last row is written without raising rowNum, since nothing follows it.
    pllData[rowNum][4] = apll2Mhz;

    return pllData;
  }

  protected PsxlParameters getPllCustomizer()
  {
    return (PsxlParameters)settings;
  }
}
