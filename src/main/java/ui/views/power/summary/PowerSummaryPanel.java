/*
 * Builds a project-summary gadget for one power report: a form of totals (on-chip power, junction
 * temperature, thermal margin, effective theta JA, off-chip power, confidence level and a report
 * button) and an on-chip power breakdown chart. The constructor looks the report up by name, and
 * when none is found the panel stays empty. A feature flag picks the layout: tabs whose tab strip
 * is handed to the host as a title action, or the form and chart side by side in a horizontal box.
 * Chart slices are built by passing a running percentage through the add methods, so the shown
 * shares are capped at 100. The static openPowerReport runs the power report command, offering
 * first to open the design it needs, and the report button calls it.
 */
package ui.views.power.summary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.PlanAhead;
import ui.data.power.ColorPalette;
import ui.data.power.PowerData;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.data.common.FeatureFlags;
import ui.utils.popup.Popup2;
import ui.utils.hyperlink.PopupHyperlinkButton;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.HeaderLabel;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.format.NumberFormatter2;
import ui.views.power.chart.PowerBreakdownPanel;
import ui.views.power.chart.PowerItem;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.power.data.report.PowerReportData;
import ui.resources.help.Descriptions;
import ui.resources.PAResource3;

/**
 * Project summary panel showing the on-chip power summary and breakdown.
 */
public class PowerSummaryPanel extends TextPanel {
  /**
   * Fetched once in loadPowerData and null when the report is missing. In that case no build
   * method runs, which matters because every one of them dereferences it.
   */
  private PowerReportData powerData;
  /**
   * Shared format instance from NumberUtils. buildSummaryPanel sets its minimum fraction digits to
   * 1 before it formats temperatures and margins.
   */
  private NumberFormat decimalFormat = NumberUtils.DECIMAL_FORMAT;
  /**
   * Owning summary panel. It creates the text field for each summary row, receives the tab strip
   * as a title action, and supplies the project that the report button passes to openPowerReport.
   */
  private ProjectSummaryPanel host;
  /**
   * Only tested for emptiness. When it is empty, the summary form gets no report button.
   */
  private String designName;

  /**
   * host and designName must be assigned before loadPowerData, because building the content reads
   * both of them. The content is added at CENTER of the border layout.
   */
  public PowerSummaryPanel(ProjectSummaryPanel host, String reportName, String designName) {
    super(new BorderLayout(0, 0));
    this.host = host;
    this.designName = designName;
    loadPowerData(reportName);
    setOpaque(false);
  }

  private void loadPowerData(final String reportName) {
    powerData = PowerReportData.getReport(reportName);
    // A missing report leaves an empty, transparent panel with no children.
    if (powerData == null) {
      return;
    }

    add(buildContent(),BorderLayout.CENTER);
  }


  /**
   * When FeatureFlags.isSideBySideSummary is false, the two parts become tab cards; when it is
   * true, they sit side by side. Both layouts use the same summary and chart builders.
   */
  private Component buildContent() {
    if (!FeatureFlags.isSideBySideSummary()) {
      // The override returns zero insets, so the tabbed pane adds no spacing around its cards.
      ResourceTabbedPane tabs = new ResourceTabbedPane(PAResource3.ProjectSummaryPowerPanel_TABBED_PANE) {

        @Override
        public java.awt.Insets getInsets() {
          return ComponentUtils.createZeroInsets();
        }
      };
      tabs.removeFirstMouseWheelListener();
      TextPanel content = TitledGadgetPanel.wrapTabbedPane(tabs);
      String summary = "Summary";
      String onChip = "On-Chip";
      // Cards are added in order, Summary first and then On-Chip. The plain strings are the card
      // names passed to TitledGadgetPanel.
      TitledGadgetPanel.addCard(content, tabs, summary, buildSummaryPanel(), PAResource3.ProjectSummaryPowerPanel_SUMMARY);
      TitledGadgetPanel.addCard(content, tabs, onChip, buildOnChipChart(), PAResource3.ProjectSummaryPowerPanel_ON_CHIP);

      // Only the width is recomputed from the tabs and the preferred height is kept, so the tab
      // strip shown in the host's title is sized to its tabs.
      tabs.setPreferredSize(new Dimension(TitledGadgetPanel.computeTabsWidth(tabs), tabs.getPreferredSize().height));

      // Earlier title actions are cleared first, so building again does not leave a second tab
      // strip in the host's title.
      host.clearTitleActions();
      host.addTitleAction(tabs);
      return content;
    }

    JPanel content = new JPanel();
    content.setLayout(new BoxLayout(content, BoxLayout.LINE_AXIS));
    content.setOpaque(false);

    FormPanel summaryPanel = buildSummaryPanel();
    // Caps the form's width at its preferred width so BoxLayout does not stretch it sideways. Its
    // height limit is left as it was.
    summaryPanel.setMaximumSize(new Dimension(summaryPanel.getPreferredSize().width, summaryPanel.getMaximumSize().height));
    content.add(summaryPanel);
    // Fixed horizontal gap of 41 pixels (36 + 5) between the form and the chart.
    content.add(Box.createRigidArea(new Dimension(36 + 5, 0)));

    JPanel chartPanel = new JPanel(new BorderLayout());
    chartPanel.setOpaque(false);
    HeaderLabel border = new HeaderLabel("On-Chip Power");
    border.setTitleColor(Color.black);
    chartPanel.setBorder(border);
    chartPanel.add(buildOnChipChart());
    // Setting the maximum size to the preferred size keeps the box layout from stretching the
    // chart panel.
    chartPanel.setMaximumSize(chartPanel.getPreferredSize());
    content.add(chartPanel);

    return content;
  }

  /**
   * Rows go down from 0, and row++ advances after each addSummaryRow. Row colours are set only
   * after all four thermal fields exist, because one rule colours several fields together.
   */
  private FormPanel buildSummaryPanel() {
    final FormPanel formPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
    formPanel.setOpaque(false);

    int row = 0;

    final String degC = " \u00b0C";
    final String theta = " \u03d1";

    final float thermalMargin = powerData.getThermalMargin();
    final float power = powerData.getPower();
    float totalPower = powerData.getTotalOnChipPower();
    // A unit starting with "m" (such as mW) gets the format for that case and is passed false. Any
    // other unit is passed true. buildOnChipChart uses the same rule.
    final NumberFormat nf = NumberFormatter2.getPowerFormat(!powerData.getPowerUnit().startsWith("m"));
    String totalPowerStr = String.valueOf(nf.format(totalPower) + " " + powerData.getPowerUnit());
    // This flag drives three things: a marker on the total text, the resource chosen for the total
    // row, and the error colouring below.
    final boolean maxJunctionTemperatureExceeded = powerData.isMaxJunctionTemperatureExceeded();

    if (maxJunctionTemperatureExceeded) {
      totalPowerStr += " (Junction temp exceeded!)";
    }

    // Totals
    final String maxJunctionTempText = "Maximum allowable junction temperature exceeded.<br>" +
                                       "To lower junction temperature, reduce dynamic power with<br>" +
                                       "power optimization, lower ambient temperature and/or<br>" +
                                       "use heat sinks. Refer to UG907 for additional techniques.";
    String tooltip = "<html><b>Total On-Chip Power = Static + Design Dynamic</b><br>" +
                     "Also referred to as 'Thermal power'. Includes power dissipate<br>" +
                     "on-chip from any supply source.<br><br>" +
                     "<b>Static = Device Static + Design Static</b><br><br>" +
                     "<b>Device Static</b><br>" +
                     "Transistor Leakage Power when the device is powered and not<br>" +
                     "configured.<br><br>" +
                     "<b>Design Static</b><br>" +
                     "Power when the device is configured and there is no switching<br>" +
                     "activity. Includes static power in I/O DCI terminations.<br><br>" +
                     "<b>Design Dynamic</b><br>" +
                     "Average power from user logic utilization and switching activity.";

    // The total row's resource switches to the junction-temperature one when the maximum is
    // exceeded. In that case the text also carries the "(Junction temp exceeded!)" suffix.
    ResourceTextField tf = addSummaryRow(formPanel, "<html><b>Total On-Chip Power: </b></html>", totalPowerStr,
                                         (maxJunctionTemperatureExceeded
                                          ? PAResource3.ProjectSummaryPowerPanel_MAXIMUM_ALLOWABLE_JUNCTION_TEMPERATURE
                                          : PAResource3.ProjectSummaryPowerPanel_TOTAL_ON_CHIP_POWER_STATIC),
                                         0, row++, true);
    tf.setFont(tf.getFont().deriveFont(Font.BOLD));

    // Junction Temperature, Power Margin, Effective JA
    decimalFormat.setMinimumFractionDigits(1);
    // With at least one fraction digit, a junction temperature of 25 prints as "25.0 °C".
    float junctionTemp = powerData.getJunctionTemperature();
    String junctionTempText = String.valueOf(decimalFormat.format(junctionTemp) + degC);
    // Help text for the row added next
    Descriptions.description =
            "Estimated junction temperature.\n" +
            "\n" +
            "Highlighted with orange when the estimated junction temperature\n" +
            "exceeds the maximum value for the selected grade.\n" +
            "\n" +
            "Estimates are calculated up to the absolute maximum temperature\n" +
            "after which point 125+ is shown in red and the power and thermal\n" +
            "estimates are no longer valid.\n" +
            "\n" +
            "The background is blue when the user values is used.";
    ResourceTextField junctionTempField = addSummaryRow(formPanel, "<html><b>Junction Temperature: </b></html>", junctionTempText,
                                                        PAResource3.ProjectSummaryPowerPanel_JUNCTION_TEMPERATURE, 0, row++,
                                                        true);
    junctionTempField.setFont(junctionTempField.getFont().deriveFont(Font.BOLD));

    // Combines degrees with a fixed watt suffix. For example, a margin of 59.5 and a power margin
    // of 6.3 give "59.5 °C (6.3 W)". The W here does not follow the report's power unit.
    String powerMargin = String.valueOf(decimalFormat.format(thermalMargin) + degC + " (" + decimalFormat.format(powerData.getPowerMargin()) + " W)");
    // Descriptions.description is a static field. Each assignment replaces the previous text, so it
    // must come right before the addSummaryRow call it belongs to.
    Descriptions.description = "Temperature and power margin to or in excess of the maximum\n" +
                           "accepted range for this device grade.\n" +
                           "\n" +
                           "Thermal margin is negative when estimated junction temperature\n" +
                           "exceeds the maximum specified value. In this case, use this\n" +
                           "information to decide how best to address the excess power\n" +
                           "consumed on-chip.";
    ResourceTextField thermalMarginField = addSummaryRow(formPanel, "Thermal Margin: ", powerMargin, PAResource3.ProjectSummaryPowerPanel_THERMAL_MARGIN, 0, row++, true);

    // Builds the label "Effective ϑJA" from the theta constant. The effective JA value is then
    // formatted as degrees per watt, so 4.6 shows as "4.6 °C/W".
    String effectiveJa = "Effective" + theta + "JA";
    Descriptions.description = "Effective thermal resistance. User selected package, airflow, heatsink and board characteristics are used with characterization and simulation to calculate.";
    ResourceTextField effectiveJaField = addSummaryRow(formPanel, effectiveJa + ": ", String.valueOf(decimalFormat.format(powerData.getEffectiveThetaJa()) + degC + "/W"),
                                                       PAResource3.ProjectSummaryPowerPanel_EFFECTIVE_JA, 0, row++, true);

    // Colour rules run in this order. First, zero or negative power, or an exceeded junction
    // temperature, puts the error colour on the total, junction and margin fields. Next, a
    // positive margin may highlight at most one field, junction temperature before theta JA.
    // Otherwise, the same three fields get the warning colour.
    if (power <= 0 || maxJunctionTemperatureExceeded) {
      Color errorColor = ColorPalette.getInstance().getErrorColor();
      tf.setForeground(errorColor);
      junctionTempField.setForeground(errorColor);
      thermalMarginField.setForeground(errorColor);
    } else if (!(thermalMargin <= 0)) {
      if (powerData.isJunctionTemperatureHighlighted()) {
        junctionTempField.setForeground(ColorPalette.getInstance().getHighlightColor());
      } else if (powerData.isThetaJaHighlighted()) {
        effectiveJaField.setForeground(ColorPalette.getInstance().getHighlightColor());
      }
    } else {
      Color errorColor = ColorPalette.getInstance().getWarningColor();
      tf.setForeground(errorColor);
      junctionTempField.setForeground(errorColor);
      thermalMarginField.setForeground(errorColor);
    }

    // Formatted with the same power format as the total, so both rows share one unit rule.
    String offChipText = nf.format(powerData.getOffChipPower());

    // Do not show "-0" to the user
    if (offChipText.equals("-0")) {
      offChipText = "0";
    }

    Descriptions.description = "Power supplied to off-chip devices";
    addSummaryRow(formPanel, "Power supplied to off-chip devices: ", String.valueOf(offChipText + " " + powerData.getPowerUnit()),
                  PAResource3.ProjectSummaryPowerPanel_POWER_SUPPLIED_TO_OFF_CHIP_DEVICES, 0, row++, true);

    // Confidence Level
    formPanel.addLabel(0, row, "Confidence level: ", false);
    // The label sits in column 0 and the confidence button in column 1 of the same row, which is
    // why row advances only on this second call.
    formPanel.addComponentRow(1, row++, buildConfidenceButton(), false);

    // Open Power Report
    if (StringUtils2.isNotEmpty(designName)) {

      String Label = "Open power report";
      // The button always targets the results-analysis stage, whatever designName holds. Its label
      // is that stage's design name with " Design" removed, followed by " Power Report".
      final DesignStage net = DesignStage.RESULTS_ANALYSIS;
      String label = net.getDesignName().replace(" Design", "") + " Power Report";
      ToolbarButton btn = new ToolbarButton(label, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // host.getProject() is passed as the tab. openPowerReport does nothing unless that tab
          // is a ProjectDesignWindow.
          openPowerReport(net, host.getProject());
        }
      }, PAResource3.ProjectSummaryPowerPanel_OPEN_POWER_REPORT);
      btn.setHorizontalAlignment(JButton.LEFT);
      // Gives the button 5 pixels of empty space below it.
      btn.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 5, 0));

      // This is the last row, so row is not advanced.
      formPanel.addComponentRow(0, row, btn, false);
    }
    return formPanel;
  }


  /**
   * The hyperlink shows the confidence level text. Its popup gets its titled content from
   * buildConfidenceDetails whenever the popup asks for the component.
   */
  private ToolbarButton buildConfidenceButton() {
    String probabilityStr = powerData.getConfidenceLevel();
    String text = "Click for more details";

    PopupHyperlinkButton hyperlink =
      new PopupHyperlinkButton(probabilityStr, PAResource3.ProjectSummaryPowerPanel_CLICK_FOR_MORE_DETAILS, new Popup2.TitledContent() {
          @Override
          public Component getComponent() {
            return buildConfidenceDetails();
          }

          @Override
          public String getTitle() {
            return "Confidence Level Details";
          }
        });

    return hyperlink;
  }

  /**
   * Each activity section fills two rows: its name and level on one, its hint on the next. Starts
   * come out at rows 0, 4, 7, 10 and 13, because the first call's row++ passes 0 and leaves 1,
   * then each += 3 adds on from there.
   */
  private Component buildConfidenceDetails() {
    String DesignState = "Design State";
    String ClockActivity = "Clock Activity";
    String IOActivity = "I/O Activity";
    String InternalActivity = "Internal Activity";
    String CharacterizationData = "Characterization Data";

    FormPanel panel = new FormPanel(false, new java.awt.Insets(0, 3, 0, 3));
    panel.setOpaque(false);
    Border spaceInsets = ComponentUtils.createEmptyInsetsBorder(0, 3, 5, 3);
    panel.setBorder(spaceInsets);

    int row = 0;
    addActivityRow(panel, row++, DesignState, powerData.getDesignStateLevel(), powerData.getDesignStateDetails());
    row += 3;
    addActivityRow(panel, row, ClockActivity, powerData.getClockActivityLevel(), powerData.getClockActivityDetails());
    row += 3;
    addActivityRow(panel, row, IOActivity, powerData.getIoActivityLevel(), powerData.getIoActivityDetails());
    row += 3;
    addActivityRow(panel, row, InternalActivity, powerData.getInternalActivityLevel(), powerData.getInternalActivityDetails());
    row += 3;
    addActivityRow(panel, row, CharacterizationData, powerData.getCharacterizationDataLevel(), powerData.getCharacterizationDataDetails());

    return panel;
  }

  /**
   * The name goes in column 0, the level in column 1 of the same row, and the hint in column 1 of
   * the next row. Both labels get 7 pixels of top padding.
   */
  private void addActivityRow(FormPanel panel, int row, String label, String text, String hint) {
    int col = 0;

    // Add the label
    JLabel nameLabel = panel.addLabelFor(col++, row, label + ":", null, null);
    Border labelInsets = ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0);
    nameLabel.setBorder(labelInsets);

    // Add the activity
    JLabel activityLabel = panel.addLabelFor(col, row++, text, null, null);
    // The comparison ignores case. "low" turns red, "medium" turns orange (235, 159, 1), and any
    // other level keeps the default colour; every level is bold.
    if (text.equalsIgnoreCase("low")) {

      activityLabel.setForeground(Color.red);
    } else if (text.equalsIgnoreCase("medium")) {
      Color warning = new Color(235, 159, 1);
      activityLabel.setForeground(warning);
    }
    activityLabel.setFont(activityLabel.getFont().deriveFont(Font.BOLD));
    labelInsets = ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0);
    activityLabel.setBorder(labelInsets);

    // Add the hint below the activity
    HtmlTextPanel textPanel = new HtmlTextPanel(hint);

    // row was advanced after the level label, so the hint sits directly under the level in the
    // same column.
    panel.addComponentRow(col, row++, textPanel, true);
  }


  /**
   * Convenience method for adding rows of information to this form panel.
   *
   * @param formPanel the display panel.
   * @param label     the row label for this item.
   * @param value     the display value.
   * @param resource  the resource of the row.
   * @param column    the column position.
   * @param row       the current row index.
   */
  protected ResourceTextField addSummaryRow(FormPanel formPanel, String label, String value, Resource2 resource,
                                            int column, int row, boolean required) {
    // The host creates and places the field at column and row. Its border is then replaced with an
    // empty one.
    ResourceTextField enigma = host.createResourceTextField(formPanel, column, row, label, value, resource, required);
    final Border insets = ComponentUtils.createEmptyBorder();
    enigma.setBorder(insets);
    return enigma;
  }


  /**
   * The unit flag uses the same "m" prefix rule as the summary form. The chart gets the item list,
   * that flag and the unit text, with null as its last argument.
   */
  private JPanel buildOnChipChart() {
    ArrayList<PowerItem> items = buildChartData();
    boolean isWatts = !powerData.getPowerUnit().startsWith("m");

    PowerBreakdownPanel chartPanel = new PowerBreakdownPanel(items, isWatts, powerData.getPowerUnit(), null);

    return chartPanel;
  }


  /**
   * The top-level list holds the transceiver entries (GTX, GTH, GTP, GTZ) as shares of the total,
   * then Dynamic with its children, then either Static with children or a flat Device Static
   * entry. One running percentage flows through the top level: GT entries feed Dynamic's start,
   * and Dynamic's result feeds Static's. Each child list keeps its own running share, starting at
   * 0.
   */
  private ArrayList<PowerItem> buildChartData() {
    ArrayList<PowerItem> chartData = new ArrayList<PowerItem>();

    float dynamicPower = powerData.getDynamicPower();
    float dynamicPowerPercent = powerData.getDynamicPowerPercent();
    float clockPower = powerData.getClockPower();
    float clockPowerPercent = powerData.getClockPowerPercent();
    float signalPower = powerData.getSignalPower();
    float signalPowerPercent = powerData.getSignalPowerPercent();
    float logicPower = powerData.getLogicPower();
    float logicPowerPercent = powerData.getLogicPowerPercent();
    float ioPower = powerData.getIoPower();
    float ioPowerPercent = powerData.getIoPowerPercent();
    float bramPower = powerData.getBramPower();
    float bramPowerPercent = powerData.getBramPowerPercent();
    float dspPower = powerData.getDspPower();
    float dspPowerPercent = powerData.getDspPowerPercent();
    float transceiverPower = powerData.getTransceiverPower();
    float transceiverPowerPercent = powerData.getTransceiverPowerPercent();
    float staticPower = powerData.getStaticPower();
    float staticPowerPercent = powerData.getStaticPowerPercent();
    float plStaticPower = powerData.getPlStaticPower();
    float plStaticPowerPercent = powerData.getPlStaticPowerPercent();
    float psStaticPower = powerData.getPsStaticPower();
    float psStaticPowerPercent = powerData.getPsStaticPowerPercent();
    float pciePower = powerData.getPciePower();
    float pciePowerPercent = powerData.getPciePowerPercent();
    float xadcPower = powerData.getXadcPower();
    float xadcPowerPercent = powerData.getXadcPowerPercent();
    float ps7Power = powerData.getPs7Power();
    float ps7PowerPercent = powerData.getPs7PowerPercent();
    float psPower = powerData.getPsPower();
    float psPowerPercent = powerData.getPsPowerPercent();
    float pllPower = powerData.getPllPower();
    float pllPowerPercent = powerData.getPllPowerPercent();
    float mmcmPower = powerData.getMmcmPower();
    float mmcmPowerPercent = powerData.getMmcmPowerPercent();
    float phaserPower = powerData.getPhaserPower();
    float phaserPowerPercent = powerData.getPhaserPowerPercent();
    float gtxPower = powerData.getGtxPower();
    float gtxPowerPercent = powerData.getGtxPowerPercent();
    float gthPower = powerData.getGthPower();
    float gthPowerPercent = powerData.getGthPowerPercent();
    float gtpPower = powerData.getGtpPower();
    float gtpPowerPercent = powerData.getGtpPowerPercent();
    float gtzPower = powerData.getGtzPower();
    float gtzPowerPercent = powerData.getGtzPowerPercent();
    float totalPower = powerData.getTotalOnChipPower();

    // Transceiver entries, as a share of the total on-chip power
    float gtPercentage = addChartEntry(chartData, "GTX", gtxPower, gtxPowerPercent, totalPower, 0.0F, PowerData.Category.GTXE2);
    // Each call's return value becomes the next call's offset. A zero-power entry returns the
    // offset unchanged and adds no item.
    gtPercentage = addChartEntry(chartData, "GTH", gthPower, gthPowerPercent, totalPower, gtPercentage, PowerData.Category.GTHE2);
    gtPercentage = addChartEntry(chartData, "GTP", gtpPower, gtpPowerPercent, totalPower, gtPercentage, PowerData.Category.GTPE2);
    gtPercentage = addChartEntry(chartData, "GTZ", gtzPower, gtzPowerPercent, totalPower, gtPercentage, PowerData.Category.GTZE2);

    // Dynamic sub-items, as a share of the dynamic power
    ArrayList<PowerItem> dynamicItems = new ArrayList<PowerItem>();
    // Children are measured against dynamicPower, so their text is a share of dynamic power, not
    // of the on-chip total.
    float dynamicPercentage = addChartEntry(dynamicItems, "Clocks", clockPower, clockPowerPercent, dynamicPower, 0.0F, PowerData.Category.CLOCK);
    dynamicPercentage = addChartEntry(dynamicItems, "Signals", signalPower, signalPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.SIGNAL);
    dynamicPercentage = addChartEntry(dynamicItems, "Logic", logicPower, logicPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.LOGIC);
    dynamicPercentage = addChartEntry(dynamicItems, "BRAM", bramPower, bramPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.BRAMS);
    dynamicPercentage = addChartEntry(dynamicItems, "DSP", dspPower, dspPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.DSPS);
    dynamicPercentage = addChartEntry(dynamicItems, "PLL", pllPower, pllPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.PLL);
    dynamicPercentage = addChartEntry(dynamicItems, "MMCM", mmcmPower, mmcmPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.MMCM);
    dynamicPercentage = addChartEntry(dynamicItems, "PHASER", phaserPower, phaserPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.PHASER);
    dynamicPercentage = addChartEntry(dynamicItems, "I/O", ioPower, ioPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.IO);
    dynamicPercentage = addChartEntry(dynamicItems, "PCIE", pciePower, pciePowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.PCIE_IP);
    dynamicPercentage = addChartEntry(dynamicItems, "XADC", xadcPower, xadcPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.XADC);
    dynamicPercentage = addChartEntry(dynamicItems, "PS7", ps7Power, ps7PowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.PS7);
    dynamicPercentage = addChartEntry(dynamicItems, "PS", psPower, psPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.PS8);
    // The return value is dropped because no dynamic child follows the transceiver entry.
    addChartEntry(dynamicItems, "Transceiver", transceiverPower, transceiverPowerPercent, dynamicPower, dynamicPercentage, PowerData.Category.TRANSCEIVER);

    // Dynamic starts from the offset left by the GT entries and takes Category.MAX as its colour
    // and resource.
    float currentPercentage = addChartEntryWithChildren(chartData, "Dynamic", dynamicPower, dynamicPowerPercent, dynamicItems, gtPercentage,
                                                        PowerData.Category.MAX);

    // Static sub-items, as a share of the static power
    ArrayList<PowerItem> staticItems = new ArrayList<PowerItem>();
    // The inner call runs first, so PL Static is added before PS Static, and its returned share
    // becomes PS Static's starting offset.
    addChartEntry(staticItems, "PS Static", psStaticPower, psStaticPowerPercent, staticPower,
                  addChartEntry(staticItems, "PL Static", plStaticPower, plStaticPowerPercent, staticPower, 0.0F, PowerData.Category.QUIESCENT_PL),
                  PowerData.Category.QUIESCENT_PS);

    // When neither PL nor PS static is positive, including zero, negative and NaN values, the
    // static children are discarded and a single Device Static entry is added. Otherwise a Static
    // entry carries them as children.
    if (!(plStaticPower > 0.0F) && !(psStaticPower > 0.0F)) {
      addChartEntry(chartData, "Device Static", staticPower, staticPowerPercent, totalPower, currentPercentage, PowerData.Category.QUIESCENT);
    } else {
      addChartEntryWithChildren(chartData, "Static", staticPower, staticPowerPercent, staticItems, currentPercentage, PowerData.Category.QUIESCENT);
    }

    return chartData;
  }

  /**
   * The entry's text is the formatted ratio of power to total. The returned value is that ratio
   * parsed, plus the offset. For example, an offset of 40 with a formatted share of 25 returns 65.
   * The reported percent argument plays no part in the result.
   */
  private float addChartEntry(ArrayList<PowerItem> chartData,
                              String labelText, float powerValue, float reportedPercent, float totalPower,
                              float currentOffset, PowerData.Category aColor) {
    // An exact float comparison: only a power of exactly zero is skipped, so a negative value
    // still adds an item.
    if (powerValue == 0) {
      return currentOffset;
    }

    String powerOnChipPercent = NumberFormatter2.formatRatio(powerValue, totalPower);
    float powerPercent = parsePercent(powerOnChipPercent);
    powerPercent += currentOffset;
    // Caps the displayed share so the slices never add past 100. Example: offset 97 and a
    // formatted share of 5 give 102, so the text becomes 100 - 97 = 3. The returned value is
    // capped at 100 as well.
    if (powerPercent > 100) {
      powerOnChipPercent = NumberFormatter2.formatPercentValue(100F - currentOffset);
      powerPercent = 100F;
    }

    PowerItem newItem = new PowerItem(labelText, -1, powerValue, totalPower, powerOnChipPercent, aColor.getColor(), aColor.getResource());
    chartData.add(newItem);

    return powerPercent;
  }
  /**
   * Works like addChartEntry, but the ratio is always taken against the report's total on-chip
   * power rather than a parameter. The item also carries BoysSubItems as its children, so Dynamic
   * and Static are both shown as shares of the total.
   */
  private float addChartEntryWithChildren(ArrayList<PowerItem> chartData, String labelText,
                                          float powerValue, float reportedPercent, ArrayList<PowerItem> BoysSubItems, float currentPercentage, PowerData.Category color) {
    if (powerValue == 0) {
      return currentPercentage;
    }

    float totalPower = powerData.getTotalOnChipPower();
    String energyTransferPercentage = NumberFormatter2.formatRatio(powerValue, totalPower);
    float percentage = parsePercent(energyTransferPercentage);
    percentage += currentPercentage;
    // The same cap as addChartEntry. For example, an offset of 90 and a share of 15 give the text
    // 10 and a return value of 100.
    if (percentage > 100) {
      energyTransferPercentage = NumberFormatter2.formatPercentValue(100F - currentPercentage);
      percentage = 100F;
    }

    PowerItem newItem = new PowerItem(labelText, -1, powerValue, totalPower, energyTransferPercentage, color.getColor(),
                                      BoysSubItems, color.getResource());

    chartData.add(newItem);

    return percentage;

  }


  // Parses a formatted percentage, mapping the special low and full percentage texts to numbers.
  public static float parsePercent(String percent) {
    // The low-percent text counts as 1.0 and the full-percent text as 100.0, so a very small slice
    // still moves the running total by 1. Any other text goes to Float.valueOf, which throws
    // NumberFormatException if the text is not a number.
    return Float.valueOf(percent.equals(NumberFormatter2.getLowPercentText()) ? "1.0"
                         : percent.equals(NumberFormatter2.getFullPercentText()) ? "100.0" : percent);
  }

  /**
   * Get the insets for this container.
   *
   * @return the insets.
   */
  @Override
  public java.awt.Insets getInsets() {
    // Zero insets, so this panel adds no spacing around its content.
    return ComponentUtils.createZeroInsets();
  }


  /**
   * Open the power report of the given design, opening the design first if needed.
   */
  public static void openPowerReport(final DesignStage net, final PlanaheadTab tab) {

    // Any tab that is not a ProjectDesignWindow is ignored.
    if (!(tab instanceof ProjectDesignWindow)) {
      return;
    }

    // Look up the power report command.
    ViewCommand aCommand = (ViewCommand)tab.findCommand(CommandId.OPEN_REPORT_POWER);

    // Readiness is read from the current design's project base, not from the tab argument.
    Design designBase = PlanAhead.getInstance().getCurrentDesign().getProjectBase();
    boolean enabled = designBase.isSynthesized();
    boolean implementationComplete = designBase.isImplemented();
    // True only for the netlist-planning stage on a synthesized design, or the results-analysis
    // stage on an implemented one. The summary button always passes results-analysis, so it needs
    // implementation.
    boolean runOpen = ((net.equals(DesignStage.NETLIST_PLANNING) && enabled) || (net.equals(DesignStage.RESULTS_ANALYSIS) && implementationComplete)) ? true : false;

    // If the tab has no power report command, nothing happens.
    if (aCommand != null) {

      // The report runs at once only when the command is executable and the stage is ready.
      // Otherwise, if the command can run for this stage, the user is asked to open the design
      // first.
      if (aCommand.isExecutable() && runOpen) {
        aCommand.execute();
      } else if (aCommand.canRun(net)) {
        String designName = net.getDesignName();
        String msg = "" + designName + " must be open to view the power report. OK to open the design?";
        // Only an explicit CANCEL_OPTION aborts. Any other return value goes on to open the
        // design.
        if (HOptionPane.showMessage(tab.getHost(), msg, "Open " + designName, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
          return;
        }
        // The netlist-planning stage opens the netlist design. Every other stage opens the
        // implemented design.
        ViewCommand gotoDesignCmd = (ViewCommand)tab.findCommand(net.equals(DesignStage.NETLIST_PLANNING) ? CommandId.GOTO_NETLIST_DESIGN : CommandId.GOTO_IMPLEMENTED_DESIGN);
        if (gotoDesignCmd.isExecutable()) {
          gotoDesignCmd.execute();
        }

        // Run the power report command on the now opened design.
        ProjectDesignWindow designWindow = PlanAhead.getInstance().getCurrentDesign();
        // The current design is read again after the goto command, so the report command is looked
        // up in the newly opened window rather than the original tab.
        if (designWindow != null) {
          ViewCommand viewReportCommand = (ViewCommand)designWindow.findCommand(CommandId.OPEN_REPORT_POWER);
          if (viewReportCommand.isExecutable()) {
            viewReportCommand.execute();
          }
        }
      }
    }
  }
}
