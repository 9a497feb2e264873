package ui.views.codeedit.editor;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.tokenmarker.Token;

import ui.views.codeedit.TokenMarkerBase;

/**
 * Token marker for the expressions of IP parameters and bus interfaces: the functions an
 * expression may call, the boolean constants and the operators spelled as words.
 */
public class ExpressionTokenMarker extends TokenMarkerBase {

    private static KeywordMap expressionKeywords;

    public ExpressionTokenMarker() {
        super(null, getExpressionKeywords(), null, false);
    }

    /** The words of the expression language; case matters. */
    public static synchronized KeywordMap getExpressionKeywords() {
        if (expressionKeywords == null) {
            expressionKeywords = new KeywordMap(false);
            for (String k : new String[] { "abs", "ceil", "floor", "log", "pow", "round", "max", "min", "concat",
                "contains", "id", "decode", "string", "number", "count", "substring", "not" }) {
                expressionKeywords.add(k, Token.KEYWORD1);
            }
            for (String k : new String[] { "true", "false" }) {
                expressionKeywords.add(k, Token.LITERAL2);
            }
            for (String k : new String[] { "and", "or", "div", "mod" }) {
                expressionKeywords.add(k, Token.OPERATOR);
            }
        }
        return expressionKeywords;
    }
}
