/*
 * Builds a settings page for peripheral boot devices: a table listing each device with its primary
 * and secondary boot settings, and a panel of cards holding one settings form per device.
 * Selecting a table row shows that device's card, using the device name as the shared key. The
 * table's data is built first by initBootTableModel, and its rows come in the same order as the
 * cards. QSPI, OSPI and SMAP cards are built once, while each SD card is rebuilt and replaced
 * whenever its row is selected. All forms read and write values through the inherited settings
 * object and widget helpers.
 */
package ui.data.coregen.interfaces;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.pspmc.pages.BootConfigPage;
import ui.data.coregen.pspmc.pages.BootConfigPage.BootDevice;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.dlg.base.FormPanel;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;

/**
 * Page variant that shows the boot devices through a table and a card per device, rather than
 * through the inherited SD section hooks, which it overrides as empty.
 */
@SuppressWarnings("serial")
public class PeripheralPanel extends BootConfigPage {

	public PeripheralPanel(String name, ModelContext context) {
		super(name, context);
	}

	/**
	 * Overridden with an empty body, so this page adds nothing through this hook; its SD0 forms
	 * come from createSd0Panel.
	 */
	@Override
	protected void buildSd0Section() {
	}

	/**
	 * Overridden with an empty body, so this page adds nothing through this hook; its SD1 forms
	 * come from createSd1Panel.
	 */
	@Override
	protected void buildSd1Section() {
	}

	/**
	 * Lays out the device table above or beside the card panel in a proportional split, wires row
	 * selection to card switching, and returns the split wrapped in a panel.
	 */
	@Override
	protected JComponent createContent() {
		ProportionalSplitPane split = new ProportionalSplitPane(SwingConstants.VERTICAL);
		// Must run before the table is constructed, because the table is built over bootTableModel
		// and would otherwise get whatever model the field held before.
		initBootTableModel();

		// Summary table
		@SuppressWarnings("hiding")
		FilterableTable2 valueTable = new ValueTable(bootTableModel, null) {
			// getActualColumnAt maps the view column through any wrapper models back to a column
			// of bootTableModel, so the colored column follows the device column even if the view
			// reorders or wraps columns.
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// The device column is drawn in the theme's text color
				if (TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column),
						PeripheralPanel.this.bootTableModel) == 0) {
					// A new renderer is made on each call for the device column; other columns
					// fall through to the table's own renderer.
					return new DefaultTableCellRenderer() {
						@Override
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
									row, column);
							cell.setForeground(ThemeColors.getTextColor());
							return cell;
						}

					};
				}
				return super.getCellRenderer(row, column);
			}
		};

		valueTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// getSelectedRow returns -1 when the selection is cleared, which the check below
				// skips.
				int row = valueTable.getSelectedRow();
				// Nothing to show while no row is selected
				if (row < 0)
					return;
				// Two steps are needed to reach the data row: convertRowIndexToModel undoes
				// sorting in the view, then getActualRowAt unwraps any wrapper models down to
				// bootTableModel. For example, if sorting puts the SMAP row first, view row 0 maps
				// to data row 10, whose column 0 holds the SMAP name.
				int modelRow = TableModelWrapperUtils.getActualRowAt(valueTable.getModel(),
						valueTable.convertRowIndexToModel(row), PeripheralPanel.this.bootTableModel);
				// Column 0 always holds a device name string, as filled in by initBootTableModel,
				// so the cast holds for every row.
				String name = (String) PeripheralPanel.this.bootTableModel.getValueAt(modelRow, 0);
				showSlotPanel(name);
			}
		});
		valueTable.finishSetup();

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory2.getBorder());
		// The header is added by hand because the table is placed straight into the panel rather
		// than in a JScrollPane, which would otherwise supply the header.
		tablePanel.add(valueTable.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(valueTable, BorderLayout.CENTER);
		split.add(tablePanel);

		// Create card panel for slot specific layouts
		cardLayout = new CardLayout();
		cardPanel = new TextPanel(cardLayout);
		// Each card is keyed by its BootDevice name, the same string stored in column 0 of the
		// table, which is what lets showSlotPanel switch cards from a selected row.
		cardPanel.add(createQspiPanel(), BootDevice.QSPI.getName());
		cardPanel.add(createOspiPanel(), BootDevice.OSPI.getName());
		cardPanel.add(createSd0Panel(BootDevice.SD0_2_0), BootDevice.SD0_2_0.getName());
		cardPanel.add(createSd0Panel(BootDevice.SD0_3_0), BootDevice.SD0_3_0.getName());
		cardPanel.add(createSd0Panel(BootDevice.SD0_3_0AD), BootDevice.SD0_3_0AD.getName());
		cardPanel.add(createSd0Panel(BootDevice.SD0_EMMC), BootDevice.SD0_EMMC.getName());
		cardPanel.add(createSd1Panel(BootDevice.SD1_2_0), BootDevice.SD1_2_0.getName());
		cardPanel.add(createSd1Panel(BootDevice.SD1_3_0), BootDevice.SD1_3_0.getName());
		cardPanel.add(createSd1Panel(BootDevice.SD1_3_0AD), BootDevice.SD1_3_0AD.getName());
		cardPanel.add(createSd1Panel(BootDevice.SD1_EMMC), BootDevice.SD1_EMMC.getName());
		cardPanel.add(createSmapPanel(), BootDevice.SMAP.getName());

		// The QSPI card is shown first, matching the first table row, even though no row is
		// selected yet.
		cardLayout.show(cardPanel, BootDevice.QSPI.getName());
		TextPanel leftPanel = new TextPanel(new BorderLayout());
		// Placing the cards at WEST keeps each form at its preferred width instead of stretching
		// it across the pane.
		leftPanel.add(cardPanel, BorderLayout.WEST);
		split.add(leftPanel);
		split.setShowGripper(true);
		split.setProportionalLayout(true);
		// One proportion for two panes: the table gets 0.45 of the split's length and the card
		// panel the remainder.
		split.setProportions(new double[] { .45 });

		TextPanel panel = new TextPanel(new BorderLayout());
		panel.add(split, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Resolves the selected name to a device, rebuilds its card when it is an SD device, then
	 * brings that card to the front.
	 */
	private void showSlotPanel(String name) {
		BootDevice device = BootDevice.find(name);
		// The name must resolve to a BootDevice; switching on a null enum value throws
		// NullPointerException.
		switch (device) {
		case SD0_2_0:
		case SD0_3_0:
		case SD0_3_0AD:
		case SD0_EMMC:
			// SD cards are built again on each selection and replace the earlier card of the same
			// name, so the card reflects the current settings.
			// QSPI, OSPI and SMAP keep the cards made in createContent.
			replaceCard(createSd0Panel(device), device.getName());
			break;
		case SD1_2_0:
		case SD1_3_0:
		case SD1_3_0AD:
		case SD1_EMMC:
			replaceCard(createSd1Panel(device), device.getName());
			break;
		default:
			break;
		}
		// Showing comes after any replacement so CardLayout finds the freshly added card under the
		// name; for QSPI, OSPI and SMAP this only switches to the card built in createContent.
		cardLayout.show(cardPanel, device.getName());
	}

	/**
	 * Removes every child whose component name equals the given name, then adds the new card under
	 * that name; only cards that called setName with their device name, as the SD builders do, can
	 * be matched and removed.
	 */
	private void replaceCard(JPanel card, String name) {
		for (Component c : cardPanel.getComponents())
			if (name.equals(c.getName()))
				cardPanel.remove(c);
		// Because the old card was removed first, the CardLayout name now refers to the new card
		// alone.
		cardPanel.add(card, name);
	}

	/**
	 * Builds the QSPI form as labeled rows in a grid with a footer below; each row++ places a
	 * widget on the current row and moves to the next.
	 */
	protected JPanel createQspiPanel() {
		TextPanel panel = new TextPanel(new BorderLayout());
		FormPanel grid = createHeaderGrid(BootDevice.QSPI.getName());
		int row = 0;
		addRowWithLabel(grid, row++, "Mode", getOrCreatePanel(settings.getQspiMode(), WidgetType.COMBOBOX, null));
		addRowWithLabel(grid, row++, "Data Mode",
				getOrCreatePanel(settings.getQspiDataMode(), WidgetType.COMBOBOX, null));
		addRowWithLabel(grid, row++, "Loopback Clock",
				getOrCreatePanel(settings.getQspiLoopbackClkEnable(), WidgetType.CHECKBOX, null));
		addRowWithLabel(grid, row++, "Clock Source", getOrCreatePanel(settings.getQspiClkSrc(), WidgetType.LABEL, null));
		// The reference clock row is built from two cells instead of addRowWithLabel so its longer
		// label can be an HtmlTextPanel; row advances only after the second cell, keeping both on
		// one row.
		grid.addComponentRow(0, row, new HtmlTextPanel("Requested QSPI Reference Clock Frequency (MHz)"), false);
		grid.addComponentRow(1, row++, getOrCreatePanel(settings.getQspiRefClk(), WidgetType.TEXTFIELD, null), false);
		addRowWithLabel(grid, row++, "Actual Frequency (MHz)", getOrCreatePanel(settings.getQspiActClk(), WidgetType.LABEL, null));
		addRowWithLabel(grid, row++, "Loopback location", getOrCreatePanel(settings.getQspiLoopbackClkIO(), WidgetType.IO_CONFIG, null));

		// Unlike the other cards, this grid goes in CENTER, so it stretches to fill the card.
		panel.add(grid, BorderLayout.CENTER);
		panel.add(createFooterPanel(BootDevice.QSPI.getName()), BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Builds the OSPI form: mode, clock source, requested and actual frequency, with a footer
	 * below.
	 */
	protected JPanel createOspiPanel() {
		TextPanel panel = new TextPanel(new BorderLayout());
		FormPanel grid = createHeaderGrid(BootDevice.OSPI.getName());
		int row = 0;
		addRowWithLabel(grid, row++, "Mode", getOrCreatePanel(settings.getOspiMode(), WidgetType.COMBOBOX, null));
		addRowWithLabel(grid, row++, "Clock Source", getOrCreatePanel(settings.getOspiClkSrc(), WidgetType.LABEL, null));
		addRowWithLabel(grid, row++, "Requested Frequency (MHz)",
				getOrCreatePanel(settings.getOspiRefClk(), WidgetType.TEXTFIELD, null));
		addRowWithLabel(grid, row++, "Actual Frequency (MHz)",
				getOrCreatePanel(settings.getOspiActClk(), WidgetType.LABEL, null));

		panel.add(grid, BorderLayout.WEST);
		panel.add(createFooterPanel(BootDevice.OSPI.getName()), BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Builds the form for one SD0 variant; the rows shown depend on whether the device is the EMMC
	 * variant or one of the others, and on whether a boot mode label exists.
	 */
	protected JPanel createSd0Panel(BootDevice device) {
		TextPanel panel = new TextPanel(new BorderLayout());
		// The name set here is what replaceCard compares against to remove this card when it is
		// rebuilt.
		panel.setName(device.getName());
		FormPanel grid = createHeaderGrid(device.getName());
		int row = 0;
		// Only EMMC gets an editable width; the other SD0 variants show a fixed 4Bit label.
		if (device.equals(BootDevice.SD0_EMMC))
			addRowWithLabel(grid, row++, "Data Transfer Width",
					getOrCreatePanel(settings.getSd0DataTransferWidth(), WidgetType.COMBOBOX, null));
		else
			addRowWithLabel(grid, row++, "Data Transfer Width", new RecordableLabel("4Bit"));

		addRowWithLabel(grid, row++, "Clock Source", getOrCreatePanel(settings.getSd0ClkSrc(), WidgetType.LABEL, null));
		addRowWithLabel(grid, row++, "Requested Frequency (MHz)",
				getOrCreatePanel(settings.getSd0RefClk(), WidgetType.TEXTFIELD, null));
		addRowWithLabel(grid, row++, "Actual Frequency (MHz)",
				getOrCreatePanel(settings.getSd0ActClk(), WidgetType.LABEL, null));
		// The IO type and bus location settings are picked per variant by getIoType and
		// getBusLocation.
		addRowWithLabel(grid, row++, "IO Type", getOrCreatePanel(getIoType(device), WidgetType.COMBOBOX, null));
		addRowWithLabel(grid, row++, "Bus Location", getOrCreatePanel(getBusLocation(device), WidgetType.IO_CONFIG, null));

		// The boot mode label goes in column 1 inside parentheses, and takes a row only when it is
		// non-blank; otherwise the next rows move up by one.
		String msg = model.getBootModeLabel(settings.getSd0Enable());
		if (StringUtils2.isNonBlank(msg)) {
			msg = "(" + msg + ")";
			addCell(grid, 1, row++, null, new RecordableLabel(msg), true);
		}

		if (device.equals(BootDevice.SD0_EMMC)) {
			// The enable checkbox and its label share an inset grid in column 0, while the IO
			// location widget sits in column 1 of the same row; row is advanced only after both
			// cells are placed.
			FormPanel buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0, getOrCreatePanel(settings.getSd0ResetEnable(), WidgetType.CHECKBOX, null),
					false);

			buttonPanel.addLabel(1, 0, "Reset Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd0ResetIO(), WidgetType.IO_CONFIG, null), true);
		} else {
			// Non-EMMC variants get three such checkbox-and-location rows, for detect, bus power
			// and write protect, in that order.
			FormPanel buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0,
					getOrCreatePanel(settings.getSd0DetectEnable(), WidgetType.CHECKBOX, null), false);
			buttonPanel.addLabel(1, 0, "Detect Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd0DetectIO(), WidgetType.IO_CONFIG, null), true);

			buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0,
					getOrCreatePanel(settings.getSd0BusPowerEnable(), WidgetType.CHECKBOX, null), false);
			buttonPanel.addLabel(1, 0, "Bus Power Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd0BusPowerIO(), WidgetType.IO_CONFIG, null),
					true);

			buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0, getOrCreatePanel(settings.getSd0WpEnable(), WidgetType.CHECKBOX, null),
					false);
			buttonPanel.addLabel(1, 0, "WP Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd0WpIO(), WidgetType.IO_CONFIG, null), true);
		}

		// OTAP delays
		FormPanel otapPanel = createHeaderGrid("OTAP Delay");
		int otapRow = 0;
		String parName = "SD0_SDR50_OTAP";
		// The first delay row is labeled HSD only for the 2_0 variant and SDR25/HSD for the other
		// variants; the widget is the same setting either way.
		if (device.equals(BootDevice.SD0_2_0))
			addRowWithLabel(otapPanel, otapRow++, "HSD", createParamPanel(settings.getSd0Clk50SdrOtap(), null));
		else
			addRowWithLabel(otapPanel, otapRow++, "SDR25/HSD", createParamPanel(settings.getSd0Clk50SdrOtap(), null));

		parName = "SD0_DDR50_OTAP";
		addRowWithLabel(otapPanel, otapRow++, "DDR50", createParamPanel(settings.getSd0Clk50DdrOtap(), null));
		parName = "SD0_SDR100";
		addRowWithLabel(otapPanel, otapRow++, "SDR50", createParamPanel(settings.getSd0Clk100SdrOtap(), null));
		parName = "SD0_SDR200";
		if (device.equals(BootDevice.SD0_EMMC)) {
			addRowWithLabel(otapPanel, otapRow++, "HS200", createParamPanel(settings.getSd0Clk200SdrOtap(), null));
			// The tooltip is set on each build, matching the HS200 or SDR104 mode of the card
			// being built, and the panel is refreshed after the change.
			getParam(settings.getSd0Clk200SdrOtap())
					.setTooltip("Set the number of output delay taps to use in HS200 mode. See AM011 for more details.");
			getPanel(settings.getSd0Clk200SdrOtap()).refresh();
		} else {
			addRowWithLabel(otapPanel, otapRow++, "SDR104", createParamPanel(settings.getSd0Clk200SdrOtap(), null));
			getParam(settings.getSd0Clk200SdrOtap())
					.setTooltip("Set the number of output delay taps to use in SDR104 mode. See AM011 for more details.");
			getPanel(settings.getSd0Clk200SdrOtap()).refresh();
		}

		// ITAP delays
		FormPanel itapPanel = createHeaderGrid("ITAP Delay");
		int itapRow = 0;
		parName = "SD0_SDR50_ITAP";
		if (device.equals(BootDevice.SD0_2_0))
			addRowWithLabel(itapPanel, itapRow++, "HSD", createParamPanel(settings.getSd0Clk50SdrItap(), null));
		else
			addRowWithLabel(itapPanel, itapRow++, "SDR25/HSD", createParamPanel(settings.getSd0Clk50SdrItap(), null));

		parName = "SD0_DDR50_ITAP";
		addRowWithLabel(itapPanel, itapRow++, "DDR50", createParamPanel(settings.getSd0Clk50DdrItap(), null));

		// The OTAP and ITAP grids sit side by side in columns 0 and 1 of one inset row, which is
		// then added as a single row of the main grid.
		FormPanel p = createInsetGridBuilder();
		p.addComponentRow(0, 0, createLeftAligned(otapPanel), false);
		p.addComponentRow(1, 0, createLeftAligned(itapPanel), false, true);
		addRowComponent(grid, row++, p);

		// SD cards get no footer, unlike the QSPI, OSPI and SMAP cards.
		panel.add(grid, BorderLayout.WEST);

		return panel;
	}

	/**
	 * Builds the form for one SD1 variant with the same layout and branching as createSd0Panel,
	 * but bound to the SD1 settings and keyed on the SD1 devices.
	 */
	protected JPanel createSd1Panel(BootDevice device) {
		TextPanel panel = new TextPanel(new BorderLayout());
		// Needed so replaceCard can find and remove this card by its device name on rebuild.
		panel.setName(device.getName());
		FormPanel grid = createHeaderGrid(device.getName());
		int row = 0;
		if (device.equals(BootDevice.SD1_EMMC))
			addRowWithLabel(grid, row++, "Data Transfer Width",
					getOrCreatePanel(settings.getSd1DataTransferWidth(), WidgetType.COMBOBOX, null));
		else
			addRowWithLabel(grid, row++, "Data Transfer Width", new RecordableLabel("4Bit"));

		addRowWithLabel(grid, row++, "Clock Source", getOrCreatePanel(settings.getSd1ClkSrc(), WidgetType.LABEL, null));
		addRowWithLabel(grid, row++, "Requested Frequency (MHz)",
				getOrCreatePanel(settings.getSd1RefClk(), WidgetType.TEXTFIELD, null));
		addRowWithLabel(grid, row++, "Actual Frequency (MHz)",
				getOrCreatePanel(settings.getSd1ActClk(), WidgetType.LABEL, null));
		addRowWithLabel(grid, row++, "IO Type", getOrCreatePanel(getIoType(device), WidgetType.COMBOBOX, null));
		addRowWithLabel(grid, row++, "Bus Location", getOrCreatePanel(getBusLocation(device), WidgetType.IO_CONFIG, null));

		// Boot mode label row, added in parentheses only when the label is non-blank.
		String msg = model.getBootModeLabel(settings.getSd1Enable());
		if (StringUtils2.isNonBlank(msg)) {
			msg = "(" + msg + ")";
			addCell(grid, 1, row++, null, new RecordableLabel(msg), true);
		}

		if (device.equals(BootDevice.SD1_EMMC)) {
			FormPanel buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0, getOrCreatePanel(settings.getSd1ResetEnable(), WidgetType.CHECKBOX, null),
					false);

			buttonPanel.addLabel(1, 0, "Reset Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd1ResetIO(), WidgetType.IO_CONFIG, null), true);
		} else {
			FormPanel buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0,
					getOrCreatePanel(settings.getSd1DetectEnable(), WidgetType.CHECKBOX, null), false);
			buttonPanel.addLabel(1, 0, "Detect Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd1DetectIO(), WidgetType.IO_CONFIG, null), true);

			buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0,
					getOrCreatePanel(settings.getSd1BusPowerEnable(), WidgetType.CHECKBOX, null), false);
			buttonPanel.addLabel(1, 0, "Bus Power Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd1BusPowerIO(), WidgetType.IO_CONFIG, null),
					true);

			buttonPanel = createInsetGridBuilder();
			buttonPanel.addComponentRow(0, 0, getOrCreatePanel(settings.getSd1WpEnable(), WidgetType.CHECKBOX, null),
					false);
			buttonPanel.addLabel(1, 0, "WP Location");
			addCell(grid, 0, row, null, buttonPanel, false);
			addCell(grid, 1, row++, null, getOrCreatePanel(settings.getSd1WpIO(), WidgetType.IO_CONFIG, null), true);
		}

		// OTAP delays
		FormPanel otapPanel = createHeaderGrid("OTAP Delay");
		int otapRow = 0;
		String parName = "SD1_SDR50_OTAP";
		if (device.equals(BootDevice.SD1_2_0))
			addRowWithLabel(otapPanel, otapRow++, "HSD", createParamPanel(settings.getSd1Clk50SdrOtap(), null));
		else
			addRowWithLabel(otapPanel, otapRow++, "SDR25/HSD", createParamPanel(settings.getSd1Clk50SdrOtap(), null));

		parName = "SD1_DDR50_OTAP";
		addRowWithLabel(otapPanel, otapRow++, "DDR50", createParamPanel(settings.getSd1Clk50DdrOtap(), null));
		parName = "SD1_SDR100";
		addRowWithLabel(otapPanel, otapRow++, "SDR50", createParamPanel(settings.getSd1Clk100SdrOtap(), null));

		parName = "SD1_SDR200";
		// As for SD0, the tooltip is set on each build to match the HS200 or SDR104 mode and the
		// panel is then refreshed.
		if (device.equals(BootDevice.SD1_EMMC)) {
			addRowWithLabel(otapPanel, otapRow++, "HS200", createParamPanel(settings.getSd1Clk200SdrOtap(), null));
			getParam(settings.getSd1Clk200SdrOtap())
					.setTooltip("Set the number of output delay taps to use in HS200 mode. See AM011 for more details.");
			getPanel(settings.getSd1Clk200SdrOtap()).refresh();
		} else {
			addRowWithLabel(otapPanel, otapRow++, "SDR104", createParamPanel(settings.getSd1Clk200SdrOtap(), null));
			getParam(settings.getSd1Clk200SdrOtap())
					.setTooltip("Set the number of output delay taps to use in SDR104 mode. See AM011 for more details.");
			getPanel(settings.getSd1Clk200SdrOtap()).refresh();
		}

		// ITAP delays
		FormPanel itapPanel = createHeaderGrid("ITAP Delay");
		int itapRow = 0;
		parName = "SD1_DR50_ITAP";
		if (device.equals(BootDevice.SD1_2_0))
			addRowWithLabel(itapPanel, itapRow++, "HSD", createParamPanel(settings.getSd1Clk50SdrItap(), null));
		else
			addRowWithLabel(itapPanel, itapRow++, "SDR25/HSD", createParamPanel(settings.getSd1Clk50SdrItap(), null));

		parName = "SD1_DDR50_ITAP";
		addRowWithLabel(itapPanel, itapRow++, "DDR50", createParamPanel(settings.getSd1Clk50DdrItap(), null));

		FormPanel p = createInsetGridBuilder();
		p.addComponentRow(0, 0, createLeftAligned(otapPanel), false);
		p.addComponentRow(1, 0, createLeftAligned(itapPanel), false, true);
		addRowComponent(grid, row++, p);

		panel.add(grid, BorderLayout.WEST);

		return panel;
	}

	/**
	 * Maps an SD variant to its IO type setting; settings must be a PsParameterValues, or the cast
	 * throws ClassCastException.
	 */
	private String getIoType(BootDevice device) {
		PsParameterValues s = (PsParameterValues) settings;
		switch (device) {
		case SD0_2_0:
			return s.getSd0_20_IOType();
		case SD0_3_0:
			return s.getSd0_30_IOType();
		case SD0_3_0AD:
			return s.getSd0_30AD_IOType();
		case SD0_EMMC:
			return s.getSd0EmmcIOType();
		case SD1_2_0:
			return s.getSd1_20_IOType();
		case SD1_3_0:
			return s.getSd1_30_IOType();
		case SD1_3_0AD:
			return s.getSd1_30AD_IOType();
		case SD1_EMMC:
			return s.getSd1EmmcIOType();
		// QSPI, OSPI and SMAP have no IO type setting and yield null; the SD builders only pass SD
		// devices here.
		default:
			return null;
		}
	}
	
	/**
	 * Maps an SD variant to its bus location setting in the same way as getIoType, returning null
	 * for non-SD devices.
	 */
	private String getBusLocation(BootDevice device) {
		PsParameterValues s = (PsParameterValues) settings;
		switch (device) {
		case SD0_2_0:
			return s.getSd0_20_IO();
		case SD0_3_0:
			return s.getSd0_30_IO();
		case SD0_3_0AD:
			return s.getSd0_30AD_IO();
		case SD0_EMMC:
			return s.getSd0EmmcIO();
		case SD1_2_0:
			return s.getSd1_20_IO();
		case SD1_3_0:
			return s.getSd1_30_IO();
		case SD1_3_0AD:
			return s.getSd1_30AD_IO();
		case SD1_EMMC:
			return s.getSd1EmmcIO();
		default:
			return null;
		}
	}

	/**
	 * Builds the SMAP form, which holds only the bus location, with a footer below.
	 */
	protected JPanel createSmapPanel() {
		TextPanel panel = new TextPanel(new BorderLayout());
		FormPanel grid = createHeaderGrid(BootDevice.SMAP.getName());
		int row = 0;
		addRowWithLabel(grid, row++, "Bus Location", getOrCreatePanel(settings.getSmapIO(), WidgetType.IO_CONFIG, null));

		panel.add(grid, BorderLayout.WEST);
		panel.add(createFooterPanel(BootDevice.SMAP.getName()), BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Fills an 11 by 3 table of device name, primary boot and secondary boot/storage parameters,
	 * one row per device in the same order as the cards.
	 */
	@Override
	protected void initBootTableModel() {
		// Add a model for the boot table components
		PsParameterValues s = (PsParameterValues) settings;
		int row = 0;
		// The size is fixed: adding a device needs both dimensions checked, or writing the extra
		// row throws ArrayIndexOutOfBoundsException.
		Object[][] data = new Object[11][3];
		int col = 0;
		data[row][col++] = BootDevice.QSPI.getName();
		data[row][col++] = getParam(settings.getQspiEnable());
		// Each block writes column 0, then column 1, then column 2 with row++, so the row advances
		// only after the third cell; col is reset to 0 before the next block.
		data[row++][col] = getParam(s.getQspiSecondaryEnable());
		
		col = 0;
		data[row][col++] = BootDevice.OSPI.getName();
		data[row][col++] = getParam(settings.getOspiEnable());
		data[row++][col] = getParam(s.getOspiSecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD0_2_0.getName();
		// An empty string fills a cell where the device has no such parameter: no primary for the
		// 2_0 and EMMC variants, and no secondary for SMAP.
		data[row][col++] = "";
		data[row++][col] = getParam(s.getSd0_20_SecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD0_3_0.getName();
		data[row][col++] = getParam(s.getSd0_30_PrimaryEnable());
		data[row++][col] = getParam(s.getSd0_30_SecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD0_3_0AD.getName();
		data[row][col++] = getParam(s.getSd0_30AD_PrimaryEnable());
		data[row++][col] = getParam(s.getSd0_30AD_SecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD0_EMMC.getName();
		data[row][col++] = "";
		data[row++][col] = getParam(s.getSd0EmmcSecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD1_2_0.getName();
		data[row][col++] = "";
		data[row++][col] = getParam(s.getSd1_20_SecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD1_3_0.getName();
		data[row][col++] = getParam(s.getSd1_30_PrimaryEnable());
		data[row++][col] = getParam(s.getSd1_30_SecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD1_3_0AD.getName();
		data[row][col++] = getParam(s.getSd1_30AD_PrimaryEnable());
		data[row++][col] = getParam(s.getSd1_30AD_SecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SD1_EMMC.getName();
		data[row][col++] = "";
		data[row++][col] = getParam(s.getSd1EmmcSecondaryEnable());

		col = 0;
		data[row][col++] = BootDevice.SMAP.getName();
		data[row][col++] = getParam(settings.getSmapEnable());
		data[row++][col] = "";

		// The anonymous model declares the three column headers; column 0 holds the names read
		// back by the selection listener and the device-column renderer.
		bootTableModel = new BootTableModel(data) {
			@Override
			protected void initColumns() {
				columnModel.addColumn(new ColumnInfo(0, String.class, "Device"));
				columnModel.addColumn(new ColumnInfo(1, String.class, "Primary Boot"));
				columnModel.addColumn(new ColumnInfo(2, String.class, "Secondary Boot/Storage"));
			}
		};
	}

}
