// Stand-in for the vendor's editor selection model: a small working replacement on Swing.
package com.jidesoft.editor.selection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * The selection of an editor's text component, with listeners told when it changes.
 */
public class SelectionModel {

    private final JTextComponent text;
    private final List<SelectionListener> listeners = new ArrayList<>();
    private boolean columnSelectionMode;
    private int lastStart = -1;
    private int lastEnd = -1;

    public SelectionModel(JTextComponent text) {
        this.text = text;
        text.addCaretListener(e -> {
            int s = getSelectionStart();
            int en = getSelectionEnd();
            if (s != lastStart || en != lastEnd) {
                lastStart = s;
                lastEnd = en;
                SelectionEvent event = new SelectionEvent(this, s, en);
                for (SelectionListener l : new ArrayList<>(listeners)) {
                    l.selectionChanged(event);
                }
            }
        });
    }

    public int getSelectionStart() {
        return text.getSelectionStart();
    }

    public int getSelectionEnd() {
        return text.getSelectionEnd();
    }

    /** The line the selection starts on. */
    public int getSelectionStartLine() {
        return text.getDocument().getDefaultRootElement().getElementIndex(getSelectionStart());
    }

    /** The line the selection ends on. */
    public int getSelectionEndLine() {
        return text.getDocument().getDefaultRootElement().getElementIndex(getSelectionEnd());
    }

    public String getSelectedText() {
        return text.getSelectedText();
    }

    public boolean isSelectionEmpty() {
        return getSelectionStart() == getSelectionEnd();
    }

    public boolean hasSelection() {
        return !isSelectionEmpty();
    }

    /** Selects from {@code start} to {@code end}. */
    public void setSelection(int start, int end) {
        select(start, end);
    }

    public void select(int start, int end) {
        text.select(start, end);
    }

    public void clearSelection() {
        text.setCaretPosition(text.getCaretPosition());
    }

    public boolean isColumnSelectionMode() {
        return columnSelectionMode;
    }

    public void setColumnSelectionMode(boolean columnSelectionMode) {
        this.columnSelectionMode = columnSelectionMode;
    }

    public void addSelectionListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        listeners.remove(listener);
    }
}
