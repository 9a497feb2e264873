/*
 * Builds the debug configuration page as tabs for BSCAN and capture ports, PS-PL cross triggers,
 * PS parallel trace and the high speed debug port. The cross trigger and trace tabs are left out
 * when PL debug is unavailable. Most controls are parameter widgets from getOrCreatePanel, laid
 * out in header grids next to a diagram. The HSDP tab keeps its GT selection label, GT quad usage
 * grid and Aurora options grid in fields so updateAuroraOptions can show, hide or rebuild them
 * later. refreshFor runs that update again, after the base class refresh, whenever the HSDP
 * traffic or mode parameter changes.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.coregen.peripheral.PsxlParameters;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamImagePanel;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.data.coregen.sysmon.table.ValueTableModel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.columns.ColumnInfo;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.table.FilterableTable2;

public class PsDebugPage extends ClockingBasePage {
   /**
    * Created in createHsdpPanel and rebuilt by updateAuroraOptions, so createHsdpPanel must run
    * before any update.
    */
   private FormPanel auroraOptions;
   /**
    * Holds the quad/lane usage table; shown only when the environment enables GT quad usage and
    * the traffic type uses a GT.
    */
   private FormPanel gtQuadUsage;
   /**
    * Kept so the label can be hidden together with the HSDP mode control when no GT is used.
    */
   private JComponent gtSelectionLabel;
   /**
    * Built once from the lane usage parameters by buildQuadTableModel and shown through a
    * ValueTable.
    */
   private PsDebugPage.QuadLaneModel quadTableModel;

   public PsDebugPage(String name, ModelContext context) {
      super(name, context);
   }

   @Override
   protected JComponent createContent() {
      ResourceTabbedPane tabs = this.createTabbedPane();
      tabs.setHideOneTab(true);
      tabs.addTab("PL BSCAN", this.createBscanPanel());
      // Cross trigger and trace need PL debug, so both tabs are skipped when the model reports it
      // unavailable, and HSDP then follows BSCAN directly.
      if (!this.model.isPlDebugUnavailable()) {
         tabs.addTab("Cross Trigger", this.createCrossTriggerPanel());
         tabs.addTab("PS Parallel Trace", this.createTracePanel());
      }

      tabs.addTab("HSDP", this.createHsdpPanel());
      return tabs;
   }

   @Override
   protected boolean wrapsContent() {
      return false;
   }

   private JPanel createBscanPanel() {
      StatisticsTablePanel panel = this.createBorderedGroupPanel(true, true);
      FormPanel form = panel.getTable();
      FormPanel bscanGrid = this.createHeaderGrid("Bscan");
      int row = 0;
      // row increments after each add, giving rows 0 to 3 for Bscan0 to Bscan3.
      this.addRowWithLabel(bscanGrid, row++, "Enable Bscan0 Interface", this.getOrCreatePanel(this.clockParams.getBscan0Enable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_BSCAN0_INTERFACE));
      this.addRowWithLabel(bscanGrid, row++, "Enable Bscan1 Interface (reserved for Microblaze debug)", this.getOrCreatePanel(this.clockParams.getBscan1Enable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_BSCAN1_INTERFACE));
      this.addRowWithLabel(bscanGrid, row++, "Enable Bscan2 Interface", this.getOrCreatePanel(this.clockParams.getBscan2Enable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_BSCAN2_INTERFACE));
      this.addRowWithLabel(bscanGrid, row++, "Enable Bscan3 Interface", this.getOrCreatePanel(this.clockParams.getBscan3Enable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_BSCAN3_INTERFACE));
      int captureRow = 0;
      FormPanel captureGrid = this.createHeaderGrid("Capture");
      this.addRowWithLabel(captureGrid, captureRow++, "Enable capture ports (used for Readback capture)", this.getOrCreatePanel(this.clockParams.getCaptureEnable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_CAPTURE_PORTS));
      form.addComponentRow(0, 0, bscanGrid, false);
      form.addComponentRow(0, 1, captureGrid, false);
      form.addComponentRow(0, 2, new ParamImagePanel("BSCAN_CaptureEn.svg", 640, 337), true);
      return panel;
   }

   private JPanel createHsdpPanel() {
      StatisticsTablePanel panel = this.createBorderedGroupPanel(true, true);
      FormPanel form = panel.getTable();
      FormPanel hsdpGrid = this.createHeaderGrid("High Speed Debug Port (HSDP)");
      // HSDP grid rows: 0 traffic pathway, 1 GT selection, 2 quad usage, 3 Aurora options.
      this.addRowWithLabel(hsdpGrid, 0, "Pathway to/from Debug Packet Controller (DPC)", this.getOrCreatePanel(this.clockParams.getHsdpIngressTraffic(), ParamInfo.WidgetType.COMBOBOX, PAResource3.PsPmcDebugPage_PATHWAY_TO_FROM_DEBUG_PACKET_CONTROLLER));
      // Adding the label directly returns the component, which is stored so updateAuroraOptions
      // can toggle its visibility.
      this.gtSelectionLabel = hsdpGrid.addLabel(0, 1, "GT Selection");
      // The mode combo box goes in column 1 of row 1, beside the label.
      hsdpGrid.addComponentRow(1, 1, this.getOrCreatePanel(this.clockParams.getHsdpMode(), ParamInfo.WidgetType.COMBOBOX, PAResource3.PsPmcDebugPage_GT_SELECTION), false);
      this.gtQuadUsage = this.createLabeledGrid("GT Quad Usage");
      // The model must exist before the ValueTable below is built on it.
      this.buildQuadTableModel();
      FilterableTable2 quadTable = new ValueTable(this.quadTableModel, (Resource2)null);
      quadTable.reloadRows();
      JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.setBorder(BorderFactory2.createTableBorder());
      // The header is placed at the top of the bordered panel because the table sits directly in
      // it rather than in a scroll pane.
      tablePanel.add(quadTable.getTableHeader(), "First");
      tablePanel.add(quadTable, "Center");
      this.gtQuadUsage.addComponentRow(0, 0, tablePanel, false);
      hsdpGrid.addComponentRow(0, 2, this.gtQuadUsage, false);
      this.auroraOptions = this.createHeaderGrid("Aurora Options");
      // Called only after gtSelectionLabel, gtQuadUsage and auroraOptions are assigned, since it
      // dereferences all three; any earlier call would throw NullPointerException.
      this.updateAuroraOptions();
      hsdpGrid.addComponentRow(0, 3, this.auroraOptions, false);
      String imageName;
      // The diagram depends on the device layout that the model reports.
      if (this.model.isHsdp102Layout()) {
         imageName = "HSDP_102_105.svg";
      } else {
         imageName = "HSDP_103_106.svg";
      }

      ParamImagePanel image = new ParamImagePanel(imageName, 730, 443);
      // Form rows 0 and 2 are used, so the diagram sits below the HSDP grid.
      form.addComponentRow(0, 0, hsdpGrid, false);
      form.addComponentRow(0, 2, image, true);
      return panel;
   }

   private JPanel createCrossTriggerPanel() {
      // Unbordered group panel, unlike the BSCAN and HSDP tabs.
      StatisticsTablePanel panel = this.createGroupPanel(true);
      FormPanel form = panel.getTable();
      FormPanel triggerGrid = this.createHeaderGrid("PS-PL Cross Trigger");
      FormPanel inputGrid = this.createHeaderGrid("PL to PS cross trigger Input Interfaces");
      int inputRow = 0;
      this.addRowWithLabel(inputGrid, inputRow++, "Enable PL_PS_TRIG0 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiInput0(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PL_PS_TRIG0_TRIGGER_INTERFACE));
      this.addRowWithLabel(inputGrid, inputRow++, "Enable PL_PS_TRIG1 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiInput1(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PL_PS_TRIG1_TRIGGER_INTERFACE));
      this.addRowWithLabel(inputGrid, inputRow++, "Enable PL_PS_TRIG2 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiInput2(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PL_PS_TRIG2_TRIGGER_INTERFACE));
      this.addRowWithLabel(inputGrid, inputRow++, "Enable PL_PS_TRIG3 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiInput3(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PL_PS_TRIG3_TRIGGER_INTERFACE));
      // Inputs go in column 0 and the outputs added below go in column 1, so the two groups sit
      // side by side.
      triggerGrid.addComponentRow(0, 0, inputGrid, false, true);
      FormPanel outputGrid = this.createHeaderGrid("PS to PL cross trigger Output Interfaces");
      int outputRow = 0;
      this.addRowWithLabel(outputGrid, outputRow++, "Enable PS_PL_TRIG0 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiOutput0(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PS_PL_TRIG0_TRIGGER_INTERFACE));
      this.addRowWithLabel(outputGrid, outputRow++, "Enable PS_PL_TRIG1 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiOutput1(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PS_PL_TRIG1_TRIGGER_INTERFACE));
      this.addRowWithLabel(outputGrid, outputRow++, "Enable PS_PL_TRIG2 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiOutput2(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PS_PL_TRIG2_TRIGGER_INTERFACE));
      this.addRowWithLabel(outputGrid, outputRow++, "Enable PS_PL_TRIG3 trigger interface", this.getOrCreatePanel(this.clockParams.getPsPlCtiOutput3(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PS_PL_TRIG3_TRIGGER_INTERFACE));
      triggerGrid.addComponentRow(1, 0, outputGrid, false, true);
      form.addComponentRow(0, 0, triggerGrid, false);
      form.addComponentRow(0, 1, new ParamImagePanel("PL_PS_CrossTrigger.svg", 550, 340), true);
      return panel;
   }

   private JPanel createTracePanel() {
      StatisticsTablePanel panel = this.createGroupPanel(true);
      FormPanel form = panel.getTable();
      FormPanel traceGrid = this.createHeaderGrid("PS-PL Trace");
      // The ports and the IO settings use plain grids inside the single PS-PL Trace header grid.
      FormPanel portGrid = this.createGridBuilder();
      int portRow = 0;
      this.addRowWithLabel(portGrid, portRow++, "PL to PS Advanced Trace Bus (ATB) ports", this.getOrCreatePanel(this.clockParams.getPsPlTraceAtbEnable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_PL_TO_PS_ADVANCED_TRACE_BUS));
      this.addRowWithLabel(portGrid, portRow++, "PL to PS System Trace Macrocell (STM) event port", this.getOrCreatePanel(this.clockParams.getPsPlStmEnable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_PL_TO_PS_SYSTEM_TRACE_MACROCELL));
      this.addRowWithLabel(portGrid, portRow++, "Enable PL_Trace peripheral", this.getOrCreatePanel(this.clockParams.getPsPlTracePeripheralEnable(), ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcDebugPage_ENABLE_PL_TRACE_PERIPHERAL));
      traceGrid.addComponentRow(0, 0, portGrid, false);
      FormPanel ioGrid = this.createGridBuilder();
      int ioRow = 0;
      // Trace IO Type exists only on PSXL parameters, so clockParams is cast only when the model
      // is PSXL; ioRow then moves Trace IO and Trace Width down one row.
      if (this.model.isPsxl()) {
         this.addRowWithLabel(ioGrid, ioRow++, "Trace IO Type", this.getOrCreatePanel(((PsxlParameters)this.clockParams).getPsPlTracePeripheralIOType(), ParamInfo.WidgetType.COMBOBOX, (Resource2)null));
      }

      this.addRowWithLabel(ioGrid, ioRow++, "Trace IO", this.getOrCreatePanel(this.clockParams.getPsPlTracePeripheralIO(), ParamInfo.WidgetType.IO_CONFIG, PAResource3.PsPmcDebugPage_TRACE_IO));
      this.addRowWithLabel(ioGrid, ioRow++, "Trace Width", this.getOrCreatePanel(this.clockParams.getPsPlTraceWidth(), ParamInfo.WidgetType.COMBOBOX, PAResource3.PsPmcDebugPage_TRACE_WIDTH));
      traceGrid.addComponentRow(0, 1, ioGrid, false);
      form.addComponentRow(0, 0, traceGrid, false);
      form.addComponentRow(0, 1, new ParamImagePanel("PL_PS_Trace.svg", 680, 345), false);
      return panel;
   }

   // GT selection and quad usage only apply to AURORA or PCIE; the Aurora options are rebuilt for the selected HSDP.
   private void updateAuroraOptions() {
      // Read from the model on each call so the controls follow the current value after
      // refreshFor.
      String traffic = this.model.getParamValue(this.clockParams.getHsdpIngressTraffic());
      // Case-insensitive: GT controls show for AURORA or PCIE in any letter case, e.g. "Pcie".
      boolean usesGt = traffic.equalsIgnoreCase("AURORA") || traffic.equalsIgnoreCase("PCIE");
      this.gtSelectionLabel.setVisible(usesGt);
      // Quad usage needs both the environment switch and a GT-based traffic type.
      this.gtQuadUsage.setVisible(AppEnvironment.showPspmcGtQuadUsage() && usesGt);
      this.createParamPanel(this.clockParams.getHsdpMode(), (Resource2)null).setVisible(usesGt);
      // The Aurora grid is rebuilt only for the exact value AURORA; any other value, PCIE
      // included, hides it.
      if (traffic.equals("AURORA")) {
         // Clearing first keeps repeated updates from stacking duplicate rows.
         this.auroraOptions.clear2();
         int row = 0;
         String hsdpMode = this.model.getParamValue(this.clockParams.getHsdpMode());
         // Only HSDP0 and HSDP1 get a refclk selection row; for any other mode the frequency row
         // moves up to row 0. For HSDP1 the rows are selection 0, frequency 1 and line rate 2.
         if (hsdpMode.equals("HSDP0")) {
            this.addRowWithLabel(this.auroraOptions, row++, "GT Refclk Selection", this.getOrCreatePanel(this.clockParams.getHsdp0RefClk(), ParamInfo.WidgetType.COMBOBOX, PAResource3.PsPmcDebugPage_GT_REFCLK_SELECTION));
         } else if (hsdpMode.equals("HSDP1")) {
            this.addRowWithLabel(this.auroraOptions, row++, "GT Refclk Selection", this.getOrCreatePanel(this.clockParams.getHsdp1RefClk(), ParamInfo.WidgetType.COMBOBOX, PAResource3.PsPmcDebugPage_GT_REFCLK_SELECTION));
         }

         this.addRowWithLabel(this.auroraOptions, row++, "GT Refclk Freq (MHz)", this.getOrCreatePanel(this.clockParams.getGtRefClk(), ParamInfo.WidgetType.TEXTFIELD, PAResource3.PsPmcDebugPage_GT_REFCLK_FREQ));
         this.addRowWithLabel(this.auroraOptions, row++, "Line Rate (Gbps)", this.getOrCreatePanel(this.clockParams.getAuroraLineRate(), ParamInfo.WidgetType.TEXTFIELD, PAResource3.PsPmcDebugPage_LINE_RATE));
         // Revalidate so the grid lays out the rows just added.
         this.auroraOptions.revalidate();
         this.auroraOptions.setVisible(true);
      } else {
         // Hiding keeps the rows already built; they are cleared on the next AURORA rebuild.
         this.auroraOptions.setVisible(false);
      }

   }

   private void buildQuadTableModel() {
      // Four quads by five columns: column 0 holds the quad label, and columns 1 to 4 hold what
      // getParam returns for lanes 0 to 3, matching QuadLaneModel's column indexes.
      Object[][] rows = new Object[4][5];
      rows[0][0] = "Quad 0";
      rows[0][1] = this.getParam(this.clockParams.getQuadQ0L0Usage());
      rows[0][2] = this.getParam(this.clockParams.getQuadQ0L1Usage());
      rows[0][3] = this.getParam(this.clockParams.getQuadQ0L2Usage());
      rows[0][4] = this.getParam(this.clockParams.getQuadQ0L3Usage());
      rows[1][0] = "Quad 1";
      rows[1][1] = this.getParam(this.clockParams.getQuadQ1L0Usage());
      rows[1][2] = this.getParam(this.clockParams.getQuadQ1L1Usage());
      rows[1][3] = this.getParam(this.clockParams.getQuadQ1L2Usage());
      rows[1][4] = this.getParam(this.clockParams.getQuadQ1L3Usage());
      rows[2][0] = "Quad 2";
      rows[2][1] = this.getParam(this.clockParams.getQuadQ2L0Usage());
      rows[2][2] = this.getParam(this.clockParams.getQuadQ2L1Usage());
      rows[2][3] = this.getParam(this.clockParams.getQuadQ2L2Usage());
      rows[2][4] = this.getParam(this.clockParams.getQuadQ2L3Usage());
      rows[3][0] = "Quad 3";
      rows[3][1] = this.getParam(this.clockParams.getQuadQ3L0Usage());
      rows[3][2] = this.getParam(this.clockParams.getQuadQ3L1Usage());
      rows[3][3] = this.getParam(this.clockParams.getQuadQ3L2Usage());
      rows[3][4] = this.getParam(this.clockParams.getQuadQ3L3Usage());
      // Stored in the field so createHsdpPanel can wrap it in a ValueTable.
      this.quadTableModel = new PsDebugPage.QuadLaneModel(rows);
   }

   @Override
   public void refreshFor(ArrayList<String> changed) {
      super.refreshFor(changed);
      // Rebuilds only when one of the two parameters that updateAuroraOptions reads has changed;
      // other changes leave the HSDP controls as they are.
      if (changed.contains(this.clockParams.getHsdpIngressTraffic()) || changed.contains(this.clockParams.getHsdpMode())) {
         this.updateAuroraOptions();
      }

   }

   /**
    * Column definitions for the quad usage table; the constants name the same indexes used in
    * initColumns and in the rows built by buildQuadTableModel.
    */
   private class QuadLaneModel extends ValueTableModel {
      public static final int COL_QUAD_LANE = 0;
      public static final int COL_LANE0 = 1;
      public static final int COL_LANE1 = 2;
      public static final int COL_LANE2 = 3;
      public static final int COL_LANE3 = 4;

      public QuadLaneModel(Object[][] rows) {
         super(rows);
      }

      @Override
      protected void initColumns() {
         // Column indexes 0 to 4 must line up with the row arrays built in buildQuadTableModel.
         this.columnModel.addColumn(new ColumnInfo(0, String.class, "Quad/Lane"));
         this.columnModel.addColumn(new ColumnInfo(1, String.class, "Lane 0"));
         this.columnModel.addColumn(new ColumnInfo(2, String.class, "Lane 1"));
         this.columnModel.addColumn(new ColumnInfo(3, String.class, "Lane 2"));
         this.columnModel.addColumn(new ColumnInfo(4, String.class, "Lane 3"));
      }
   }
}
