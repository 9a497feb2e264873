/*
 * Builds the tamper configuration page for each SLR: a General tab with an event table, and a
 * Voltages tab with a parameter table. When there is more than one SLR and the multi-SLR flag is
 * set, each SLR becomes an outer tab; otherwise only SLR 0 is built. tableModels and voltagePanels
 * are indexed by SLR number and must be filled in SLR order starting at 0, because both use
 * positional add. The averaging tooltips and refreshFor both walk these lists afterwards. Feature
 * flags decide which rows the event table has and whether the General and Voltages tabs are shown
 * or only the General page.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.common.FeatureFlags;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.table.params.ParameterTable;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.data.coregen.sysmon.table.ValueTableModel;
import ui.dlg.base.FormPanel;
import ui.utils.columns.ColumnInfo;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.table.FilterableTable2;

public class TamperConfigPanel extends ClockingBasePage {

	/**
	 * Used as the group name and, with "_" plus the SLR number, as each table's key, for example
	 * "TamperVoltages_1".
	 */
	private static final String VOLTAGES_GROUP_NAME = "TamperVoltages";

	private ArrayList<TamperEventTableModel> tableModels;

	private JPanel externalPinPanel;

	private ArrayList<ParameterTable> voltagePanels;

	/**
	 * Constructor
	 */
	public TamperConfigPanel(String id, ModelContext context) {
		super(id, context);
	}

	@Override
	protected JComponent createContent() {
		int slrCount = model.getSlrCount();
		// The size argument is only an initial capacity; both lists start empty.
		voltagePanels = new ArrayList<ParameterTable>(slrCount);
		tableModels = new ArrayList<TamperEventTableModel>(slrCount);

		//if multi slr show different tabs
        if(slrCount > 1 && FeatureFlags.isMultiSlrEnabled()) {
        	ResourceTabbedPane tabs = createTabbedPane();

        	for(int i =0;i<slrCount;i++) {
        		tabs.addTab("SLR " + i, buildTabs(i));
        	}

        	// Runs after every SLR has been built, since it reads every voltage table by index.
        	updateAveragingTooltips();

        	return tabs;
        } else {
        	JComponent comp = buildTabs(0);
        	updateAveragingTooltips();
    		return comp;
        }
	}
	
	/**
	 * Both tabs are always built, so tableModels and voltagePanels get an entry for this SLR even
	 * when the new-config flag is off and only the General page is returned.
	 */
	private JComponent buildTabs(int slr) {
		ResourceTabbedPane panel = null;
		if(model.getSlrCount() <= 1 || !FeatureFlags.isMultiSlrEnabled())
			panel = createTabbedPane();
		else {
			// With several SLRs, a plain tab pane is nested inside each outer SLR tab instead of
			// the one from createTabbedPane.
			panel = new ResourceTabbedPane(null, SwingConstants.TOP, false, false, null);
			panel.setTabShape(3);
		}
		// Built before the Voltages tab. buildGeneralTab fills this SLR's entry in tableModels.
		JComponent page = buildGeneralTab(slr);
		panel.addTab("General", page);
		panel.addTab("Voltages", buildVoltagesTab(slr));

		//only show new tabs if feature enabled
		if(FeatureFlags.getInstance().isFeatureEnabled("cips.enableNewTamperConfig")){
			return panel;
		}

		//return old panel
		return page;
	}

	/**
	 * Build the tamper configuration tab
	 * @return a component
	 */
	private JComponent buildGeneralTab(int slr) {
		// main panel container
		TextPanel p = new TextPanel(new BorderLayout());
		FormPanel mainPanel;

		mainPanel = createLabeledGrid("Tamper Configuration");

		String id = "IPI Table";
		// Must run before tableModels.get(slr) on the next line, because it adds that entry.
		buildIpiTable(slr);
		FilterableTable2 table = new ValueTable(tableModels.get(slr), null);
		table.configureTable();

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory2.createTableBorder());
		// The header is added by hand because the table sits directly in a panel rather than in a
		// JScrollPane, which would normally show it.
		tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(table, BorderLayout.CENTER);
		mainPanel.addComponentRow(0, 0, tablePanel, false);

		//only show if on tab 0
		if(slr == 0){
			externalPinPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			externalPinPanel.add(new RecordableLabel("External Tamper Event Pin", null));
			externalPinPanel.add(getOrCreatePanel(params.getExternalTamperPinParam(), WidgetType.IO_CONFIG, null));
			mainPanel.addComponentRow(0, 1, externalPinPanel, false);

			String feature = "Tamper external IO Enable";
			// The pin row is shown only while the external-event control is a checkbox and is
			// checked.
			JComponent enablePanel = createParamPanel(params.getExternalTamperEventParam(), null);
			if(enablePanel instanceof JCheckBox) {
				externalPinPanel.setVisible(((JCheckBox)enablePanel).isSelected());
			}	        
		}

		// Placing the grid in WEST keeps it at its preferred width instead of stretching it across
		// the tab.
		p.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
		p.add(mainPanel, BorderLayout.WEST);

		return p;
	}

	private JComponent buildVoltagesTab(int slr){
		// main panel container
		JPanel mainPanel = new TextPanel(new BorderLayout());

		String title = "Tamper Voltages";
		ParameterTable paramTable = new ParameterTable(design, VOLTAGES_GROUP_NAME, VOLTAGES_GROUP_NAME+"_"+slr, null); 
		// Positional add requires slr to equal the current size, so SLRs must be built as 0, 1, 2
		// and so on.
		voltagePanels.add(slr, paramTable);
		mainPanel.add(createTreeView(paramTable, "_tamper_voltages"), BorderLayout.NORTH);
		mainPanel.add(paramTable);

		return mainPanel;
	}

	/**
	 * build the ipi table
	 */
	private void buildIpiTable(int slr) {

		// True for any SLR other than 0. Those SLRs read params whose names end in "_" plus the
		// SLR number, for example "_2".
		boolean isTab1 = slr != 0; 
		boolean isNewConfigFF = FeatureFlags.getInstance().isFeatureEnabled("cips.enableNewTamperConfig");
		boolean isSupplyConfigFF = FeatureFlags.getInstance().isFeatureEnabled("cips.enableSupplyConfig");

		// spec the initial size of the table
		Object[][] tableData = null;

		String tab1Param = "";
		// The row count must match the rows filled below. On SLR 0: with the new-config flag,
		// events 1, 2, 3, 8 and external make 5; with the supply flag, events 1 to 9 and external
		// make 10; with neither, events 1, 2, 8, 9 and external make 5. Other SLRs always get 4.
		// The new-config flag wins when both flags are set.
		if(isNewConfigFF){
			tableData = new Object[isTab1?4:5][3];
		} else if(isSupplyConfigFF){
			tableData = new Object[isTab1?4:10][3];
		} else {
			tableData = new Object[isTab1?4:5][3];
		}

		if(isTab1)
			tab1Param = "_"+slr;

		int rowIndex = 0;
		int colIndex = 0;

		// top row
		tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent1Param()+tab1Param);
		tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize1Param()+tab1Param);
		tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse1Param()+tab1Param);

		// 2nd row
		colIndex = 0;
		tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent2Param()+tab1Param);
		tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize2Param()+tab1Param);
		tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse2Param()+tab1Param);
		
		// 3rd row
		colIndex = 0;
		if(isNewConfigFF){
			tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent3Param()+tab1Param);
			tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize3Param()+tab1Param);
			tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse3Param()+tab1Param);
			//start from 0
			colIndex = 0;
		} else if(!isTab1 && isSupplyConfigFF) {
			// 3rd row
			tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent3Param());
			tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize3Param());
			tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse3Param());
			// 4th row
			colIndex = 0;
			tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent4Param());
			tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize4Param());
			tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse4Param());
			// 5th row
			colIndex = 0;
			tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent5Param());
			tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize5Param());
			tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse5Param());
			// 6th row
			colIndex = 0;
			tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent6Param());
			tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize6Param());
			tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse6Param());
			// 7th row
			colIndex = 0;
			tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent7Param());
			tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize7Param());
			tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse7Param());
			//start from 0
			colIndex = 0;
		}

		// Event 8 is present in every layout.
		tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent8Param()+tab1Param);
		tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize8Param()+tab1Param);
		tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse8Param()+tab1Param);

		// Event 9 appears only when the new-config flag is off.
		if(!isNewConfigFF){
			// next row
			colIndex = 0;
			tableData[rowIndex][colIndex++] = getParam(params.getTamperEvent9Param()+tab1Param);
			tableData[rowIndex][colIndex++] = getParam(params.getTamperZeroize9Param()+tab1Param);
			tableData[rowIndex++][colIndex++] = getParam(params.getTamperResponse9Param()+tab1Param);
		}

		// The external tamper row exists only on SLR 0 and uses unsuffixed param names.
		if(!isTab1){
			// last row
			colIndex = 0;
			tableData[rowIndex][colIndex++] = getParam(params.getExternalTamperEventParam());
			tableData[rowIndex][colIndex++] = getParam(params.getExternalTamperZeroizeParam());
			tableData[rowIndex++][colIndex++] = getParam(params.getExternalTamperResponseParam());
		}

		TamperEventTableModel tableModel = new TamperEventTableModel(tableData);

		// Same ordering rule as voltagePanels: slr must equal the list size.
		tableModels.add(slr, tableModel);
	}
	
	/**
	 * Each row holds three ParamInfo cells (event, zeroize, response), which match the three
	 * column constants.
	 */
	private class TamperEventTableModel extends ValueTableModel{

		public static final int COL_SECURITY_EVENT = 0;
		public static final int COL_ZEROIZE_BBRAM = 1; 
		public static final int COL_TAMPER_RESPONSE = 2;

		/**
		 * Constructor
		 * @param data
		 */
		public TamperEventTableModel(Object[][] data) {
			super(data);
		}

		@Override
		protected void initColumns() {
			boolean isNewConfigFF = FeatureFlags.getInstance().isFeatureEnabled("cips.enableNewTamperConfig");
			columnModel.addColumn(new ColumnInfo(COL_SECURITY_EVENT, String.class, "Security Related Tamper Event"));
			columnModel.addColumn(new ColumnInfo(COL_ZEROIZE_BBRAM, String.class, "Zeroize BBRAM"));
			// Only the heading of the third column depends on the new-config flag.
			columnModel.addColumn(new ColumnInfo(COL_TAMPER_RESPONSE, String.class, isNewConfigFF ? "Systematic Tamper Response" : "Tamper Response"));
		}

		/**
		 * A cell can be edited only when it holds a ParamInfo that reports itself enabled; empty
		 * or other cells never can.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			Object obj = getRawValue(rowIndex, columnIndex);

			if (obj instanceof ParamInfo) {
				return ((ParamInfo) obj).isEnabled();
			}

			return false;
		}
	}

	/**
	 * Updates supplies 0 to 31 in every voltage table. SLR 0 cells have no SLR suffix, while
	 * others add it: supply 5 on SLR 2 is PMC_TAMPER_SUP5_2_AVG_ENABLE. A sample setting of
	 * "None", ignoring case, sets the guidance tooltip; any other value clears it.
	 */
	private void updateAveragingTooltips(){

		//to update all cells that are avg enable
		int slrCount = voltagePanels.size();

		String avgSampleVal = getParam("SMON_VOLTAGE_AVERAGING_SAMPLES").getValue().toString();

		if(avgSampleVal.equalsIgnoreCase("None")){
			String tooltipText = "To enable Voltage Averaging, first configure the number of samples to use for Voltage Averaging in the Sysmon Tab";

			for(int sup=0;sup < 32;sup++){
				voltagePanels.get(0).getCell("PMC_TAMPER_SUP"+sup+"_AVG_ENABLE").setTooltip(tooltipText);

				if(slrCount > 1){
					for(int s=1;s < slrCount;s++){
						voltagePanels.get(s).getCell("PMC_TAMPER_SUP"+sup+"_"+s+"_AVG_ENABLE").setTooltip(tooltipText);
					}
				}
			}
		} else {
			for(int sup=0;sup < 32;sup++){
				voltagePanels.get(0).getCell("PMC_TAMPER_SUP"+sup+"_AVG_ENABLE").setTooltip("");

				if(slrCount > 1){
					for(int s=1;s < slrCount;s++){
						voltagePanels.get(s).getCell("PMC_TAMPER_SUP"+sup+"_"+s+"_AVG_ENABLE").setTooltip("");
					}
				}
			}
		}
	}


	@Override
	public void refreshFor(ArrayList<String> paramNames) {
		super.refreshFor(paramNames);

		// Pin visibility is recomputed on every refresh, whatever params changed.
		JComponent enablePanel = createParamPanel(params.getExternalTamperEventParam(), null);
		if(enablePanel instanceof JCheckBox) {
			externalPinPanel.setVisible(((JCheckBox)enablePanel).isSelected());
		}	        

		// Averaging tooltips are redone only when the sample count is among the changed params.
		if(paramNames.contains("SMON_VOLTAGE_AVERAGING_SAMPLES")){
			updateAveragingTooltips();
		}

		// Each SLR's voltage table refreshes itself for the same names.
		for(ParameterTable pt : voltagePanels){
			pt.refreshFor(paramNames);
		}
	}
}
