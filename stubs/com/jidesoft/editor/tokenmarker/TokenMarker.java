// Stand-in for the vendor's syntax token marker: a small working replacement on Swing.
package com.jidesoft.editor.tokenmarker;

import javax.swing.text.Segment;

/**
 * Splits lines into tokens. Subclasses implement {@link #markTokensImpl}, which walks a line,
 * calls {@link #addToken} for each run, and returns the token kind the next line starts in
 * (so comments and strings can span lines). The state at the end of each line is kept.
 */
public abstract class TokenMarker {

    private Token firstToken;
    private Token lastToken;
    private byte[] lineStates = new byte[64];
    private int lineCount;
    private com.jidesoft.editor.SyntaxDocument document;

    protected TokenMarker() {
    }

    /** The document this marker tokenises, or null before it is set on one. */
    public com.jidesoft.editor.SyntaxDocument getDocument() {
        return document;
    }

    /** Called by the document the marker is set on. */
    public void setDocument(com.jidesoft.editor.SyntaxDocument document) {
        this.document = document;
    }

    /**
     * Tokenises one line.
     *
     * @param token the kind the line starts in
     * @param line the line's characters
     * @param lineIndex the line's index
     * @return the kind the next line starts in
     */
    protected abstract byte markTokensImpl(byte token, Segment line, int lineIndex);

    /** Tokenises a line and returns its first token (the list ends with an END token). */
    public synchronized Token markTokens(Segment line, int lineIndex) {
        ensureCapacity(lineIndex + 1);
        byte start = lineIndex == 0 ? Token.NULL : lineStates[lineIndex - 1];
        firstToken = null;
        lastToken = null;
        byte end = markTokensImpl(start, line, lineIndex);
        lineStates[lineIndex] = end;
        if (lineIndex >= lineCount) {
            lineCount = lineIndex + 1;
        }
        addToken(0, Token.END);
        return firstToken;
    }

    /** Appends a token of {@code length} characters of kind {@code id} to the current line. */
    protected void addToken(int length, byte id) {
        if (length == 0 && id != Token.END) {
            return;
        }
        if (lastToken != null && lastToken.id == id && id != Token.END) {
            lastToken.length += length;
            return;
        }
        Token t = new Token(length, id);
        if (firstToken == null) {
            firstToken = t;
        }
        else {
            lastToken.next = t;
        }
        lastToken = t;
    }

    /** Forgets line states from a line on, after lines were inserted or removed there. */
    public synchronized void invalidateFrom(int lineIndex) {
        lineCount = Math.min(lineCount, Math.max(0, lineIndex));
    }

    private void ensureCapacity(int size) {
        if (size > lineStates.length) {
            byte[] bigger = new byte[Math.max(size, lineStates.length * 2)];
            System.arraycopy(lineStates, 0, bigger, 0, lineStates.length);
            lineStates = bigger;
        }
    }
}
