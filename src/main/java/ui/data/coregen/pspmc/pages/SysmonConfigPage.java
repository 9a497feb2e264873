/*
 * Builds the SYSMON configuration page as a tabbed pane and keeps the tables it creates so that
 * error checks and refreshes can reach them. createContent reads the measurement count and names
 * from the model and collects each measurement's slr id. It then lays out either one flat set of
 * tabs or one nested pane per slr id, and only slr 0 gets the basic, temperature and external
 * supply tabs. Each on-chip supply table is stored in onChipTrees by slr id, and the external
 * supply table is stored in externalSupplyTree. hasError, collectErrorFields and refreshFor walk
 * both, so createContent must run before them. refreshFor also rebuilds the supply id tooltips
 * when a tamper enable parameter changes.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.common.FeatureFlags;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.table.params.ParameterTable;
import ui.data.coregen.table.params.SupplyConfigTable;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.resources.PAResource3;

public class SysmonConfigPage extends ClockingBasePage {
	private static final String ON_CHIP_TREE_ID = "SysmonOnChipTree";
	private static final String SUPPLY_INTERFACE_ID = "SupplySysmonInterface";

	/**
	 * Holds one on-chip supply table per slr id, filled by createOnChipTab; a second table for the
	 * same id replaces the first, and only tables held here take part in error checks and
	 * refreshes.
	 */
	private HashMap<String, SupplyConfigTable> onChipTrees;
	/**
	 * Assigned by createExternalSupplyTab, so it stays null until createContent has run, while
	 * hasError, collectErrorFields and refreshFor dereference it.
	 */
	private ParameterTable externalSupplyTree;

	/**
	 * Keyed by the measurement's name parameter id, such as SMON_MEAS0_NAME, with that
	 * measurement's slr id as the value; tab layout uses only the set of distinct values.
	 */
	private HashMap<String, String> measurementNames;

	public SysmonConfigPage(String title_, ModelContext model_) {
		super(title_, model_);
	}

	private void loadMeasurementNames() {
		measurementNames = new HashMap<>();
		// The count comes back as text and goes through Integer.parseInt, so a non-numeric value
		// throws NumberFormatException; a count of 3 reads SMON_MEAS0_NAME through
		// SMON_MEAS2_NAME.
		int nMeasurements = Integer.parseInt(model.getParamValue("SMON_MEASUREMENT_COUNT"));
		for (int i = 0; i < nMeasurements; i++) {
			String name_id = "SMON_MEAS" + i + "_NAME";
			String name = model.getParamValue(name_id);
			// The parameter's value, not its id, is the name passed to the sysmon lookup that
			// yields the slr id.
			String item = model.getSysmonData(name, "slr id");
			measurementNames.put(name_id, item);
		}
	}

	/*
	 * Tabs contents
	 */
	@Override
	protected JComponent createContent() {
		// Rebuilds measurementNames on every call, so the tab layout follows the model's current
		// measurements.
		loadMeasurementNames();
		HashSet<String> allSlrIds = new HashSet<>(measurementNames.values());
		ArrayList<String> slrIds = new ArrayList<>(allSlrIds);
		// Sorting compares strings, so ids order lexicographically: ids 0, 2 and 10 come out as 0,
		// 10, 2.
		Collections.sort(slrIds);
		// Reset before any tab is built, because each createOnChipTab call registers its table
		// here.
		onChipTrees = new HashMap<>();
		ResourceTabbedPane onChipTabs = createTabbedPane();
		// Exactly one distinct id gives a flat layout whose on-chip tab is always built for id
		// "0", whatever that id is. Zero ids, as with a measurement count of 0, take the else
		// branch and yield only the SLR 0 tab.
		if (allSlrIds.size() == 1) {
			onChipTabs.addTab("Basic Configuration", createBasicTab());
			onChipTabs.addTab("On Chip Supply Monitor", createOnChipTab("0"));
			onChipTabs.addTab("Temperature", createTemperatureTab());
			onChipTabs.addTab("External Supply Monitor", createExternalSupplyTab());
		} else {
			// The nested pane for slr 0 holds all four tabs, including the basic, temperature and
			// external supply tabs that are built only once on the page.
			ResourceTabbedPane slr0Tabs = new ResourceTabbedPane(null, 1, false, false, (Resource2) null);
			slr0Tabs.setTabShape(3);
			slr0Tabs.addTab("Basic Configuration", createBasicTab());
			slr0Tabs.addTab("On Chip Supply Monitor", createOnChipTab("0"));
			slr0Tabs.addTab("Temperature", createTemperatureTab());
			slr0Tabs.addTab("External Supply Monitor", createExternalSupplyTab());
			onChipTabs.addTab("SLR 0", slr0Tabs);
			// Id 0 already has its pane, so every other id gets a pane holding only its on-chip
			// supply monitor.
			for (String slr : slrIds) {
				if (slr.equals("0"))
					continue;
				ResourceTabbedPane slrTab = new ResourceTabbedPane(null, 1, false, false, (Resource2) null);
				slrTab.setTabShape(3);
				slrTab.addTab("On Chip Supply Monitor", createOnChipTab(slr));
				onChipTabs.addTab("SLR " + slr, slrTab);
			}
		}
		return onChipTabs;
	}

	@Override
	protected boolean wrapsContent() {
		return false;
	}

	private JPanel createBasicTab() {
		StatisticsTablePanel ptp = this.createGroupPanel(true);
		FormPanel table = ptp.getTable();

		// Row population
		int rowIndex = 0;
		// rowIndex advances after each row, so row positions stay consecutive whether or not the
		// optional row below is added.
		JComponent templatePanel = getOrCreatePanel(clockParams.getSysMonCustomPreset(), WidgetType.SUBPRESET, PAResource3.PsPmcSysMonPage_COMMON_CONFIGURATION_TEMPLATE);
		addRowWithLabel(table, rowIndex++, "Common configuration template", templatePanel);
		JComponent interfacePanel = createParamPanel(clockParams.getSysMonInterfaceToUse(), PAResource3.PsPmcSysMonPage_INTERFACE_TO_USE);
		addRowWithLabel(table, rowIndex++, "Interface to use", interfacePanel);
		JComponent deRestrictPanel = createParamPanel(clockParams.getSysMonPMBusUnRestricted(), PAResource3.PsPmcSysMonPage_DE_RESTRICT_PMBUS_COMMANDS);
		addRowWithLabel(table, rowIndex++, "De-restrict PMBus commands", deRestrictPanel);
		JComponent addressPanel = createParamPanel(clockParams.getSysMonPMBusAddress(), PAResource3.PsPmcSysMonPage_PMBUS_ADDRESS);
		addRowWithLabel(table, rowIndex++, "I2C/PMBUS Address", addressPanel);

		JComponent i2cIoPanel = getOrCreatePanel(clockParams.getSysMonI2CPeriIO(), WidgetType.IO_CONFIG, PAResource3.PsPmcSysMonPage_I2C_IO);
		addRowWithLabel(table, rowIndex++, "I2C IO", i2cIoPanel);
		JComponent referencePanel = createParamPanel(clockParams.getSysMonRefSrc(), PAResource3.PsPmcSysMonPage_REFERENCE_USED_BY_SYSMON);
		addRowWithLabel(table, rowIndex++, "Reference used by SYSMON", referencePanel);

		// The internal voltage monitoring row appears only when the feature flag is enabled and
		// the application runs in advanced mode; otherwise the custom panel takes that row index.
		if (FeatureFlags.getInstance().isEnabled("cips.InternalVoltageMonitoring") && AppEnvironment.getInstance().isAdvancedMode()) {
			JComponent internalVoltagePanel = createParamPanel(clockParams.getSysMonEnableIntVolMonitor(), PAResource3.PsPmcSysMonPage_ENABLE_INTERNAL_VOLTAGE_MONITORING);
			addRowWithLabel(table, rowIndex++, "Enable Internal Voltage Monitoring", internalVoltagePanel);
		}
		// Custom panel
		TextPanel customPanel = createTitledPanel("Custom", true);
		{
			TextPanel voltageAveragingPanel = createTitledPanel("Voltage Averaging", true);
			{
				// Voltage averaging gets its own grid nested inside the Custom titled panel rather
				// than a row in the main table.
				FormPanel internalTable = createGridBuilder();

				JComponent internalVA = createParamPanel(clockParams.getSysVolAvgSamples(), PAResource3.PsPmcSysMonPage_NUMBER_OF_SAMPLES_FOR_VOLTAGE_AVERAGING);
				addRowWithLabel(internalTable, 0, "Number of samples for Voltage Averaging", internalVA);
				internalTable.addBlankLine(0, 1, true);
				voltageAveragingPanel.add(internalTable);
			}
			customPanel.add(voltageAveragingPanel);
		}

		// Added after every labelled row, using whatever rowIndex the optional row left.
		table.addComponentRow(0, rowIndex++, customPanel, true);
		return ptp;
	}

	// On Chip
	private JPanel createOnChipTab(String slrId) {
		// The tree view sits in BorderLayout.NORTH, and the table fills the center, because add
		// without a constraint means BorderLayout.CENTER.
		JPanel p = new TextPanel(new BorderLayout());
		SupplyConfigTable onChipTree = new SupplyConfigTable(design, ON_CHIP_TREE_ID, (Resource2) null, slrId);
		// Registering the table by slr id is what lets hasError, collectErrorFields and refreshFor
		// reach it.
		onChipTrees.put(slrId, onChipTree);

		JPanel topTabs = createTreeView(onChipTree, "_sysmon_onchip_supply");

		p.add(topTabs, BorderLayout.NORTH);
		p.add(onChipTree);

		return p;
	}

	// Temperature
	private JPanel createTemperatureTab() {
		StatisticsTablePanel groupPanel = this.createGroupPanel(true);
		FormPanel table = groupPanel.getTable();

		// Row building
		int rowIndex = 0;
		int colIndex = 0;

		TextPanel deviceOverTempPanel = createTitledPanel("Device Over-Temperature", true);
		{
			FormPanel deviceOverTempTable = new FormPanel(true);
			JComponent overTempLowerPanel = createParamPanel(clockParams.getSysMonDeviceOverTempLower(), PAResource3.PsPmcSysMonPage_OVER_TEMPERATURE_LOWER);
			addRowWithLabel(deviceOverTempTable, 0, "Over Temperature Lower (Celsius)", overTempLowerPanel);
			JComponent overTempUpperPanel = createParamPanel(clockParams.getSysMonDeviceOverTempUpper(), PAResource3.PsPmcSysMonPage_OVER_TEMPERATURE_UPPER);
			addRowWithLabel(deviceOverTempTable, 1, "Over Temperature Upper (Celsius)", overTempUpperPanel);
			deviceOverTempTable.addBlankLine(2, 0, true);
			String overTempText = "<p><b>Last line of defense</b> <br/>When the die temperature exceeds the OT upper threshold (or 125 &#xb0 C, whichever is lower)" +
					"\nthe OT alarm is asserted. This initiates a device shutdown sequence. When the die temperature drops "
					+ "\nbelow the OT lower threshold, the start-up sequence is initiated releasing all global resources." + "\nSRST is asserted to address high power demands."
					+ "\nThe automatic shutdown feature is intended to prevent permanent damage to the device.</p> ";
			// In the same titled panel, the thresholds go at the top, the explanation in the
			// center and the over-temperature check settings at the bottom.
			deviceOverTempPanel.add(deviceOverTempTable, BorderLayout.NORTH);
			deviceOverTempPanel.add(createHtmlLabel(overTempText), BorderLayout.CENTER);

			FormPanel deviceOverTempTable2 = new FormPanel(true);
			JComponent p_checkbox_overtemp = getOrCreatePanel(clockParams.getPmcOTCheckEnable(), WidgetType.CHECKBOX, (Resource2) null);
			addRowWithLabel(deviceOverTempTable2, 0, "Enable Over Temperature check", p_checkbox_overtemp);
			JComponent p_overtemp_delay = createParamPanel(clockParams.getPmcOTCheckDelay(), (Resource2) null);
			addRowWithLabel(deviceOverTempTable2, 1, "Delay after boot to allow temperature to normalize (ms)", p_overtemp_delay);
			TextPanel p_deviceOverTemp = createLeftAligned(deviceOverTempTable2);

			deviceOverTempPanel.add(p_deviceOverTemp, BorderLayout.SOUTH);
		}
		TextPanel configTempPanel = createTitledPanel("Device Temperature", true);
		{
			FormPanel userTempTable = new FormPanel(true);
			JComponent alarmTypePanel = createParamPanel(clockParams.getSysMonTempAlarmType(), PAResource3.PsPmcSysMonPage_USE_TEMP_ALARM_TYPE);
			addRowWithLabel(userTempTable, 0, "Use Temp Alarm Type", alarmTypePanel);
			JComponent userTempLowerPanel = createParamPanel(clockParams.getSysMonDeviceTempLower(), PAResource3.PsPmcSysMonPage_USER_TEMPERATURE_LOWER);
			addRowWithLabel(userTempTable, 1, "User Temperature Lower (Celsius)", userTempLowerPanel);
			JComponent userTempUpperPanel = createParamPanel(clockParams.getSysMonDeviceTempUpper(), PAResource3.PsPmcSysMonPage_USER_TEMPERATURE_UPPER);
			addRowWithLabel(userTempTable, 2, "User Temperature Upper (Celsius)", userTempUpperPanel);
			userTempTable.addBlankLine(2, 0, true);
			String thermalText = "<b>Active Thermal Management</b><br/>" + "Use these temperature thresholds as part of an active thermal management solution"
					+ "\n(Such as powering-on or controlling the speed of a fan)" + "\n<ul><li><b>Window:</b> Alarm is asserted when the temperature goes above upper threshold or below the lower threshold.</li>"
					+ "\n<li><b>Hysteresis:</b> Alarm is asserted when the temperature goes above the upper" + "\nthreshold and deasserted when it goes below the lower threshold.</li> </ul>";
			configTempPanel.add(userTempTable, BorderLayout.NORTH);
			configTempPanel.add(createHtmlLabel(thermalText), BorderLayout.CENTER);
		}

		// Both titled panels are added with rowIndex 0, and colIndex takes 0 and then 1.
		table.addComponentRow(rowIndex, colIndex++, deviceOverTempPanel, true);
		table.addComponentRow(rowIndex, colIndex++, configTempPanel, true);

		return groupPanel;
	}

	private JPanel createExternalSupplyTab() {
		// Creates the Vaux Supply tree
		{
			// Column 9 of the external supply table is hidden below unless the
			// cips.enableSupplyConfig flag is set.
			int columnToRemove = 9;
			JPanel p = new TextPanel(new BorderLayout());

			// Stored in the field so error checks and refreshes can reach it; each call replaces
			// the table held before.
			externalSupplyTree = new ParameterTable(design, SUPPLY_INTERFACE_ID, PAResource3.PsPmcSysMonPage_SYSTEM_EXTERNAL_SUPPLY_MONITORS);

			JPanel tv = createTreeView(externalSupplyTree, "_sysmon_ext_supply");

			p.add(tv, BorderLayout.NORTH);
			p.add(externalSupplyTree);
			// hides the column unless supply configuration is enabled
			if (!FeatureFlags.getInstance().isSet("cips.enableSupplyConfig"))
				(externalSupplyTree).hideColumn(columnToRemove);

			return p;
		}
	}

	@Override
	public boolean hasError() {
		// An error on the base page returns at once; otherwise any on-chip table with errors, or
		// the external table, makes the page report an error.
		if (super.hasError())
			return true;
		boolean hasError = false;
		for (SupplyConfigTable t : onChipTrees.values()) {
			if (t.hasErrors()) {
				hasError = true;
				break;
			}
		}
		return externalSupplyTree.hasErrors() || hasError;
	}

	@Override
	public HashSet<String> collectErrorFields() {
		// Messages from the base page, the external table and every on-chip table are merged into
		// one set, so a message repeated across tables appears once.
		HashSet<String> errors = new HashSet<>();
		errors.addAll(super.collectErrorFields());
		errors.addAll(externalSupplyTree.getErrorMessages());
		for (SupplyConfigTable t : onChipTrees.values())
			errors.addAll(t.getErrorMessages());
		return errors;
	}

	@Override
	public void refreshFor(ArrayList<String> parameters) {
		// The base page refreshes first, then each on-chip table, and the external table last.
		super.refreshFor(parameters);
		// Updates the tooltip if a device tamper enable parameter changed
		for (SupplyConfigTable onChipTree : onChipTrees.values()) {
			// When any tamper enable parameter is among the changed ones, the supply id cells of
			// SMON_MEAS0 through SMON_MEAS159 get a range tooltip running from the model's start
			// supply id to 151. This happens before the table itself refreshes.
			if (hasTamperEnable(parameters)) {
				for (int i = 0; i < 160; i++) {
					onChipTree.getCell("SMON_MEAS" + i + "_SUPPLY_NUM").setTooltip("Supply id (" + model.getStartSupplyId() + " to 151)");
				}
			}
			onChipTree.refreshFor(parameters);
		}
		// The same tooltip rebuild covers the sixteen external channels SMON_VAUX_CH0 through
		// SMON_VAUX_CH15.
		if (hasTamperEnable(parameters)) {
			for (int i = 0; i < 16; i++) {
				String paramName = "SMON_VAUX_CH" + i + "_SUPPLY_NUM";
				externalSupplyTree.getCell(paramName).setTooltip("Supply id (" + model.getStartSupplyId() + " to 151)");
			}
		}
		externalSupplyTree.refreshFor(parameters);
	}

	private boolean hasTamperEnable(ArrayList<String> parameters) {
		// Builds the 32 names PMC_TAMPER_SUP0_ENABLE through PMC_TAMPER_SUP31_ENABLE on each call
		// and returns true at the first changed parameter that matches; an empty list gives false.
		Set<String> paramNames = new HashSet<String>();
		for (int i = 0; i < 32; i++)
			paramNames.add("PMC_TAMPER_SUP" + i + "_ENABLE");
		for (String parameter : parameters) {
			if (paramNames.contains(parameter))
				return true;
		}
		return false;
	}

}
