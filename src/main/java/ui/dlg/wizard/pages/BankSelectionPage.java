/*
 * Builds the wizard page where the user assigns signal sets to the byte groups of each bank for
 * one memory controller, and keeps the NEXT button in step with how valid that selection is.
 * buildPage fetches the controller's BankSelectionModel from the design model and lays out the
 * page: notes, a status row of assigned/required counts, a grid of per-bank tables, and a bottom
 * panel with messages and two buttons. An edit goes from a bank's table model through
 * assignByteGroup into the shared selection. onBankValueChanged then revalidates, recounts and
 * refreshes the description. Each check rewrites the valid field, which setupWizardButtons reads.
 * goToNextPage runs the full validation again before opening the next controller's page or the
 * system signals page.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

import ui.data.common.filter.StringList;
import ui.data.mig7series.mig7constantsi;
import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.memory.model.BankEntry;
import ui.dlg.wizard.mig.model.BankSelectionModel;
import ui.dlg.wizard.memory.model.BankSetModel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.JTableUtils;

/**
 * Wizard page for one controller, where each bank's four byte groups (T0-T3) get signal sets. NEXT
 * gets event ENABLE_BUTTON only while every assigned count equals its required count, and
 * DISABLE_BUTTON otherwise.
 */
public class BankSelectionPage extends WizardPageBase
{
	/**
	 * Status labels that refreshStatus fills with assigned/required counts and an enable or
	 * disable icon; dataWriteLabel is only added to the status row in SIO mode.
	 */
	private RecordableLabel addressLabel;
	private RecordableLabel dataReadLabel;
	private RecordableLabel dataWriteLabel;
	/**
	 * Panel of the first marked bank met while the table is built, scrolled into view after
	 * layout; buildPage resets it to null so each build picks its own.
	 */
	private JPanel scrollTarget;

	/**
	 * Fetched anew on each buildPage; every table model, count and check reads and writes through
	 * this one selection object.
	 */
	BankSelectionModel bankSelection;
	private int controllerIndex;
	/**
	 * True when the interface type equals "SIO" ignoring case; only then are data-read and
	 * data-write counts shown and checked separately.
	 */
	private boolean sioMode;
	private RichEditorPane errorLabel;
	private RichEditorPane descriptionLabel;
	/**
	 * Overwritten by buildPage, refreshStatus, onBankValueChanged and validatePage, so it holds
	 * the result of whichever of them ran last.
	 */
	private boolean valid = true;
	/**
	 * Shown in the signal column whenever a byte group's stored value has no text.
	 */
	private final String unassignedText = "Unassigned";

	/**
	 * The title is the display name with the index appended, e.g. "Bank Selection" and 1 give
	 * "Bank Selection1", the same form goToNextPage builds when it looks up the following
	 * controller's page.
	 */
	public BankSelectionPage(MigWizard wizard, int index, String displayName)
	{
		super(wizard, displayName + index);
		controllerIndex = index;
	}

	@Override
	protected void buildPage()
	{
		// Cleared so that createBankPanel, called from buildBankTable below, records the first
		// marked bank of this build only.
		scrollTarget = null;
		bankSelection = wizard.getDesignModel().getBankSelection(controllerIndex);
		sioMode = bankSelection.getInterfaceType().equalsIgnoreCase("SIO");
		String controllerName =
			wizard.getDesignModel().getControllerTypes().get(controllerIndex);
		String title = "Bank Selection For " + "Contoller " + controllerIndex + " - " + resolveText(controllerName);
		TitledPanel.applyTitle(contentPanel, title, true);
		String descriptionText =
			wizard.getDesignModel().getText(wizard.getDesignModel().getKeyPrefix() + "_" + "BankSelectionNotesLabel");
		// If bank column "0" holds both 14 and 15, "%1" in the note becomes "14,15", otherwise
		// "34"; createBankPanel stars the same banks in their headers.
		List vccauxValues = wizard.getDesignModel().getBanks("0");
		if (vccauxValues.contains("14") && vccauxValues.contains("15")) {
			descriptionText = descriptionText.replace("%1", "14,15");
		} else {
			descriptionText = descriptionText.replace("%1", "34");
		}
		addToContent(createHtmlMessage(descriptionText, (Resource2) null));
		// The second note's key includes the controller type, so each memory type can supply its
		// own text.
		addToContent(createHtmlMessage(wizard.getDesignModel().getText(wizard.getDesignModel().getKeyPrefix() + "_" + controllerName + "_" + "BankSelectionNotesLabel2"), (Resource2) null));
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		RecordableLabel addressHeader = new RecordableLabel("Address/Control :");
		addressLabel = new RecordableLabel();
		statusPanel.add(addressHeader);
		statusPanel.add(addressLabel);
		RecordableLabel dataWriteHeader = new RecordableLabel("    Data Write :");
		dataWriteLabel = new RecordableLabel();
		// The data-write count appears only for SIO; otherwise a single count is shown, labelled
		// "Data" instead of "Data Read".
		if (sioMode) {
			statusPanel.add(dataWriteHeader);
			statusPanel.add(dataWriteLabel);
		}
		RecordableLabel dataHeader = new RecordableLabel(
			sioMode ? "   Data Read :" : "    Data :");
		dataReadLabel = new RecordableLabel();
		statusPanel.add(dataHeader);
		statusPanel.add(dataReadLabel);
		// Messages from this first check are only shown near the end of the method, because
		// showMessage writes into errorLabel, which is created further down.
		StringList messages = new StringList();
		valid = bankSelection.checkSelection(messages);
		addToContent(statusPanel);
	     // buildBankTable runs here and may set scrollTarget through createBankPanel.
	     ScrollPane scrollPane = new ScrollPane(buildBankTable());
	     JPanel bottomPanel = new JPanel(new BorderLayout());
	     errorLabel = createHtmlMessage("", null);
	     descriptionLabel = createHtmlMessage("",
					          null);
		// Only these two controller types get a description box with a preferred height of 50
		// scaled units, a white background and a line border with inner padding.
		if ((controllerName.equalsIgnoreCase("QDRIIPLUS_SRAM")) ||
		    (controllerName.equalsIgnoreCase("RLDRAM_II")))
		{
			descriptionLabel.setPreferredSize((
				(ComponentUtils)null).scaledDimension(descriptionLabel.getWidth(), 50));
			descriptionLabel.setBackground(Color.white);
			Border lineBorder = ComponentUtils.createColoredBorder(1, 1, 1, 1, ThemeColors.borderColor);
			Border emptyBorder = ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5);
			descriptionLabel.setBorder(BorderFactory.createCompoundBorder(lineBorder, emptyBorder));
		}
		// Starts with the "restore" description, the same key restoreDefaults uses; edits and
		// deselection switch to the empty key.
		updateDescription("restore");

		JPanel buttons = new JPanel(new FlowLayout());
		ResourceJButton deselectAll = new ResourceJButton("Deselect Banks", PAResource2.MigBankSelectionPage_DESELECT_BANKS);
		deselectAll.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				BankSelectionPage.this.deselectAll();
			}
		});
		buttons.add(deselectAll);
		ResourceJButton restoreDefaults = new ResourceJButton("Restore Defaults", PAResource2.MigBankSelectionPage_RESTORE_DEFAULTS);
		restoreDefaults.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				BankSelectionPage.this.restoreDefaults();
			}
		});
		buttons.add(restoreDefaults);

		bottomPanel.add(errorLabel, "Center");
		bottomPanel.add(buttons, "East");
		bottomPanel.add(descriptionLabel, "South");
		contentPanel.addComponent(scrollPane);
		contentPanel.addSouthComponent(bottomPanel);
		// Messages with a valid selection are still shown in red, but NEXT keeps ENABLE_BUTTON.
		if ((!valid) || (!messages.isEmpty())) {
			showMessage(messages.toString(), true);
			fireButtonEvent(valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
		} else {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		}
		// Deferred until the layout work already queued has run, so the marked bank panel has
		// bounds to scroll to.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (scrollTarget != null) {
					scrollTarget.scrollRectToVisible(scrollTarget.getBounds());
				}
			}
		});
		// These two run last and overwrite valid and the NEXT state set above. If
		// validateSelection passes with no messages, refreshStatus still disables NEXT when any
		// count is off.
		refreshStatus();
		validatePage();
	}

	@Override
	public void setupWizardButtons()
	{
		// Fires after the base setup so this NEXT event is the last one; both branches come down
		// to DISABLE when valid is false and ENABLE when it is true.
		super.setupWizardButtons();
		if (!valid) {
			fireButtonEvent(valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
		} else {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		}
	}

	/**
	 * Shows assigned/required pairs, e.g. "6/8" with the disable icon while two are missing. Any
	 * mismatch fires DISABLE_BUTTON and sets valid to false.
	 */
	private void refreshStatus()
	{
		Icon goodIcon =
			wizard.getDesignModel().getIcon("enable_symbol.png");
		Icon badIcon =
			wizard.getDesignModel().getIcon("disable_symbol.png");

		// Stays true only if every compared pair matches; the write pair is compared only in SIO
		// mode.
		boolean flag = true;
		if (bankSelection.getAssignedAddressCount() == bankSelection.getRequiredAddressCount()) {
			addressLabel.setIcon(goodIcon);
		} else {
			flag = false;
			addressLabel.setIcon(badIcon);
		}
		addressLabel.setText(bankSelection.getAssignedAddressCount() + "/" + bankSelection.getRequiredAddressCount());
		if (bankSelection.getAssignedDataReadCount() == bankSelection.getRequiredDataReadCount()) {
			dataReadLabel.setIcon(goodIcon);
		} else {
			flag = false;
			dataReadLabel.setIcon(badIcon);
		}
		dataReadLabel.setText(bankSelection.getAssignedDataReadCount() + "/" + bankSelection.getRequiredDataReadCount());
		if (sioMode)
		{
			if (bankSelection.getAssignedDataWriteCount() == bankSelection.getRequiredDataWriteCount()) {
				dataWriteLabel.setIcon(goodIcon);
			} else {
				flag = false;
				dataWriteLabel.setIcon(badIcon);
			}
			dataWriteLabel.setText(bankSelection.getAssignedDataWriteCount() + "/" + bankSelection.getRequiredDataWriteCount());
		}
		// Fired on every call, so it replaces any NEXT event fired just before in the same update,
		// such as the one from onBankValueChanged.
		fireButtonEvent(flag ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
		valid = flag;
		contentPanel.repaint();
	}

	/**
	 * Lays out one grid row per bank column of the design model, resetting the column to 0 for
	 * each. With Vccaux groups, consecutive banks of one group are stacked in a shared titled
	 * panel placed with a width equal to its bank count, and the column then advances by that
	 * count. Without groups, each bank gets its own cell. NIL entries advance the column without
	 * adding a panel, leaving a gap.
	 */
	private JPanel buildBankTable()
	{
		FormPanel main = new FormPanel();
		int row = 0;
		int column = 0;
		BankSetModel bankSet = bankSelection.getBankSet();
		if (wizard.getDesignModel().hasVccauxGroups())
		{
			for (String bankGroup : wizard.getDesignModel().getBankColumns())
			{
				List<String> banks = wizard.getDesignModel().getBanks(bankGroup);
				// columns counts the banks collected in the open group panel; rowCount is that
				// panel's next free row.
				int columns = 1;
				BankEntry entry = null;
				BankEntry nextEntry = null;
				FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
				form.setBackground(ThemeColors.panelBackground());
				int rowCount = 0;
				// Starts at 1 and pairs each bank with the one after it. The last bank is added
				// in the final-pair branch below, or after the loop when nothing precedes it.
				for (int  i= 1; i < banks.size(); i++) {
					// A NIL entry only advances the column; no panel is added for it.
					if (banks.get(i - 1).equalsIgnoreCase(mig7constantsi.get_NIL_STRING())) {
						column++;
					}
					else
					{
						// Both the current and the following bank are looked up to decide whether
						// the current one closes its group panel.
						entry = bankSet.getBank(banks.get(i - 1));
						nextEntry = bankSet.getBank(banks.get(i));
						JPanel bankPanel = createBankPanel(banks.get(i - 1));
						form.addComponentRow(0, rowCount++, bankPanel, true);

						// Consecutive banks of the same Vccaux_io group share one titled panel
						if ((entry == null) || (nextEntry == null) ||
						    (!entry.getVccauxGroup().equalsIgnoreCase(nextEntry.getVccauxGroup())))
						{
							// Trace with banks 32,33 in group A and 34 in group B: at i=1 bank 32
							// is added and columns becomes 2; at i=2 bank 33 is added, the groups
							// differ, and the panel is titled A, placed at column 0 with width 2,
							// the column moves to 2 and a fresh panel starts.
							form.setBorder(
								BorderFactory.createTitledBorder("Vccaux_io Group " + entry.getVccauxGroup()));
							main.placeComponentY(row, column, columns, 15, 0, 1.0D,
								form);
							column += columns;
							columns = 1;
							rowCount = 0;
							form = new FormPanel(false, new Insets(0, 0, 0, 0));
						}
						else
						{
							columns++;
						}

						// On the final pair, the open panel receives the last bank unless it is
						// NIL, is titled from the last bank's group and is placed. In the 32/33/34
						// trace this puts 34 alone in a group B panel at column 2.
						if ((nextEntry != null) && (i == banks.size() - 1))
						{
							form.setBorder(
								BorderFactory.createTitledBorder("Vccaux_io Group " + nextEntry.getVccauxGroup()));
							if (!banks.get(i).equalsIgnoreCase(mig7constantsi.get_NIL_STRING()))
							{
								JPanel nextBankPanel = createBankPanel(banks.get(i));
								form.addComponentRow(0, rowCount++, nextBankPanel, true);
							}
							main.placeComponentY(row, column, columns, 15, 0, 1.0D,
								form);
						}

						// Set again here because a group break replaces form with a new panel.
						form.setBackground(ThemeColors.panelBackground());
					}
				}
				// Catches a last bank the loop never adds: a one-bank list, where the loop body
				// never runs, or a last bank after a NIL entry, whose branch skips the final-pair
				// step. An empty list is skipped since last is -1.
				int last = banks.size() - 1;
				if ((last >= 0) &&
				    ((last == 0) || banks.get(last - 1).equalsIgnoreCase(mig7constantsi.get_NIL_STRING())) &&
				    (!banks.get(last).equalsIgnoreCase(mig7constantsi.get_NIL_STRING())))
				{
					BankEntry lastEntry = bankSet.getBank(banks.get(last));
					form.setBorder(
						BorderFactory.createTitledBorder("Vccaux_io Group " + lastEntry.getVccauxGroup()));
					form.addComponentRow(0, rowCount++, createBankPanel(banks.get(last)), true);
					main.placeComponentY(row, column, columns, 15, 0, 1.0D,
						form);
				}

				column = 0;
				row++;
			}
		}
		else {
			// Without Vccaux groups each non-NIL bank fills one cell; NIL entries still advance
			// the column so later banks keep their positions.
			for (String bankGroup : wizard.getDesignModel().getBankColumns()) {
				for (String bankNumber : wizard.getDesignModel().getBanks(bankGroup)) {
					String bankId = bankNumber;
					if (!bankId.equalsIgnoreCase(mig7constantsi.get_NIL_STRING()))
					{
						JPanel panel = createBankPanel(bankId);
						main.addComponentRow(row, column, panel, false);
					}
					column++;
				}
				column = 0;
				row++;
			}
		}
		main.setBackground(ThemeColors.panelBackground());
		return main;
	}

	/**
	 * Clears every assignment through the model, recounts, clears the message area and switches to
	 * the empty-key description.
	 */
	private void deselectAll()
	{
		bankSelection.deselectBanks();
		refreshStatus();
		errorLabel.setText("");
		updateDescription("");
	}

	/**
	 * Same sequence as deselectAll, but with the "restore" description key that buildPage also
	 * starts with.
	 */
	private void restoreDefaults()
	{
		bankSelection.restoreDefaults();
		refreshStatus();
		errorLabel.setText("");
		updateDescription("restore");
	}

	private void updateDescription(String key)
	{
		String text = bankSelection.getDescription(key);
		descriptionLabel.setText(text);
	}

	/**
	 * Wraps the message in an HTML span with the default label font's size and family, plus red
	 * when isError; a 12-point font gives style "font-size:12 ;color:red ; font-family:" followed
	 * by the family.
	 */
	private void showMessage(String message, boolean isError) {
		Font font = LookAndFeelFonts.getDefaultLabelFont();
		String htmlContent = "<html> <span style =\"font-size:" + font.getSize() + " ;";
		if (isError) {
			htmlContent = htmlContent + "color:red ; ";
		}
		htmlContent = htmlContent + "font-family:" + font.getFamily() + "\">" + message + "</span> </html>";
		errorLabel.setText(htmlContent);
	}

	/**
	 * Builds a titled panel holding a two-column table for one bank. The header is the bank type
	 * in upper case plus " Bank", with ": SLR n" added on multi-SLR designs and "*" added for the
	 * banks the first note names (14 and 15, or else 34). bankNumber must be in the bank set,
	 * because the entry returned for it is dereferenced.
	 */
	private JPanel createBankPanel(String bankNumber)
	{
		String panelHeader =  bankSelection.getBankSet().getBank(bankNumber).getBankType().toUpperCase() + " Bank";
		if (wizard.getDesignModel().isMultiSlr()) {
			panelHeader = panelHeader + ": SLR " +  bankSelection.getBankSet().getBank(bankNumber).getSlr();
		}
		List<String> vccauxGroupList = wizard.getDesignModel().getBanks("0");
		if (vccauxGroupList.contains("14") && vccauxGroupList.contains("15")) {
			if ((bankNumber.equals("14")) || (bankNumber.equals("15"))) {
				panelHeader = panelHeader + "*";
			}
		} else if (bankNumber.equals("34")) {
			panelHeader = panelHeader + "*";
		}
		TextPanel bankPanel = new TitledPanel2(panelHeader, new BorderLayout(5, 0), false);
		BankTableModel tableModel = new BankTableModel(bankNumber);
		JTable table = new BankValueTable(this, tableModel, PAResource2.MigBankSelectionPage_TABLE, bankNumber);
		// The header is added by hand because the table is not inside a scroll pane, which is
		// where JTable places its header itself.
		bankPanel.add(table.getTableHeader(), "First");
		bankPanel.add(table);
		table.setRowSelectionAllowed(false);
		JTableUtils.setColumnPreferredWidth(table, 0, ComponentUtils.scaleFloat(95.0F));
		JTableUtils.setColumnPreferredWidth(table, 1, ComponentUtils.scaleFloat(125.0F));
		bankPanel.setBackground(ThemeColors.panelBackground());
		// Only the first marked bank built in this pass becomes the scroll target.
		if ((scrollTarget == null) &&  bankSelection.getBankSet().getBank(bankNumber).isMarked()) {
			scrollTarget = bankPanel;
		}
		return bankPanel;
	}

	/**
	 * Table for one bank with four rows, one per byte group T0 to T3, and two columns: a fixed
	 * label and the assigned signal set. Every read and write goes straight to the shared
	 * selection, so it always shows the model's current values.
	 */
	private class BankTableModel extends AbstractTableModel
	{
		private final String bankName;

		public BankTableModel(String bank) {
			bankName = bank;
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Only the signal column can be edited, and only while the bank is enabled.
			return (col != 0) && bankSelection.getBankSet().getBank(bankName).isEnabled();
		}

		@Override
		public int getRowCount()
		{
			return 4;
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public String getColumnName(int col)
		{
			// Column 0 is titled with the bank, e.g. "Bank 34"; any other index gets "Signal
			// Sets".
			switch (col) {
			case 0:
				return "Bank " + bankName;
			}
			return "Signal Sets";
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			switch (col) {
			case 0:
				return "Byte Group T" + row;
			}
			return getSignalName(row);
		}

		/**
		 * Falls back to unassignedText when the stored value has no text, so an empty byte group
		 * shows "Unassigned".
		 */
		public String getSignalName(int row)
		{
			String signalName =
				bankSelection.getBankSet().getBank(bankName).getByteGroupValue(row);
			if (StringUtils2.hasText(signalName)) {
				return signalName;
			}
			return unassignedText;
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			// Edits outside the signal column and unchanged values are ignored, e.g. choosing
			// "Unassigned" on an empty byte group, so no validation runs for them.
			if (col != 1) {
				return;
			}
			String signalName = getSignalName(row);
			if (signalName.equals(value)) {
				return;
			}
			bankSelection.assignByteGroup(bankName, row, (String)value);
			// Runs after assignByteGroup so validation sees the new value.
			onBankValueChanged(bankName, row);
		}
	}

	/**
	 * Validates the edited byte group through the design model, shows any messages in red and sets
	 * NEXT from that result. refreshStatus then fires NEXT again from the counts and overwrites
	 * valid, so a count mismatch disables NEXT even when the byte group itself passed.
	 */
	void onBankValueChanged(String bankName, int byteNumber)
	{
		StringList messages = new StringList();
		valid =
			wizard.getDesignModel().validateByteGroup("", controllerIndex, bankName, byteNumber, messages);
		errorLabel.setText("");
		if ((!valid) || (!messages.isEmpty())) {
			showMessage(messages.toString(), true);
			fireButtonEvent(valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
		} else {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		}
		refreshStatus();
		updateDescription("");
	}

	/**
	 * Moves on only if validatePage passes. With more controllers to go, e.g. controller 0 of 2,
	 * it opens the page titled "Bank Selection1"; after the last one it opens "System Signals
	 * Selection". The target is reset and initialized first so it rebuilds from the current model;
	 * if no such page exists, the wizard stays where it is.
	 */
	@Override
	protected void goToNextPage()
	{
		if (!validatePage()) {
			return;
		}

		if (bankSelection.getControllerIndex() < wizard.getDesignModel().getControllerCount() - 1) {
			String title = "Bank Selection" + (bankSelection.getControllerIndex() + 1);
			AbstractDialogPage page = wizard.getPageList().getPageByFullTitle(title);
			if (page != null) {
				page.reset();
				page.initialize();
				wizard.showPage(page);
			}
		}
		else
		{
			AbstractDialogPage page = wizard.getPageList().getPageByFullTitle("System Signals Selection");
			if (page != null) {
				page.reset();
				page.initialize();
				wizard.showPage(page);
			}
		}

		// Queued on the event thread after the page switch, and only when the environment asks for
		// dumps.
		if (AppEnvironment.shouldDumpMig7Series()) {
			SwingUtilities.invokeLater(() -> dump());
		}
	}

	/**
	 * Runs the model's full check. It returns true only when the check passes with no messages;
	 * then the error text is cleared and refreshStatus sets NEXT from the counts. Otherwise the
	 * messages are shown and it returns false, while NEXT stays enabled if the check passed with
	 * messages.
	 */
	private boolean validatePage()
	{
		StringList messages = new StringList();
		valid = bankSelection.validateSelection(messages);
		errorLabel.setText("");
		if ((valid) && (messages.isEmpty())) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
			refreshStatus();
			return true;
		}
		showMessage(messages.toString(), true);
		fireButtonEvent(valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");

		return false;
	}

	/**
	 * Writes every bank found in the bank set to this controller's dump file, column by column;
	 * entries with no bank in the set are skipped, and nothing is written if the writer cannot be
	 * opened.
	 */
	@Override
	protected void dump()
	{
		PrintWriter writer = openDumpWriter(getDumpFilePath(controllerIndex));
		if (writer != null) {
			for (String bankGroup : wizard.getDesignModel().getBankColumns()) {
				for (String bankNumber : wizard.getDesignModel().getBanks(bankGroup)) {
					BankEntry bankEntry =
						bankSelection.getBankSet().getBank(bankNumber);
					if (bankEntry != null) {
						writeBankDump(writer, bankEntry);
					}
				}
			}
			writer.close();
		}
	}

	/**
	 * For each bank, writes its number and enabled state, then for each of the four byte groups
	 * its allowed values joined by ", " and its current value, between dashed separators.
	 */
	private void writeBankDump(PrintWriter writer, BankEntry entry)
	{
		writer.println("----------------------------------------------------------------------------------------------");
		writer.println("Bank Number:" + entry.getBankNumber());
		writer.println("Enabled:" + entry.isEnabled());
		for (int bankGroup = 0; bankGroup < 4; bankGroup++) {
			writer.println("----------------");
			writer.println("Byte No:T" + bankGroup);
			writer.println("RangeOfValues:" + bankSelection.getBankSet().getAllowedValues(entry
				.getBankNumber(), bankGroup).stream().collect(Collectors.joining(", ")));

			writer.println("Value:" + bankSelection.getBankSet().getBank(entry.getBankNumber()).getByteGroupValue(bankGroup));
		}

		writer.println("----------------------------------------------------------------------------------------------");
	}
}
