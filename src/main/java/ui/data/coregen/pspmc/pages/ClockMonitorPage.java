/*
 * Builds the clock page for glitch detection, Known Answer Test enablement and clock monitoring,
 * with one panel per SLR. A single SLR's panel is returned directly; with several SLRs each one
 * becomes its own tab. Each SLR panel holds a General tab from createGlitchPanel and a Clock
 * Monitor tab whose ParameterTable is stored in clockMonitors at that SLR's index. Parameter names
 * for SLRs after the first are derived by adding the SLR number. refreshFor walks the stored
 * tables in SLR order, sets the base clock source tooltips of seven monitors per table and then
 * refreshes each table, so createContent must have run first.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.common.FeatureFlags;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.table.params.ParameterTable;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.e.icon.Icons;

public class ClockMonitorPage extends ClockingBasePage {
   /**
    * Combined with "_<slr>" to give each SLR's table its own id, e.g. ClockMonitor_1.
    */
   private static final String CLOCK_MONITOR_ID = "ClockMonitor";
   /**
    * Indexed by SLR number and filled by createClockMonitorPanel during createContent; refreshFor
    * assumes position i holds SLR i's table.
    */
   private ArrayList<ParameterTable> clockMonitors;

   public ClockMonitorPage(String name, ModelContext context) {
      super(name, context);
   }

   @Override
   protected JComponent createContent() {
      int slrCount = this.model.getSlrCount();
      // Recreated on every build so tables from an earlier build are dropped; slrCount only sets
      // capacity, and the list starts empty.
      this.clockMonitors = new ArrayList<>(slrCount);
      // SLR 0 is built before the loop so its panel can be returned directly when there is only
      // one SLR; building it first also starts the indexed adds at position 0.
      JComponent firstSlr = this.createSlrPanel(0);
      firstSlr.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      if (slrCount <= 1) {
         return firstSlr;
      } else {
         ResourceTabbedPane tabs = this.createTabbedPane();

         // Panels are built in ascending SLR order, which the indexed list add requires: adding
         // SLR 2 while only SLR 0 is stored would throw IndexOutOfBoundsException.
         for(int slr = 0; slr < slrCount; ++slr) {
            if (slr == 0) {
               tabs.addTab("SLR 0", firstSlr);
            } else {
               tabs.addTab("SLR " + slr, this.createSlrPanel(slr));
            }
         }

         return tabs;
      }
   }

   private JComponent createSlrPanel(int slr) {
      ResourceTabbedPane tabs;
      // With one SLR these tabs are the top-level pane; with several they sit inside an SLR tab,
      // so a separate pane with its own tab shape is used.
      if (this.model.getSlrCount() <= 1) {
         tabs = this.createTabbedPane();
      } else {
         tabs = new ResourceTabbedPane(null, 1, false, false, (Resource2)null);
         tabs.setTabShape(3);
      }

      JComponent general = this.createGlitchPanel(slr);
      tabs.add("General", general);
      // The Clock Monitor panel is built even when the feature flag hides it, so clockMonitors
      // still gets one table per SLR for refreshFor.
      tabs.add("Clock Monitor", this.createClockMonitorPanel(slr));
      return FeatureFlags.getInstance().isEnabled("cips.enableClockMonitorConfig") ? tabs : general;
   }

   private String suffixForSlr(String paramName, int slr) {
      // SLR 0 keeps the base name; otherwise the SLR number is inserted after the glitch prefix,
      // e.g. PMC_GLITCH_CONFIG_X becomes PMC_GLITCH_CONFIG_2_X for SLR 2. Names without that
      // prefix come back unchanged.
      return slr == 0 ? paramName : paramName.replace("PMC_GLITCH_CONFIG", "PMC_GLITCH_CONFIG_" + Integer.toString(slr));
   }

   private JComponent createGlitchPanel(int slr) {
      FormPanel form = new FormPanel(true);
      FormPanel glitchGrid = this.createHeaderGrid("Glitch Configuration");
      int row = 0;
      JComponent glitchType = this.getOrCreatePanel(this.suffixForSlr(this.clockParams.getGlitchType(), slr), ParamInfo.WidgetType.RADIO_GROUP, (Resource2)null);
      // The cast assumes getOrCreatePanel returns a FormPanel for a RADIO_GROUP; any other type
      // throws ClassCastException.
      this.addRowComponent(glitchGrid, row++, this.createLeftAligned((FormPanel) glitchType));
      FormPanel settings = this.createHeaderGrid("Settings");
      addRowWithLabelOption(settings, 0, "VCC PMC", this.createParamPanel(this.suffixForSlr(this.clockParams.getGlitchVccPmcValue(), slr), (Resource2)null), false);
      addRowWithLabelOption(settings, 1, "Pulse Width", this.createParamPanel(this.suffixForSlr(this.clockParams.getGlitchMinPulseWidth(), slr), (Resource2)null), false);
      addRowWithLabelOption(settings, 2, "Depth Sensitivity", this.createParamPanel(this.suffixForSlr(this.clockParams.getGlitchDepthSensitivity(), slr), (Resource2)null), false);
      JLabel sensitivityHint = this.createHtmlLabel("1 - Most Sensitive, 11 - Least Sensitive");
      sensitivityHint.setIcon(Icons.INFORMATION.getIcon());
      // TOP aligns the multi-line text with the top of the icon.
      sensitivityHint.setVerticalTextPosition(SwingConstants.TOP);
      // Column 1, row 3 puts the range hint in the value column beneath the three settings rows 0
      // to 2.
      settings.addComponentRow(1, 3, sensitivityHint, true);
      // row is 1 here after the glitch type row, so the settings grid sits directly below it.
      glitchGrid.addComponentRow(0, row++, settings, false);
      form.addComponentRow(0, 0, glitchGrid, true);
      FormPanel katGrid = this.createHeaderGrid("Known Answer Tests (KATs)");
      String katParam = this.clockParams.getKatEnable();
      // The KAT parameter gets a plain "_<slr>" suffix rather than the insertion done by
      // suffixForSlr, e.g. SLR 1 gives the KAT name followed by "_1".
      if (slr > 0) {
         katParam = katParam + "_" + slr;
      }

      this.addRowWithLabel(katGrid, 0, "Run Cryptographic Known Answer Tests before every software update or partial reconfiguration", this.createParamPanel(katParam, (Resource2)null));
      form.addComponentRow(0, 1, katGrid, true);
      JLabel tamperHint = this.createHtmlLabel("To enable a specific glitch detection response (interrupt, reset, lockdown, etc.), \ngo to the Tamper tab to make your selection.");
      tamperHint.setIcon(Icons.INFORMATION.getIcon());
      tamperHint.setVerticalTextPosition(SwingConstants.TOP);
      tamperHint.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
      TextPanel wrapper = this.createLeftAligned(form);
      // The tamper hint goes below the whole form rather than inside a grid, so it spans the
      // bottom of the General tab.
      wrapper.add(tamperHint, "South");
      return wrapper;
   }

   private JComponent createClockMonitorPanel(int slr) {
      JPanel panel = new TextPanel(new BorderLayout());
      ParameterTable table = new ParameterTable(this.design, "ClockMonitor", CLOCK_MONITOR_ID + "_" + slr, (Resource2)null);
      // This indexed add is valid only while slr equals the current list size, which holds because
      // SLR panels are built in order from 0.
      this.clockMonitors.add(slr, table);
      ToolBarPanel toolBar = this.createTreeView(table, "_clock_monitor");
      FormPanel notes = this.createGridBuilder();
      JLabel accuracyNote = this.createHtmlLabel("Each individual clock monitor indicates if the Monitored Clock Frequency is outside the\nMonitored Clock Threshold Lower and Upper values. The accuracy of the clock monitor\nis dependent on the accuracy of the selected reference clock.");
      accuracyNote.setIcon(Icons.INFORMATION.getIcon());
      accuracyNote.setVerticalTextPosition(SwingConstants.TOP);
      accuracyNote.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
      JLabel equationNote = this.createHtmlLabel("The equation used to calculate the lower and upper clock threshold register setting is\n<strong style=\"text-align: left;\">N<sub>CLKMON_THRESH</sub>= N<sub>BASE_CLK_CYCLES<span> </span></sub>× (F<sub>MON_CLK_THRESH<span> </span></sub>/ F<sub>BASE_CLK</sub></strong>\nRefer to the Clock Monitor chapter of AM011 for more details on the Clock Monitor.");
      equationNote.setIcon(Icons.INFORMATION.getIcon());
      equationNote.setVerticalTextPosition(SwingConstants.TOP);
      equationNote.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 10));
      JLabel overflowNote = this.createHtmlLabel("An internal register counts the number of clocks detected during the base time period.\nThis is compared against threshold register settings. If the internal counter overflows,\nthe counter overflow error interrupt bit is set. When this occurs, the base time period\n(Reference Clock Cycles) needs to be reduced, which can be done by entering smaller value\nof the PMC_CLKMONx_CONFIG.BASE parameter, or using the faster IRO_CLK as base reference clock.");
      overflowNote.setIcon(Icons.INFORMATION.getIcon());
      overflowNote.setVerticalTextPosition(SwingConstants.TOP);
      overflowNote.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
      notes.addComponentRow(0, 0, accuracyNote, true);
      notes.addComponentRow(0, 1, equationNote, true);
      notes.addComponentRow(0, 2, overflowNote, true);
      panel.add(toolBar, "North");
      // With no constraint, BorderLayout places the table in the centre, so it takes the space
      // left between the toolbar and the notes.
      panel.add(table);
      panel.add(notes, "South");
      return panel;
   }

   @Override
   public void refreshFor(ArrayList<String> changed) {
      super.refreshFor(changed);
      // One clock monitor table per SLR; parameters of SLRs after the first carry an "_<slr>" suffix.
      int slr = 0;

      // slr counts list positions, so it matches the SLR number only because the tables were
      // stored in SLR order.
      for(ParameterTable table : this.clockMonitors) {
         // Seven monitors per SLR, 0 to 6, are checked.
         for(int monitor = 0; monitor < 7; ++monitor) {
            String prefix = "PMC_CLKMON" + monitor + "_CONFIG";
            if (slr > 0) {
               // For example, monitor 3 on SLR 1 gives PMC_CLKMON3_CONFIG_1, so the cell is
               // PMC_CLKMON3_CONFIG_1_BASE_CLK_SRC.
               prefix = prefix + "_" + slr;
            }

            String baseClockSource = prefix + "_BASE_CLK_SRC";
            // Exact, case-sensitive match; the else branch clears the tooltip, so it disappears
            // once another source is chosen.
            if (this.getParam(baseClockSource).getValue().equals("IRO_CLK")) {
               table.getCell(baseClockSource).setTooltip("Tolerance on IRO_CLK is between -17% to +10%.");
            } else {
               table.getCell(baseClockSource).setTooltip("");
            }
         }

         table.refreshFor(changed);
         ++slr;
      }

   }
}
