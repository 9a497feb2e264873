/*
 * Builds the text editor page of the options dialog: four tabs (general switches, font and syntax
 * styles, editor colors, code completion) below a row that picks an external editor. Controls are
 * filled from the global ColorScheme and SyntaxSettings when they are built. apply() writes them
 * back, copies the themes page's working color settings into the global scheme, then refreshes the
 * application's windows. Color boxes write into that working copy as soon as they change, while
 * style, font and the other values stay in the controls until apply(). A shared ChangeHandler
 * compares edited and stored font and styles to toggle APPLY, and CustomEditorDialog fills
 * customEditorPath and the arguments pane.
 */
package ui.dlg.strategy;

import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.editor.SyntaxStyle;
import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.settings.FontPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.PlanAhead;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.base.StyleListPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJXButton;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.views.codeedit.EditorStyles;
import ui.views.codeedit.SyntaxSettings;
import ui.views.codeedit.TabOptionsPanel;
import ui.views.editor.CodeView;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Text editor options dialog page.
 */
public class TextEditorOptionsPage extends DialogPage {
	/** Color key for code editor background. */
	public static final ColorKey CODE_EDITOR_BACKGROUND_KEY = ColorKey.CODE_EDITOR_BACKGROUND;

	/** Color key for code editor foreground. */
	public static final ColorKey CODE_EDITOR_FOREGROUND_KEY = ColorKey.CODE_EDITOR_FOREGROUND;

	/** Color key for code editor find highlight background. */
	public static final ColorKey FIND_HIGHLIGHT_BACKGROUND_KEY = ColorKey.CODE_EDITOR_FIND_HIGHLIGHT_BACKGROUND;

	/** Color key for code editor selection background. */
	public static final ColorKey SELECTION_BACKGROUND_KEY = ColorKey.CODE_EDITOR_SELECTION_BACKGROUND;

	/** Color key for highlighting the current line in the code editor. */
	public static final ColorKey LINE_HIGHLIGHT_KEY = ColorKey.CODE_EDITOR_LINE_HIGHLIGHT;

	/** Highlight color for matching words. */
	public static final ColorKey MATCHING_WORD_HIGHLIGHT_KEY = ColorKey.CODE_EDITOR_MATCHING_WORD_HIGHLIGHT_BACKGROUND;

	/** Constant for the code editor options "General" tab. */
	public static final String GENERAL_TAB_TITLE = "General";

	/** Constant for the code editor options "Font and Styles" tab. */
	public static final String FONT_TAB_TITLE = "Font and Styles";

	/** Constant for the code editor options "Colors" tab. */
	public static final String COLORS_TAB_TITLE = "Colors";

	/** Constant for the code editor options "Code Completion" tab. */
	public static final String COMPLETION_TAB_TITLE = "Code Completion";

	/**
	 * Supplies the themes page whose color settings this page edits, and the parent window for
	 * CustomEditorDialog. createColorsPanel dereferences it, so it must be set before
	 * initComponents runs.
	 */
	private OptionsDialog owner;

	/** Font families left out of the font family list. */
	private final static List<String> EXCLUDED_FONT_FAMILIES = Arrays.asList("Console", "Cursor", "cursor", "Dingbats", "DingBats", "Ellinia CLM", "Hershey", "URW Chancery L",
			"Lohit Bengali", "Lohit Gujarati", "Lohit Hindi", "Lohit Punjabi", "Lohit Tamil", "Raavi", "MV Boli", "Standard Symbols L", "Caladings CLM", "Miriam CLM", "OpenSymbol",
			"Standard Symbols L", "Yehuda CLM");

	/** Name of this settings page, intended for user display. */
	public static final String TEXT_EDITOR_TITLE = "Text Editor";

	/**
	 * A single listener shared by every style list and font panel control. wrapStyleListSelection
	 * switches it off while the style list's own selection listener runs.
	 */
	private ChangeHandler changeHandler = new ChangeHandler();
	/**
	 * Both stay null until createStylePanel runs; reloadFontAndStyles checks both before touching
	 * them.
	 */
	StyleListPanel styleChooser;
	FontPanel fontPanel;

	/**
	 * The page itself reads and writes the completion mode as the strings "OnDemand", "AsYouType"
	 * and "Off" through ColorScheme, not through these integer codes.
	 */
	public static final int MODE_ON_DEMAND = 0;
	public static final int MODE_AS_YOU_TYPE = 1;
	public static final int MODE_OFF = 2;
	public static final int MODE_ALTERNATE = 3;
	private static final int MODE_COUNT = 4;

	/**
	 * The global scheme, fetched once. The editor binding, General switches, completion delay, and
	 * undo and find limits are written here. Color edits go to getSettings() instead and reach
	 * this object only through apply's copyFrom.
	 */
	private transient ColorScheme settings = ColorScheme.getInstance();
	/**
	 * Attached to every General checkbox and completion radio button. Any click is forwarded to
	 * fireResetEvents, unlike ChangeHandler, which compares values before enabling or disabling
	 * APPLY.
	 */
	private transient ActionListener refreshListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			fireResetEvents();
		}
	};

	// General tab controls.
	/** Tabbed pane containing all the subpanels. */
	private ResourceTabbedPane tabbedPane;
	/** Editor selection combo box. */
	private ResourceComboBox editorCombo;
	/** Options for selecting the size of the undo stack. */
	private ResourceComboBox undoLimitCombo;
	/** The maximum number of "Find" phrases to store in the history. */
	private ResourceSpinner findHistorySpinner;

	/** Enable syntax checking check box. */
	private CheckBox syntaxCheckBox;
	/** Enable code folding check box. */
	private CheckBox codeFoldingBox;
	/** Display line numbers check box. */
	private CheckBox lineNumbersBox;
	/** Highlight matching words check box. */
	private CheckBox matchingWordsBox;
	/** Skip blank lines when using line comments check box. */
	private CheckBox skipBlankLinesBox;
	/** Use the Alt key for column selection check box. */
	private CheckBox altColumnBox;
	/** Split view scrolling selection box. */
	private CheckBox syncScrollBox;

	/** Options for tabs and spaces. */
	private TabOptionsPanel tabsPanel;

	// Colors tab controls.
	/** Color chooser for background. */
	private ColorExComboBox backgroundColorBox;
	/** Color chooser for foreground. */
	private ColorExComboBox foregroundColorBox;
	/** Color chooser for find highlight background. */
	private ColorExComboBox findHighlightColorBox;
	/** Color chooser for selection background. */
	private ColorExComboBox selectionColorBox;
	/** Color chooser for highlighting the current line in the code editor. */
	private ColorExComboBox lineHighlightColorBox;
	/** Color chooser for matching word highlighting. */
	private ColorExComboBox matchingWordColorBox;

	/** Backing container. */
	private FormPanel pageContainer;
	/** Completion auto hints delay. */
	private ResourceSpinner completionDelaySpinner;
	/** Container of the general options. */
	private StatisticsTablePanel syntaxPanel;

	/** The custom external editor definition. */
	private String customEditorPath;
	/** Button that opens the custom editor definition dialog. */
	private ResourceJButton currentEditorButton = new BrowseButton(PaResourceKey.ToolOptionsEditorPage_CURRENT_EDITOR);

	/**
	 * Evaluated once at class load and used in the first-row label of both editor tables. In each
	 * table a row is {combo label, command template} with [file name] and [line number]
	 * placeholders. Row order is combo order, so getEditorArguments(index) reads the selected
	 * entry's template directly. Row 0 is the built-in editor and the last row is the custom
	 * entry, both with empty templates. EDITORS_WINDOWS is used when AppEnvironment.isWindowsRun()
	 * is true, and EDITORS_UNIX otherwise.
	 */
	private static final String APP_NAME = AppEnvironment.getProductName();
	/**
	 * Label of the last row in both tables. createEditorPanel and the combo listener compare the
	 * stored or selected label against it to recognise the custom editor.
	 */
	private static final String CUSTOM_EDITOR_LABEL = "Custom Editor...";

	/** Command line options for editor. */
	private RichEditorPane argumentsField = new RichEditorPane("text/html", null, (Resource2) null);

	/** Editor selection options for Windows. */
	public static final String[][] EDITORS_WINDOWS = {
		new String[] {APP_NAME + " Text Editor (default)", ""}, new String[] {"Ultra Edit", "uedit32.exe [file name] -l[line number]"},
		new String[] {"GEdit", "gedit.exe +[line number] [file name]"}, new String[] {"Emacs", "runemacs.exe +[line number] [file name]"},
		new String[] {"GVim", "gvim.exe [file name] +[line number]"}, new String[] {"Notepad", "notepad.exe [file name]"},
		new String[] {"Wordpad", "wordpad.exe [file name]"}, new String[] {"Notepad++", "notepad++.exe [file name] -n[line number]"},
		new String[] {"Eclipse", "eclipse.exe  --launcher.openFile [file name]"}, new String[] {"Sublime", "sublimetext [file name]:[line number]"},
		new String[] {CUSTOM_EDITOR_LABEL, ""}};

	/** Editor selection options for Unix. */
	public static final String[][] EDITORS_UNIX = {
		new String[] {APP_NAME + " Text Editor (default)", ""},
		new String[] {"Vim (xterm)", "xterm -geometry 100x60 -e vim [file name] +[line number]"},
		new String[] {"Vi (xterm)", "xterm -geometry 100x60 -e vi [file name] +[line number]"},
		new String[] {"XEmacs", "xemacs +[line number] [file name]"},
		new String[] {"Emacs (xterm)", "xterm -e emacs +[line number] [file name] --geometry 100x60"}, new String[] {"GEdit", "gedit +[line number] [file name]"},
		new String[] {"GVim", "gvim [file name] +[line number]"}, new String[] {"Ultra Edit", "uex [file name] -l[line number]"},
		new String[] {"Eclipse", "eclipse --launcher.openFile [file name]"}, new String[] {"Kate", "kate [file name] -l[line number]"},
		new String[] {"Sublime", "sublimetext [file name]:[line number]"}, new String[] {CUSTOM_EDITOR_LABEL, ""}};

	/** Options for selecting the size of the undo stack. */
	private final static String[] UNDO_LIMIT_OPTIONS = {"10", "100 (default)", "1000", "Unlimited"};

	// Completion controls.
	/** Button for on demand completion invocation. */
	private ResourceRadioButton onDemandButton;
	/** Button for automatic completion invocation as user types. */
	private ResourceRadioButton asYouTypeButton;
	/** Button for disabling completion. */
	private ResourceRadioButton disableCompletionButton;

	String helpText = "Custom Editor";

	/**
	 * Public constructor.
	 * 
	 * @param owner
	 */
	public TextEditorOptionsPage(OptionsDialog owner) {
		super(TEXT_EDITOR_TITLE, Icons.CLEAN_UP_THIS_CODE.getIcon());
		this.owner = owner;
	}

	/** Calls into DialogPage to initialize, then adds this page's GUI components. */
	@Override
	public void initComponents() {
		// Guards against a second build, which would create new controls and register another
		// listener on the themes page. selectTab relies on this guard when it triggers
		// initialization.
		if (isInitialized()) {
			return;
		}
		super.initComponents();

		helpText = "Tabbed Pane";

		tabbedPane = new ResourceTabbedPane(SwingConstants.TOP, 1, true, PaResourceKey.ToolOptionsEditorPage_TABBED_PANE);
		tabbedPane.setTabShape(0);

		// General tab.
		helpText = "Text editor general options";
		tabbedPane.addResourceTab("General", createGeneralPanel(), PaResourceKey.ToolOptionsEditorPage_TEXT_EDITOR_GENERAL_OPTIONS);
		// Font and styles tab.
		JPanel panel = createStylePanel();
		helpText = "Text editor font options";
		// createStylePanel, called just above, has created styleChooser and fontPanel and
		// installed the ChangeHandler on them. isModified and apply depend on both existing.
		tabbedPane.addResourceTab("Font and Styles", panel, PaResourceKey.ToolOptionsEditorPage_TEXT_EDITOR_FONT_OPTIONS);
		// Colors tab.
		helpText = "Text editor color options";
		// Reads the initial colors from the themes page's working settings and subscribes to that
		// page's theme changes.
		tabbedPane.addResourceTab("Colors", createColorsPanel(), PaResourceKey.ToolOptionsEditorPage_TEXT_EDITOR_COLOR_OPTIONS);
		// Code completion tab.
		helpText = "Text editor code completion options";
		tabbedPane.addResourceTabWithIcon("Code Completion", null, createCompletionPanel(), PaResourceKey.ToolOptionsEditorPage_TEXT_EDITOR_CODE_COMPLETION_OPTIONS);
		// Holds all tabs. The editor combo's listener hides it whenever an entry other than the
		// built-in editor is selected. Because it exists before createEditorPanel runs, the
		// stored-editor selection made there already hides it when an external editor is stored.
		pageContainer = new FormPanel();
		CaptionBorder titleBorder = ComponentUtils.createLineBorderTitle(AppEnvironment.getProductName() + " Editor Options");
		pageContainer.addCenterComponent(tabbedPane, titleBorder);

		// The anonymous override fixes the editor row's insets at 10 top, 5 left, 5 bottom and 1
		// right.
		JPanel northPanel = new JPanel(new BorderLayout(5, 5)) {
			@Override
			public Insets getInsets() {
				return new Insets(10, 5, 5, 1);
			}
		};
		// Passes the page background so the read-only arguments pane takes the same color.
		northPanel.add(createEditorPanel(getBackground()), BorderLayout.CENTER);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(pageContainer, BorderLayout.CENTER);

		addContent(mainPanel);
	}

	/**
	 * Builds the page first if needed, then selects the tab. The index follows the order set in
	 * initComponents: 0 General, 1 Font and Styles, 2 Colors, 3 Code Completion. JTabbedPane
	 * throws IndexOutOfBoundsException for values outside -1 to tab count minus one.
	 */
	public void selectTab(int index) {
		if (tabbedPane == null) {
			initComponents();
		}
		tabbedPane.setSelectedIndex(index);
	}

	/**
	 * Discards unapplied font and style edits by reloading them from SyntaxSettings. Before the
	 * page is built there is nothing to reload.
	 */
	public void reloadIfInitialized() {
		if (!isInitialized()) {
			return;
		}
		// Reload the font and styles.
		reloadFontAndStyles();
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// Each time the page is shown, DISABLE_BUTTON is sent for APPLY (the event ChangeHandler uses
		// when nothing differs) and ENABLE_BUTTON for CANCEL.
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");

		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");

	}

	/**
	 * Runs before super.removeNotify. Any font or style edits that were not applied are replaced
	 * by the stored values, so they are not shown when the page is displayed again.
	 */
	@Override
	public void removeNotify() {
		// Ensure that the styles are reloaded.
		reloadFontAndStyles();
		super.removeNotify();
	}

	/**
	 * Writes the controls back in a fixed order: styles, external editor, General and completion
	 * settings, tab options, then font. Next, settings.copyFrom(getSettings()) moves the colors
	 * edited on the themes page's working scheme into the global one, the theme colors are
	 * applied, windows and views are refreshed, and the scheme is saved. Returns true whether or
	 * not anything changed.
	 */
	@Override
	protected boolean apply() {
		// Set only by a style or font change, and it gates applyFont. The editor binding and
		// General settings are written regardless of it.
		boolean changed = false;

		// Styles.
		if (styleChanged()) {
			// Save the current style.
			styleChooser.saveCurrentStyle();

			// Apply the style.
			applyStyles(styleChooser.getSchema());
			changed = true;
		}

		// Update the external editor binding.
		if (editorChanged()) {
			// Index 0 is the built-in editor. Removing the setting makes getStoredEditor return
			// null, which editorChanged treats as the built-in editor.
			if (editorCombo.getSelectedIndex() == 0) {
				settings.removeStringSetting("CODE_EDITOR");
			}
			else {
				// Stores the combo label, not the command. The command comes from the arguments
				// pane: its HTML highlighting is stripped and the arguments normalized before
				// storing.
				settings.setStringSetting("CODE_EDITOR", (String) editorCombo.getSelectedItem());
				if (AppEnvironment.isLinuxRun()) {
					// On Linux only, the normalized text is also passed through toShellArguments.
					// Elsewhere it is stored as normalized.
					settings.setStringSetting("CODE_EDITOR_ARGUMENTS", StringUtils2.toShellArguments(FileUtils3.normalizeArguments(TextFormatter.htmlToText(argumentsField.getText()))));
				}
				else {
					settings.setStringSetting("CODE_EDITOR_ARGUMENTS", FileUtils3.normalizeArguments(TextFormatter.htmlToText(argumentsField.getText())));
				}
			}
		}

		// Save active editor view preferences
		settings.setIntSetting("CODE_EDITOR_UNDO_LIMIT", getUndoLimit());
		// The spinner was built with integer bounds 1 to 50, so its value is an Integer.
		settings.setIntSetting("CODE_EDITOR_MAX_FIND_HISTORY_LENGTH", (Integer) findHistorySpinner.getValue());

		// Save the switch to enable/disable syntax checking.
		settings.setBoolSetting("CODE_EDITOR_ENABLE_SYNTAX_CHECKING", syntaxCheckBox.isSelected());

		// Save the switch to enable/disable code folding.
		settings.setBoolSetting("CODE_EDITOR_ENABLE_CODE_FOLDING", codeFoldingBox.isSelected());

		// Save the switch to enable/disable the display of line numbers.
		settings.setBoolSetting("CODE_EDITOR_DISPLAY_LINE_NUMBERS", lineNumbersBox.isSelected());

		// Save the switch to enable/disable highlighting all matching words.
		settings.setBoolSetting("CODE_EDITOR_DISPLAY_MATCHING_WORDS", matchingWordsBox.isSelected());

		// Save completion preferences
		String mode = null;
		// These strings must match the cases in updateCompletionMode and the "Off" test in
		// isCodeCompletionEnabled. With no button selected, the else branch stores "Off".
		if (onDemandButton.isSelected()) {
			mode = "OnDemand";
		}
		else if (asYouTypeButton.isSelected()) {
			mode = "AsYouType";
		}
		else {
			mode = "Off";
		}
		if (mode != null) {
			ColorScheme.setCodeCompletionMode(mode);
		}

		// Save new completion timing.
		settings.setIntSetting("CODE_EDITOR_AUTO_INTELLIHINTS_DELAY", completionDelaySpinner.getIntValue());

		// Save the option for skipping blank lines when using line comments.
		settings.setBoolSetting("CODE_EDITOR_SKIP_EMPTY_LINES_ON_LINE_COMMENTS", skipBlankLinesBox.isSelected());

		// Save the option for using the Alt key for column selection.
		settings.setBoolSetting("CODE_EDITOR_USE_ALT_KEY_FOR_COLUMN_SELECTION", altColumnBox.isSelected());

		// Save the option for split view scroll synchronization.
		settings.setBoolSetting("CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", syncScrollBox.isSelected());

		// Save the tabs preferences.
		this.tabsPanel.saveSettings();

		// fontChanged is evaluated first and calls fontPanel.saveData itself. A bold or italic
		// change on style 0 also counts, because getFontStyleCode takes the editor font's style
		// from that style.
		if (fontChanged() || boldItalicChanged()) {
			fontPanel.saveData();
			changed = true;
		}

		if (changed) {
			// Example: the font panel holds Monospaced at 12 and style 0 is bold only.
			// getFontStyleCode gives 1, so the editor font becomes new Font("Monospaced", 1, 12),
			// a bold 12-point font.
			applyFont(createFont(fontPanel.getFontName(), getFontStyleCode(), fontPanel.getFontSize()));
		}

		// Copy the settings and apply changes.
		settings.copyFrom(getSettings());

		SyntaxSettings.applyThemeColors();
		// Reflect changes.
		PlanAhead ea = PlanAhead.getInstance();
		ea.updateWindows();
		ea.refreshViews();
		ea.repaint();
		repaint();

		settings.saveIfEnabled();

		return true;
	}

	/** Restores the controls from the stored settings. */
	@Override
	protected void reset2() {
		// Fonts, styles and color boxes are not touched here. reloadFontAndStyles and
		// updateColorBoxes reload those.
		syntaxCheckBox.setSelected(ColorScheme.isSyntaxCheckingEnabled());
		codeFoldingBox.setSelected(ColorScheme.isCodeFoldingEnabled());
		lineNumbersBox.setSelected(ColorScheme.isLineNumbersDisplayed());
		matchingWordsBox.setSelected(ColorScheme.isMatchingWordsDisplayed());
		updateCompletionMode();
		completionDelaySpinner.setValue(ColorScheme.getCodeCompletionTimerDelay());
		skipBlankLinesBox.setSelected(ColorScheme.isSkipEmptyLinesOnLineComments());
		altColumnBox.setSelected(ColorScheme.isAltKeyForColumnSelection());
		syncScrollBox.setSelected(ColorScheme.isSplitViewScrollingSynchronized());
		undoLimitCombo.setSelectedItem(getUndoLimitText());
		findHistorySpinner.setValue(ColorScheme.getMaxFindHistoryLength());
		// The editor row is reset to the built-in entry only when no custom definition exists.
		// Otherwise the current selection and arguments text are left as they are.
		if (customEditorPath == null) {
			editorCombo.setSelectedIndex(0);
			argumentsField.setText("");
			argumentsField.setVisible(false);
			currentEditorButton.setVisible(false);
		}
		tabsPanel.loadSettings();
	}

	/**
	 * Reads the stored mode, not the radio buttons, so it reflects the last apply. Any value other
	 * than exactly "Off" counts as enabled.
	 */
	protected boolean isCodeCompletionEnabled() {
		return !ColorScheme.getCodeCompletionMode().equals("Off");
	}

	/**
	 * The themes page's working color settings. Color boxes read and write here, and apply copies
	 * them into the global scheme.
	 */
	protected ColorScheme getSettings() {
		return owner.getThemesPage().getColorSettings();
	}

	/**
	 * Only styles and font count. ChangeHandler uses this to set APPLY, while the other controls
	 * enable APPLY through fireResetEvents. styleChanged runs first and saves the selected style's
	 * control values as a side effect.
	 */
	private boolean isModified() {
		return styleChanged() || fontChanged();
	}

	/**
	 * Loads a new copySchema result of the stored styles and the stored font into the controls,
	 * which drops pending edits. The null check covers a removeNotify that arrives before
	 * createStylePanel has run.
	 */
	private void reloadFontAndStyles() {
		if (styleChooser != null && fontPanel != null) {
			styleChooser.setSchema(getCurrentSchema());
			styleChooser.loadStyles();
			Font font = getCurrentFont();
			fontPanel.setFontName(font.getName());
			fontPanel.setFontSize(font.getSize());
			fontPanel.loadData();
		}
	}

	/**
	 * Create the "Fonts and styles" panel for the code editor options.
	 * 
	 * @return The "Font and Styles" panel for the code editor options.
	 */
	private JPanel createStylePanel() {
		// Builds the style list from a copy of the stored schema, with the generic language schema
		// as its default, and the font panel from the stored font. Change listeners are installed
		// only after both are loaded, so events from that initial loading never reach
		// ChangeHandler. A confirmed Reset to Defaults loads the default font and styles into the
		// controls without storing them.
		JPanel panel = new TitledPanel2("Text Style");
		styleChooser = new StyleListPanel();
		styleChooser.setDefaultSchema(EditorStyles.getSchema(EditorStyles.Language.Generic));
		styleChooser.setStyleDescriptions(EditorStyles.getStyleDescriptions());
		styleChooser.setSchema(getCurrentSchema());
		styleChooser.loadStyles();
		styleChooser.setBorder(ComponentUtils.createLineBorder());
		panel.add(styleChooser);

		fontPanel = new FontPanel();
		Font font = getCurrentFont();
		fontPanel.setFontName(font.getName());
		fontPanel.setFontSize(font.getSize());
		fontPanel.loadData();

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5)) {
			@Override
			public Insets getInsets() {
				return new Insets(5, 5, 5, 1);
			}
		};
		mainPanel.add(fontPanel, BorderLayout.PAGE_START);
		mainPanel.add(panel, BorderLayout.CENTER);
		installChangeListeners();

		Descriptions.tooltipText = "Reset font style back to default settings";
		ResourceJXButton resetButton = new ResourceJXButton("Reset to Defaults", PaResourceKey.ToolOptionsEditorPage_RESET_TO_DEFAULTS);
		resetButton.setOpaque(true);
		resetButton.setMnemonic('D');
		resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				resetToDefaults();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(resetButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		// Runs last, so it also reaches the labels inside FontPanel and StyleListPanel.
		clearLabelMnemonics(mainPanel);
		return mainPanel;
	}

	/**
	 * Any answer other than 0 from the confirmation leaves everything unchanged. The defaults go
	 * only into the controls and are stored when apply runs, which is why APPLY is enabled
	 * explicitly here.
	 */
	protected void resetToDefaults() {
		String message = "OK to reset font style back to " + AppEnvironment.getProductName() + " default settings?";
		if (HOptionPane.showConfirmDialog(getTopLevelAncestor(), message, "OK to Overwrite your Changes?", 0, 3) != 0) {
			return;
		}
		loadDefaultFontAndStyles();
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "APPLY");
	}

	private void loadDefaultFontAndStyles() {
		// A new default settings object. Its schema passes through copySchema before the style
		// list gets it.
		SyntaxSettings defaults = SyntaxSettings.createDefault();
		styleChooser.setSchema(copySchema(defaults.getStyles()));
		styleChooser.loadStyles();
		fontPanel.setFontName(defaults.getFont().getName());
		fontPanel.setFontSize(defaults.getFont().getSize());
		fontPanel.loadData();
		// The font panel's size spinner does not pick up the reloaded size by itself.
		JSpinner spinner = (JSpinner) ComponentFinder.findComponent((Component) fontPanel, JSpinner.class);
		// When no spinner is found, the size is left as loadData set it.
		if (spinner != null) {
			spinner.setValue(defaults.getFont().getSize());
		}
	}

	private void installChangeListeners() {
		// Reaches into the style list and font panel by walking their component trees. The two
		// wrap steps come first; they replace listeners those panels installed themselves. Then
		// every combo box, color combo box and checkbox in the style list, and every combo box and
		// spinner in the font panel, reports to changeHandler. Color combo boxes get their own
		// search and are set to accept invalid values before they listen.
		wrapStyleListSelection();
		replaceFontFamilyPopup();
		for (JComboBox box : findComboBoxes(styleChooser)) {
			box.addItemListener(changeHandler);
		}
		for (ColorComboBox box : findColorComboBoxes(styleChooser)) {
			box.setInvalidValueAllowed(true);
			box.addItemListener(changeHandler);
		}
		for (JCheckBox box : findCheckBoxes(styleChooser)) {
			box.addItemListener(changeHandler);
		}
		for (JComboBox box : findComboBoxes(fontPanel)) {
			box.addActionListener(changeHandler);
		}
		for (JSpinner spinner : findSpinners(fontPanel)) {
			spinner.addChangeListener(changeHandler);
		}
	}

	/**
	 * Returns the same singleton that the settings field holds.
	 */
	private ColorScheme getGlobalSettings() {
		return ColorScheme.getInstance();
	}

	/**
	 * Delegates to EditorStyles.copy. getCurrentSchema, applyStyles and loadDefaultFontAndStyles
	 * all pass schemas through here before handing them on.
	 */
	public static SyntaxStyleSchema copySchema(SyntaxStyleSchema schema) {
		return EditorStyles.copy(schema);
	}

	/**
	 * Called on every comparison and reload. Each call yields a new copySchema result built from
	 * SyntaxSettings' stored styles.
	 */
	private SyntaxStyleSchema getCurrentSchema() {
		return copySchema(SyntaxSettings.getInstance().getStyles());
	}

	private Font getCurrentFont() {
		return SyntaxSettings.getInstance().getFont();
	}

	/**
	 * Stores a copySchema result rather than the style list's own schema object.
	 */
	private void applyStyles(SyntaxStyleSchema schema) {
		SyntaxSettings.getInstance().setStyles(copySchema(schema));
	}

	/**
	 * Sets the shared font, then repaints every code view returned by AppEnvironment.getCodeViews.
	 */
	private void applyFont(Font font) {
		SyntaxSettings.getInstance().setFont(font);
		for (CodeView view : AppEnvironment.getCodeViews()) {
			view.repaint();
		}
	}

	/**
	 * Compares the style list's edited schema with the stored one, index by index.
	 * saveCurrentStyle runs first, so values still held in the controls are written into the
	 * edited schema. A different style count returns true at once. Otherwise font style, bold,
	 * italic, effect and four colors are compared, with colorsEqual treating two nulls as equal.
	 * Example: if style 2's stored foreground is red and the edited one is blue, the loop returns
	 * true at index 2.
	 */
	private boolean styleChanged() {
		SyntaxStyleSchema stored = getCurrentSchema();
		styleChooser.saveCurrentStyle();
		SyntaxStyleSchema edited = styleChooser.getSchema();
		int styleCount = stored.getStyleCount();
		if (styleCount != edited.getStyleCount()) {
			return true;
		}
		for (int index = 0; index < styleCount; index++) {
			SyntaxStyle storedStyle = stored.getStyleByIndex(index);
			SyntaxStyle editedStyle = edited.getStyleByIndex(index);
			if (storedStyle.getFontStyle() != editedStyle.getFontStyle()
					|| storedStyle.isBold() != editedStyle.isBold()
					|| storedStyle.isItalic() != editedStyle.isItalic()
					|| !colorsEqual(storedStyle.getForeground(), editedStyle.getForeground())
					|| !colorsEqual(storedStyle.getBackground(), editedStyle.getBackground())
					|| storedStyle.getEffect() != editedStyle.getEffect()
					|| !colorsEqual(storedStyle.getEffectColor(), editedStyle.getEffectColor())
					|| !colorsEqual(storedStyle.getStripeColor(), editedStyle.getStripeColor())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * saveData writes the panel's current control values into its name and size before they are
	 * read. Only the name (by equals) and the size are compared. Bold and italic live in style 0
	 * and are checked by boldItalicChanged.
	 */
	private boolean fontChanged() {
		Font font = getCurrentFont();
		fontPanel.saveData();
		return !font.getName().equals(fontPanel.getFontName()) || font.getSize() != fontPanel.getFontSize();
	}

	/**
	 * Compares only style 0, which supplies the editor font's style. It does not call
	 * saveCurrentStyle itself; in apply, the earlier styleChanged call has already saved pending
	 * edits.
	 */
	private boolean boldItalicChanged() {
		SyntaxStyleSchema stored = getCurrentSchema();
		SyntaxStyleSchema edited = styleChooser.getSchema();
		SyntaxStyle storedStyle = stored.getStyleByIndex(0);
		SyntaxStyle editedStyle = edited.getStyleByIndex(0);
		return storedStyle.isBold() != editedStyle.isBold() || storedStyle.isItalic() != editedStyle.isItalic();
	}

	/**
	 * Returns true if the selected editor bindings have changed.
	 * 
	 * @return True if the selected editor bindings have changed.
	 */
	private boolean editorChanged() {
		// Null means the editor row is not built yet. No stored editor with index 0 selected means
		// no change, and so do the same label with the same plain-text arguments; anything else is
		// a change. Example: a stored known-editor label with index 0 now selected compares the
		// built-in label against it, returns true, and apply removes the setting.
		if (editorCombo == null) {
			return false;
		}
		String editor = getStoredEditor();
		String arguments = getStoredArguments();
		if (editor == null && editorCombo.getSelectedIndex() == 0) {
			return false;
		}
		// The pane holds highlighted HTML, so htmlToText strips it before the comparison with the
		// stored text.
		if (editorCombo.getSelectedItem().equals(editor) && TextFormatter.htmlToText(argumentsField.getText()).equals(arguments)) {
			return false;
		}
		return true;
	}

	/** Font style of the first syntax style, as a {@link Font} style code. */
	private int getFontStyleCode() {
		// Maps style 0 to java.awt.Font codes: neither flag gives 0 (PLAIN), both give 3
		// (BOLD|ITALIC), italic only gives 2 and bold only gives 1. Example: bold true and italic
		// false fail the first two tests and the italic test, giving 1.
		SyntaxStyle style = styleChooser.getSchema().getStyleByIndex(0);
		return !style.isBold() && !style.isItalic() ? 0
				: style.isBold() && style.isItalic() ? 3 : style.isItalic() ? 2 : 1;
	}

	private Font createFont(String name, int style, int size) {
		return new Font(name, style, size);
	}

	/**
	 * Null-safe: two nulls are equal, a null and a color are not, and two colors use Color.equals.
	 */
	private boolean colorsEqual(Color color, Color other) {
		return color == null ? other == null : color.equals(other);
	}

	/** Replaces the font panel's own family popup with one that leaves out the excluded font families. */
	private void replaceFontFamilyPopup() {
		// Takes the font panel's single combo box, removes the popup listener FontPanel put on it,
		// and adds one that rebuilds the family list on each opening. The asserts are checked only
		// when assertions are enabled.
		Collection collection = findComboBoxes(fontPanel);
		assert collection.size() == 1;
		JComboBox fontCombo = (JComboBox) collection.iterator().next();
		PopupMenuListener listener = findFontPanelPopupListener(fontCombo);
		assert listener != null;
		fontCombo.removePopupMenuListener(listener);
		fontCombo.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
				// Rebuilt on every opening from the local graphics environment, so the list
				// matches the fonts present at that moment. Null names and EXCLUDED_FONT_FAMILIES
				// are left out; List.contains makes that filter exact and case-sensitive.
				DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
				for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
					if (family != null && !EXCLUDED_FONT_FAMILIES.contains(family)) {
						model.addElement(family);
					}
				}
				fontCombo.setModel(model);
				fontCombo.setModel(model);
				// The new model starts with its first family selected, so the panel's current font
				// name is selected again. A name not in the list keeps the first family selected,
				// because a non-editable JComboBox ignores items outside its model.
				if (fontPanel.getFontName() != null) {
					fontCombo.setSelectedItem(fontPanel.getFontName());
				}
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {}

			@Override
			public void popupMenuCanceled(PopupMenuEvent event) {}
		});
	}

	/** Suspends change tracking while the style list's own listener handles a selection change. */
	private void wrapStyleListSelection() {
		// Replaces the style list's first selection listener with a wrapper. The wrapper turns
		// changeHandler off while the original runs and back on afterwards, so control changes the
		// original makes on a selection change do not toggle APPLY. The asserts run only when
		// assertions are enabled.
		JList list = styleChooser.getStyleList();
		ListSelectionListener[] listeners = list.getListSelectionListeners();
		assert listeners.length != 0;
		ListSelectionListener originalListener = listeners[0];
		assert originalListener != null;
		list.removeListSelectionListener(originalListener);
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				changeHandler.setActive(false);
				originalListener.valueChanged(event);
				changeHandler.setActive(true);
			}
		});
	}

	/** Finds the popup listener that an inner class of FontPanel installed on the combo box. */
	private PopupMenuListener findFontPanelPopupListener(JComboBox box) {
		// Identifies the listener by class name: the text between the last '.' and the last '$'
		// must be "FontPanel". Example: "pkg.FontPanel$3" yields "FontPanel" and matches. A
		// top-level class name has no '$', so dollarIndex is -1 and fails the test. Returns null
		// when nothing matches.
		for (PopupMenuListener listener : box.getPopupMenuListeners()) {
			String name = listener.getClass().getName();
			int dotIndex = name.lastIndexOf('.');
			int dollarIndex = name.lastIndexOf('$');
			if (dotIndex > -1 && dollarIndex > dotIndex && dollarIndex < name.length()
					&& "FontPanel".equals(name.substring(dotIndex + 1, dollarIndex))) {
				return listener;
			}
		}
		return null;
	}

	/**
	 * Each finder returns a HashSet, so order is unspecified and each component appears once.
	 * collectComponents decides which components are reached.
	 */
	private Collection<JComboBox> findComboBoxes(Container container) {
		HashSet<JComboBox> set = new HashSet<>();
		collectComponents(JComboBox.class, set, container);
		return set;
	}

	private Collection<ColorComboBox> findColorComboBoxes(Container container) {
		HashSet<ColorComboBox> set = new HashSet<>();
		collectComponents(ColorComboBox.class, set, container);
		return set;
	}

	private Collection<JSpinner> findSpinners(Container container) {
		HashSet<JSpinner> set = new HashSet<>();
		collectComponents(JSpinner.class, set, container);
		return set;
	}

	private Collection<JCheckBox> findCheckBoxes(Container container) {
		HashSet<JCheckBox> set = new HashSet<>();
		collectComponents(JCheckBox.class, set, container);
		return set;
	}

	/** Collects the outermost components of the given type; matching containers are not searched further. */
	private <T> void collectComponents(Class<T> type, Collection<T> collection, Container container) {
		// A depth-first walk. A container that matches is added and its children are skipped, so
		// the inner parts of a found JComboBox are never searched. A non-matching container has
		// each of its children visited, and a null container adds nothing.
		if (type.isInstance(container)) {
			collection.add(type.cast(container));
		} else if (container != null) {
			for (Component component : container.getComponents()) {
				if (component instanceof Container) {
					collectComponents(type, collection, (Container) component);
				}
			}
		}
	}

	/**
	 * Create the "Colors" panel for the code editor options.
	 * 
	 * @return The "Colors" panel for the code editor options.
	 */
	private JPanel createColorsPanel() {
		// Six color rows, numbered 0 to 5; the last call passes row without incrementing it. Each
		// box starts from the themes page's working colors, has the default-color choice turned
		// off, and writes changes back to those working colors. A theme change on the themes page
		// reloads all six boxes and fires reset events.
		FormPanel form = new FormPanel(true);
		int row = 0;
		helpText = "The background color";
		backgroundColorBox = createColorBox(form, row++, "Background:", CODE_EDITOR_BACKGROUND_KEY, PaResourceKey.ToolOptionsEditorPage_BACKGROUND_COLOR);
		backgroundColorBox.setAllowDefaultColor(false);
		helpText = "The text color";
		foregroundColorBox = createColorBox(form, row++, "Foreground:", CODE_EDITOR_FOREGROUND_KEY, PaResourceKey.ToolOptionsEditorPage_TEXT_COLOR);
		foregroundColorBox.setAllowDefaultColor(false);
		helpText = "The background color for Find highlighting";
		findHighlightColorBox = createColorBox(form, row++, "Find Highlight Background:", FIND_HIGHLIGHT_BACKGROUND_KEY,
				PaResourceKey.ToolOptionsEditorPage_BACKGROUND_COLOR_FOR_FIND_HIGHLIGHTING);
		findHighlightColorBox.setAllowDefaultColor(false);
		helpText = "The background color for selected text";
		selectionColorBox = createColorBox(form, row++, "Selection Background:", SELECTION_BACKGROUND_KEY, PaResourceKey.ToolOptionsEditorPage_BACKGROUND_COLOR_FOR_SELECTED_TEXT);
		selectionColorBox.setAllowDefaultColor(false);
		helpText = "The background color for the current line";
		lineHighlightColorBox = createColorBox(form, row++, "Current Line Background:", LINE_HIGHLIGHT_KEY, PaResourceKey.ToolOptionsEditorPage_BACKGROUND_COLOR_FOR_CURRENT);
		lineHighlightColorBox.setAllowDefaultColor(false);
		helpText = "The background color for matching words";
		matchingWordColorBox = createColorBox(form, row, "Matching Word Background:", MATCHING_WORD_HIGHLIGHT_KEY, PaResourceKey.ToolOptionsEditorPage_BACKGROUND_COLOR_FOR_MATCHING_WORDS);
		matchingWordColorBox.setAllowDefaultColor(false);
		owner.getThemesPage().addSummaryListener(new ThemePanel.ThemeListener() {
			@Override
			public void onThemeChanged() {
				updateColorBoxes();
				fireResetEvents();
			}
		});
		return form;
	}

	/**
	 * Reloads each box from the working settings. It runs when the themes page reports a theme
	 * change.
	 */
	public void updateColorBoxes() {
		backgroundColorBox.setSelectedColor(getSettings().getColor(ColorKey.CODE_EDITOR_BACKGROUND));
		foregroundColorBox.setSelectedColor(getSettings().getColor(ColorKey.CODE_EDITOR_FOREGROUND));
		findHighlightColorBox.setSelectedColor(getSettings().getColor(ColorKey.CODE_EDITOR_FIND_HIGHLIGHT_BACKGROUND));
		selectionColorBox.setSelectedColor(getSettings().getColor(ColorKey.CODE_EDITOR_SELECTION_BACKGROUND));
		lineHighlightColorBox.setSelectedColor(getSettings().getColor(ColorKey.CODE_EDITOR_LINE_HIGHLIGHT));
		matchingWordColorBox.setSelectedColor(getSettings().getColor(ColorKey.CODE_EDITOR_MATCHING_WORD_HIGHLIGHT_BACKGROUND));
	}

	protected Color getColor(ColorKey key) {
		return getSettings().getColor(key);
	}

	/**
	 * Adds a color row and sets its initial color before the listener is attached, so that initial
	 * value is not written back. After that, every item event fires reset events, and only an
	 * event whose item is a Color is written to the working settings under key.
	 */
	protected ColorExComboBox createColorBox(FormPanel form, int row, String label, ColorKey key, Resource2 resourceKey) {
		ColorExComboBox box = form.addColorRow(0, row, label, resourceKey, false, true);
		box.setColorIconVisible(true);
		box.setSelectedColor(getColor(key));
		box.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				fireResetEvents();
				if (event.getItem() instanceof Color) {
					Color color = (Color) event.getItem();
					setColor(key, color);
				}
			}
		});
		return box;
	}

	/**
	 * Writes only to the themes page's working settings. The global scheme changes in apply's
	 * copyFrom.
	 */
	protected void setColor(ColorKey key, Color color) {
		getSettings().setColor(key, color);
	}

	/**
	 * Create the "Completion" panel for the code editor options.
	 * 
	 * @return The "Completion" panel for the code editor options.
	 */
	private JPanel createCompletionPanel() {
		// The three radio buttons share one ButtonGroup, so at most one is selected.
		// updateCompletionMode then selects the button for the stored mode, overriding the flag
		// passed for on-demand. The delay spinner, range 0 to 5000 starting at the stored delay,
		// is hidden together with its label, but apply still saves it and reset2 still restores
		// it.
		FormPanel form = new FormPanel(true);
		int row = 0;
		ButtonGroup group = new ButtonGroup();
		Descriptions.tooltipText = "Only display a list of matching choices when Ctrl_Space is pressed";
		onDemandButton = form.addRadioButton(0, row++, "Display a list of choices on demand (use Ctrl+Space to display choices)",
				PaResourceKey.ToolOptionsEditorPage_DISPLAY_LIST_OF_CHOICES_ON_DEMAND, group, true, true, true);
		Descriptions.tooltipText = "A list of matches for what you have typed is displayed as you type";
		asYouTypeButton = form.addRadioButton(0, row++, "Display a list of choices as you type",
				PaResourceKey.ToolOptionsEditorPage_DISPLAY_LIST_OF_CHOICES_AS_YOU_TYPE, group, true, false, true);
		disableCompletionButton = form.addRadioButton(0, row++, "Disable code completion", PaResourceKey.ToolOptionsEditorPage_DISABLE_CODE_COMPLETION, group, true,
				false, true);
		updateCompletionMode();
		onDemandButton.addActionListener(refreshListener);
		asYouTypeButton.addActionListener(refreshListener);
		disableCompletionButton.addActionListener(refreshListener);
		int delay = ColorScheme.getCodeCompletionTimerDelay();
		helpText = "Delay before automatic code completion options are displayed";
		completionDelaySpinner = form.addSpinner(0, row++, "Automatic code completion delay:", null,
				PaResourceKey.ToolOptionsEditorPage_DELAY_BEFORE_AUTOMATIC_CODE_COMPLETION, 0, 5000, delay, true, false);
		completionDelaySpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				fireResetEvents();
			}
		});
		completionDelaySpinner.setVisible(false);
		completionDelaySpinner.getLabel().setVisible(false);
		return form;
	}

	/** Selects the radio button of the stored code completion mode. */
	private void updateCompletionMode() {
		// "AsYouType" and "Off" select their own buttons. Any other string, including "OnDemand",
		// selects the on-demand button.
		switch (ColorScheme.getCodeCompletionMode()) {
			case "AsYouType":
				asYouTypeButton.setSelected(true);
				break;
			case "Off":
				disableCompletionButton.setSelected(true);
				break;
			default:
				onDemandButton.setSelected(true);
				break;
		}
	}

	/**
	 * Create the "General" tab for the code editor options.
	 * 
	 * @return The "General" tab for the code editor options.
	 */
	private JPanel createGeneralPanel() {
		// Each checkbox starts from its stored ColorScheme value and forwards clicks to
		// refreshListener. The undo combo and the find spinner fire reset events on change. The
		// row counter is bumped an extra time before the find spinner and before the tabs panel,
		// so one row index is skipped at each of those spots. The spinner shares its row with a
		// horizontal filler.
		syntaxPanel = new StatisticsTablePanel();
		syntaxPanel.getScrollPane().setBorder(ComponentUtils.createLineBorder());
		FormPanel form = syntaxPanel.getFormPanel();
		int row = 0;
		helpText = "Check to perform 'on-the-fly' syntax checking";
		boolean syntaxChecking = ColorScheme.isSyntaxCheckingEnabled();
		syntaxCheckBox = form.addCheckBox(0, row++, "Perform \"on-the-fly\" syntax checking", syntaxChecking,
				PaResourceKey.ToolOptionsEditorPage_CHECK_TO_PERFORM_ON_FLY_SYNTAX, true, true);
		syntaxCheckBox.addActionListener(refreshListener);
		helpText = "Check to perform folding of code spans";
		boolean codeFolding = ColorScheme.isCodeFoldingEnabled();
		codeFoldingBox = form.addCheckBox(0, row++, "Perform code folding", codeFolding, PaResourceKey.ToolOptionsEditorPage_CHECK_TO_PERFORM_FOLDING_OF_CODE_SPANS,
				true, true);
		codeFoldingBox.addActionListener(refreshListener);
		helpText = "Check to display line numbers";
		boolean lineNumbers = ColorScheme.isLineNumbersDisplayed();
		lineNumbersBox = form.addCheckBox(0, row++, "Display line numbers", lineNumbers, PaResourceKey.ToolOptionsEditorPage_CHECK_TO_DISPLAY_LINE_NUMBERS, true,
				true);
		lineNumbersBox.addActionListener(refreshListener);
		helpText = "Check to display matches for the selected word";
		boolean matchingWords = ColorScheme.isMatchingWordsDisplayed();
		matchingWordsBox = form.addCheckBox(0, row++, "Display matches for the selected word", matchingWords,
				PaResourceKey.ToolOptionsEditorPage_CHECK_TO_DISPLAY_MATCHES_FOR_SELECTED, true, true);
		matchingWordsBox.addActionListener(refreshListener);
		helpText = "Maximum number of undo operations to allow";
		Vector<String> undoOptions = new Vector<>(Arrays.asList(UNDO_LIMIT_OPTIONS));
		undoLimitCombo = form.addComboBox(0, row++, "Maximum number of undo operations to allow:",
				PaResourceKey.ToolOptionsEditorPage_MAXIMUM_NUMBER_OF_UNDO_OPERATIONS, undoOptions.iterator(), false, false);
		undoLimitCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				fireResetEvents();
			}
		});
		// Selected after the listener is attached. The text comes from getUndoLimitText, which
		// maps the stored limit back to one of UNDO_LIMIT_OPTIONS.
		undoLimitCombo.setSelectedItem(getUndoLimitText());
		int findHistoryLength = ColorScheme.getMaxFindHistoryLength();
		Descriptions.tooltipText = "Number of recent finds to list";
		// Skips one row index before the find-history row.
		row++;
		findHistorySpinner = form.addSpinner(0, row, "Number of recent finds to list: ", null,
				PaResourceKey.ToolOptionsEditorPage_NUMBER_OF_RECENT_FINDS_TO_LIST, 1, 50, findHistoryLength, true, false);
		form.addHorizontalFiller(0, row++);
		findHistorySpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				fireResetEvents();
			}
		});
		Descriptions.tooltipText = "Skip blank lines when using line comments";
		boolean skipBlankLines = ColorScheme.isSkipEmptyLinesOnLineComments();
		skipBlankLinesBox = form.addCheckBox(0, row++, "Skip blank lines when using line comments", skipBlankLines,
				PaResourceKey.ToolOptionsEditorPage_SKIP_BLANK_LINES_WHEN_USING_LINE_COMMENTS, true, true);
		skipBlankLinesBox.addActionListener(refreshListener);
		Descriptions.tooltipText = "Use 'Alt' key for column selection (default is 'Ctrl')";
		boolean altColumnSelection = ColorScheme.isAltKeyForColumnSelection();
		altColumnBox = form.addCheckBox(0, row++, "Use 'Alt' key for column selection (default is 'Ctrl')", altColumnSelection,
				PaResourceKey.ToolOptionsEditorPage_USE_ALT_KEY_FOR_COLUMN_SELECTION, true, true);
		altColumnBox.addActionListener(refreshListener);
		boolean syncScrolling = ColorScheme.isSplitViewScrollingSynchronized();
		Descriptions.tooltipText = "Synchronize scrolling when a code editor view is split into two or more views";
		syncScrollBox = form.addCheckBox(0, row++, "Synchronize split view scrolling", syncScrolling,
				PaResourceKey.ToolOptionsEditorPage_SYNCHRONIZE_SPLIT_VIEW_SCROLLING, true, true);
		syncScrollBox.addActionListener(refreshListener);
		row++;
		form.addComponent(0, row, createTabsPanel(), false);
		return syntaxPanel;
	}

	/** Returns the undo option matching the stored undo limit. */
	private String getUndoLimitText() {
		int limit = ColorScheme.getUndoLimit();
		String text = "100 (default)";
		switch (limit) {
			case -1:
				text = UNDO_LIMIT_OPTIONS[UNDO_LIMIT_OPTIONS.length - 1];
				break;
			case 10:
			case 1000:
				text = StringUtils2.toString(limit);
				break;
			default:
				break;
		}
		return text;
	}

	/**
	 * Get the selected undo limit.
	 * 
	 * @return The selected undo limit, -1 for unlimited.
	 */
	private int getUndoLimit() {
		// The inverse of getUndoLimitText. "10" and "1000" are parsed, "Unlimited" gives -1, and
		// any other text, the default entry included, gives 100.
		String text = undoLimitCombo.getSelectedText();
		int limit = 100;
		switch (text) {
			case "10":
			case "1000":
				limit = Integer.valueOf(text);
				break;
			case "Unlimited":
				limit = -1;
				break;
			case "100 (default)":
			default:
				break;
		}
		return limit;
	}

	/**
	 * Builds the editor row: the label and combo on the left, the read-only arguments pane in the
	 * centre, and the custom-editor button on the right. A stored custom label without stored
	 * arguments has its editor setting written as null. The combo listener switches between
	 * built-in, known and custom editors. The stored selection is applied at the end, which fires
	 * that listener when the stored label is in the list.
	 */
	private JPanel createEditorPanel(Color background) {
		BorderLayout layout = new BorderLayout(10, 10);
		JPanel editorPanel = new JPanel(layout);
		String editor = getStoredEditor();
		String arguments = getStoredArguments();
		if (editor != null && editor.equals(CUSTOM_EDITOR_LABEL)) {
			if (arguments == null) {
				settings.setStringSetting("CODE_EDITOR", null);
			} else {
				// customEditorPath holds the whole custom command line, from the executable
				// through placeholders. It stays null until this line or CustomEditorDialog.submit
				// sets it. reset2 and CustomEditorDialog.cancel use null to fall back to the
				// built-in entry.
				customEditorPath = arguments;
			}
		}
		JPanel labelPanel = new JPanel(new BorderLayout());
		helpText = "Current editor";
		JLabel label;
		labelPanel.add(label = new RecordableLabel("Current Editor: "), BorderLayout.WEST);
		editorCombo = createEditorCombo();
		// The combo's preferred height sets the arguments pane's height and makes the button a
		// square of that size.
		int height = editorCombo.getPreferredSize().height;
		labelPanel.add(editorCombo, BorderLayout.CENTER);
		label.setLabelFor(editorCombo);
		label.setDisplayedMnemonic('e');
		helpText = "Arguments";
		// The rest of the page and CustomEditorDialog read and write this pane. Its text is HTML
		// from highlightPlaceholders.
		argumentsField = new RichEditorPane("text/html", null, PaResourceKey.ToolOptionsEditorPage_ARGUMENTS);
		argumentsField.setPreferredSize(new Dimension(argumentsField.getWidth(), height));
		argumentsField.setEditable(false);
		argumentsField.setBackground(background);
		// Hidden at first. It is shown only while the custom entry is selected and a definition
		// exists.
		currentEditorButton.setPreferredSize(new Dimension(height, height));
		currentEditorButton.setVisible(false);
		editorPanel.add(labelPanel, BorderLayout.WEST);
		editorPanel.add(argumentsField, BorderLayout.CENTER);
		editorPanel.add(currentEditorButton, BorderLayout.EAST);
		// Index 0 shows the tabs and hides the arguments pane and button; any other index hides
		// the tabs. The custom entry shows the saved definition, or opens CustomEditorDialog after
		// the current event finishes when none exists yet. A known editor shows its template from
		// the platform table. APPLY is enabled on every action, even when the same entry is chosen
		// again.
		editorCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				OptionsDialog dialogOwner = owner;
				int selectedIndex = editorCombo.getSelectedIndex();
				boolean isDefault = selectedIndex == 0;
				if (pageContainer != null) {
					pageContainer.setVisible(isDefault);
				}
				fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "APPLY");
				if (isDefault) {
					argumentsField.setVisible(false);
					currentEditorButton.setVisible(false);
				} else if (editorCombo.getSelectedItem().equals(CUSTOM_EDITOR_LABEL)) {
					if (customEditorPath != null) {
						argumentsField.setVisible(true);
						argumentsField.setText(highlightPlaceholders(customEditorPath));
						currentEditorButton.setVisible(true);
					} else {
						SwingUtilities.invokeLater(() -> new CustomEditorDialog(dialogOwner).showDialog());
					}
				} else {
					// Adding the pane again without a constraint puts it in BorderLayout's CENTER,
					// the default position.
					editorPanel.add(argumentsField);
					argumentsField.setVisible(true);
					argumentsField.setText(getEditorArguments(selectedIndex, true));
					currentEditorButton.setVisible(false);
				}
			}
		});
		// Opens CustomEditorDialog, pre-filled with the current definition, so it can be edited.
		currentEditorButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				OptionsDialog dialogOwner = owner;
				SwingUtilities.invokeLater(() -> new CustomEditorDialog(dialogOwner).showDialog());
			}
		});
		// Read again because the custom-label check above may have rewritten the setting.
		// Selecting the stored label runs the combo listener, which shows the table template. For
		// any stored non-built-in editor with stored arguments, the pane then shows those
		// arguments instead. A label not in the list leaves the selection unchanged.
		String storedEditor = getStoredEditor();
		String storedArguments = getStoredArguments();
		if (storedEditor != null) {
			editorCombo.setSelectedItem(storedEditor);
			if (editorCombo.getSelectedIndex() > 0 && storedArguments != null) {
				argumentsField.setVisible(true);
				argumentsField.setText(highlightPlaceholders(storedArguments));
			}
		}
		return editorPanel;
	}

	/**
	 * Fills the combo with the first column of the platform's table, so combo index equals table
	 * row. The preferred width gets 15 extra pixels. The renderer asks for a separator at the
	 * built-in entry's label and at index itemCount - 2. With the 11-row Windows table, that is
	 * index 0 and index 9, the entry just before the custom one.
	 */
	private ResourceComboBox createEditorCombo() {
		Vector<String> editorNames = new Vector<>(EDITORS_WINDOWS.length);
		if (AppEnvironment.isWindowsRun()) {
			for (int index = 0; index < EDITORS_WINDOWS.length; index++) {
				editorNames.addElement(EDITORS_WINDOWS[index][0]);
			}
		} else {
			for (int index = 0; index < EDITORS_UNIX.length; index++) {
				editorNames.addElement(EDITORS_UNIX[index][0]);
			}
		}
		helpText = "Use this drop-down list box to select the default text editor. You can select the provided text editor, or select from a list of known third-party editors, or select Custom Editor to define a custom editor. Note: A third-party editor is run in a standalone window. To use these third-party editors, the editor must be installed on your system and specified in your path.";
		ResourceComboBox combo = new ResourceComboBox("Editors", editorNames,
				PaResourceKey.ToolOptionsEditorPage_USE_THIS_DROP_DOWN_LIST_BOX_TO_SELECT) {
			@Override
			public Dimension getPreferredSize() {
				Dimension preferredSize = super.getPreferredSize();
				preferredSize.width += 15;
				return preferredSize;
			}
		};
		// Separators after the default editor and before the custom editor entry.
		combo.setRenderer(new ComboBoxUtils.SeparatorCellRenderer(combo.getRenderer()) {
			@Override
			protected boolean needsSeparator(JList list, Object value, int index) {
				return editorNames.get(0).equals(value) || combo.getItemCount() - 2 == index;
			}
		});
		return combo;
	}

	/**
	 * Wraps the tab options panel in a titled panel and listens to three of its properties. Each
	 * listener casts the new value to Boolean and fires reset events only when it is true.
	 */
	private JPanel createTabsPanel() {
		JPanel panel = new TitledPanel2("Tabs");
		panel.add(tabsPanel = new TabOptionsPanel());
		tabsPanel.addPropertyChangeListener("alwaysTabLineIfSelection", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ((Boolean) event.getNewValue()) {
					fireResetEvents();
				}
			}
		});
		tabsPanel.addPropertyChangeListener("useTabs", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ((Boolean) event.getNewValue()) {
					fireResetEvents();
				}
			}
		});
		tabsPanel.addPropertyChangeListener("tabSize", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ((Boolean) event.getNewValue()) {
					fireResetEvents();
				}
			}
		});
		return panel;
	}

	/**
	 * Returns the stored combo label, not a command, or null when it is unset.
	 */
	private String getStoredEditor() {
		return settings.getStringSetting("CODE_EDITOR", null);
	}

	/**
	 * Returns the stored command text, or null when it is unset. For the custom entry it also
	 * seeds customEditorPath and the dialog's text field.
	 */
	private String getStoredArguments() {
		return settings.getStringSetting("CODE_EDITOR_ARGUMENTS", null);
	}

	/**
	 * Reads column 1 of the platform's table at index. The combo is built from the same table, so
	 * any combo index is a valid row. With highlighted true, the template is wrapped by
	 * highlightPlaceholders.
	 */
	private String getEditorArguments(int index, boolean highlighted) {
		if (highlighted) {
			return highlightPlaceholders(AppEnvironment.isWindowsRun() ? EDITORS_WINDOWS[index][1] : EDITORS_UNIX[index][1]);
		}
		return AppEnvironment.isWindowsRun() ? EDITORS_WINDOWS[index][1] : EDITORS_UNIX[index][1];
	}

	/** Wraps the arguments in HTML with the file name and line number placeholders colored. */
	private static String highlightPlaceholders(String arguments) {
		return "<html> <font size=\"4\">" + StringUtils2
				.replace(StringUtils2.replace(arguments, "[file name]", "<font color=blue>[file name]</font color>"),
				"[line number]", "<font color=green>[line number]</font color>") + "</font> </html>";
	}

	/** Dialog for defining a custom external editor. */
	private class CustomEditorDialog extends StandardDialog2 {
		private JTextField editorField;
		/**
		 * HTML text returned by getTitleText. Its sample entries use the same placeholders and
		 * colors as highlightPlaceholders.
		 */
		private static final String DESCRIPTION = "<html>To specify a custom editor, enter the name or location of the executable and the command line syntax that is used to run the editor.<br>The editor you specify must be included in your path, or the complete path to the editor must be specified in the <b>Editor</b> field.<br><br>Following are sample command line entries: <ul><li>VI on Linux: <b>xterm -e vi</b> <font color=blue>[file name] <font color=green>+[line number]</font color><li>Emacs on Windows: <b>runemacs.exe</b> <font color=green>+[line number] <font color=blue>[file name]<br><li>Ultra Edit on Windows: <b>uedit32.exe</b> <font color=blue>[file name] <font color=green>-l[line number]<br>";
		/**
		 * Shadows the page's helpText field inside this dialog.
		 */
		String helpText = "To specify a custom editor, enter the name or location of the executable and the command line syntax that is used to run the editor. The editor you specify must be included in your path, or the complete path to the editor must be specified in the Editor field.";

		/**
		 * The owner passed in is the options dialog as a JDialog. Both call sites create this
		 * dialog inside SwingUtilities.invokeLater, and init runs before pack.
		 */
		private CustomEditorDialog(JDialog dialog) {
			super(dialog, "Custom Editor Definition");
			init();
			pack();
		}

		@Override
		protected String getTitleText() {
			return DESCRIPTION;
		}

		@Override
		protected Component createBodyComponent() {
			JPanel panel = new JPanel(new BorderLayout(5, 5));
			RecordableLabel label = new RecordableLabel("Editor:");
			editorField = new ResourceTextField((Resource2) null);
			// Pre-fills from the current definition when one exists. Otherwise it uses the stored
			// arguments, which may be null.
			if (!StringUtils2.isEmpty(TextEditorOptionsPage.this.customEditorPath)) {
				editorField.setText(TextEditorOptionsPage.this.customEditorPath);
			} else {
				editorField.setText(TextEditorOptionsPage.this.getStoredArguments());
			}
			editorField.setColumns(25);
			panel.add(label, BorderLayout.WEST);
			panel.add(editorField);
			return panel;
		}

		@Override
		public void submit() {
			// Checks run on the trimmed text. Empty text fails first, then a definition without
			// "[file name]"; "[line number]" is optional. Example: "vi" is rejected by the second
			// check, and "vi [file name]" is accepted.
			String definition = editorField.getText().trim();
			if (definition.isEmpty()) {
				HOptionPane.showMessageDialog(this, "Please specify the editor's name or location and command line arguments.",
						"Invalid Editor Definition", 0);
				return;
			}
			if (!definition.contains("[file name]")) {
				HOptionPane.showMessageDialog(this, "'[file name]' is missing from editor's definition.", "Invalid Editor Definition", 0);
				return;
			}
			RichEditorPane field = TextEditorOptionsPage.this.argumentsField;
			// Keeps the trimmed definition and shows it highlighted. Nothing is stored here; apply
			// writes it later if editorChanged reports a change.
			TextEditorOptionsPage.this.customEditorPath = definition;
			field.setText(highlightPlaceholders(definition));
			field.setVisible(true);
			TextEditorOptionsPage.this.currentEditorButton.setVisible(true);
			super.submit();
		}

		@Override
		public void cancel() {
			// Applies only when no definition exists yet. Selecting index 0 runs the combo
			// listener, which shows the tabs again and enables APPLY; the pane and button are then
			// hidden directly.
			if (TextEditorOptionsPage.this.customEditorPath == null) {
				TextEditorOptionsPage.this.editorCombo.setSelectedIndex(0);
				TextEditorOptionsPage.this.argumentsField.setText("");
				TextEditorOptionsPage.this.argumentsField.setVisible(false);
				TextEditorOptionsPage.this.currentEditorButton.setVisible(false);
			}
			super.cancel();
		}
	}

	/** Enables the apply button while the font or styles differ from the stored ones. */
	class ChangeHandler implements ActionListener, ItemListener, PropertyChangeListener, ChangeListener {
		/**
		 * False only while the wrapper from wrapStyleListSelection runs the style list's original
		 * listener; update sends nothing during that time.
		 */
		private boolean active = true;

		/**
		 * All four listener types funnel into update, so one instance can be attached to any of
		 * the watched controls.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			update();
		}

		@Override
		public void itemStateChanged(ItemEvent event) {
			update();
		}

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			update();
		}

		@Override
		public void stateChanged(ChangeEvent event) {
			update();
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		private void update() {
			// While inactive (during a style list selection change) nothing is sent. ENABLE_BUTTON is
			// sent while the font or styles differ from the stored ones, and DISABLE_BUTTON while they
			// match.
			if (active) {
				// Recomputes the full comparison on every event. This includes the
				// saveCurrentStyle and fontPanel.saveData calls inside styleChanged and
				// fontChanged.
				if (isModified()) {
					fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "APPLY");
				} else {
					fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "APPLY");
				}
			}
		}
	}

	/**
	 * Collects every JLabel under component through ComponentFinder.findAll and sets the backquote
	 * as its displayed mnemonic.
	 */
	private void clearLabelMnemonics(Component component) {
		ArrayList labels = new ArrayList<>(10);
		ComponentFinder.findAll((java.awt.Container) component, JLabel.class, labels);
		for (Component label : (ArrayList<Component>) labels) {
			((JLabel) label).setDisplayedMnemonic('`');
		}
	}
}
