/*
 * A panel that pairs a text field with a square browse button to its right. Pressing the button
 * runs the subclass's object browser later on the event thread, and an accepted browse refills the
 * field with the subclass's object name. The field's editability is kept as a flag and only
 * applied to the field while the panel is enabled, so enabling the panel restores it. An optional
 * BrowseListener is told when a browse starts and when an accepted browse ends.
 */
package ui.dlg.base;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Represents a panel which contains a text field derived from {@link ResourceTextField} and a button {@link BrowseButton}
 * component.  
 */
public abstract class BrowsableTextField extends TextPanel implements ActionListener {
	/**
	 * Callbacks run on the event thread around a browse; onBrowseEnd fires only when the browse
	 * was accepted.
	 */
	public interface BrowseListener {
		void onBrowseStart(BrowsableTextField field);

		void onBrowseEnd(BrowsableTextField field);
	}

	protected Frame ownerFrame;
	protected Dialog ownerDialog;
	protected ResourceTextField textField;
	protected ResourceJButton browseButton;
	/**
	 * The requested editability, kept even while the panel is disabled so setEnabled(true) can
	 * reapply it.
	 */
	protected boolean editable;
	protected BrowseListener browseListener;

	public BrowsableTextField(Frame owner, Resource2 res, boolean editable) {
		ownerFrame = owner;
		initialize(res, editable);
	}

	public BrowsableTextField(Dialog owner, Resource2 res, boolean editable) {
		ownerDialog = owner;
		initialize(res, editable);
	}

	/**
	 * Finds the component's top-level window and stores it as the owning frame when it is one,
	 * otherwise as the owning dialog.
	 */
	protected BrowsableTextField(Component owner, Resource2 res, boolean editable) {
		Window window = JideSwingUtilities.getWindowForComponent(owner);
		if (window instanceof Frame)
			ownerFrame = (Frame) window;
		else
			ownerDialog = (Dialog) window;
		initialize(res, editable);
	}

	protected ResourceTextField createTextField(Resource2 res) {
		return new ResourceTextField(res);
	}

	/**
	 * This runs from the constructors, so createTextField and getObjectName in a subclass are
	 * called before the subclass's own fields are assigned.
	 */
	protected void initialize(Resource2 res, boolean editable) {
		setLayout(new BorderLayout(6, 6));
		textField = createTextField(res);
		textField.setText(getObjectName());
		textField.setMaximumSize(new Dimension(ComponentUtils.scaleFloat(200), textField.getMaximumSize().height));
		textField.setLockedBorderEnabled(false);
		add(textField, BorderLayout.CENTER);

		browseButton = new BrowseButton(res);
		// The button is sized to the field's preferred height in both directions, making it square
		// and level with the field.
		final int height = textField.getPreferredSize().height;
		browseButton.setPreferredSize(new Dimension(height, height));
		browseButton.setActionCommand("open");
		browseButton.addActionListener(this);
		add(browseButton, BorderLayout.EAST);
		setEditable(editable);
	}

	/**
	 * The returned value is the trimmed text, so leading and trailing spaces never reach callers.
	 */
	public Object getValue() {
		return textField.getText().trim();
	}

	public void setValue(Object o) {
		setText(o == null ? null : o.toString());
	}

	@Override
	public String getText() {
		return textField.getText().trim();
	}

	@Override
	public void setText(String text) {
		textField.setText(text);
	}

	public ResourceTextField getTextField() {
		return textField;
	}

	public ResourceJButton getBrowseButton() {
		return browseButton;
	}

	public void setIcon2(Icon icon) {
		if (getTextField() != null) {
			getTextField().setIcon4(icon);
		}
	}

	/**
	 * The field is enabled or disabled only while it is editable; on enabling, setEditable
	 * reapplies the stored flag.
	 */
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		if (textField.isEditable())
			textField.setEnabled(enable);
		browseButton.setEnabled(enable);
		if (enable)
			setEditable(editable);
	}

	/**
	 * With browseOnly set, only the button changes and the field keeps its state.
	 */
	public void setEnabledSelective(boolean enabled, boolean browseOnly) {
		if (!browseOnly)
			setEnabled(enabled);
		else
			browseButton.setEnabled(enabled);
	}

	/**
	 * While the panel is disabled only the flag is recorded; the field picks it up on the next
	 * setEnabled(true).
	 */
	public void setEditable(boolean e) {
		if (isEnabled())
			textField.setEditable(e);
		editable = e;
	}

	/**
	 * With browseOnly set, the flag enables or disables the browse button instead of changing
	 * editability.
	 */
	public void setEditableSelective(boolean e, boolean browseOnly) {
		if (!browseOnly)
			setEditable(e);
		else
			setEnabledSelective(e, browseOnly);
	}

	public void setBrowseListener(BrowseListener browseListener) {
		this.browseListener = browseListener;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == browseButton) {
			final Cursor old = browseButton.getCursor();
			browseButton.setCursor(ComponentUtils.WAIT_CURSOR);
			// The browse is deferred with invokeLater so the wait cursor can take effect first;
			// the old cursor is put back whether or not the browse was accepted.
			SwingUtilities.invokeLater(() -> {
				if (browseListener != null)
					browseListener.onBrowseStart(BrowsableTextField.this);
				if (isBrowseAccepted()) {
					resetText();
					if (browseListener != null)
						browseListener.onBrowseEnd(BrowsableTextField.this);
				}

				browseButton.setCursor(old);
			});
		}
	}

	public void resetText() {
		setText(getObjectName());
	}

	/**
	 * Builds a "[list ... ]" text. Empty text becomes just the object name; "x" with name "c"
	 * becomes "[list x c ]"; "[list a b ]" is cut before its last "]" to give "[list a b c ]";
	 * "[list a", with no "]", gets a space and becomes "[list a c ]".
	 */
	public void addToList() {
		if (getText().isEmpty()) {
			resetText();
		} else if (getText().startsWith("[list")) {
			String str = getText();
			int lastBlacket = str.lastIndexOf("]");
			str = lastBlacket < 0 ? str + " " : str.substring(0, lastBlacket);
			setText(str + getObjectName() + " ]");
		} else {
			setText("[list " + getText() + " " + getObjectName() + " ]");
		}
	}

	/**
	 * Displays the object browser.
	 * 
	 * @return if browse action is cancelled return false
	 */
	protected abstract boolean isBrowseAccepted();

	protected abstract String getObjectName();

	public void reset() {
		setText(null);
	}
}
