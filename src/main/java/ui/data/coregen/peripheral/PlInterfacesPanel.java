/*
 * Builds the PL interfaces content of the interrupts page: a PL reset grid, plus, unless
 * model.isSelectedParamZero() is true, a PL interfaces grid holding an AXI manager grid and an AXI
 * subordinate grid. Controls come from createParamPanel, or from getOrCreatePanel as checkboxes,
 * keyed by parameter names read from clockParams and its PsxlParameters view. Each nested
 * FormPanel is filled using a row counter i and a column counter j before it is added to its
 * parent, and the result is anchored west in a border layout.
 */
package ui.data.coregen.peripheral;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.pspmc.pages.InterruptsPage;
import ui.dlg.base.FormPanel;
import ui.utils.swing.components.TextPanel;

public class PlInterfacesPanel extends InterruptsPage {
  public PlInterfacesPanel(String accessorKey, ModelContext context) {
    super(accessorKey, context);
  }

  @Override
  protected JComponent createContent() {
    // The cast happens before the isSelectedParamZero check, so clockParams must be a
    // PsxlParameters even when only the reset grid is shown; otherwise a ClassCastException is
    // thrown.
    PsxlParameters renderParams = (PsxlParameters)clockParams;
    TextPanel panel = new TextPanel(new BorderLayout());
    FormPanel content = new FormPanel(true);

    // The label goes at (0, 0) and the reset-count control at (1, 0) of the same grid.
    FormPanel resetGrid = createHeaderGrid("PL Resets");
    resetGrid.addLabel(0, 0, "Number of PL Resets", false);
    String sourceName = "PS Fabric Resets";
    resetGrid.addComponentRow(1, 0, createParamPanel(clockParams.getPsFabricResets(), null), false);
    content.addComponentRow(0, 0, resetGrid, false);

    // In the selected-param-zero case the page holds only the reset grid.
    if (!model.isSelectedParamZero()) {
      FormPanel plGrid = createHeaderGrid("PL Interfaces");

      FormPanel mGrid = createHeaderGrid("Axi Manager");
      // Each manager column stacks four items at i = 0 to 3 (enable control, direction label, Data
      // Width label, width control), and j advances on the last one, so the FPD column is 0 and
      // the LPD column is 1 once i is reset to 0.
      int i = 0;
      int j = 0;

      sourceName = "FPD_AXI_PL";
      mGrid.addComponentRow(i++, j, createParamPanel(clockParams.getMAxiGP0(), null), false);
      mGrid.addLabel(i++, j, "FPD to PL", false);
      mGrid.addLabel(i++, j, "Data Width", false);
      sourceName = "FPD_AXI_PL Data Width";
      mGrid.addComponentRow(i++, j++, createParamPanel(clockParams.getMAxiGP0DataWidth(), null), false);

      i = 0;
      sourceName = "M_AXI GP2";
      mGrid.addComponentRow(i++, j, createParamPanel(clockParams.getMAxiGP2(), null), false);
      sourceName = "LPD_AXI_PL";
      mGrid.addLabel(i++, j, "LPD to PL", false);
      mGrid.addLabel(i++, j, "Data Width", false);
      sourceName = "LPD_AXI_PL Data Width";
      mGrid.addComponentRow(i++, j++,createParamPanel(clockParams.getMAxiGP2DataWidth(), null), false);

      // The manager grid takes (0, 0) of plGrid and the subordinate grid is added later at (1, 0).
      plGrid.addComponentRow(0, 0, mGrid, false, true);
      FormPanel sGrid = createHeaderGrid("Axi Subordinate");

      // j is shared between the cells inside each small builder and the cell each builder takes in
      // sGrid. For the first pair: gridBuilder1 fills rows 0 to 3 of column 0 and is added at
      // sGrid (0, 0), leaving j at 1; gridBuilder2 fills column 1, moves j to 2, and is added at
      // sGrid (0, 2), leaving j at 3.
      i = 0;
      j = 0;
      FormPanel gridBuilder1 = createGridBuilder();
      sourceName = "PL to FPD 0";

      gridBuilder1.addComponentRow(i++, j, createParamPanel(clockParams.getSAxiGP0(), null), false);
      gridBuilder1.addIconLabel(i++, j, "PL to FPD 0", null, false);
      gridBuilder1.addIconLabel(i++, j, "Data Width", null, false);
      sourceName = "PL to FPD 0 Data Width";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(clockParams.getSAxiGP0DataWidth(), null), false);

      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder1, false);
      FormPanel gridBuilder2 = createGridBuilder();
      // The blank label holds row 0 so that the ACE5-Lite checkbox lands at row 1 and its caption
      // at row 2.
      gridBuilder2.addLabel(i++, j, "    ", false);
      gridBuilder2.addComponentRow(i++, j, getOrCreatePanel(clockParams.getAceLite(), ParamInfo.WidgetType.CHECKBOX, null), false);
      gridBuilder2.addLabel(i++, j++, "PL to FPD 0 via ACE5-Lite", false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder2, false);

      // Each further FPD interface repeats the same builder pair, so the sGrid columns continue at
      // 3 and 5 for FPD 1, 6 and 8 for FPD 2, and 9 and 11 for FPD 3.
      gridBuilder1 = createGridBuilder();
      sourceName = "PL to FPD 1";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(renderParams.getPlAxiFpd1(), null), false);
      gridBuilder1.addIconLabel(i++, j, "PL to FPD 1", null, false);
      gridBuilder1.addIconLabel(i++, j, "Data Width", null, false);
      sourceName = "PL to FPD 1 Data Width";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(renderParams.getPlAxiFpd1DataWidth(), null), false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder1, false);

      gridBuilder2 = createGridBuilder();
      gridBuilder2.addLabel(i++, j, "    ", false);
      gridBuilder2.addComponentRow(i++, j, getOrCreatePanel(renderParams.getAceLite1(), ParamInfo.WidgetType.CHECKBOX, null), false);
      gridBuilder2.addLabel(i++, j++, "PL to FPD 1 via ACE5-Lite", false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder2, false);

      gridBuilder1 = createGridBuilder();
      sourceName = "PL to FPD2";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(renderParams.getPlAxiFpd2(), null), false);
      gridBuilder1.addIconLabel(i++, j, "PL to FPD 2", null, false);
      gridBuilder1.addIconLabel(i++, j, "Data Width", null, false);
      sourceName = "PL to FPD2 Data Width";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(renderParams.getPlAxiFpd2DataWidth(), null), false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder1, false);

      gridBuilder2 = createGridBuilder();
      gridBuilder2.addLabel(i++, j, "    ", false);
      gridBuilder2.addComponentRow(i++, j, getOrCreatePanel(renderParams.getAceLite2(), ParamInfo.WidgetType.CHECKBOX, null), false);
      gridBuilder2.addLabel(i++, j++, "PL to FPD 2 via ACE5-Lite", false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder2, false);

      gridBuilder1 = createGridBuilder();
      sourceName = "PL to FPD3";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(renderParams.getPlAxiFpd3(), null), false);
      gridBuilder1.addIconLabel(i++, j, "PL to FPD 3", null, false);
      gridBuilder1.addIconLabel(i++, j, "Data Width", null, false);
      sourceName = "PL to FPD3 Data Width";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(renderParams.getPlAxiFpd3DataWidth(), null), false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder1, false);

      gridBuilder2 = createGridBuilder();
      gridBuilder2.addLabel(i++, j, "    ", false);
      gridBuilder2.addComponentRow(i++, j, getOrCreatePanel(renderParams.getAceLite3(), ParamInfo.WidgetType.CHECKBOX, null), false);
      gridBuilder2.addLabel(i++, j++, "PL to FPD 3 via ACE5-Lite", false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder2, false);

      // After FPD 3, j is 12, so the LPD builder goes to sGrid column 12, the APU builder to 13
      // and the CHI builder to 14; the last two hold only two rows, a control and its caption.
      i = 0;
      gridBuilder1 = createGridBuilder();
      sourceName = "PL_AXI_LPD";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(clockParams.getSAxiGP4(), null), false);
      gridBuilder1.addLabel(i++, j, "PL to LPD", false);
      gridBuilder1.addLabel(i++, j, "Data Width", false);
      sourceName = "PL_AXI_LPD Data Width";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(clockParams.getSAxiGP4DataWidth(), null), false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder1, false);

      gridBuilder1 = createGridBuilder();
      sourceName = "PL_ACP_APU";
      gridBuilder1.addComponentRow(i++, j, createParamPanel(clockParams.getSAxiAcp(), null), false);
      gridBuilder1.addLabel(i++, j, "PL to APU", false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder1, false);

      gridBuilder1 = createGridBuilder();
      sourceName = "PL_ACP_APU";
      gridBuilder1.addComponentRow(i++, j, getOrCreatePanel(renderParams.getSPlChiFpd(), ParamInfo.WidgetType.CHECKBOX, null), false);
      gridBuilder1.addLabel(i++, j, "PL to FPD via CHI", false);
      i = 0;
      sGrid.addComponentRow(i, j++, gridBuilder1, false);
      plGrid.addComponentRow(1, 0, sGrid, false);

      // plGrid is placed at (0, 1) of content, with resetGrid at (0, 0).
      content.addComponentRow(0, 1, plGrid, false);
    }

    panel.add(content, BorderLayout.WEST);
    return panel;
  }
}
