/*
 * Renames a wave object through the waveform executive. The node is looked up by id at
 * construction. When it holds one of three placeholder names ("New Divider", "New Group", "New
 * Virtual Bus"), the field starts empty and the prompt asks for a name rather than a new name. A
 * key listener disables the default button while the text is empty or longer than 40 characters.
 * Cancel defers a rename back to the name the node held at construction, unless that name was a
 * placeholder.
 */
package ui.views.waveform.dialogs;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.executive.protobuf.WVNameValue;

public class NameDialog extends StandardDialog2 {

	private static final String title = "Name";
	private ResourceTextField nameField;
	private int objectId;
	private WVNameValue.WVNameNode node;
	private WaveformView waveform;

	public NameDialog(WaveformView waveform, int objectId) {
		super(waveform.getWindow(), title, BaseDialog.OptionType.OK_CANCEL_OPTION);

		this.objectId = objectId;
		this.waveform = waveform;
		// May be null if no node matches the id. Every use below checks for that.
		node = WaveformUtils.findNode(this.waveform, this.objectId);
		
		init();
		setPreferredWidth(ComponentUtils.scaleFloat(350.0f));
		setEnterKeyEnabled(true);
	}

	@Override
	protected String getTitleText() {
		final String defaultTitle = "Please specify a new name";
		
		// isDefaultName is false for a null node, so node.getName() here is reached only with a
		// node. A null node falls through to the default title.
		if(isDefaultName()) {
			return "Please specify a name for '" + node.getName() + "'";
		} else if(node != null) {
			return "Please specify a new name for '" + node.getName() + "'";
		}
		
		return defaultTitle;
	}

	private boolean isNewDivider() {
		if(node != null		&& 
			StringUtils2.isNotEmpty	(node.getName()) &&
			node.getName().equals("New Divider")) {
			return true;
		}
		return false;
	}

	private boolean isNewGroup() {
		if(node != null		&& 
			StringUtils2.isNotEmpty	(node.getName()) &&
			node.getName().equals("New Group")) {
			return true;
		}
		return false;
	}
	
	private boolean isNewVirtualBus() {
		if(node != null		&& 
			StringUtils2.isNotEmpty	(node.getName()) &&
			node.getName().equals("New Virtual Bus")) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for a non-null node whose name exactly equals one of the placeholders. The
	 * comparison is case-sensitive.
	 */
	private boolean isDefaultName() {
		return isNewDivider() || isNewGroup() || isNewVirtualBus();
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel b = new FormPanel();
	
		int y = 0;
		
		nameField = b.addTextFieldWithLabel(0, y++, 
			"Name: ", 
			node != null && !isDefaultName() ? node.getName() : "", 'N', Messages.WaveformNameDialog_NAME, true, true);
		nameField.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) { }
			@Override
			public void keyPressed(KeyEvent e) { }
			
			@Override
			public void keyReleased(KeyEvent e) {
				// Runs after each key release. Up to 40 characters keeps the button enabled, and
				// 41 or more disables it.
				getDefaultButton2().setEnabled(!nameField.getText().isEmpty());
				if(nameField.getText().length() > 40)
					getDefaultButton2().setEnabled(false);
			}
		});
		
		return b;
	}

	@Override
	public void showCentered() {
		// Queued so the focus request runs after the dialog has been shown, not before it is
		// visible.
		SwingUtilities.invokeLater(() -> nameField.requestFocus());
		super.showCentered();
	}
	
	@Override
	protected void onApply() {
		if(applyName()) {
			super.onApply();
		}
	}

	@Override
	public void submit() {
		if(applyName()) {
			super.submit();
		}
	}
	
	private boolean applyName() {
		// Empty text shows an error and returns false, so the dialog stays open.
		if(!StringUtils2.isNotEmpty(nameField.getText())) {
			HOptionPane.showTranslated(
				waveform.getWindow(),
				"Please specify a valid name.",
				"Name Is Not Valid",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}

		waveform.executive.renameWaveObject(objectId, nameField.getText());
		return true;
	}
	
	@Override
	public void cancel() {
		// The revert is queued to run after the base cancel handling has finished.
		SwingUtilities.invokeLater(() -> revertName());
		super.cancel();
	}

	private void revertName() {
		// Restores the name captured at construction. Empty names and placeholder names are left
		// unchanged.
		if(node != null && StringUtils2.isNotEmpty(node.getName())) {
			String defaultName = node.getName();
			if(!isDefaultName()) {
				waveform.executive.renameWaveObject(objectId, defaultName);
			}
		}
	}

}
