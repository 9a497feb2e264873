/*
 * Builds the NoC interfaces page as two checkbox grids, one for manager interfaces and one for
 * subordinate interfaces, placed at form positions (0, 0) and (0, 1) and anchored west in a border
 * layout. The rows shown depend on model.isSelectedParamZero(): when it is true only the PMCX rows
 * appear, otherwise FPD, LPD and PMCX rows do. The two name overrides supply the PMCX parameter
 * names from clockParams and are used in both layouts.
 */
package ui.data.coregen.peripheral;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.pspmc.pages.NoCPage;
import ui.dlg.base.FormPanel;
import ui.utils.swing.components.TextPanel;

public class ManagerInterfacesPanel extends NoCPage {
  public ManagerInterfacesPanel(String accessorKey, ModelContext context) {
    super(accessorKey, context);
  }

  /**
   * Both name hooks read straight from clockParams; createInterfacesPage calls them for the PMCX
   * rows whichever layout is chosen.
   */
  @Override
  protected String getPmcToNocName() {
    return clockParams.getPmcToNoC();
  }

  @Override
  protected String getNocToPmcName() {
    return clockParams.getNoCToPmc();
  }

  @Override
  protected JComponent createInterfacesPage() {
    // The cast runs before the branch, so clockParams must be a PsxlParameters even in the
    // PMCX-only layout, otherwise a ClassCastException is thrown; only the NoC to FPD 2 and 3 rows
    // read from this view.
    PsxlParameters renderParams = (PsxlParameters)clockParams;
    TextPanel panel = new TextPanel(new BorderLayout());
    FormPanel content = new FormPanel(true);

    // i is the row index inside managerGrid: the PMCX-only branch fills row 0 and the other branch
    // fills rows 0 to 2.
    int i = 0;
    FormPanel managerGrid;
    if (model.isSelectedParamZero()) {
      managerGrid = createHeaderGrid("PMCX Manager Interfaces");
      addRowWithLabel(managerGrid,i++, "PMCX to NoC                  ", getOrCreatePanel(getPmcToNocName(), ParamInfo.WidgetType.CHECKBOX, null));
    } else {
      managerGrid = createHeaderGrid("PSX Manager Interfaces");
      addRowWithLabel(managerGrid,i++, "FPD to NoC                   ", getOrCreatePanel(clockParams.getPsToNoCCci(), ParamInfo.WidgetType.CHECKBOX, null));
      addRowWithLabel(managerGrid,i++, "LPD to NoC", getOrCreatePanel(clockParams.getRpuToNoC(), ParamInfo.WidgetType.CHECKBOX, null));
      addRowWithLabel(managerGrid,i++, "PMCX to NoC", getOrCreatePanel(getPmcToNocName(), ParamInfo.WidgetType.CHECKBOX, null));
    }

    content.addComponentRow(0, 0, managerGrid, true);

    int j = 0;
    FormPanel subordinateGrid;

    // Repeats the earlier test, so the subordinate grid follows the manager grid's layout; the PSX
    // branch fills rows 0 to 4 using j as its row index.
    if (model.isSelectedParamZero()) {
      subordinateGrid = createHeaderGrid("PMCX Subordinate Interfaces");
      addRowWithLabel(subordinateGrid,j++, "NoC to PMCX                 ", getOrCreatePanel(getNocToPmcName(), ParamInfo.WidgetType.CHECKBOX, null));
    } else {
      subordinateGrid = createHeaderGrid("PSX Subordinate Interfaces");

      String sourceName = "NCI NoC to PSX Interface 0";
      addRowWithLabel(subordinateGrid,j++, "NoC to FPD 0                ", getOrCreatePanel(clockParams.getNoCToPsNci0(), ParamInfo.WidgetType.CHECKBOX, null));
      sourceName = "NCI NoC to PSX Interface 1";
      addRowWithLabel(subordinateGrid,j++, "NoC to FPD 1", getOrCreatePanel(clockParams.getNoCToPsNci1(), ParamInfo.WidgetType.CHECKBOX, null));
      sourceName = "NCI NoC to PSX Interface 2";
      addRowWithLabel(subordinateGrid,j++, "NoC to FPD 2", getOrCreatePanel(renderParams.getNoCAxiFPD2(), ParamInfo.WidgetType.CHECKBOX, null));
      sourceName = "NCI NoC to PSX Interface 3";
      addRowWithLabel(subordinateGrid,j++, "NoC to FPD 3", getOrCreatePanel(renderParams.getNoCAxiFPD3(), ParamInfo.WidgetType.CHECKBOX, null));
      addRowWithLabel(subordinateGrid,j++, "NoC to PMCX", getOrCreatePanel(getNocToPmcName(), ParamInfo.WidgetType.CHECKBOX, null));
    }

    content.addComponentRow(0, 1, subordinateGrid, true);

    panel.add(content, BorderLayout.WEST);
    return panel;
  }
}
