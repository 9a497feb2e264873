/*
 * Builds the power summary page by placing a summary table next to the on-chip breakdown inside a
 * StatisticsTablePanel. The summary table stacks three things: a component description, a column
 * of labelled value fields computed from the power data, and a link that runs the power
 * constraints wizard command when it is executable. A confidence-level button opens a popup that
 * is built on demand. Field colours flag an exceeded junction temperature, zero values and
 * warnings. When an item in the breakdown is selected, its index is turned into a column name and
 * forwarded to the section listener, which cleanup clears.
 */
package ui.views.power.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.power.ColorPalette;
import ui.data.power.PowerSource;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.PAResource3;
import ui.utils.popup.Popup2;
import ui.utils.hyperlink.PopupHyperlinkButton;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HtmlLinkPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.FloorplanView;
import ui.views.format.NumberFormatter2;
import ui.views.powertree.PowerInstTreeModel;
import ui.views.power.PowerTreePanelBase;
import ui.views.power.ReportView;
import ui.resources.help.Descriptions;
import ui.frmwork.resource.Resource2;

public class PowerSummaryPanel extends PowerTreePanelBase {
   /**
    * This listener receives the column name of the selected breakdown item. It may be null, and
    * cleanup resets it to null.
    */
   private ReportView.SectionListener selectionListener;

   public PowerSummaryPanel(FloorplanView view, String title, String name, PowerInstTreeModel treeModel, ReportView.SectionListener selectionListener) {
      super(view, title, name, treeModel);
      this.selectionListener = selectionListener;
   }

   @Override
   protected Component createContent() {
      StatisticsTablePanel tablePanel = new StatisticsTablePanel();
      tablePanel.getScrollPane().getViewport().setBackground(Color.white);
      FormPanel table = tablePanel.getTable();
      table.setOpaque(false);
      table.setBackground(Color.WHITE);
      table.placeComponentX(0, 0, 1, 17, 3, 1.0D, this.createSummaryTable());
      table.placeComponentX(1, 0, 1, 18, 3, 1.0D, this.createOnChipPanel());
      return tablePanel;
   }

   @Override
   protected Component createContent(int index) {
      return null;
   }

   /**
    * The panel holds three rows: the description in row 0, the value fields in row 1 and the
    * advisor link in row 2.
    */
   private FormPanel createSummaryTable() {
      FormPanel panel = new FormPanel(null, new Insets(3, 3, 3, 3));
      panel.setOpaque(false);
      String description = this.getPowerData().describeComponent(this.parentView.getProjectBase(), this.getDeviceInfo());
      panel.addComponentRow(0, 0, new HtmlTextPanel(description), true);
      FormPanel fields = new FormPanel(null, new Insets(3, 0, 3, 6));
      fields.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));
      fields.setOpaque(false);
      int row = 0;
      String celsius = "°C";
      String theta = " ϑ";
      float totalA = this.getPowerData().getTotalA();
      float totalC = this.getPowerData().getTotalC();
      // The on-chip total is used three times: for the displayed text, for the budget margin and
      // for the red-margin check.
      float onChipPower = this.getPowerData().getComponentPower(this.getDeviceInfo());
      NumberFormat format = NumberFormatter2.createFormat(this.getPowerData().isFlagD());
      String onChipText = format.format(onChipPower) + " " + this.getPowerData().getTextA(true);
      // An exceeded junction temperature does two things: it appends a warning to the total text
      // and it switches the field's tooltip resource.
      boolean junctionExceeded = this.getPowerData().isJunctionExceeded(true);
      if(junctionExceeded) {
         onChipText = onChipText + " (Junction temp exceeded!)";
      }

      String totalPowerHelp = "<html><b>Total On-Chip Power = Static + Design Dynamic</b><br>Also referred to as \'Thermal power\'. Includes power dissipate<br>on-chip from any supply source.<br><br><b>Static = Device Static + Design Static</b><br><br><b>Device Static</b><br>Transistor Leakage Power when the device is powered and not<br>configured.<br><br><b>Design Static</b><br>Power when the device is configured and there is no switching<br>activity. Includes static power in I/O DCI terminations.<br><br><b>Design Dynamic</b><br>Average power from user logic utilization and switching activity.<br><br>";
      String junctionHelp = "Maximum allowable junction temperature exceeded.<br>To lower junction temperature, reduce dynamic power with<br>power optimization, lower ambient temperature and/or<br>use heat sinks. Refer to UG907 for additional techniques.";
      // Every field takes the next value of row, so the order of these calls sets the order of the
      // rows on screen.
      ResourceTextField totalField = this.createField(fields, "<html><b>Total On-Chip Power: </b></html>", onChipText, junctionExceeded?PAResource3.PowerResultSummaryPanel_MAXIMUM_ALLOWABLE_JUNCTION_TEMPERATURE:PAResource3.PowerResultSummaryPanel_TOTAL_ON_CHIP_POWER, row++, true);
      totalField.setFont(totalField.getFont().deriveFont(Font.BOLD));
      float hbmPower = this.getPowerData().getHbmPower();
      // The FPGA and HBM rows appear only when HBM power is positive. Their labels get a 50-pixel
      // empty left border, and a label is changed only when it is a JLabel.
      if(hbmPower > 0.0F) {
         String fpgaText = format.format(this.getPowerData().getFpgaPower()) + " " + this.getPowerData().getTextA(true);
         String fpgaLabel = "FPGA Power";
         ResourceTextField fpgaField = createField(fields, "FPGA Power:", fpgaText, PAResource3.PowerResultSummaryPanel_FPGA_POWER, row++, true);
         String hbmText = format.format(hbmPower) + " " + this.getPowerData().getTextA(true);
         ResourceTextField hbmField = createField(fields, "HBM Power:", hbmText, PAResource3.PowerResultSummaryPanel_HBM_POWER, row++, true);
         if(fpgaField.getLabelComponent() != null && fpgaField.getLabelComponent() instanceof JLabel) {
            ((JLabel)fpgaField.getLabelComponent()).setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 0));
         }

         if(hbmField.getLabelComponent() != null && hbmField.getLabelComponent() instanceof JLabel) {
            ((JLabel)hbmField.getLabelComponent()).setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 0));
         }
      }

      float budget = this.getPowerData().getDesignPowerBudget();
      // A budget of zero or less counts as not specified, and the margin then shows N/A.
      String budgetText = budget > 0.0F?format.format(budget) + " " + this.getPowerData().getTextA(true):"Not Specified";
      String budgetLabel = "Design Power Budget";
      ResourceTextField budgetField = this.createField(fields, "<html><b>Design Power Budget: </b></html>", budgetText, PAResource3.PowerResultSummaryPanel_DESIGN_POWER_BUDGET, row++, true);
      budgetField.setFont(budgetField.getFont().deriveFont(Font.BOLD));
      // The margin is the budget minus the on-chip power. For example, a 5 W budget with 6.2 W on
      // chip shows -1.2 W, and the check below turns it red.
      String marginText = budget > 0.0F?format.format(budget - onChipPower) + " " + this.getPowerData().getTextA(true):"N/A";
      String marginLabel = "Power Budget Margin";
      ResourceTextField marginField = this.createField(fields, "<html><b>Power Budget Margin: </b></html>", marginText, PAResource3.PowerResultSummaryPanel_POWER_BUDGET_MARGIN, row++, true);
      marginField.setFont(marginField.getFont().deriveFont(Font.BOLD));
      if(budget > 0.0F && budget < onChipPower) {
         marginField.setForeground(Color.red);
      }

      // numberFormat is an inherited, shared formatter, so this change applies to every later use.
      // For example, 85 is then written as 85.0.
      this.numberFormat.setMinimumFractionDigits(1);
      float junctionTemp = this.getPowerData().getMaxPower(true);
      // Descriptions.tooltipText is a single static value. Each assignment replaces the previous text, so
      // it is set immediately before the field it describes.
      Descriptions.tooltipText = "Estimated junction temperature.<br><br>Highlighted with orange when the estimated junction temperature<br>exceeds the maximum value for the selected grade.\n\nEstimates are calculated up to the absolute maximum temperature\nafter which point 125+ is shown in red and the power and thermal\nestimates are no longer valid.<br><br>The background is blue when the user values is used.";
      ResourceTextField junctionField = this.createField(fields, "<html><b>Junction Temperature: </b></html>", this.numberFormat.format(junctionTemp) + celsius, PAResource3.PowerResultSummaryPanel_JUNCTION_TEMPERATURE, row++, true);
      junctionField.setFont(junctionField.getFont().deriveFont(Font.BOLD));
      // The thermal margin shows totalA in degrees followed by totalB in watts in parentheses.
      String thermalMarginText = this.numberFormat.format(totalA) + celsius + " (" + this.numberFormat.format(this.getPowerData().getTotalB()) + " W)";
      Descriptions.tooltipText = "Temperature and power margin to or in excess of the maximum\naccepted range for this device grade.\n\nThermal margin is negative when estimated junction temperature\nexceeds the maximum specified value. In this case, use this\ninformation to decide how best to address the excess power\nconsumed on-chip.";
      ResourceTextField thermalField = this.createField(fields, "Thermal Margin: ", thermalMarginText, PAResource3.PowerResultSummaryPanel_THERMAL_MARGIN, row++, true);
      Descriptions.tooltipText = "Effective thermal resistance. User selected package, airflow, heatsink and board characteristics are used with characterization and simulation to calculate.";
      ResourceTextField thetaField = this.createField(fields, "Effective" + theta + "JA: ", this.numberFormat.format(this.getPowerData().getTotalD(true)) + celsius + "/W", PAResource3.PowerResultSummaryPanel_EFFECTIVE_JA, row++, true);
      // Only one colouring applies. If totalC is zero or less, or the junction temperature is
      // exceeded, the total, junction and thermal fields get the exceeded colour. Otherwise, a
      // totalA of zero or less gives those three fields the zero colour. Failing that, the
      // junction field or else the theta field may get the warning colour.
      if(!(totalC <= 0.0F) && !junctionExceeded) {
         if(totalA <= 0.0F) {
            Color zeroColor = ColorPalette.getInstance().getZeroColor();
            totalField.setForeground(zeroColor);
            junctionField.setForeground(zeroColor);
            thermalField.setForeground(zeroColor);
         } else if(this.getPowerData().isTotalShown(true)) {
            junctionField.setForeground(ColorPalette.getInstance().getWarningColor());
         } else if(this.getPowerData().isDeltaShown(true)) {
            thetaField.setForeground(ColorPalette.getInstance().getWarningColor());
         }
      } else {
         Color exceededColor = ColorPalette.getInstance().getExceededColor();
         totalField.setForeground(exceededColor);
         junctionField.setForeground(exceededColor);
         thermalField.setForeground(exceededColor);
      }

      // NumberFormat writes a small negative value that rounds to zero as "-0", so that result is
      // shown as "0".
      String offChipText = format.format(this.getPowerData().getComponentRate(this.getDeviceInfo()));
      if(offChipText.equals("-0")) {
         offChipText = "0";
      }

      this.createField(fields, "Power supplied to off-chip devices: ", offChipText + " " + this.getPowerData().getTextA(true), PAResource3.PowerResultSummaryPanel_POWER_SUPPLIED_TO_OFF_CHIP_DEVICES, row++, true);
      fields.addLabel(0, row, "Confidence level: ", false);
      // The confidence row pairs a plain label with the hyperlink button from
      // createConfidenceControl.
      fields.addComponentRow(1, row, this.createConfidenceControl(), false);
      panel.addComponentRow(0, 1, fields, false, true);
      AbstractAction launchAction = new AbstractAction() {
         @Override
         public void actionPerformed(ActionEvent event) {
            // The command is looked up through the host every time the link is clicked, and it
            // runs only if it is currently executable.
            CommandHandler handler = PowerSummaryPanel.this.host.findCommand(CommandId.POWER_CONSTRAINTS_WIZARD);
            if(handler.isExecutable()) {
               handler.execute();
            }

         }
      };
      HtmlLinkPane link = new HtmlLinkPane("<html><a href>Launch Power Constraint Advisor</a> to find and fix <br/> invalid switching activity</html>", PAResource3.PowerResultSummaryPanel_LAUNCH_POWER_CONSTRAINT, launchAction);
      // The link gets the same border a plain JLabel receives by default.
      link.setBorder((new JLabel("X")).getBorder());
      panel.addComponentRow(0, 2, link, true);
      return panel;
   }

   /**
    * The button text is header B at index countB. The popup body is built by
    * createConfidenceDetails whenever the popup asks for its component.
    */
   private ToolbarButton createConfidenceControl() {
      PowerSource power = this.getPowerData();
      String detailsLabel = "Click for more details";
      Resource2 detailsTip = PAResource3.PowerResultSummaryPanel_CLICK_FOR_MORE_DETAILS;
      return new PopupHyperlinkButton(power.getHeaderB(power.getCountB()), detailsTip, new Popup2.TitledContent() {
         @Override
         public Component getComponent() {
            return PowerSummaryPanel.this.createConfidenceDetails();
         }

         @Override
         public String getTitle() {
            return "Confidence Level Details";
         }
      });
   }

   private Component createConfidenceDetails() {
      FormPanel panel = new FormPanel(false, new Insets(0, 3, 0, 3));
      panel.setOpaque(false);
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 3, 5, 3));
      int row = 0;
      PowerSource power = this.getPowerData();

      // Every index below countA except countB, the one shown on the button, adds two rows. The
      // first row holds the header A label and the header B level, and the second holds the header
      // C details.
      for(int index = 0; index < power.getCountA(); ++index) {
         if(index != power.getCountB()) {
            int current = index;
            panel.addLabel(0, row, power.getHeaderA(current) + ":").setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));
            JLabel levelLabel = panel.addLabel(1, row++, power.getHeaderB(current));
            // The level match ignores case: "low" is shown in red, "medium" in orange, and any
            // other level keeps the default colour.
            if(power.getHeaderB(current).equalsIgnoreCase("low")) {
               levelLabel.setForeground(Color.red);
            } else if(power.getHeaderB(current).equalsIgnoreCase("medium")) {
               levelLabel.setForeground(new Color(235, 159, 1));
            }

            levelLabel.setFont(levelLabel.getFont().deriveFont(Font.BOLD));
            levelLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));
            HtmlTextPanel detailsText = new HtmlTextPanel(power.getHeaderC(current));
            panel.addComponentRow(1, row++, detailsText, true);
         }
      }

      return panel;
   }

   private JPanel createOnChipPanel() {
      // The breakdown reports a row index, and the listener maps it to a column name before
      // forwarding it. The null check covers the case where cleanup has already cleared the
      // listener.
      OnChipPowerPanel onChipPanel = new OnChipPowerPanel(this.getTreeContext(), this.getDeviceInfo(), new PowerBreakdownPanel.SelectionListener2() {
         @Override
         public void onItemSelected(int index) {
            String section = PowerSummaryPanel.this.getPowerData().getColumnName(index);
            if(PowerSummaryPanel.this.selectionListener != null) {
               PowerSummaryPanel.this.selectionListener.onSectionSelected(section);
            }

         }
      });
      return onChipPanel;
   }

   @Override
   public void cleanup() {
      // The listener is cleared before the base cleanup, so any selection made afterwards is
      // forwarded nowhere.
      this.selectionListener = null;
      super.cleanup();
   }
}
