/*
 * Asks whether unsaved text editor changes should be saved, using Yes, No and Cancel buttons, and
 * records the answer in three flags that callers read after the dialog closes. The prompt text
 * comes from buildMessage, which puts a file name into a format string. Yes and No both call
 * disableDialogPreference and hide the dialog, while Cancel only sets its flag. When the
 * preference read in showCentered is off, the dialog is not shown and the changes count as saved.
 */
package ui.dlg.project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJButton;

public class ConfirmSaveTextEditsDialog extends PreferenceConfirmDialog {

	private static final String SAVE_PROMPT = "Save text editor changes?";
	/**
	 * Its %s is replaced as plain text by buildMessage, not through String.format.
	 */
	private static final String SAVE_CHANGES_FORMAT = "Save changes in %s?";

	private static final String CONFIRM_KEY = "CONFIRM_SAVE_TEXT_EDITS";
	private static final String TITLE = "Text Changed";

	// Button state members
	private ResourceJButton saveButton;
	private ResourceJButton discardButton;
	private boolean saved = false;//saved (not cancelled)
	private boolean discarded = false;//discarded but not saved
	private boolean cancelled = false;

	/**
	 * An empty format falls back to SAVE_CHANGES_FORMAT, and every "%s" is then replaced by the
	 * file name when one is given. For example, a null format with "top.v" gives "Save changes in
	 * top.v?", while the default constructor's SAVE_PROMPT and null name come back unchanged.
	 */
	private static String buildMessage(String format, String filenameFilter)
	{
		String formatString = StringUtils2.isNotEmpty(format) ? format : SAVE_CHANGES_FORMAT;
		return StringUtils2.isNotEmpty(filenameFilter) ? formatString.replace("%s", filenameFilter) : formatString;
	}

	public ConfirmSaveTextEditsDialog(Component owner) {
		this(owner, SAVE_PROMPT, null, Messages.ConfirmSaveTextEditsDialog_SAVE_TEXT_EDITOR_CHANGES);
	}

	public ConfirmSaveTextEditsDialog(Component owner, String message, String filenameFilter, Resource2 resource) {
		// A null resource falls back to the same message resource that the one-argument
		// constructor uses.
		super(owner, 3, buildMessage(message, filenameFilter), CONFIRM_KEY, TITLE, StringUtils2.getDialogIcon(), true, true, resource != null ? resource : Messages.ConfirmSaveTextEditsDialog_SAVE_TEXT_EDITOR_CHANGES);
	}

	// ---------------------------------------------------
	// Dialog creation
	// ---------------------------------------------------
	/**
	 * Adds the buttons panel to the given pane
	 * @param pane
	 */
	@Override
	protected void initButtons(JPanel pane)
	{
		hideDontShowAgain();

		// Create panel to hold the buttons
		JPanel buttons = new JPanel();
		// One row with as many columns as there are buttons, and 5-pixel gaps.
		buttons.setLayout(new GridLayout(1, 0, 5, 5));
		pane.add(buttons);

		// Create the 'Yes' button
		saveButton = new ResourceJButton("Yes", Messages.ConfirmSaveTextEditsDialog_YES);
		saveButton.setActionCommand("yes");
		saveButton.addActionListener(this);
		saveButton.setDefaultCapable(true);
		buttons.add(saveButton);
		// Makes Enter trigger Yes.
		getRootPane().setDefaultButton(saveButton);

		// Create the 'No' button
		discardButton = new ResourceJButton("No", Messages.ConfirmSaveTextEditsDialog_NO);
		discardButton.setActionCommand("no");
		discardButton.addActionListener(this);
		buttons.add(discardButton);

		// Create the 'Cancel' button
		cancelButton = new ResourceJButton("Cancel", Messages.ConfirmSaveTextEditsDialog_CANCEL);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		buttons.add(cancelButton);
		// Caps the pane's maximum height at its preferred height while keeping its maximum width.
		Dimension dim = pane.getMaximumSize();
		dim.height = pane.getPreferredSize().height;
		pane.setMaximumSize(dim);

 		ArrayList<ResourceJButton> buttonList = new ArrayList<ResourceJButton>(Arrays.asList(saveButton, discardButton, cancelButton));
		layoutButtons(buttonList);

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Update the event source
		onEventSource(e.getSource());

		if (e.getActionCommand().equals("yes")) {
			try {
				// Each button is disabled while its handler runs; on an exception it is re-enabled
				// and the exception is logged rather than propagated.
				saveButton.setEnabled(false);
				onYes();
				saveButton.setEnabled(true);
			}
			catch (Exception ex) {
				saveButton.setEnabled(true);
				AppEnvironment.logException(ex);
			}
		}
		else if (e.getActionCommand().equals("no")) {
			try {
				discardButton.setEnabled(false);
				onNo();
				discardButton.setEnabled(true);
			}
			catch (Exception ex) {
				discardButton.setEnabled(true);
				AppEnvironment.logException(ex);
			}
		}
		else if (e.getActionCommand().equals("cancel")) {
			// Cancel sets only this flag; saved and discarded stay false.
			cancelled = true;
			cancelButton.setEnabled(false);
			cancel();
			cancelButton.setEnabled(true);
		}
		else if (e.getActionCommand().equals("close")) {
			closeButton.setEnabled(false);
			onClose();
			closeButton.setEnabled(true);
		}
	}

	@Override
	public boolean isHalted()
	{
		// Reports the Yes choice, the same value that isSaveSelected returns.
		return saved;
	}

	/** True when Yes was chosen, or when the prompt is turned off and the changes count as saved. */
	public boolean isSaveSelected()
	{
		return saved;
	}

	@Override
	protected void onYes() {
		// Both Yes and No call this; Cancel does not.
		disableDialogPreference();
		saved = true;
		hide2();
	}

	@Override
	public boolean isCancelled() {
		// Reports the No choice, not the Cancel button, which isIdle reports.
		return discarded;
	}

	@Override
	public boolean isIdle() {
		return cancelled;
	}

	@Override
	protected void onNo() {
		disableDialogPreference();
		discarded = true;
		hide2();
	}

	/**
	 * The preference is read with a default of true, so a missing key still shows the dialog.
	 */
	@Override
	public void showCentered()
	{
		//Show only when the preference is on; otherwise treat the changes as saved.
		if(ColorScheme.getInstance().getBoolean(getPreferenceKey(), true))
			super.showCentered();
		else
			saved = true;
	}
}
