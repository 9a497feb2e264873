/*
 * Marks up Tcl scripts: a shared, lazily built keyword map of Tcl commands feeds the base token
 * marker, with '#' as the comment start. Loading the class registers a Tcl language spec that uses
 * an instance of this marker.
 */
package ui.views.editor.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.Token;

import ui.views.codeedit.TokenMarkerBase;

/**
 * Token marker for Tcl scripts, the language it registers: the Tcl commands, '#' comments and
 * string literals.
 */
public class TclTokenMarker extends TokenMarkerBase {

    private static KeywordMap tclKeywords;

    static {
        // The registration runs once, when the class is loaded, so any code that touches this
        // class makes the Tcl spec available.
        LanguageSpecManager.getInstance().registerLanguageSpec(
            new LanguageSpec("Tcl", "tcl", new TclTokenMarker(), "_:", "#"));
    }

    public TclTokenMarker() {
        super(null, getTclKeywords(), "#", false);
    }

    /** The commands of Tcl; case matters. */
    public static synchronized KeywordMap getTclKeywords() {
        // The map is built once under the class lock, and every marker then shares that same map.
        if (tclKeywords == null) {
            tclKeywords = new KeywordMap(false);
            for (String k : new String[] { "after", "append", "array", "break", "catch", "concat", "continue",
                "dict", "else", "elseif", "error", "eval", "exec", "exit", "expr", "for", "foreach", "format",
                "global", "if", "incr", "info", "join", "lappend", "lindex", "linsert", "list", "llength", "lrange",
                "lreplace", "lsearch", "lsort", "namespace", "proc", "puts", "regexp", "regsub", "rename",
                "return", "set", "source", "split", "string", "switch", "unset", "upvar", "variable", "while" }) {
                tclKeywords.add(k, Token.KEYWORD1);
            }
        }
        return tclKeywords;
    }

    @Override
    protected boolean isWordChar(char c) {
        // Treating ':' as part of a word keeps a namespace-qualified name such as ::set whole, so
        // it is not split and is not marked as a keyword.
        return super.isWordChar(c) || c == ':';
    }
}
