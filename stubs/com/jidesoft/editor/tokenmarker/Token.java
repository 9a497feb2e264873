// Stand-in for the vendor's syntax token: a small working replacement on Swing.
package com.jidesoft.editor.tokenmarker;

/**
 * A run of characters of one kind (comment, keyword, literal ...) in a line; the tokens of a
 * line form a list through {@link #next}.
 */
public class Token {

    /** Token kinds; each is an index into a syntax style schema. */
    public static final byte NULL = 0;
    public static final byte COMMENT1 = 1;
    public static final byte COMMENT2 = 2;
    public static final byte LITERAL1 = 3;
    public static final byte LITERAL2 = 4;
    public static final byte LABEL = 5;
    public static final byte KEYWORD1 = 6;
    public static final byte KEYWORD2 = 7;
    public static final byte KEYWORD3 = 8;
    public static final byte OPERATOR = 9;
    public static final byte INVALID = 10;
    public static final byte ERROR = 11;
    public static final byte WARNING = 12;
    public static final byte ID_COUNT = 32;
    /** Marks the end of a line's list. */
    public static final byte END = 127;

    public int length;
    public byte id;
    public Token next;

    public Token(int length, byte id) {
        this.length = length;
        this.id = id;
    }

    @Override
    public String toString() {
        return "[" + id + "," + length + "]";
    }
}
