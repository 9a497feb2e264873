/*
 * Builds the PS/PMC power page from two tables. The MIO voltage-standard table is always shown;
 * the power-analysis table is shown only when the feature flag cips.userPowerDataConfig is 1.
 * createContent first calls initTables, which fills both table models with row arrays that mix
 * fixed strings and getParam values from the inherited clockParams. The models are then wrapped in
 * ValueTable components. The nested models let a cell be edited only when it holds an enabled
 * ParamInfo.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.common.FeatureFlags;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.data.coregen.sysmon.table.ValueTableModel;
import ui.dlg.base.FormPanel;
import ui.utils.columns.ColumnInfo;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.resources.PAResource3;

public class PsPmcPowerPage extends ClockingBasePage {

	/**
	 * Both models stay null until initTables runs, and every createContent call rebuilds them.
	 */
	private PowerTableModel powerTable;
	private MioTableModel mioTable;

	// Constructor Start
	public PsPmcPowerPage(String label, ModelContext modelContext) {

		super(label, modelContext);

	}

	// Constructor End

	// createContent Start
	@Override
	protected JComponent createContent() {

		// This must come first, because the ValueTable constructors below read mioTable and
		// powerTable.
		initTables();

		FormPanel mioVoltageGroup = createLabeledGrid("MIO Voltage Standard");
		String mioTitle = "Mio Table";
		FilterableTable2 mioTable2 = new ValueTable(mioTable, PAResource3.PsPmcPowerPage_MIO_TABLE);

		JTableUtils.installAutoResize(mioTable2);
		mioTable2.setRowSelectionAllowed(false);
		JPanel mioTablePanel = new JPanel(new BorderLayout());
		mioTablePanel.setBorder(BorderFactory2.createPanelBorder());

		// The table is not inside a scroll pane, so its header is added by hand above it.
		mioTablePanel.add((mioTable2.getTableHeader()), BorderLayout.PAGE_START);
		mioTablePanel.add(mioTable2, BorderLayout.CENTER);
		mioVoltageGroup.addComponentRow(0, 0, mioTablePanel, false);


		FormPanel form = new FormPanel();
		form.addComponentRow(0, 0, mioVoltageGroup, false);

		// initTables builds the power model either way; only its display depends on this flag.
		if (FeatureFlags.getInstance().getInt("cips.userPowerDataConfig") == 1) {
			FormPanel powerAnalysisGroup = createLabeledGrid("Power Analysis Configuration");
			String tableTitle = "Power Table";
			FilterableTable2 powerTable2 = new ValueTable(powerTable, PAResource3.PsPmcPowerPage_POWER_TABLE);

			JTableUtils.installAutoResize(powerTable2);
			powerTable2.setRowSelectionAllowed(false);
			JPanel powerTablePanel = new JPanel(new BorderLayout());
			powerTablePanel.setBorder(BorderFactory2.createPanelBorder());
			powerTablePanel.add(powerTable2.getTableHeader(), BorderLayout.PAGE_START);
			powerTablePanel.add(powerTable2, BorderLayout.CENTER);

			powerAnalysisGroup.addComponentRow(0, 0, powerTablePanel, false);
			form.addComponentRow(0, 1, powerAnalysisGroup, false);
		}

		return form;
	}

	// createContent End

	// initTables Start
	private void initTables() {

		// PowerTable

		Object[][] powerRows = new Object[(design.getModel().isReducedMode()) ? 2 : 7][3];

		// The power table has seven rows in full mode (R5, A72, PMC Core Subsystem, LPD, FPD, TCM,
		// OCM) and two in reduced mode (PMC Core Subsystem, OCM). rowCount carries across the
		// conditional blocks so the rows stay contiguous; in reduced mode, for example, PMC lands
		// in row 0 and OCM in row 1.
		int rowCount = 0;
		int columnCount = 0;

		if (!(design.getModel().isReducedMode())) {
			// R5 Row

			powerRows[rowCount][columnCount++] = "R5";
			// Columns follow PowerTableModel as name, blocks and load. R5 and A72 fill both value
			// columns, the PMC and interconnect rows leave blocks empty, and TCM and OCM leave
			// load empty.
			powerRows[rowCount][columnCount++] = getParam(clockParams.getPowerR5ActiveBlocks());
			powerRows[rowCount++][columnCount++] = getParam(clockParams.getPowerR5Load());
			// columnCount is reset after every row because the post-increments leave it at 3.
			columnCount = 0;
			powerRows[rowCount][columnCount++] = "A72";
			powerRows[rowCount][columnCount++] = getParam(clockParams.getPowerA72ActiveBlocks());
			powerRows[rowCount++][columnCount++] = getParam(clockParams.getPowerA72Load());
			columnCount = 0;
		}
		// PMC Core Subsystem row
		powerRows[rowCount][columnCount++] = "PMC Core Subsystem";
		// An empty string is not a ParamInfo, so isCellEditable keeps this cell read-only.
		powerRows[rowCount][columnCount++] = "";
		powerRows[rowCount++][columnCount++] = getParam(clockParams.getPowerPmcCoreSubsystemLoad());
		columnCount = 0;

		if (!(design.getModel().isReducedMode())) {
			// LPD Internconnect row

			powerRows[rowCount][columnCount++] = "LPD Interconnnect";
			powerRows[rowCount][columnCount++] = "";
			powerRows[rowCount++][columnCount++] = getParam(clockParams.getPowerPsLpdInterconnectLoad());
			columnCount = 0;

			// Second interconnect row

			powerRows[rowCount][columnCount++] = "FPD Interconnnect";
			powerRows[rowCount][columnCount++] = "";
			powerRows[rowCount++][columnCount++] = getParam(clockParams.getPowerPsFpdInterconnectLoad());
			columnCount = 0;

			// TCM Row

			powerRows[rowCount][columnCount++] = "TCM";
			powerRows[rowCount][columnCount++] = getParam(clockParams.getPowerPsTcmActiveBlocks());
			powerRows[rowCount++][columnCount++] = "";
			columnCount = 0;
		}
		// OCM Row

		powerRows[rowCount][columnCount++] = "OCM";
		powerRows[rowCount][columnCount++] = getParam(clockParams.getPowerPsOcmActiveBlocks());
		powerRows[rowCount++][columnCount++] = "";

		powerTable = new PowerTableModel(powerRows);

		//MIO Voltage Standard Table
		Object[][] mioRows = new Object[1][4];
		// The MIO table is one row with a cell per I/O bank, matching the four columns 0 to 3 of
		// MioTableModel.
		rowCount = 0;
		columnCount = 0;
		mioRows[rowCount][columnCount++] = getParam(clockParams.getPowerPmcBank0IO());
		mioRows[rowCount][columnCount++] = getParam(clockParams.getPowerPmcBank1IO());
		mioRows[rowCount][columnCount++] = getParam(clockParams.getPowerPsBank2IO());
		mioRows[rowCount][columnCount++] = getParam(clockParams.getPowerPsBank3IO());

		mioTable = new MioTableModel(mioRows);

	}

	// initTables End

	// PowerTableModel subclass Start

	private class PowerTableModel extends ValueTableModel {

		/**
		 * These indexes match the second index of the rows built in initTables.
		 */
		static public final int COL_NAME = 0;
		static public final int COL_BLOCKS = 1;
		static public final int COL_LOAD = 2;

		public PowerTableModel(Object[][] data) {
			super(data);
		}

		@Override
		protected void initColumns() {
			columnModel.addColumn(new ColumnInfo(COL_NAME, String.class, ""));
			columnModel.addColumn(new ColumnInfo(COL_BLOCKS, String.class, "Blocks"));
			columnModel.addColumn(new ColumnInfo(COL_LOAD, String.class, "Load (%)"));
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {

			// A cell is editable only when its raw value is a ParamInfo that reports itself
			// enabled; row labels and empty-string cells return false.
			Object param = getRawValue(rowIndex, columnIndex);
			if (param instanceof ParamInfo)
				return ((ParamInfo) param).isEnabled();
			else
				return false;
		}
	}

	// PowerTableModel subclass End

	// MioTableModel subClass Start

	private class MioTableModel extends ValueTableModel {

		public MioTableModel(Object[][] data) {
			super(data);
		}

		@Override
		protected void initColumns() {
			columnModel.addColumn(new ColumnInfo(0, String.class, "Bank0 [MIO 0:25]"));
			columnModel.addColumn(new ColumnInfo(1, String.class, "Bank1 [MIO 26:51]"));
			columnModel.addColumn(new ColumnInfo(2, String.class, "Bank2 [MIO 0:25]"));
			columnModel.addColumn(new ColumnInfo(3, String.class, "Bank3 [Dedicated]"));
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {

			// The same rule applies as in the power table: only an enabled ParamInfo cell can be
			// edited.
			Object param = getRawValue(rowIndex, columnIndex);
			if (param instanceof ParamInfo)
				return ((ParamInfo) param).isEnabled();
			else
				return false;
		}

	}

	// MioTableModel subClass End

}
