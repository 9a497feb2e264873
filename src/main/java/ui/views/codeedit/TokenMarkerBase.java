package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.Token;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.io.File;

import javax.swing.text.Segment;

/**
 * Token marker for word-based languages: line comments, block comments, string literals and the
 * words of a keyword map. Built without a keyword map it marks VHDL, the language it registers.
 * <p>
 * Each word found is offered first to {@link #tryMarkTokens}, which markers backed by a language
 * server use to take their token kinds from the server, then to {@link #checkWord}, which may emit
 * tokens of its own; words neither of them handles are looked up in the keyword map.
 */
public class TokenMarkerBase extends TokenMarker {

    private static KeywordMap vhdlKeywords;

    static {
        LanguageSpecManager.getInstance().registerLanguageSpec(
            new LanguageSpec("VHDL", "vhd:vhdl:vho", new TokenMarkerBase(), "_", "--"));
    }

    /** Array index where the next token not yet emitted begins. */
    protected int tokenStart;
    /** Array index where the word being scanned begins; never before {@link #tokenStart}. */
    protected int wordStart;

    /** The file the marked text comes from; null for text of no file. */
    protected File m_file;

    private final KeywordMap keywords;
    private int lineOffset;
    private final String lineComment;
    private final boolean blockComments;

    public TokenMarkerBase() {
        this(null);
    }

    public TokenMarkerBase(File file) {
        this(file, getVhdlKeywords(), "--", false);
    }

    /**
     * @param file          the file the text comes from
     * @param keywords      the keywords of the language
     * @param lineComment   what starts a comment that runs to the end of the line
     * @param blockComments whether the language has C style block comments
     */
    protected TokenMarkerBase(File file, KeywordMap keywords, String lineComment, boolean blockComments) {
        this.m_file = file;
        this.keywords = keywords;
        this.lineComment = lineComment;
        this.blockComments = blockComments;
    }

    /** The keywords of VHDL, keyed without regard to case. */
    public static synchronized KeywordMap getVhdlKeywords() {
        if (vhdlKeywords == null) {
            vhdlKeywords = new KeywordMap(true);
            for (String k : new String[] { "abs", "access", "after", "alias", "all", "and", "architecture", "array",
                "assert", "attribute", "begin", "block", "body", "buffer", "bus", "case", "component", "configuration",
                "constant", "disconnect", "downto", "else", "elsif", "end", "entity", "exit", "file", "for",
                "function", "generate", "generic", "group", "guarded", "if", "impure", "in", "inertial", "inout", "is",
                "label", "library", "linkage", "literal", "loop", "map", "mod", "nand", "new", "next", "nor", "not",
                "of", "on", "open", "or", "others", "out", "package", "port", "postponed", "procedure", "process",
                "pure", "range", "record", "register", "reject", "rem", "report", "return", "rol", "ror", "select",
                "severity", "shared", "signal", "sla", "sll", "sra", "srl", "subtype", "then", "to", "transport",
                "type", "unaffected", "units", "until", "use", "variable", "wait", "when", "while", "with", "xnor",
                "xor" }) {
                vhdlKeywords.add(k, Token.KEYWORD1);
            }
            for (String k : new String[] { "ieee", "std", "std_logic_1164", "numeric_std", "std_logic_arith",
                "std_logic_unsigned", "std_logic_signed", "textio", "math_real" }) {
                vhdlKeywords.add(k, Token.KEYWORD2);
            }
            for (String k : new String[] { "bit", "bit_vector", "boolean", "boolean_vector", "character", "integer",
                "natural", "positive", "real", "signed", "std_logic", "std_logic_vector", "std_ulogic",
                "std_ulogic_vector", "string", "time", "unsigned" }) {
                vhdlKeywords.add(k, Token.KEYWORD3);
            }
            for (String k : new String[] { "true", "false", "null" }) {
                vhdlKeywords.add(k, Token.LITERAL2);
            }
        }
        return vhdlKeywords;
    }

    protected KeywordMap getKeywordMap() {
        return keywords;
    }

    @Override
    protected byte markTokensImpl(byte token, Segment line, int lineIndex) {
        char[] array = line.array;
        int offset = line.offset;
        int end = offset + line.count;
        lineOffset = offset;
        tokenStart = offset;
        wordStart = offset;
        int tokenIndex = 0;

        int i = offset;
        while (i < end) {
            char c = array[i];
            if (token == Token.COMMENT1) {
                // inside a block comment
                if (c == '*' && i + 1 < end && array[i + 1] == '/') {
                    i += 2;
                    addToken(i - tokenStart, Token.COMMENT1);
                    tokenStart = i;
                    wordStart = i;
                    token = Token.NULL;
                } else {
                    i++;
                }
                continue;
            }
            if (token == Token.LITERAL1) {
                // inside a string
                if (c == '\\' && i + 1 < end) {
                    i += 2;
                    continue;
                }
                i++;
                if (c == '"') {
                    addToken(i - tokenStart, Token.LITERAL1);
                    tokenStart = i;
                    wordStart = i;
                    token = Token.NULL;
                }
                continue;
            }
            if (isWordChar(c)) {
                i++;
                continue;
            }
            // a word ends before c
            if (wordStart < i) {
                markWord(line, lineIndex, i, tokenIndex++);
            }
            if (lineComment != null && startsWith(array, i, end, lineComment)) {
                flushPlain(i);
                addToken(end - i, Token.COMMENT2);
                tokenStart = end;
                wordStart = end;
                return Token.NULL;
            }
            if (blockComments && c == '/' && i + 1 < end && array[i + 1] == '*') {
                flushPlain(i);
                token = Token.COMMENT1;
                i += 2;
                continue;
            }
            if (c == '"') {
                flushPlain(i);
                token = Token.LITERAL1;
                i++;
                continue;
            }
            i++;
            wordStart = i;
        }
        if (token == Token.NULL && wordStart < end) {
            markWord(line, lineIndex, end, tokenIndex);
        }
        if (tokenStart < end) {
            addToken(end - tokenStart, token == Token.LITERAL1 ? Token.INVALID : token);
        }
        // an unclosed string ends at the end of its line; a block comment goes on
        return token == Token.COMMENT1 ? Token.COMMENT1 : Token.NULL;
    }

    private void markWord(Segment line, int lineIndex, int wordEnd, int tokenIndex) {
        Segment word = new Segment(line.array, wordStart, wordEnd - wordStart);
        int start = wordStart;
        if (tryMarkTokens(word, wordStart, lineIndex, tokenIndex)) {
            return;
        }
        byte id = getWordType(word, wordStart - line.offset);
        if (checkWord(word, id, start, wordEnd - 1)) {
            return;
        }
        if (id != Token.NULL) {
            flushPlain(start);
            addToken(wordEnd - start, id);
            tokenStart = wordEnd;
        }
        wordStart = wordEnd;
    }

    /**
     * Emits the word as one token of the kind, after the plain text before it.
     */
    protected void emitWord(Segment word, byte id) {
        flushPlain(word.offset);
        addToken(word.count, id);
        tokenStart = word.offset + word.count;
        wordStart = tokenStart;
    }

    private void flushPlain(int upTo) {
        if (upTo > tokenStart) {
            addToken(upTo - tokenStart, Token.NULL);
            tokenStart = upTo;
        }
    }

    private static boolean startsWith(char[] array, int i, int end, String prefix) {
        if (i + prefix.length() > end) {
            return false;
        }
        for (int k = 0; k < prefix.length(); k++) {
            if (array[i + k] != prefix.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    protected boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * The kind of a word: its keyword kind, or {@link Token#NULL} for plain text.
     *
     * @param pos the word's position in its line
     */
    protected byte getWordType(Segment word, int pos) {
        return keywords != null ? keywords.lookup(word, word.offset, word.count) : Token.NULL;
    }

    /**
     * Lets a subclass emit the tokens of a word itself; true when it did. Indices are array
     * positions of the word's first and last character.
     */
    protected boolean checkWord(Segment word, int keyword, int startIndex, int endIndex) {
        return false;
    }

    /** Whether a language server can be asked for the token kinds. */
    protected boolean hasServer() {
        return false;
    }

    /**
     * Marks the word through {@link #markTokens(Segment, int, int, int)} when a server can be
     * asked; true when the word was handled that way.
     */
    protected boolean tryMarkTokens(Segment seg, int offset, int lineIndex, int tokenIndex) {
        return hasServer() && markTokens(seg, offset, lineIndex, tokenIndex);
    }

    /**
     * Emits the word with the kind {@link #getToken} gives for its position; false when there is
     * none.
     */
    protected boolean markTokens(Segment seg, int offset, int lineIndex, int tokenIndex) {
        Token token = getToken(m_file, lineIndex, offset - lineOffset);
        if (token == null || token.id == Token.NULL) {
            return false;
        }
        emitWord(seg, token.id);
        return true;
    }

    /** The token a server reports at the column of the line; null for none. */
    protected Token requestToken(File file, int lineIndex, int startChar) {
        return null;
    }

    /** The token at the column of the line. */
    protected Token getToken(File file, int lineIndex, int column) {
        return requestToken(file, lineIndex, column);
    }

    /**
     * Lets a subclass collect the segment's tokens instead of marking them; true when it did.
     */
    protected boolean processSegment(Segment segment, int lineIndex, int tokenId, int keywordSetIndex) {
        return false;
    }
}
