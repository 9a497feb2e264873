/*
 * Wraps one resource-aware text field in a panel so it edits a single integer: the constructor
 * writes the initial value into the field as formatted text, and enabled state, editing, key and
 * focus listeners, names and tooltips are all forwarded to that inner field. The last value passed
 * to setValue is kept so installFocusCommit can restore it when the text left on focus loss is not
 * an integer. getValue reads the inner field's integer value rather than that stored value.
 */
package ui.utils.swing.textfield;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;

import javax.swing.JPanel;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;

/**
 * A panel used to display text and respond to input.
 */
public class NumberFieldPanel extends JPanel implements ResourceHolder {

	private ResourceTextField textField;
	private NumberFormat formatter;
	private int value;
	private Resource2 resource;

	/**
	 * Defaults to ten columns and a signed filter.
	 */
	public NumberFieldPanel(int intValue, Resource2 resource) {
		this(intValue, 10, true, resource);
	}

	public NumberFieldPanel(int intValue, int columns, boolean signed, Resource2 resource) {

		formatter = NumberUtils.getIntegerFormat();

		setLayout(new BorderLayout());
		textField = new ResourceTextField(resource);
		textField.setColumns(columns);
		textField.setEditable(true);

		textField.setFilter("" + (signed ? Integer.MIN_VALUE : Integer.MAX_VALUE), true);

		// setValue runs before setResource so the tooltip built there includes the formatted
		// number, because setToolTipText reads getText().
		setValue(intValue);

		add(textField);
		setResource(resource);
	}

	public boolean isTextValid() {
		return NumberUtils.isNumeric(textField.getText());
	}

	/**
	 * Notifies the listener whenever a key is released in the text field.
	 */
	public void addKeyReleaseListener(final KeyReleaseListener listener) {
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				listener.onKeyReleased();
			}
		});
	}

	@Override
	public synchronized void addKeyListener(KeyListener l) {
		textField.addKeyListener(l);
	}

	public ResourceTextField getTextField() {
		return textField;
	}

	public String getText() {
		return textField.getText();
	}

	public int getValue() {
		return textField.getIntValue();
	}

	public void setValue(int intValue) {
		// value is read only by the focus-commit listener as its fallback; the caret goes to 0 so
		// the start of the formatted number is in view.
		this.value = intValue;
		textField.setText(formatter.format(intValue));
		textField.setCaretPosition(0);
	}

	@Override
	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return textField.isEnabled();
	}

	public void setEditable(boolean editable) {
		textField.setEditable(editable);
	}

	@Override
	public void setToolTipText(String tip) {
		// The panel and the inner field get the same tip, built from the text present at the time
		// of this call, so it is not refreshed when the text later changes.
		String formatted = ToolTipUtils.formatLabelTip(tip, getText(), resource);
		textField.setToolTipText(formatted);
		super.setToolTipText(formatted);
	}

	@Override
	public void setResource(Resource2 resource) {
		this.resource = resource;
		if (resource != null) {
			setToolTipText(resource.getDescription());
			// An existing name is kept and the resource name is only a fallback; setName also
			// renames the inner field.
			if (!StringUtils2.hasText(getName())) {
				setName(resource.getResourceName());
			}
		}
	}

	@Override
	public void setForeground(Color fg) {
		// JPanel's constructor installs look-and-feel colours and so calls setForeground before
		// textField is assigned; without this check that call would fail.
		if (textField != null)
			textField.setForeground(fg);
	}

	@Override
	public Resource2 getResource() {
		return resource;
	}

	/**
	 * On focus loss, commits an integer entry or restores the last value.
	 */
	public void installFocusCommit() {
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Example: leaving the field with text 42 commits 42 and stores it, while leaving
				// it with abc puts back the last value given to setValue.
				if (NumberUtils.isInteger(textField.getText()))
					setValue(Integer.valueOf(textField.getText()));
				else
					setValue(value);
			}
		});
	}

	public static interface KeyReleaseListener {
		void onKeyReleased();
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		textField.setName(name);
	}
}
