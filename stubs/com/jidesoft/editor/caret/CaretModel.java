// Stand-in for the vendor's editor caret model: a small working replacement on Swing.
package com.jidesoft.editor.caret;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * The caret of an editor's text component, as line and column positions.
 */
public class CaretModel {

    private final JTextComponent text;
    private final List<CaretListener> listeners = new ArrayList<>();
    private CaretPosition last;

    public CaretModel(JTextComponent text) {
        this.text = text;
        last = getModelPosition();
        text.addCaretListener(e -> {
            CaretPosition now = getModelPosition();
            CaretPosition old = last;
            last = now;
            CaretEvent event = new CaretEvent(this, old, now);
            for (CaretListener l : new ArrayList<>(listeners)) {
                l.caretUpdated(event);
            }
        });
    }

    /** The caret as a line and a column. */
    public CaretPosition getModelPosition() {
        return toPosition(text.getCaretPosition());
    }

    /** Moves the caret to a line and column (clamped to the document). */
    public void setModelPosition(CaretPosition position) {
        text.setCaretPosition(toOffset(position));
    }

    /** The caret as a document offset. */
    public int getOffset() {
        return text.getCaretPosition();
    }

    public void addCaretListener(CaretListener listener) {
        listeners.add(listener);
    }

    public void removeCaretListener(CaretListener listener) {
        listeners.remove(listener);
    }

    CaretPosition toPosition(int offset) {
        Element root = text.getDocument().getDefaultRootElement();
        int line = root.getElementIndex(offset);
        return new CaretPosition(line, offset - root.getElement(line).getStartOffset());
    }

    int toOffset(CaretPosition position) {
        Element root = text.getDocument().getDefaultRootElement();
        int line = Math.max(0, Math.min(position.line, root.getElementCount() - 1));
        Element e = root.getElement(line);
        int max = Math.max(e.getStartOffset(), Math.min(e.getEndOffset() - 1, text.getDocument().getLength()));
        return Math.max(e.getStartOffset(), Math.min(e.getStartOffset() + position.column, max));
    }

    /** The word characters around the caret, or an empty string. */
    public String getWordAtCaret(String extraWordChars) {
        int offset = text.getCaretPosition();
        try {
            String all = text.getDocument().getText(0, text.getDocument().getLength());
            int s = offset;
            int e = offset;
            while (s > 0 && isWord(all.charAt(s - 1), extraWordChars)) {
                s--;
            }
            while (e < all.length() && isWord(all.charAt(e), extraWordChars)) {
                e++;
            }
            return all.substring(s, e);
        }
        catch (BadLocationException ex) {
            return "";
        }
    }

    private static boolean isWord(char c, String extra) {
        return Character.isLetterOrDigit(c) || (extra != null && extra.indexOf(c) >= 0);
    }
}
