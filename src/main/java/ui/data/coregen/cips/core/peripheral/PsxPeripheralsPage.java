/*
 * Builds the PSX variant of the peripherals configuration page. It fills a card panel with one
 * form per peripheral (USB, PCIe reset, I3C/I2C and six WWDTs) and builds a table listing
 * peripherals with their enable parameters. The group methods create a header grid, add labelled
 * rows whose widgets are bound to parameters read from clockParams cast to PsxlParameters, and
 * register the grid in cardPanel under the peripheral's name. showPage maps a page name to a
 * Peripheral, rebuilds the card if it is a WWDT, and switches cardLayout to it. The wwdtCards map
 * is the only state the class adds; it tracks the current card for each WWDT so that a rebuild can
 * remove the previous one.
 */
package ui.data.coregen.cips.core.peripheral;

import static ui.data.coregen.boardparams.ParamInfo.WidgetType.CHECKBOX;
import static ui.data.coregen.boardparams.ParamInfo.WidgetType.COMBOBOX;
import static ui.data.coregen.boardparams.ParamInfo.WidgetType.IO_CONFIG;
import static ui.data.coregen.boardparams.ParamInfo.WidgetType.LABEL;
import static ui.data.coregen.boardparams.ParamInfo.WidgetType.TEXTFIELD;

import java.awt.Component;
import java.util.EnumMap;
import java.util.Map;

import ui.data.common.FeatureFlags;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.data.coregen.peripheral.PsxlParameters;
import ui.data.coregen.pspmc.pages.PsPeripheralsPage;
import ui.data.coregen.pspmc.pages.PsPeripheralsPage.Peripheral;
import ui.data.coregen.pspmc.pages.PsPeripheralsPage.PeripheralTableModel;
import ui.dlg.base.FormPanel;

public class PsxPeripheralsPage extends PsPeripheralsPage {
  /**
   * Set in addWwdtPanel, which the base constructor already calls, so it has no initializer.
   */
  private Map<Peripheral, Component> wwdtCards;

  public PsxPeripheralsPage(String presetName, ModelContext ctx) {
    super(presetName, ctx);
  }

  /**
   * Casts the shared clockParams to the PSX parameter set, so it throws ClassCastException if the
   * page was built with any other parameter type; the PSX-only getters in this class go through
   * this cast or an identical local one.
   */
  protected PsxlParameters getPsConfig() {
    return (PsxlParameters) clockParams;
  }

  /**
   * Empty body, so this page adds no I2C PMC card whatever the base page would add there.
   */
  @Override
  protected void addI2cPmcGroup() {}

  /**
   * Adds two cards, USB0 then USB1, each with four rows. Coherency, route-through-FPD and IO type
   * come from createParamPanel, which picks the widget itself, while Location is forced to the
   * IO_CONFIG widget. The row counter restarts at 0 for the second grid because each FormPanel
   * numbers its own rows.
   */
  @Override
  protected void addUsbGroup() {
    int row = 0;
    FormPanel formPanel = createHeaderGrid(Peripheral.USB0.getName());
    String grpTitle = "USB0 Coherency";
    addRowWithLabel(formPanel, row++, "Coherency", createParamPanel(getPsConfig().getUsb0Coherency(), null));
    addRowWithLabel(formPanel, row++, "Route Through FPD", createParamPanel(getPsConfig().getUsb0RouteThroughFPD(), null));
    addRowWithLabel(formPanel, row++, "IO Type", createParamPanel(getPsConfig().getUsb0IOType(), null));
    addRowWithLabel(formPanel, row++, "Location", getOrCreatePanel(getPsConfig().getUsb0IO(), IO_CONFIG, null));
    // The card is keyed by the peripheral name, the string cardLayout later uses to show it.
    cardPanel.add(createLeftAligned(formPanel), Peripheral.USB0.getName());
    row = 0;
    formPanel = createHeaderGrid(Peripheral.USB1.getName());
    grpTitle = "USB1 Coherency";
    addRowWithLabel(formPanel, row++, "Coherency", createParamPanel(getPsConfig().getUsb1Coherency(), null));
    addRowWithLabel(formPanel, row++, "Route Through FPD", createParamPanel(getPsConfig().getUsb1RouteThroughFPD(), null));
    addRowWithLabel(formPanel, row++, "IO Type", createParamPanel(getPsConfig().getUsb1IOType(), null));
    addRowWithLabel(formPanel, row++, "Location", getOrCreatePanel(getPsConfig().getUsb1IO(), IO_CONFIG, null));
    cardPanel.add(createLeftAligned(formPanel), Peripheral.USB1.getName());
  }

  @Override
  protected void addPcieGroups() {
  PsxlParameters pspkParams = (PsxlParameters) clockParams;
    FormPanel formPanel = createHeaderGrid(Peripheral.PCIE_RESET.getName());
    String grpTitle;
    // The four enable values are read as strings and compared with "0" and "1" below, so
    // getParamValue must return non-null here. A value that is neither puts no end-point row for
    // that controller in any grid.
    String pcie0 = model.getParamValue(clockParams.getPsPcie1PeripheralEnable());
    String pcie1 = model.getParamValue(clockParams.getPsPcie2PeripheralEnable());
    String pcie2 = model.getParamValue(pspkParams.getPsPcie3PeripheralEnable());
    String pcie3 = model.getParamValue(pspkParams.getPsPcie4PeripheralEnable());
    int row = 0;
    FormPanel plPcie = createHeaderGrid("PL PCIE");
    // The PL PCIE sub-grid is filled only when at least one controller is "0". It then gets the
    // checkbox plus one Reset row for each such controller. Example: enables 1,0,1,1 give the
    // checkbox and Reset 1, and controller 1's grid below gets no End Point row.
    if (pcie0.equals("0") || pcie1.equals("0") || pcie2.equals("0") || pcie3.equals("0")) {
      grpTitle = "PL PCIE";
      addRowWithLabel(plPcie, row++, "PL PCIE ", getOrCreatePanel(clockParams.getPmcMioPlPcieEnable(),CHECKBOX,null));
      if (pcie0.equals("0")) {
        grpTitle = "Reset 0";
        addRowWithLabel(plPcie, row++, "Reset 0", getOrCreatePanel(clockParams.getPcieEpReset1IO(), IO_CONFIG,null));
      }
      if (pcie1.equals("0")) {
        grpTitle = "Reset 1";
        addRowWithLabel(plPcie, row++, "Reset 1", getOrCreatePanel(clockParams.getPcieEpReset2IO(), IO_CONFIG,null));
      }
      if (pcie2.equals("0")) {
        grpTitle = "Reset 2";
        addRowWithLabel(plPcie, row++, "Reset 2", getOrCreatePanel(pspkParams.getPcieEpReset3IO(), IO_CONFIG,null));
      }
      if (pcie3.equals("0")) {
        grpTitle = "Reset 3";
        addRowWithLabel(plPcie, row++, "Reset 3", getOrCreatePanel(pspkParams.getPcieEpReset4IO(), IO_CONFIG,null));
      }
    }
    row = 0;
    FormPanel pcie0Panel = createHeaderGrid("CPM PCIE Controller 0");
    // The end-point reset parameter appears here only when the enable is "1". The "0" case already
    // placed the same parameter in the PL PCIE grid, so it shows in at most one grid. The Root
    // Port Direction and Location rows are added regardless.
    if (pcie0.equals("1")) {
      grpTitle = "PCIE0 End Point Location";
      addRowWithLabel(pcie0Panel, row++, "End Point Location", getOrCreatePanel(clockParams.getPcieEpReset1IO(), IO_CONFIG,null));
    }
    grpTitle = "PCIE0 Root Port Direction";
    addRowWithLabel(pcie0Panel, row++, "Root Port Direction", getOrCreatePanel(clockParams.getPcieRootReset1Dir(), COMBOBOX,null));
    grpTitle = "PCIE0 Root Port Location";
    addRowWithLabel(pcie0Panel, row++, "Root Port Location", getOrCreatePanel(clockParams.getPcieRootReset1IO(), IO_CONFIG,null));
    row = 0;
    FormPanel pcie1Panel = createHeaderGrid("CPM PCIE Controller 1");
    if (pcie1.equals("1")) {
      grpTitle = "PCIE1 End Point Location";
      addRowWithLabel(pcie1Panel, row++, "End Point Location", getOrCreatePanel(clockParams.getPcieEpReset2IO(), IO_CONFIG,null));
    }
    grpTitle = "PCIE1 Root Port Direction";
    addRowWithLabel(pcie1Panel, row++, "Root Port Direction", getOrCreatePanel(clockParams.getPcieRootReset2Dir(), COMBOBOX,null));
    grpTitle = "PCIE1 Root Port Location";
    addRowWithLabel(pcie1Panel, row++, "Root Port Location", getOrCreatePanel(clockParams.getPcieRootReset2IO(), IO_CONFIG,null));
    row = 0;
    FormPanel pcie2Panel = createHeaderGrid("CPM PCIE Controller 2");
    if (pcie2.equals("1")) {
      grpTitle = "PCIE2 End Point Location";
      addRowWithLabel(pcie2Panel, row++, "End Point Location", getOrCreatePanel(pspkParams.getPcieEpReset3IO(), IO_CONFIG,null));
    }
    grpTitle = "PCIE2 Root Port Direction";
    addRowWithLabel(pcie2Panel, row++, "Root Port Direction", getOrCreatePanel(pspkParams.getPcieRootReset3Dir(),COMBOBOX,null));
    grpTitle = "PCIE2 Root Port Location";
    addRowWithLabel(pcie2Panel, row++, "Root Port Location", getOrCreatePanel(pspkParams.getPcieRootReset3IO(), IO_CONFIG,null));
    row = 0;
    FormPanel pcie3Panel = createHeaderGrid("CPM PCIE Controller 3");
    if (pcie3.equals("1")) {
      grpTitle = "PCIE3 End Point Location";
      addRowWithLabel(pcie3Panel, row++, "End Point Location", getOrCreatePanel(pspkParams.getPcieEpReset4IO(), IO_CONFIG,null));
    }
    grpTitle = "PCIE3 Root Port Direction";
    addRowWithLabel(pcie3Panel, row++, "Root Port Direction", getOrCreatePanel(pspkParams.getPcieRootReset4Dir(),COMBOBOX,null));
    grpTitle = "PCIE3 Root Port Location";
    addRowWithLabel(pcie3Panel, row++, "Root Port Location", getOrCreatePanel(pspkParams.getPcieRootReset4IO(), IO_CONFIG,null));
    // The outer grid's rows restart at 0. When PL PCIE is present it takes row 0 and pushes the
    // four controller grids to rows 1 to 4; otherwise they take rows 0 to 3.
    row = 0;
    // Same test as the one that filled plPcie, so the sub-grid is attached exactly when it has
    // rows.
    if (pcie0.equals("0") || pcie1.equals("0") || pcie2.equals("0") || pcie3.equals("0")) {
      addRowComponent(formPanel, row++, plPcie);
    }
    addRowComponent(formPanel, row++, pcie0Panel);
    addRowComponent(formPanel, row++, pcie1Panel);
    addRowComponent(formPanel, row++, pcie2Panel);
    addRowComponent(formPanel, row++, pcie3Panel);

    cardPanel.add(createLeftAligned(formPanel), Peripheral.PCIE_RESET.getName());
  }

  /**
   * Adds cards for I3C/I2C0 and I3C/I2C1 with six rows each. Those rows are clock source,
   * requested frequency as a text field, actual frequency as a label, type and IO type as combo
   * boxes, and location as IO_CONFIG.
   */
  @Override
  protected void addI2cGroups() {
    FormPanel formPanel = createHeaderGrid(Peripheral.I3C_I2C0.getName());
    int row = 0;
    String grpTitle = "I2C0 Clock Source";
    addRowWithLabel(formPanel, row++, "Clock Source", createParamPanel(getPsConfig().getI3cI2c0ClkSrc(), null));
    grpTitle = "I2C0 Requested Frequency (MHz)";
    addRowWithLabel(formPanel, row++, "Requested Frequency (MHz)", getOrCreatePanel(getPsConfig().getI3cI2c0ClkFreq(), TEXTFIELD,null));
    grpTitle = "I2C0 Actual Frequency (MHz)";
    addRowWithLabel(formPanel, row++, "Actual Frequency (MHz)", getOrCreatePanel(getPsConfig().getI3cI2c0ActClkFreq(),LABEL,null));
    grpTitle = "Type";
    addRowWithLabel(formPanel, row++, "Type", getOrCreatePanel(getPsConfig().getI3cI2c0Type(),COMBOBOX,null));
    grpTitle = "IO Type";
    addRowWithLabel(formPanel, row++, "IO Type", getOrCreatePanel(getPsConfig().getI3cI2c0IOType(),COMBOBOX,null));
    grpTitle = "I2C0 Location";
    addRowWithLabel(formPanel, row++, "Location", getOrCreatePanel(getPsConfig().getI3cI2c0IO(),IO_CONFIG,null));
    cardPanel.add(createLeftAligned(formPanel), Peripheral.I3C_I2C0.getName());
    // Reuses formPanel and row for the second controller; the first grid is already held by
    // cardPanel.
    formPanel = createHeaderGrid(Peripheral.I3C_I2C1.getName());
    row = 0;
    grpTitle = "I2C1 Clock Source";
    addRowWithLabel(formPanel, row++, "Clock Source", createParamPanel(getPsConfig().getI3cI2c1ClkSrc(), null));
    grpTitle = "I2C1 Requested Frequency (MHz)";
    addRowWithLabel(formPanel, row++, "Requested Frequency (MHz)", getOrCreatePanel(getPsConfig().getI3cI2c1ClkFreq(), TEXTFIELD,null));
    grpTitle = "I2C1 Actual Frequency (MHz)";
    addRowWithLabel(formPanel, row++, "Actual Frequency (MHz)", getOrCreatePanel(getPsConfig().getI3cI2c1ActClkFreq(),LABEL,null));
    grpTitle = "Type";
    addRowWithLabel(formPanel, row++, "Type", getOrCreatePanel(getPsConfig().getI3cI2c1Type(),COMBOBOX,null));
    grpTitle = "IO Type";
    addRowWithLabel(formPanel, row++, "IO Type", getOrCreatePanel(getPsConfig().getI3cI2c1IOType(),COMBOBOX,null));
    grpTitle = "I2C1 Location";
    addRowWithLabel(formPanel, row++, "Location", getOrCreatePanel(getPsConfig().getI3cI2c1IO(),IO_CONFIG,null));
    cardPanel.add(createLeftAligned(formPanel), Peripheral.I3C_I2C1.getName());
  }

  /**
   * Builds all six WWDT cards in a fixed order, LPD first and then FPD. Each one goes through
   * addWwdtPanel, so wwdtCards records all of them.
   */
  @Override
  protected void addWwdtGroups() {
    addWwdtPanel(Peripheral.LPD_WWDT0);
    addWwdtPanel(Peripheral.LPD_WWDT1);
    addWwdtPanel(Peripheral.FPD_WWDT0);
    addWwdtPanel(Peripheral.FPD_WWDT1);
    addWwdtPanel(Peripheral.FPD_WWDT2);
    addWwdtPanel(Peripheral.FPD_WWDT3);
  }

  @Override
  protected void showPage(String pageName) {
    // A name with no matching Peripheral after the legacy-name conversion returns early and leaves
    // the current card showing.
    String legacyName = PsPmcParamModel.toLegacyName(pageName);
    legacyName = PsPmcParamModel.toLegacyName(legacyName);
    Peripheral p = Peripheral.findByName(legacyName);
    if (p == null)
      return;

    // WWDT panels are rebuilt before they are shown
    switch (p) {
    // The six WWDT cases rebuild the card through addWwdtPanel, which removes the old card first.
    // Every other peripheral falls to default and keeps its existing card.
    case LPD_WWDT0:
    case LPD_WWDT1:
    case FPD_WWDT0:
    case FPD_WWDT1:
    case FPD_WWDT2:
    case FPD_WWDT3:
      addWwdtPanel(p);
    default:
      break;
    }

    // The card is looked up by the PMCX form of the legacy name, so that key must match the name
    // the card was added under.
    cardLayout.show(cardPanel, PsPmcParamModel.toPmcxName(legacyName));
  }

  /**
   * Builds the card for one WWDT. LPD cards get IO Type, Location, Clock Location and Ref Source.
   * FPD cards get only Clock and Ref Source. Each call creates a new grid and adds it under the
   * peripheral's name, replacing the card added by the previous call.
   */
  protected void addWwdtPanel(Peripheral p) {
	// Local cast of clockParams for the WWDT getters; it throws ClassCastException for a non-PSX
	// parameter set.
	PsxlParameters pspkParams = (PsxlParameters) clockParams;
    // EnumMap keyed by Peripheral, holding at most one card per WWDT.
    if (wwdtCards == null) {
      wwdtCards = new EnumMap<>(Peripheral.class);
    }
    // The previous card is dropped from both the map and cardPanel before the new one is built,
    // which keeps one card per WWDT in the panel. Without this step, every showPage call would
    // leave another grid behind.
    Component oldCard = wwdtCards.remove(p);
    if (oldCard != null) {
      cardPanel.remove(oldCard);
    }
    // Snapshot of the child count. A card added below is appended at this index, which is how it
    // is found again afterwards.
    int cardCount = cardPanel.getComponentCount();
    String grpTitle;
    FormPanel formPanel = createHeaderGrid(p.getName());
    int row = 0;
    switch (p) {
    // LPD cards have four rows. Both LPD cards bind Ref Source to the same shared
    // LpdWwdtRefCtrlSrcSel parameter.
    case LPD_WWDT0:
      addRowWithLabel(formPanel, row++, "IO Type",
        getOrCreatePanel(pspkParams.getLpdWwdt0IOType(), COMBOBOX, null));
      grpTitle = "WWDT0 Location";
      addRowWithLabel(formPanel, row++, "Location",
        getOrCreatePanel(pspkParams.getLpdWwdt0IO(), IO_CONFIG, null));
      grpTitle = "WWDT0 Clock Location";
      addRowWithLabel(formPanel, row++, "Clock Location",
        getOrCreatePanel(pspkParams.getLpdWwdt0Clock(), IO_CONFIG, null));
      addRowWithLabel(formPanel, row++, "Ref Source",
        getOrCreatePanel(pspkParams.getLpdWwdtRefCtrlSrcSel(), COMBOBOX, null));

      cardPanel.add(createLeftAligned(formPanel), Peripheral.LPD_WWDT0.getName());
      break;
    case LPD_WWDT1:
      row = 0;
      addRowWithLabel(formPanel, row++, "IO Type",
        getOrCreatePanel(pspkParams.getLpdWwdt1IOType(), COMBOBOX, null));
      grpTitle = "WWDT1 Location";
      addRowWithLabel(formPanel, row++, "Location",
        getOrCreatePanel(pspkParams.getLpdWwdt1IO(), IO_CONFIG, null));
      grpTitle = "WWDT1 Clock Location";
      addRowWithLabel(formPanel, row++, "Clock Location",
        getOrCreatePanel(pspkParams.getLpdWwdt1Clock(), IO_CONFIG, null));
      addRowWithLabel(formPanel, row++, "Ref Source",
        getOrCreatePanel(pspkParams.getLpdWwdtRefCtrlSrcSel(), COMBOBOX, null));

      cardPanel.add(createLeftAligned(formPanel), Peripheral.LPD_WWDT1.getName());
      break;
    // FPD cards have only two rows, with Clock as a combo box rather than IO_CONFIG. All four bind
    // Ref Source to the same FpdWwdtRefCtrlSrcSel parameter, so one value is shown on every FPD
    // card.
    case FPD_WWDT0:
      row = 0;
      addRowWithLabel(formPanel, row++, "Clock",
        getOrCreatePanel(pspkParams.getFpdWwdt0Clock(), COMBOBOX, null));
      addRowWithLabel(formPanel, row++, "Ref Source",
        getOrCreatePanel(pspkParams.getFpdWwdtRefCtrlSrcSel(), COMBOBOX, null));

      cardPanel.add(createLeftAligned(formPanel), Peripheral.FPD_WWDT0.getName());

      break;
    case FPD_WWDT1:
      row = 0;
      addRowWithLabel(formPanel, row++, "Clock",
        getOrCreatePanel(pspkParams.getFpdWwdt1Clock(), COMBOBOX, null));
      addRowWithLabel(formPanel, row++, "Ref Source",
        getOrCreatePanel(pspkParams.getFpdWwdtRefCtrlSrcSel(), COMBOBOX, null));

      cardPanel.add(createLeftAligned(formPanel), Peripheral.FPD_WWDT1.getName());
      break;
    case FPD_WWDT2:
      row = 0;
      addRowWithLabel(formPanel, row++, "Clock",
        getOrCreatePanel(pspkParams.getFpdWwdt2Clock(), COMBOBOX, null));
      addRowWithLabel(formPanel, row++, "Ref Source",
        getOrCreatePanel(pspkParams.getFpdWwdtRefCtrlSrcSel(), COMBOBOX, null));

      cardPanel.add(createLeftAligned(formPanel), Peripheral.FPD_WWDT2.getName());
      break;
    case FPD_WWDT3:
      row = 0;
      addRowWithLabel(formPanel, row++, "Clock",
        getOrCreatePanel(pspkParams.getFpdWwdt3Clock(), COMBOBOX, null));
      addRowWithLabel(formPanel, row++, "Ref Source",
        getOrCreatePanel(pspkParams.getFpdWwdtRefCtrlSrcSel(), COMBOBOX, null));

      cardPanel.add(createLeftAligned(formPanel), Peripheral.FPD_WWDT3.getName());
      break;
    // A non-WWDT peripheral adds no card, so the count check below stores nothing for it.
    default:
      break;
    }
    // Example: with 12 children before the add, the new card makes 13 and is read back at index
    // 12, then stored so the next rebuild can remove it.
    if (cardPanel.getComponentCount() > cardCount) {
      wwdtCards.put(p, cardPanel.getComponent(cardCount));
    }
  }

  /**
   * On this page, peripheral names are given in their PMCX form via toPmcxName.
   */
  @Override
  protected String nameOf(Peripheral p) {
    return PsPmcParamModel.toPmcxName(p.getName());
  }

  @Override
  protected void initTableModel() {
    PsxlParameters pspkParams = (PsxlParameters) clockParams;
    // The row count must equal the number of rows written below. When isSelectedParamZero is true
    // only PMC GPIO is listed, giving 1 row. Otherwise PMC GPIO, 24 PSX peripherals and PS GPIO
    // make 26. The WDT flag adds one row in either case, giving 2 or 27.
    int rcount = model.isSelectedParamZero() ? 1 : 26;
    if (FeatureFlags.getInstance().isEnabled("cips.enableWDT")) {
      rcount++;
    }
    // Each row holds the displayed name, the domain label and the enable parameter returned by
    // getParam.
    Object[][] data = new Object[rcount][3];
    int row = 0;
    // PMC GPIO is always row 0 and uses the PMCX name form, as PS GPIO does at the end; the other
    // rows use the plain peripheral name.
    data[row][0] = PsPmcParamModel.toPmcxName(Peripheral.PMC_GPIO.getName());
    data[row][1] = "PMCX";
    data[row++][2] = getParam(clockParams.getPmcGpioEmioEnable());
    // Checks the same flag again, so the WDT row is written exactly when it was counted.
    if (FeatureFlags.getInstance().isEnabled("cips.enableWDT")) {
      data[row][0] = Peripheral.WDT.getName();
      data[row][1] = "PMCX";
      data[row++][2] = getParam(clockParams.getWdtEnable());
    }
    // All PSX rows are skipped when the selected parameter is zero, matching the 1-row sizing.
    if (!model.isSelectedParamZero()) {
      data[row][0] = Peripheral.USB0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(getPsConfig().getUsb0Enable());
      data[row][0] = Peripheral.USB1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(getPsConfig().getUsb1Enable());
      data[row][0] = Peripheral.ENET0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getEnet0Enable());
      data[row][0] = Peripheral.ENET1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getEnet1Enable());
      data[row][0] = Peripheral.GEM_TSU.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getGemTsuEnable());
      data[row][0] = Peripheral.CAN0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getCan0Enable());
      data[row][0] = Peripheral.CAN1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getCan1Enable());
      data[row][0] = Peripheral.PCIE_RESET.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getPcieResetEnable());
      data[row][0] = Peripheral.UART0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getUart0Enable());
      data[row][0] = Peripheral.UART1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getUart1Enable());
      data[row][0] = Peripheral.SPI0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getSpi0Enable());
      data[row][0] = Peripheral.SPI1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getSpi1Enable());
      data[row][0] = Peripheral.I3C_I2C0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(getPsConfig().getI3cI2c0Enable());
      data[row][0] = Peripheral.I3C_I2C1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(getPsConfig().getI3cI2c1Enable());
      data[row][0] = Peripheral.TTC0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getTtc0Enable());
      data[row][0] = Peripheral.TTC1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getTtc1Enable());
      data[row][0] = Peripheral.TTC2.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getTtc2Enable());
      data[row][0] = Peripheral.TTC3.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getTtc3Enable());
      // The WWDT enables come from the PSX-specific getters, hence pspkParams.
      data[row][0] = Peripheral.LPD_WWDT0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(pspkParams.getLpdWwdt0Enable());
      data[row][0] = Peripheral.LPD_WWDT1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(pspkParams.getLpdWwdt1Enable());
      data[row][0] = Peripheral.FPD_WWDT0.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(pspkParams.getFpdWwdt0Enable());
      data[row][0] = Peripheral.FPD_WWDT1.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(pspkParams.getFpdWwdt1Enable());
      data[row][0] = Peripheral.FPD_WWDT2.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(pspkParams.getFpdWwdt2Enable());
      data[row][0] = Peripheral.FPD_WWDT3.getName();
      data[row][1] = "PSX";
      data[row++][2] = getParam(pspkParams.getFpdWwdt3Enable());




      // PS GPIO is the last row, landing at index 26 of 27 with the flag on or index 25 of 26
      // without it.
      data[row][0] = PsPmcParamModel.toPmcxName(Peripheral.PS_GPIO.getName());
      data[row][1] = "PSX";
      data[row++][2] = getParam(clockParams.getPsGpioEmioEnable());
    }
    // The table model is replaced on each call and built from this array.
    tableModel = new PeripheralTableModel(data);
  }
}
