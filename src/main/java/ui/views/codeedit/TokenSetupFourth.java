package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.Token;

/**
 * Token marker for the trigger state machine language of the logic analyzer, the language it
 * registers: states, branches, counters and flags, with '#' comments.
 */
public class TokenSetupFourth extends TokenMarkerBase {

    private static KeywordMap tsmKeywords;

    static {
        LanguageSpecManager.getInstance().registerLanguageSpec(
            new LanguageSpec("TSM", "tsm", new TokenSetupFourth(), "_$", "#"));
    }

    public TokenSetupFourth() {
        super(null, getTsmKeywords(), "#", false);
    }

    /** The keywords of the trigger state machine language, keyed without regard to case. */
    public static synchronized KeywordMap getTsmKeywords() {
        if (tsmKeywords == null) {
            tsmKeywords = new KeywordMap(true);
            for (String k : new String[] { "state", "goto", "if", "elseif", "else", "endif", "trigger" }) {
                tsmKeywords.add(k, Token.KEYWORD1);
            }
            for (String k : new String[] { "increment_counter", "reset_counter", "set_flag", "clear_flag" }) {
                tsmKeywords.add(k, Token.KEYWORD2);
            }
            for (String k : new String[] { "and", "or", "not" }) {
                tsmKeywords.add(k, Token.OPERATOR);
            }
        }
        return tsmKeywords;
    }

    @Override
    protected boolean isWordChar(char c) {
        return super.isWordChar(c) || c == '$';
    }
}
