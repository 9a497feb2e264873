package ui.data.coregen.blockdesign;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Gives a text field a hint, shown as its tooltip, and an optional limit on the length of its
 * text.
 */
public class HintDecorator {
	private final JTextComponent field;
	private int maxLength = -1;

	public HintDecorator(String hint, JTextComponent field) {
		this.field = field;
		field.setToolTipText(hint);
		if (field.getDocument() instanceof AbstractDocument) {
			((AbstractDocument) field.getDocument()).setDocumentFilter(new LengthFilter());
		}
	}

	/**
	 * Input beyond this many characters is cut off; a negative length means no limit.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	private class LengthFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
			replace(fb, offset, 0, text, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			String insert = (text == null) ? "" : text;
			if (maxLength >= 0) {
				int room = maxLength - (fb.getDocument().getLength() - length);
				if (room <= 0) {
					insert = "";
				} else if (insert.length() > room) {
					insert = insert.substring(0, room);
				}
			}
			super.replace(fb, offset, length, insert, attrs);
		}
	}
}
