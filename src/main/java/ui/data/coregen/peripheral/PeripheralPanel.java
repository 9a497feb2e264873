/*
 * Shows the boot and peripheral devices as a table on the left and, on the right, a card panel
 * with one settings form per device; picking a table row shows that device's card. The super
 * constructor calls createContent, which first fills bootTableModel through initBootTableModel and
 * then builds the QSPI, OSPI, eMMC, three SD and SMAP cards. The table's device-name cells and the
 * card names are the same BootDevice name strings, so selectPeripheral can go from a selected row
 * to a card. SD cards are kept in sdCards so that each selection can rebuild them. Several
 * builders cast settings to PsxlParameters, so they need that settings type.
 */
package ui.data.coregen.peripheral;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.pspmc.pages.BootConfigPage;
import ui.data.coregen.pspmc.pages.BootConfigPage.BootDevice;
import ui.data.coregen.pspmc.pages.BootConfigPage.BootTableModel;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.dlg.base.FormPanel;
import ui.utils.columns.ColumnInfo;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;

/**
 * Peripheral Panel
 *
 */
public class PeripheralPanel extends BootConfigPage
{
  // No initializer: createContent fills it while the super constructor runs, before field
  // initializers would run, so addSdCard makes it on first use.
  private Map<BootDevice, Component> sdCards;
   
  /**
   * Constructor
   */
  public PeripheralPanel(String id, ModelContext context)
  {
    super(id, context);
  }
  
  /**
   * Showing the page refreshes nothing; only SD cards are rebuilt, and only when a row is
   * selected.
   */
  @Override
  protected void onShow()
  {
    
  }
  
  /**
   * Hiding the page likewise leaves the cards and the table as they are.
   */
  @Override
  protected void onHide()
  {
  }
  
  /**
   * Constructs the ui component
   */
  @Override
  protected JComponent createContent()
  {
    // split pane holding the device table and the device settings cards
    ProportionalSplitPane splitPane = new ProportionalSplitPane(1);

    // build the table model
    initBootTableModel();
    
    // device table
    String title = "Peripheral Table";
    // The table wraps bootTableModel directly; the override below gives only the device-name
    // column its own renderer.
    final FilterableTable2 bootRefTable = new ValueTable(bootTableModel, null) {
        @Override
        public TableCellRenderer getCellRenderer(int row, int column)
        {
          // The view column is mapped through any sorting or filtering wrappers back to
          // bootTableModel, so the test still finds the Device column after columns are moved.
          if (TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column), bootTableModel) == 0)
          {
            // A new renderer is made on every call; it only recolours the text, so device names
            // show in the accent colour.
            return new DefaultTableCellRenderer()
              {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
                  {
                    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // This runs after the default renderer has set its colours, so the accent
                    // colour replaces the selection foreground as well.
                    c.setForeground(ThemeColors.getAccentForeground());
                    return c;
                  }
              };
          }
          return super.getCellRenderer(row, column);
        }
    };
  
    bootRefTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      @Override
      public void valueChanged(ListSelectionEvent e)
      {
        int selRow = bootRefTable.getSelectedRow();
        // -1 means the selection was cleared; there is no device to show then.
        if (selRow < 0)
        {
          return;
        }
        int deviceColumn = -1;
        // Scans every view column for the one whose model column is 0. For example, if the user
        // drags Device to the third position, deviceColumn ends as 2.
        for (int i = 0; i < bootRefTable.getColumnCount(); i++)
        {
          if (TableModelWrapperUtils.getActualColumnAt(bootRefTable.getModel(), bootRefTable.convertColumnIndexToModel(i), bootTableModel) == 0)
          {
            deviceColumn = i;
          }
        }
        // Both the row and the column are view indexes, so this reads the BootDevice name string
        // that initBootTableModel put in column 0.
        String value = (String)bootRefTable.getValueAt(selRow, deviceColumn);
        selectPeripheral(value);
      }
    });
    // The selection listener is attached before configureTable runs.
    bootRefTable.configureTable(); 
    // add to panel
    JPanel viewTableWithScrollPanel = new JPanel(new BorderLayout());
    viewTableWithScrollPanel.setBorder(BorderFactory2.createPanelBorder());
    
    // The table is not inside a scroll pane, so its header has to be added by hand above it.
    viewTableWithScrollPanel.add(bootRefTable.getTableHeader(), BorderLayout.PAGE_START);
    viewTableWithScrollPanel.add(bootRefTable, BorderLayout.CENTER);
    splitPane.add(viewTableWithScrollPanel);

    /*** RIGHT PANE ***/
    cardLayout = new CardLayout();
    // Cards are keyed by BootDevice names, the same strings initBootTableModel writes into column 0.
    // selectPeripheral relies on that match.
    cardPanel = new TextPanel(cardLayout);
    
    // QSPI, OSPI, eMMC and SMAP cards are built once; the SD cards go through addSdCard so they
    // are recorded and can be replaced later.
    cardPanel.add(buildQspiPanel(), BootDevice.QSPI.getName());
    cardPanel.add(buildOspiPanel(), BootDevice.OSPI.getName());
    cardPanel.add(buildEmmcPanel(), BootDevice.EMMC.getName());
    addSdCard(BootDevice.SD0_2_0);
    addSdCard(BootDevice.SD0_3_0);
    addSdCard(BootDevice.SD0_3_0AD);
    cardPanel.add(buildSmapPanel(), BootDevice.SMAP.getName());

    // Before any row is selected, the QSPI card is shown.
    cardLayout.show(cardPanel, BootDevice.QSPI.getName());

    TextPanel cardDummyPanel = new TextPanel(new BorderLayout(0,0));
    // Placing the cards at WEST keeps them at their preferred width instead of stretching them
    // over the pane.
    cardDummyPanel.add(cardPanel, BorderLayout.WEST);
    splitPane.add(cardDummyPanel);

    splitPane.setShowGripper(true);
    splitPane.setProportionalLayout(true);
    // The table side gets 45% of the split width and the cards get the rest.
    splitPane.setProportions(new double[] { 0.45 });
    
    TextPanel peripheralPanel = new TextPanel(new BorderLayout(0, 0));
    peripheralPanel.add(splitPane, BorderLayout.CENTER);
    return peripheralPanel;
  }

  private void selectPeripheral(String deviceName)
  {
    // Turns the table's name string back into its constant so the switch can choose a card.
    BootDevice device = BootDevice.find(deviceName);
    switch (device)
    {
   
      // SD panels are rebuilt before they are shown
      case SD0_2_0 :
      case SD0_3_0 :
      case SD0_3_0AD :
        // No break follows, so control falls through to the show call and the freshly rebuilt card
        // is the one shown.
        addSdCard(device);
      case QSPI :
      case OSPI :
      case SMAP :
      case EMMC :
        cardLayout.show(cardPanel, device.getName());
        break;
      // Devices without a card built in createContent leave the current card unchanged.
      default :
        break;
    }
  }

  /**
   * Builds a new SD card from the current settings and puts it in cardPanel under the device name,
   * in place of any earlier card for that device.
   */
  private void addSdCard(BootDevice device)
  {
    JPanel panel = buildSdPanel(device);
    if (sdCards == null)
    {
      sdCards = new HashMap<>();
    }
    // put returns the card it replaces, or null on the first call from createContent, when there
    // is nothing to remove.
    Component old = sdCards.put(device, panel);
    if (old != null)
    {
      // The old component is removed so cardPanel keeps only one child for each SD name.
      cardPanel.remove(old);
    }
    cardPanel.add(panel, device.getName());
  }

  /**
   * Rows are counted from 0 inside the form grid, and rowNum is raised after each row. Each widget
   * comes from getOrCreatePanel with the widget type the parameter needs.
   */
  protected JPanel buildQspiPanel()
  {
    TextPanel ospi = new TextPanel(new BorderLayout(0, 0));

    // row 0: name
    FormPanel topPanel = createHeaderGrid(BootDevice.QSPI.getName());
    
    // row 1: QSPI Mode
    int rowNum = 0;
    String itemName = "QSPI Mode";
    addRowWithLabel(topPanel, rowNum++, "Mode",
      getOrCreatePanel(settings.getQspiMode(), ParamInfo.WidgetType.COMBOBOX, null));

    // row 2: Data Mode
    itemName = "QSPI Data Mode";
    addRowWithLabel(topPanel, rowNum++, "Data Mode",
      getOrCreatePanel(settings.getQspiDataMode(), ParamInfo.WidgetType.COMBOBOX, null));

    itemName = "QSPI Loopback Clock";
    addRowWithLabel(topPanel, rowNum++, "Loopback Clock",
      getOrCreatePanel(settings.getQspiLoopbackClkEnable(), ParamInfo.WidgetType.CHECKBOX, null));

    // row 3: QSPI Clock Source
    itemName = "QSPI Clock Source";
    addRowWithLabel(topPanel, rowNum++, "Clock Source",
      getOrCreatePanel(settings.getQspiClkSrc(), ParamInfo.WidgetType.LABEL, null));
    
    // row 4: QSPI Requested Frequency (MHz)
    
    topPanel.addComponentRow(0, rowNum, new HtmlTextPanel("Requested QSPI Reference Clock Frequency (MHz)"), false);
    itemName = "QSPI Reference Clock";
    // This row places its label and widget by hand in columns 0 and 1, using a wrapping HTML label
    // instead of addRowWithLabel, and then raises rowNum.
    topPanel.addComponentRow(1, rowNum++, getOrCreatePanel(settings.getQspiRefClk(), ParamInfo.WidgetType.TEXTFIELD, null), false);

    // row 5: QSPI Actual Frequency (MHz)
    itemName = "QSPI Actual Frequency (MHz)";
    addRowWithLabel(topPanel, rowNum++, "Actual Frequency (MHz)",
      getOrCreatePanel(settings.getQspiActClk(), ParamInfo.WidgetType.LABEL, null));

    // row 6: Loopback location
    itemName = "QSPI Loopback location";
    addRowWithLabel(topPanel, rowNum++, "Loopback location",
      getOrCreatePanel(settings.getQspiLoopbackClkIO(), ParamInfo.WidgetType.IO_CONFIG, null));
    

    ospi.add(topPanel, BorderLayout.CENTER);
    // QSPI, OSPI, eMMC and SMAP cards have a footer; buildSdPanel adds none.
    ospi.add(createFooterPanel(BootDevice.QSPI.getName()), BorderLayout.SOUTH);

    return ospi;
  }

  /**
   * Same pattern as the QSPI card, but the form sits at WEST, so it keeps its preferred width.
   */
  protected JPanel buildOspiPanel()
  {
    TextPanel ospi = new TextPanel(new BorderLayout(0, 0));
    FormPanel contentPanel = createHeaderGrid(BootDevice.OSPI.getName());
    
    // row 1: Mode
    int rowNum = 0;
    String itemName = "OSPI Mode";
    addRowWithLabel(contentPanel, rowNum++, "Mode", getOrCreatePanel(settings.getOspiMode(),
      ParamInfo.WidgetType.COMBOBOX, null));

    // row 2: Clock Source
    itemName = "OSPI Clock Source";
    addRowWithLabel(contentPanel, rowNum++, "Clock Source",
        getOrCreatePanel(settings.getOspiClkSrc(), ParamInfo.WidgetType.LABEL, null));

    // row 3: OSPI Requested Frequency (MHz)
    itemName = "OSPI Requested Frequency (MHz)";
    addRowWithLabel(contentPanel, rowNum++, "Requested Frequency (MHz)", getOrCreatePanel(settings
      .getOspiRefClk(), ParamInfo.WidgetType.TEXTFIELD, null));

    // row 4: OSPI Actual Frequency (MHz)
    itemName = "OSPI Actual Frequency (MHz)";
    addRowWithLabel(contentPanel, rowNum++, "Actual Frequency (MHz)", getOrCreatePanel(settings
      .getOspiActClk(), ParamInfo.WidgetType.LABEL, null));

    ospi.add(contentPanel, BorderLayout.WEST);
    ospi.add(createFooterPanel(BootDevice.OSPI.getName()), BorderLayout.SOUTH);

    return ospi;
  }

  /**
   * Only the IO type and bus location depend on the SD variant; the clock, detect, bus-power,
   * write-protect and tap-delay rows read the same SD0 parameters for all three variants.
   */
  protected JPanel buildSdPanel(BootDevice device)
  {
    TextPanel sdPanel = new TextPanel(new BorderLayout(0, 0));
    FormPanel contentPanel = createHeaderGrid(device.getName());

    int rowNum = 0;
    // The transfer width is fixed text, not an editable parameter.
    addRowWithLabel(contentPanel, rowNum++, "Data Transfer Width",new RecordableLabel("4Bit"));
    
    addRowWithLabel(contentPanel, rowNum++, "IO Type", getOrCreatePanel(getIoTypeName(device),
        ParamInfo.WidgetType.COMBOBOX, null));

    String itemName = "SD0 Bus Location";
    addRowWithLabel(contentPanel, rowNum++, "Bus Location",
        getOrCreatePanel(getBusLocationName(device), 
        ParamInfo.WidgetType.IO_CONFIG, null));

    itemName = "SD0 Clock Source";
    addRowWithLabel(contentPanel, rowNum++, "Clock Source", 
        getOrCreatePanel(settings.getSd0ClkSrc(), ParamInfo.WidgetType.LABEL, null));
    
    itemName = "SD0 Requested Frequency (MHz)";
    addRowWithLabel(contentPanel, rowNum++, "Requested Frequency (MHz)",
        getOrCreatePanel(settings.getSd0RefClk(), ParamInfo.WidgetType.TEXTFIELD, null));
        
    itemName = "SD0 Actual Frequency (MHz)";
    addRowWithLabel(contentPanel, rowNum++, "Actual Frequency (MHz)", 
        getOrCreatePanel(settings.getSd0ActClk(), ParamInfo.WidgetType.LABEL, null));
    
    
    // The enable checkbox and its location label share a small inset grid in column 0. The
    // location widget goes in column 1 of the same row, and rowNum is raised only after it.
    FormPanel cgpCgpv = createInsetGridBuilder();
    itemName = "SD0 Detect";
    cgpCgpv.addComponentRow(0, 0, getOrCreatePanel(settings.getSd0DetectEnable(),
        ParamInfo.WidgetType.CHECKBOX, null), false);
    cgpCgpv.addLabel(1, 0, "Detect Location");
    addCell(contentPanel, 0, rowNum, null, cgpCgpv, false);
    
    itemName = "SD0 Detect Location";
    addCell(contentPanel, 1, rowNum++, null, getOrCreatePanel(settings.getSd0DetectIO(),
        ParamInfo.WidgetType.IO_CONFIG, null), true);

    cgpCgpv = createInsetGridBuilder();
    itemName = "SD0 Bus Power";
    cgpCgpv.addComponentRow(0, 0, getOrCreatePanel(settings.getSd0BusPowerEnable(),
        ParamInfo.WidgetType.CHECKBOX, null), false);
    cgpCgpv.addLabel(1, 0, "Bus Power Location");
    addCell(contentPanel, 0, rowNum, null, cgpCgpv, false);
    
    itemName = "SD0 Bus Power Location";
    addCell(contentPanel, 1, rowNum++, null, getOrCreatePanel(settings.getSd0BusPowerIO(),
        ParamInfo.WidgetType.IO_CONFIG, null), true);

    cgpCgpv = createInsetGridBuilder();
    itemName = "SD0 WP";
    cgpCgpv.addComponentRow(0, 0, getOrCreatePanel(settings.getSd0WpEnable(),
        ParamInfo.WidgetType.CHECKBOX, null), false);
    cgpCgpv.addLabel(1, 0, "WP Location");
    addCell(contentPanel, 0, rowNum, null, cgpCgpv, false);
    
    itemName = "SD0 WP Location";
    addCell(contentPanel, 1, rowNum++, null, getOrCreatePanel(settings.getSd0WpIO(),
        ParamInfo.WidgetType.IO_CONFIG, null), false);
    
    FormPanel sdOtap = createHeaderGrid("OTAP Delay");
    itemName = "SD0_SDR50_OTAP";
    int sdOtapRowNum = 0;
    // Both branches use the same OTAP parameter; only the label changes, HSD for SD 2.0 and
    // SDR25/HSD for the others.
    if (device.equals(BootDevice.SD0_2_0))
    {
      // SD 2.0 is labelled HSD only
      addRowWithLabel(sdOtap, sdOtapRowNum++, "HSD", 
          createParamPanel(settings.getSd0Clk50SdrOtap(), null));
    }
    else
    {
      addRowWithLabel(sdOtap, sdOtapRowNum++, "SDR25/HSD", 
          createParamPanel(settings.getSd0Clk50SdrOtap(), null));
    }
    itemName = "SD0_DDR50_OTAP";
    addRowWithLabel(sdOtap, sdOtapRowNum++, "DDR50", 
        createParamPanel(settings.getSd0Clk50DdrOtap(), null));

    itemName = "SD0_SDR100";
    addRowWithLabel(sdOtap, sdOtapRowNum++, "SDR50", 
        createParamPanel(settings.getSd0Clk100SdrOtap(), null));

    itemName = "SD0_SDR200";
    addRowWithLabel(sdOtap, sdOtapRowNum++, "SDR104", 
        createParamPanel(settings.getSd0Clk200SdrOtap(), null));
    
    // The tooltip is set on the parameter, and the widget style is refreshed next so the panel
    // reflects the change.
    getParam(settings.getSd0Clk200SdrOtap()).setTooltip("Set the number of output delay taps to use in SDR104 mode. See AM011 for more details.");
    
    getPanel(settings.getSd0Clk200SdrOtap()).updateWidgetStyle();
    
    FormPanel sdItap = createHeaderGrid("ITAP Delay");
    itemName = "SD0_SDR50_ITAP";
    int sdItapRowNum = 0;
    if (device.equals(BootDevice.SD0_2_0))
    {
      // SD 2.0 is labelled HSD only
      addRowWithLabel(sdItap, sdItapRowNum++, "HSD",
          createParamPanel(settings.getSd0Clk50SdrItap(), null));
    }
    else
    {
      addRowWithLabel(sdItap, sdItapRowNum++, "SDR25/HSD",
          createParamPanel(settings.getSd0Clk50SdrItap(), null));
    }
    
    itemName = "SD0_DDR50_ITAP";
    addRowWithLabel(sdItap, sdItapRowNum++, "DDR50",
        createParamPanel(settings.getSd0Clk50DdrItap(), null));

    // OTAP and ITAP grids side by side in one row
    FormPanel itapOtapPanel = createInsetGridBuilder();
    int itapOtapRowNum = 0;
    // The OTAP and ITAP grids sit side by side in columns 0 and 1 of one row and are then added as
    // a single row of the SD form.
    itapOtapPanel.addComponentRow(0, itapOtapRowNum, createLeftAligned(sdOtap), false);
    itapOtapPanel.addComponentRow(1, itapOtapRowNum, createLeftAligned(sdItap), false, true);
    
    addRowComponent(contentPanel, rowNum++, itapOtapPanel);
    
    sdPanel.add(contentPanel, BorderLayout.WEST);

    return sdPanel;
  }
  
  /**
   * Picks the IO-type parameter name for one SD variant; any other device gives null. In this
   * class it is called only from SD card builds.
   */
  private String getIoTypeName(BootDevice device)
  {
    PsxlParameters parameters = (PsxlParameters)settings;
    switch (device)
    {
      case SD0_2_0:
        return parameters.getSdIo20IOType();
      case SD0_3_0:
        return parameters.getSdIo30IOType();
      case SD0_3_0AD:
        return parameters.getSdIo30ADIOType();
    }
    return null;
  }
  
  /**
   * Same mapping as getIoTypeName, but for the bus-location parameter of each SD variant; non-SD
   * devices give null.
   */
  private String getBusLocationName(BootDevice device)
  {
    PsxlParameters parameters = (PsxlParameters)settings;
    switch (device)
    {
      case SD0_2_0:
        return parameters.getSdIo20IO();
      case SD0_3_0:
        return parameters.getSdIo30IO();
      case SD0_3_0AD:
        return parameters.getSdIo30ADIO();
    }
    return null;
  }
  
  protected JPanel buildSmapPanel()
  {
    TextPanel smap = new TextPanel(new BorderLayout(0, 0));
    FormPanel contentPanel = createHeaderGrid(BootDevice.SMAP.getName());
    
    // row 1: Bus Location
    int rowNum = 0;
    String itemName = "SMap Bus Location";
    addRowWithLabel(contentPanel, rowNum++, "Bus Location", 
        getOrCreatePanel(settings.getSmapIO(), ParamInfo.WidgetType.IO_CONFIG, null));

    smap.add(contentPanel, BorderLayout.WEST);
    smap.add(createFooterPanel(BootDevice.SMAP.getName()), BorderLayout.SOUTH);

    return smap;
  }

  protected JPanel buildEmmcPanel()
  {
    // eMMC parameters exist only on PsxlParameters, so this card needs that settings type.
    PsxlParameters eMMC = (PsxlParameters)settings;
    TextPanel emmcPanel = new TextPanel(new BorderLayout(0, 0));
    FormPanel contentPanel = createHeaderGrid(BootDevice.EMMC.getName());
    
    // row 1: Data Transfer Width
    int rowNum = 0;
    addRowWithLabel(contentPanel, rowNum++, "Data Transfer Width", 
        getOrCreatePanel(eMMC.getEmmcDataTransferMode(), ParamInfo.WidgetType.COMBOBOX, null));

    // row 2: IO Type
    addRowWithLabel(contentPanel, rowNum++, "IO Type", 
        getOrCreatePanel(eMMC.getEmmcIOType(), ParamInfo.WidgetType.COMBOBOX, null));

    addRowWithLabel(contentPanel, rowNum++, "IO", 
        getOrCreatePanel(eMMC.getEmmcIO(), ParamInfo.WidgetType.IO_CONFIG, null));
    
    addRowWithLabel(contentPanel, rowNum++, "Reset Location", 
        getOrCreatePanel(eMMC.getEmmcResetEnable(), ParamInfo.WidgetType.CHECKBOX, null));
    
    emmcPanel.add(contentPanel, BorderLayout.WEST);
    emmcPanel.add(createFooterPanel(BootDevice.EMMC.getName()), BorderLayout.SOUTH);

    return emmcPanel;
  }
  
  /*
   * build the table data
   * 
   */
  @Override
  protected void initBootTableModel()
  {
    // Seven rows of three cells: the device name, then the primary and secondary boot parameters.
    // Row order is QSPI, OSPI, eMMC, SD 2.0, SD 3.0, SD 3.0 AD, SMAP.
    PsxlParameters parameters = (PsxlParameters)settings;
    Object[][] rowData = new Object[7][3];
    int rowNum = 0;
    int colNum;
    
    // row for QSPI
    colNum = 0;
    rowData[rowNum][colNum++] = BootDevice.QSPI.getName();
    rowData[rowNum][colNum++] = getParam(settings.getQspiEnable());
    // colNum is 2 here after two increments, and rowNum moves on in the same statement, ready for
    // the next device.
    rowData[rowNum++][colNum] = getParam(parameters.getQspiSecondaryEnable());

    // row for OSPI
    colNum = 0;
    rowData[rowNum][colNum++] = BootDevice.OSPI.getName();
    rowData[rowNum][colNum++] = getParam(settings.getOspiEnable());
    rowData[rowNum++][colNum] = getParam(parameters.getOspiSecondaryEnable());
    
    // row for EMMC
    colNum = 0;
    rowData[rowNum][colNum++] = BootDevice.EMMC.getName();
    rowData[rowNum][colNum++] = getParam(parameters.getEmmcPrimaryEnable());
    rowData[rowNum++][colNum] = getParam(parameters.getEmmcSecondaryEnable());
    
    // row for SD 2.0
    colNum = 0;
    rowData[rowNum][colNum++] = BootDevice.SD0_2_0.getName();
    // SD 2.0 has no primary-boot parameter, so its cell holds an empty string instead of a
    // ParamInfo.
    rowData[rowNum][colNum++] = "";
    rowData[rowNum++][colNum] = getParam(parameters.getSdIo20SecondaryEnable());
    
    // row for SD 3.0
    colNum = 0;
    rowData[rowNum][colNum++] = BootDevice.SD0_3_0.getName();
    rowData[rowNum][colNum++] = getParam(parameters.getSdIo30PrimaryEnable());
    rowData[rowNum++][colNum] = getParam(parameters.getSdIo30SecondaryEnable());

    // row for SD 3.0 AD
    colNum = 0;
    rowData[rowNum][colNum++] = BootDevice.SD0_3_0AD.getName();
    rowData[rowNum][colNum++] = getParam(parameters.getSdIo30ADPrimaryEnable());
    rowData[rowNum++][colNum] = getParam(parameters.getSdIo30ADSecondaryEnable());

    // row for SMAP
    colNum = 0;
    rowData[rowNum][colNum++] = BootDevice.SMAP.getName();
    rowData[rowNum][colNum++] = getParam(settings.getSmapEnable());
    // SMAP has no secondary parameter, so its last cell is an empty string.
    rowData[rowNum++][colNum] = "";
    
    // The anonymous subclass defines the three column headers; model column 0, Device, is the one
    // the renderer and selectPeripheral look for.
    bootTableModel = new BootTableModel(rowData)
    {
      @Override
      protected void initColumns()
      {
        columnModel.addColumn(new ColumnInfo(0, String.class, "Device"));
        columnModel.addColumn(new ColumnInfo(1, String.class, "Primary Boot"));
        columnModel.addColumn(new ColumnInfo(2, String.class, "Secondary Boot/Storage"));
      }
    };
  }

}
