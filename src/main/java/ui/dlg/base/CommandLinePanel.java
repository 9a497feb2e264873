/*
 * A one-row form with a "Command:" label and a text field that stretches across the rest of the
 * row. The label can be made bold, and its mnemonic moves focus to the field. The field's caret is
 * shown only while the field has focus. The remaining methods read, write and lock the field's
 * text, and several getters return the same field.
 */
package ui.dlg.base;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.HeaderLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

public class CommandLinePanel extends JPanel {
	private ResourceTextField commandField;

	public CommandLinePanel() {
		this(true);
	}

	/**
	 * Creates an instance of CommandLinePanel
	 * 
	 * @param boldCommand
	 *            : true if "Command: " label appears in bold, otherwise false
	 */
	public CommandLinePanel(boolean boldCommand) {
		// GridBagLayout with a single row: the label at column 0 and the field from column 1 to
		// the end.
		setBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 3, 0));
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		int rowIndex = 0;

		// Command Line Label
		ComponentUtils.setDefaultConstraints(gbc);
		gbc.gridx = 0;
		gbc.gridy = rowIndex;
		gbc.anchor = GridBagConstraints.LINE_START;
		RecordableLabel commandLabel = new RecordableLabel("Command:");
		if (boldCommand)
			commandLabel.setFont(commandLabel.getFont().deriveFont(Font.BOLD));
		add(commandLabel, gbc);

		// Command Line Text Field
		ComponentUtils.setDefaultConstraints(gbc);
		gbc.gridx = 1;
		gbc.gridy = rowIndex;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets.set(0, 4, 0, 0);
		gbc.anchor = GridBagConstraints.LINE_START;
		// The field alone takes extra width, so the label keeps its natural size.
		gbc.weightx = 1;
		String name = "Command";

		commandField = new ResourceTextField(Messages.CommandLinePanel_COMMAND);
		commandField.setLockedBorderEnabled(false);
		// Shows the caret on focus gain and hides it on focus loss, so an unfocused field shows no
		// caret.
		commandField.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				commandField.getCaret().setVisible(true);
			}

			@Override
			public void focusLost(FocusEvent e) {
				commandField.getCaret().setVisible(false);
			}
		});
		
		add(commandField, gbc);

		// Pairs the label with the field so its Alt+C mnemonic moves focus to the command field.
		commandLabel.setLabelFor(commandField);
		commandLabel.setDisplayedMnemonic('C');
	}

	public void setCommandReadOnly(boolean readOnly) {
		commandField.setEditable(!readOnly);
	}

	public ResourceTextField getCommandField() {
		return commandField;
	}

	/**
	 * Reuses the current border when it is already a HeaderLabel, so repeated calls update one
	 * header rather than stacking new ones.
	 */
	public void setBorderTitle(String title, Resource2 res) {
		HeaderLabel header = getBorder() instanceof HeaderLabel ? (HeaderLabel) getBorder() : new HeaderLabel(title);
		header.setTitle(title, res);
		setBorder(header);
	}

	public ResourceTextField getCommandEditor() {
		return commandField;
	}

	/** Same as {@link #getCommandField()}. */
	public ResourceTextField getEditor() {
		return commandField;
	}

	/** Same as {@link #getCommandField()}. */
	public ResourceTextField getTextField() {
		return commandField;
	}

	/** Same as {@link #getCommandField()}. */
	public ResourceTextField getTextComponent() {
		return commandField;
	}

	/**
	 * Returns the field's text unchanged when StringUtils2.hasText accepts it, and otherwise an
	 * empty string.
	 */
	public String getCommandText() {
		String value = commandField.getText();
		return StringUtils2.hasText(value) ? value : "";
	}

	public void setCommandText(String strVlue) {
		commandField.setText(strVlue);
	}

	public boolean hasCommandText() {
		return StringUtils2.hasText(commandField.getText());
	}
}
