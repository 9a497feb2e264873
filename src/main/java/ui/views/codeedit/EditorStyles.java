package ui.views.codeedit;

import com.jidesoft.editor.SyntaxStyle;
import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.Token;

import java.awt.Color;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.HashMap;

/**
 * The syntax styles of the program's editors: the default schema, the names shown for its styles
 * in the settings pages, and copies of schemas that pages edit without touching the ones in use.
 * Style ids are the token kinds of {@link Token}, plus the note style of the syntax check.
 */
public final class EditorStyles {

    /**
     * The groups of styles that have a settings page of their own.
     */
    public enum SchemeType {
        Generic, SyntaxCheck, Tcl, Verilog, VHDL, XDC, TSM
    }

    /**
     * The languages whose default schema can be asked for.
     */
    public enum Language {
        Generic, Tcl, Verilog, VHDL, XDC, TSM
    }

    /** Text styles, by id, with the names the settings pages show. */
    private static final LinkedHashMap<Integer, String> TEXT_STYLES = new LinkedHashMap<Integer, String>();
    /** Styles of the syntax check markers. */
    private static final LinkedHashMap<Integer, String> CHECK_STYLES = new LinkedHashMap<Integer, String>();

    static {
        TEXT_STYLES.put((int) Token.NULL, "Default Text");
        TEXT_STYLES.put((int) Token.COMMENT1, "Block Comment");
        TEXT_STYLES.put((int) Token.COMMENT2, "Line Comment");
        TEXT_STYLES.put((int) Token.LITERAL1, "String");
        TEXT_STYLES.put((int) Token.LITERAL2, "Constant");
        TEXT_STYLES.put((int) Token.LABEL, "Label");
        TEXT_STYLES.put((int) Token.KEYWORD1, "Keyword");
        TEXT_STYLES.put((int) Token.KEYWORD2, "Library");
        TEXT_STYLES.put((int) Token.KEYWORD3, "Type");
        TEXT_STYLES.put((int) Token.OPERATOR, "Operator");
        TEXT_STYLES.put((int) Token.INVALID, "Invalid");

        CHECK_STYLES.put((int) Token.ERROR, "Error");
        CHECK_STYLES.put((int) Token.WARNING, "Warning");
        CHECK_STYLES.put((int) SyntaxSettings.NOTE_STYLE, "Note");
    }

    private EditorStyles() {
    }

    /**
     * The default schema: text styles for every token kind and the marker styles of the syntax
     * check.
     */
    public static SyntaxStyleSchema createSchema() {
        SyntaxStyleSchema schema = new SyntaxStyleSchema();
        schema.addStyle(Token.NULL, new SyntaxStyle2(Color.BLACK, Font.PLAIN));
        schema.addStyle(Token.COMMENT1, new SyntaxStyle2(new Color(0x3F, 0x7F, 0x5F), Font.ITALIC));
        schema.addStyle(Token.COMMENT2, new SyntaxStyle2(new Color(0x3F, 0x7F, 0x5F), Font.ITALIC));
        schema.addStyle(Token.LITERAL1, new SyntaxStyle2(new Color(0xA3, 0x15, 0x15), Font.PLAIN));
        schema.addStyle(Token.LITERAL2, new SyntaxStyle2(new Color(0x80, 0x00, 0x80), Font.PLAIN));
        schema.addStyle(Token.LABEL, new SyntaxStyle2(new Color(0x80, 0x40, 0x00), Font.PLAIN));
        schema.addStyle(Token.KEYWORD1, new SyntaxStyle2(new Color(0x00, 0x00, 0xC0), Font.BOLD));
        schema.addStyle(Token.KEYWORD2, new SyntaxStyle2(new Color(0x00, 0x66, 0x99), Font.PLAIN));
        schema.addStyle(Token.KEYWORD3, new SyntaxStyle2(new Color(0x00, 0x80, 0x80), Font.PLAIN));
        schema.addStyle(Token.OPERATOR, new SyntaxStyle2(Color.BLACK, Font.PLAIN));
        schema.addStyle(Token.INVALID, new SyntaxStyle2(Color.RED, Font.PLAIN));
        schema.addStyle(Token.ERROR, new SyntaxStyle2(Color.RED, Color.BLACK, Color.RED));
        schema.addStyle(Token.WARNING, new SyntaxStyle2(new Color(0xE0, 0xA0, 0x00), Color.BLACK, new Color(0xE0, 0xA0, 0x00)));
        return schema;
    }

    /**
     * The default schema of a language; all languages start from the same styles.
     */
    public static SyntaxStyleSchema getSchema(Language language) {
        return createSchema();
    }

    /**
     * A copy of the schema whose styles can be changed without changing the original's.
     */
    public static SyntaxStyleSchema copy(SyntaxStyleSchema schema) {
        SyntaxStyleSchema copy = new SyntaxStyleSchema();
        if (schema == null) {
            return copy;
        }
        for (int id = 0; id < Token.ID_COUNT; id++) {
            SyntaxStyle style = schema.getStyle(id);
            if (style != null) {
                copy.addStyle(id, copyStyle(style));
            }
        }
        return copy;
    }

    public static SyntaxStyleSchema copySchema(SyntaxStyleSchema schema) {
        return copy(schema);
    }

    /**
     * A copy of the schema for an editor of the settings pages.
     */
    public static SyntaxStyleSchema convertSchema(SyntaxStyleSchema schema) {
        return copy(schema);
    }

    /**
     * A copy of an editor's schema to change and set back on it.
     */
    public static SyntaxStyleSchema toSchema(SyntaxStyleSchema schema) {
        return copy(schema);
    }

    private static SyntaxStyle copyStyle(SyntaxStyle style) {
        SyntaxStyle2 copy = new SyntaxStyle2(style.getForeground(), style.getFontStyle());
        copy.setBackground(style.getBackground());
        copy.setEffect(style.getEffect());
        copy.setEffectColor(style.getEffectColor());
        copy.setStripeColor(style.getStripeColor());
        return copy;
    }

    /**
     * The ids of the styles a page edits, with their names.
     */
    public static HashMap<Integer, String> getStyleIdNames(SchemeType type) {
        return new LinkedHashMap<Integer, String>(type == SchemeType.SyntaxCheck ? CHECK_STYLES : TEXT_STYLES);
    }

    /**
     * The names of the styles a page edits, in the order of their ids.
     */
    public static String[] getStyleNames(SchemeType type) {
        return getStyleIdNames(type).values().toArray(new String[0]);
    }

    /**
     * The names of the syntax check styles that mark text instead of colouring it.
     */
    public static String[] getMatchNames() {
        return CHECK_STYLES.values().toArray(new String[0]);
    }

    /**
     * What each text style colours, by style id.
     */
    public static HashMap<Integer, String> getStyleDescriptions() {
        HashMap<Integer, String> descriptions = new LinkedHashMap<Integer, String>();
        for (Integer id : TEXT_STYLES.keySet()) {
            descriptions.put(id, TEXT_STYLES.get(id) + " text");
        }
        return descriptions;
    }
}
