/*
 * Builds a settings page with a peripheral table on the left and, to its right, a stack of
 * per-peripheral forms of which one is visible at a time. createContent first fills the table
 * model from the inherited clockParams through initTableModel. It then builds one card per
 * peripheral in a CardLayout, each keyed by the same display name that the table shows in its
 * first column. Selecting a row maps the view row back to a row of the table model, reads that
 * name and shows the matching card; the PMC I2C card is shown first. Which rows exist depends on
 * the model's PMC-only setting and the cips.enableWDT flag, and which fields a card has depends on
 * model.isPsxl().
 */
package ui.data.coregen.pspmc.pages;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.data.common.FeatureFlags;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.data.coregen.sysmon.table.ValueTableModel;
import ui.data.coregen.peripheral.PsxlParameters;
import ui.dlg.base.FormPanel;
import ui.e.icon.Icons;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;

public class PsPeripheralsPage extends ClockingBasePage {
  /**
   * Peripherals this page can refer to, each with a display name and an optional domain label. The
   * table and the cards both use the display name, so it is the only link between a row and its
   * card. Declaration order is not the table order, because initTableModel writes its rows in its
   * own order.
   */
  public static enum Peripheral {
    I2C_PMC("PMC_I2C", "PMC"),
    PMC_GPIO("PMC GPIO EMIO", "PMC"),
    WDT("External WDT", "PMC"),
    CAN0("CANFD0"),
    CAN1("CANFD1"),
    ENET0("GEM0"),
    ENET1("GEM1"),
    GEM_TSU("GEM TSU"),
    USB("USB 2.0"),
    USB0("USB0"),
    USB1("USB1"),
    PCIE_RESET("PCIe Reset"),
    UART0("UART0"),
    UART1("UART1"),
    SPI0("SPI0"),
    SPI1("SPI1"),
    I2C0("LPD_I2C0"),
    I2C1("LPD_I2C1"),
    I3C_I2C0("I3C_I2C0"),
    I3C_I2C1("I3C_I2C1"),
    TTC0("TTC0"),
    TTC1("TTC1"),
    TTC2("TTC2"),
    TTC3("TTC3"),
    WWDT0("LPD_SWDT"),
    WWDT1("FPD_SWDT"),
    LPD_WWDT0("LPD WWDT0"),
    LPD_WWDT1("LPD WWDT1"),
    FPD_WWDT0("FPD WWDT0"),
    FPD_WWDT1("FPD WWDT1"),
    FPD_WWDT2("FPD WWDT2"),
    FPD_WWDT3("FPD WWDT3"),
    PS_GPIO("PS GPIO EMIO");

    /**
     * Looks up by constant identifier, not by display name, so parse("CAN0") returns CAN0 while
     * parse("CANFD0") throws IllegalArgumentException, as Enum.valueOf does for any unknown name
     * (and NullPointerException for null). Use findByName to look up a display name.
     */
    public static Peripheral parse(String str) {
      return Enum.valueOf(Peripheral.class, str);
    }

    /**
     * Display name shown in the table's first column and used as the CardLayout key for the
     * peripheral's form; every constant passes a string literal, so it is never null.
     */
    private String m_name;
    /**
     * Domain label shown in the table's second column; the one-argument constructor leaves it
     * null.
     */
    private String type;

    private Peripheral(String m_Name) {
      this.m_name = m_Name;
    }

    private Peripheral(String m_Name, String type) {
      this.m_name = m_Name;
      this.type = type;
    }

    public String getName() {
      return m_name;
    }

    /**
     * Returns the stored domain when StringUtils2.isNotEmpty accepts it and "PS" otherwise;
     * I2C_PMC, PMC_GPIO and WDT are the only constants given a type, all of them "PMC".
     */
    public String getType() {
      if (StringUtils2.isNotEmpty(type))
        return type;
      return "PS";
    }

    /**
     * Although this is an instance method, the receiver does not matter: each call builds a new
     * list holding every constant's display name in declaration order.
     */
    public ArrayList<String> getNames() {
      ArrayList<String> result = new ArrayList<String>();
      for (Peripheral value : Peripheral.values()) {
        result.add(value.getName());
      }
      return result;
    }

    /**
     * Linear search by display name, returning the first match. Returns null when nothing matches,
     * including for a null argument, because getName() is never null and equals(null) is false.
     */
    public static Peripheral findByName(String name) {
      for (Peripheral value : Peripheral.values()) {
        if (value.getName().equals(name)) {
          return value;
        }
      }
      return null;
    }
  }

  /**
   * clockParams and model, which the methods below read, are not declared in this class.
   */
  public PsPeripheralsPage(String id, ModelContext context) {
    super(id, context);
  }

  /**
   * Built by initTableModel before the table exists. The renderer and the selection listener both
   * pass it to TableModelWrapperUtils to translate view indexes back to its own rows and columns.
   */
  protected PeripheralTableModel tableModel;
  /**
   * The CardLayout and its panel are created in createContent before any add...Group helper runs.
   * Both showPage and every helper write to or show from these fields, so they must be set first.
   */
  protected CardLayout cardLayout;
  protected TextPanel cardPanel;

  @Override
  protected JComponent createContent() {
    // The horizontal split holds the table panel as its first component and the card stack as its
    // second.
    ProportionalSplitPane root = new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    // Must run before the ValueTable is constructed, because the table is built from tableModel.
    initTableModel();

    // Anonymous ValueTable subclass whose only change is the renderer for the peripheral-name
    // column.
    FilterableTable2 peripheralTable = new ValueTable(tableModel, PAResource3.PsPmcPsPeripheralsPage_PERIPHERAL_TABLE) {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        // The view column is first mapped to the model column, which handles column reordering.
        // TableModelWrapperUtils.getActualColumnAt then resolves that index through any model
        // wrappers down to a column of tableModel, so the accent colour stays on the peripheral
        // names however the table is wrapped.
        if (TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column),
            PsPeripheralsPage.this.tableModel) == 0) {
          // A new renderer is created on every call. It keeps the default rendering, selection
          // colours included, and only replaces the foreground with the theme accent colour.
          return new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
              Component result = super.getTableCellRendererComponent(table,
                  value, isSelected, hasFocus, row, column);
              result.setForeground(ThemeColors.getAccentColor());
              return result;
            }
          };
        } else {
          // All other columns keep the ValueTable renderer.
          return super.getCellRenderer(row, column);
        }
      }
    };
    peripheralTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // getSelectedRow() is -1 when the selection is cleared; the listener then returns early
        // and the card shown last stays visible.
        int row = peripheralTable.getSelectedRow();
        if (row < 0)
          return;
        // The view row is converted to a row of the table's model, then resolved through the
        // wrappers to a row of tableModel, before column 0 is read. Reading with the view index
        // would show the wrong card as soon as view order differs from model order. For example,
        // if sorting places tableModel row 5 at the top, selecting view row 0 reads row 5.
        String value = (String) tableModel.getValueAt(TableModelWrapperUtils.getActualRowAt(peripheralTable.getModel(),
            peripheralTable.convertRowIndexToModel(row), tableModel), PeripheralTableModel.COL_PERIPHERAL);

        // The cell text is used directly as the card key; this works because initTableModel writes
        // getName() and the cards are registered under the same strings. CardLayout.show does
        // nothing for a name that has no card.
        showPage(value);
      }
    });
    peripheralTable.configureTable();

    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setBorder(BorderFactory2.createPanelBorder());
    // The header is added by hand because the table sits in a plain BorderLayout panel rather than
    // a JScrollPane, which would otherwise supply the header.
    tablePanel.add(peripheralTable.getTableHeader(), BorderLayout.PAGE_START);
    tablePanel.add(peripheralTable, BorderLayout.CENTER);

    // The table panel becomes the split pane's first component.
    root.add(tablePanel);

    cardLayout = new CardLayout();
    cardPanel = new TextPanel(cardLayout);

    FormPanel panel;
    // Each form uses r as the next free grid row, and every addRowWithLabel consumes r++. This
    // keeps rows contiguous even when the PSXL-only rows are skipped, and r is reset to 0 before
    // each new form.
    int r;

    //
    // PMC I2C
    //

    addI2cPmcGroup();

    //
    // PMC GPIO
    //

    panel = createHeaderGrid(nameOf(Peripheral.PMC_GPIO));
    r = 0;
    // The PMC GPIO card uses nameOf for both its header and its card key. That key must still
    // equal the table text, which initTableModel takes from getName().
    addRowWithLabel(panel, r++, "Bus Width",
        getOrCreatePanel(clockParams.getPmcGpioEmioWidth(), ParamInfo.WidgetType.COMBOBOX,
            PAResource3.PsPmcPsPeripheralsPage_PMC_GPIO_BUS_WIDTH));

    // The hint text is passed through model.getParamKey before being shown in an HTML label. The
    // information icon is set on that same label, with its text aligned to the top.
    JLabel iconLabel = createHtmlLabel(
        model.getParamKey("To configure PMC IO as GPIO, select the IO tab. Choose MIO pin, click on"));
    iconLabel.setIcon(Icons.INFORMATION.getIcon());
    iconLabel.setVerticalTextPosition(JLabel.TOP);
    // The hint sentence is split over three components so the pencil icon can sit between its two
    // halves. The second half is indented on the left by ComponentUtils.scaleFloat(20.0F).
    JLabel pencilLabel = new JLabel(Icons.PENCIL.getIcon());
    pencilLabel.setVerticalTextPosition(JLabel.TOP);
    JLabel label2 = new JLabel("and set External Usage to GPIO.");
    label2.setBorder(BorderFactory.createEmptyBorder(0, ComponentUtils.scaleFloat(20.0F), 0, 0));

    // The three hint pieces go into a separate small form with a 5-pixel empty border below it,
    // not into the Bus Width grid.
    FormPanel iconPanel = createGridBuilder();
    iconPanel.addComponentRow(0, 0, iconLabel, false);
    iconPanel.addComponentRow(1, 0, pencilLabel, false);
    iconPanel.addComponentRow(0, 1, label2, false);
    iconPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

    // The hint form is attached to the wrapper returned by createLeftAligned under
    // BorderLayout.SOUTH instead of becoming a row of the header grid.
    TextPanel panel2 = createLeftAligned(panel);
    panel2.add(iconPanel, BorderLayout.SOUTH);

    cardPanel.add(panel2, nameOf(Peripheral.PMC_GPIO));

    //
    // External WDT
    //
    if (FeatureFlags.getInstance().isEnabled("cips.enableWDT")) {
      panel = createHeaderGrid(Peripheral.WDT.getName());
      r = 0;
      addRowWithLabel(panel, r++, "Period (ms)",
          getOrCreatePanel(clockParams.getWdtPeriod(), ParamInfo.WidgetType.TEXTFIELD,
              PAResource3.PsPmcPsPeripheralsPage_WDT_PERIOD));
      addRowWithLabel(panel, r++, "Location",
          getOrCreatePanel(clockParams.getWdtIO(), ParamInfo.WidgetType.IO_CONFIG,
              PAResource3.PsPmcPsPeripheralsPage_WDT_LOCATION));
      // Unlike the two GPIO cards, this card and the ones below are registered with getName()
      // directly.
      cardPanel.add(createLeftAligned(panel), Peripheral.WDT.getName());
    }

    //
    // CAN0
    //

    panel = createHeaderGrid(Peripheral.CAN0.getName());
    r = 0;
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getCan0ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_CAN0_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getCan0ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_CAN0_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getCan0ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_CAN0_ACTUAL_FREQUENCY));
    // PSXL-only rows cast clockParams to PsxlParameters, so model.isPsxl() may only be true when
    // clockParams is that subclass, or the cast throws ClassCastException. These rows pass null as
    // their resource id.
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getCan0IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getCan0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_CAN0_LOCATION));

    // Registered under the same getName() string that initTableModel writes to column 0 of the
    // CAN0 row.
    cardPanel.add(createLeftAligned(panel), Peripheral.CAN0.getName());

    //
    // CAN1
    //

    panel = createHeaderGrid(Peripheral.CAN1.getName());
    r = 0;
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getCan1ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_CAN1_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getCan1ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_CAN1_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getCan1ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_CAN1_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getCan1IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getCan1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_CAN1_LOCATION));
    cardPanel.add(createLeftAligned(panel), Peripheral.CAN1.getName());

    //
    // ENET0
    //

    panel = createHeaderGrid(Peripheral.ENET0.getName());
    r = 0;
    // The MDIO enable checkbox comes first, while the MDIO location and its PSXL IO type come
    // last, after the interface location. With PSXL on, the card has eight rows and r ends at 8;
    // without PSXL it has six.
    addRowWithLabel(panel, r++, "MDIO",
        getOrCreatePanel(clockParams.getEnet0MdioEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_ENET0_MDIO));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getEnet0ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_ENET0_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getEnet0ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_ENET0_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getEnet0ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_ENET0_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getEnet0IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getEnet0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_ENET0_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "MDIO IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getEnet0MdioType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "MDIO Location",
        getOrCreatePanel(clockParams.getEnet0Mdio(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_ENET0_MDIO_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.ENET0.getName());

    //
    // ENET1
    //

    panel = createHeaderGrid(Peripheral.ENET1.getName());
    r = 0;
    addRowWithLabel(panel, r++, "MDIO",
        getOrCreatePanel(clockParams.getEnet1MdioEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_ENET1_MDIO));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getEnet1ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_ENET1_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getEnet1ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_ENET1_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getEnet1ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_ENET1_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getEnet1IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getEnet1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_ENET1_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "MDIO IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getEnet1MdioType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "MDIO Location",
        getOrCreatePanel(clockParams.getEnet1Mdio(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_ENET1_MDIO_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.ENET1.getName());

    //
    // GEM TSU
    //

    panel = createHeaderGrid(Peripheral.GEM_TSU.getName());
    // This card has no clock rows. With PSXL on, the IO type takes row 0 and the location moves to
    // row 1; otherwise the location is row 0.
    r = 0;
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getGemTsuIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "External TSU Clock Location",
        getOrCreatePanel(clockParams.getGemTsuIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_EXTERNAL_TSU_CLOCK_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.GEM_TSU.getName());

    //
    // USB 2.0
    //

    addUsbGroup();

    //
    // PCIE RESET
    //

    addPcieGroups();

    //
    // UART0
    //

    panel = createHeaderGrid(Peripheral.UART0.getName());
    r = 0;
    // UART cards put the baud rate and the RTS CTS checkbox before the clock rows. The RTS CTS pin
    // rows come after the main location, each preceded by its own PSXL IO type.
    addRowWithLabel(panel, r++, "Baud Rate",
        getOrCreatePanel(clockParams.getUart0BaudRate(), ParamInfo.WidgetType.COMBOBOX,
            PAResource3.PsPmcPsPeripheralsPage_UART0_BAUD_RATE));
    addRowWithLabel(panel, r++, "RTS CTS",
        getOrCreatePanel(clockParams.getUart0RtsCtsEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_UART0_RTS_CTS));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getUart0ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_UART0_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getUart0ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_UART0_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getUart0ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_UART0_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getUart0IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getUart0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_UART0_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "RTS CTS IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getUart0RtcCtsIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "RTS CTS Location",
        getOrCreatePanel(clockParams.getUart0RtcCtsIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_UART0_RTS_CTS_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.UART0.getName());

    //
    // UART1
    //

    panel = createHeaderGrid(Peripheral.UART1.getName());
    // Same layout as UART0, bound to the UART1 parameters.
    r = 0;
    addRowWithLabel(panel, r++, "Baud Rate",
        getOrCreatePanel(clockParams.getUart1BaudRate(), ParamInfo.WidgetType.COMBOBOX,
            PAResource3.PsPmcPsPeripheralsPage_UART1_BAUD_RATE));
    addRowWithLabel(panel, r++, "RTS CTS",
        getOrCreatePanel(clockParams.getUart1RtsCtsEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_UART1_RTS_CTS));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getUart1ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_UART1_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getUart1ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_UART1_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getUart1ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_UART1_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getUart1IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getUart1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_UART1_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "RTS CTS IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getUart1RtcCtsIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "RTS CTS Location",
        getOrCreatePanel(clockParams.getUart1RtcCtsIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_UART1_RTS_CTS_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.UART1.getName());

    //
    // SPI0
    //

    panel = createHeaderGrid(Peripheral.SPI0.getName());
    r = 0;
    // SPI cards start with three enable checkboxes, SS0 to SS2, and give each its own location row
    // after the main location. Only the main interface has a PSXL IO-type row.
    addRowWithLabel(panel, r++, "SS0",
        getOrCreatePanel(clockParams.getSpi0Ss0Enable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_SS0));
    addRowWithLabel(panel, r++, "SS1",
        getOrCreatePanel(clockParams.getSpi0Ss1Enable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_SS1));
    addRowWithLabel(panel, r++, "SS2",
        getOrCreatePanel(clockParams.getSpi0Ss2Enable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_SS2));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getSpi0ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getSpi0ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getSpi0ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getSpi0IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getSpi0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_LOCATION));
    addRowWithLabel(panel, r++, "SS0 Location",
        getOrCreatePanel(clockParams.getSpi0Ss0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_SS0_LOCATION));
    addRowWithLabel(panel, r++, "SS1 Location",
        getOrCreatePanel(clockParams.getSpi0Ss1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_SS1_LOCATION));
    addRowWithLabel(panel, r++, "SS2 Location",
        getOrCreatePanel(clockParams.getSpi0Ss2IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI0_SS2_LOCATION));
    cardPanel.add(createLeftAligned(panel), Peripheral.SPI0.getName());

    //
    // SPI1
    //

    panel = createHeaderGrid(Peripheral.SPI1.getName());
    r = 0;
    // Same layout as SPI0, bound to the SPI1 parameters.
    addRowWithLabel(panel, r++, "SS0",
        getOrCreatePanel(clockParams.getSpi1Ss0Enable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_SS0));
    addRowWithLabel(panel, r++, "SS1",
        getOrCreatePanel(clockParams.getSpi1Ss1Enable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_SS1));
    addRowWithLabel(panel, r++, "SS2",
        getOrCreatePanel(clockParams.getSpi1Ss2Enable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_SS2));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getSpi1ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getSpi1ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getSpi1ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getSpi1IOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getSpi1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_LOCATION));
    addRowWithLabel(panel, r++, "SS0 Location",
        getOrCreatePanel(clockParams.getSpi1Ss0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_SS0_LOCATION));
    addRowWithLabel(panel, r++, "SS1 Location",
        getOrCreatePanel(clockParams.getSpi1Ss1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_SS1_LOCATION));
    addRowWithLabel(panel, r++, "SS2 Location",
        getOrCreatePanel(clockParams.getSpi1Ss2IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_SPI1_SS2_LOCATION));
    cardPanel.add(createLeftAligned(panel), Peripheral.SPI1.getName());

    //
    // I2C0 & I2C1
    //

    addI2cGroups();

    //
    // TTC0
    //

    panel = createHeaderGrid(Peripheral.TTC0.getName());
    r = 0;
    // TTC cards have two enables, clock and waveout, and each of those ports gets its own PSXL IO
    // type and location. The card therefore has nine rows with PSXL on and seven without.
    addRowWithLabel(panel, r++, "Clock",
        getOrCreatePanel(clockParams.getTtc0ClkEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC0_CLOCK));
    addRowWithLabel(panel, r++, "Waveout",
        getOrCreatePanel(clockParams.getTtc0WaveoutEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC0_WAVEOUT));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getTtc0ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC0_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc0ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_TTC0_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc0ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC0_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Clock Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc0ClockIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Clock Location",
        getOrCreatePanel(clockParams.getTtc0ClockIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC0_CLOCK_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Waveout Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc0WaveoutIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Waveout Location",
        getOrCreatePanel(clockParams.getTtc0WaveoutIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC0_WAVEOUT_LOCATION));
    cardPanel.add(createLeftAligned(panel), Peripheral.TTC0.getName());

    //
    // TTC1
    //

    panel = createHeaderGrid(Peripheral.TTC1.getName());
    // Same layout as TTC0, bound to the TTC1 parameters.
    r = 0;
    addRowWithLabel(panel, r++, "Clock",
        getOrCreatePanel(clockParams.getTtc1ClkEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC1_CLOCK));
    addRowWithLabel(panel, r++, "Waveout",
        getOrCreatePanel(clockParams.getTtc1WaveoutEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC1_WAVEOUT));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getTtc1ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC1_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc1ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_TTC1_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc1ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC1_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Clock Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc1ClockIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Clock Location",
        getOrCreatePanel(clockParams.getTtc1ClockIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC1_CLOCK_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Waveout Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc1WaveoutIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Waveout Location",
        getOrCreatePanel(clockParams.getTtc1WaveoutIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC1_WAVEOUT_LOCATION));
    cardPanel.add(createLeftAligned(panel), Peripheral.TTC1.getName());

    //
    // TTC2
    //

    panel = createHeaderGrid(Peripheral.TTC2.getName());
    // Same layout as TTC0, bound to the TTC2 parameters.
    r = 0;
    addRowWithLabel(panel, r++, "Clock",
        getOrCreatePanel(clockParams.getTtc2ClkEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC2_CLOCK));
    addRowWithLabel(panel, r++, "Waveout",
        getOrCreatePanel(clockParams.getTtc2WaveoutEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC2_WAVEOUT));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getTtc2ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC2_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc2ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_TTC2_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc2ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC2_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Clock Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc2ClockIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Clock Location",
        getOrCreatePanel(clockParams.getTtc2ClockIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC2_CLOCK_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Waveout Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc2WaveoutIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Waveout Location",
        getOrCreatePanel(clockParams.getTtc2WaveoutIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC2_WAVEOUT_LOCATION));
    cardPanel.add(createLeftAligned(panel), Peripheral.TTC2.getName());

    //
    // TTC3
    //

    panel = createHeaderGrid(Peripheral.TTC3.getName());
    // Same layout as TTC0, bound to the TTC3 parameters.
    r = 0;
    addRowWithLabel(panel, r++, "Clock",
        getOrCreatePanel(clockParams.getTtc3ClkEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC3_CLOCK));
    addRowWithLabel(panel, r++, "Waveout",
        getOrCreatePanel(clockParams.getTtc3WaveoutEnable(), ParamInfo.WidgetType.CHECKBOX,
            PAResource3.PsPmcPsPeripheralsPage_TTC3_WAVEOUT));
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getTtc3ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC3_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc3ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_TTC3_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getTtc3ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_TTC3_ACTUAL_FREQUENCY));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Clock Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc3ClockIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Clock Location",
        getOrCreatePanel(clockParams.getTtc3ClockIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC3_CLOCK_LOCATION));
    if (model.isPsxl()) {
      addRowWithLabel(panel, r++, "Waveout Port IO Type",
          getOrCreatePanel(((PsxlParameters) clockParams).getTtc3WaveoutIOType(), ParamInfo.WidgetType.COMBOBOX, null));
    }
    addRowWithLabel(panel, r++, "Waveout Location",
        getOrCreatePanel(clockParams.getTtc3WaveoutIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_TTC3_WAVEOUT_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.TTC3.getName());

    //
    // WWDT0 & WWDT1
    //

    addWwdtGroups();

    //
    // PS GPIO
    //

    panel = createHeaderGrid(nameOf(Peripheral.PS_GPIO));
    // Keyed through nameOf like the PMC GPIO card, but with only the bus width row and no hint
    // form.
    r = 0;
    addRowWithLabel(panel, r++, "Bus Width",
        getOrCreatePanel(clockParams.getPsGpioEmioWidth(), ParamInfo.WidgetType.COMBOBOX,
            PAResource3.PsPmcPsPeripheralsPage_PS_GPIO_BUS_WIDTH));

    cardPanel.add(createLeftAligned(panel), nameOf(Peripheral.PS_GPIO));

    // Starts on the PMC I2C card, whose name is in the first table row in every mode.
    cardLayout.show(cardPanel, Peripheral.I2C_PMC.getName());

    TextPanel left = new TextPanel(new BorderLayout());
    // Placing the card stack at WEST keeps the visible form at its preferred width instead of
    // stretching it across the whole right side of the split.
    left.add(cardPanel, BorderLayout.WEST);
    root.add(left);
    root.setShowGripper(true);

    // The split pane is wrapped so the caller gets a plain BorderLayout panel with the split
    // filling its centre.
    TextPanel result = new TextPanel(new BorderLayout());
    result.add(root, BorderLayout.CENTER);

    return result;
  }

  /**
   * Receives the name from the selected row. It is protected so subclasses can react to selection,
   * but the name must match a registered card key, or CardLayout keeps the current card.
   */
  protected void showPage(String name) {
    cardLayout.show(cardPanel, name);
  }

  /**
   * Builds the PCIe Reset card from the two controller enable values, read once while the card is
   * built. For each controller, "0" puts its end-point reset pin into a PL PCIE sub-form and "1"
   * puts it into that controller's own sub-form; any other value shows it in neither. Root-port
   * direction and location rows are always present. Example: controller 0 = "1" and controller 1 =
   * "0" gives PL PCIE with the checkbox and Reset 1, controller 0 with three rows and controller 1
   * with two.
   */
  protected void addPcieGroups() {
    int r2;

    FormPanel panel = createHeaderGrid(Peripheral.PCIE_RESET.getName());

    // CPM controller 0 is driven by the Pcie1 parameters and controller 1 by the Pcie2 parameters.
    String pcie0Value = model.getParamValue(clockParams.getPsPcie1PeripheralEnable());
    String pcie1Value = model.getParamValue(clockParams.getPsPcie2PeripheralEnable());

    // PL PCIE panel

    int r1 = 0;
    FormPanel plPanel = createHeaderGrid("PL PCIE");

    // The PL PCIE checkbox appears whenever at least one controller reads "0", while each Reset
    // row appears only for the controller that reads "0".
    if (pcie0Value.equals("0") || pcie1Value.equals("0")) {
      addRowWithLabel(plPanel, r1++, "PL PCIE ", getOrCreatePanel(clockParams.getPmcMioPlPcieEnable(), ParamInfo.WidgetType.CHECKBOX, null));
      if (pcie0Value.equals("0"))
        addRowWithLabel(plPanel, r1++, "Reset 0", getOrCreatePanel(clockParams.getPcieEpReset1IO(), ParamInfo.WidgetType.IO_CONFIG, null));
      if (pcie1Value.equals("0"))
        addRowWithLabel(plPanel, r1++, "Reset 1", getOrCreatePanel(clockParams.getPcieEpReset2IO(), ParamInfo.WidgetType.IO_CONFIG, null));
    }

    // PCIE0 panel

    r2 = 0;
    FormPanel pcie0Panel = createHeaderGrid("CPM PCIE Controller 0");

    // This is the same end-point reset parameter as Reset 0 above, shown here only when the value
    // is "1", so it appears in at most one sub-form.
    if (pcie0Value.equals("1"))
      addRowWithLabel(pcie0Panel, r2++, "End Point Location", getOrCreatePanel(clockParams.getPcieEpReset1IO(), ParamInfo.WidgetType.IO_CONFIG, PAResource3.PsPmcPsPeripheralsPage_PCIE0_END_POINT_LOCATION));

    addRowWithLabel(pcie0Panel, r2++, "Root Port Direction", getOrCreatePanel(clockParams.getPcieRootReset1Dir(), ParamInfo.WidgetType.COMBOBOX, PAResource3.PsPmcPsPeripheralsPage_PCIE0_ROOT_PORT_DIRECTION));
    addRowWithLabel(pcie0Panel, r2++, "Root Port Location", getOrCreatePanel(clockParams.getPcieRootReset1IO(), ParamInfo.WidgetType.IO_CONFIG, PAResource3.PsPmcPsPeripheralsPage_PCIE0_ROOT_PORT_LOCATION));

    // PCIE1 panel

    r2 = 0;
    FormPanel pcie1Panel = createHeaderGrid("CPM PCIE Controller 1");

    // Mirrors controller 0, using the second end-point reset parameter that Reset 1 uses in the PL
    // form.
    if (pcie1Value.equals("1"))
      addRowWithLabel(pcie1Panel, r2++, "End Point Location", getOrCreatePanel(clockParams.getPcieEpReset2IO(), ParamInfo.WidgetType.IO_CONFIG, PAResource3.PsPmcPsPeripheralsPage_PCIE1_END_POINT_LOCATION));

    addRowWithLabel(pcie1Panel, r2++, "Root Port Direction", getOrCreatePanel(clockParams.getPcieRootReset2Dir(), ParamInfo.WidgetType.COMBOBOX, PAResource3.PsPmcPsPeripheralsPage_PCIE1_ROOT_PORT_DIRECTION));
    addRowWithLabel(pcie1Panel, r2++, "Root Port Location", getOrCreatePanel(clockParams.getPcieRootReset2IO(), ParamInfo.WidgetType.IO_CONFIG, PAResource3.PsPmcPsPeripheralsPage_PCIE1_ROOT_PORT_LOCATION));

    // The outer card gets the PL sub-form only under the same condition that filled it, so an
    // empty PL form is never added. Without it, the two controller sub-forms move up to rows 0 and
    // 1.
    int r = 0;
    if (pcie0Value.equals("0") || pcie1Value.equals("0"))
      addRowComponent(panel, r++, plPanel);
    addRowComponent(panel, r++, pcie0Panel);
    addRowComponent(panel, r++, pcie1Panel);

    cardPanel.add(createLeftAligned(panel), Peripheral.PCIE_RESET.getName());
  }

  /**
   * Builds the card that createContent shows first: clock source, requested and actual frequency,
   * and location, with no PSXL rows. It writes into cardPanel, so it must run after cardPanel is
   * created.
   */
  protected void addI2cPmcGroup() {
    FormPanel panel;
    int r;

    panel = createHeaderGrid(Peripheral.I2C_PMC.getName());
    r = 0;
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getI2cPmcClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_I2C_PMC_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getI2cPmcClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_I2C_PMC_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getI2cPmcActClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_I2C_PMC_ACTUAL_FREQUENCY));
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getI2cPmcIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_I2C_PMC_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.I2C_PMC.getName());
  }

  /**
   * The USB card has a single location row; r is assigned before the grid is created but is still
   * 0 when that row is added.
   */
  protected void addUsbGroup() {
    FormPanel panel;
    int r;

    r = 0;
    panel = createHeaderGrid(Peripheral.USB.getName());
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getUsbIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_USB_LOCATION));
    cardPanel.add(createLeftAligned(panel), Peripheral.USB.getName());
  }

  /**
   * Builds the I2C0 and I2C1 cards with the same four-row clock layout as PMC I2C and no PSXL
   * rows. Both are keyed by getName(), which matches the table text.
   */
  protected void addI2cGroups() {
    FormPanel panel;
    int r;

    //
    // I2C0
    //

    panel = createHeaderGrid(Peripheral.I2C0.getName());
    r = 0;
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getI2c0ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_I2C0_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getI2c0ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_I2C0_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getI2c0ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_I2C0_ACTUAL_FREQUENCY));
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getI2c0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_I2C0_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.I2C0.getName());

    //
    // I2C1
    //

    panel = createHeaderGrid(Peripheral.I2C1.getName());
    r = 0;
    addRowWithLabel(panel, r++, "Clock Source",
        getOrCreatePanel(clockParams.getI2c1ClkSrc(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_I2C1_CLOCK_SOURCE));
    addRowWithLabel(panel, r++, "Requested Frequency (MHz)",
        getOrCreatePanel(clockParams.getI2c1ClkFreq(), ParamInfo.WidgetType.TEXTFIELD,
            PAResource3.PsPmcPsPeripheralsPage_I2C1_REQUESTED_FREQUENCY));
    addRowWithLabel(panel, r++, "Actual Frequency (MHz)",
        getOrCreatePanel(clockParams.getI2c1ActualClkFreq(), ParamInfo.WidgetType.LABEL,
            PAResource3.PsPmcPsPeripheralsPage_I2C1_ACTUAL_FREQUENCY));
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getI2c1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_I2C1_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.I2C1.getName());
  }

  /**
   * Builds the WWDT0 and WWDT1 cards, each with an interface location and a clock location and no
   * frequency rows. Among the WWDT-named constants, these two are the only ones this class gives a
   * card or a table row.
   */
  protected void addWwdtGroups() {
    FormPanel panel;
    int r;

    //
    // WWDT0
    //

    panel = createHeaderGrid(Peripheral.WWDT0.getName());
    r = 0;
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getWwdt0IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_WWDT0_LOCATION));
    addRowWithLabel(panel, r++, "Clock Location",
        getOrCreatePanel(clockParams.getWwdt0ClockIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_WWDT0_CLOCK_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.WWDT0.getName());

    //
    // WWDT1
    //

    panel = createHeaderGrid(Peripheral.WWDT1.getName());
    r = 0;
    addRowWithLabel(panel, r++, "Location",
        getOrCreatePanel(clockParams.getWwdt1IO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_WWDT1_LOCATION));
    addRowWithLabel(panel, r++, "Clock Location",
        getOrCreatePanel(clockParams.getWwdt1ClockIO(), ParamInfo.WidgetType.IO_CONFIG,
            PAResource3.PsPmcPsPeripheralsPage_WWDT1_CLOCK_LOCATION));

    cardPanel.add(createLeftAligned(panel), Peripheral.WWDT1.getName());
  }

  /**
   * Hook used for the headers and card keys of the two GPIO cards. The default returns getName(),
   * which is what initTableModel writes to the table; an override must return the same string, or
   * selecting that row no longer finds the card.
   */
  protected String nameOf(Peripheral periph) {
    return periph.getName();
  }

  /**
   * Fills a three-column array of name, domain and enable parameter, then wraps it in
   * PeripheralTableModel. The array is sized before filling and each block writes at i++, so the
   * size must equal the rows written: 2 PMC rows, 20 more unless PMC-only, and 1 more when
   * cips.enableWDT is on.
   */
  protected void initTableModel() {
    // Only the PMC rows are listed when isPmcOnly() is set
    int sz = model.isPmcOnly() ? (2) : (22);
    if (FeatureFlags.getInstance().isEnabled("cips.enableWDT"))
      sz += 1;
    Object[][] rows = new Object[sz][3];

    int i = 0;

    //
    // PMC
    //

    rows[i][0] = Peripheral.I2C_PMC.getName();
    rows[i][1] = Peripheral.I2C_PMC.getType();
    // Column 2 holds whatever getParam returns for the enable parameter. isCellEditable allows
    // editing only when that object is a ParamInfo.
    rows[i++][2] = getParam(clockParams.getI2cPmcEnable());

    rows[i][0] = Peripheral.PMC_GPIO.getName();
    rows[i][1] = Peripheral.PMC_GPIO.getType();
    rows[i++][2] = getParam(clockParams.getPmcGpioEmioEnable());

    // The same flag as in the sizing step, so the WDT row lands at index 2, right after the two
    // PMC rows, and every PS row shifts down by one.
    if (FeatureFlags.getInstance().isEnabled("cips.enableWDT")) {
      rows[i][0] = Peripheral.WDT.getName();
      rows[i][1] = Peripheral.WDT.getType();
      rows[i++][2] = getParam(clockParams.getWdtEnable());
    }

    // Row order here (USB, the two GEMs, TSU, CAN, PCIe, ...) differs from both the enum order and
    // the card order; only the names tie a row to its card.
    if (!model.isPmcOnly()) {
      rows[i][0] = Peripheral.USB.getName();
      rows[i][1] = Peripheral.USB.getType();
      rows[i++][2] = getParam(clockParams.getUsbEnable());

      rows[i][0] = Peripheral.ENET0.getName();
      rows[i][1] = Peripheral.ENET0.getType();
      rows[i++][2] = getParam(clockParams.getEnet0Enable());

      rows[i][0] = Peripheral.ENET1.getName();
      rows[i][1] = Peripheral.ENET1.getType();
      rows[i++][2] = getParam(clockParams.getEnet1Enable());

      rows[i][0] = Peripheral.GEM_TSU.getName();
      rows[i][1] = Peripheral.GEM_TSU.getType();
      rows[i++][2] = getParam(clockParams.getGemTsuEnable());

      rows[i][0] = Peripheral.CAN0.getName();
      rows[i][1] = Peripheral.CAN0.getType();
      rows[i++][2] = getParam(clockParams.getCan0Enable());

      rows[i][0] = Peripheral.CAN1.getName();
      rows[i][1] = Peripheral.CAN1.getType();
      rows[i++][2] = getParam(clockParams.getCan1Enable());

      rows[i][0] = Peripheral.PCIE_RESET.getName();
      rows[i][1] = Peripheral.PCIE_RESET.getType();
      rows[i++][2] = getParam(clockParams.getPcieResetEnable());

      rows[i][0] = Peripheral.UART0.getName();
      rows[i][1] = Peripheral.UART0.getType();
      rows[i++][2] = getParam(clockParams.getUart0Enable());

      rows[i][0] = Peripheral.UART1.getName();
      rows[i][1] = Peripheral.UART1.getType();
      rows[i++][2] = getParam(clockParams.getUart1Enable());

      rows[i][0] = Peripheral.SPI0.getName();
      rows[i][1] = Peripheral.SPI0.getType();
      rows[i++][2] = getParam(clockParams.getSpi0Enable());

      rows[i][0] = Peripheral.SPI1.getName();
      rows[i][1] = Peripheral.SPI1.getType();
      rows[i++][2] = getParam(clockParams.getSpi1Enable());

      rows[i][0] = Peripheral.I2C0.getName();
      rows[i][1] = Peripheral.I2C0.getType();
      rows[i++][2] = getParam(clockParams.getI2c0Enable());

      rows[i][0] = Peripheral.I2C1.getName();
      rows[i][1] = Peripheral.I2C1.getType();
      rows[i++][2] = getParam(clockParams.getI2c1Enable());

      rows[i][0] = Peripheral.TTC0.getName();
      rows[i][1] = Peripheral.TTC0.getType();
      rows[i++][2] = getParam(clockParams.getTtc0Enable());

      rows[i][0] = Peripheral.TTC1.getName();
      rows[i][1] = Peripheral.TTC1.getType();
      rows[i++][2] = getParam(clockParams.getTtc1Enable());

      rows[i][0] = Peripheral.TTC2.getName();
      rows[i][1] = Peripheral.TTC2.getType();
      rows[i++][2] = getParam(clockParams.getTtc2Enable());

      rows[i][0] = Peripheral.TTC3.getName();
      rows[i][1] = Peripheral.TTC3.getType();
      rows[i++][2] = getParam(clockParams.getTtc3Enable());

      rows[i][0] = Peripheral.WWDT0.getName();
      rows[i][1] = Peripheral.WWDT0.getType();
      rows[i++][2] = getParam(clockParams.getWwdt0Enable());

      rows[i][0] = Peripheral.WWDT1.getName();
      rows[i][1] = Peripheral.WWDT1.getType();
      rows[i++][2] = getParam(clockParams.getWwdt1Enable());

      rows[i][0] = Peripheral.PS_GPIO.getName();
      rows[i][1] = Peripheral.PS_GPIO.getType();
      rows[i++][2] = getParam(clockParams.getPsGpioEmioEnable());
    }
    tableModel = new PeripheralTableModel(rows);
  }

  /**
   * Inner model over the row array. Column 0 is the peripheral name that selection uses as a card
   * key, column 1 the domain from getType, and column 2 the enable parameter.
   */
  public class PeripheralTableModel extends ValueTableModel {

    /**
     * Indexes into the row arrays built by initTableModel. initColumns and isCellEditable use the
     * literal numbers, so changing a value here needs the same change there.
     */
    public static final int COL_PERIPHERAL = 0;
    public static final int COL_DOMAIN = 1;
    public static final int COL_ENABLE = 2;

    public PeripheralTableModel(Object[][] data) {
      super(data);
    }

    @Override
    protected void initColumns() {
      // Each ColumnInfo's index must match the row layout; the custom renderer treats actual
      // column 0 as the name column.
      columnModel.addColumn(new ColumnInfo(0, String.class, "Peripheral"));
      columnModel.addColumn(new ColumnInfo(1, String.class, "Domain"));
      columnModel.addColumn(new ColumnInfo(2, String.class, "Enable"));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      // Only the enable column can be edited, and only for a row whose raw value is a ParamInfo
      // reporting isEnabled(). Name and domain cells are never editable, and so is an enable cell
      // holding anything that is not a ParamInfo.
      if (column == 2) {
        Object v = getRawValue(row, column);
        if (v instanceof ParamInfo) {
          return ((ParamInfo) v).isEnabled();
        }
      }
      return false;
    }
  }
}
