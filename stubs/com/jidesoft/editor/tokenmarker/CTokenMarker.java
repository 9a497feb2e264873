// Stand-in for the vendor's C token marker: a small working replacement on Swing.
package com.jidesoft.editor.tokenmarker;

import javax.swing.text.Segment;

import com.jidesoft.editor.KeywordMap;

/**
 * Marks C-like text: line and block comments, string and character literals, preprocessor
 * lines, and the words of a keyword map.
 */
public class CTokenMarker extends TokenMarker {

    private static KeywordMap cKeywords;

    private final KeywordMap keywords;
    private int lastOffset;
    private int lastKeyword;

    private final boolean cpp;

    public CTokenMarker() {
        this(true, getKeywords());
    }

    /**
     * @param cpp whether preprocessor lines (starting with '#') are marked
     * @param keywords the keywords to mark
     */
    public CTokenMarker(boolean cpp, KeywordMap keywords) {
        this.cpp = cpp;
        this.keywords = keywords;
    }

    /** The keywords of C. */
    public static synchronized KeywordMap getKeywords() {
        if (cKeywords == null) {
            cKeywords = new KeywordMap(false);
            for (String k : new String[] {"auto", "break", "case", "const", "continue", "default", "do", "else", "enum",
                "extern", "for", "goto", "if", "register", "return", "sizeof", "static", "struct", "switch", "typedef",
                "union", "volatile", "while"}) {
                cKeywords.add(k, Token.KEYWORD1);
            }
            for (String k : new String[] {"char", "double", "float", "int", "long", "short", "signed", "unsigned", "void"}) {
                cKeywords.add(k, Token.KEYWORD3);
            }
            cKeywords.add("NULL", Token.LITERAL2);
            cKeywords.add("true", Token.LITERAL2);
            cKeywords.add("false", Token.LITERAL2);
        }
        return cKeywords;
    }

    @Override
    protected byte markTokensImpl(byte token, Segment line, int lineIndex) {
        char[] array = line.array;
        int offset = line.offset;
        int end = offset + line.count;
        lastOffset = offset;
        lastKeyword = offset;
        boolean backslash = false;
        int i = offset;
        if (token == Token.NULL && cpp) {
            int first = offset;
            while (first < end && Character.isWhitespace(array[first])) {
                first++;
            }
            if (first < end && array[first] == '#') {
                addToken(line.count, Token.KEYWORD2);
                return Token.NULL;
            }
        }
        for (; i < end; i++) {
            char c = array[i];
            if (c == '\\') {
                backslash = !backslash;
                continue;
            }
            switch (token) {
                case Token.NULL:
                    if (c == '"' && !backslash) {
                        doKeyword(line, i);
                        addToken(i - lastOffset, token);
                        token = Token.LITERAL1;
                        lastOffset = lastKeyword = i;
                    }
                    else if (c == '\'' && !backslash) {
                        doKeyword(line, i);
                        addToken(i - lastOffset, token);
                        token = Token.LITERAL2;
                        lastOffset = lastKeyword = i;
                    }
                    else if (c == '/' && i + 1 < end && array[i + 1] == '/' && !backslash) {
                        doKeyword(line, i);
                        addToken(i - lastOffset, token);
                        addToken(end - i, Token.COMMENT1);
                        lastOffset = lastKeyword = end;
                        return Token.NULL;
                    }
                    else if (c == '/' && i + 1 < end && array[i + 1] == '*' && !backslash) {
                        doKeyword(line, i);
                        addToken(i - lastOffset, token);
                        token = Token.COMMENT1;
                        lastOffset = lastKeyword = i;
                        i++;
                    }
                    else if (!Character.isLetterOrDigit(c) && c != '_') {
                        doKeyword(line, i);
                    }
                    break;
                case Token.COMMENT1:
                    if (c == '*' && i + 1 < end && array[i + 1] == '/') {
                        i++;
                        addToken(i + 1 - lastOffset, token);
                        token = Token.NULL;
                        lastOffset = lastKeyword = i + 1;
                    }
                    break;
                case Token.LITERAL1:
                    if (c == '"' && !backslash) {
                        addToken(i + 1 - lastOffset, token);
                        token = Token.NULL;
                        lastOffset = lastKeyword = i + 1;
                    }
                    break;
                case Token.LITERAL2:
                    if (c == '\'' && !backslash) {
                        addToken(i + 1 - lastOffset, Token.LITERAL1);
                        token = Token.NULL;
                        lastOffset = lastKeyword = i + 1;
                    }
                    break;
                default:
                    break;
            }
            backslash = false;
        }
        if (token == Token.NULL) {
            doKeyword(line, end);
        }
        addToken(end - lastOffset, token == Token.LITERAL2 ? Token.LITERAL1 : token);
        return token == Token.COMMENT1 ? Token.COMMENT1 : Token.NULL;
    }

    private void doKeyword(Segment line, int i) {
        int len = i - lastKeyword;
        if (len > 0 && keywords != null) {
            byte id = keywords.lookup(line, lastKeyword, len);
            if (id != Token.NULL) {
                if (lastKeyword != lastOffset) {
                    addToken(lastKeyword - lastOffset, Token.NULL);
                }
                addToken(len, id);
                lastOffset = i;
            }
        }
        lastKeyword = i + 1;
    }
}
