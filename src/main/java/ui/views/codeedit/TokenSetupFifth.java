/*
 * Marks SystemVerilog text. The static block registers a language spec for .sv and .svh files with
 * one shared marker, and each instance gives the base scanner the case-sensitive keyword map, '//'
 * line comments and block comments. During a scan the base class offers every word to
 * tryMarkTokens, which asks getTokenId for a kind and emits the word at once when one comes back.
 * Words left at NULL fall through to the base path and reach checkWord.
 */
package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.Token;

import java.io.File;

import javax.swing.text.Segment;

/**
 * Token marker for SystemVerilog, the language it registers. Each word's kind comes from
 * {@link #getTokenId}, which markers backed by a language server override; words it gives no kind
 * are passed on to {@link #checkWord}.
 */
public class TokenSetupFifth extends TokenMarkerBase {

    /**
     * Built on the first call to getSystemVerilogKeywords and then shared by every marker of this
     * class.
     */
    private static KeywordMap systemVerilogKeywords;

    static {
        // Runs once, when the class loads; the registered marker is built with no file, so it
        // marks text of no file.
        LanguageSpecManager.getInstance().registerLanguageSpec(
            new LanguageSpec("SystemVerilog", "sv:svh", new TokenSetupFifth(), "_$", "//", "/*", "*/"));
    }

    public TokenSetupFifth() {
        this(null);
    }

    public TokenSetupFifth(File file) {
        super(file, getSystemVerilogKeywords(), "//", true);
    }

    /** The keywords of SystemVerilog; case matters. */
    public static synchronized KeywordMap getSystemVerilogKeywords() {
        // The method is synchronized so that two first callers cannot each build a map.
        if (systemVerilogKeywords == null) {
            systemVerilogKeywords = new KeywordMap(false);
            for (String k : new String[] { "always", "always_comb", "always_ff", "always_latch", "assert", "assign",
                "assume", "automatic", "begin", "case", "casex", "casez", "class", "constraint", "cover", "default",
                "disable", "do", "else", "end", "endcase", "endclass", "endfunction", "endgenerate", "endinterface",
                "endmodule", "endpackage", "endprogram", "endproperty", "endtask", "enum", "export", "extends",
                "final", "for", "foreach", "forever", "fork", "function", "generate", "genvar", "if", "import",
                "initial", "inout", "input", "interface", "join", "join_any", "join_none", "localparam", "modport",
                "module", "negedge", "new", "output", "package", "parameter", "posedge", "program", "property",
                "rand", "randc", "repeat", "return", "static", "struct", "task", "this", "typedef", "union",
                "unique", "virtual", "wait", "while" }) {
                systemVerilogKeywords.add(k, Token.KEYWORD1);
            }
            for (String k : new String[] { "bit", "byte", "int", "integer", "logic", "longint", "real", "reg",
                "shortint", "signed", "string", "time", "unsigned", "void", "wire", "tri", "supply0", "supply1" }) {
                systemVerilogKeywords.add(k, Token.KEYWORD3);
            }
            systemVerilogKeywords.add("null", Token.LITERAL2);
        }
        return systemVerilogKeywords;
    }

    @Override
    protected boolean isWordChar(char c) {
        // '$' counts as part of a word, so a name such as $display is looked up whole rather than
        // split at the sign.
        return super.isWordChar(c) || c == '$';
    }

    @Override
    protected boolean tryMarkTokens(Segment seg, int offset, int lineIndex, int tokenIndex) {
        // Unlike the base version there is no hasServer check: the kind always comes from
        // getTokenId, so keyword words are emitted here, before checkWord is reached.
        byte id = getTokenId(seg, offset, lineIndex);
        if (id == Token.NULL) {
            // false hands the word back to markWord, which looks it up again with getWordType and
            // then offers it to checkWord.
            return false;
        }
        // emitWord first emits the plain text before the word, then moves tokenStart and wordStart
        // past the word.
        emitWord(seg, id);
        return true;
    }

    /**
     * The kind of the word at the array offset: its keyword kind, or {@link Token#NULL}.
     */
    protected byte getTokenId(Segment seg, int offset, int lineIndex) {
        // Subtracting seg.offset turns the array offset into a distance from the segment's start
        // before the keyword lookup.
        return getWordType(seg, offset - seg.offset);
    }
}
