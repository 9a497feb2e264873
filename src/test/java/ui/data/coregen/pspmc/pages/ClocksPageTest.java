package ui.data.coregen.pspmc.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.coregen.boardparams.BoardParamAccessor;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.ComponentUtils;

/** Clocking page: the PLL table computes each PLL's output from its reference clock. */
class ClocksPageTest {

  @Test
  void pllFedFromAltRefClockShowsItsOutput() throws Exception {
    // The engine's library, as the start loads it: parameter names and infos come from it.
    System.loadLibrary("rdi_pajvm");
    Map<String, String> values = new HashMap<>(Map.of("PS_CRF_APLL_CTRL_SRCSEL", "PL_ALT_REF_CLK",
        "PMC_REF_CLK_FREQMHZ", "33.333", "PMC_PL_ALT_REF_CLK_FREQMHZ", "50"));
    ModelContext design = new ModelContext(null, null) {
      @Override
      protected void initCustomizerController() {
        model = new PsPmcParamModel(0, null, null) {
          @Override
          public String getParamValue(String param) {
            // Every other parameter reads 1: manual clocking on, each PLL's dividers 1.
            return values.getOrDefault(param, "1");
          }
        };
      }

      @Override
      protected void initSettings() {
        settings = new BoardParamAccessor() {
          @Override
          public String getManualClockEnable() {
            return "PSPMC_MANUAL_CLOCK_ENABLE";
          }

          @Override
          public String getApllSource() {
            return "PS_CRF_APLL_CTRL_SRCSEL";
          }

          @Override
          public String getPmcRefClkFreq() {
            return "PMC_REF_CLK_FREQMHZ";
          }

          @Override
          public String getPmcPlAltRefClkFreq() {
            return "PMC_PL_ALT_REF_CLK_FREQMHZ";
          }
        };
      }
    };
    Object[] shown = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      // The look the program installs at start, as its own start does.
      LookAndFeelSettings.install(null);
      ClocksPage page = new ClocksPage("Clocking", design);
      JTable pllTable = ComponentUtils.findDescendant(page, ValueTable.class);
      // APLL row, column "PLL Output (MHz)"
      shown[0] = pllTable.getValueAt(0, 4);
    });
    assertEquals("50.0", shown[0]);
  }
}
