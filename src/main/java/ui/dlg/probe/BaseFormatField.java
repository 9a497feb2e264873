/*
 * Keeps a Swing formatted text field's text in step with a binary-string value for a given radix
 * and bit width. The two create factories pick a subclass, either by digit count or by radix, and
 * then register a document listener so that each insertion or removal runs validate(). validate
 * strips separators and converts the text to binary through DebugProbe. It then checks the length
 * against digits, and for decimal radices also runs a range check. On failure it turns the
 * background pink and optionally beeps, and in every non-suspended case it notifies the registered
 * UpdateListeners. Static helpers rewrite wildcard, floating and don't-care characters to zero.
 */
package ui.dlg.probe;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;

import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.RangeChecker;
import ui.utils.StringUtils2;
import ui.views.hardware.format.NumberFormat2;
import ui.views.hardware.format.NumberFormat2.Radix;

public class BaseFormatField
{
	protected NumberFormat2.Radix format;
	protected int digits;
	protected JFormattedTextField textField;
	/**
	 * Binary string produced by the last validate that got past the empty-text check; null until
	 * then.
	 */
	private StringBuffer value;
	private boolean valid = true;
	/**
	 * While true, validate returns at once, so edits neither change value nor notify listeners.
	 */
	protected boolean suspended = false;
	protected boolean beepOnError = true;
	/**
	 * Colour restored on the text field whenever validation passes.
	 */
	private Color background = null;
	protected ArrayList<UpdateListener> listeners;
	MaskFormatter maskFormatter;

	protected BaseFormatField(NumberFormat2.Radix format, int digits, JFormattedTextField textField)
	{
		this.format = format;
		this.digits = digits;
		this.textField = textField;

		// Field initialisers run before this body, so background is still null here and the text
		// field's current colour is always captured.
		if (this.background == null)
		{
			this.background = textField.getBackground();
		}

		this.listeners = new ArrayList<UpdateListener>();
	}

	public static BaseFormatField create(boolean trueNull, boolean trueFormatting, int digits,
			JFormattedTextField textField)
	{
		BaseFormatField formatField;

		// A one-digit field gets the filter variant and any wider field gets the mask variant.
		if (digits == 1)
		{
			formatField = new BinaryFieldFilter(trueNull, trueFormatting, textField);
		}
		else
		{
			formatField = new BinaryInputMask(trueNull, trueFormatting, digits, textField);
		}

		// Registering here, after construction, is what makes later inserts and removals in the
		// document run validate.
		textField.getDocument().addDocumentListener(formatField.documentListener);
		formatField.valid = true;

		return formatField;
	}

	public static BaseFormatField create(boolean trueNull, NumberFormat2.Radix format, int digits,
			JFormattedTextField textField)
	{
		BaseFormatField formatField = null;

		if (format == NumberFormat2.Radix.HEX)
		{

			formatField = new HexFieldFormatter(trueNull, format, digits, textField);

		}
		else if (format == NumberFormat2.Radix.OCTAL)
		{
			formatField = new OctalFieldFormatter(trueNull, format, digits, textField);

		}
		else if (format == Radix.UNSIGNED || format == Radix.SIGNED)
		{
			formatField = new NumericValueEditor(format, digits, textField);
		}

		// Radices other than HEX, OCTAL, UNSIGNED and SIGNED leave formatField null, so no
		// listener is attached and the caller receives null.
		if (formatField != null)
		{
			textField.getDocument().addDocumentListener(formatField.documentListener);
			formatField.valid = true;
		}

		return formatField;
	}

	public void setBeepOnError(boolean beepOnError)
	{
		this.beepOnError = beepOnError;
	}

	public void detach(UpdateListener listener)
	{
		// The new PlainDocument carries no documentListener, so later typing in the field no
		// longer runs validate.
		textField.setDocument(new PlainDocument());
		removeListener(listener);
	}

	public JFormattedTextField getTextField()
	{
		return textField;
	}

	public static void stripSeparators(StringBuffer value)
	{
		// Walks from the end so that deleteCharAt never shifts an index not yet visited; for
		// example "10 10_01" becomes "101001".
		for (int i = value.length() - 1; i >= 0; i--)
		{
			if (Character.isWhitespace(value.charAt(i)) || value.charAt(i) == '_')
			{
				value.deleteCharAt(i);
			}
		}
	}

	// (? means don't care)
	public static boolean hasWildcard(String data)
	{
		return data.contains("?");
	}

	// (B R F mean floating)
	public static boolean hasFloatingBits(String data)
	{
		return data.contains("B") || data.contains("R") || data.contains("F");
	}

	public static String wildcardsToZero(String data)
	{
		return data.replace('?', '0');
	}

	public static String floatingToZero(String data)
	{
		return data.replace('B', '0').replace('R', '0').replace('F', '0');
	}

	public static String dontCaresToZero(String data)
	{
		return data.replace('X', '0').replace('x', '0');
	}

	public boolean isValid()
	{
		return valid;
	}

	public String getValue()
	{
		return value != null ? value.toString() : null;
	}

	/***
	 * Converts the field contents, without separators, to the binary string for the given radix.
	 *
	 * @param contents
	 * @return
	 */
	protected static StringBuffer formatValue(String contents, NumberFormat2.Radix format, int digits)
	{
		StringBuffer textField = new StringBuffer(contents);
		stripSeparators(textField);
		String value = textField.toString();

		// For a radix not matched below, the stripped text itself is returned, so a binary field's
		// value is its text minus separators.
		if (format == NumberFormat2.Radix.HEX)
		{
			value = DebugProbe.hexToBin(contents, digits, value);
		}
		else if (format == NumberFormat2.Radix.OCTAL)
		{
			value = DebugProbe.octToBin(contents, digits, value);
		}
		else if (format == Radix.UNSIGNED)
		{
			value = DebugProbe.uIntToBin(contents, digits, value);
		}
		else if (format == Radix.SIGNED)
		{
			value = DebugProbe.intToBin(contents, digits, value);
		}

		return new StringBuffer(value);
	}

	public void setBackground(Color b)
	{
		this.background = b;
	}

	public void validate()
	{
		if (suspended)
		{
			return;
		}

		// Empty text notifies listeners but leaves value, valid and the background as they were
		// after the previous edit.
		if (textField.getText().isEmpty())
		{
			notifyListeners();
			return;
		}

		Color color = this.background;

		this.value = BaseFormatField.formatValue(textField.getText(), format, digits);

		// For example, with digits 8, a conversion yielding 9 binary characters, or none, marks
		// the field invalid.
		valid = (value.length() <= digits && value.length() > 0);
		if (valid)
		{
			// Decimal radices must also pass a range check on the raw text, with 'd' for signed
			// and 'u' for unsigned.
			if (format == Radix.SIGNED)
			{
				valid = !RangeChecker.isOutOfRange(digits, 'd', textField.getText());
			}
			else if (format == Radix.UNSIGNED)
			{
				valid = !RangeChecker.isOutOfRange(digits, 'u', textField.getText());
			}
		}

		if (!valid)
		{
			if (beepOnError)
			{
				Toolkit.getDefaultToolkit().beep();
			}
			color = Color.PINK;
		}

		textField.setBackground(color);
		if (digits <= 1)
		{
			textField.setCaretPosition(0);
		}

		/***
		 * Notify any listeners that value has changed.
		 */
		notifyListeners();
	}

	/**
	 * Applies the same rules as validate without touching any field state; empty input is
	 * rejected, and signed or unsigned input gets only the range check, not the length check.
	 */
	public static boolean isValidInput(int width, NumberFormat2.Radix format, String contents)
	{
		if (!StringUtils2.isNotEmpty(contents))
		{
			return false;
		}

		if (format == Radix.SIGNED)
		{
			return !RangeChecker.isOutOfRange(width, 'd', contents);
		}
		else if (format == Radix.UNSIGNED)
		{
			return !RangeChecker.isOutOfRange(width, 'u', contents);
		}

		StringBuffer value = BaseFormatField.formatValue(contents, format, width);
		return (value.length() <= width && value.length() > 0);

	}

	public MaskFormatter getMaskFormatter()
	{
		return maskFormatter;
	}

	public void addListener(UpdateListener l)
	{
		if (l != null)
		{
			// Duplicates are not filtered, so a listener added twice is called twice per change.
			listeners.add(l);
		}
	}

	public void removeListener(UpdateListener l)
	{
		if (l != null && listeners.contains(l))
		{
			listeners.remove(l);
		}
	}

	public void notifyListeners()
	{
		for (UpdateListener l : listeners)
		{
			l.onChange();
		}
	}

	public String getToolTipText(int columnIndex)
	{
		return "";
	}

	/**
	 * changedUpdate is left empty, so only text insertions and removals trigger validation.
	 */
	private DocumentListener documentListener = new DocumentListener()
	{
		@Override
		public void insertUpdate(DocumentEvent documentevent)
		{
			validate();
		}

		@Override
		public void removeUpdate(DocumentEvent documentevent)
		{
			validate();
		}

		@Override
		public void changedUpdate(DocumentEvent documentevent)
		{
		}
	};

	public interface UpdateListener
	{
		public void onChange();
	}

}
