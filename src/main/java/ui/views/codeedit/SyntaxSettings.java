/*
 * Holds the single shared set of editor settings, which getInstance builds lazily from
 * createDefault, and pushes theme colors and view toggles onto every open CodeView. getInstance
 * swaps in a new style schema, adds the note and default semantic styles, applies theme colors
 * unless isTclOrBatch holds, and then sets the completion, syntax-check and language-server
 * options. Each option setter stores the value, raises its changed flag and fires a property
 * change only when the value really differs. The byte constants are style ids in the schema used
 * for semantic highlighting.
 */
package ui.views.codeedit;

import com.jidesoft.editor.DefaultSettings;
import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.action.DefaultInputHandler;

import java.awt.Color;
import java.awt.Font;

import ui.listener.ViewListener;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.check.FileUtils3;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.views.editor.CodeView;

public class SyntaxSettings extends DefaultSettings implements EditorPreferences {

	public static final String MATCHING_WORD_HIGHLIGHT_COLOR = "MatchingWordHighlightColor";

	private static SyntaxSettings instance;
	/**
	 * createDefault sets a light yellow; applyThemeColors replaces it with the theme's breakpoint
	 * background.
	 */
	private Color highlightColor;

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public static void init() {
		getInstance();
	}

	public static SyntaxSettings getInstance() {
		// instance is assigned before the rest of the setup because applyThemeColors writes
		// through the static field and needs it non-null.
		if (instance == null) {
			instance = createDefault();
			instance.setStyles(EditorStyles.createSchema());
			SyntaxStyleSchema schema = instance.getStyles();
			addNoteStyle(schema);
			addDefaultStyles(schema);
			// Under isTclOrBatch the fixed colors from createDefault stay in place.
			if (!AppEnvironment.isTclOrBatch()) {
				applyThemeColors();
			}
			// Only the two completion calls change anything here. The other fields already start
			// at the values passed, so those calls fire no event and leave their changed flags
			// false; the cache path equals the field's initial value when the project directory
			// has not changed.
			instance.setOnTypeCompletion(true);
			instance.setOnDemandCompletion(true);
			instance.setSyntaxCheckingEnabled(true);
			instance.setLspEnabled(false);
			instance.setLspCacheSizeCheckEnabled(true);
			instance.setLspCache(FileUtils3.normalizePath(AppEnvironment.getProjectDir() + "sigasi-cache"));
		}
		return instance;
	}

	public static Font getEditorFont() {
		return ComponentUtils.getMonospacedFont();
	}

    public static byte NOTE_STYLE = 14;
    public static byte STYLE_5 = 5;
    public static byte STYLE_8 = 8;
    public static byte STYLE_15A = 15;
    public static byte STYLE_16A = 16;
    public static byte STYLE_17A = 17;
    public static byte STYLE_18A = 18;
    public static byte STYLE_19A = 19;
    public static byte STYLE_20A = 20;
    /**
     * The B ids repeat the A values, so for example CONSTANT and MODULE_PORT both resolve to style
     * 15 and share one schema entry.
     */
    public static byte STYLE_15B = 15;
    public static byte STYLE_16B = 16;
    public static byte STYLE_17B = 17;
    public static byte STYLE_18B = 18;
    public static byte STYLE_19B = 19;
    public static byte STYLE_20B = 20;

    /**
     * The token types of the semantic highlighting, by the kind of name the language server
     * reports: the VHDL kinds use the A group of style ids, the Verilog kinds the B group.
     */
    public static byte LABEL = STYLE_5;
    public static byte TYPE = STYLE_8;
    public static byte CONSTANT = STYLE_15A;
    public static byte ATTRIBUTE = STYLE_16A;
    public static byte SIGNAL = STYLE_17A;
    public static byte VARIABLE = STYLE_18A;
    public static byte PORT = STYLE_19A;
    public static byte SUBPROGRAM = STYLE_20A;
    public static byte MODULE_PORT = STYLE_15B;
    public static byte NET = STYLE_16B;
    public static byte MACRO = STYLE_17B;
    public static byte DISABLED_MACRO = STYLE_18B;
    public static byte PARAMETER = STYLE_19B;
    public static byte LOCALPARAM = STYLE_20B;

    /**
     * Styles of the name that the language previews of the font settings mark after a lead-in
     * word: the parameter of a Verilog defparam path, and the name of a VHDL signal declaration.
     */
    public static byte VERILOG_SPECIAL_LENGTH = PARAMETER;
    public static byte VHDL_SPECIAL_LENGTH = SIGNAL;

    /**
     * Adds style 14 for notes, built from the theme's note color, unless the schema is null or
     * already has it. Its stripe color tints note markers in CodeEditorDocument.
     */
    public static void addNoteStyle(SyntaxStyleSchema schema) {
        if (schema != null && schema.getStyle(NOTE_STYLE) == null) {
            Color color = ThemeColors.getNoteColor();
            SyntaxStyle2 style = new SyntaxStyle2(color, Color.BLACK, color);
            schema.addStyle(NOTE_STYLE, style);
        }
    }

	public static void addDefaultStyles(final SyntaxStyleSchema schema) {
		// Style 16 is the only one checked, so if it exists none of the styles are added. Only the
		// A group and ids 5 and 8 are added, all in black; the B group reuses the same ids.
		if (schema != null && schema.getStyle(STYLE_16A) == null) {
			schema.addStyle(STYLE_16A,new SyntaxStyle2(new Color(0, 0, 0),2));
			schema.addStyle(STYLE_5,new SyntaxStyle2(new Color(0, 0, 0),2));
			schema.addStyle(STYLE_15A,new SyntaxStyle2(new Color(0, 0, 0),2));
			schema.addStyle(STYLE_8, new SyntaxStyle2(new Color(0, 0, 0),2));
            schema.addStyle(STYLE_17A,new SyntaxStyle2(new Color(0, 0, 0),2));
            schema.addStyle(STYLE_18A,new SyntaxStyle2(new Color(0, 0, 0),2));
            schema.addStyle(STYLE_19A,new SyntaxStyle2(new Color(0, 0, 0),2));
            schema.addStyle(STYLE_20A,new SyntaxStyle2(new Color(0, 0, 0),2));
		}
	}

	public static SyntaxSettings createDefault() {
		// Builds fresh settings with fixed light-theme colors, a hidden caret set to blink, tab
		// size 4, electric scroll of 1, and a schema that has the note and default styles.
		// getInstance replaces that schema with a new one.
		SyntaxSettings settings = new SyntaxSettings();
		settings.setFont(getEditorFont());
		settings.setBlockCaret(false);
		settings.setCaretVisible(false);
		settings.setCaretBlinks(true);
		settings.setElectricScroll(1);

		SyntaxStyleSchema schema = EditorStyles.createSchema();
		addNoteStyle(schema);
		addDefaultStyles(schema);
		settings.setStyles(schema);
		settings.setCaretColor(Color.black);
		settings.setHighlightColor(new Color(240, 249, 156));
		settings.setSelectionColor(new Color(160, 179, 240));
		settings.setLineHighlightColor(new Color(255, 255, 215));
		settings.setLineHighlightVisible(true);
		settings.setBracketHighlightColor(new Color(152, 204, 255));
		settings.setBracketHighlightVisible(true);
		settings.setSpecialCharactersColor(new Color(197, 197, 197));
		settings.setSpecialCharactersVisible(false);
		settings.setPaintInvalid(false);
		settings.setTabSize(4);
		settings.setInputHandler(new DefaultInputHandler());

		return settings;
	}

	public static void applyThemeColors() {
		ColorScheme theme = ColorScheme.getInstance();
		// Requires instance to be non-null. It updates the shared settings first, then the
		// read-only visibility and editor of each open CodeView.
		instance.setLineHighlightColor(theme.getColor2(ColorKey.CODE_EDITOR_LINE_HIGHLIGHT));
		instance.setSelectionColor(theme.getColor2(ColorKey.CODE_EDITOR_SELECTION_BACKGROUND));
		instance.setCaretColor(theme.getColor2(ColorKey.CODE_EDITOR_CURSOR_COLOR));
		instance.setHighlightColor(theme.getColor2(ColorKey.CODE_EDITOR_BREAKPOINT_BACKGROUND));

		for (CodeView codeView : AppEnvironment.collectViewItems()) {
			codeView.updateReadOnlyVisibility();
			applyTheme(codeView.getEditor(), theme);
		}
	}

	/**
	 * Requires the instance to exist. Pushes the shared settings and view toggles onto every open
	 * CodeView, for example after the preferences dialog has changed them, and repaints it.
	 */
	public static void updateAllEditors() {
		ColorScheme theme = ColorScheme.getInstance();
		// Unlike applyThemeColors, this leaves the shared settings and read-only visibility
		// unchanged.
		for (CodeView codeView : AppEnvironment.collectViewItems()) {
			applyTheme(codeView.getEditor(), theme);
			codeView.getEditor().repaint();
		}
	}

	/**
	 * Sets the color scheme first, then the painter and highlight colors from it. The toggles and
	 * tab size come from the static ColorScheme getters, not from this settings object.
	 */
	public static void applyTheme(SourceEditor editor, ColorScheme theme) {
		editor.setColorScheme(theme);
		editor.getPainter().setForeground(theme.getColor2(ColorKey.CODE_EDITOR_FOREGROUND));
		editor.getPainter().setBackground(theme.getColor2(ColorKey.CODE_EDITOR_BACKGROUND));
		editor.setLineHighlightColor(theme.getColor2(ColorKey.CODE_EDITOR_LINE_HIGHLIGHT));
		editor.setSelectionColor(theme.getColor2(ColorKey.CODE_EDITOR_SELECTION_BACKGROUND));
		editor.setFindHighlightColor(theme.getColor2(ColorKey.CODE_EDITOR_FIND_HIGHLIGHT_BACKGROUND));
		editor.setSyntaxCheckingEnabled(ColorScheme.isSyntaxCheckingEnabled());
		editor.setWhitespaceVisible(ColorScheme.isWhitespaceVisible());
		editor.setIndentGuidesVisible(ColorScheme.isIndentGuidesVisible());
		editor.setLineNumberVisible(ColorScheme.isLineNumberVisible());
		editor.setTabSize(ColorScheme.getTabSize());
		editor.setFoldingEnabled(ColorScheme.isFoldingEnabled());
		editor.setMatchingWordHighlightEnabled(ColorScheme.isMatchingWordHighlightEnabled());
		editor.setMatchingWordHighlightColor(theme.getColor2(ColorKey.CODE_EDITOR_MATCHING_WORD_HIGHLIGHT_BACKGROUND));
		editor.setCaretColor(theme.getColor2(ColorKey.CODE_EDITOR_CURSOR_COLOR));
		// The active breakpoint is refreshed only when the editor belongs to a document component.
		if (editor.getParentDocumentComponent() != null) {
			editor.getParentDocumentComponent().refreshActiveBreakpoint();
		}
		editor.updateHints2();
	}

	@Override
	public boolean isOnTypeCompletion() {
		return onTypeCompletion;
	}

	@Override
	public boolean isOnTypeCompletionChanged() {
		return onTypeCompletionChanged;
	}

	@Override
	public void setOnTypeCompletion(boolean onTypeCompletion) {
		// All option setters follow this pattern: an equal value does nothing, while a new value
		// is stored, its changed flag set, and a change fired with the old and new values.
		boolean oldValue = this.onTypeCompletion;
		if (oldValue != onTypeCompletion) {
			this.onTypeCompletion = onTypeCompletion;
			this.onTypeCompletionChanged = true;
			firePropertyChange("onTypeCompletion", oldValue, onTypeCompletion);
		}
	}

	/**
	 * Starts false, so the setOnTypeCompletion(true) call in getInstance fires a change and sets
	 * the changed flag.
	 */
	private boolean onTypeCompletion;
	private boolean onTypeCompletionChanged;

	@Override
	public boolean isOnDemandCompletion() {
		return onDemandCompletion;
	}

	@Override
	public boolean isOnDemandCompletionChanged() {
		return onDemandCompletionChanged;
	}

	@Override
	public void setOnDemandCompletion(boolean onDemandCompletion) {
		boolean oldValue = this.onDemandCompletion;
		if (oldValue != onDemandCompletion) {
			this.onDemandCompletion = onDemandCompletion;
			this.onDemandCompletionChanged = true;
			firePropertyChange("onDemandCompletion", oldValue, onDemandCompletion);
		}
		this.onDemandCompletion = onDemandCompletion;
	}

	private boolean onDemandCompletion;
	private boolean onDemandCompletionChanged;

	@Override
	public boolean isSyntaxCheckingEnabled() {
		return syntaxCheckingEnabled;
	}

	public void setSyntaxCheckingEnabled(boolean syntaxCheckingEnabled) {
		boolean oldValue = this.syntaxCheckingEnabled;
		if (oldValue != syntaxCheckingEnabled) {
			this.syntaxCheckingEnabled = syntaxCheckingEnabled;
			this.syntaxCheckingChanged = true;

			firePropertyChange("syntaxCheckingEnabled", oldValue, this.syntaxCheckingEnabled);
		}
	}

	private boolean syntaxCheckingEnabled = true;
	private boolean syntaxCheckingChanged;

    @Override
    public boolean isLspEnabled() {
        return lspEnabled;
    }

    public void setLspEnabled(boolean lspEnabled) {
        boolean oldValue = this.lspEnabled;
        if (oldValue != lspEnabled) {
            this.lspEnabled = lspEnabled;
            this.lspEnabledChanged = true;

            firePropertyChange(LSP_ENABLED, oldValue, this.lspEnabled);
        }
    }

    private boolean lspEnabled = false;
    private boolean lspEnabledChanged;
    
    @Override
    public boolean isLspCacheSizeCheckEnabled() {
        return lspCacheSizeCheckEnabled;
    }

    public void setLspCacheSizeCheckEnabled(boolean lspCacheSizeCheckEnabled) {
        boolean oldValue = this.lspCacheSizeCheckEnabled;
        if (oldValue != lspCacheSizeCheckEnabled) {
            this.lspCacheSizeCheckEnabled = lspCacheSizeCheckEnabled;
            lspCacheSizeCheckChanged = true;
            firePropertyChange(LSP_CACHE_SIZE_CHECK_ENABLED, oldValue, this.lspCacheSizeCheckEnabled);
        }
    }

    private boolean lspCacheSizeCheckEnabled = true;
    private boolean lspCacheSizeCheckChanged;

    @Override
    public String getLspCache() {
        return lspCache;
    }

    public void setLspCache(String lspCache) {
        String oldValue = this.lspCache;

        if (oldValue == null && lspCache == null) {
            return;
        }
        // Null-safe comparison: when both are null the method has already returned. Old "a" with
        // new null, or old null with new "a", counts as a change; equal strings do not.
        if ((oldValue != null && !oldValue.equals(lspCache)) || (lspCache != null && !lspCache.equals(oldValue))) {
            this.lspCache = lspCache;
            this.lspCacheChanged = true;

            firePropertyChange(LSP_CACHE, oldValue, this.lspCache);
        }
    }

    private String lspCache = FileUtils3.normalizePath(AppEnvironment.getProjectDir() + "sigasi-cache");
    private boolean lspCacheChanged;


	@Override
	public ViewListener getLanguageDelegate() {
		return languageDelegate;
	}

	public void setLanguageDelegate(ViewListener languageDelegate) {
		ViewListener oldValue = this.languageDelegate;
		// The delegate is compared by identity, so an equal but distinct object still counts as a
		// change.
		if (oldValue != languageDelegate) {
			this.languageDelegate = languageDelegate;
			this.languageDelegateChanged = true;

			firePropertyChange(LANGUAGE_DELEGATE, oldValue, this.languageDelegate);
		}
	}

	private ViewListener languageDelegate;
	private boolean languageDelegateChanged;

}
