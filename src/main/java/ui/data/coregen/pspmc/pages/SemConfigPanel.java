/*
 * Builds the XilSEM configuration page as one grid. It stacks three titled sections (Configuration
 * RAM, NPI register and advanced options) and then adds information notes. Each control is a param
 * panel bound to an entry of the inherited params. How many notes there are, and the spacing
 * before them, depend on the model's SLR count. refreshFor runs the base refresh and then, when a
 * scan-after-config param is named, sets the tooltip of the matching scan-strategy control from
 * that strategy's current value.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

/**
 * XilSEM Configuration tab panel for PSPMC.
 */
public class SemConfigPanel extends ClockingBasePage
{
	public SemConfigPanel(String id, ModelContext context)
	{
		super(id, context);
	}

	@Override
	protected JComponent createContent()
	{
		// Rows go into the inner table of the group panel, but the outer group panel is what the
		// method returns.
		StatisticsTablePanel statsPanel = createGroupPanel(true);
		FormPanel formPanel = statsPanel.getTable();
		// Advanced once per section or note, so each gets its own row of the outer grid.
		int rowIndex = 0;
		
		// Configuration RAM Options
		FormPanel semPanel = ComponentUtils.createDefaultLabel("Configuration RAM options");
		
		// Enable Configuration RAM soft error mitigation options 
		FormPanel semEnableFormPanel = new FormPanel(false, new Insets(0, 0, 0, 0));
		// In these addCell calls the third argument is the row, so enable, error correction
		// capability and scan strategy stack in rows 0 to 2 of column 0.
		addCell(semEnableFormPanel, 0, 0, "Enable Configuration RAM soft error mitigation", createParamPanel(params.getSemCramEnableParam(), PAResource3.PsPmcXilSemLibConfiguration_CONFIGURATION_RAM), false);
		addCell(semEnableFormPanel, 0, 1, "Error correction capability", createParamPanel(params.getSemCramErrorCorrectionParam(), PAResource3.PsPmcXilSemLibConfiguration_ERROR_RESPONSE), false);
		addCell(semEnableFormPanel, 0, 2, "Scan Strategy", createParamPanel(params.getSemCramScanStrategyParam(), PAResource3.PsPmcXilSemLibConfiguration_CONFIGURATION_RAM), false);
		// The nested grid takes row 0 of the section with no label. The check-values option goes
		// in row 1 and the CFU clock grid in row 2.
		addCell(semPanel, 0, 0, null, semEnableFormPanel, false);
		// Use Check values options 
		addCell(semPanel, 0, 1, "Use check values calculated by HW after PDI load rather than pre-computed values calculated by WDI", createParamPanel(params.getSemCramHwCheckValuesParam(), PAResource3.PsPmcXilSemLibConfiguration_CONFIGURATION_RAM_OPTIONS), false);

		// CFU Clk
		FormPanel cfuClk = createLabeledGrid("CFU CSCAN Clock");
		// Gives the clock grid rows 0 to 3 in the order source, requested, divisor, actual. Only
		// the requested frequency is an editable text field; the other three are labels.
		int innerRowIndex = 0;
		// CFU clock source name		
		String id_lbl1 = "CFU Clock Source";
		addRowWithLabel(cfuClk, innerRowIndex++, "Clock Source", 
				getOrCreatePanel(params.getCfuClockSourceParam(), WidgetType.LABEL, null));
		// CFU Requested Frequency
		String id_lbl2 = "CFU Requested Frequency (MHz)";
		addRowWithLabel(cfuClk, innerRowIndex++, "Requested Frequency (MHz)", 
				getOrCreatePanel(params.getCfuRequestedFreqParam(), WidgetType.TEXTFIELD, null));
		// CFU Divisor
		String id_lbl3 = "CFU Divisor";
		addRowWithLabel(cfuClk, innerRowIndex++, "Divisor", 
				getOrCreatePanel(params.getCfuDivisorParam(), WidgetType.LABEL, null));
		// CFU Actual Frequency
		String id_lbl4 = "CFU Actual Frequency (MHz)";
		addRowWithLabel(cfuClk, innerRowIndex++, "Actual Frequency (MHz)", 
				getOrCreatePanel(params.getCfuActualFreqParam(), WidgetType.LABEL, null));
		// Row 2 of the Configuration RAM section, below the check-values option.
		semPanel.addComponentRow(0, 2, cfuClk, false);
		
		formPanel.addComponentRow(0, rowIndex++, createLeftAligned(semPanel), true);
		
		// NPI Register Options 
		FormPanel npiPanel = ComponentUtils.createDefaultLabel("NPI Register options");
		
		// Enable NPI Register soft error mitigation options
		FormPanel npiEnableFormPanel = new FormPanel(false, new Insets(0, 0, 0, 0));
		// The NPI controls pass a null resource, unlike the Configuration RAM controls, which each
		// name a resource.
		addCell(npiEnableFormPanel, 0, 0, "Enable NPI Register soft error mitigation", createParamPanel(params.getSemNpiEnableParam(), null), false);
		addCell(npiEnableFormPanel, 0, 1, "Scan Strategy", createParamPanel(params.getSemNpiScanStrategyParam(), null), false);
		addCell(npiEnableFormPanel, 0, 2, "Time interval between scans", createParamPanel(params.getSemNpiScanIntervalParam(), null), false);
		// Column 1 of row 2 puts the note beside the scan interval control.
		addCell(npiEnableFormPanel, 1, 2, "", createHtmlLabel("Note: Select time interval in multiples of 10 msec."), false);
		addCell(npiPanel, 0, 0, null, npiEnableFormPanel, false);
		// Use Check values options 
		addCell(npiPanel, 0, 1, "Use check values calculated by HW after PDI load rather than pre-computed values calculated by WDI", createParamPanel(params.getSemNpiHwCheckValuesParam(), null), false);
		
		formPanel.addComponentRow(0, rowIndex++, createLeftAligned(npiPanel), true);
		
		// Advanced Options
		FormPanel advPanel = ComponentUtils.createDefaultLabel("Advanced options");
		
		// Enable PMC_PL_GPO for status signals into PL  
		FormPanel advEnableFormPanel = new FormPanel(false, new Insets(0, 0, 0, 0));
		// The advanced section holds this single option in row 0.
		addRowWithLabelOption(advEnableFormPanel, 0, "Enable PMC_PL_GPO for status signals into PL", createParamPanel(params.getSemPlGpoEnableParam(), null), false);
		addCell(advPanel, 0, 0, null, advEnableFormPanel, false);
		
		formPanel.addComponentRow(0, rowIndex++, createLeftAligned(advPanel), true);
		
		// some space before the information text
		int numSlrs = model.getSlrCount();
		JLabel spaceLabel = (numSlrs > 1) ? createHtmlLabel("\n") : createHtmlLabel("\n\n");
		spaceLabel.setVerticalTextPosition(SwingConstants.TOP);
		formPanel.addComponentRow(0, rowIndex++, spaceLabel, true);

		JLabel label = createHtmlLabel("XilSEM Library can provide soft error mitigation of device configuration for designs which require it.\n" +
				"Soft error mitigation of user memory resources should be handled through design entry.");
		// Every note uses the information icon with its text aligned to the top.
		label.setIcon(Icons.INFORMATION.getIcon());
		label.setVerticalTextPosition(SwingConstants.TOP);
		formPanel.addComponentRow(0, rowIndex++, label, true);
		
		JLabel label2 = createHtmlLabel("The Configuration RAM scan process is clocked by the CFU clock. The setting for this is accessed in the \n" +
				"Clocking page, under Output Clocks tab, within PMC Domain Clocks sub-section named Peripherals/IO Clocks.");
		label2.setIcon(Icons.INFORMATION.getIcon());
		label2.setVerticalTextPosition(SwingConstants.TOP);
		formPanel.addComponentRow(0, rowIndex++, label2, true);
		
		// if multiple SLRs then include some additional info text 
		if (numSlrs > 1)
		{
			JLabel label3 = createHtmlLabel("XilSEM configurations for Slave SLRs are replicated from that of Master SLR.");
			label3.setIcon(Icons.INFORMATION.getIcon());
			label3.setVerticalTextPosition(SwingConstants.TOP);
			formPanel.addComponentRow(0, rowIndex++, label3, true);	
		}

		// Callers receive the outer group panel built at the start.
		return statsPanel;
	}

	/**
	 * The base refresh runs first. Then each changed name is compared, ignoring case, with the two
	 * scan-after-config names, and the matching strategy value is read from the model. "Deferred
	 * Start" and "Immediate Start" each get their own tooltip, while any other value leaves the
	 * tooltip as it was.
	 */
	@Override
	public void refreshFor(ArrayList<String> paramNames) {
		super.refreshFor(paramNames);
		
		for (String str : paramNames) {
			if (str.equalsIgnoreCase("SEM_MEM_ENABLE_SCAN_AFTER_CONFIG"))
			{
				String scanMethod = model.getParamValue(params.getSemCramScanStrategyParam());
				if (scanMethod.equalsIgnoreCase("Deferred Start"))
				{
					getParam(params.getSemCramScanStrategyParam()).setTooltip("Do not start the scan immediately after the device start-up");
					// The base refresh runs again after the tooltip is set, once for every
					// matching name in the list.
					super.refreshFor(paramNames);
				}
				else if (scanMethod.equalsIgnoreCase("Immediate Start"))
				{
					getParam(params.getSemCramScanStrategyParam()).setTooltip("Automatically enable monitoring after configuration completes");
					super.refreshFor(paramNames);
				}
			}
			if (str.equalsIgnoreCase("SEM_NPI_ENABLE_SCAN_AFTER_CONFIG"))
			{
				String scanMethod = model.getParamValue(params.getSemNpiScanStrategyParam());
				if (scanMethod.equalsIgnoreCase("Deferred Start"))
				{
					getParam(params.getSemNpiScanStrategyParam()).setTooltip("Do not start the scan immediately after the device start-up");
					super.refreshFor(paramNames);
				}
				else if (scanMethod.equalsIgnoreCase("Immediate Start"))
				{
					getParam(params.getSemNpiScanStrategyParam()).setTooltip("Automatically enable monitoring after configuration completes");
					super.refreshFor(paramNames);
				}
			}
		}
	}
}
