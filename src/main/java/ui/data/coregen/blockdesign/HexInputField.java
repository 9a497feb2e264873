/*
 * Text field for a hexadecimal value that keeps the last accepted text as its value. Releasing a
 * key revalidates the text unless it was Escape. Enter, focus loss and action events commit the
 * text: valid hex is stored and each ChangeListener2 is told, otherwise the text reverts to the
 * stored value. setValue marks an error message in red and exposes it through getDisplayValue.
 */
package ui.data.coregen.blockdesign;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.border.Border;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.OverlayTextField2;

public class HexInputField extends OverlayTextField2 implements ActionListener,
		FocusListener, ValueAccessor {

	String value;
	String defaultValue;
	private Border border;
	String error = null;
	private Vector<ChangeListener2> listeners;

	public HexInputField(String val, String defVal, Resource2 inst) {
		super(inst);
		value = val;
		defaultValue = defVal;
		listeners = new Vector<ChangeListener2>();
		initDisplayName();
		border = getBorder();

		KeyListener keyListener = new KeyListener() {

			@Override
			public void keyTyped(KeyEvent evt) {
				// do nothing
			}

			@Override
			public void keyReleased(KeyEvent evt) {
				if (!ComponentUtils.isEscapeKey(evt)) {
					revalidateText();
				}
			}

			@Override
			public void keyPressed(KeyEvent evt) {
				if (ComponentUtils.isEnterKeyCode(evt)) {
					commitValue();
				}
			}
		};

		getTextField().addKeyListener(keyListener);
		getTextField().addFocusListener(this);
	}

	protected void initDisplayName() {
		setText(value);
		// The tooltip shows the default value only when it is non-empty.
		if (!defaultValue.isEmpty())
			setToolTipText("<html> "
					+ ParamUiUtils.wrapHtmlText(this, defaultValue)
					+ " </html>");
	}

	@Override
	public void setValue(String inst) {
		// An empty message leaves any earlier error and red text in place.
		if (!inst.isEmpty()) {
			getTextField().setForeground(Color.red);
			setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, inst)
					+ " </html>");
			error = inst;
		}
	}

	@Override
	public String getDisplayValue() {
		if (error != null)
			return "<html> " + ParamUiUtils.wrapHtmlText(this, error)
					+ " </html>";
		return null;
	}

	public void setHtmlToolTip(String txt) {
		setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, txt)
				+ " </html>");
	}

	public void addListener(ChangeListener2 listener) {
		listeners.add(listener);
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		commitValue();
	}

	public void commitValue() {
		if (isValidHex()) {
			value = getText();
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onChanged();
		} else {
			setText(value);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (isValidHex()) {
			value = getText();
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onChanged();
		} else {
			setText(value);
		}
	}

	@Override
	public String getValue3() {
		return value;
	}

	public boolean isValidHex() {
		// Every "0x" occurrence is removed before parsing the rest as base-16 long. Example:
		// "0x1F" gives 31 and passes. "0X1F", "" and "FFFFFFFFFFFFFFFF" (beyond the long range)
		// fail, while "-1" passes.
		String val = getTextField().getText().replace("0x", "");
		try {
			Long.parseLong(val, 16);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
