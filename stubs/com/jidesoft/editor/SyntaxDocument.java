// Stand-in for the vendor's syntax document: a small working replacement on Swing.
package com.jidesoft.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;
import javax.swing.undo.UndoManager;

import com.jidesoft.editor.tokenmarker.Token;
import com.jidesoft.editor.tokenmarker.TokenMarker;

/**
 * The text of a code editor: a plain document of lines with the token marker that colours them,
 * and the undo history of its edits.
 */
public class SyntaxDocument extends PlainDocument {

    private TokenMarker tokenMarker;
    private final UndoManager undoManager = new UndoManager();

    public SyntaxDocument() {
        addUndoableEditListener(undoManager);
    }

    /** The undo history of the document, shared by the editors that show it. */
    public UndoManager getUndoManager() {
        return undoManager;
    }

    public TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        this.tokenMarker = tokenMarker;
        if (tokenMarker != null) {
            tokenMarker.setDocument(this);
            tokenMarker.invalidateFrom(0);
        }
    }

    /** The tokens of a line, or null without a token marker. */
    public Token getTokens(int lineIndex) {
        if (tokenMarker == null) {
            return null;
        }
        Element root = getDefaultRootElement();
        if (lineIndex < 0 || lineIndex >= root.getElementCount()) {
            return null;
        }
        synchronized (tokenMarker) {
            for (int i = Math.min(markedLines, lineIndex); i < lineIndex; i++) {
                tokenMarker.markTokens(lineSegment(i), i);
            }
            Token first = tokenMarker.markTokens(lineSegment(lineIndex), lineIndex);
            markedLines = Math.max(markedLines, lineIndex + 1);
            return first;
        }
    }

    private int markedLines;

    private Segment lineSegment(int lineIndex) {
        Element line = getDefaultRootElement().getElement(lineIndex);
        Segment s = new Segment();
        try {
            int end = Math.min(line.getEndOffset(), getLength() + 1) - 1;
            getText(line.getStartOffset(), Math.max(0, end - line.getStartOffset()), s);
        }
        catch (BadLocationException e) {
            s.array = new char[0];
            s.offset = 0;
            s.count = 0;
        }
        return s;
    }

    /** The number of lines. */
    public int getLineCount() {
        return getDefaultRootElement().getElementCount();
    }

    /** The offset where a line starts. */
    public int getLineStartOffset(int lineIndex) {
        return getDefaultRootElement().getElement(lineIndex).getStartOffset();
    }

    /** The offset of a line's end (its line break, or the end of the text). */
    public int getLineEndOffset(int lineIndex) {
        return Math.min(getDefaultRootElement().getElement(lineIndex).getEndOffset(), getLength() + 1) - 1;
    }

    /** The text of a line without its line end; a line the text lacks is a bad location. */
    public String getLineText(int lineIndex) throws BadLocationException {
        if (lineIndex < 0 || lineIndex >= getLineCount()) {
            throw new BadLocationException("No line " + lineIndex, lineIndex);
        }
        Segment s = lineSegment(lineIndex);
        return new String(s.array, s.offset, s.count);
    }

    /** The whole text. */
    public String getText() {
        try {
            return getText(0, getLength());
        }
        catch (BadLocationException e) {
            return "";
        }
    }

    @Override
    protected void fireInsertUpdate(DocumentEvent e) {
        invalidate(e);
        super.fireInsertUpdate(e);
    }

    @Override
    protected void fireRemoveUpdate(DocumentEvent e) {
        invalidate(e);
        super.fireRemoveUpdate(e);
    }

    private void invalidate(DocumentEvent e) {
        int line = getDefaultRootElement().getElementIndex(e.getOffset());
        markedLines = Math.min(markedLines, line);
        if (tokenMarker != null) {
            tokenMarker.invalidateFrom(line);
        }
    }
}
