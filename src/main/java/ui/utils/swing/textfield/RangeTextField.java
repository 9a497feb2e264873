/*
 * Formatted input field for an integer that is checked against an inclusive range from minValue to
 * maxValue. The range does not restrict typing and is used only while key bindings are processed:
 * while the formatter parses the text to an Integer within bounds, the Enter binding reports
 * itself as not consumed. getValueOr offers a lenient parse that strips commas and falls back to a
 * caller-supplied default. The column constructors also add a focus listener that puts back a
 * caret that had no selection.
 */
package ui.utils.swing.textfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;

public class RangeTextField extends FormattedInputField {

	/**
	 * Both bounds are inclusive and default to 0, so with the one-argument constructor only 0
	 * counts as in range.
	 */
	private int minValue;
	private int maxValue;

	public RangeTextField(Resource2 resource) {
		super(resource);
	}

	public RangeTextField(int cols, int minValue, int maxValue, Resource2 resource) {
		this(cols, resource);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public RangeTextField(int cols, Resource2 resource) {
		super(resource);
		setColumns(cols);
		addFocusListener(new FocusSelector());

	}

	public void setMinValue(int min) {
		minValue = min;
	}

	public void setMaxValue(int max) {
		maxValue = max;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * Example: " 1,234 " gives 1234, while "12a" or blank text gives otherwise.
	 */
	public int getValueOr(int otherwise) {
		int intVal = otherwise;
		try {
			String tempText = getText().trim().replaceAll(",", "");
			if (!tempText.isEmpty()) {
				intVal = StringUtils2.hasText(tempText) ? Integer.parseInt(tempText) : otherwise;
			}
		} catch (NumberFormatException e) {
			intVal = otherwise;
		}
		return intVal;
	}

	private boolean isInRange() {
		// Without a formatter any text counts as in range.
		if (getFormatter() != null) {
			try {
				Object value = getFormatter().stringToValue(getText());
				return value instanceof Integer
						&& ((Integer) value).intValue() >= minValue && ((Integer) value).intValue() <= maxValue;
			} catch (ParseException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean processKeyBinding(final KeyStroke ks, final KeyEvent e,
												final int condition, final boolean pressed)
	{
		// In range, Enter still runs its own binding but returns false, so Swing keeps offering
		// the key to enclosing bindings; out of range, the superclass result passes through
		// unchanged.
		if (isInRange())
			return super.processKeyBinding(ks, e, condition, pressed)
					&& ks != KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		else
			return super.processKeyBinding(ks, e, condition, pressed);
	}

	private static class FocusSelector extends FocusAdapter {
		@Override
		public void focusGained(final FocusEvent e) {
			final JTextField source = (JTextField) e.getSource();
			// Dot and mark are captured at focus time; the later run puts the caret back at dot
			// only if no selection existed then, clearing any selection made in between.
			final int dot = source.getCaret().getDot();
			final int mark = source.getCaret().getMark();
			if (source.isEnabled() && source.isEditable()) {
				// Deferred so it runs after the other handlers of this focus event.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (dot == mark)
							source.getCaret().setDot(dot);
					}
				});
			}
		}
	};

}
