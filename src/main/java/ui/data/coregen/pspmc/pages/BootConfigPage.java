/*
 * Builds the boot-device configuration page: a table of boot devices on the left drives a
 * CardLayout on the right, and each device's card holds its parameter widgets above a block of
 * info notes. Selecting a table row reads that row's display name and shows the card registered
 * under the same string, so the enum display names tie the table rows, the card keys and the
 * footer choices together. initBootTableModel must run before the table is created. The SD0 and
 * SD1 forms are kept in fields so refreshFor can clear and rebuild them when their slot type or
 * bus IO parameter changes. For the "pspmcx" definition, both the SD1 table row and the SD1 card
 * are left out.
 */
package ui.data.coregen.pspmc.pages;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.data.coregen.sysmon.table.ValueTableModel;
import ui.data.coregen.peripheral.PsxlParameters;
import ui.dlg.base.FormPanel;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.resources.PAResource3;

/**
 * This class defines the boot mode config page
 */
public class BootConfigPage extends ClockingBasePage
{
	// Constants
	public enum BootDevice
	{
		/**
		 * Each constant carries display text. The page uses that text, not the constant
		 * identifier, as the table's device cell, as the CardLayout key and as the argument to
		 * createFooterPanel.
		 */
		QSPI("QSPI"),
		OSPI("OSPI"),
		SD0("SD0/eMMC0"),
		SD1("SD1/eMMC1"),
		SD0_2_0("SD0 (2.0)"),
		SD0_3_0("SD0 (3.0)"),
		SD0_3_0AD("SD0 (3.0Auto-Dir)"),
		SD0_EMMC("SD0 (eMMC)"),
		SD1_2_0("SD1 (2.0)"),
		SD1_3_0("SD1 (3.0)"),
		SD1_3_0AD("SD1 (3.0Auto-Dir)"),
		SD1_EMMC("SD1 (eMMC)"),
		/**
		 * Its display text "eMMC" is what buildSd0Section and buildSd1Section compare, ignoring
		 * case, with the current slot-type value to choose the eMMC layout over the SD layout.
		 */
		EMMC("eMMC"),
		SMAP("SelectMap");

		/**
		 * Display text set once by the constructor; find matches against it exactly, case
		 * included.
		 */
		private String m_name;

		/**
		 * Looks up by constant identifier, not display text. parse("SD0_EMMC") gives SD0_EMMC,
		 * while parse("SD0 (eMMC)") throws IllegalArgumentException because Enum.valueOf only
		 * knows identifiers. A null name makes valueOf throw NullPointerException.
		 */
		public static BootDevice parse(String name)
		{
			return Enum.valueOf(BootDevice.class, name);
		}

		private BootDevice(String name)
		{
			m_name = name;
		}

		public String getName()
		{
			return m_name;
		}

		/**
		 * Returns a fresh list of every constant's display text in declaration order, so "QSPI"
		 * comes first and "SelectMap" last. The constant it is called on has no effect on the
		 * result.
		 */
		public ArrayList<String> getDisplayNames()
		{
			ArrayList<String> displayNames = new ArrayList<String>();

			for(BootDevice boot : BootDevice.values())
			{
				displayNames.add(boot.getName());
			}

			return displayNames;
		}

		/**
		 * Reverse of getName: a linear scan for the exact display text. find("SD0/eMMC0") gives
		 * SD0, while find("sd0/emmc0") or any unknown text gives null. A null name also gives
		 * null, since equals(null) is false for every entry.
		 */
		public static BootDevice find(String name)
		{
			for(BootDevice boot : BootDevice.values())
			{
				if(boot.getName().equals(name))
				{
					return boot;
				}
			}

			return null;
		}
	}

	// Variables
	protected BootTableModel bootTableModel;
	/**
	 * Switches the right-hand cards. Its keys are BootDevice display names, the same strings
	 * stored in the device column of the table.
	 */
	protected CardLayout     cardLayout;
	/**
	 * Holds one card per shown device. It is assigned in createContent after the selection
	 * listener is registered, and the listener reads it only when the selection changes.
	 */
	protected TextPanel      cardPanel;
	/**
	 * Kept so buildSd0Section can clear and refill the SD0 rows in place; the wrapping card and
	 * its footer are not rebuilt.
	 */
	private FormPanel        sd0Panel;
	/**
	 * Same role for SD1. It is built, and rebuilt by refreshFor, even for "pspmcx", where its card
	 * is never added to the card panel.
	 */
	private FormPanel        sd1Panel;

	/**
	 * Only passes its arguments up to ClockingBasePage; the widgets themselves are built in
	 * createContent.
	 */
	public BootConfigPage(String pageName, ModelContext context)
	{
		super(pageName, context);
	}

	/**
	 * Builds the page: the boot device table on the left and one card per device on the right.
	 */
	@Override
	protected JComponent createContent()
	{
		// Split pane with the device table on the left and the card area on the right; its
		// proportions are set near the end of this method.
		ProportionalSplitPane mainPanel = new ProportionalSplitPane(1);

		// Build the UI
		initBootTableModel();

		String name = "Peripheral Table";
		// The table is built over bootTableModel, so initBootTableModel must already have run to
		// assign that field.
		final ValueTable table = new ValueTable(bootTableModel,
		                                        PAResource3.PsPmcBootConfigPage_PERIPHERAL_TABLE) {
			@Override
			public TableCellRenderer getCellRenderer(int row, int column)
			{
				// The view column is mapped to a model column, then through any JIDE wrapper
				// models back to a column index of bootTableModel. This keeps the check below on
				// the device column even when columns are reordered or the model is wrapped for
				// sorting or filtering.
				int modelCol = TableModelWrapperUtils.getActualColumnAt(this.getModel(),
				                                                        this.convertColumnIndexToModel(column), bootTableModel);

				// Device-name cells get a plain renderer whose text uses the theme's label
				// foreground. A new renderer object is created on every call.
				if (modelCol == 0) {
					return new javax.swing.table.DefaultTableCellRenderer()
					{
						@Override
						public Component getTableCellRendererComponent(JTable table, Object value,
						        boolean isSelected, boolean hasFocus, int row, int column)
						{
							Component component = super.getTableCellRendererComponent(table, value,
							                                                          isSelected,
							                                                          hasFocus,
							                                                          row, column);
							component.setForeground(ThemeColors.getLabelForeground());
							return component;
						}
					};
				}

				// Every other column keeps the renderer that ValueTable itself would choose.
				return super.getCellRenderer(row, column);
			}
		};
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// The selected row is in view coordinates, so it may differ from the model row
				// once the table is sorted.
				int row = table.getSelectedRow();
				String key;

				// A negative row means the selection was cleared, and the card already shown stays
				// visible.
				if (row < 0) {
					return;
				}

				// The view row is converted to a model row and unwrapped to a bootTableModel row.
				// Its device column then gives the display name, which is also the card key.
				// Example: selecting the "OSPI" row shows the card added under "OSPI".
				key = (String) bootTableModel.getValueAt(
				        TableModelWrapperUtils.getActualRowAt(table.getModel(),
				                                              table.convertRowIndexToModel(row),
				                                              bootTableModel), BootTableModel.COLUMN_DEVICE);
				// CardLayout.show does nothing for a key that was never added. Table rows and
				// cards come from the same name test, so every row has a matching card.
				cardLayout.show(cardPanel, key);
			}
		});
		table.configureTable();

		// The table is not inside a JScrollPane, which would normally supply its header, so the
		// header is placed above the table by hand.
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(BorderFactory2.createPanelBorder());
		leftPanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		leftPanel.add(table, BorderLayout.CENTER);
		mainPanel.add(leftPanel);

		// Created after the listener is registered; the listener reads these fields only when an
		// event fires.
		cardLayout = new CardLayout();
		cardPanel = new TextPanel(cardLayout);

		// -------------------------
		// QSPI
		// -------------------------
		TextPanel align = new TextPanel(new BorderLayout());
		// Each card is a header grid whose rows are filled in order through the row counter,
		// starting from zero for every card.
		FormPanel form = createHeaderGrid(BootDevice.QSPI.getName());
		int row = 0;

		name = "QSPI Mode";
		addRowWithLabel(form, row++, "Mode",
		                getOrCreatePanel(
		                                 clockParams.getQspiMode(),
		                                 ParamInfo.WidgetType.COMBOBOX,
		                                 PAResource3.PsPmcBootConfigPage_QSPI_MODE));

		name = "QSPI Data Mode";
		addRowWithLabel(form, row++, "Data Mode",
		                getOrCreatePanel(
		                                 clockParams.getQspiDataMode(),
		                                 ParamInfo.WidgetType.COMBOBOX,
		                                 PAResource3.PsPmcBootConfigPage_QSPI_DATA_MODE));

		name = "QSPI Loopback Clock";
		// The loopback checkbox goes in column 0 of its own row through addCell, instead of using
		// a label-plus-widget row.
		addCell(form, 0, row++, "Loopback Clock",
		        getOrCreatePanel(
		                         clockParams.getQspiLoopbackClkEnable(),
		                         ParamInfo.WidgetType.CHECKBOX,
		                         PAResource3.PsPmcBootConfigPage_QSPI_LOOPBACK_CLOCK),
		        true);

		name = "QSPI Clock Source";
		addRowWithLabel(form, row++, "Clock Source",
		                getOrCreatePanel(
		                                 clockParams.getQspiClkSrc(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_QSPI_CLOCK_SOURCE));

		// The long requested-frequency label is an HTML panel in column 0, and its text field sits
		// in column 1 of the same row. The row counter advances only after the second call.
		form.addComponentRow(0, row, new HtmlTextPanel(
		        "Requested QSPI Reference Clock Frequency (MHz)"), false);
		name = "QSPI Reference Clock";
		form.addComponentRow(1,
		                     row++,
		                     getOrCreatePanel(
		                                      clockParams.getQspiRefClk(),
		                                      ParamInfo.WidgetType.TEXTFIELD,
		                                      PAResource3.PsPmcBootConfigPage_QSPI_REFERENCE_CLOCK), false);

		name = "QSPI Actual Frequency (MHz)";
		addRowWithLabel(form, row++, "Actual Frequency (MHz)",
		                getOrCreatePanel(
		                                 clockParams.getQspiActClk(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_QSPI_ACTUAL_FREQUENCY));

		name = "QSPI Loopback location";
		addRowWithLabel(form, row++, "Loopback location",
		                getOrCreatePanel(clockParams.getQspiLoopbackClkIO(),
		                                 ParamInfo.WidgetType.IO_CONFIG,
		                                 PAResource3.PsPmcBootConfigPage_QSPI_LOOPBACK_CLOCK));

		// Form to the west and notes to the south; the card is registered under the same display
		// name that its table row holds.
		align.add(form, BorderLayout.WEST);
		align.add(createFooterPanel(BootDevice.QSPI.getName()), BorderLayout.SOUTH);
		cardPanel.add(align, BootDevice.QSPI.getName());

		// -------------------------
		// OSPI
		// -------------------------
		align = new TextPanel(new BorderLayout());
		form = createHeaderGrid(BootDevice.OSPI.getName());
		row = 0;

		name = "OSPI Mode";
		addRowWithLabel(form, row++, "Mode",
		                getOrCreatePanel(
		                                 clockParams.getOspiMode(),
		                                 ParamInfo.WidgetType.COMBOBOX,
		                                 PAResource3.PsPmcBootConfigPage_OSPI_MODE));

		name = "OSPI Clock Source";
		addRowWithLabel(form, row++, "Clock Source",
		                getOrCreatePanel(
		                                 clockParams.getOspiClkSrc(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_OSPI_CLOCK_SOURCE));

		name = "OSPI Requested Frequency (MHz)";
		addRowWithLabel(form, row++, "Requested Frequency (MHz)",
		                getOrCreatePanel(
		                                 clockParams.getOspiRefClk(),
		                                 ParamInfo.WidgetType.TEXTFIELD,
		                                 PAResource3.PsPmcBootConfigPage_OSPI_REQUESTED_FREQUENCY));

		name = "OSPI Actual Frequency (MHz)";
		addRowWithLabel(form, row++, "Actual Frequency (MHz)",
		                getOrCreatePanel(
		                                 clockParams.getOspiActClk(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_OSPI_ACTUAL_FREQUENCY));

		// The IO type row exists only when isPsxl is true, and clockParams is then cast to
		// PsxlParameters. No resource identifier is passed for this widget.
		if (model.isPsxl()) {
			addRowWithLabel(form, row++, "IO Type",
			                getOrCreatePanel(
			                                 ((PsxlParameters) clockParams).getOspiIOType(),
			                                 ParamInfo.WidgetType.COMBOBOX, null));
		}

		align.add(form, BorderLayout.WEST);
		align.add(createFooterPanel(BootDevice.OSPI.getName()), BorderLayout.SOUTH);
		cardPanel.add(align, BootDevice.OSPI.getName());

		// -------------------------
		// SD0
		// -------------------------
		align = new TextPanel(new BorderLayout());
		// The SD0 header grid is stored in a field and filled by buildSd0Section, so later
		// rebuilds replace its rows without touching the card around it.
		sd0Panel = createHeaderGrid(BootDevice.SD0.getName());

		buildSd0Section();

		// Add header
		align.add(sd0Panel, BorderLayout.WEST);
		align.add(createFooterPanel(BootDevice.SD0.getName()), BorderLayout.SOUTH);
		cardPanel.add(align, BootDevice.SD0.getName());

		// -------------------------
		// SD1
		// -------------------------
		align = new TextPanel(new BorderLayout());
		// Stored in a field for the same reason as SD0, so refreshFor can rebuild the SD1 rows.
		sd1Panel = createHeaderGrid(BootDevice.SD1.getName());

		buildSd1Section();

		// Add header
		align.add(sd1Panel, BorderLayout.WEST);
		align.add(createFooterPanel(BootDevice.SD1.getName()), BorderLayout.SOUTH);

		// SD1 is not shown for pspmcx
		if (!design.getCustomizerModel().getIPInst().getDefinition().getName().equals("pspmcx")) {
			// Only non-"pspmcx" definitions get the SD1 card. This matches initBootTableModel,
			// which leaves out the SD1 row for that definition.
			cardPanel.add(align, BootDevice.SD1.getName());
		}

		// -------------------------
		// SMAP
		// -------------------------
		align = new TextPanel(new BorderLayout());
		// The SelectMap card has a single IO-location row, and its footer omits the clock note.
		form = createHeaderGrid(BootDevice.SMAP.getName());
		row = 0;

		// Add IO location
		name = "SMap Bus Location";
		addRowWithLabel(form, row++, "Bus Location",
		                getOrCreatePanel(
		                                 clockParams.getSmapIO(),
		                                 ParamInfo.WidgetType.IO_CONFIG,
		                                 PAResource3.PsPmcBootConfigPage_SMAP_BUS_LOCATION));

		align.add(form, BorderLayout.WEST);
		align.add(createFooterPanel(BootDevice.SMAP.getName()), BorderLayout.SOUTH);
		cardPanel.add(align, BootDevice.SMAP.getName());

		// QSPI is shown first, matching row 0 of the table.
		cardLayout.show(cardPanel, BootDevice.QSPI.getName());
		// Placing the card panel at BorderLayout.WEST keeps the cards at their preferred width
		// against the left edge of the right pane.
		align = new TextPanel(new BorderLayout());
		align.add(cardPanel, BorderLayout.WEST);
		mainPanel.add(align);
		mainPanel.setShowGripper(true);
		mainPanel.setProportionalLayout(true);
		// The first (table) pane gets 30% of the width; the card side gets the rest.
		mainPanel.setProportions(new double[] { 0.30 });

		// Wrap the split pane for the master layout
		TextPanel panel = new TextPanel(new BorderLayout());
		panel.add(mainPanel, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Creates the info notes shown below a device card.
	 *
	 * @param name the device name
	 * @return the footer grid
	 */
	protected FormPanel createFooterPanel(String name)
	{
		// Both notes are built before the grid. Which clock note is used depends on name, compared
		// ignoring case.
		JPanel clockPanel = null;
		JPanel modePanel = null;

		// QSPI gets the loopback-clock note. Every other name, SMAP included, gets the
		// actual-frequency note, although SMAP then drops it below.
		if (name.equalsIgnoreCase(BootDevice.QSPI.getName())) {
			clockPanel = LayoutUtils
			                        .createInfoPanel("The Loopback Clock can be deselected in "
			        + "limited performance use cases (where the system always runs QSPI device clock "
			        + "frequency &lt= 37.5MHz) and the application requires the MIO6 to be used for "
			        + "another peripheral.");
		} else {
			clockPanel = LayoutUtils
			                        .createInfoPanel("Actual Frequency is dependent on the Reference Clock and Source PLL. "
			        + "Modifications to the Reference Clock can be made on the clocking page. "
			        + "Based on the smallest divider on the controller output, divider value controlled by "
			        + "software.");
		}

		modePanel = LayoutUtils.createInfoPanel("Multiple Boot devices can be selected if MIO do not conflict. "
		        + "Boot Mode[3:0] pins determine the boot mode selection at power up.");

		// For SMAP the grid holds only the boot-mode note in row 0. Every other device gets two
		// rows: the clock note, then the boot-mode note.
		FormPanel grid = createGridBuilder();
		int row = 0;

		if (!name.equalsIgnoreCase(BootDevice.SMAP.getName())) {
			grid.addComponentRow(0, row++, clockPanel, true);
		}

		grid.addComponentRow(0, row++, modePanel, true);
		// Leaves 5 pixels of space below the notes and none on the other sides.
		grid.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		return grid;
	}

	/**
	 * Rebuilds the SD0 card for the current slot type.
	 */
	protected void buildSd0Section()
	{
		// Clear out the dynamic components and rebuild them
		sd0Panel.clearRows();

		// After clearing, rows are numbered from zero again, so each call lays out the whole
		// section from scratch using the current slot type and model state.
		String name;
		int row = 0;
		// The current slot-type value chooses between the eMMC and the SD layout throughout this
		// method.
		String slotType = model.getParamValue(clockParams.getSd0SlotType());

		// With slot type "eMMC" (case ignored), the width is an editable combo box. For any other
		// slot type, it is a fixed "4Bit" label.
		if (slotType.equalsIgnoreCase(BootDevice.EMMC.getName())) {
			name = "SD0 Data Transfer Width";
			addRowWithLabel(
			                sd0Panel,
			                row++,
			                "Data Transfer Width",
			                getOrCreatePanel(
			                                 clockParams.getSd0DataTransferWidth(),
			                                 ParamInfo.WidgetType.COMBOBOX,
			                                 PAResource3.PsPmcBootConfigPage_SD0_DATA_TRANSFER_WIDTH));
		} else {
			addRowWithLabel(sd0Panel, row++, "Data Transfer Width",
			                new RecordableLabel("4Bit"));
		}

		name = "SD0 Slot Type";
		addRowWithLabel(sd0Panel, row++, "Slot Type",
		                getOrCreatePanel(
		                                 clockParams.getSd0SlotType(),
		                                 ParamInfo.WidgetType.COMBOBOX,
		                                 PAResource3.PsPmcBootConfigPage_SD0_SLOT_TYPE));

		// An extra warning row appears when the model reports SD0's enable parameter as
		// unsupported for primary boot, and every later row moves down by one.
		if (!model.isPrimaryBootSupported(clockParams.getSd0Enable())) {
			addRowComponent(sd0Panel, row++, createTextComponent("Unsupported primary boot option"));
		}

		name = "SD0 Clock Source";
		addRowWithLabel(sd0Panel, row++, "Clock Source",
		                getOrCreatePanel(
		                                 clockParams.getSd0ClkSrc(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_SD0_CLOCK_SOURCE));

		name = "SD0 Requested Frequency (MHz)";
		addRowWithLabel(sd0Panel, row++, "Requested Frequency (MHz)",
		                getOrCreatePanel(
		                                 clockParams.getSd0RefClk(),
		                                 ParamInfo.WidgetType.TEXTFIELD,
		                                 PAResource3.PsPmcBootConfigPage_SD0_REQUESTED_FREQUENCY));

		name = "SD0 Actual Frequency (MHz)";
		addRowWithLabel(sd0Panel, row++, "Actual Frequency (MHz)",
		                getOrCreatePanel(
		                                 clockParams.getSd0ActClk(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_SD0_ACTUAL_FREQUENCY));

		// The port-selection row appears only when isPsxl is true, with clockParams cast to
		// PsxlParameters.
		if (model.isPsxl()) {
			addRowWithLabel(sd0Panel, row++, "Port Selection",
			                getOrCreatePanel(
			                                 ((PsxlParameters) clockParams).getSd0IOType(),
			                                 ParamInfo.WidgetType.COMBOBOX, null));
		}

		name = "SD0 Bus Location";
		addRowWithLabel(sd0Panel, row++, "Bus Location",
		                getOrCreatePanel(
		                                 clockParams.getSd0IO(),
		                                 ParamInfo.WidgetType.IO_CONFIG,
		                                 PAResource3.PsPmcBootConfigPage_SD0_BUS_LOCATION));

		// Boot-mode text for SD0. When it is non-empty, it is wrapped in parentheses and placed in
		// column 1 of its own row below the bus location; a label "X" shows as "(X)".
		String note = model.getBootModeLabel(clockParams.getSd0Enable());

		if (StringUtils2.isNotEmpty(note)) {
			// Add additional information
			note = "(" + note + ")";
			addCell(sd0Panel, 1, row++, null, new RecordableLabel(
			        note), true);
		}

		// eMMC gets one reset pair. Other slot types get three pairs: detect, bus power and write
		// protect. In each pair, the checkbox and its caption share an inset grid in column 0, and
		// the IO widget fills column 1 of the same row, so the row counter advances only after the
		// IO cell.
		if (slotType.equalsIgnoreCase(BootDevice.EMMC.getName())) {
			FormPanel elementGrid = createInsetGridBuilder();
			name = "SD0 eMMC Reset";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd0ResetEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD0_EMMC_RESET), false);
			elementGrid.addLabel(1, 0, "Reset Location");
			addCell(sd0Panel, 0, row, null, elementGrid, false);

			name = "SD0 Reset Location";
			addCell(
			        sd0Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd0ResetIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD0_RESET_LOCATION), true);
		} else {
			FormPanel elementGrid = createInsetGridBuilder();
			name = "SD0 Detect";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd0DetectEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD0_DETECT), false);
			elementGrid.addLabel(1, 0, "Detect Location");
			addCell(sd0Panel, 0, row, null, elementGrid, false);

			name = "SD0 Detect Location";
			addCell(
			        sd0Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd0DetectIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD0_DETECT_LOCATION), true);

			elementGrid = createInsetGridBuilder();
			name = "SD0 Bus Power";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd0BusPowerEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD0_BUS_POWER), false);
			elementGrid.addLabel(1, 0, "Bus Power Location");
			addCell(sd0Panel, 0, row, null, elementGrid, false);

			name = "SD0 Bus Power Location";
			addCell(
			        sd0Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd0BusPowerIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD0_BUS_POWER_LOCATION), true);

			elementGrid = createInsetGridBuilder();
			name = "SD0 WP";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd0WpEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD0_WP), false);
			elementGrid.addLabel(1, 0, "WP Location");
			addCell(sd0Panel, 0, row, null, elementGrid, false);

			name = "SD0 WP Location";
			addCell(
			        sd0Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd0WpIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD0_WP_LOCATION), true);
		}

		// Output-delay grid. Its first label reads "HSD" when the slot type equals "SD 2.0"
		// ignoring case, and "SDR25/HSD" otherwise; the parameter behind it is the same in both
		// cases.
		FormPanel inner = createHeaderGrid("OTAP Delay");
		int innerRow = 0;

		name = "SD0_SDR50_OTAP";

		if (slotType.equalsIgnoreCase("SD 2.0")) {
			addRowWithLabel(inner, innerRow++, "HSD",
			                createParamPanel(clockParams.getSd0Clk50SdrOtap(), null));
		} else {
			addRowWithLabel(inner, innerRow++, "SDR25/HSD",
			                createParamPanel(clockParams.getSd0Clk50SdrOtap(), null));
		}

		name = "SD0_DDR50_OTAP";
		addRowWithLabel(inner, innerRow++, "DDR50",
		                createParamPanel(clockParams.getSd0Clk50DdrOtap(), null));

		name = "SD0_SDR100";
		addRowWithLabel(inner, innerRow++, "SDR50",
		                createParamPanel(clockParams.getSd0Clk100SdrOtap(), null));

		name = "SD0_SDR200";
		// The last output-delay row is labelled HS200 for eMMC and SDR104 otherwise. Its tooltip
		// is rewritten on every rebuild to match, and the panel's widget style is updated after
		// the tooltip changes.
		if (slotType.equalsIgnoreCase(BootDevice.EMMC.getName())) {
			addRowWithLabel(inner, innerRow++, "HS200",
			                createParamPanel(clockParams.getSd0Clk200SdrOtap(), null));
			getParam(clockParams.getSd0Clk200SdrOtap())
			                                           .setTooltip("Set the number of output delay taps to use in HS200 mode. See AM011 for more details.");
			getPanel(clockParams.getSd0Clk200SdrOtap()).updateWidgetStyle();
		} else {
			addRowWithLabel(inner, innerRow++, "SDR104",
			                createParamPanel(clockParams.getSd0Clk200SdrOtap(), null));
			getParam(clockParams.getSd0Clk200SdrOtap())
			                                           .setTooltip("Set the number of output delay taps to use in SDR104 mode. See AM011 for more details.");
			getPanel(clockParams.getSd0Clk200SdrOtap()).updateWidgetStyle();
		}

		// Input-delay grid with two rows, using the same "HSD" versus "SDR25/HSD" choice as the
		// output-delay grid.
		FormPanel inner2 = createHeaderGrid("ITAP Delay");
		innerRow = 0;

		name = "SD0_SDR50_ITAP";

		if (slotType.equalsIgnoreCase("SD 2.0")) {
			addRowWithLabel(inner2, innerRow++, "HSD",
			                createParamPanel(clockParams.getSd0Clk50SdrItap(), null));
		} else {
			addRowWithLabel(inner2, innerRow++, "SDR25/HSD",
			                createParamPanel(clockParams.getSd0Clk50SdrItap(), null));
		}

		name = "SD0_DDR50_ITAP";
		addRowWithLabel(inner2, innerRow++, "DDR50",
		                createParamPanel(clockParams.getSd0Clk50DdrItap(), null));

		// The two delay grids sit side by side in row 0 of an inset grid, which becomes the last
		// row of the SD0 panel.
		FormPanel grid = createInsetGridBuilder();
		grid.addComponentRow(0, 0, createLeftAligned(inner), false);
		grid.addComponentRow(1, 0, createLeftAligned(inner2), false, true);
		addRowComponent(sd0Panel, row++, grid);
	}

	/**
	 * Rebuilds the SD1 card for the current slot type.
	 */
	protected void buildSd1Section()
	{
		// Clear out the dynamic components and rebuild them
		sd1Panel.clearRows();

		// Mirrors buildSd0Section over the SD1 parameters, with the same eMMC and "SD 2.0"
		// branches. Unlike SD0, it has no isPsxl port-selection row.
		String name;
		int row = 0;
		String slotType = model.getParamValue(clockParams.getSd1SlotType());

		if (slotType.equalsIgnoreCase(BootDevice.EMMC.getName())) {
			name = "SD1 Data Transfer Width";
			addRowWithLabel(
			                sd1Panel,
			                row++,
			                "Data Transfer Width",
			                getOrCreatePanel(
			                                 clockParams.getSd1DataTransferWidth(),
			                                 ParamInfo.WidgetType.COMBOBOX,
			                                 PAResource3.PsPmcBootConfigPage_SD1_DATA_TRANSFER_WIDTH));
		} else {
			addRowWithLabel(sd1Panel, row++, "Data Transfer Width",
			                new RecordableLabel("4Bit"));
		}

		name = "SD1 Slot Type";
		addRowWithLabel(sd1Panel, row++, "Slot Type",
		                getOrCreatePanel(
		                                 clockParams.getSd1SlotType(),
		                                 ParamInfo.WidgetType.COMBOBOX,
		                                 PAResource3.PsPmcBootConfigPage_SD1_SLOT_TYPE));

		// Same warning row as SD0, driven by SD1's enable parameter; it shifts the later rows down
		// by one.
		if (!model.isPrimaryBootSupported(clockParams.getSd1Enable())) {
			addRowComponent(sd1Panel, row++, createTextComponent("Unsupported primary boot option"));
		}

		name = "SD1 Clock Source";
		addRowWithLabel(sd1Panel, row++, "Clock Source",
		                getOrCreatePanel(
		                                 clockParams.getSd1ClkSrc(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_SD1_CLOCK_SOURCE));

		name = "SD1 Requested Frequency (MHz)";
		addRowWithLabel(sd1Panel, row++, "Requested Frequency (MHz)",
		                getOrCreatePanel(
		                                 clockParams.getSd1RefClk(),
		                                 ParamInfo.WidgetType.TEXTFIELD,
		                                 PAResource3.PsPmcBootConfigPage_SD1_REQUESTED_FREQUENCY));

		name = "SD1 Actual Frequency (MHz)";
		addRowWithLabel(sd1Panel, row++, "Actual Frequency (MHz)",
		                getOrCreatePanel(
		                                 clockParams.getSd1ActClk(),
		                                 ParamInfo.WidgetType.LABEL,
		                                 PAResource3.PsPmcBootConfigPage_SD1_ACTUAL_FREQUENCY));

		name = "SD1 Bus Location";
		addRowWithLabel(sd1Panel, row++, "Bus Location",
		                getOrCreatePanel(
		                                 clockParams.getSd1IO(),
		                                 ParamInfo.WidgetType.IO_CONFIG,
		                                 PAResource3.PsPmcBootConfigPage_SD1_BUS_LOCATION));

		// When non-empty, SD1's boot-mode text gets its own parenthesised row in column 1.
		String note = model.getBootModeLabel(clockParams.getSd1Enable());

		if (StringUtils2.isNotEmpty(note)) {
			// Add additional information
			note = "(" + note + ")";
			addCell(sd1Panel, 1, row++, null, new RecordableLabel(
			        note), true);
		}

		// Reset pair for eMMC, or detect, bus power and write-protect pairs otherwise. Each pair
		// shares one row, with the IO widget in column 1.
		if (slotType.equalsIgnoreCase(BootDevice.EMMC.getName())) {
			FormPanel elementGrid = createInsetGridBuilder();
			name = "SD1 eMMC Reset";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd1ResetEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD1_EMMC_RESET), false);
			elementGrid.addLabel(1, 0, "Reset Location");
			addCell(sd1Panel, 0, row, null, elementGrid, false);

			name = "SD1 Reset Location";
			addCell(
			        sd1Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd1ResetIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD1_RESET_LOCATION), true);
		} else {
			FormPanel elementGrid = createInsetGridBuilder();
			name = "SD1 Detect";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd1DetectEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD1_DETECT), false);
			elementGrid.addLabel(1, 0, "Detect Location");
			addCell(sd1Panel, 0, row, null, elementGrid, false);

			name = "SD1 Detect Location";
			addCell(
			        sd1Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd1DetectIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD1_DETECT_LOCATION), true);

			elementGrid = createInsetGridBuilder();
			name = "SD1 Bus Power";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd1BusPowerEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD1_BUS_POWER), false);
			elementGrid.addLabel(1, 0, "Bus Power Location");
			addCell(sd1Panel, 0, row, null, elementGrid, false);

			name = "SD1 Bus Power Location";
			addCell(
			        sd1Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd1BusPowerIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD1_BUS_POWER_LOCATION), true);

			elementGrid = createInsetGridBuilder();
			name = "SD1 WP";
			elementGrid.addComponentRow(
			                            0,
			                            0,
			                            getOrCreatePanel(
			                                             clockParams.getSd1WpEnable(),
			                                             ParamInfo.WidgetType.CHECKBOX,
			                                             PAResource3.PsPmcBootConfigPage_SD1_WP), false);
			elementGrid.addLabel(1, 0, "WP Location");
			addCell(sd1Panel, 0, row, null, elementGrid, false);

			name = "SD1 WP Location";
			addCell(
			        sd1Panel,
			        1,
			        row++,
			        null,
			        getOrCreatePanel(
			                         clockParams.getSd1WpIO(),
			                         ParamInfo.WidgetType.IO_CONFIG,
			                         PAResource3.PsPmcBootConfigPage_SD1_WP_LOCATION), true);
		}

		FormPanel inner = createHeaderGrid("OTAP Delay");
		int innerRow = 0;

		name = "SD1_SDR50_OTAP";

		if (slotType.equalsIgnoreCase("SD 2.0")) {
			addRowWithLabel(inner, innerRow++, "HSD",
			                createParamPanel(clockParams.getSd1Clk50SdrOtap(), null));
		} else {
			addRowWithLabel(inner, innerRow++, "SDR25/HSD",
			                createParamPanel(clockParams.getSd1Clk50SdrOtap(), null));
		}

		name = "SD1_DDR50_OTAP";
		addRowWithLabel(inner, innerRow++, "DDR50",
		                createParamPanel(clockParams.getSd1Clk50DdrOtap(), null));

		name = "SD1_SDR100";
		addRowWithLabel(inner, innerRow++, "SDR50",
		                createParamPanel(clockParams.getSd1Clk100SdrOtap(), null));

		name = "SD1_SDR200";
		// HS200 label and tooltip for eMMC, SDR104 otherwise; the widget style is refreshed after
		// the tooltip is set.
		if (slotType.equalsIgnoreCase(BootDevice.EMMC.getName())) {
			addRowWithLabel(inner, innerRow++, "HS200",
			                createParamPanel(clockParams.getSd1Clk200SdrOtap(), null));
			getParam(clockParams.getSd1Clk200SdrOtap())
			                                           .setTooltip("Set the number of output delay taps to use in HS200 mode. See AM011 for more details.");
			getPanel(clockParams.getSd1Clk200SdrOtap()).updateWidgetStyle();
		} else {
			addRowWithLabel(inner, innerRow++, "SDR104",
			                createParamPanel(clockParams.getSd1Clk200SdrOtap(), null));
			getParam(clockParams.getSd1Clk200SdrOtap())
			                                           .setTooltip("Set the number of output delay taps to use in SDR104 mode. See AM011 for more details.");
			getPanel(clockParams.getSd1Clk200SdrOtap()).updateWidgetStyle();
		}

		FormPanel inner2 = createHeaderGrid("ITAP Delay");
		innerRow = 0;

		name = "SD1_DR50_ITAP";
		if (slotType.equalsIgnoreCase("SD 2.0")) {
			addRowWithLabel(inner2, innerRow++, "HSD",
			                createParamPanel(clockParams.getSd1Clk50SdrItap(), null));
		} else {
			addRowWithLabel(inner2, innerRow++, "SDR25/HSD",
			                createParamPanel(clockParams.getSd1Clk50SdrItap(), null));
		}

		name = "SD1_DDR50_ITAP";
		addRowWithLabel(inner2, innerRow++, "DDR50",
		                createParamPanel(clockParams.getSd1Clk50DdrItap(), null));

		// Output and input delay grids side by side, added as the final SD1 row.
		FormPanel grid = createInsetGridBuilder();
		grid.addComponentRow(0, 0, createLeftAligned(inner), false);
		grid.addComponentRow(1, 0, createLeftAligned(inner2), false, true);
		addRowComponent(sd1Panel, row++, grid);
	}

	/**
	 * Creates the boot device table model; SD1 is left out for pspmcx.
	 */
	protected void initBootTableModel()
	{
		// Create the data table model
		int numRows = 5;
		// The "pspmcx" definition gets four rows instead of five, and the same name test below
		// decides which device occupies row 3.
		if (design.getCustomizerModel().getIPInst().getDefinition().getName().equals("pspmcx")) {
			numRows = 4;
		}

		// Column 0 holds the display name that the selection listener reads back. Column 1 holds
		// whatever getParam returns for that device's enable parameter, which isCellEditable then
		// inspects.
		Object[][] objects = new Object[numRows][2];

		objects[0][0] = BootDevice.QSPI.getName();
		objects[0][1] = getParam(clockParams.getQspiEnable());
		objects[1][0] = BootDevice.OSPI.getName();
		objects[1][1] = getParam(clockParams.getOspiEnable());
		objects[2][0] = BootDevice.SD0.getName();
		objects[2][1] = getParam(clockParams.getSd0Enable());

		// For "pspmcx" the order is QSPI, OSPI, SD0, SMAP. Otherwise SD1 is row 3 and SMAP row 4.
		// This must agree with the card test in createContent so that every row has a card.
		if (design.getCustomizerModel().getIPInst().getDefinition().getName().equals("pspmcx")) {
			objects[3][0] = BootDevice.SMAP.getName();
			objects[3][1] = getParam(clockParams.getSmapEnable());
		} else {
			objects[3][0] = BootDevice.SD1.getName();
			objects[3][1] = getParam(clockParams.getSd1Enable());
			objects[4][0] = BootDevice.SMAP.getName();
			objects[4][1] = getParam(clockParams.getSmapEnable());
		}

		bootTableModel = new BootTableModel(objects);
	}

	/**
	 * Refreshes the page for the changed parameters.
	 */
	@Override
	public void refreshFor(ArrayList<String> paramNames)
	{
		// The base class refreshes first; the SD sections are rebuilt afterwards.
		super.refreshFor(paramNames);

		// If slot type or IO for sd0 or sd1 changes, rebuild the section
		if (paramNames.contains(clockParams.getSd0SlotType())
		        || paramNames.contains(clockParams.getSd0IO())) {
			// A slot-type change switches between the eMMC and SD layouts, so the whole section is
			// cleared and rebuilt. A change to the SD0 bus IO parameter triggers the same rebuild.
			// Any other change leaves the SD0 rows in place.
			buildSd0Section();
		}

		if (paramNames.contains(clockParams.getSd1SlotType())
		        || paramNames.contains(clockParams.getSd1IO())) {
			// Same rule for SD1. It also runs for "pspmcx", where the rebuilt panel is never
			// shown.
			buildSd1Section();
		}

		// Replaced rows need a new layout pass; revalidate runs on every refresh, even when no
		// section was rebuilt.
		revalidate();
	}

	/**
	 * TableModel used to display the boot devices.
	 */
	public class BootTableModel extends ValueTableModel
	{
		// Constants
		public static final int COLUMN_DEVICE       = 0;
		/**
		 * Column indexes into the model. initColumns registers the first two of them.
		 */
		public static final int COLUMN_BOOT_STORAGE = 1;
		public static final int COLUMN_VALUE        = 2;

		/**
		 * Each aoData row is {display name, enable-parameter object}, as built by
		 * initBootTableModel.
		 */
		public BootTableModel(Object[][] aoData)
		{
			super(aoData);
		}

		@Override
		protected void initColumns()
		{
			// Device
			columnModel.addColumn(new ColumnInfo(COLUMN_DEVICE, String.class, "Device"));
			// Boot Storage
			columnModel
			           .addColumn(new ColumnInfo(COLUMN_BOOT_STORAGE, String.class, "Boot/Storage"));
		}

		/**
		 * A cell is editable only when it holds an enabled parameter.
		 */
		@Override
		public boolean isCellEditable(int row, int col)
		{
			// Only columns 1 and 2 can be edited, and only when the raw cell object is a ParamInfo
			// that reports itself enabled. A device-name cell, a non-ParamInfo value or a disabled
			// parameter gives false. Example: the QSPI row, column 1, with its enable parameter
			// disabled, returns false.
			if (col == COLUMN_BOOT_STORAGE || col == COLUMN_VALUE)
			{
				Object value = getRawValue(row, col);
				if (value instanceof ParamInfo)
				{
					return ((ParamInfo) value).isEnabled();
				}
			}

			return false;
		}
	}
}
